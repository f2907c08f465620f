/*
 * Shows a paged list of sports activities for one city, filtered by a sport-type spinner and a
 * time spinner and ordered by an options-menu choice. The filter state is kept in the fields
 * cityId, STID, time and OrderBy. Spinner changes, the three menu items, pulls and load-more all
 * call getSports, which combines that state with getCurrentPage() into a request passed to
 * initData. onJSONResponse replaces the adapter's rows when the current page is 1 and appends them
 * otherwise. Query parameters go through the static QueryStringUtils store, which onDestroy
 * recycles.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.SportsAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CommonSport;
import com.galvitra.yuehan.app.pojo.response.SportsResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesSportsActivity extends BaseRefreshActivity {

    private AppCompatSpinner spinerSport, spinnerTime;
    /**
     * Index i of this array pairs with the STID value at case i of the listener's switch: 0, 2, 3,
     * 4, 22, 24.
     */
    private final static String[] SPORTS_ITEMS = {"全部项目", "篮球", "羽毛球", "跑步", "户外", "其他"};
    /**
     * Positions 0 to 3 pair with the codes "all", "jt", "mt" and "bzm", which the time listener
     * stores in the field time.
     */
    private final static String[] TIME_ITEMS = {"全部时间", "今天", "明天", "本周末"};
    /**
     * Sent as the TIME query value; "all" matches the spinner's first item, which is shown before
     * any selection is made.
     */
    private String time = "all";

    /**
     * Read from the intent extra "cityId", or -1 when the extra is absent, and sent as CITY_ID.
     */
    private int cityId;
    /**
     * Read from the intent extra "STID" with a default of 2, which selects spinner position 1;
     * spinner selections overwrite it.
     */
    private int STID;
    /**
     * Sort order sent in SearchData; it starts at 0 and the menu sets it to 2, 0 or 1.
     */
    private int OrderBy = 0;
    /**
     * The adapter is built on this list; onJSONResponse later points the field at the latest page
     * only.
     */
    private List<CommonSport> datas;
    private SportsAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static query data that getSports fills; the call comes after
        // super.onDestroy().
        QueryStringUtils.recycle();
    }

    @Override
    public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
        // The intent is read here, before the header and spinners are built, so the STID switch
        // below sees the incoming value.
        cityId = getIntent().getIntExtra("cityId", -1);
        STID = getIntent().getIntExtra("STID", 2);
        setupToolbar();
        datas = new ArrayList<>();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.translate)));// 设置Item的分隔线颜色为透明色
        int dividerHeight = Dimens.getInstance().toPixel(10);// 设置Item的分隔线的高度为toPixel(10)
        mListView.setDividerHeight(dividerHeight);

        /**
         * Header
         */
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_activity_sports, null);
        /**
         * 运动项目
         */
        spinerSport = (AppCompatSpinner) headerView.findViewById(R.id.spinner_sport);
        ArrayAdapter<String> sportAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, SPORTS_ITEMS);
        sportAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinerSport.setAdapter(sportAdapter);
        // Maps the incoming STID to a spinner position, e.g. 22 selects position 4. A value
        // outside these six cases leaves the spinner on its first item, and STID keeps the
        // unmatched value.
        switch (STID) {
            case 0:
                spinerSport.setSelection(0);
                break;
            case 2:
                spinerSport.setSelection(1);
                break;
            case 3:
                spinerSport.setSelection(2);
                break;
            case 4:
                spinerSport.setSelection(3);
                break;
            case 22:
                spinerSport.setSelection(4);
                break;
            case 24:
                spinerSport.setSelection(5);
                break;
        }
        spinerSport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reverse of the mapping above: position 3 gives STID 4, and position 5 gives 24.
                switch (position) {
                    case 0:
                        STID = 0;
                        break;
                    case 1:
                        STID = 2;
                        break;
                    case 2:
                        STID = 3;
                        break;
                    case 3:
                        STID = 4;
                        break;
                    case 4:
                        STID = 22;
                        break;
                    case 5:
                        STID = 24;
                        break;
                }

                // Posted to the refresh layout's queue. notifyRefreshPage runs before getSports,
                // which reads getCurrentPage() as the request index.
                getRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshing(true);
                        notifyRefreshPage();
                        getSports();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /**
         * 时间
         */
        spinnerTime = (AppCompatSpinner) headerView.findViewById(R.id.spinner_time);
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, TIME_ITEMS);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTime.setAdapter(timeAdapter);
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position becomes the time code. Position 2, for example, gives "mt", which
                // getSports then sends as the TIME parameter.
                switch (position) {
                    case 0:
                        time = "all";
                        break;
                    case 1:
                        time = "jt";
                        break;
                    case 2:
                        time = "mt";
                        break;
                    case 3:
                        time = "bzm";
                        break;
                }
                // Same reload sequence as the sport spinner: show the spinner indicator, call
                // notifyRefreshPage, then request.
                getRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshing(true);
                        notifyRefreshPage();
                        getSports();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
        // The header holding both spinners goes into the layout from getLayoutHeader(), not into
        // mListView.
        getLayoutHeader().addView(headerView);

        // First load when the list is set up. Unlike the spinner and menu reloads, it does not
        // call notifyRefreshPage.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                getSports();
            }
        });
    }

    @Override
    protected ListAdapter createAdapter() {
        // Wraps the datas list created in onPreLoadRefreshList; if this ran before that method,
        // the adapter would be given null.
        adapter = new SportsAdapter(this, datas, R.layout.item_fragment_activity);
        return adapter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        // The title stays fixed whatever STID the activity was opened with.
        setCenterTitle("全部项目");
        setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownRefresh(int page) {
        // The page argument is unused; getSports reads getCurrentPage() itself.
        getSports();
    }

    @Override
    public void onPullUpToRefresh(int page) {
        // Like a pull-down, loading more defers to getSports and getCurrentPage().
        getSports();
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        SportsResult result = GsonParser.getInstance().parse(response, SportsResult.class);

        Basis basis = result.getBasis();
        // Status 0 reports the server message through onErrorHappened. Status 1 updates the list.
        // Any other status leaves the list unchanged.
        switch (basis.getStatus()) {
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // An empty or missing later page leaves the list as it was, so scrolling past the
                // end adds nothing; an empty first page clears it.
                if (!ListUtils.isEmpty(result.getData())) {
                    // From here datas holds only this page, not every row the adapter shows.
                    datas = result.getData();
                    if (getCurrentPage() == 1)
                        adapter.refreshDatas(datas);
                    else
                        adapter.loadMoreDatas(datas);
                } else if (getCurrentPage() == 1) {
                    adapter.dataChanged(1, new ArrayList<CommonSport>());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Nothing is started when the adapter is missing or the item at the position is null.
        Intent intent = new Intent(this, ActivitiesInfoActivity.class);
        if (parent != null && parent.getAdapter() != null) {
            // The cast assumes every item the parent's adapter returns is a CommonSport.
            CommonSport data = (CommonSport) parent.getAdapter().getItem(position);
            if (data != null) {
                intent.putExtra("activityId", data.getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
        // Every load path ends in getSports, so the request always reflects the current field
        // values.
        getSports();
    }

    public void getSports() {
        // Example: on page 2, after "sort by comment" and the badminton item, the request carries
        // index 2, orderBy 1, size 10, STID 3 and the current time code.
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        data.setOrderBy(OrderBy);
        data.setSize(10);
        data.setConditions("");
        /**
         * 查询参数
         */
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_SPORTS, QueryStringUtils.Tag.CITY_ID, String.valueOf(cityId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_SPORTS, QueryStringUtils.Tag.STID, String.valueOf(STID));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_SPORTS, QueryStringUtils.Tag.TIME, time);

        // Read after the three addQueryData calls, so the query string includes the current city,
        // sport and time.
        data.setQueryString(QueryStringUtils.getSports);

        RequestEntity entity = new RequestEntity(data);
        // The SearchData is wrapped in a RequestEntity and serialized as a JSON object for the
        // POST body.
        initData("http://api.sports.example/449", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_sport_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回一个MenuItem接口，通过getItemId()方法来获得我们所点击的选项
        switch (item.getItemId()) {
            case R.id.action_sports_location:
                // Each sort item sets OrderBy and then reloads from the first page through
                // refreshData.
                OrderBy = 2;
                refreshData();
                break;
            case R.id.action_sports_publish:
                OrderBy = 0;
                refreshData();
                break;
            case R.id.action_sports_comment:
                OrderBy = 1;
                refreshData();
                break;
        }
        // Returns the superclass result even for the three handled items.
        return super.onOptionsItemSelected(item);
    }

    private void refreshData() {
        // Same sequence as the spinner listeners: indicator on, notifyRefreshPage, then getSports.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                notifyRefreshPage();
                getSports();
            }
        });
    }

}
