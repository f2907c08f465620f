/*
 * Shows a paged pull-to-refresh list of venues in one of two modes, chosen by the collect_venue
 * value. A value of 4 lists the user's collected venues through NetworkRequester.getMyCollect, and
 * any other value lists recommended venues through getRecommendVenueList. The first load,
 * pull-down, pull-up and search clicks all branch on that value, and onWriteStream branches the
 * same way to write a CollectSearchData or a SearchData body for the current page. onJSONResponse
 * turns the reply status into adapter data, a toast or a page rollback. A tapped venue is either
 * returned to the calling activity or opened in VenueDetailActivity, depending on extra_type.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.detail.VenueDetailActivity;
import com.galvitra.yuehan.app.adapter.RecommendVenueListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.CollectSearchData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Venue;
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
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVenuesFragment extends LookingForFragment {

    /**
     * Set in createListAdapter and filled with each page in onJSONResponse.
     */
    private RecommendVenueListAdapter mVenueAdapter;

    /**
     * mConditions holds the search text for the recommend mode and mSearch holds it for the
     * collected mode; both start as empty strings, so the first request sends "" rather than null.
     */
    private String mConditions = "", mSearch = "";
    private EditText mSearchEdit;

    /**
     * Compared with BaseActivity.EXTRA_TYPE_CHOOSE_VENUE in onCorrectItemClick to choose between
     * returning the venue and opening its detail screen.
     */
    private int extraType = 0;

    /**
     * 运动类型
     */
    private int mSportId = 0, mCityId = 0;

    /**
     * Mode switch read on every request path: 4 selects the collected-venues request, and any
     * other value, including the default 0, selects the recommended list.
     */
    private int collect = 0;

    /**
     * Puts both values into the shared FragmentBundles map under this class name, which is the key
     * onLoadLookingForFragment reads back; sport_id and extra_city_id are not set here.
     */
    public static RecommendVenuesFragment newInstance(int type, int collect) {
        RecommendVenuesFragment f = new RecommendVenuesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        bundle.putInt("collect_venue", collect);
        FragmentBundles.getInstance().put(RecommendVenuesFragment.class.getName(), bundle);
        return f;
    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // 获取CityId
        mCityId = SharedPreferences.getInstance().obtainCityId();
        // Keys missing from the bundle read as 0 for collect_venue, extra_type and sport_id, while
        // extra_city_id falls back to the SharedPreferences city passed in as its default.
        Bundle bundle = getFragmentBundles().get(getClass().getName());
        if (bundle != null) {
            // 请求类型：4 为我收藏的场馆
            collect = bundle.getInt("collect_venue");
            extraType = bundle.getInt("extra_type");
            mSportId = bundle.getInt("sport_id");
            mCityId = bundle.getInt("extra_city_id", mCityId);
        }
        // 下拉刷新
        mPullToRefreshListView.setRefreshing();
        getNavigationLayout().setDisplayActionBarEnabled(false);
        showDialog(R.string.yh_dialog_loading_tips);

        // The search button and box belong to the hosting activity. A click copies the box text
        // into mSearch or mConditions, depending on the mode, before starting the request, and
        // onWriteStream then reads that field.
        TopMenu mSearchMenu = getActivityContext().getSearchMenu();
        mSearchEdit = getActivityContext().getSearchEdit();
        mSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);

                if (collect == 4) {
                    mSearch = mSearchEdit.getText().toString();
                    NetworkRequester.getMyCollect(getActivity(), getOnResponseListener());
                } else {
                    mConditions = mSearchEdit.getText().toString();
                    NetworkRequester.getRecommendVenueList(getActivity(), getOnResponseListener());
                }
            }
        });
        // The first page is requested with the base class's listener, in the same mode the search
        // click uses.
        if (collect == 4) {
            NetworkRequester.getMyCollect(getActivity(), onResponseListener);
        } else {
            NetworkRequester.getRecommendVenueList(getActivity(), onResponseListener);
        }
    }

    @Override
    public Class getType() {
        return Venue.class;
    }

    /**
     * The page argument is unused because onWriteStream reads getCurrentPage(); pull-up below
     * repeats the same branch.
     */
    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        if (collect == 4) {
            NetworkRequester.getMyCollect(getActivity(), onResponseListener);
        } else {
            NetworkRequester.getRecommendVenueList(getActivity(), onResponseListener);
        }
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        if (collect == 4) {
            NetworkRequester.getMyCollect(getActivity(), onResponseListener);
        } else {
            NetworkRequester.getRecommendVenueList(getActivity(), onResponseListener);
        }
    }

    @Override
    public ListAdapter createListAdapter() {
        mVenueAdapter = new RecommendVenueListAdapter(getActivity(), R.layout.yh_main_recommend_venue_layout);
        return mVenueAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        showDialog(R.string.yh_dialog_loading_tips);
        // ResultEntity对象解析 Http返回的 JSONObject数据 结合提供的 Venue创建对象
        ResultEntity resultEntity = new ResultEntity(data, getType());
        // 获取返回码和 状态对象
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        String msg = basis.getMsg();
        // Status 0 toasts msg, 1 refreshes the adapter with the current page, and 2 toasts an
        // empty result and restores the page; any other status only leads to the dialog being
        // dismissed.
        switch (status) {
            case 0:
                // 请求数据错误
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;
            case 1:
                // 请求数据成功
                List<Venue> venues = (List<Venue>) resultEntity.getData();
                // The page number goes with the list, for example 3 after a pull-up to the third
                // page, so the adapter knows which page it received.
                mVenueAdapter.refreshData(getCurrentPage(), venues, null);
                break;
            case 2:
                // 请求数据为空
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_data_null);
                // 恢复页码
                notifyReductionPage();
                break;
        }
        dismissHandleDialog();
    }

    /**
     * The body matches the mode of the request that led here: the collected mode sends collect as
     * UCType plus mSearch and the page, while the recommend mode sets the VENUE tags and then
     * reads QueryUtils.venueQueryStrings.
     */
    @Override
    public void onWriteStream(AbClientExecutor executor, final HttpURLConnection writable) throws JSONException, IllegalAccessException {

        if (collect == 4) {
            CollectSearchData data = new CollectSearchData();
            // UCType is always 4 here, because this branch runs only when collect == 4.
            data.setUCType(collect);
            data.setSearch(mSearch);
            data.setPageIndex(getCurrentPage());
            RequestEntity entity = new RequestEntity(data);

            executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        } else {
            SearchData data = new SearchData();
            data.setIndex(getCurrentPage());
            // 添加搜索条件
            QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.SEARCH_NAME, mConditions);
            // "" + mSportId sends the number as text, so a sport_id missing from the bundle is
            // sent as "0" rather than as an empty tag.
            QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.TAGS, "" + mSportId);
            QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.LNG, "");
            QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.LAT, "");
            QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.DISTANCE, "");
            // The city comes from extra_city_id when the bundle has it, otherwise from
            // SharedPreferences, as read in onLoadLookingForFragment.
            QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.CID, "" + mCityId);
            data.setQueryString(QueryUtils.venueQueryStrings);
            // 创建 RequestEntity 对象
            RequestEntity entity = new RequestEntity(data);
            executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static query tags that onWriteStream set for VENUE.
        super.onDestroyView();
        // 清空查询条件
        QueryUtils.recycle();
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        Venue venue = (Venue) item;
        // 选择场馆并返回，或进入场馆详情
        if (extraType == BaseActivity.EXTRA_TYPE_CHOOSE_VENUE) {
            // In choose mode the whole Venue object is put into the result, and the activity
            // finishes with RESULT_OK, so the caller receives the venue itself rather than an id.
            ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity());
            scenes.putExtra("extra_venue", venue);
            getActivity().setResult(Activity.RESULT_OK, scenes);
            scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        } else {
            ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), VenueDetailActivity.class);
            // Only the venue's ID is passed to the detail screen.
            scenes.putExtra("extra_venue_id", venue.getID());
            scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
        }
    }

}
