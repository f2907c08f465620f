/*
 * Shows recommended partners as a paged pull-to-refresh list. The first load, pull-down, pull-up
 * and search clicks each show the loading dialog and call NetworkRequester.getRecommendPartnerList
 * with a response listener. onWriteStream builds the JSON request body from the current page and
 * the PARTNER tags held in the static QueryUtils store. onJSONResponse maps the reply status onto
 * the adapter, a toast or a page rollback. The sport filter reaches the fragment through the
 * FragmentBundles map keyed by class name, and QueryUtils.recycle in onDestroyView clears the
 * shared query tags.
 */
package com.galvitra.yuehan.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.galvitra.yuehan.app.adapter.RecommendPartnerListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.IsFriendsResult;
import com.galvitra.yuehan.app.pojo.response.RecommendPartner;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.utils.FragmentBundles;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPartnersFragment extends LookingForFragment {

    /**
     * Created in createListAdapter and used in onJSONResponse, so the list adapter has to exist
     * before a response is handled.
     */
    private RecommendPartnerListAdapter mPartnerAdapter;

    /**
     * Last text read from the search box on a search click; it is written to QueryUtils as the
     * SEARCH_NAME tag at that moment and is not read anywhere else in this class.
     */
    private String mConditions;

    /**
     * Stores the sport id in the shared FragmentBundles map under this class name instead of the
     * fragment's arguments, so onLoadLookingForFragment can only find it by that same key.
     */
    public static RecommendPartnersFragment newInstance(int sportId) {
        RecommendPartnersFragment f = new RecommendPartnersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sport_id", sportId);
        FragmentBundles.getInstance().put(RecommendPartnersFragment.class.getName(), bundle);
        return f;
    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // A missing bundle, or a sport id of 0 (what getInt returns for an absent key), adds no
        // TAGS value, so no sport tag is set.
        Bundle bundle = getFragmentBundles().get(RecommendPartnersFragment.class.getName());
        if (bundle != null) {
            int sportId = bundle.getInt("sport_id");
            if (sportId != 0) {
                getNavigationLayout().setDisplayActionBarEnabled(false);
                // For example, newInstance(3) stores 3, and here the string "3" is added as the
                // PARTNER TAGS value before the first request starts.
                QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.TAGS, String.valueOf(sportId));
            }
        }
        getNavigationLayout().setDisplayActionBarEnabled(false);
        showDialog(R.string.yh_dialog_loading_tips);
        // The first page is requested right away with the listener handed in by the base class;
        // the dialog shown above is closed by dismissHandleDialog at the end of onJSONResponse.
        NetworkRequester.getRecommendPartnerList(getActivity(), onResponseListener);
        // 下拉刷新 并显示
        mPullToRefreshListView.setRefreshing();

        // A search click stores the box text as the SEARCH_NAME tag before starting the request;
        // it uses getOnResponseListener() because the onResponseListener parameter is not kept in
        // a field.
        getActivityContext().getSearchMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                mConditions = getActivityContext().getSearchEdit().getText().toString();
                QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.SEARCH_NAME, mConditions);
                NetworkRequester.getRecommendPartnerList(getActivity(), getOnResponseListener());
            }
        });
    }

    /**
     * Passed to ResultEntity in onJSONResponse as the class to build the list items from.
     */
    @Override
    public Class getType() {
        return RecommendPartner.class;
    }

    /**
     * Pull-down and pull-up send the same request and ignore the page argument; onWriteStream
     * takes the page from getCurrentPage() instead.
     */
    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        // 启动网络请求，下拉刷新事件
        NetworkRequester.getRecommendPartnerList(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        // 启动网络请求，上拉加载事件
        NetworkRequester.getRecommendPartnerList(getActivity(), onResponseListener);
    }

    /**
     * Kept in mPartnerAdapter so that onJSONResponse can hand it each page of partners.
     */
    @Override
    public ListAdapter createListAdapter() {
        mPartnerAdapter = new RecommendPartnerListAdapter(getActivity(), R.layout.yh_looking_for_partner_list_item);
        return mPartnerAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        showDialog(R.string.yh_dialog_loading_tips);
        // ResultEntity对象解析 Http返回的 JSONObject数据 结合提供的 RecommendPartner创建对象
        ResultEntity resultEntity = new ResultEntity(data, getType());
        // 获取返回码和 状态对象
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        String msg = basis.getMsg();
        // Status 0 shows the server's msg, 1 hands the list to the adapter, and 2 toasts an empty
        // result and rolls back the page; any other status changes nothing but still reaches
        // dismissHandleDialog.
        switch (status) {
            case 0:
                // 请求数据错误
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;
            case 1:
                // 请求数据成功
                List<RecommendPartner> partners = (List<RecommendPartner>) resultEntity.getData();

                // The current page travels with the partners, for example 2 after a pull-up to the
                // second page, so the adapter knows which page the list belongs to.
                mPartnerAdapter.refreshData(getCurrentPage(), partners, null);
                break;
            case 2:
                // 请求数据为空
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_data_null);
                // 恢复页码
                notifyReductionPage();
                break;
        }
        // Runs after every branch, including unknown statuses, so the loading dialog shown before
        // each request is closed.
        dismissHandleDialog();
    }

    /**
     * QueryUtils holds its tags in static state, so the sport and search tags set by this fragment
     * are cleared when its view goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清空查询条件
        QueryUtils.recycle();

    }

    /**
     * Builds the request body from four parts: the current page as index, empty PARTNER tags for
     * distance, sex, latitude and longitude, the city id from SharedPreferences, and then the
     * PARTNER query strings. All of it is wrapped in a RequestEntity and written as a JSON object.
     */
    @Override
    public void onWriteStream(AbClientExecutor executor, final HttpURLConnection writable) throws JSONException, IllegalAccessException {
        SearchData data = new SearchData();

        data.setIndex(getCurrentPage());
        SharedPreferences sharedPreferences = SharedPreferences.getInstance();
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.DISTANCE, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.LW_SEX, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.LAT, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.LNG, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.LNG, "");
        // The city tag is read from SharedPreferences on every write, so a stored city change
        // applies to the next page request.
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.CITY_ID, String.valueOf(sharedPreferences.obtainCityId()));

        // Read only after the tags above have been added, so the query strings are taken once
        // those values are in place.
        data.setQueryString(QueryUtils.partnerQueryStrings);

        // 创建 RequestEntity 对象
        RequestEntity entity = new RequestEntity(data);

        executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        // The click first asks the server whether this partner is a friend, and opens the detail
        // screen only when that reply arrives; on failure only a toast is shown.
        final RecommendPartner partner = (RecommendPartner) item;
        // Held in a final local so the anonymous callback below can use it both in the request
        // body and as the detail screen extra.
        final int partnerId = partner.getId();

        NetworkRequester.isFriend(getActivity(), new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                // 获取数据,创建 ResultEntity对象
                ResultEntity entity = new ResultEntity(data, IsFriendsResult.class);

                Basis basis = entity.getBasis();
                int status = basis.getStatus();

                // 解析成功
                ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), PartnerDetailActivity.class);
                scenes.putExtra("user_id", partnerId);
                // The raw status is passed on as isFriend without being checked, so whatever code
                // the server returns reaches PartnerDetailActivity.
                scenes.putExtra("isFriend", status);
                scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException, JSONException, IllegalAccessException {
                // The body holds only the partner id, wrapped in a RequestEntity the same way as
                // the list request.
                RequestIntVal data = new RequestIntVal(partnerId);

                // 创建 RequestEntity 对象
                RequestEntity entity = new RequestEntity(data);

                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onFailure(HttpError error, Object obj) {
                // String.valueOf shows the error's text form, or "null" if no error object was
                // passed.
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), String.valueOf(error));
            }
        });
    }

}
