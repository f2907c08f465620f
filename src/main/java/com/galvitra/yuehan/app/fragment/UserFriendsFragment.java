/*
 * Shows the user's friends in a pull-to-refresh list whose rows can be slid to delete, and opens a
 * RongIM private chat when a row is tapped. The first load and every pull-down call
 * NetworkRequester.getUserFriends with the base class's listener. onJSONResponse turns the reply
 * into Friend objects, stores them in mFriends and hands them to the adapter. onDelete reads
 * mFriends by row position, so that list must match the adapter's rows. Deleting shows a
 * confirmation dialog held in mDialog and posts a removal request; on success it removes the row
 * and fetches the whole list again.
 */
package com.galvitra.yuehan.app.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.UserFriendsListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.request.SearchUserData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Friend;
import com.galvitra.yuehan.app.pojo.response.FriendsGroups;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshDelSlideListView;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.fragment.BasicRefreshDelSlideListFragment;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFriendsFragment extends BasicRefreshDelSlideListFragment {

    /**
     * Last list received with status 1; it is replaced wholesale on each such reply and never
     * edited in place.
     */
    private List<Friend> mFriends;
    /**
     * Kept as a field so the dialog's button listeners, which are created before the dialog
     * exists, can dismiss it; each onDelete call replaces it.
     */
    private AlertDialog mDialog;
    /**
     * Set in createListAdapter; onJSONResponse depends on that having happened first.
     */
    private UserFriendsListAdapter mUserFriendsListAdapter;

    /**
     * Starts with an empty list so mFriends is never null before the first reply.
     */
    public UserFriendsFragment() {
        this.mFriends = new ArrayList<Friend>();
    }

    /**
     * Reports FriendsGroups to the base class, though onJSONResponse parses the items as Friend.
     */
    @Override
    public Class getType() {
        return FriendsGroups.class;
    }

    /**
     * Ignores page, because the whole friend list comes back in one request.
     */
    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
        NetworkRequester.getUserFriends(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {

    }

    /**
     * Keeps the adapter in a field because onJSONResponse refreshes it directly, and passes this
     * fragment as its delete listener.
     */
    @Override
    public ListAdapter createListAdapter() {
        mUserFriendsListAdapter = new UserFriendsListAdapter(getActivity(), R.layout.yh_expandable_listview_user_friends_item);
        mUserFriendsListAdapter.setOnDeleteListener(this);
        return mUserFriendsListAdapter;
    }

    @Override
    public void onBack() {

    }

    /**
     * Status 0 shows the server's message as a toast, and status 1 replaces mFriends and refreshes
     * the adapter for the current page; any other status changes nothing.
     */
    @Override
    public void onJSONResponse(JSONObject data) throws JSONException, IllegalAccessException {
        ResultEntity entity = new ResultEntity(data, Friend.class);
        Basis basis = entity.getBasis();
        int status = basis.getStatus();
        String msg = basis.getMsg();
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;

            case 1:
                // Unchecked cast: the elements are whatever ResultEntity built from Friend.class.
                mFriends = (List) entity.getData();
                mUserFriendsListAdapter.refreshData(getCurrentPage(), mFriends, null);
                break;
        }
        // Sits outside the switch so the handle dialog closes for status 0, status 1 and any other
        // value.
        dismissHandleDialog();
    }

    /**
     * Writes the request body: a SearchUserData whose single query pair is FRemarks with an empty
     * value, wrapped in RequestEntity and serialised as a JSON object.
     */
    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection writable) throws JSONException, IllegalAccessException {
        SearchUserData data = new SearchUserData();
        List<QueryStringData> queryStringDatas = new ArrayList<QueryStringData>();
        queryStringDatas.add(new QueryStringData("FRemarks", ""));
        data.setQueryString(queryStringDatas);

        RequestEntity entity = new RequestEntity(data);
        executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onSingleTapUp() {

    }

    /**
     * Restricts the list to pulling from the start and issues the first load through the same
     * listener as pull-down; it then sets the action bar's up button and title.
     */
    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshDelSlideListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        NetworkRequester.getUserFriends(getActivity(), onResponseListener);

        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The 20.0F size is converted to pixels by Dimens before it is applied to the title.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_my_friends_txt, Dimens.getInstance().toPixel(20.0F));
    }

    /**
     * Opens a RongIM private chat whose target id is the friend's FID as text (FID 42 becomes
     * "42") and whose title is the nickname.
     */
    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object correctItem, long id) {
        Friend friend = (Friend) correctItem;
        int userID = friend.getFID();
        String title = friend.getFNickName();
        RongIM.getInstance().startPrivateChat(getActivity(), String.valueOf(userID), title);
    }

    /**
     * Returns true for every position, so any row may be slid to delete; the position is only
     * logged.
     */
    @Override
    public boolean isCanDelete(int position) {
        LogUtils.d("isCanDelete:" + position);
        return true;
    }

    /**
     * Captures the friend at position now, then builds the dialog on the main looper so it is
     * shown from the UI thread whatever thread calls this.
     */
    @Override
    public void onDelete(int position) {
        // Final so the request callback can still read its FID after the dialog and the network
        // round trip; position indexes mFriends as it was last loaded.
        final Friend friend = mFriends.get(position);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            // The Builder constructor that takes a theme needs API 11, hence the annotation.
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
                // Title, message and button labels are literal strings here, while the result
                // toasts use string resources.
                builder.setIcon(R.mipmap.app_logo)
                        .setTitle("温馨提示")
                        .setMessage("您是否要删除这个好友？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog before the request starts, so the result
                                // arrives with no dialog open.
                                mDialog.dismiss();
                                NetworkRequester.removeFriend(getActivity(), new AsyncURLConnJSONResponse() {
                                    @Override
                                    public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                                        // Passes a null item type, since only the status in the
                                        // basis is read.
                                        ResultEntity entity = new ResultEntity(data, null);
                                        Basis basis = entity.getBasis();

                                        switch (basis.getStatus()) {
                                            case 0:
                                                // Status 0 shows the failure toast and leaves the
                                                // row and mFriends as they were.
                                                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.yh_dialog_remove_notice_fail_tips);
                                                break;

                                            case 1:
                                                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.yh_dialog_remove_notice_success_tips);
                                                // Status 1 removes the row from the view at once,
                                                // then reloads the full list through the fragment's
                                                // listener so onJSONResponse replaces mFriends and
                                                // the adapter data.
                                                getPullToRefreshListView().getRefreshableView().deleteItem();
                                                NetworkRequester.getUserFriends(getActivity(), getOnResponseListener());
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpError error, Object errMsg) {
                                        BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.yh_dialog_remove_notice_fail_tips);
                                    }

                                    @Override
                                    public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException, JSONException, IllegalAccessException {
                                        RequestIntVal data = new RequestIntVal(friend.getFID());
                                        RequestEntity entity = new RequestEntity(data);
                                        executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and sends nothing.
                        mDialog.dismiss();
                    }
                });
                // Assigned before show so both button listeners find the dialog in mDialog.
                mDialog = builder.create();
                // Touches outside the dialog do not dismiss it, but the back key still can,
                // because Builder dialogs are cancelable by default.
                mDialog.setCanceledOnTouchOutside(false);
                // An application window type belongs to the activity and needs no extra permission.
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                mDialog.show();
            }
        });
    }
}
