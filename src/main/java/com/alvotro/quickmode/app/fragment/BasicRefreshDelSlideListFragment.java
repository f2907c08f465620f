/*
 * Fragment showing a pull-to-refresh DelSlideListView (rows slide to reveal delete) and paging
 * requests through three counters. onCreateFragmentView finds the views, registers this fragment
 * as refresh, item-click, delete and single-tap listener, installs the adapter from
 * createListAdapter, and then passes the view, list and response listener to
 * onLoadRefreshListFragment. Pulling down resets to page 1 before calling onPullDownRefresh;
 * pulling up advances the page before calling onPullUpToRefresh. The response listener writes the
 * request via onWriteStream, passes JSON to onJSONResponse, updates the empty view and ends the
 * refresh animation. A failure past page 1 rolls the counters back to the last saved page.
 */
package com.alvotro.quickmode.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshDelSlideListView;
import com.handmark.pulltorefresh.library.extras.slide.DelSlideListView;
import com.handmark.pulltorefresh.library.extras.slide.OnDeleteListener;
import com.handmark.pulltorefresh.library.extras.slide.OnSingleTapUpListenner;
import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类功能:
 * 1、集成上拉刷新,pullToRefreshDelSlidListView为功能源点:实现listView可左滑出删除按钮
 * 2、自动集成上拉加载/下拉刷新的功能。
 */
@SuppressLint("InflateParams")
public abstract class BasicRefreshDelSlideListFragment extends BasicFragment
		implements OnDeleteListener, OnSingleTapUpListenner,
		PullToRefreshBase.OnRefreshListener2<DelSlideListView>, AdapterView.OnItemClickListener, IFragmentRefreshBase<PullToRefreshDelSlideListView> {

	/**
	 * 注意
	 * 只接受DelSlideListView 为listView源点的上拉刷新
	 *
	 * @see PullToRefreshDelSlideListView
	 */
	private PullToRefreshDelSlideListView mPullToRefreshListView;

	/**
	 * 数据源刷新回调对象
	 */
	private OnResponseListener onResponseListener = new AsyncURLConnJSONResponse() {
		@Override
		public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException, JSONException, IllegalAccessException {
			// The request body is delegated to the subclass's onWriteStream with the open
			// connection.
			onWriteStream(executor, writable);
		}

		@Override
		public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
			// An empty response shows a toast. onRefreshComplete is called in every branch.
			if (CommonUtils.isEmpty(data)) {
				BasicActivity.ToastAsist.showHandleToast(getActivity(), "数据为空", Toast.LENGTH_LONG);
				mPullToRefreshListView.onRefreshComplete();
			} else {
				LogUtils.d("data:" + data.toString());
				// onJSONResponse runs before showNotData, so the empty view reflects the adapter
				// count after the subclass has applied the new data.
				onJSONResponse(data);
				showNotData(true);
				mPullToRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void onFailure(HttpError error, Object obj) {
			// Only failures on later pages roll back. Example: from page 2, a pull up sets
			// before=2 and refresh=current=3; a failure resets both to 2, so the next pull up asks
			// for 3 again. A page-1 failure leaves the counters as they are.
			if (mRefreshPage > 1) {
				notifyReductionPage();
			}
			// Ends the refresh indicator whether or not the page was rolled back.
			mPullToRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * 如果无数据时显示
	 */
	private LinearLayout mNotDataLayout;

	/**
	 * 如果无数据时显示
	 */
	private ImageView mNotDataIcon;

	/**
	 * 如果无数据时显示
	 */
	private TextView mNotDataText;

	/**
	 * mRefreshPage is the page last advanced to, mBeforePage the value saved before the last
	 * change, and mCurrentPage the page reported by getCurrentPage. All three start at 1 because
	 * the field initializers run in this order.
	 */
	private int mRefreshPage = 1;

	private int mBeforePage = mRefreshPage;

	private int mCurrentPage = mRefreshPage;

	private BasicDelListViewAdapter mBasicListAdapter;

	@Override
	protected int getFragmentLayoutResource() {
		// The layout has to contain refreshList, not_data_layout, not_data_icon and not_data_text,
		// which onCreateFragmentView looks up.
		return R.layout.model_pull_to_refresh_delete_listview;
	}

	@Override
	public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
		mPullToRefreshListView = (PullToRefreshDelSlideListView) resourceView.findViewById(R.id.refreshList);
		mNotDataLayout = (LinearLayout) resourceView.findViewById(R.id.not_data_layout);
		mNotDataIcon = (ImageView) resourceView.findViewById(R.id.not_data_icon);
		mNotDataText = (TextView) resourceView.findViewById(R.id.not_data_text);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.getRefreshableView().setOnDeleteListener(this);
		mPullToRefreshListView.getRefreshableView().setOnSingleTapUpListenner(this);
		mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		// The subclass's adapter is cast to BasicDelListViewAdapter, so another type throws
		// ClassCastException. A null adapter skips setup, and showNotData needs an adapter before
		// any response arrives.
		mBasicListAdapter = (BasicDelListViewAdapter) createListAdapter();
		if (mBasicListAdapter != null) {
			mBasicListAdapter.setRefreshListFragment(this);
			mPullToRefreshListView.setAdapter(mBasicListAdapter);
		}
		// Called last, so the subclass sees listeners and adapter already in place and receives
		// the shared response listener.
		onLoadRefreshListFragment(resourceView, mPullToRefreshListView, onResponseListener);
	}

	public BasicDelListViewAdapter getAdapter() {
		return this.mBasicListAdapter;
	}

	public void setAdapter(BasicDelListViewAdapter basicListAdapter) {
		 this.mBasicListAdapter = basicListAdapter;
		// Unlike onCreateFragmentView, this does not call setRefreshListFragment on the new
		// adapter.
		mPullToRefreshListView.setAdapter(this.mBasicListAdapter);
	}

	public void showNotData(boolean isShow) {
		// The empty view shows only when asked and the adapter has no items. The icon and text are
		// reset on every call, whatever the visibility.
		if (isShow && mBasicListAdapter.getCount() == 0) {
			getNotDataLayout().setVisibility(LinearLayout.VISIBLE);
		} else {
			getNotDataLayout().setVisibility(LinearLayout.GONE);
		}
		mNotDataIcon.setBackgroundResource(R.mipmap.ic_icon_not_data);
		mNotDataText.setText("暂时没有数据\n喝杯水休息一会吧");
	}

	@Override
	public void onDestroyView() {
		LogUtils.d("onDestroyView");
		// Resets the counters so a recreated view starts again from page 1.
		notifyRefreshPage();
		super.onDestroyView();
	}

	/**
	 * 当点击了item的响应事件.
	 * 单一复写即可
	 *
	 * @param parent listView
	 * @param item   item-data
	 * @param id     position
	 */
	public abstract void onCorrectItemClick(AdapterView<?> parent, Object item,
											   long id);

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<DelSlideListView> refreshView) {
		// Counters change before the request, so getCurrentPage already returns the page being
		// fetched.
		notifyRefreshPage();
		onPullDownRefresh(onResponseListener, getCurrentPage());
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<DelSlideListView> refreshView) {
		notifyLoadPage();
		onPullUpToRefresh(onResponseListener, getCurrentPage());
	}

	/**
	 * click the item event
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the adapter the list actually holds, at the position the click
		// reported.
		onCorrectItemClick(parent, parent.getAdapter().getItem(position), id);
	}

	/**
	 * getCurrentPage
	 *
	 * @return
	 */
	public int getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * setCurrentPager
	 *
	 * @param currentPage
	 */
	public void setCurrentPager(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	/**
	 * notifyLoadPage
	 */
	public void notifyLoadPage() {
		// Saves the current page, then advances: from refresh=2 this gives before=2, refresh=3 and
		// current=3.
		mBeforePage = mRefreshPage;
		mRefreshPage++;
		setCurrentPager(mRefreshPage);
	}

	/**
	 * notifyRefreshPage
	 */
	public void notifyRefreshPage() {
		// Sets all three counters to 1, so a rollback after a refresh stays on page 1.
		mRefreshPage = 1;
		mBeforePage = mRefreshPage;
		setCurrentPager(mRefreshPage);
	}

	/**
	 * notifyReductionPage
	 */
	public void notifyReductionPage() {
		// Moves both counters back to the page saved by the last notifyLoadPage or notifyRefreshPage.
		mCurrentPage = mRefreshPage = mBeforePage;
		LogUtils.d("notifyReductionPage[" + mCurrentPage + "]");
	}

	/**
	 * getOnResponseListener
	 *
	 * @return
	 */
	public OnResponseListener getOnResponseListener() {
		return onResponseListener;
	}

	/**
	 * setOnResponseListener
	 *
	 * @param onResponseListener
	 */
	public void setOnResponseListener(OnResponseListener onResponseListener) {
		// The pull handlers read this field at call time, so a new listener is used for later
		// pulls. onLoadRefreshListFragment only ever received the listener present at view
		// creation.
		this.onResponseListener = onResponseListener;
	}

	/**
	 * getPullToRefreshListView
	 *
	 * @return
	 */
	public PullToRefreshDelSlideListView getPullToRefreshListView() {
		return this.mPullToRefreshListView;
	}

	/**
	 * getNotDataLayout
	 *
	 * @return
	 */
	public LinearLayout getNotDataLayout() {
		return mNotDataLayout;
	}

	/**
	 * setNotDataLayout
	 *
	 * @param notDataLayout
	 */
	public void setNotDataLayout(LinearLayout notDataLayout) {
		this.mNotDataLayout = notDataLayout;
	}

	/**
	 * getNotDataIcon
	 *
	 * @return
	 */
	public ImageView getNotDataIcon() {
		return mNotDataIcon;
	}

	/**
	 * setNotDataIcon
	 *
	 * @param notDataIcon
	 */
	public void setNotDataIcon(ImageView notDataIcon) {
		this.mNotDataIcon = notDataIcon;
	}

	/**
	 * getNotDataText
	 *
	 * @return
	 */
	public TextView getNotDataText() {
		return mNotDataText;
	}

	/**
	 * setNotDataText
	 *
	 * @param notDataText
	 */
	public void setNotDataText(TextView notDataText) {
		this.mNotDataText = notDataText;
	}


}
