/*
 * Shows notifications in a pull-to-refresh expandable list with two fixed groups: personal
 * messages first, group messages second. The first load (onLoadRefreshListFragment), a pull-down
 * and a call to refresh() each show a loading dialog and call NetworkRequester.getNotices.
 * onWriteStream then supplies an empty request body. onJSONResponse reads the reply's status. On
 * status 1 it turns the "userData" and "teamData" arrays into model lists, gives them to the
 * adapter in the same order as mGroups, and expands every group. A successful group pick returned
 * through onActivityResult is stored in static fields on the adapter.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.adapter.NoticesExpandableListAdapter;
import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.NotificationData;
import com.galvitra.yuehan.app.pojo.response.TeamData;
import com.galvitra.yuehan.app.pojo.response.UserData;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.fragment.BasicExpandableListViewAdapter;
import com.alvotro.quickmode.app.fragment.BasicRefreshExpandableListFragment;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticesFragment extends BasicRefreshExpandableListFragment {

    /**
     * Built in createExpandableListAdapter and kept so onJSONResponse can push parsed data into
     * the same adapter the list shows.
     */
    private NoticesExpandableListAdapter mNoticesExpandableListAdapter;

    /**
     * Group titles. Index i here must line up with index i of the child lists built in
     * onJSONResponse: user data first, team data second.
     */
    private List<String> mGroups = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroups.add("个人消息");
        mGroups.add("群组消息");
    }

    @Override
    public Class getType() {
        return NotificationData.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        // currentPage is not used. The notices request carries no page index, so every pull
        // reloads the whole list.
        NetworkRequester.getNotices(getActivity(), onResponseListener);
    }

    /**
     * onLoadRefreshListFragment sets the mode to PULL_FROM_START, so the list only offers the
     * pull-down gesture.
     */
    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        // not implement method!
    }

    @Override
    public BasicExpandableListViewAdapter createExpandableListAdapter() {
        // The adapter gets this fragment as well as the activity, plus separate layouts for group
        // headers and child rows.
        mNoticesExpandableListAdapter = new NoticesExpandableListAdapter(this, getActivity(),
                R.layout.yh_expandable_listview_group_layout, R.layout.yh_expandable_listview_child_item);
        return mNoticesExpandableListAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) throws JSONException, IllegalAccessException {
        // A null type is passed because the payload is two arrays, not one list. Only the status
        // and message are taken from the entity; the arrays are read from the raw JSON below.
        ResultEntity entity = new ResultEntity(data,null);
        Basis basis = entity.getBasis();
        int status = basis.getStatus();
        final String msg = basis.getMsg();
        switch (status){
            case 1:
                 // getJSONArray throws JSONException if either key is missing or is not an array,
                 // and the exception leaves this method.
                 JSONArray userDataArray = data.getJSONArray("userData");
                 JSONArray teamDataArray = data.getJSONArray("teamData");
                 List<Data> userData = JSONReflector.toModel(userDataArray,UserData.class, Reflector.ReflectType.DEFAULT);
                 List<Data> teamData = JSONReflector.toModel(teamDataArray,TeamData.class, Reflector.ReflectType.DEFAULT);
                 // Outer list index 0 holds user data and index 1 holds team data, matching the
                 // order of the titles in mGroups.
                 List<List<Data>> mExpandData = new ArrayList<>();
                 mExpandData.add(userData);
                 mExpandData.add(teamData);
                 mNoticesExpandableListAdapter.refreshData(getCurrentPage(),mGroups,mExpandData,null);
                 // Expands every group so children show without a tap; with the two titles added
                 // in onCreate, this expands groups 0 and 1.
                 int groupSize = mGroups.size();
                 for (int i = 0; i < groupSize; i++) {
                     getPullToRefreshExpandableListView().getRefreshableView().expandGroup(i);
                 }
                 dismissHandleDialog();
                break;
            case 0:
                // Status 0 shows the server's message and leaves the current list unchanged.
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;
        }
        // Runs for every status. A status other than 0 or 1 has no other effect.
        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        // An empty RequestEntity with no paging or search fields, serialised as a JSON object.
        RequestEntity entity = new RequestEntity();
        abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshExpandableListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNavigationLayout().setDisplayActionBarEnabled(false);
        showDialog(R.string.yh_dialog_loading_tips);
        // Starts the first load as soon as the list view is ready, with a loading dialog.
        NetworkRequester.getNotices(getActivity(), onResponseListener);
    }

    public void refresh() {
        showDialog(R.string.yh_dialog_loading_tips);
        // Reuses the listener the base class holds, so the reply is still handled by
        // onJSONResponse.
        NetworkRequester.getNotices(getActivity(), getOnResponseListener());
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code REQUEST_USER_GROUP (10053) is handled.
        if (Activity.RESULT_OK == resultCode && BaseActivity.REQUEST_USER_GROUP == requestCode) {
            if (data != null) {
                // groupId becomes 0 if the extra is absent, and groupName may be null.
                int groupId = data.getIntExtra("group_id",0);
                String groupName = data.getStringExtra("group_name");
                // The values go into static fields, so every NoticesExpandableListAdapter instance
                // sees them and they outlive this fragment.
                NoticesExpandableListAdapter.groupId = groupId;
                NoticesExpandableListAdapter.groupName = groupName;
            }
        }
    }
}
