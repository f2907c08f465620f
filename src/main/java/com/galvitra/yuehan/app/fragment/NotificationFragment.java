/*
 * Lists the user's notifications page by page and opens the related community post when a row is
 * tapped. onFragmentCreatedView reads the logged-in user, creates the empty list that
 * createListAdapter gives to NotificationAdapter, styles the dividers and registers the long-press
 * handler. Each background load calls getNotifications, which posts a search for the current page
 * with this fragment as the listener. onJSONResponse reports a status 0 reply as an error and
 * otherwise passes the page number and its rows to the adapter's dataChanged.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.CommunityPostsInfoActivity;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.NotificationAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.NotificationResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationFragment extends BaseRefreshListFragment implements
		AdapterView.OnItemLongClickListener {
	private List<NotificationResult.Data> datas;

	private NotificationAdapter adapter;

	/**
	 * Sent as the sort order of every search; nothing in this class changes it from 1.
	 */
	private int orderBy = 1;
	/**
	 * Id of the logged-in user, read each time the view is created.
	 */
	private int userId;

	public static NotificationFragment newInstance() {
		return new NotificationFragment();
	}

	public void getNotifications() {
		SearchData data = new SearchData();
		data.setIndex(getCurrentPage());
		data.setOrderBy(orderBy);
		data.setSize(20);
		data.setConditions("");
		// No recycle or addQueryData runs here, so postsQueryStrings is sent with whatever it
		// holds at that moment.
		data.setQueryString(QueryStringUtils.postsQueryStrings);

		RequestEntity entity = new RequestEntity(data);
		JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
		request.setUIDataListener(this);
		// Page, size 20 and sort order are wrapped in a RequestEntity and posted as a JSON object;
		// the reply reaches onJSONResponse through the listener set above.
		request.sendPostRequest("http://api.sample-host.example/159",
				PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
	}

	@Override
	public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
		// The datas list created below is the one createListAdapter later hands to the adapter.
		userId = SharedPreferences.getInstance().obtainLoginUser().getUserId();
		datas = new ArrayList<NotificationResult.Data>();

		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
		int dividerHeight = Dimens.getInstance().toPixel(1);
		mListView.setDividerHeight(dividerHeight);
		mListView.setOnItemLongClickListener(this);

	}

	@Override
	public void doBackgroundLoad(int page) {
		getNotifications();
	}

	@Override
	public void doLoadCache() {

	}

	@Override
	public CommonAdapter createListAdapter() {
		// Each row is drawn from item_private_message over the datas list made in
		// onFragmentCreatedView.
		adapter = new NotificationAdapter(getActivity(), datas, R.layout.item_private_message);
		return adapter;
	}

	@Override
	public void onJSONResponse(JSONObject data) {
		NotificationResult result = GsonParser.getInstance().parse(data,
				NotificationResult.class);
		Basis basis = result.getBasis();
		// Status 0 passes the status and server message to onErrorHappened; status 1 updates the
		// adapter; any other status is ignored and the list keeps its rows.
		switch (basis.getStatus()) {
		case 0:
			onErrorHappened(basis.getStatus(), basis.getMsg());
			break;
		case 1:
			if (!ListUtils.isEmpty(result.getData())) {
				datas = result.getData();
				// The current page goes to dataChanged with the rows. An empty or missing list
				// passes an empty list, so a cleared first page is shown as empty.
				adapter.dataChanged(getCurrentPage(), datas);
			} else {
				datas = new ArrayList<NotificationResult.Data>();
				adapter.dataChanged(getCurrentPage(), datas);
			}
		}
	}

	@Override
	public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {
		NotificationResult.Data data = (NotificationResult.Data) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(),
				CommunityPostsInfoActivity.class);
		// Only BBSType 1 adds isVideo set to true; for any other type the details screen gets just
		// the post id under "ID" and no isVideo extra.
		if (data.getBBSType() == 1) {
			intent.putExtra("isVideo", true);
		}
		intent.putExtra("ID", data.getBBSId());
		startActivity(intent);
	}

	/*
	 * 长按弹出删除选项
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog offers a single option, so the selected index is never checked.
		new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
				.items(new CharSequence[] { "删除" })
				.itemsCallback(new MaterialDialog.ListCallback() {

					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int which,
							CharSequence text) {
						// The dialog is dismissed before the toast is shown.
						dialog.dismiss();
						ToastUtils.displayMidToast(getActivity(), "删除赞");
					}

				}).build().show();
		// Returning true reports the long press as handled, so the list does not also deliver it
		// as an item click.
		return true;
	}

}
