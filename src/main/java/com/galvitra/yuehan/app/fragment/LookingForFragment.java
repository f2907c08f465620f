/*
 * Base for fragments hosted by LookingForActivityImp that show a plain pull-to-refresh list. It
 * enables refreshing from both ends, then passes the view, the list and the response listener to
 * the subclass's onLoadLookingForFragment. It can also add a header for choosing a favourite
 * sport, and keeps that header and its text view for subclasses.
 */
package com.galvitra.yuehan.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.lookingfor.LookingForActivityImp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.IContextConvert;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.http.basic.OnResponseListener;

/**
 * 用于{@link LookingForActivityImp}
 */
public abstract class LookingForFragment extends BasicRefreshListFragment implements IContextConvert<LookingForActivityImp> {
    /**
     * 选择喜爱运动的 Header
     */
    private View mChooseHeader;

    /**
     * 选择喜爱运动
     */
    private TextView mLikeChooseSport;

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // Setting the mode first means a subclass override in onLoadLookingForFragment takes
        // effect.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        onLoadLookingForFragment(rootView, mPullToRefreshListView, onResponseListener);
    }

    /**
     * 生成选择喜欢运动的Header
     *
     * @param mPullToRefreshListView 下拉刷新列表
     */
    protected void createSportsChooseHeader(PullToRefreshListView mPullToRefreshListView) {
        // A null parent with attachToRoot false leaves the header unattached until addHeaderView
        // places it above the list rows. Calling this again adds a further header.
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
        // Works only while the fragment is attached to a LookingForActivityImp; any other host
        // makes the cast throw.
        return (LookingForActivityImp) getActivity();
    }

    /**
     * Subclasses do their list setup and first request here.
     */
    public abstract void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener);
}
