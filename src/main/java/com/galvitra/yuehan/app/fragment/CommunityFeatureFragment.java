/*
 * Shows a paged list of community posts filtered by type, boutique flag, order and user, and
 * replays the last cached first-page response so the list has content while the network request
 * runs. The base class drives loading through onLoadRefreshList and the pull callbacks, each of
 * which calls getPosts; the reply comes back through onJSONResponse, which caches page one and
 * hands the parsed list to the adapter. refreshData swaps the order and user filters, which also
 * moves later first-page responses to a different cache key.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvitra.quickmodel.app.fragment.BasicRefreshListViewFragment;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.CommunityPostsInfoActivity;
import com.galvitra.yuehan.app.adapter.CommunityAdapter;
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

/**
 * Community post list on BasicRefreshListViewFragment. Filters come from the arguments set in
 * newInstance. The last first-page response is cached under a key built from the class name and the
 * filters, so instances with different filters keep separate cache entries.
 */
public class CommunityFeatureFragment extends BasicRefreshListViewFragment {
    /**
     * Created in createListAdapter and used by onJSONResponse, so it must exist before any
     * response arrives.
     */
    private CommunityAdapter adapter;
    private static final String ARG_ISBOUTIQUE = "isBoutique";
    private static final String ARG_ORDERBY = "orderby";
    private static final String ARG_TYPE = "type";
    private static final String ARG_USERID = "userid";
    /**
     * Holds 1 when the boutique argument is true and 2 when it is false; this number, not the
     * boolean, goes into the query and the cache key.
     */
    private int isBoutique;
    private int orderBy;
    private int userId;
    private int type;
    /**
     * Replaced wholesale by each non-empty response; paging across responses is left to
     * adapter.dataChanged.
     */
    private List<CommunityResult.Data> datas;
    /**
     * Page index recorded in onLoadRefreshList; a response is cached only while getCurrentPage()
     * still equals it.
     */
    private int firstPage;

    /**
     * Filters are stored in the arguments Bundle and read back in onAttach.
     */
    public static CommunityFeatureFragment newInstance(boolean isBoutique, int orderby, int userid, int type) {
        CommunityFeatureFragment fragment = new CommunityFeatureFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ISBOUTIQUE, isBoutique);
        args.putInt(ARG_ORDERBY, orderby);
        args.putInt(ARG_USERID, userid);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public CommunityFeatureFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For example, newInstance(false, 2, 7, 3) leaves isBoutique 2, orderBy 2, userId 7 and
        // type 3 after attach.
        if (getArguments().getBoolean(ARG_ISBOUTIQUE)) {
            this.isBoutique = 1;
        } else {
            this.isBoutique = 2;
        }
        this.orderBy = getArguments().getInt(ARG_ORDERBY);
        this.userId = getArguments().getInt(ARG_USERID);
        this.type = getArguments().getInt(ARG_TYPE);
    }

    @Override
    public Class getType() {
        return String.class;
    }

    @Override
    public void onPullDownRefresh(int currentPage) {
        // Both pull directions issue the same request; the page it asks for is whatever
        // getCurrentPage() returns at that moment.
        getPosts();
    }

    @Override
    public void onPullUpToRefresh(int currentPage) {
        getPosts();
    }

    @Override
    public ListAdapter createListAdapter() {
        adapter = new CommunityAdapter(getActivity(), datas, R.layout.item_community_feature);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) throws JSONException,
            IllegalAccessException {
        // The raw first-page response is cached before parsing, so a first-page response with any
        // status overwrites the cache.
        if (getCurrentPage() == firstPage) {
            SharedPreferences.getInstance().cacheResponse(cacheKey(), data.toString());
        }
        CommunityResult result = GsonParser.getInstance().parse(data.toString(), CommunityResult.class);
        Basis basis = result.getBasis();
        // Only status 1 updates the list; every other status, and a status-1 reply with an empty
        // or null data list, leaves the adapter unchanged.
        switch (basis.getStatus()) {
            case 1:
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    adapter.dataChanged(getCurrentPage(), datas);
                }
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view,
                                     int position, long id) {
        Intent intent = new Intent(getActivity(), CommunityPostsInfoActivity.class);
        // The adapter item at the clicked position is assumed to be a CommunityResult.Data.
        CommunityResult.Data data = (CommunityResult.Data) parent.getAdapter().getItem(position);
        // Items of type 1 open the detail screen in video mode; any other type sends no isVideo
        // extra.
        if (data.getType() == 1) {
            intent.putExtra("isVideo", true);
        }
        intent.putExtra("ID", data.getId());
        startActivity(intent);
    }

    @Override
    public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
        // Must run before onJSONResponse is called below, because that method compares the current
        // page against firstPage to decide whether to cache.
        firstPage = getCurrentPage();
        // The request is started before the cache is read, so cached data is shown while the reply
        // is still pending.
        getPosts();
        try {
            // The cached reply goes through onJSONResponse and is written back to the same key. If
            // the cached text is not valid JSON, the JSONException is printed and the list keeps
            // whatever the network reply later supplies.
            onJSONResponse(new JSONObject(SharedPreferences.getInstance()
                    .getCache(cacheKey())));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * With type 3, boutique true, orderBy 0 and userId 5, the key is
     * "CommunityFeatureFragment_3_1_0_5".
     */
    private String cacheKey() {
        return CommunityFeatureFragment.class.getSimpleName() + "_" + type + "_" + isBoutique
                + "_" + orderBy + "_" + userId;
    }

    @Override
    public void onPreLoadRefreshList(View rootView, ListView mListView) {
        // Starts the adapter list empty.
        datas = new ArrayList<>();
    }

    /**
     * Because orderBy and userId are part of cacheKey, a later first-page response is cached under
     * the new key rather than the old one.
     */
    public void refreshData(int orderBy, int userId) {
        this.orderBy = orderBy;
        this.userId = userId;
        // Posting to the refresh layout runs the spinner change and the request on the UI thread
        // after pending layout work.
        getRefreshLayout().post(new Runnable() {

            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                getPosts();
            }
        });
    }

    public void getPosts() {
        // The page index comes from getCurrentPage() and the sort order from orderBy; the other
        // filters travel as query strings.
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        data.setOrderBy(orderBy);
        RequestEntity entity = new RequestEntity(data);
        String keyword = "";
        // The keyword filter is always sent as an empty string; type, user and boutique flag are
        // sent as decimal strings.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.TYPE,
                String.valueOf(type));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.KEYWORD,
                keyword);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.USER_ID,
                String.valueOf(userId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.IS_BOUTIQUE,
                String.valueOf(isBoutique));
        // The query strings are read from the static QueryStringUtils.postsQueryStrings after the
        // four addQueryData calls above.
        data.setQueryString(QueryStringUtils.postsQueryStrings);

        // The request entity is serialized as a JSON object and posted, and the reply is delivered
        // to onJSONResponse.
        initData("http://api.community.example/301", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
