/*
 * Lists community posts filtered by type, boutique flag, order and user, paging through the base
 * refresh-list class. doBackgroundLoad builds the filtered request and posts it with this fragment
 * as the listener, so the reply arrives in onJSONResponse. That method caches page one, reports
 * error statuses and empty pages through onErrorHappened, and feeds non-empty pages to the
 * adapter. doLoadCache replays the cached page-one reply through the same path, and refreshData
 * reloads after the order or user filter changes.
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
import com.alvotro.quickmode.utils.common.LogUtils;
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

public class CommunityPostsFragment extends BaseRefreshListFragment {
    /**
     * Created in createListAdapter and used by onJSONResponse to apply each page.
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
     * Replaced by each non-empty response list; the page number passed to dataChanged tells the
     * adapter how to merge it.
     */
    private List<CommunityResult.Data> datas;

    /**
     * Filters are stored in the arguments Bundle so onAttach can read them back.
     */
    public static CommunityPostsFragment newInstance(boolean isBoutique, int orderby, int userid, int type) {
        CommunityPostsFragment fragment = new CommunityPostsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ISBOUTIQUE, isBoutique);
        args.putInt(ARG_ORDERBY, orderby);
        args.putInt(ARG_USERID, userid);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public CommunityPostsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For example, newInstance(true, 1, 0, 3) yields isBoutique 1, orderBy 1, userId 0 and
        // type 3.
        if (getArguments().getBoolean(ARG_ISBOUTIQUE)) {
            this.isBoutique = 1;
        } else {
            this.isBoutique = 2;
        }
        LogUtils.i("CommunityPostsFragment.isBoutique == " + isBoutique);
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
        // The caller's pageIndex becomes the request index; orderBy is sent as a field, not as a
        // query string.
        data.setIndex(pageIndex);
        data.setOrderBy(orderBy);
        RequestEntity entity = new RequestEntity(data);
        String keyword = "";
        // The keyword is always sent empty; type, user and boutique flag are sent as decimal
        // strings under the POSTS query type.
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
        // Registering this fragment as the listener is what routes the reply into onJSONResponse.
        request.setUIDataListener(this);
        request.sendPostRequest("http://api.community.example/301", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void doLoadCache() {
        try {
            // Only the class name and type form the key, so instances that differ only in boutique
            // flag, order or user share one cache entry.
            String cacheJson = SharedPreferences.getInstance().getCache(
                    CommunityPostsFragment.class.getSimpleName() + type);
            // A null or empty cache is skipped. Otherwise the text is parsed and passed through
            // onJSONResponse, which writes it back when on page one; a parse failure is printed
            // and ignored.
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
        // The key is the class name plus type, e.g. type 3 gives "CommunityPostsFragment3". Only
        // the first page is written, before the status is checked.
        if (getCurrentPage() == 1)
            SharedPreferences.getInstance().cacheResponse(CommunityPostsFragment.class.getSimpleName() + type,
                    data.toString());
        // The JSONObject is turned back into text so GsonParser can map it onto CommunityResult.
        CommunityResult result = GsonParser.getInstance().parse(data.toString(), CommunityResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
        // Status 0 is reported as an error with the server message.
        case 0:
            onErrorHappened(basis.getStatus(), basis.getMsg());
            break;
        case 1:
            if (!ListUtils.isEmpty(result.getData())) {
                datas = result.getData();
                adapter.dataChanged(getCurrentPage(), datas);
            } else {
                // A status-1 reply with an empty or null list is also reported through
                // onErrorHappened, carrying status 1. Statuses other than 0 and 1 are ignored.
                onErrorHappened(basis.getStatus(), basis.getMsg());
            }
            break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommunityPostsInfoActivity.class);
        // The clicked item is assumed to be a CommunityResult.Data, and only its id is passed; no
        // isVideo extra is set.
        intent.putExtra("ID", ((CommunityResult.Data) parent.getAdapter().getItem(position)).getId());
        startActivity(intent);
    }

    /**
     * Posting the work to the refresh layout runs it on the UI thread. It shows the spinner, calls
     * notifyRefreshPage and then loads whatever page getCurrentPage() reports afterwards.
     */
    public void refreshData(int orderBy, int userId) {
        this.orderBy = orderBy;
        this.userId = userId;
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
