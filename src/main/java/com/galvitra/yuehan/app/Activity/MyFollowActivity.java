/*
 * Lists, page by page, the users followed by the current user or by the user passed in the "ID"
 * extra (the title reads 我的关注). It uses the same endpoint as the fans screen but sends search type
 * "2". Setup styles the list and posts the first refresh. Both pull directions go through
 * requestData(), which clears and refills the shared static QueryStringUtils.followFansStrings
 * before sending the body through the base class's initData(url, json). onJSONResponse replaces
 * rows on page 1 and appends on later pages, and a row tap opens UserCenterActivity for that user.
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
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.FollowAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.FollowResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyFollowActivity
 * @Description: 关注列表
 */
public class MyFollowActivity extends BaseRefreshActivity {

	private FollowAdapter adapter;
	private List<FollowResult.Data> datas;
	private int userId;

	@Override
	public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
		setupToolbar();
		// -1 means no extra was passed; requestData() then sends no user filter.
		userId = getIntent().getIntExtra("ID", -1);
		// The adapter built in createAdapter wraps this list.
		datas = new ArrayList<FollowResult.Data>();
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
		int dividerHeight = Dimens.getInstance().toPixel(1);
		mListView.setDividerHeight(dividerHeight);
		// Posted to the view's queue so the spinner and the first request start after this setup
		// completes.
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
		adapter = new FollowAdapter(this, datas, R.layout.item_follow);
		return adapter;
	}

	@Override
	public void onPullDownRefresh(int pageIndex) {
		// Pull-down and pull-up send the same request; only pageIndex differs.
		requestData(pageIndex);
	}

	@Override
	public void onPullUpToRefresh(int pageIndex) {
		requestData(pageIndex);
	}

	private void requestData(int pageIndex) {
		SharedPreferences.getInstance().obtainLoginUser();
		String url = "http://api.sportapp.example/158";
		SearchData params = new SearchData("2", null, pageIndex, 0, 20);
		// A user id left by another fans or follow screen would list that user instead.
		QueryStringUtils.followFansStrings.clear();
		// Only a passed-in user id becomes a filter; with -1 the list stays as the clear above
		// left it.
		if (userId != -1) {
			QueryStringUtils.addQueryData(QueryStringUtils.QueryType.FOLLOW_FANS, QueryStringUtils.Tag.USER_ID, String.valueOf(userId));
		}
		// The list is handed over only after it has been cleared and refilled for this request.
		params.setQueryString(QueryStringUtils.followFansStrings);
		RequestEntity entity = new RequestEntity(params);
		// The reply is delivered to onJSONResponse.
		initData(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
	}

	/**
	 * Status 1 with rows replaces the list on page 1 and appends on any later page; for example,
	 * page 3 with 20 rows adds them after the first 40. Status 1 with an empty list leaves the
	 * rows unchanged, and statuses other than 0 and 1 are ignored.
	 */
	@Override
	public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
		FollowResult result = GsonParser.getInstance().parse(response, FollowResult.class);
		Basis basis = result.getBasis();
		switch (basis.getStatus()) {
		case 1:
			// 获取数据成功
			if (!ListUtils.isEmpty(result.getData())) {
				// The field holds only this page's rows afterwards; it is not accumulated.
				datas = result.getData();
				if (getCurrentPage() == 1) {
					adapter.refreshDatas(datas);
				} else {
					adapter.loadMoreDatas(datas);
				}
			}
			break;
		case 0:// 错误;
			// The status and server message go to the base class's error handler.
			onErrorHappened(basis.getStatus(), basis.getMsg());
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void setupToolbar() {
		setCenterTitle("我的关注");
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
		Intent intent = new Intent(this, UserCenterActivity.class);
		// The followed user's id goes under the "ID" key, the same key this screen reads its own
		// user id from.
		intent.putExtra("ID", ((FollowResult.Data) parent.getAdapter().getItem(position)).getUserId());
		startActivity(intent);
	}
}
