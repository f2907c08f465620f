/*
 * Base for looking-for list fragments whose rows can be slid aside to delete. It sets the slide
 * list to refresh in both directions, then hands the list to the subclass through
 * onLoadLookingForFragment. It also offers an optional header for choosing a favourite sport, and
 * subclasses reach its views through the getters. The host activity is always treated as a
 * LookingForActivityImp.
 */
package com.galvitra.yuehan.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.lookingfor.LookingForActivityImp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshDelSlideListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.IContextConvert;
import com.alvotro.quickmode.app.fragment.BasicRefreshDelSlideListFragment;
import com.alvotro.quickmode.http.basic.OnResponseListener;

/**
 * 可滑动删除列表版本的{@link LookingForFragment}
 */
public abstract class LookingForDelFragment extends BasicRefreshDelSlideListFragment implements IContextConvert<LookingForActivityImp> {

    /**
     * 选择喜爱运动的 Header
     */
    private View mChooseHeader;

    /**
     * 选择喜爱运动
     */
    private TextView mLikeChooseSport;

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshDelSlideListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // The mode is set before delegating, so a subclass can still change it in
        // onLoadLookingForFragment.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        onLoadLookingForFragment(rootView, mPullToRefreshListView, onResponseListener);
    }

    /**
     * 生成选择喜欢运动的Header
     *
     * @param mPullToRefreshListView 下拉刷新列表
     */
    protected void createSportsChooseHeader(PullToRefreshListView mPullToRefreshListView) {
        // Inflated with no parent and attachToRoot false, because addHeaderView attaches it. A
        // second call adds another header, and the fields then point to the newest one.
        mChooseHeader = getLayoutInflater().inflate(R.layout.yh_looking_for_like_sports_layout, null, false);
        mLikeChooseSport = (TextView) mChooseHeader.findViewById(R.id.lf_choose_sport);
        mPullToRefreshListView.getRefreshableView().addHeaderView(mChooseHeader);
    }

    public View getChooseHeader() {
        return mChooseHeader;
    }

    public void setChooseHeader(View mChooseHeader) {
        this.mChooseHeader = mChooseHeader;
    }

    public TextView getLikeChooseSportTextView() {
        return mLikeChooseSport;
    }

    public void setLikeChooseSportTextView(TextView mLikeChooseSport) {
        this.mLikeChooseSport = mLikeChooseSport;
    }

    @Override
    public LookingForActivityImp getActivityContext() {
        // Plain cast: the host activity must be a LookingForActivityImp, or this throws
        // ClassCastException.
        return (LookingForActivityImp) getActivity();
    }

    /**
     * Subclass setup hook, called after the refresh mode has been set to both directions.
     */
    public abstract void onLoadLookingForFragment(View rootView, PullToRefreshDelSlideListView mPullToRefreshListView, OnResponseListener onResponseListener);
}
