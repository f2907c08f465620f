/*
 * Lets the user pick one venue from a paged, searchable list and hands it back to the caller.
 * Sport, city and coordinates arrive as Intent extras. requestVenue packs them, the search key and
 * the current page into a POST body, and its listener either replaces or appends adapter rows.
 * Page one is requested from initData, each text change restarts the search, and the load-more
 * footer asks for later pages. Query tags live in QueryStringUtils' static state, which onDestroy
 * recycles.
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
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.adapter.VenueAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.VenueResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VenueSelectActivity extends BaseActivity implements LoadMoreHandler, AdapterView.OnItemClickListener{

    private LoadMoreListViewContainer loadMoreContainer;
    private VenueAdapter adapter;
    private int currentPosition;
    private List<VenueResult.Data> datas;
    private ListView listView;
    /**
     * Search text sent as the KEY query tag. It starts empty, so the first request from initData
     * carries no search text; each edit of etSearch overwrites it.
     */
    private String key = "";
    private EditText etSearch;

    // 以下为 请求场馆需要的参数
    private int sportId;
    private String sportName;
    private int cityId;
    private String lat;
    private String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_search);

        // 从Intent中获取参数
        sportId = getIntent().getIntExtra("sportId", 3);
        sportName = getIntent().getStringExtra("sportName");
        cityId = getIntent().getIntExtra("cityId", -1);
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");

        setupToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // requestVenue writes VENUE tags into QueryStringUtils' static state, and recycle is
        // called on that state here once the screen is destroyed.
        QueryStringUtils.recycle();
        InputMethodUtils.closeInput(this);
    }

    @Override
    public void initView() {
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_container);

        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);

        listView = (ListView) findViewById(R.id.listview_venue_search);
        datas = new ArrayList<VenueResult.Data>();
        // The adapter is built over this empty list. Later pages reach it through refreshDatas,
        // loadMoreDatas or dataChanged, not through the datas field.
        adapter = new VenueAdapter(this, datas, R.layout.item_venue_search);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_venue_search);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 请求场馆数据
                key = etSearch.getText().toString();
                // notifyRefreshPage runs before requestVenue so that getCurrentPage() reads the
                // page state it sets when the request index is built.
                notifyRefreshPage();
                requestVenue();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void requestVenue() {
        SearchData params = new SearchData();
        params.setConditions("");
        // Ten rows per page. getCurrentPage() is read again in the response handler to decide
        // whether rows replace or extend the list.
        params.setSize(10);
        params.setIndex(getCurrentPage());
        params.setOrderBy(0);

        // All five tags go into the VENUE query in static state, and only afterwards is
        // QueryStringUtils.venues read into the body, so these calls must come before
        // setQueryString.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE, QueryStringUtils.Tag.TAGS, String.valueOf(sportId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE, QueryStringUtils.Tag.CID, String.valueOf(cityId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE, QueryStringUtils.Tag.LNG, lng);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE, QueryStringUtils.Tag.LAT, lat);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.VENUE, QueryStringUtils.Tag.KEY, key);
        params.setQueryString(QueryStringUtils.venues);

        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                VenueResult result = GsonParser.getInstance().parse(response, VenueResult.class);
                Basis basis = result.getBasis();
                // Status 0 shows the server message as a toast. Status 1 fills the list, and an
                // empty page 1 clears it. Any other status leaves the current rows unchanged.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        if (!ListUtils.isEmpty(result.getData())) {
                            // datas now refers to this page's rows only, not to everything the
                            // adapter shows.
                            datas = result.getData();
                            if (getCurrentPage() == 1) {
                                adapter.refreshDatas(datas);
                            } else {
                                adapter.loadMoreDatas(datas);
                            }
                        } else if (getCurrentPage() == 1) {
                            adapter.dataChanged(1, new ArrayList<VenueResult.Data>());
                        }
                        break;
                }
                // The first argument is true when the adapter holds no rows at all; the second is
                // true when this response carried rows. A page-two response with no rows, while
                // page-one rows remain, passes false and false.
                loadMoreContainer.loadMoreFinish(adapter.getCount() == 0, !ListUtils.isEmpty(result.getData()));
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                // 所有错误信息回调在这里得到统一处理
                ToastUtils.displayMidToast(VenueSelectActivity.this, errorMsg);
            }
        });

        // The body wraps params in a RequestEntity and serializes it as a JSON object.
        request.sendPostRequest("http://api.sports-app.example/446",
                PojoUtils.toJSONString(new RequestEntity<SearchData>(params), JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void initData() {
        requestVenue();
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("场馆");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // notifyLoadPage is called before requestVenue so that the index read by getCurrentPage()
        // belongs to the page being loaded.
        notifyLoadPage();
        requestVenue();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's Data goes back under the "venue" extra with RESULT_OK, so the caller
        // reads it as a Serializable in its onActivityResult after this activity finishes.
        VenueResult.Data data = (VenueResult.Data) parent.getAdapter().getItem(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("venue", data);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        finish();
    }
}
