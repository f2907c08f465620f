/*
 * Lists venues for a sport and city in a pull-to-refresh list and lets the user pick one.
 * onLoadLookingForFragment reads the city, sport and mode from preferences and the fragment
 * bundle, then starts the first venue request. The search menu stores a keyword in mConditions and
 * requests again. onWriteStream turns the current page, keyword, sport and city into the JSON
 * request body, and onJSONResponse fills the adapter made by createListAdapter. A tapped venue is
 * either returned to the calling activity or opened in a detail screen, depending on extraType.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.detail.VenueDetailActivity;
import com.galvitra.yuehan.app.adapter.RecommendVenueListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Venue;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择场馆
 */
public class ChooseVenueFragment extends LookingForFragment {

    /**
     * Set only by createListAdapter and used in onJSONResponse without a null check, so the
     * adapter has to exist before a response is handled.
     */
    private RecommendVenueListAdapter mVenueAdapter;

    /**
     * 额外参数, 为112时选中场馆后返回给调用页面
     */
    private int extraType = 0;

    /**
     * 运动ID, 由Bundle传递
     */
    private int mSportId = 0;

    /**
     * 默认为当前城市ID
     */
    private int mCityId = 0;

    /**
     * 搜索场馆关键字
     */
    private String mConditions = "";

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        Venue mVenue = (Venue) item;
        // When extraType equals the choose-venue constant, the whole Venue object goes back to the
        // caller; otherwise only its ID is passed on to VenueDetailActivity.
        if (extraType == BaseActivity.EXTRA_TYPE_CHOOSE_VENUE) {
            ActivityScenes mScenes = QModelHelper.getActivityScenes(getActivity());
            mScenes.putExtra("extra_venue", mVenue);
            // The scenes object carrying "extra_venue" is set as the result data before the scene
            // finishes, so the caller receives RESULT_OK together with the venue.
            getActivity().setResult(Activity.RESULT_OK, mScenes);
            mScenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);

        } else {
            ActivityScenes mScenes = QModelHelper.getActivityScenes(getActivity(), VenueDetailActivity.class);
            mScenes.putExtra("extra_venue_id", mVenue.getID());
            mScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
        }
    }

    @Override
    public Class getType() {
        return Venue.class;
    }

    /**
     * Both pull directions send the same request and ignore the page argument; the page reaches
     * the server through getCurrentPage in onWriteStream.
     */
    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        NetworkRequester.getVenuesList(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
        NetworkRequester.getVenuesList(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mVenueAdapter = new RecommendVenueListAdapter(getActivity(), R.layout.yh_main_recommend_venue_layout);
        return mVenueAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        showDialog(R.string.yh_dialog_loading_tips);

        ResultEntity mResultEntity = new ResultEntity(response, getType());
        Basis mBasis = mResultEntity.getBasis();
        int status = mBasis.getStatus();
        // The raw cast holds because ResultEntity parses the data as the class returned by
        // getType, here Venue.
        List<Venue> mVenues = (List) mResultEntity.getData();

        // Status 1 loads the venues into the current page, and status 2 shows a toast and calls
        // notifyReductionPage; any other status leaves the list unchanged.
        switch (status) {
            case 1: {  // 收到场馆数据
                mVenueAdapter.refreshData(getCurrentPage(), mVenues, null);
                break;
            }

            case 2: {  // 没有数据
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_data_null);
                notifyReductionPage();
                break;
            }
        }

        // Reached after every status, so the loading dialog does not stay open.
        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection writable) throws JSONException, IllegalAccessException {
        SearchData mData = new SearchData();
        mData.setConditions(mConditions);
        mData.setIndex(getCurrentPage());

        // Numbers are turned into strings by concatenation, so sport id 3 and city id 21 give the
        // tag "3" and the cid "21"; the type is always "0".
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.TAGS, mSportId + "");
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.TYPE, 0 + "");
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.CID, mCityId + "");
        mData.setQueryString(QueryUtils.venueQueryStrings);
        RequestEntity mRequestEntity = new RequestEntity(mData);

        // The RequestEntity wrapping mData is serialized as a JSON object and written as the
        // request body.
        executor.doWrite(PojoUtils.toJSONString(mRequestEntity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, final OnResponseListener onResponseListener) {
        // The preference city id is the default; a fragment bundle replaces it below.
        mCityId = SharedPreferences.getInstance().obtainCityId();

        // Bundles are keyed by this fragment's class name. When a bundle exists, all three values
        // come from it, and Bundle.getInt gives 0 for a missing key. A bundle without
        // "extra_city_id" therefore sends city id 0, and one without "extra_type" keeps the
        // detail-screen behaviour.
        Bundle bundle = getFragmentBundles().get(getClass().getName());
        if (bundle != null) {
            extraType = bundle.getInt("extra_type");
            mSportId = bundle.getInt("sport_id");
            mCityId = bundle.getInt("extra_city_id");
        }

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        getNavigationLayout().setDisplayActionBarEnabled(false);
        // The first load starts here without waiting for a pull.
        NetworkRequester.getVenuesList(getActivity(), onResponseListener);

        // 添加搜索场馆事件
        TopMenu mSearchMenu = getActivityContext().getSearchMenu();
        // Each tap reads the search text again into mConditions, which onWriteStream sends as the
        // keyword. Empty text sends "".
        mSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                mConditions = getActivityContext().getSearchEdit().getText().toString(); // 重新设置关键字
                NetworkRequester.getVenuesList(getActivity(), getOnResponseListener());
            }
        });
    }
}
