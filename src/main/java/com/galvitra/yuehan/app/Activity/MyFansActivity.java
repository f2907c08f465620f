/*
 * Lists a user's fans page by page (the title reads 我的粉丝). It uses the same endpoint as the follow
 * screen, but sends search type "1" where that screen sends "2". Setup reads the user id from the
 * "ID" extra, styles the list and posts the first refresh. Pull-down and pull-up both go through
 * request(), whose JSON body the base class sends with initData(url, json); the reply arrives in
 * onJSONResponse. Page 1 replaces the adapter's rows and later pages append, and a row tap opens
 * UserCenterActivity for that user.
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
import com.galvitra.yuehan.app.adapter.MyFansAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.FollowResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends BaseRefreshActivity {

	private MyFansAdapter adapter;
	private List<FollowResult.Data> datas;
	private int userId;

	@Override
	public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
		setupToolbar();
		// -1 is the fallback when the extra is absent; request() then adds no user filter, so the
		// query list goes out empty.
		userId = getIntent().getIntExtra("ID", -1);
		// createAdapter builds the adapter over this list.
		datas = new ArrayList<FollowResult.Data>();
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
		int dividerHeight = Dimens.getInstance().toPixel(1);
		mListView.setDividerHeight(dividerHeight);
		// Posted to the view's queue so the spinner and the first load run after this setup pass,
		// once the refresh layout is attached.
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
		adapter = new MyFansAdapter(this, datas, R.layout.item_my_fans);
		return adapter;
	}

	@Override
	public void onPullDownRefresh(int pageIndex) {
		// Both pull directions send the same request; only pageIndex differs.
		request(pageIndex);
	}

	private void request(int pageIndex) {
		String url = "http://api.sportapp.example/158";
		SearchData params = new SearchData("1", null, pageIndex, 0, 20);
		// A user id left by another fans or follow screen would list that user instead.
		QueryStringUtils.followFansStrings.clear();
		// Only a passed-in user id becomes a filter; with -1 the list stays as the clear above
		// left it.
		if (userId != -1) {
			QueryStringUtils.addQueryData(QueryStringUtils.QueryType.FOLLOW_FANS, QueryStringUtils.Tag.USER_ID, String.valueOf(userId));
		}
		params.setQueryString(QueryStringUtils.followFansStrings);
		RequestEntity entity = new RequestEntity(params);
		// The reply to this request is delivered to onJSONResponse.
		initData(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
	}

	@Override
	public void onPullUpToRefresh(int pageIndex) {
		request(pageIndex);
	}

	/**
	 * Status 1 with rows replaces the list on page 1 and appends on any later page, so page 2 with
	 * 20 rows adds them under page 1. Status 1 with no rows changes nothing, and statuses other
	 * than 0 and 1 are ignored.
	 */
	@Override
	public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
		FollowResult result = GsonParser.getInstance().parse(response, FollowResult.class);
		Basis basis = result.getBasis();
		switch (basis.getStatus()) {
		case 1:
			// 获取数据成功
			if (!ListUtils.isEmpty(result.getData())) {
				// The field is overwritten with this page's rows, not added to.
				datas = result.getData();
				if (getCurrentPage() == 1) {
					adapter.refreshDatas(datas);
				} else {
					adapter.loadMoreDatas(datas);
				}
			}
			break;
		case 0:// 错误;
			// The status and the server's message go to the base class's error handler.
			onErrorHappened(basis.getStatus(), basis.getMsg());
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void setupToolbar() {
		setCenterTitle("我的粉丝");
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
		// The row's user id goes under the "ID" key, the same key this screen reads its own user
		// id from.
		intent.putExtra("ID", ((FollowResult.Data) parent.getAdapter().getItem(position)).getUserId());
		startActivity(intent);
	}
}
