/*
 * Displays a paged list of blocked users on top of BaseRefreshActivity. onPreLoadRefreshList sets
 * up the toolbar and creates the adapter over an empty list, and createAdapter hands that adapter
 * to the base. Pull-down and pull-up both pass the page number to request. Replies arrive at
 * onJSONResponse, which parses them as FollowResult and either replaces or appends rows depending
 * on the current page.
 */
package com.galvitra.yuehan.app.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.BlacklistAdapter;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.FollowResult;
import com.galvitra.yuehan.utils.GsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBlackListActivity extends BaseRefreshActivity {

	private BlacklistAdapter adapter;
	private List<FollowResult.Data> datas;

	/**
	 * createAdapter returns the adapter field built here, so it would return null if called before
	 * this method.
	 */
	@Override
	public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
		setupToolbar();
		datas = new ArrayList<>();
		adapter = new BlacklistAdapter(this, datas, R.layout.item_my_blacklist);
	}

	@Override
	protected ListAdapter createAdapter() {
		return adapter;
	}

	@Override
	public void initData() {
	}

	@Override
	public void setupToolbar() {
		setCenterTitle("黑名单");
		setHomeAsUpEnabled(true);
		setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {

			@Override
			public void onNavigationClicked(View view) {
				finish();
			}
		});
	}

	@Override
	public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {

	}

	@Override
	public void onPullDownRefresh(int page) {
		request(page);
	}

	private void request(int page) {

	}

	@Override
	public void onPullUpToRefresh(int page) {
		request(page);
	}

	@Override
	public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
		// Status 0 is routed to onErrorHappened with the server's msg; only status 1 updates the
		// list.
		FollowResult result = GsonParser.getInstance().parse(response, FollowResult.class);
		Basis basis = result.getBasis();
		switch (basis.getStatus()) {
		case 0:
			onErrorHappened(basis.getStatus(), basis.getMsg());
			break;
		case 1:
			// An empty or missing page returns without touching the adapter, so the list keeps the
			// rows it already shows.
			if (ListUtils.isEmpty(result.getData())) {
				return;
			} else {
				datas = result.getData();
				// Page 1 replaces all rows and later pages append. For example, a pull-up reply
				// while on page 3 goes through loadMoreDatas.
				if (getCurrentPage() == 1) {
					adapter.refreshDatas(datas);
				} else {
					adapter.loadMoreDatas(datas);
				}
			}
			break;
		default:
			break;
		}
	}

}
