/*
 * Shows the user's published activities as a paged list and opens a details screen for a tapped
 * row. The initial load, pull-down and pull-up all call getActivities, which posts a search for
 * the current page with this fragment as the reply listener. onJSONResponse parses the reply and
 * gives non-empty pages to the adapter. createListAdapter must have run before a reply arrives,
 * because onJSONResponse uses the adapter it builds.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.adapter.MyActivitiesAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseListViewFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.MyActivitiesResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishedActivitiesFragment extends BaseListViewFragment {

	/**
	 * Starts as the empty list given to the adapter, then is reassigned to the rows of each
	 * successful non-empty reply.
	 */
	private List<MyActivitiesResult.Data> datas;

	private MyActivitiesAdapter adapter;

	public static MyPublishedActivitiesFragment newInstance() {
		return new MyPublishedActivitiesFragment();
	}

	@Override
	public void onPreLoadRefreshList(View rootView, ListView mListView) {
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
		int dividerHeight = Dimens.getInstance().toPixel(1);
		mListView.setDividerHeight(dividerHeight);
	}

	@Override
	public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
		getActivities();
	}

	@Override
	public Class getType() {
		return null;
	}

	@Override
	public void onPullDownRefresh(int page) {
		getActivities();
	}

	@Override
	public void onPullUpToRefresh(int page) {
		getActivities();
	}

	@Override
	public ListAdapter createListAdapter() {
		datas = new ArrayList<MyActivitiesResult.Data>();
		adapter = new MyActivitiesAdapter(getActivity(), datas, R.layout.item_my_activities);
		return adapter;
	}

	@Override
	public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
		// The adapter changes only for status 1 with rows; an empty or missing list, status 0 or
		// any other status leaves the list as it was.
		MyActivitiesResult result = GsonParser.getInstance().parse(response, MyActivitiesResult.class);
		Basis basis = result.getBasis();
		switch (basis.getStatus()) {
		case 0:
			break;
		case 1:
			if (!ListUtils.isEmpty(result.getData())) {
				datas = result.getData();
				// Page 1 goes to refreshDatas and later pages go to loadMoreDatas, so a pull-down
				// that reloads page 1 refreshes the list and a pull-up that fetched page 3 takes
				// the load-more path.
				if (getCurrentPage() == 1) {
					adapter.refreshDatas(datas);
				} else {
					adapter.loadMoreDatas(datas);
				}
			}
			break;
		}
	}

	@Override
	public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ActivitiesInfoActivity.class);
		// The item comes from the list's own adapter, so the cast holds; its id reaches
		// ActivitiesInfoActivity under "activityId".
		intent.putExtra("activityId", ((MyActivitiesResult.Data) (parent.getAdapter().getItem(position))).getId());
		startActivity(intent);
	}

	/**
	 * The page counter decides which slice is fetched: on page 2 the search is sent with index 2,
	 * size 20, order 0 and empty conditions.
	 */
	public void getActivities() {
		SearchData data = new SearchData();
		data.setIndex(getCurrentPage());
		data.setOrderBy(0);
		data.setSize(20);
		data.setConditions("");
		// 使用默认查询
		QueryStringUtils.recycle();
		// recycle runs just above to reset the shared query state, then this gender entry is
		// added, and peopleTop is read only after both steps so the request carries their result.
		QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.GENDER, "");
		data.setQueryString(QueryStringUtils.peopleTop);

		RequestEntity entity = new RequestEntity(data);
		JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
		request.setUIDataListener(this);
		request.sendPostRequest("http://api.sample-host.example/456", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
	}
}
