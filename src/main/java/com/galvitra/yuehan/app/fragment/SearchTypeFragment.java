/*
 * Shows search results of one of four kinds in a pull-to-refresh list. The kind is an integer
 * stored under EXTRA_UC_TYPE in a bundle kept by FragmentBundles. onLoadRefreshListFragment()
 * saves the response listener and loading dialog in static fields and sends the first search. The
 * static search() later reuses those fields with a new keyword, so a fragment must have loaded
 * first. onWriteStream() builds each request body from city, keyword, kind and current page, and
 * onJSONResponse() parses the reply into the adapter that createListAdapter() made for the same
 * kind.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.activity.detail.GroupDetailActivity;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.galvitra.yuehan.app.activity.detail.VenueDetailActivity;
import com.galvitra.yuehan.app.adapter.ActivitiesListAdapter;
import com.galvitra.yuehan.app.adapter.RecommendGroupListAdapter;
import com.galvitra.yuehan.app.adapter.RecommendPartnerListAdapter;
import com.galvitra.yuehan.app.adapter.RecommendVenueListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Activities;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.IsFriendsResult;
import com.galvitra.yuehan.app.pojo.response.RecommendGroups;
import com.galvitra.yuehan.app.pojo.response.RecommendPartner;
import com.galvitra.yuehan.app.pojo.response.Venue;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.app.fragment.utils.FragmentBundles;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTypeFragment extends BasicRefreshListFragment {

    private RecommendVenueListAdapter mVenueAdapter;

    private RecommendGroupListAdapter mSportGroupAdapter;

    private RecommendPartnerListAdapter mPartnerAdapter;

    private ActivitiesListAdapter mActivitiesListAdapter;


    /**
     * Static, so a keyword set through search() is shared by every instance and stays in force for
     * later pull requests, which read it in onWriteStream(). It starts empty, so the first load
     * sends an empty keyword.
     */
    private static String mKeyWord = "";

    /**
     * Captured in onLoadRefreshListFragment(). search() is static and has no instance, so it sends
     * its request through this stored listener.
     */
    private static OnResponseListener mOnResponseListener;

    /**
     * Shown when a load or search starts and dismissed at the end of onJSONResponse().
     */
    private static LoadingDialogAsist mLoadingDialogAsist;


    /**
     * Holds the most recently clicked partner. Each request captures its own partner, so onWrite()
     * and onHandle() both read the id of the partner clicked for that request.
     */
    private RecommendPartner recommendPartner;


    /*=======================接口覆盖=====================================*/
    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {


        // Kinds are 1 partner, 2 group, 3 activity and 4 venue, the same mapping as getType() and
        // createListAdapter(). Any other value, including the 0 that getUCType() returns without a
        // bundle, makes the click do nothing.
        switch (getUCType()){
            case 1:
                recommendPartner = (RecommendPartner) item;
                final RecommendPartner clickedPartner = recommendPartner;
                // A partner's friendship status is needed before its detail screen opens, so the
                // screen is started from onHandle() only after the reply arrives. onWrite()
                // supplies the request body.
                NetworkRequester.isFriend(getActivity(), new AsyncURLConnJSONResponse() {
                    @Override
                    public void onHandle(JSONObject obj) throws JSONException, IllegalAccessException {
                        ResultEntity resultEntity = new ResultEntity(obj, IsFriendsResult.class);

                        Basis basis = resultEntity.getBasis();
                        // The reply status itself is passed on as the isFriend extra, so the
                        // detail screen gets whatever integer the server sent.
                        int status = basis.getStatus();

                        ActivityScenes partnerScene = QModelHelper.getActivityScenes(getActivity(), PartnerDetailActivity.class);
                        partnerScene.putExtra("user_id", clickedPartner.getId());
                        partnerScene.putExtra("isFriend", status);

                        partnerScene.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                    }

                    @Override
                    public void onFailure(HttpError error, Object source) {
                        // On failure no screen opens; the error's string form is shown as a short
                        // toast.
                        BasicActivity.ToastAsist.showShortHandleToast(getActivity(), String.valueOf(error));
                    }

                    @Override
                    public void onWrite(AbClientExecutor executor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                        // The body wraps only the partner id: id 42 gives a RequestEntity around
                        // RequestIntVal(42), turned into a JSON object string by PojoUtils.
                        RequestIntVal requestIntVal = new RequestIntVal(clickedPartner.getId());
                        RequestEntity requestEntity = new RequestEntity(requestIntVal);

                        executor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
                    }
                });

                break;

            case 2:
                // Group, activity and venue items open their detail screen at once with no extra
                // request. Each screen reads the id under its own extra key.
                RecommendGroups recommendGroups = (RecommendGroups) item;
                ActivityScenes activityScenes = QModelHelper.getActivityScenes(getActivity(), GroupDetailActivity.class);

                activityScenes.putExtra("extra_group_id", recommendGroups.getId());

                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);

                break;

            case 3:
                Activities activities = (Activities) item;
                activityScenes = QModelHelper.getActivityScenes(getActivity(), ActivitiesDetailActivity.class);

                activityScenes.putExtra("activities_key", activities.getId());

                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);

                break;

            case 4:
                 Venue venue = (Venue)item;
                 activityScenes = QModelHelper.getActivityScenes(getActivity(), VenueDetailActivity.class);

                activityScenes.putExtra("extra_venue_id", venue.getID());

                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);

                break;
        }
    }



    /*=========================接口覆盖=====================================*/

    @Override
    public Class getType() {
        // onJSONResponse() uses this class both to parse the reply and to choose which adapter
        // receives it. The result is null when the kind is not 1 to 4.
        Class targetCls = null;

        switch (getUCType()){
            case 1:
                targetCls = RecommendPartner.class;
                break;

            case 2:
                targetCls = RecommendGroups.class;
                break;

            case 3:
                targetCls = Activities.class;
                break;

            case 4:
                targetCls = Venue.class;
                break;
        }

        return targetCls;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        // Pull-down and pull-up send the same request; the page sent is taken from
        // getCurrentPage() in onWriteStream(). The currentPage parameter is not used.
        NetworkRequester.searchTo(getActivity(), onResponseListener);

    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        NetworkRequester.searchTo(getActivity(), onResponseListener);

    }

    @Override
    public ListAdapter createListAdapter() {
        // Only the adapter for the current kind is created and kept in its field. onJSONResponse()
        // then reaches the same field because getType() switches on the same kind.
        BasicListViewAdapter adapter = null;
        switch (getUCType()){
            case 1:
                mPartnerAdapter = new RecommendPartnerListAdapter(getActivity(), R.layout.yh_looking_for_partner_list_item);
                adapter = mPartnerAdapter;
                break;

            case 2:
                mSportGroupAdapter = new RecommendGroupListAdapter(getActivity(), R.layout.yh_looking_for_group_list_item);
                adapter = mSportGroupAdapter;
                break;

            case 3:
                mActivitiesListAdapter = new ActivitiesListAdapter(getActivity(), R.layout.yh_main_recommend_activities_layout);
                adapter = mActivitiesListAdapter;
                break;

            case 4:
                mVenueAdapter = new RecommendVenueListAdapter(getActivity(), R.layout.yh_main_recommend_venue_layout);
                adapter = mVenueAdapter;
                break;

        }

        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        Class targetCls = getType();

        // ResultEntity splits the reply into a basis, which holds the status, and a data list of
        // targetCls elements.
        ResultEntity resultEntity = new ResultEntity(response, targetCls);

        Basis basis = resultEntity.getBasis();

        int status = basis.getStatus();


        // Only status 1 changes the list. Any other status leaves the shown items as they were,
        // but the dialog below is still dismissed.
        switch (status){
            case 1:
                if (targetCls == RecommendPartner.class){
                    List<RecommendPartner> partners = (List<RecommendPartner>) resultEntity.getData();

                    // refreshData() gets the current page along with the items. If the adapter
                    // reports the page as empty, onEmpty() calls notifyReductionPage() on the base
                    // fragment.
                    mPartnerAdapter.refreshData(getCurrentPage(), partners, new BasicListViewAdapter.SimpleRefreshDataCallback<RecommendPartner>() {
                        @Override
                        public void onEmpty() {
                           notifyReductionPage();
                        }
                    });

                }else if (targetCls == RecommendGroups.class){

                    List<RecommendGroups> groups = (List<RecommendGroups>) resultEntity.getData();

                    mSportGroupAdapter.refreshData(getCurrentPage(), groups ,new BasicListViewAdapter.SimpleRefreshDataCallback<RecommendGroups>() {
                                @Override
                                public void onEmpty() {
                                    notifyReductionPage();
                                }
                            }
                    );

                }else if (targetCls == Activities.class){

                    List<Activities> activities = (List<Activities>) resultEntity.getData();

                    mActivitiesListAdapter.refreshData(getCurrentPage(), activities, new BasicListViewAdapter.SimpleRefreshDataCallback<Activities>() {
                        @Override
                        public void onEmpty() {
                            notifyReductionPage();
                        }
                    });

                }else if (targetCls == Venue.class){

                    List<Venue> venue = (List<Venue>) resultEntity.getData();

                    mVenueAdapter.refreshData(getCurrentPage(), venue,
                            new BasicListViewAdapter.SimpleRefreshDataCallback<Venue>() {
                                @Override
                                public void onEmpty() {
                                    notifyReductionPage();
                                }
                            }
                    );

                }
                break;
        }

        // Runs after parsing whatever the status, closing the dialog opened by
        // onLoadRefreshListFragment() or search().
        mLoadingDialogAsist.dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        // Called while a searchTo() request writes its body. The filters go as name/value pairs
        // next to the page index.
        SearchData searchData = new SearchData();

        RequestEntity requestEntity = new RequestEntity(searchData);

        List<QueryStringData> queryStringDataList = new ArrayList<>();

        int cityId = SharedPreferences.getInstance().obtainCityId();

        // Every value is sent as a string: city id 12 becomes "12" and kind 3 becomes "3". The
        // keyword goes as stored, empty until search() sets one.
        queryStringDataList.add(new QueryStringData(QueryUtils.Tag.CITY_ID.obtain(), ""+(cityId)));
        queryStringDataList.add(new QueryStringData(QueryUtils.Tag.SEARCH_NAME.obtain(), mKeyWord));
        queryStringDataList.add(new QueryStringData(QueryUtils.Tag.UC_TYPE.obtain(), "" + getUCType()));

        // The page comes from the base fragment's current page, so pull-down and pull-up requests
        // differ only in this value.
        searchData.setIndex(getCurrentPage());
        searchData.setQueryString(queryStringDataList);

        executor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));

    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // BOTH enables refreshing by pulling down and loading more by pulling up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Saved in static fields so the static search() can reuse them. They are overwritten each
        // time a fragment of this class loads.
        mOnResponseListener = onResponseListener;
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(getActivity());
        NavigationLayout navigationLayout = getNavigationLayout();

        ActionBar actionBar = navigationLayout.getActionBar();

        actionBar.setDisplayHomeAsTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // The action bar is hidden and the tab bar shown while this list is displayed.
        navigationLayout.setDisplayActionBarEnabled(false);
        navigationLayout.setDisplayTabBarEnabled(true);

        // Shows the dialog before the first search; onJSONResponse() dismisses it when the reply
        // is parsed.
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.searchTo(getActivity(), mOnResponseListener);
    }

    protected int getUCType(){
        // The bundle is looked up by the runtime class name, so all instances of the same class
        // read the same kind.
        Bundle bundle = FragmentBundles.getInstance().get(getClass().getName());
        int ucType = 0;

        // Without a bundle the kind stays 0, which none of the kind switches handle.
        if (bundle != null){
            ucType = bundle.getInt(SearchTypeFragment.EXTRA_UC_TYPE);
        }

        return ucType;
    }



    public static final int SEARCH_ORDER_FRAGMENT = 0;

    public static final int SEARCH_ORDER_ACTIVITY = 1;

    public static final String EXTRA_ORDER = "search_order";

    public static final String EXTRA_UC_TYPE = "search_uc_type";

    /**
     * Runs a new search with a keyword supplied from outside. It relies on the static listener and
     * dialog that onLoadRefreshListFragment() set.
     */
    public static void search(Context context, String keyWord){

        // The keyword must be stored before searchTo(), because onWriteStream() reads it when the
        // body is written.
        mKeyWord = keyWord;
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_search_tips);
        // Uses the caller's context with the listener stored from the loaded fragment, so the
        // reply goes to that fragment's listener.
        NetworkRequester.searchTo(context, mOnResponseListener);
    }


}
