/*
 * Shows a pull-to-refresh list of activities for the current city, topped by a header with an
 * auto-scrolling banner and five category shortcuts. onFragmentCreatedView builds the header and
 * posts a refresh, and doBackgroundLoad then runs getActivities, whose response comes back to
 * onJSONResponse. onJSONResponse caches the raw JSON and fills both the list adapter and the
 * banner pager; doLoadCache replays that cached JSON through the same path. cityId and cityName
 * are read from SharedPreferences in initToolbar or set from a picked city, and setSpinnerText
 * triggers a reload. The host activity must implement the listener interface, which onAttach
 * checks.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.widget.autoscrollviewpager.AutoScrollViewPager;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.Activity.ActivitiesSearchActivity;
import com.galvitra.yuehan.app.Activity.ActivitiesSportsActivity;
import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.PublishActivitiesActivity;
import com.galvitra.yuehan.app.adapter.ActivityAdapter;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.ImageViewPagerAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.ActivityResult;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activities that contain this fragment must implement the
 * {@link ActivitiesFragment.OnActivitiesFragmentInteractionListener} interface to handle interaction events. Use the
 * {@link ActivitiesFragment#newInstance} factory method to create an instance of this fragment.
 */
public class ActivitiesFragment extends BaseRefreshListFragment implements View.OnClickListener {
    private static final String ARG_TITLE = "title";

    private String title;
    private Toolbar toolbar;
    private TextView spinner;
    private String lat;
    private String lng;
    /**
     * Request codes for activities started from this fragment; the city picker and the publish
     * screen are both started with REQUEST_CITY_CODE.
     */
    public static final int REQUEST_PUBLISH = 9999;
    /**
     * Category id sent as "STID" to the sports and search screens; it stays 0 until a category
     * shortcut in the header is tapped.
     */
    private int type = 0;

    private ImageViewPagerAdapter pagerAdapter;
    private AutoScrollViewPager viewPager;
    /**
     * Banner entries from the latest response, kept in the same order as the URLs given to
     * pagerAdapter, so a pager position indexes straight into this list.
     */
    private List<ActivityResult.Banner> headerDatas;
    private TextView tvRun;
    private TextView tvBadminton;
    private TextView tvBasketBall;
    private TextView tvOutdoor;
    private TextView tvOther;
    public static final int REQUEST_CITY_CODE = 0x3CB;
    public int cityId;
    private List<ActivityResult.Data> sports;
    private OnActivitiesFragmentInteractionListener mListener;
    private ActivityAdapter adapter;
    public String cityName;

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @param title Parameter 1.
     * @return A new instance of fragment ActivitiesFragment.
     */
    public static ActivitiesFragment newInstance(String title) {
        ActivitiesFragment fragment = new ActivitiesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    private List<CityResult.Data> cityDatas;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        // The host is checked here, so a host that lacks the listener interface fails as soon as
        // it attaches rather than later on a null listener.
        if (context instanceof OnActivitiesFragmentInteractionListener) {
            mListener = (OnActivitiesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar belongs to the host activity and other screens share it, so its title,
        // spinner and city state are set up again each time this fragment is shown.
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful city-picker result is handled; with RESULT_OK the intent is expected
        // to carry a serialized city under "extra_city".
        if (requestCode == REQUEST_CITY_CODE && resultCode == Activity.RESULT_OK) {
            CityResult.Data city = (CityResult.Data) data
                .getSerializableExtra("extra_city");
            cityId = city.getId();
            cityName = city.getName();
            // Updating the spinner also starts a reload, so the list switches to the new cityId.
            setSpinnerText(city.getName());
        }
    }

    private void initToolbar() {
        ((HomeActivity) getActivity()).showToolbar();
        toolbar = ((HomeActivity) getActivity()).getToolbar();
        ((HomeActivity) getActivity()).setHomeAsUpEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("活动");

        spinner = (TextView) toolbar.findViewById(R.id.spinner_toolbar);
        spinner.setVisibility(View.VISIBLE);
        // The city picker is started from the host activity, not from the fragment.
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                getActivity().startActivityForResult(intent, REQUEST_CITY_CODE);
            }
        });

        // Each call replaces cityId and cityName with the stored values, so whatever was set
        // earlier is overwritten when the fragment is shown again.
        String curCity = SharedPreferences.getInstance().obtainCityName();
        cityId = SharedPreferences.getInstance().obtainCityId();
        cityName = SharedPreferences.getInstance().obtainCityName();

        lat = SharedPreferences.getInstance().obtainLatitude();
        lng = SharedPreferences.getInstance().obtainLongitude();

        setSpinnerText(curCity);
    }

    /**
     * Puts the city name on the toolbar spinner and starts a reload; for example "X" becomes "X市",
     * while a name that already contains 市 is shown unchanged.
     */
    public void setSpinnerText(String text) {
        if (text.contains("市")) {
            spinner.setText(text);
        } else {
            spinner.setText(text + "市");
        }

        // Posting to the refresh layout runs the spinner and the load after the current UI work is
        // done, through the same doBackgroundLoad path a pull-to-refresh uses.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                doBackgroundLoad(getCurrentPage());
            }
        });
    }

    public ActivitiesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
        cityDatas = new ArrayList<>();
        initToolbar();
        lat = SharedPreferences.getInstance().obtainLatitude();
        lng = SharedPreferences.getInstance().obtainLongitude();

        // More pages are not loaded on their own when the list reaches the end.
        getLoadMoreContainer().setAutoLoadMore(false);
        // A transparent divider with a height of 10 converted by Dimens leaves an empty gap
        // between cards instead of a visible line.
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        int dividerHeight = Dimens.getInstance().toPixel(10);
        mListView.setDividerHeight(dividerHeight);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        // The header holds the banner pager and the category shortcuts, and it scrolls with the
        // list.
        View headerView = LayoutInflater.from(getActivity())
            .inflate(R.layout.header_fragment_activity, null);

        viewPager = (AutoScrollViewPager) headerView
            .findViewById(R.id.header_activity_auto_scroll);
        headerDatas = new ArrayList<>();
        // The pager adapter starts without data; URLs are only passed to it from onJSONResponse.
        pagerAdapter = new ImageViewPagerAdapter(getActivity(), null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCycle(true);
        viewPager.setStopScrollWhenTouch(true);
        // Pages advance every 2000 ms, wrap from last to first, and stop while the user touches
        // the pager.
        viewPager.setInterval(2000);
        viewPager.startAutoScroll();
        pagerAdapter.setOnPageItemClickListener(new ImageViewPagerAdapter.OnPageItemClickListener() {
            @Override
            public void onPageItemclicked(View v, int position) {
                Intent intent = new Intent(getActivity(), ActivitiesInfoActivity.class);
                // The position is used directly on headerDatas, which works because onJSONResponse
                // adds exactly one URL per banner.
                intent.putExtra("activityId", headerDatas.get(position).getId());
                startActivity(intent);
            }
        });

        tvRun = (TextView) headerView.findViewById(R.id.tv_header_activity_run);
        tvBadminton = (TextView) headerView.findViewById(R.id.tv_header_activity_badminton);
        tvBasketBall = (TextView) headerView.findViewById(R.id.tv_header_activity_basketball);
        tvOutdoor = (TextView) headerView.findViewById(R.id.tv_header_activity_outdoor);
        tvOther = (TextView) headerView.findViewById(R.id.tv_header_activity_other);

        tvRun.setOnClickListener(this);
        tvBadminton.setOnClickListener(this);
        tvBasketBall.setOnClickListener(this);
        tvOutdoor.setOnClickListener(this);
        tvOther.setOnClickListener(this);

        // With isSelectable false, tapping the header never reaches the list's item-click
        // handling.
        mListView.addHeaderView(headerView, null, false);

        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                doBackgroundLoad(getCurrentPage());
            }
        });
    }

    @Override
    public void doBackgroundLoad(int page) {
        getActivities();
    }

    @Override
    public void doLoadCache() {
        try {
            String strJson = SharedPreferences.getInstance().getCache(
                "http://api.app.example/447");
            if (!TextUtils.isEmpty(strJson)) {
                onJSONResponse(new JSONObject(strJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CommonAdapter createListAdapter() {
        // sports may still be null here; rows are supplied later through adapter.dataChanged.
        adapter = new ActivityAdapter(getActivity(), sports, R.layout.item_fragment_activity);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject response) {
        // The response is cached before its status is checked, so error responses are stored too
        // and doLoadCache will replay them.
        SharedPreferences.getInstance().cacheResponse("http://api.app.example/447",
            response.toString());
        ActivityResult result = GsonParser.getInstance().parse(response, ActivityResult.class);
        Basis basis = result.getBasis();
        // Status 0 is reported as an error and status 1 updates the screen; any other status is
        // ignored.
        switch (basis.getStatus()) {
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // An empty or missing sports list leaves the rows already shown in place.
                if (!ListUtils.isEmpty(result.getSports())) {
                    sports = result.getSports();
                    adapter.dataChanged(getCurrentPage(), sports);
                }

                if (!ListUtils.isEmpty(result.getBanner())) {
                    headerDatas = result.getBanner();
                    // Exactly one URL is added per banner, even a null or empty one, so urls stays
                    // aligned with headerDatas; for example "a.jpg,b.jpg" gives "a.jpg" and
                    // "c.jpg" stays "c.jpg".
                    List<String> urls = new ArrayList<>();
                    for (ActivityResult.Banner banner : headerDatas) {
                        String imgUrl = banner.getImages();

                        // several images are comma-separated; only the first is shown
                        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(",")) {
                            urls.add(imgUrl.split(",")[0]);
                        } else {
                            urls.add(imgUrl);
                        }
                    }
                    pagerAdapter.dataChanged(urls);
                }
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivitiesInfoActivity.class);
        // The item is looked up through the list's own adapter, which accounts for the header row,
        // so the position matches the tapped activity.
        intent.putExtra("activityId",
            ((ActivityResult.Data) parent.getAdapter().getItem(position)).getId());
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
        // mListener is null after onDetach, so nothing is sent once the fragment has left its
        // host.
        if (mListener != null) {
            mListener.onActivitiesFragmentInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each shortcut to a category id: run 4, badminton 3, basketball 2, outdoor 22, other
        // 24; the chosen type is kept for the search screen as well.
        switch (v.getId()) {
            case R.id.tv_header_activity_run:
                type = 4;
                break;
            case R.id.tv_header_activity_badminton:
                type = 3;
                break;
            case R.id.tv_header_activity_basketball:
                type = 2;
                break;
            case R.id.tv_header_activity_outdoor:
                type = 22;
                break;
            case R.id.tv_header_activity_other:
                type = 24;
                break;
        }
        Intent intent = new Intent(getActivity(), ActivitiesSportsActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("STID", type);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first replaces any items already in the shared toolbar menu, so repeated calls
        // do not stack duplicate actions.
        menu.clear();
        inflater.inflate(R.menu.fragment_activity_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_activity_location:
                // Publishing only opens when HomeActivity's login check passes; it receives the
                // current city and a fixed type string.
                if (((HomeActivity) getActivity()).isLoginVerify()) {
                    Intent intent = new Intent(getActivity(), PublishActivitiesActivity.class);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("type", "羽毛球");
                    getActivity().startActivityForResult(intent,REQUEST_CITY_CODE);
                }

                break;

            case R.id.action_activity_search:

                // Search gets the current city and the last category type, which is 0 if no
                // shortcut has been tapped.
                Intent intent = new Intent(getActivity(), ActivitiesSearchActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("STID", type);

                startActivity(intent);

                break;
        }
        // Both actions fall through to the superclass result, so the method does not report on its
        // own that it handled the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends one page (size 20, orderBy 1, no conditions) of activities for cityId as a POST; the
     * response and errors come back to this fragment's callbacks.
     */
    public void getActivities() {
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        data.setOrderBy(1);
        data.setSize(20);
        data.setConditions("");
        // The city id is registered with QueryStringUtils before its shared activities query
        // string is read on the next line.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_ACTIVITIES,
            QueryStringUtils.Tag.CITY_ID, String.valueOf(cityId));
        data.setQueryString(QueryStringUtils.getActivities);

        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        request.setUIDataListener(this);
        request.sendPostRequest("http://api.app.example/447",
            PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * This interface must be implemented by activities that contain this fragment to allow an
     * interaction in this fragment to be communicated to the activity and potentially other
     * fragments contained in that activity.
     * <p/>
     * See the Android Training lesson <a href= "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnActivitiesFragmentInteractionListener {
        void onActivitiesFragmentInteraction(Uri uri);
    }
}
