/*
 * Lists community video posts filtered by type, boutique flag, order and user, and opens each one
 * in video mode. doBackgroundLoad posts the filtered request with this fragment as listener, so
 * the reply lands in onJSONResponse. That method caches page one and passes non-empty status-1
 * pages to the adapter. doLoadCache feeds the cached page-one reply through the same method, and
 * refreshData reloads with a new order and user.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.CommunityPostsInfoActivity;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.CommunityAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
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

public class CommunityVideoFragment extends BaseRefreshListFragment {
    /**
     * Built in createListAdapter and used by onJSONResponse to apply each page.
     */
    private CommunityAdapter adapter;
    private static final String ARG_ISBOUTIQUE = "isBoutique";
    private static final String ARG_ORDERBY = "orderby";
    private static final String ARG_TYPE = "type";
    private static final String ARG_USERID = "userid";
    /**
     * Holds 1 when the boutique argument is true and 2 when it is false; this number is what the
     * request sends.
     */
    private int isBoutique;
    private int orderBy;
    private int userId;
    private int type;
    /**
     * Replaced by each non-empty response; the adapter merges pages using the page number given to
     * dataChanged.
     */
    private List<CommunityResult.Data> datas;

    /**
     * Filters go into the arguments Bundle and are read back in onAttach.
     */
    public static CommunityVideoFragment newInstance(boolean isBoutique, int orderBy, int userId,
                                                     int type) {
        CommunityVideoFragment fragment = new CommunityVideoFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ISBOUTIQUE, isBoutique);
        args.putInt(ARG_ORDERBY, orderBy);
        args.putInt(ARG_USERID, userId);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public CommunityVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For example, newInstance(false, 0, 4, 2) yields isBoutique 2, orderBy 0, userId 4 and
        // type 2.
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
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
        // Starts the adapter list empty.
        datas = new ArrayList<>();
    }

    @Override
    public void doBackgroundLoad(int pageIndex) {
        SearchData data = new SearchData();
        // The request index is read from getCurrentPage(); orderBy is sent as a field, and the
        // remaining filters are sent as query strings.
        data.setIndex(getCurrentPage());
        data.setOrderBy(orderBy);
        RequestEntity entity = new RequestEntity(data);
        String keyword = "";
        // The keyword is always sent empty; type, user and boutique flag are sent as decimal
        // strings.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.TYPE,
                String.valueOf(type));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.KEYWORD,
                keyword);
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.USER_ID,
                String.valueOf(userId));
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.POSTS, QueryStringUtils.Tag.IS_BOUTIQUE,
                String.valueOf(isBoutique));
        // The query strings are read from the static QueryStringUtils.postsQueryStrings after the
        // four additions above.
        data.setQueryString(QueryStringUtils.postsQueryStrings);
        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        // Registering this fragment as listener routes the reply into onJSONResponse.
        request.setUIDataListener(this);
        request.sendPostRequest("http://api.community.example/301", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void doLoadCache() {
        try {
            // The key holds only the class name and type, so instances with the same type share
            // one cache entry whatever their other filters.
            String cacheJson = SharedPreferences.getInstance().getCache(
                    CommunityVideoFragment.class.getSimpleName() + type);
            // A null or empty cache is skipped. Otherwise the parsed reply runs through
            // onJSONResponse, and invalid JSON is printed and ignored.
            if (!TextUtils.isEmpty(cacheJson))
                onJSONResponse(new JSONObject(cacheJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CommonAdapter createListAdapter() {
        adapter = new CommunityAdapter(getActivity(), datas, R.layout.item_community_feature);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        // The key is the class name plus type, e.g. type 2 gives "CommunityVideoFragment2". Only
        // the first page is written, before the status is checked.
        if (getCurrentPage() == 1)
            SharedPreferences.getInstance().cacheResponse(CommunityVideoFragment.class.getSimpleName() + type,
                    data.toString());
        CommunityResult result = GsonParser.getInstance().parse(data.toString(), CommunityResult.class);
        Basis basis = result.getBasis();
        // Only status 1 with a non-empty list changes the adapter; any other status or an empty
        // list is silently ignored, with no error reported.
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
    public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommunityPostsInfoActivity.class);
        // The clicked item is assumed to be a CommunityResult.Data.
        intent.putExtra("ID", ((CommunityResult.Data) parent.getAdapter().getItem(position)).getId());
        // Every item from this list opens in video mode, whatever its own type.
        intent.putExtra("isVideo", true);
        startActivity(intent);
    }

    /**
     * The new order and user apply to this and all later requests; the cache key is unaffected
     * because it depends only on type.
     */
    public void refreshData(int orderBy, int userId) {
        this.orderBy = orderBy;
        this.userId = userId;
        // Posting the work to the refresh layout runs it on the UI thread. It shows the spinner,
        // calls notifyRefreshPage and then loads the page getCurrentPage() reports afterwards.
        getRefreshLayout().post(new Runnable() {

            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                notifyRefreshPage();
                doBackgroundLoad(getCurrentPage());
            }
        });
    }
}
