/*
 * Shows a paged pull-to-refresh list of activities, filtered by the signed-in user's id through
 * the static QueryUtils query state. Every load, whether the first, a pull down or a pull up,
 * calls NetworkRequester.activitiesPage with the list's response listener. onWriteStream supplies
 * the JSON request body: the current page index plus QueryUtils.activityQueryStrings.
 * onJSONResponse parses the reply into Activities items and either refreshes the adapter or steps
 * the page back. An optional "extra_type" bundle value picks what a tap does: it either opens the
 * activity's details or returns the chosen activity to the calling activity as a result.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.adapter.ActivitiesListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Activities;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivitiesFragment extends BasicRefreshListFragment {

    /**
     * Intent extra key carrying the tapped activity's id to ActivitiesDetailActivity.
     */
    public static final String DETAIL_ACTIVITIES_ID_KEY = "activities_key";
    /**
     * Intent extra key carrying the whole chosen Activities object back in choose mode.
     */
    public static final String DETAIL_ACTIVITIES_OBJECT = "activities_obj";

    private ActivitiesListAdapter mActivitiesListAdapter;

    /**
     * 0 means tapping opens details; BaseActivity.EXTRA_TYPE_CHOOSE_ACTIVITIES means tapping
     * returns the item. It is set once in onLoadRefreshListFragment.
     */
    private int extraType = 0;
    @Override
    public Class getType() {
        // Element class handed to ResultEntity so the response's data array is parsed into
        // Activities objects.
        return Activities.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.activitiesPage(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.activitiesPage(getActivity(), onResponseListener);
    }

    @Override
    public BasicListViewAdapter createListAdapter() {
        mActivitiesListAdapter = new ActivitiesListAdapter(getActivity(), R.layout.yh_main_recommend_activities_layout);
        return mActivitiesListAdapter;
    }

    @SuppressWarnings({"unchecked", "all"})
    @Override
    public void onJSONResponse(JSONObject result) {
        // The list cast happens before the status check, whatever the status is. Status 1
        // refreshes the adapter for the current page. Status 2 means no more data, so the user is
        // told and notifyReductionPage steps the page back. Other statuses only reach the dialog
        // dismissal.
        ResultEntity resultEntity = new ResultEntity(result, getType());
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();

        List<Activities> mActivitiesList = (List<Activities>) resultEntity.getData();

        switch (status) {
            case 1:
                mActivitiesListAdapter.refreshData(getCurrentPage(), mActivitiesList, null);
                break;
            case 2:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                notifyReductionPage();
                break;
            default:break;
        }
        // Runs on every status, closing the loading dialog that each request opened.
        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection connection) throws JSONException, IllegalAccessException {
        // The body pairs the page index from getCurrentPage() with the query string built from the
        // USER_ID entry added in onLoadRefreshListFragment.
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        data.setQueryString(QueryUtils.activityQueryStrings);
        RequestEntity requestEntty = new RequestEntity(data);
        executor.doWrite(PojoUtils.toJSONString(requestEntty, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // The bundle is looked up by this class's fully qualified name. When it is absent,
        // extraType stays 0 and taps open details.
        Bundle bundle = getFragmentBundles().get(getClass().getName());
        if (bundle != null) {
            extraType = bundle.getInt("extra_type");
        }

        // BOTH enables pull down and pull up, which route to onPullDownRefresh and
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);

        // The recycle here, together with the one in onDestroyView, brackets this fragment's use
        // of the shared static QueryUtils state.
        QueryUtils.recycle();
        getNavigationLayout().setDisplayActionBarEnabled(false);
        // Requires YHanHelper.getUser() to return a user. Its numeric id is added as text under
        // the USER_ID tag of the ACTIVITIES query.
        int userId = YHanHelper.getUser().getUserId();
        QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.USER_ID, String.valueOf(userId));

        // Initial load; the reply arrives through onResponseListener and is handled in
        // onJSONResponse.
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.activitiesPage(getActivity(), onResponseListener);
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        Activities activities = (Activities) item;

        // Any extraType other than 0 or EXTRA_TYPE_CHOOSE_ACTIVITIES makes a tap do nothing.
        if (extraType == 0) {
            ActivityScenes mActivityScenes = QModelHelper.getActivityScenes(getActivity(), ActivitiesDetailActivity.class);
            mActivityScenes.putExtra(DETAIL_ACTIVITIES_ID_KEY, activities.getId());
            mActivityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
        } else if (extraType == BaseActivity.EXTRA_TYPE_CHOOSE_ACTIVITIES){
            ActivityScenes mActivityScenes = QModelHelper.getActivityScenes(getActivity());
            mActivityScenes.putExtra(DETAIL_ACTIVITIES_OBJECT, activities);
            // The result is set before sceneToFinish so the caller receives RESULT_OK along with
            // the chosen activity.
            getActivity().setResult(Activity.RESULT_OK, mActivityScenes);
            mActivityScenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        }

    }

    @Override
    public void onDestroyView() {
        QueryUtils.recycle();
        super.onDestroyView();
    }
}
