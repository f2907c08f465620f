/*
 * Lists groups in one of two modes chosen by the "collect_group" value passed to newInstance: 3
 * loads the user's collected groups through getMyCollect, and any other value loads recommended
 * groups. newInstance does not use fragment arguments. It stores a bundle in the FragmentBundles
 * singleton under this class's name, and onLoadLookingForFragment reads that bundle back. The load
 * sets the sport tag in the static group query, starts the first request and hooks the activity's
 * search button. A search saves the edit text into mSearch or mConditions, depending on mode, and
 * reloads. onWriteStream builds either a CollectSearchData or a SearchData body from the mode,
 * current page and saved text, and onDestroyView calls QueryUtils.recycle().
 */
package com.galvitra.yuehan.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.GroupDetailActivity;
import com.galvitra.yuehan.app.adapter.RecommendGroupListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.CollectSearchData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.RecommendGroups;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.utils.FragmentBundles;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGroupsFragment extends LookingForFragment {

    private RecommendGroupListAdapter mSportGroupAdapter;
    /**
     * Search text for recommended-group mode, sent as the SEARCH_NAME query tag. It stays empty
     * until the search button is pressed.
     */
    private String mConditions = "";
    /**
     * Search text for collected-group mode, sent through CollectSearchData.setSearch.
     */
    private String mSearch = "";

    /**
     * The mode value: 3 selects the collected-groups endpoint and request body. The default 0 and
     * any other value select recommended groups.
     */
    private int collect = 0;

    public static RecommendGroupsFragment newInstance(int sportId,int collect){
        RecommendGroupsFragment f = new RecommendGroupsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sport_id",sportId);
        bundle.putInt("collect_group",collect);
        // The bundle goes into a shared map keyed by class name, so a later newInstance call
        // replaces it for every instance of this fragment.
        FragmentBundles.getInstance().put(RecommendGroupsFragment.class.getName(),bundle);
        return f;
    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // If no bundle was stored, collect keeps its current value and the TAGS tag is not
        // touched.
        Bundle bundle = getFragmentBundles().get(RecommendGroupsFragment.class.getName());
        if(bundle != null) {
            int sportId = bundle.getInt("sport_id");
            collect = bundle.getInt("collect_group");
            // A sportId of 0, which getInt also returns when the key is absent, sets TAGS to an
            // empty string instead of a sport id.
            if(sportId != 0) {
                getNavigationLayout().setDisplayActionBarEnabled(false);
                QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.TAGS, String.valueOf(sportId));
            } else
                QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.TAGS, "");
        }
        getNavigationLayout().setDisplayActionBarEnabled(false);
        showDialog(R.string.yh_dialog_loading_tips);
        // 判断搜索
        if (collect == 3)
            NetworkRequester.getMyCollect(getActivity(),onResponseListener);
        else
            NetworkRequester.getRecommendGroups(getActivity(), onResponseListener);
        // 监听按钮点击提交搜索
        getActivityContext().getSearchMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                // Only the field for the current mode is updated, so the other field keeps any
                // text saved earlier.
                if (collect == 3)
                    mSearch = getActivityContext().getSearchEdit().getText().toString();
                else
                    mConditions = getActivityContext().getSearchEdit().getText().toString();
                if (collect == 3)
                    NetworkRequester.getMyCollect(getActivity(), getOnResponseListener());
                else
                    NetworkRequester.getRecommendGroups(getActivity(), getOnResponseListener());
            }
        });
    }

    @Override
    public Class getType() {
        return RecommendGroups.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        // currentPage is unused; both endpoints get the page through getCurrentPage() in
        // onWriteStream.
        if(collect == 3)
            NetworkRequester.getMyCollect(getActivity(), onResponseListener);
        else
            NetworkRequester.getRecommendGroups(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        if(collect == 3)
            NetworkRequester.getMyCollect(getActivity(),onResponseListener);
        else
            NetworkRequester.getRecommendGroups(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mSportGroupAdapter = new RecommendGroupListAdapter(getActivity(), R.layout.yh_looking_for_group_list_item);
        return mSportGroupAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject resultJSON) {
        showDialog(R.string.yh_dialog_loading_tips);
        ResultEntity resultEntity = new ResultEntity(resultJSON, getType());
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        final String msg = basis.getMsg();

        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), msg, Toast.LENGTH_LONG);
                break;
            case 1:
                // Status 1 replaces or extends the adapter's data for the current page. The cast
                // depends on getType() returning RecommendGroups.
                List<RecommendGroups> recommendGroups = (List<RecommendGroups>) resultEntity.getData();
                mSportGroupAdapter.refreshData(getCurrentPage(),recommendGroups,null);
                break;
            case 2:
                // Status 2 only shows an empty-data toast and makes no page change.
                BasicActivity.ToastAsist.showHandleToast(getActivity(), R.string.list_refresh_data_null, Toast.LENGTH_LONG);
               break;
        }
        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        if (collect == 3){
            CollectSearchData data = new CollectSearchData();
            // UCType is given the mode value itself, which is always 3 in this branch.
            data.setUCType(collect);
            data.setSearch(mSearch);
            data.setPageIndex(getCurrentPage());
            RequestEntity entity = new RequestEntity(data);
            abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        } else {
            SearchData data = new SearchData();
            data.setIndex(getCurrentPage());
            // The city id saved in preferences is added to the query as the CID tag.
            String cid = String.valueOf(SharedPreferences.getInstance().obtainCityId());
            QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.CID, cid);
            // NAME is reset to empty on every request. SEARCH_NAME takes the last text saved by
            // the search button, and TAGS keeps the value set during the load.
            QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.NAME,"");
            QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.SEARCH_NAME,mConditions);
            // groupQueryStrings is static state built by the addQueryData calls, so tags set in
            // earlier calls are sent too.
            data.setQueryString(QueryUtils.groupQueryStrings);
            RequestEntity entity = new RequestEntity(data);
            abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The group query filled by addQueryData is static and outlives this fragment, so
        // QueryUtils.recycle() is called once the view is destroyed.
        QueryUtils.recycle();
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        // The tapped item is cast to RecommendGroups, and its id is passed to GroupDetailActivity
        // as "extra_group_id".
        ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), GroupDetailActivity.class);
        scenes.putExtra("extra_group_id", ((RecommendGroups)item).getId());
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }

}
