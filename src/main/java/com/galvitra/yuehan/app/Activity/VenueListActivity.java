/*
 * Shows a paged list of venues, with a header of three spinners for city, sport and sort order.
 * Each spinner selection stores cityId, sportId or sortId and posts a refresh on the base class's
 * refresh layout. initData turns the current page and those fields into a SearchData request and
 * hands it to the base class, and onJSONResponse fills the adapter from the reply. The city list
 * is read from a preference cache under "simeple_city"; when that is empty it is fetched by POST,
 * and a non-empty result is cached. Query entries are written into the static QueryStringUtils
 * under VENUE_LIST and read back through QueryStringUtils.venuesList, the same state
 * VenueSearchActivity uses.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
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
import com.galvitra.quickmodel.utils.PreferencesUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.VenueListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.app.pojo.response.VenueListResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：场馆列表页
 * 功能：
 * 自定义列表：自定义头部
 */
public class VenueListActivity extends BaseRefreshActivity {

    /**
     * Data source for the adapter, created empty in onPreLoadRefreshList; onJSONResponse later
     * points it at the last received page.
     */
    private List<VenueListResult.Data> datas;
    private VenueListAdapter adapter;

    /**
     * Labels in spinner order; the sport listener maps positions 0 to 5 to sportId 0, 2, 3, 4, 22
     * and 24.
     */
    private final static String[] SPORTS_ITEMS = new String[]{"全部项目","篮球","羽毛球","跑步","户外","其他"};
    /**
     * Positions 0 to 2 map to sortId 1 to 3 in the sort listener, so the first item is sent as
     * order 1.
     */
    private final static String[] SORT_ITEMS = new String[]{"离我最近","资费最低","设施最全"};
    private AppCompatSpinner spinnerCity;
    private AppCompatSpinner spinerSport;
    private AppCompatSpinner spinnerSort;
    /**
     * Backs the city spinner: a spinner position is used directly as an index into this list.
     */
    private List<CityResult.Data> cityDatas;
    /**
     * Coordinates of the selected city; initData sends them only when sortId is 1.
     */
    private String lat,lng;
    /**
     * Sent as the CID query entry; it is set once the city list is ready.
     */
    private int cityId;
    /**
     * Sent as the TAGS query entry; 0 stands for the first item, "全部项目".
     */
    private int sportId;
    /**
     * Sent both as the order-by value and as the switch for adding coordinates in initData.
     */
    private int sortId;

    @Override
    protected ListAdapter createAdapter() {
        // Kept in a field so onJSONResponse can replace or append rows.
        adapter = new VenueListAdapter(this,datas,R.layout.item_venue_list);
        return adapter;
    }

    @Override
    public void initData() {
        String url = "http://api.venues.example/613";
        SearchData data = new SearchData();
        // The page index comes from the base class, with a fixed page size of 20.
        data.setIndex(getCurrentPage());
        data.setOrderBy(sortId);
        data.setSize(20);
        data.setConditions("");

        // Entries are written on each call with the current field values, then read back as one
        // string through venuesList below.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.CID,String.valueOf(cityId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.TAGS,String.valueOf(sportId));



        // With sortId 1 (first sort item) the selected city's coordinates and a distance of
        // "10000" are sent; any other sort writes empty strings to the same three tags.
        if(sortId ==1 ){
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.VENUE_LAT,lat);
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.VENUE_LNG,lng);
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.VENUE_DISTANCE, "10000");
        }else {
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.VENUE_LAT,"");
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.VENUE_LNG,"");
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.VENUE_DISTANCE, "");
        }


        data.setQueryString(QueryStringUtils.venuesList);
        RequestEntity entity = new RequestEntity(data);
        // Passes the URL and the JSON body to the base class's two-argument initData, which sends
        // the request.
        initData(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("场馆");
        setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
        setupToolbar();
        //adapter数据源
        datas = new ArrayList<>();
        //取消listview默认的分割线
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.translate)));

        //使用自定义的分割线
        int dividerHeight = Dimens.getInstance().toPixel(10);
        mListView.setDividerHeight(dividerHeight);

        //添加自定义头部
        View view = LayoutInflater.from(this).inflate(R.layout.header_activity_venue_list,null);
        spinnerCity = ((AppCompatSpinner)view.findViewById(R.id.spinner_city));
        cityDatas = new ArrayList<>();
        String cacheSimpleCity = PreferencesUtils.getPreferences(this).getString("simeple_city","");
        if(!TextUtils.isEmpty(cacheSimpleCity)){
            CityResult result = GsonParser.getInstance().parse(cacheSimpleCity, CityResult.class);
            // Only a non-empty list is cached, so setupCitySpinner has an entry 0 to read.
            cityDatas = result.getData();
            setupCitySpinner();
        }else{
            //获取城市列表
            JsonVolleyHelper request = new JsonVolleyHelper(this);
            request.setUIDataListener(new UIDataListener() {
                @Override
                public void onDataChanged(JSONObject response) {
                    CityResult result = GsonParser.getInstance().parse(response, CityResult.class);
                    Basis basis = result.getBasis();

                    // Status 0 goes to this listener's own onErrorHappened, whose body is empty;
                    // statuses other than 0 and 1 are ignored.
                    switch (basis.getStatus()) {
                        case 0:
                            onErrorHappened(basis.getStatus(), basis.getMsg());
                            break;
                        case 1:
                            if (!ListUtils.isEmpty(result.getData())) {
                                // Stores the raw response only when the list is non-empty, which
                                // keeps the rule that the comment on the cached branch relies on.
                                PreferencesUtils.getPreferences(VenueListActivity.this).put("simeple_city",response.toString());
                                cityDatas = result.getData();
                                setupCitySpinner();
                            }
                            break;
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {

                }
            });
            // Sends the POST with an empty RequestEntity body. The reply is handled in the
            // listener above, so on this path the city spinner is filled after the sport and sort
            // spinners.
            request.sendPostRequest("http://api.venues.example/509",
                    PojoUtils.toJSONString(new RequestEntity(), JSONReflector.JSONType.OBJECT));
        }



        //运动项目
        spinerSport = ((AppCompatSpinner)view.findViewById(R.id.spinner_sport));
        setupSportSpinner();

        //排序方式
        spinnerSort = ((AppCompatSpinner)view.findViewById(R.id.spinner_time));
        setupSortSpinner();

        // The header is given full width and wrapped height, then added to the base class's header
        // layout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        getLayoutHeader().addView(view);
    }

    private void setupSortSpinner() {
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(this,R.layout.item_spinner,SORT_ITEMS);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSort.setAdapter(sortAdapter);
        spinnerSort.setSelection(0);
        // Kept in step with selection 0, so a request sent before the listener fires still uses
        // nearest-first.
        sortId = 1;

        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 ("资费最低") yields sortId 2, so initData then writes empty coordinate
                // and distance tags.
                switch (position){
                    case 0: sortId = 1;
                        break;
                    case 1: sortId = 2;
                        break;
                    case 2: sortId = 3;
                        break;
                }

                // The refresh is posted to the refresh layout rather than run inline. When it
                // runs, it shows the refreshing indicator and then calls onRefresh.
                getRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshing(true);
                        onRefresh();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupSportSpinner() {
        ArrayAdapter<String> sportAdapter = new ArrayAdapter<>(this,R.layout.item_spinner,SPORTS_ITEMS);
        sportAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinerSport.setAdapter(sportAdapter);
        spinerSport.setSelection(0);
        // sportId is reset to 0, so this switch always picks position 0. The switch is the inverse
        // of the listener's mapping, for example id 22 gives position 4.
        sportId = 0;
        switch (sportId){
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
                   /* 2	篮球
                    3	羽毛球
                    4	跑步
                    22	户外
                    24	其他*/
                switch (position){
                    // For example, choosing "户外" at position 4 sets sportId 22, which is sent as
                    // the TAGS entry.
                    case 0: sportId = 0 ;
                        break;
                    case 1: sportId = 2;
                        break;
                    case 2: sportId = 3;
                        break;
                    case 3: sportId = 4;
                        break;
                    case 4: sportId = 22;
                        break;
                    case 5: sportId = 24;
                        break;
                }

                getRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshing(true);
                        onRefresh();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupCitySpinner() {
        // Defaults to the first city when no name matches.
        int position = 0;
        String[] cities = new String[cityDatas.size()];
        for (int i=0;i< cityDatas.size();i++){
            cities[i] = cityDatas.get(i).getName();
            String name = cityDatas.get(i).getName();

            // The entry named "深圳市" becomes the default selection, with its id and coordinates
            // stored. If several entries match, the last one wins.
            if("深圳市".equals(name)){
                position = i;

                cityId = cityDatas.get(i).getId();
                lat =  cityDatas.get(i).getLat();
                lng =  cityDatas.get(i).getLong();
            }
        }

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this,R.layout.item_spinner_small,cities);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCity.setAdapter(cityAdapter);
        spinnerCity.setSelection(position);
        // cityId is set from the chosen position even without a match, but lat and lng keep their
        // earlier values in that case.
        cityId = cityDatas.get(position).getId();

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads by spinner position, so cityDatas must stay index-aligned with the cities
                // array built above.
                cityId = cityDatas.get(position).getId();
                lat =  cityDatas.get(position).getLat();
                lng =  cityDatas.get(position).getLong();

                getRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshing(true);
                        onRefresh();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onPullDownRefresh(int page) {
        // The request reads its page from getCurrentPage(), not from the page argument.
        initData();
    }

    @Override
    public void onPullUpToRefresh(int page) {
        // Same request path as a pull-down; only the page value read inside initData differs.
        initData();
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        // Page 1 replaces the adapter contents, clearing them when empty, and later pages append
        // to them.
        VenueListResult result = GsonParser.getInstance().parse(response, VenueListResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
            case 0:
                // Status 0 forwards the server message to onErrorHappened; other statuses leave
                // the list unchanged.
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    if (getCurrentPage() == 1) {
                        adapter.refreshDatas(datas);
                    } else {
                        adapter.loadMoreDatas(datas);
                    }
                } else if (getCurrentPage() == 1) {
                    adapter.dataChanged(1, new ArrayList<VenueListResult.Data>());
                }
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,VenueInfoActivity.class);
        // The clicked row's item is cast to VenueListResult.Data, and its id is passed as the
        // "venueId" extra.
        intent.putExtra("venueId",((VenueListResult.Data)parent.getAdapter().getItem(position)).getId());
        startActivity(intent);
    }

    //设置列表加载内容
    @Override
    public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
        // The initial load goes through the same initData used by both pull directions.
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_venue_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_venue_search:
                Intent intent = new Intent(this,VenueSearchActivity.class);
                // Passes the current cityId; VenueSearchActivity reads it with a default of -1.
                intent.putExtra("cityId",cityId);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
