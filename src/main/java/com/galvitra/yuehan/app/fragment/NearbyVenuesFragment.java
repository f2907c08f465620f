/*
 * Lists nearby venues in a pull-to-refresh list, serving both for browsing and for picking a
 * venue. newInstance saves the mode in the shared FragmentBundles store under this class's name.
 * onLoadLookingForFragment reads it back, together with an optional sport id and city id, before
 * the first request. Each request's body comes from onWriteStream, which sends the search text,
 * page index and venue query tags. Replies fill the adapter by status. A tapped venue is either
 * returned to the calling screen with RESULT_OK, when opened in choose mode, or opened in its
 * detail screen.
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
import com.galvitra.yuehan.app.adapter.NearbyVenueListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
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

public class NearbyVenuesFragment extends LookingForFragment {

    private NearbyVenueListAdapter mVenueAdapter;
    private String mConditions = "";
    /**
     * Compared with BaseActivity.EXTRA_TYPE_CHOOSE_VENUE on item click to choose between returning
     * the venue and opening its detail.
     */
    private int extraType = 0;

    /**
     * Sent as the TAGS value. It is 0 when the bundle is absent or has no "sport_id", so the
     * request then carries "0".
     */
    private int mSportId = 0;
    /**
     * Starts as the stored city id and is replaced by "extra_city_id" only if the bundle carries
     * that key.
     */
    private int mCityId = 0;

    /**
     * The bundle goes into the FragmentBundles singleton keyed by class name rather than into the
     * fragment's arguments. It holds only "extra_type", so the sport and city keys read at load
     * time fall back to their defaults for a bundle made here.
     */
    public static NearbyVenuesFragment newInstance(int type) {
        NearbyVenuesFragment f = new NearbyVenuesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        FragmentBundles.getInstance().put(NearbyVenuesFragment.class.getName(), bundle);
        return f;
    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {

        // Bundle.getInt yields 0 for missing keys. For example, a bundle from newInstance(t) gives
        // extraType t and mSportId 0. mCityId keeps the stored id because that id is passed as the
        // default.
        Bundle bundle = getFragmentBundles().get(getClass().getName());
        mCityId = SharedPreferences.getInstance().obtainCityId();
        if(bundle != null) {
            extraType = bundle.getInt("extra_type");
            mSportId = bundle.getInt("sport_id");
            mCityId = bundle.getInt("extra_city_id", mCityId);
        }

        TopMenu mSearchMenu = getActivityContext().getSearchMenu();

        mSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                mConditions = getActivityContext().getSearchEdit().getText().toString();
                NetworkRequester.getNearbyVenueList(getActivity() , getOnResponseListener());
            }
        });

        getNavigationLayout().setDisplayActionBarEnabled(false);
        // The first request is sent without a loading dialog.
        NetworkRequester.getNearbyVenueList(getActivity(), onResponseListener);
    }

    @Override
    public Class getType() {
        // Tells ResultEntity to parse each list element of a reply as a Venue.
        return Venue.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getNearbyVenueList(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getNearbyVenueList(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mVenueAdapter = new NearbyVenueListAdapter(getActivity(), R.layout.yh_main_recommend_venue_layout);
        return mVenueAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        // Shows the loading dialog on reply; it is dismissed at the end of this method for every
        // status.
        showDialog(R.string.yh_dialog_loading_tips);

        ResultEntity resultEntity = new ResultEntity(data, getType());
        Basis basis = resultEntity.getBasis();
        List<Venue> venues;
        int status = basis.getStatus();
        String msg = basis.getMsg();
        // Cast before the switch, but only status 1 uses the list.
        venues = (List<Venue>) resultEntity.getData();
        // Status 0 toasts the server message, 1 loads venues at the current page, and 2 toasts the
        // empty-data notice and calls notifyReductionPage; other statuses only close the dialog.
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;
            case 1:
                mVenueAdapter.refreshData(getCurrentPage(), venues, null);

                break;
            case 2:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_data_null);
                notifyReductionPage();
                break;
            default:
                break;
        }

        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection writable) throws JSONException, IllegalAccessException {

        SearchData data = new SearchData();
        data.setConditions(mConditions);
        data.setIndex(getCurrentPage());

        // TAGS carries the sport id as text, for example 0 becomes "0". Distance is a fixed
        // "10000". CID uses mCityId, so a city passed in the bundle takes precedence over the
        // stored one.
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.TAGS, "" +mSportId);
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.LNG, SharedPreferences.getInstance().obtainLongitude());
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.LAT, SharedPreferences.getInstance().obtainLatitude());
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.DISTANCE, "10000");
        QueryUtils.addQueryData(QueryUtils.QueryType.VENUE, QueryUtils.Tag.CID, ""+mCityId);

        // The query string is the static QueryUtils.venueQueryStrings filled by the calls above.
        data.setQueryString(QueryUtils.venueQueryStrings);

        RequestEntity entity = new RequestEntity(data);

        executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QueryUtils.recycle();
    }



    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {

        Venue venue = (Venue) item;
        // Opened to pick a venue: hand the selection back to the caller
        if(extraType == BaseActivity.EXTRA_TYPE_CHOOSE_VENUE) {

            // The ActivityScenes is passed to setResult as the result intent, so the full Venue
            // travels back under "extra_venue" before sceneToFinish closes this screen.
            ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity());
            scenes.putExtra("extra_venue", venue);
            getActivity().setResult(Activity.RESULT_OK, scenes);
            scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        } else {

            // Browsing mode passes only the venue id to VenueDetailActivity.
            ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), VenueDetailActivity.class);
            scenes.putExtra("extra_venue_id", venue.getID());
            scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
        }
    }
}
