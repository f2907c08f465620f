/*
 * Shows the user's consumption records in a paged list that refreshes from both ends. Every load
 * calls NetworkRequester.getPersonalConsumptions. The page to fetch is not taken from the
 * callbacks' currentPage argument; onWriteStream reads getCurrentPage() while writing the request.
 * onJSONResponse parses the reply into PersonalConsumptions through getType(). It then refreshes
 * the adapter on status 1, shows the server message on status 0, and calls notifyReductionPage
 * when status 2 reports no data.
 */
package com.galvitra.yuehan.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.PersonalConsumptionListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.PersonalConsumptions;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalConsumptionListFragment extends BasicRefreshListFragment {

    /**
     * Created in createListAdapter and kept for refreshData calls in onJSONResponse.
     */
    private PersonalConsumptionListAdapter mISportsPersonalConsumptionListAdapter;

    @Override
    public Class getType() {
        // Passed to ResultEntity in onJSONResponse so the reply's data is parsed into
        // PersonalConsumptions elements.
        return PersonalConsumptions.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        // currentPage is unused here; the page index goes into the body in onWriteStream.
        NetworkRequester.getPersonalConsumptions(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        // Sends the same request as a pull-down. The two differ only in the value getCurrentPage()
        // returns when the body is written.
        NetworkRequester.getPersonalConsumptions(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mISportsPersonalConsumptionListAdapter = new PersonalConsumptionListAdapter(getActivity(),
                R.layout.yh_personal_consumption_group_list_item);
        return mISportsPersonalConsumptionListAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject personalConsumptionJSON) throws JSONException, IllegalAccessException {
        showDialog(R.string.yh_dialog_loading_tips);
        ResultEntity resultEntity = new ResultEntity(personalConsumptionJSON, getType());
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        final String msg = basis.getMsg();
        // The list is read before the status is checked but is used only for status 1.
        List<PersonalConsumptions> mPersonalConsumptions = (List<PersonalConsumptions>) resultEntity.getData();
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;
            case 1:
                // Hands the adapter the current page along with the list, then confirms with a
                // success toast.
                mISportsPersonalConsumptionListAdapter.refreshData(getCurrentPage(), mPersonalConsumptions, null);
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_load_data_success);
                break;
            case 2:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_data_null);
                // Status 2 means the requested page returned nothing, so notifyReductionPage is
                // called on the base class.
                notifyReductionPage();
                break;
        }
        // Runs for every status, including values not matched above.
        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        SearchData data = new SearchData();
        // The only field set on the search data is the page index, so the request asks for one
        // page of records.
        data.setIndex(getCurrentPage());
        RequestEntity entity = new RequestEntity(data);
        abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // 设置刷新模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 隐藏NavigationBar
        getNavigationLayout().setDisplayActionBarEnabled(false);
        // 网络获取数据
        NetworkRequester.getPersonalConsumptions(getActivity(), onResponseListener);
    }

    /**
     * Item taps are handled here, and the body does nothing.
     */
    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
    }
}
