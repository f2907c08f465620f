/*
 * Lists nearby partners in a pull-to-refresh list and sends the nearby-friends request on first
 * load, on each pull and on a search tap. Search text is not sent as conditions. The click handler
 * writes it into the PARTNER NAME query tag, and onWriteStream then adds distance, sex, location
 * and city tags and sends the shared partnerQueryStrings with the page index. Replies are parsed
 * into Partner items: status 0 toasts the server message, 1 fills the adapter for the current
 * page, and 2 toasts an empty-data notice and notifies the base class. A tapped row opens the
 * partner detail screen with the partner's id.
 */
package com.galvitra.yuehan.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.galvitra.yuehan.app.adapter.PartnerListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Partner;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPartnersFragment extends LookingForFragment {

    /**
     * Created in createListAdapter. onJSONResponse dereferences it for status-1 replies, so it
     * must exist before then.
     */
    private PartnerListAdapter mPartnerAdapter;
    /**
     * No initial value. Only the search click listener reads and writes it, copying it into the
     * NAME query tag; onWriteStream never uses it.
     */
    private String mConditions;

    public static NearbyPartnersFragment newInstance() {
        return new NearbyPartnersFragment();
    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        getNavigationLayout().setDisplayActionBarEnabled(false);
        showDialog(R.string.yh_dialog_loading_tips);
        // Puts the list into its refreshing state while the first request is in flight, alongside
        // the loading dialog.
        mPullToRefreshListView.setRefreshing();
        NetworkRequester.getNearbyFriendsList(getActivity(), onResponseListener);


        getActivityContext().getSearchMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                mConditions = getActivityContext().getSearchEdit().getText().toString();
                // NAME is set here at click time rather than in onWriteStream, which writes only
                // the other PARTNER tags. This places the search text in partnerQueryStrings
                // before the request body is built.
                QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.NAME, mConditions);
                NetworkRequester.getNearbyFriendsList(getActivity(), getOnResponseListener());
            }
        });
    }

    @Override
    public Class getType() {
        // Tells ResultEntity to parse each list element of a reply as a Partner.
        return Partner.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getNearbyFriendsList(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getNearbyFriendsList(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mPartnerAdapter = new PartnerListAdapter(getActivity(), R.layout.yh_looking_for_partner_list_item);
        return mPartnerAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        // Shows the loading dialog again on reply. The dismiss at the end of this method closes it
        // whatever the status.
        showDialog(R.string.yh_dialog_loading_tips);

        ResultEntity resultEntity = new ResultEntity(data, getType());
        Basis basis = resultEntity.getBasis();

        int status = basis.getStatus();
        String msg = basis.getMsg();

        List<Partner> partners;
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;
            case 1:
                // The list is cast only on status 1, the one branch that uses it.
                partners = (List<Partner>) resultEntity.getData();
                mPartnerAdapter.refreshData(getCurrentPage(), partners, null);
                break;
            case 2:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_data_null);
                // Status 2 means no data for this page. After the toast, notifyReductionPage
                // passes this to the base class.
                notifyReductionPage();
                break;
            default:
                break;
        }

        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection writable) throws JSONException, IllegalAccessException {
        // Only the page index and query string are set; conditions stay unset, since search text
        // travels as the NAME tag.
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());

        SharedPreferences sharedPreferences = SharedPreferences.getInstance();

        // 获取经纬度
        String lat;
        String lng;
        String distance;

        lat = sharedPreferences.obtainLatitude();
        lng = sharedPreferences.obtainLongitude();

        // 最大范围
        distance = "20000";

        // Distance is a fixed string and cannot be changed by the user.
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.DISTANCE, distance);

        // LW_SEX is always sent empty.
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.LW_SEX, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.LAT, lat);
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.LNG, lng);
        // The stored int city id goes under CITY_ID here, whereas the group and venue queries use
        // CID.
        QueryUtils.addQueryData(QueryUtils.QueryType.PARTNER, QueryUtils.Tag.CITY_ID, String.valueOf(sharedPreferences.obtainCityId()));

        data.setQueryString(QueryUtils.partnerQueryStrings);

        RequestEntity entity = new RequestEntity(data);

        executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QueryUtils.recycle();
    }


    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {

        Partner partner = (Partner) item;
        // The int id from getID is the only thing passed to PartnerDetailActivity, under
        // "user_id".
        int partnerId = partner.getID();

        ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), PartnerDetailActivity.class);
        scenes.putExtra("user_id", partnerId);
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }

}
