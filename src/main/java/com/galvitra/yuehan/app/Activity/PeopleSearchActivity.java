/*
 * Searches users by the text typed in a header field, sent either as an ID or as a name, with the
 * same location and gender filters as the nearby list. onPreLoadRefreshList adds a header holding
 * the field, a search button and a two-item mode spinner, then posts a first refresh. Every load
 * goes through initData, which recycles the shared QueryStringUtils data and re-adds location,
 * gender and the search text under the UID or VENUE_NAME tag. The search button and the gender
 * dialog call notifyRefreshPage before posting initData. onJSONResponse replaces the rows on page
 * 1 and appends them on later pages.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.InputMethodUtils;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.PeopleNeabyAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.PeopleNearbyResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSearchActivity extends BaseRefreshActivity implements View.OnClickListener {


    private EditText etSearch;
    private Button btnSearch;
    /**
     * Its position sets isId, which picks the tag used for the search text.
     */
    private AppCompatSpinner spinner;
    private PeopleNeabyAdapter adapter;
    private List<PeopleNearbyResult.Data> datas;
    /**
     * False for spinner position 0 and true for position 1; it starts false to match
     * setSelection(0).
     */
    private boolean isId = false;

    private String lat;
    private String lng;
    private int cityId;
    /**
     * Re-read and trimmed on every request, so a later page uses whatever is typed at that moment,
     * not the text of the search that began the list.
     */
    private String text;
    /**
     * Spinner labels, whose order must match the positions handled in onItemSelected.
     */
    private static final String[] items =
            {"昵称","ID号"};
    /**
     * Starts empty and changes only through the menu dialog; every request sends it as GENDER.
     */
    private String gender = "";

    @Override
    public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
        setupToolbar();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
        int dividerHeight = Dimens.getInstance().toPixel(1);
        mListView.setDividerHeight(dividerHeight);
        // Inflated with a null parent, so the XML root's layout params are not applied;
        // full-width, wrap-content params are set before the header is added.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_people_search, null);
        etSearch = (EditText) headerView.findViewById(R.id.et_people_search);
        btnSearch = (Button) headerView.findViewById(R.id.btn_people_search);
        btnSearch.setOnClickListener(this);
        spinner = (AppCompatSpinner) headerView.findViewById(R.id.spinner_people_search);

        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(this,
                R.layout.item_spinner, items);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(modeAdapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        isId = false;
                        break;
                    case 1:
                        isId = true;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
        getLayoutHeader().addView(headerView);
        // Posted so the refresh indicator appears and onRefresh starts the first load after this
        // setup returns on the UI thread.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                onRefresh();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // QueryStringUtils is static shared state, so it is recycled here as well as before each
        // request; the soft keyboard opened for the search field is also closed.
        QueryStringUtils.recycle();
        InputMethodUtils.closeInput(this);
    }

    @Override
    protected ListAdapter createAdapter() {
        // Passes datas as the initial rows; it is only ever assigned in onJSONResponse.
        adapter = new PeopleNeabyAdapter(this, datas, R.layout.item_people_nearby);
        return adapter;
    }

    @Override
    public void initData() {
        // Read first, because the UID or VENUE_NAME tag below sends this value.
        text = etSearch.getText().toString().trim();
        cityId = SharedPreferences.getInstance().obtainCityId();
        lat = SharedPreferences.getInstance().obtainLatitude();
        lng = SharedPreferences.getInstance().obtainLongitude();
        String url = "http://api.nearby-app.example/1002";
        SearchData params = new SearchData("", null, getCurrentPage(), 1, 20);
        // Recycled before any tag is added, because the mode can switch between UID and VENUE_NAME
        // from one request to the next.
        QueryStringUtils.recycle();
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.VENUE_LAT, lat);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.VENUE_LNG, lng);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.GENDER, gender);
        // Example: spinner at position 1 and field " 1234 " sends UID "1234". An empty trimmed
        // text is still sent under the chosen tag.
        if (isId) {
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.UID, text);
        } else {
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.VENUE_NAME, text);
        }
        // The query string is taken from QueryStringUtils only after every tag for this request
        // has been added.
        params.setQueryString(QueryStringUtils.peopleNearby);
        RequestEntity entity = new RequestEntity(params);
        // Hands the URL and the entity, serialized as a JSON object, to the base class's
        // two-argument initData.
        initData(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("找人");
        setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownRefresh(int page) {
        // The page argument is ignored, and initData reads getCurrentPage() itself.
        initData();
    }

    @Override
    public void onPullUpToRefresh(int page) {
        initData();
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        PeopleNearbyResult result = GsonParser.getInstance().parse(response, PeopleNearbyResult.class);
        Basis basis = result.getBasis();
        // status 0: error, 1: success
        switch (basis.getStatus()) {
            // A status other than 0 or 1 matches no case and leaves the list untouched.
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // Empty results on later pages keep the rows already shown. Page 1 replaces the
                // rows and later pages append.
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    if (getCurrentPage() == 1) {
                        adapter.refreshDatas(datas);
                    } else {
                        adapter.loadMoreDatas(datas);
                    }
                } else if (getCurrentPage() == 1) {
                    // An empty page 1 passes an empty list to dataChanged, so a search with no
                    // hits clears the earlier results; a non-empty page 1 goes through
                    // refreshDatas instead.
                    adapter.dataChanged(1, new ArrayList<PeopleNearbyResult.Data>());
                }
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserCenterActivity.class);
        // The user id of the clicked row goes to UserCenterActivity under the "ID" extra.
        intent.putExtra("ID",((PeopleNearbyResult.Data) parent.getAdapter().getItem(position)).getUserID());
        startActivity(intent);
    }

    @Override
    public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_people_search:
                // notifyRefreshPage runs at once, before the posted initData reads
                // getCurrentPage(). Unlike the first load, the post calls initData directly, not
                // onRefresh.
                notifyRefreshPage();
                getRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshing(true);
                        initData();
                    }
                });
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_community_photo_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Reuses the community photo menu resource, and its one handled item opens the gender
            // filter dialog.
            case R.id.action_community_photo_info:
                new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .items(R.array.people_nearby)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Item 0 sets gender back to empty, item 1 to "1" and item 2 to
                                // "2". Any other index keeps the old value but still reloads.
                                switch (which) {
                                    case 0:
                                        gender = "";
                                        break;
                                    case 1:
                                        gender = "1";
                                        break;
                                    case 2:
                                        gender = "2";
                                        break;
                                }
                                // Rebuilds with the current search text and mode as well as the
                                // new gender. The page is reset to 1.
                                notifyRefreshPage();
                                getRefreshLayout().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getRefreshLayout().setRefreshing(true);
                                        initData();
                                    }
                                });
                            }
                        })
                        .negativeText("取消")
                        .show();
                break;
        }

        // The superclass's result is returned even after the filter item was handled.
        return super.onOptionsItemSelected(item);
    }
}
