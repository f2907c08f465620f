/*
 * Searches venues by keyword within a city given by the "cityId" extra, showing the results in a
 * list with an automatic load-more footer. onCreate reads the extra, then sets up the toolbar and
 * views and sends a first request with an empty keyword. Each text change resets to page 1 through
 * notifyRefreshPage and calls requestVenue; onLoadMore moves to the next page through
 * notifyLoadPage and calls the same method. requestVenue writes CID and KEYWORDS into the static
 * QueryStringUtils under VENUE_LIST and reads them back through venuesList, and onDestroy calls
 * QueryStringUtils.recycle().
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
import com.galvitra.yuehan.app.adapter.VenueSearchAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.VenueSearchResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称：场馆搜索
 */
public class VenueSearchActivity extends BaseActivity implements LoadMoreHandler,AdapterView.OnItemClickListener {
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private VenueSearchAdapter adapter;
    private List<VenueSearchResult.Data> datas;
    private int cityId;
    private EditText etSearch;
    /**
     * Starts empty, so the first request from onCreate carries an empty keyword.
     */
    private String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_search);

        // Set to -1 when the extra is absent, which is then sent as the CID string "-1".
        cityId = getIntent().getIntExtra("cityId",-1);

        setupToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the query state held by the static QueryStringUtils, which this screen and the
        // venue list both write to.
        QueryStringUtils.recycle();
        InputMethodUtils.closeInput(this);
    }

    @Override
    public void initView() {
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_container);
        loadMoreContainer.setLoadMoreHandler(this);
        // With auto load-more on, the container calls onLoadMore on this activity.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        //初始化数据源和适配器
        listView = (ListView) findViewById(R.id.listview_venue_search);
        // Empty list handed to the adapter; requestVenue's replies replace or extend the adapter's
        // rows.
        datas = new ArrayList<>();
        adapter = new VenueSearchAdapter(this, datas, R.layout.item_venue_search);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        etSearch = ((EditText)findViewById(R.id.et_venue_search));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new request for page 1 with the full current text,
                // including when the field is cleared to empty.
                key = etSearch.getText().toString();
                notifyRefreshPage();
                requestVenue();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void requestVenue() {
        String url = "http://api.venues.example/601";
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        // Order is fixed at 0, so only the city and keyword entries narrow the search.
        data.setOrderBy(0);
        data.setSize(20);
        data.setConditions("");
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.CID,String.valueOf(cityId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE_LIST, QueryStringUtils.Tag.KEYWORDS,key);
        data.setQueryString(QueryStringUtils.venuesList);
        RequestEntity entity = new RequestEntity(data);
        //获取数据
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                VenueSearchResult result = GsonParser.getInstance().parse(response, VenueSearchResult.class);
                Basis basis = result.getBasis();

                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        // Page 1 replaces the shown results, clearing them when empty, and
                        // later pages append.
                        if (!ListUtils.isEmpty(result.getData())) {
                            datas = result.getData();

                            if (getCurrentPage() == 1) {
                                adapter.refreshDatas(datas);
                            } else {
                                adapter.loadMoreDatas(datas);
                            }
                        } else if (getCurrentPage() == 1) {
                            adapter.dataChanged(1, new ArrayList<VenueSearchResult.Data>());
                        }
                        // Tells the container whether the adapter now holds no rows and whether
                        // this reply carried any items. For example, a page 2 that returns nothing
                        // passes false and false.
                        loadMoreContainer.loadMoreFinish(adapter.getCount() == 0, !ListUtils.isEmpty(result.getData()));
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {

            }
        });
        // The POST is asynchronous; the listener above handles the reply.
        request.sendPostRequest(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void initData() {
        // The first request uses the page set up by the base class and the empty key.
        requestVenue();
    }


    @Override
    public void setupToolbar() {
        setCenterTitle("场馆搜索");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page is advanced before requestVenue, which reads it through getCurrentPage().
        notifyLoadPage();
        requestVenue();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the parent's adapter and passes its id as the "venueId" extra to
        // VenueInfoActivity.
        VenueSearchResult.Data data = ((VenueSearchResult.Data)parent.getAdapter().getItem(position));
        Intent intent = new Intent(this,VenueInfoActivity.class);
        intent.putExtra("venueId",data.getId());
        startActivity(intent);
    }
}
