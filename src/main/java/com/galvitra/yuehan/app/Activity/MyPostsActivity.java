/*
 * Shows a paged list of community posts by one user: the signed-in user when the launching intent
 * has no "ID" extra, otherwise the user with that id. Setup reads the id, styles the list and
 * triggers a first refresh. Both pull directions then go through request, which builds a JSON
 * search body from the page number and a posts query string and posts it. The reply comes back in
 * onJSONResponse, which replaces or appends rows in the adapter picked by createAdapter. Tapping a
 * post opens its detail screen, and the menu's edit item opens the publish screen.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.MyPostsAdapter;
import com.galvitra.yuehan.app.adapter.UserPostsAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CommunityResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPostsActivity extends BaseRefreshActivity {

    private List<CommunityResult.Data> datas;
    /**
     * Only one of adapter and userPostsAdapter is created, chosen by userId. onJSONResponse makes
     * the same test, so it only touches the one that exists.
     */
    private MyPostsAdapter adapter;
    private UserPostsAdapter userPostsAdapter;
    /**
     * -1 means the signed-in user's own posts; any other value is the id of the user being viewed.
     */
    private int userId ;

    @Override
    public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
        // Read first because setupToolbar and createAdapter both branch on it.
        userId = getIntent().getIntExtra("ID", -1); //用户id
        setupToolbar();
        mListView.setItemsCanFocus(false);
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        int divider = Dimens.getInstance().toPixel(10);
        int padding = Dimens.getInstance().toPixel(10);
        mListView.setDividerHeight(divider);
        // Top and bottom padding reuse the divider height, so the first and last cards get the
        // same 10-unit gap as the space between cards.
        mListView.setPadding(padding, divider, padding, divider);
        datas = new ArrayList<>();
        // Posted to the layout's queue so the spinner is set after the view is attached; onRefresh
        // then starts the first load.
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
        // Both adapters share the datas list and the item layout; only the adapter class differs.
        if (userId == -1){
            adapter = new MyPostsAdapter(MyPostsActivity.this, datas, R.layout.item_my_posts);
            return adapter;
        }else {
            userPostsAdapter =new UserPostsAdapter(MyPostsActivity.this,datas,R.layout.item_my_posts);
          return userPostsAdapter;
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        if (userId == -1){
            setCenterTitle("我的帖子");
        }else {
            setCenterTitle("Ta的帖子");
        }

        setHomeAsUpEnabled(true);
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownRefresh(int currentPage) {
        request(currentPage);
    }

    /**
     * For example, page 2 of another user's posts sends index 2, type "-1", an empty keyword, that
     * user's id and boutique flag 2.
     */
    private void request(int currentPage) {
        SearchData searchData = new SearchData();
        searchData.setIndex(currentPage);
        searchData.setOrderBy(0);
        RequestEntity requestEntity = new RequestEntity(searchData);
        String type = "-1";
        String keyword = "";
        int isBoutique = 2;
        int mUserId;
        if (userId == -1) {
            mUserId = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        }else {
            mUserId = userId;
        }
        // These calls write into QueryStringUtils' shared posts query, which is read back as
        // postsQueryStrings below, so all four must be added before setQueryString.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.TYPE, type);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.KEYWORD, keyword);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.USER_ID, String.valueOf(mUserId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.IS_BOUTIQUE, String.valueOf(isBoutique));
        searchData.setQueryString(QueryStringUtils.postsQueryStrings);
        String jsonString = PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT);
        // Sends through the base class; the reply arrives in onJSONResponse.
        initData("http://api.app-host.example/301", jsonString);
    }


    /**
     * Loading more sends the same request; getCurrentPage in onJSONResponse decides whether the
     * rows are replaced or appended.
     */
    @Override
    public void onPullUpToRefresh(int currentPage) {
        request(currentPage);
    }

    @Override
    public void onJSONResponse(JSONObject json) throws JSONException, IllegalAccessException {
        CommunityResult result = GsonParser.getInstance().parse(json, CommunityResult.class);
        Basis basis = result.getBasis();
        // Status 0 reports the server message as an error, status 1 fills the list, and any other
        // status is ignored.
        switch (basis.getStatus()) {
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // An empty or missing page leaves the adapter unchanged, so paging past the end
                // keeps the current rows.
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    if (userId == -1){
                        if (getCurrentPage() == 1) {
                            adapter.refreshDatas(datas);
                        } else {
                            adapter.loadMoreDatas(datas);
                        }
                    }else {
                        if (getCurrentPage() == 1) {
                            userPostsAdapter.refreshDatas(datas);
                        } else {
                            userPostsAdapter.loadMoreDatas(datas);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadRefreshList(ListView listView, ListAdapter adapter) {
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent postsInfoIntent = new Intent(this, CommunityPostsInfoActivity.class);
        // The post id is read from the list's own adapter and passed to the detail screen as "ID".
        postsInfoIntent.putExtra("ID", ((CommunityResult.Data)parent.getAdapter().getItem(position)).getId());
        startActivity(postsInfoIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fragment_personal_center_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the edit item is handled here; every item still goes on to the superclass.
            case R.id.action_personal_center_edit:
                Intent publishIntent = new Intent(this, PublishPostsActivity.class);
                startActivity(publishIntent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
