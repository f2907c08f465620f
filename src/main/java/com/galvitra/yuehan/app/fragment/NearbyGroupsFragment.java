/*
 * Lists nearby sport groups in a pull-to-refresh list and sends the same group-list request on
 * first load, on pull down, on pull up and when the search menu is tapped. Each request body is
 * built by onWriteStream from the typed search text, the current page and group query tags filled
 * from the stored city and location. onJSONResponse parses the reply into NearbyGroup items and,
 * by status, toasts the server message, fills the adapter for the current page, or toasts an
 * empty-data notice and notifies the base class. Tapping a row opens the group's detail screen.
 */
package com.galvitra.yuehan.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.GroupDetailActivity;
import com.galvitra.yuehan.app.adapter.GroupListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.NearbyGroup;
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

public class NearbyGroupsFragment extends LookingForFragment {

    /**
     * Created in createListAdapter and dereferenced in onJSONResponse, so createListAdapter must
     * have run before a status-1 reply arrives.
     */
    private GroupListAdapter mSportGroupAdapter;
    /**
     * Search text sent as the conditions of every request. It starts empty, so requests before any
     * search send an empty string. After a search it keeps the last typed text, so later refreshes
     * repeat that search.
     */
    private String mConditions = "";

    public static NearbyGroupsFragment newInstance() {
        return new NearbyGroupsFragment();
    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        getNavigationLayout().setDisplayActionBarEnabled(false);
        showDialog(R.string.yh_dialog_loading_tips);
        // Initial load uses the listener handed in by the base class; the request body itself is
        // written later by onWriteStream.
        NetworkRequester.getSportGroupsList(getActivity() , onResponseListener);

        // The search button re-reads the edit text into mConditions and re-issues the request with
        // the base class's listener. The page is not reset here, so the search goes out with
        // whatever getCurrentPage returns at that moment.
        getActivityContext().getSearchMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                mConditions = getActivityContext().getSearchEdit().getText().toString();
                NetworkRequester.getSportGroupsList(getActivity() , getOnResponseListener());
            }
        });
    }

    @Override
    public Class getType() {
        // Tells ResultEntity which class to parse each list element of a reply into.
        return NearbyGroup.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getSportGroupsList(getActivity() , onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getSportGroupsList(getActivity() , onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mSportGroupAdapter = new GroupListAdapter(getActivity() , R.layout.yh_looking_for_group_list_item , false);
        return mSportGroupAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        ResultEntity resultEntity = new ResultEntity(data , getType());
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        String msg = basis.getMsg();
        // Unchecked cast, valid because getType makes ResultEntity build NearbyGroup elements.
        List<NearbyGroup> sportGroups = (List<NearbyGroup>) resultEntity.getData();

        // Status 0 shows the server message, 1 loads the list into the adapter at the current
        // page, and 2 toasts the empty-data notice and calls notifyReductionPage; any other status
        // only closes the dialog.
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), msg, Toast.LENGTH_LONG);
                break;
            case 1:
                mSportGroupAdapter.refreshData(getCurrentPage(), sportGroups, null);
                break;
            case 2:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                notifyReductionPage();
                break;
            default:
                break;
        }

        // Runs for every status, including unknown ones, so the loading dialog opened before each
        // request is always closed once the reply is handled.
        dismissHandleDialog();
    }


    @Override
    public void onWriteStream(AbClientExecutor executor , HttpURLConnection writable) throws JSONException, IllegalAccessException {
        SearchData data = new SearchData();
        data.setConditions(mConditions);
        data.setIndex(getCurrentPage());

        String cid = String.valueOf(SharedPreferences.getInstance().obtainCityId());
        String lat = SharedPreferences.getInstance().obtainLatitude();
        String lng = SharedPreferences.getInstance().obtainLongitude();

        // All five GROUP tags are written on every request. TAGS and NAME are always empty, CID is
        // the stored int city id as a string, and LAT and LNG are the stored location strings.
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.TAGS, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.CID, cid);
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.NAME, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.LAT, lat);
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.LNG, lng);

        // The query string is the static QueryUtils.groupQueryStrings that the calls above fill.
        data.setQueryString(QueryUtils.groupQueryStrings);

        RequestEntity entity = new RequestEntity(data);

        // The entity is serialized as a JSON object and written to the connection through the
        // executor.
        executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // QueryUtils.recycle runs after the base teardown, on the static query holder this
        // fragment writes into.
        QueryUtils.recycle();
    }


    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {

        // The item is cast to NearbyGroup because the adapter is filled only with the list parsed
        // by getType. Its id is passed to GroupDetailActivity under "extra_group_id".
        ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity() , GroupDetailActivity.class);
        scenes.putExtra("extra_group_id" , ((NearbyGroup) item).getId());
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }
}
