/*
 * Lists the signed-in user's activity registrations in a paged pull-to-refresh list and opens an
 * activity's details when one is tapped. The first load and both pull directions call
 * NetworkRequester.getMyRegistraionList with the list's response listener. onWriteStream writes
 * the page index and the query string held in the static QueryUtils state into the request body.
 * onJSONResponse parses the reply into MyRegistration items and acts on the server status: 0 shows
 * the server's message, 1 refreshes the adapter, and 2 reports that no data is left and steps the
 * page back.
 */
package com.galvitra.yuehan.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.adapter.MyFootstepsAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.MyRegistration;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFootstepsFragment extends BasicRefreshListFragment {

    /**
     * Uses the same key text as MyActivitiesFragment, so ActivitiesDetailActivity reads the id
     * under one name from both screens.
     */
    public static final String DETAIL_ACTIVITIES_ID_KEY = "activities_key";
    private MyFootstepsAdapter mActivitiesListAdapter;
    @Override
    public Class getType() {
        // Element class that ResultEntity parses the response data into.
        return MyRegistration.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        // currentPage is not passed on; onWriteStream reads getCurrentPage() when the body is
        // written.
        NetworkRequester.getMyRegistraionList(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getMyRegistraionList(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        // Reuses the activities list item layout for registration rows.
        mActivitiesListAdapter = new MyFootstepsAdapter(getActivity(), R.layout.yh_main_recommend_activities_layout);
        return mActivitiesListAdapter;
    }

    @SuppressWarnings({"unchecked", "all"})
    @Override
    public void onJSONResponse(JSONObject result) throws JSONException, IllegalAccessException {
        showDialog(R.string.yh_dialog_loading_tips);
        ResultEntity resultEntity = new ResultEntity(result, getType());
        Basis basis = resultEntity.getBasis();
        // 0 surfaces the server's msg text, 1 delivers rows, and 2 means the page is empty. Other
        // values fall through to the dismissal only.
        int status = basis.getStatus();
        String msg = basis.getMsg();

        List<MyRegistration> mActivitiesList = (List<MyRegistration>) resultEntity.getData();

        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), msg, Toast.LENGTH_LONG);
                break;
            case 1:
                // The adapter receives the page number, so it can tell a first page from a later
                // one.
                mActivitiesListAdapter.refreshData(getCurrentPage(), mActivitiesList, null);
                break;
            case 2:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                // Moves the page counter back so the next pull up asks for the same page again.
                notifyReductionPage();
                break;
            default:break;
        }
        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection connection) throws JSONException, IllegalAccessException {
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        // This fragment adds no query entries itself, so the string sent is whatever QueryUtils
        // holds when the body is written.
        data.setQueryString(QueryUtils.activityQueryStrings);
        RequestEntity requestEntty = new RequestEntity(data);
        executor.doWrite(PojoUtils.toJSONString(requestEntty, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // Both pull directions are enabled and the action bar is hidden before the first request
        // goes out.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        getNavigationLayout().setDisplayActionBarEnabled(false);

        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getMyRegistraionList(getActivity(), onResponseListener);

    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        MyRegistration myRegistration = (MyRegistration) item;
        ActivityScenes mActivityScenes = QModelHelper.getActivityScenes(getActivity(), ActivitiesDetailActivity.class);
        // Each tap opens details, passing the registration's getId() value as the activity id.
        mActivityScenes.putExtra(DETAIL_ACTIVITIES_ID_KEY, myRegistration.getId());
        mActivityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }
}
