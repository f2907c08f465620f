/*
 * Shows the members of one group in a pull-to-refresh list. onCreate takes the group's id, name
 * and admin flag from a GroupDetail in the fragment bundle. createListAdapter passes the name and
 * the flag to the adapter, and onWriteStream sends the id with the current page. The first load in
 * onLoadRefreshListFragment and pulls in either direction all call getGroupMembers. onJSONResponse
 * either shows the server message or fills the adapter for the current page. Tapping a member does
 * nothing.
 */
package com.galvitra.yuehan.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.GroupMemberListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.GroupDetail;
import com.galvitra.yuehan.app.pojo.response.GroupMember;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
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

/**
 * {@link GroupMember} 团队成员列表页
 *
 */
public class GroupMemberListFragment extends BasicRefreshListFragment {

    /**
     * 团队id
     */
    private int groupId;

    /**
     * 团队名称
     */
    private String groupName = "";

    /**
     * 当前用户是否为管理员
     */
    private boolean isAdmin = false;

    /**
     * Created by createListAdapter and used in onJSONResponse without a null check, so it must
     * exist before a response arrives.
     */
    private GroupMemberListAdapter mISportsGroupMemberListAdapter;

    @Override
    public Class getType() {
        return GroupMember.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the bundle stored under this class name must exist and hold a GroupDetail
        // under "member_group". Otherwise this line throws before any field is set.
        GroupDetail mGroupDetail = (GroupDetail) getFragmentBundles().get(getClass().getName()).getSerializable("member_group");

        groupId = mGroupDetail.getId();
        groupName = mGroupDetail.getName();
        isAdmin = mGroupDetail.isAdmin();
    }

    /**
     * The page argument is not used; the page goes out through getCurrentPage in onWriteStream.
     * The dialog shown here is closed in onJSONResponse.
     */
    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getGroupMembers(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getGroupMembers(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        // groupName and isAdmin stay "" and false unless onCreate has already run.
        mISportsGroupMemberListAdapter = new GroupMemberListAdapter(getActivity(), R.layout.yh_group_member_list_item, groupName, isAdmin);
        return mISportsGroupMemberListAdapter;
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {

    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        ResultEntity mResultEntity = new ResultEntity(response, getType());
        Basis mBasis = mResultEntity.getBasis();
        int mStatus = mBasis.getStatus();
        String mMsg = mBasis.getMsg();

        // Status 0 shows the server's message as a toast, and status 1 loads the members into the
        // current page. Other statuses change nothing, and the dismissal below runs in every case.
        switch (mStatus) {
            case 0: {
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), mMsg);
                break;
            }

            case 1: {
                List<GroupMember> groupMemberList = (List) mResultEntity.getData();
                mISportsGroupMemberListAdapter.refreshData(getCurrentPage(), groupMemberList, null);
                break;
            }
        }

        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection writable) throws JSONException, IllegalAccessException {
        SearchData mData = new SearchData();
        mData.setIndex(getCurrentPage());

        // The group id is sent as a decimal string, so id 15 becomes "15".
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.TEAM_ID, String.valueOf(groupId));
        mData.setQueryString(QueryUtils.groupQueryStrings);

        RequestEntity requestEntity = new RequestEntity(mData);
        executor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        getNavigationLayout().setDisplayActionBarEnabled(false);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // No loading dialog is shown for this first request, unlike the pull handlers.
        NetworkRequester.getGroupMembers(getActivity(), onResponseListener);
    }
}
