/*
 * Shows a paged list of favorited community posts, fetched from one endpoint with a FavorListData
 * body. Setup builds the empty list, lays rows out as spaced cards and posts the first refresh.
 * Both pull directions call request(), the base class sends it, and onJSONResponse fills the
 * adapter: page 1 replaces the rows and later pages append. A successful but empty page shows a
 * "no favorites" toast instead. Tapping a row opens CommunityPostsInfoActivity for that post.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.FavorAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.FavorListData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CommunityResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyFavorActivity
 * @Description: 我的收藏
 */
public class MyFavorActivity extends BaseRefreshActivity {

	private FavorAdapter adapter;
	private List<CommunityResult.Data> datas;
	private int userId;

	@Override
	public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
		// createAdapter builds the adapter over this list.
		datas = new ArrayList<>();
		setupToolbar();
		userId = getIntent().getIntExtra("ID", -1);
		mListView.setItemsCanFocus(false);
		// 0X0000 is fully transparent, so the 10-unit divider leaves only a blank gap between
		// rows.
		mListView.setDivider(new ColorDrawable(0X0000));
		int dividerHeight = Dimens.getInstance().toPixel(10);
		int padding = Dimens.getInstance().toPixel(16);
		mListView.setDividerHeight(dividerHeight);
		// The same 10-unit gap pads above the first row and below the last; the sides get 16.
		mListView.setPadding(padding, dividerHeight, padding, dividerHeight);

		// Deferred to the view's queue so the spinner shows and the first page loads after setup
		// finishes.
		getRefreshLayout().post(new Runnable() {
			public void run() {
				getRefreshLayout().setRefreshing(true);
				onRefresh();
			}
		});
	}

	@Override
	public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {

	}

	@Override
	protected ListAdapter createAdapter() {
		adapter = new FavorAdapter(this, datas, R.layout.item_my_posts);
		return adapter;
	}

	@Override
	public void onPullDownRefresh(int pageIndex) {
		// Pull-down and pull-up share one request path.
		request(pageIndex);
	}

	private void request(int pageIndex) {
		FavorListData data = new FavorListData(6,10, getCurrentPage(),"");
		RequestEntity entity = new RequestEntity(data);
		// The JSON body goes out through the base class, and the reply comes back in
		// onJSONResponse.
		initData("http://api.sportapp.example/126", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
	}

	@Override
	public void onPullUpToRefresh(int pageIndex) {
		request(pageIndex);
	}

	@Override
	public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
		CommunityResult result = GsonParser.getInstance().parse(response, CommunityResult.class);
		Basis basis = result.getBasis();
		switch (basis.getStatus()) {
		case 1:
			if (!ListUtils.isEmpty(result.getData())) {
				datas = result.getData();
				if (getCurrentPage() == 1) {
					adapter.refreshDatas(datas);
				} else {
					adapter.loadMoreDatas(datas);
				}
			} else {
				// Shown for any empty page, not just the first. If page 3 comes back empty, the
				// toast appears and the rows from pages 1 and 2 stay.
				ToastUtils.displayMidToast(this, "没有收藏");
			}
			break;
		case 0:// 错误 ;
			// Status 0 passes the server message to the base error handler; statuses other than 0
			// and 1 fall through with no effect.
			onErrorHappened(basis.getStatus(), basis.getMsg());
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void setupToolbar() {
		setCenterTitle("我的收藏");
		setHomeAsUpEnabled(true);
		setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {

			@Override
			public void onNavigationClicked(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CommunityPostsInfoActivity.class);
		// The post's id, not a user id, goes under the "ID" key for the detail screen.
		intent.putExtra("ID", ((CommunityResult.Data) parent.getAdapter().getItem(position)).getId());
		startActivity(intent);
	}

}
