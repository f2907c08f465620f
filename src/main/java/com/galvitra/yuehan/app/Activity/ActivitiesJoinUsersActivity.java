/*
 * Shows a paged list of the users who joined one activity, whose id arrives in the intent extra
 * activityId. After the toolbar and list divider are set up, a posted runnable starts the first
 * refresh. Pull-down and pull-up both go through requestData, which builds a JSON body and passes
 * it with the URL to the inherited initData(url, json). Replies come back through onJSONResponse,
 * which parses them and either replaces or appends the adapter rows depending on the base class's
 * current page.
 */
package com.galvitra.yuehan.app.Activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.JoinUsersAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.AcJoinUsersResult;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesJoinUsersActivity extends BaseRefreshActivity {
    private List<AcJoinUsersResult.Data> datas;
    private JoinUsersAdapter adapter;
    private int acId;

    @Override
    public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
        setupToolbar();
        // -1 marks a missing id; requestData then skips adding the id to the query.
        acId = getIntent().getIntExtra("activityId", -1);
        datas = new ArrayList<>();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
        int dividerHeight = Dimens.getInstance().toPixel(1);
        mListView.setDividerHeight(dividerHeight);

        // Posting defers setRefreshing and onRefresh until the refresh layout's queue runs, so
        // they happen after this setup returns rather than during it.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {

    }

    @Override
    protected ListAdapter createAdapter() {
        // Keeps a reference to the adapter for onJSONResponse; it is built on the datas field, so
        // datas must already be set when this runs.
        return adapter = new JoinUsersAdapter(this, datas, R.layout.item_follow);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        setCenterTitle("参与活动的人");
        setHomeAsUpEnabled(true);
        setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownRefresh(int pageNumber) {
        requestData(pageNumber);
    }

    @Override
    public void onPullUpToRefresh(int pageNumber) {
        requestData(pageNumber);
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        AcJoinUsersResult result = GsonParser.getInstance().parse(response, AcJoinUsersResult.class);
        Basis basis = result.getBasis();
        // Status 0 is reported through onErrorHappened; any status other than 0 or 1 is ignored.
        switch (basis.getStatus()) {
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // An empty or null data list changes nothing, so a page-1 refresh that returns no
                // users leaves the earlier rows on screen.
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    // Page 1 replaces the rows and later pages append, so pulling down after
                    // loading pages 1 to 3 shows only fresh page-1 data.
                    if (getCurrentPage() == 1) {
                        adapter.refreshDatas(datas);
                    } else {
                        adapter.loadMoreDatas(datas);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    private void requestData(int pageNumber) {
        String url = "http://api.sports-app.example/453";
        // Page size is 20; the page number comes from the pull callback.
        SearchData request = new SearchData("", null, pageNumber, 1, 20);
        if (acId != -1) {
            // addQueryData writes into the static QueryStringUtils state, and it comes before the
            // query string is read below so that anything it records is already there.
            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.JOIN_USERS, QueryStringUtils.Tag.SIP, String.valueOf(acId));
        }
        request.setQueryString(QueryStringUtils.activitiesJoinUsers);
        RequestEntity<SearchData> requestEntity = new RequestEntity<SearchData>(request);
        String jsonString = PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT);
        initData(url, jsonString);
    }
}
