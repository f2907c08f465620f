/*
 * Searches activities in one city as the user types and pages the results into a list. Each text
 * change stores the text as the keyword, resets to page 1 and calls requestActivities. Reaching
 * the end of the list calls onLoadMore, which advances the page and calls it as well.
 * requestActivities sends a POST whose listener parses the reply, replaces or appends the adapter
 * rows and then tells the load-more container whether it is empty and whether more data came back.
 * Tapping a row opens ActivitiesInfoActivity for that row.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galvitra.quickmodel.utils.InputMethodUtils;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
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

import org.json.JSONObject;

public class ActivitiesSearchActivity extends BaseActivity implements LoadMoreHandler, AdapterView.OnItemClickListener {
    private EditText etSearch;
    private List<CommonSport> datas;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private SportsAdapter adapter;
    /**
     * Starts empty, so the keyword is empty until the first text change.
     */
    private String key = "";
    /**
     * Sent as the time filter on every request and not reassigned in this class.
     */
    private String time = "all";
    private int cityId;

    private int sportId;
    private String sportName;
    private int STID;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_search);
        // If no cityId extra is given, -1 is sent as the city filter in the query.
        cityId = getIntent().getIntExtra("cityId", -1);
        STID = getIntent().getIntExtra("STID", 2);
        setupToolbar();
        initView();
        initData();
    }

    /**
     * QueryStringUtils keeps static query state that this screen writes into, so recycle is called
     * as the screen is destroyed, along with closing the soft keyboard.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QueryStringUtils.recycle();
        InputMethodUtils.closeInput(this);
    }

    @Override
    public void initView() {
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_container);
        loadMoreContainer.setLoadMoreHandler(this);
        // With auto load-more on, scrolling to the end calls onLoadMore without a tap on the
        // footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        listView = (ListView) findViewById(R.id.listview_venue_search);
        datas = new ArrayList<>();
        adapter = new SportsAdapter(this, datas, R.layout.item_fragment_activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_venue_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new request for page 1 carrying the full current text
                // as the keyword.
                key = etSearch.getText().toString();
                notifyRefreshPage();
                requestActivities();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Builds and sends one search request for the current page. Callers run notifyRefreshPage or
     * notifyLoadPage first, so getCurrentPage already reflects that step. The keyword, city and
     * time go into the static QueryStringUtils state, and the getSports string is read afterwards,
     * so that order must stay.
     */
    private void requestActivities() {
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        data.setOrderBy(0);
        data.setSize(20);
        data.setConditions("");
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_SPORTS, QueryStringUtils.Tag.CITY_ID, String.valueOf(cityId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_SPORTS, QueryStringUtils.Tag.TIME, time);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_SPORTS, QueryStringUtils.Tag.KEYWORDS, key);
        data.setQueryString(QueryStringUtils.getSports);
        RequestEntity<SearchData> entity = new RequestEntity<SearchData>(data);
        // A new helper and listener are made on each call. Fast typing can leave several requests
        // in flight, and each reply is applied whenever it arrives.
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject object) {
                SportsResult result = GsonParser.getInstance().parse(object, SportsResult.class);
                Basis basis = result.getBasis();
                // Inside this listener, onErrorHappened resolves to the listener's own
                // method, which shows the message for status 0. Any other status is ignored.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        // Page 1 replaces the rows, clearing them when empty, and non-empty
                        // later pages are appended.
                        if (!ListUtils.isEmpty(result.getData())) {
                            datas = result.getData();
                            // The page is read when the reply arrives, not when the request was
                            // sent. A late page-1 reply that comes after a load-more has advanced
                            // the page is therefore appended.
                            if (getCurrentPage() == 1) {
                                adapter.refreshDatas(datas);
                            } else {
                                adapter.loadMoreDatas(datas);
                            }
                        } else if (getCurrentPage() == 1) {
                            adapter.dataChanged(1, new ArrayList<CommonSport>());
                        }
                        // The first argument is true only when the adapter holds no rows, and the
                        // second is true when this reply had data. For example, an empty page 3
                        // after 40 rows passes (false, false).
                        loadMoreContainer.loadMoreFinish(adapter.getCount() == 0, !ListUtils.isEmpty(result.getData()));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorHappened(int resultCode, String msg) {
                Toast.makeText(ActivitiesSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        request.sendPostRequest("http://api.sports-app.example/449",
                PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));

    }

    @Override
    public void initData() {

    }


    @Override
    public void setupToolbar() {
        setCenterTitle("活动搜索");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        notifyLoadPage();
        requestActivities();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivitiesInfoActivity.class);
        intent.putExtra("activityId", ((CommonSport) parent.getAdapter().getItem(position)).getId());
        startActivity(intent);
    }
}
