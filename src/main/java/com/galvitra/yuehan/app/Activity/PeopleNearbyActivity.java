/*
 * Loads a paged list of users from one endpoint, filtered by the stored latitude and longitude and
 * an optional gender value. onPreLoadRefreshList styles the list and posts a first refresh. Each
 * refresh, pull-up or list-load callback ends in initData, which adds location and gender to the
 * PEOPLE_NEARBY query data and builds a request for the current page. onJSONResponse parses the
 * reply and either replaces or appends adapter rows, depending on the page. The options menu opens
 * a dialog that changes the gender and posts another refresh.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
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

public class PeopleNearbyActivity extends BaseRefreshActivity {


    /**
     * Set in createAdapter and used by onJSONResponse to push rows into the list.
     */
    private PeopleNeabyAdapter adapter;


    /**
     * Holds only the rows of the latest response, because each success reassigns it instead of
     * adding to it.
     */
    private List<PeopleNearbyResult.Data> datas;

    private int cityId;
    private String lat;
    private String lng;
    /**
     * Starts empty and changes only through the menu dialog; every request sends it as the GENDER
     * query value.
     */
    private String gender = "";

    @Override
    public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
        setupToolbar();
        datas = new ArrayList<>();
        // The divider is one unit high, converted to pixels by Dimens.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
        int dividerHeight = Dimens.getInstance().toPixel(1);
        mListView.setDividerHeight(dividerHeight);
        // Posted to the refresh layout so it runs on the UI thread after this setup returns: the
        // refresh indicator is shown first, then onRefresh starts the first load.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    protected ListAdapter createAdapter() {
        // Built with null data; rows arrive later through dataChanged or loadMoreDatas.
        adapter = new PeopleNeabyAdapter(this, null, R.layout.item_people_nearby);
        return adapter;
    }

    @Override
    public void initData() {
        cityId = SharedPreferences.getInstance().obtainCityId();
        lat = SharedPreferences.getInstance().obtainLatitude();
        lng = SharedPreferences.getInstance().obtainLongitude();
        String url = "http://api.nearby-app.example/1002";
        // The page comes from getCurrentPage(), so the same method serves both a refresh and
        // loading more.
        SearchData params = new SearchData("", null, getCurrentPage(), 1, 20);
        // Coordinates are re-read from preferences on every request, so a location stored between
        // pages is used for the next page.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.VENUE_LAT, lat);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.VENUE_LNG, lng);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_NEARBY, QueryStringUtils.Tag.GENDER, gender);
        params.setQueryString(QueryStringUtils.peopleNearby);
        RequestEntity entity = new RequestEntity(params);
        // Hands the URL and the entity, serialized as a JSON object, to the base class's
        // two-argument initData.
        initData(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("附近的人");
        setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    /**
     * The page argument is ignored here and in the other load callbacks, and initData reads
     * getCurrentPage() itself.
     */
    @Override
    public void onPullDownRefresh(int page) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(int page) {
        initData();
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        // Gson maps the reply onto PeopleNearbyResult; basis carries the status and message.
        PeopleNearbyResult result = GsonParser.getInstance().parse(response, PeopleNearbyResult.class);
        Basis basis = result.getBasis();
        // status 0: error, 1: success
        switch (basis.getStatus()) {
            // A status other than 0 or 1 matches no case and leaves the list untouched.
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // Page 1 replaces the rows, clearing them when the data list is null or empty.
                // Any later page appends its rows, and an empty later page leaves the adapter as it is.
                if (getCurrentPage() == 1) {
                    datas = ListUtils.isEmpty(result.getData()) ? new ArrayList<PeopleNearbyResult.Data>() : result.getData();
                    adapter.dataChanged(1, datas);
                } else if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    adapter.loadMoreDatas(datas);
                }
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserCenterActivity.class);
        // The user id of the clicked row goes to UserCenterActivity under the "ID" extra.
        intent.putExtra("ID", ((PeopleNearbyResult.Data)parent.getAdapter().getItem(position)).getUserID());
        startActivity(intent);
    }

    @Override
    public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
        initData();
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
                                // Item 0 sets gender back to empty as at start, item 1 to "1" and
                                // item 2 to "2". Any other index keeps the old value but still
                                // reloads.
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
                                // Reloads with the new gender through a refresh, starting again
                                // from the first page.
                                getRefreshLayout().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getRefreshLayout().setRefreshing(true);
                                        onRefresh();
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
