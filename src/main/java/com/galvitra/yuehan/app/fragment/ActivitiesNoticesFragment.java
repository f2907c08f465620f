/*
 * Shows a list of activity notices in a pull-to-refresh list whose rows can be swiped to delete.
 * Loading, pull-down refresh and a successful delete all fetch the full notice list again, and the
 * result comes back through onJSONResponse. onJSONResponse replaces groupNoticesList and hands it
 * to the adapter. onDelete reads that same list by row position, so both must stay in the same
 * order. Deleting asks for confirmation first, then sends the notice's ID to the server.
 */
package com.galvitra.yuehan.app.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.adapter.GroupsNoticeListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.response.ActivitiesNotice;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshDelSlideListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesNoticesFragment extends LookingForDelFragment {

    /**
     * The confirmation dialog built in onDelete; it is kept in a field so its button listeners can
     * dismiss it.
     */
    private AlertDialog mDialog;
    /**
     * Set only in createListAdapter and used by onJSONResponse to push new data, so the base class
     * must create the adapter before the first response arrives.
     */
    private GroupsNoticeListAdapter mISportsGroupsNoticeListAdapter;
    /**
     * Replaced, not appended to, on each successful fetch; onDelete indexes into it by the row
     * position the list view reports.
     */
    private List<ActivitiesNotice> groupNoticesList = new ArrayList<ActivitiesNotice>();

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshDelSlideListView pullToRefreshListView, OnResponseListener onResponseListener) {
        // Only pulling from the start is enabled, which fits onPullUpToRefresh doing nothing.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNavigationLayout().setDisplayActionBarEnabled(false);

        showDialog(R.string.yh_dialog_loading_tips);

        NetworkRequester.getActivitiesNotices(getActivity(), onResponseListener);
    }

    @Override
    public Class getType() {
        return ActivitiesNotice.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);

        NetworkRequester.getActivitiesNotices(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {

    }

    @Override
    public ListAdapter createListAdapter() {
        // The fragment registers itself as delete listener, so swiped rows reach isCanDelete and
        // onDelete below.
        mISportsGroupsNoticeListAdapter = new GroupsNoticeListAdapter(getActivity(), R.layout.yh_group_notice_list_item);
        mISportsGroupsNoticeListAdapter.setOnDeleteListener(this);
        return mISportsGroupsNoticeListAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject responseJSONObj) {
        // getType tells ResultEntity to map the data part of the response to ActivitiesNotice
        // objects.
        ResultEntity resultEntity = new ResultEntity(responseJSONObj, getType());
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        String msg = basis.getMsg();

        // Status 0 shows the server's message and status 1 replaces the list; any other status
        // changes nothing except closing the loading dialog.
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                dismissHandleDialog();
                break;
            case 1:
                dismissHandleDialog();
                groupNoticesList = (List<ActivitiesNotice>) resultEntity.getData();
                // The adapter gets the base class's current page, though the request itself never
                // sends one.
                mISportsGroupsNoticeListAdapter.refreshData(getCurrentPage(), groupNoticesList, null);
                break;
        }

        // Runs for every status, so the loading dialog opened by load or refresh is also closed
        // when the status matches no case.
        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor clientExec, HttpURLConnection conn) throws JSONException, IllegalAccessException {
        // The notice list request sends a default-constructed RequestEntity as its JSON body.
        RequestEntity reqEntity = new RequestEntity();
        clientExec.doWrite(PojoUtils.toJSONString(reqEntity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object object, long id) {
        // The base class passes the clicked row's item, which is always an ActivitiesNotice
        // because of getType.
        ActivitiesNotice activitiesNotice = (ActivitiesNotice) object;
        ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), ActivitiesDetailActivity.class);
        // The detail screen reads the notice ID from the extra named "activities_key".
        scenes.putExtra("activities_key", activitiesNotice.getID());
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }

    @Override
    public boolean isCanDelete(int position) {
        LogUtils.d("isCanDelete:" + position);
        // Every row may be swiped to delete.
        return true;
    }

    @Override
    public void onDelete(int position) {
        LogUtils.d("onDelete:" + position);
        // The notice is taken now, so the confirm handler still sends this notice's ID even if the
        // list is replaced before the user answers.
        final ActivitiesNotice activitiesNotice = groupNoticesList.get(position);

        // The dialog is built in a posted Runnable, so it opens after the current delete callback
        // has returned, on the looper of the thread that called onDelete.
        new Handler().post(new Runnable() {
            @Override
            @TargetApi(11)
            public void run() {
                // The Builder constructor that takes a theme needs API 11, hence the TargetApi
                // annotation.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
                builder.setIcon(R.mipmap.app_logo).setTitle("温馨提示")
                        .setMessage("您是否要删除这条消息？")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mDialog.dismiss();

                                        // A second progress dialog covers the remove request until
                                        // onHandle or onFailure closes it.
                                        showDialog(R.string.yh_dialog_remove_notice_tips);

                                        NetworkRequester.removeActivitiesNotice(getActivity(), new AsyncURLConnJSONResponse() {
                                            @Override
                                            public void onHandle(JSONObject responseJSONObj) throws JSONException, IllegalAccessException {
                                                ResultEntity resultEntity = new ResultEntity(responseJSONObj, null);
                                                Basis basis = resultEntity.getBasis();
                                                int status = basis.getStatus();

                                                // Status 0 shows a failure toast and leaves the row
                                                // in place; any other status shows nothing but still
                                                // closes the dialog.
                                                switch (status) {
                                                    case 0:
                                                        BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.yh_dialog_remove_notice_fail_tips);
                                                        break;
                                                    case 1:
                                                        BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.yh_dialog_remove_notice_success_tips);

                                                        // The row is removed from the view at once, then the
                                                        // list is fetched again through the base listener so
                                                        // groupNoticesList and the adapter match the server.
                                                        getPullToRefreshListView().getRefreshableView().deleteItem();
                                                        NetworkRequester.getActivitiesNotices(getActivity(), getOnResponseListener());
                                                        break;
                                                }

                                                dismissHandleDialog();
                                            }

                                            @Override
                                            public void onWrite(AbClientExecutor clientExec, HttpURLConnection conn) throws IOException, JSONException, IllegalAccessException {
                                                // The request body wraps the notice ID in
                                                // RequestIntVal inside a RequestEntity, the same
                                                // JSON form used by the list request.
                                                RequestIntVal reqVal = new RequestIntVal(activitiesNotice.getID());
                                                RequestEntity reqEntity = new RequestEntity(reqVal);
                                                clientExec.doWrite(PojoUtils.toJSONString(reqEntity, JSONReflector.JSONType.OBJECT));
                                            }

                                            @Override
                                            public void onFailure(HttpError error, Object obj) {
                                                // On a network failure only the progress dialog
                                                // closes; no toast is shown and the row stays.
                                                dismissHandleDialog();
                                            }
                                        });
                                    }
                                }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling just closes the dialog; no request is sent and the
                                // list is unchanged.
                                mDialog.dismiss();
                            }
                        });
                mDialog = builder.create();
                mDialog.setCanceledOnTouchOutside(false);//不可通过点击外部退出
                // The window type is set to a normal application window.
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                mDialog.show();
            }
        });
    }

    @Override
    public void onBack() {
        // Back is only logged; this method does nothing else.
        LogUtils.d("onBack");
    }

    @Override
    public void onSingleTapUp() {
        // A single tap is only logged and has no other effect.
        LogUtils.d("onSingleTapUp");
    }
}
