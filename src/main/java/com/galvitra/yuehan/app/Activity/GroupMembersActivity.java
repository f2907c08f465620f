/*
 * Shows a group's members in a pull-to-refresh list with paging, built on the hooks of
 * BaseRefreshActivity. onPreLoadRefreshList reads the team id from the "activityId" extra, styles
 * the list dividers and posts an initial refresh. Pull-down, pull-up and the base load hook all
 * call requestData, which sends a search for the current page. onJSONResponse parses the reply and
 * either replaces the rows on page 1 or appends them on later pages.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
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
import com.galvitra.yuehan.app.adapter.GroupMembersAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.GroupMembersResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员
 */
public class GroupMembersActivity extends BaseRefreshActivity {

    private List<GroupMembersResult.Data> datas;

    private GroupMembersAdapter adapter;

    /**
     * The team id sent with every request, filled from the extra that ConversationActivity sets to
     * its target id.
     */
    private String acId;

    @Override
    public void onPreLoadRefreshList(ListView listView, LoadMoreListViewContainer loadMoreContainer) {
        setupToolbar();

        Intent intent = getIntent();
        acId = intent.getStringExtra("activityId");

        datas = new ArrayList<GroupMembersResult.Data>();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
        int height = Dimens.getInstance().toPixel(1);
        listView.setDividerHeight(height);

        // Posting to the refresh layout defers the spinner and the first onRefresh call until the
        // layout's queue runs, which is after this setup returns.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                GroupMembersActivity.this.onRefresh();
            }
        });
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new GroupMembersAdapter(this, datas, R.layout.item_follow);
        return adapter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        setCenterTitle("群组成员");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownRefresh(int currentPage) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(int currentPage) {
        requestData();
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        GroupMembersResult result = GsonParser.getInstance().parse(response, GroupMembersResult.class);

        Basis basis = result.getBasis();
        // Status 0 goes to onErrorHappened; any status other than 0 or 1 leaves the list
        // untouched.
        switch (basis.getStatus()) {
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;

            case 1:
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    // Page 1 replaces all rows, as after a pull-down, while any higher page
                    // appends. For example, page 2 adds up to 20 more rows under the first 20.
                    if (getCurrentPage() == 1) {
                        adapter.refreshDatas(datas);
                    } else {
                        adapter.loadMoreDatas(datas);
                    }
                } else if (getCurrentPage() == 1) {
                    adapter.dataChanged(1, new ArrayList<GroupMembersResult.Data>());
                }

                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadRefreshList(ListView listView, ListAdapter adapter) {
        requestData();
    }

    private void requestData() {
        String URL = "http://api.sample-app.example/714";

        SearchData searchData = new SearchData();
        searchData.setOrderBy(1);
        searchData.setConditions("");
        searchData.setSize(20);
        // The page index comes from the base class, so the same request serves both refresh and
        // load-more.
        searchData.setIndex(getCurrentPage());

        // QueryStringUtils.groupMembers is read only after addQueryData has been given the team
        // id, so these two calls must stay in this order.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GROUP_MEMBERS, QueryStringUtils.Tag.TEAMID, acId);
        searchData.setQueryString(QueryStringUtils.groupMembers);

        RequestEntity requestEntity = new RequestEntity(searchData);

        // Hands the URL and the serialized RequestEntity to the base class's two-argument
        // initData.
        initData(URL, PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }
}
