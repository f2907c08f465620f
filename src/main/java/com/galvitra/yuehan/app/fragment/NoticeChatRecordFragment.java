/*
 * Shows chat records read from the local ChatDBManager store instead of a server, so its network
 * hooks are empty and pulling is disabled. onCreate clears the chat notification and loads the
 * records. Each onResume reloads them through refreshRecord, which switches between the list and
 * the empty view. Tapping a record opens a private or group conversation in RongIM.
 */
package com.galvitra.yuehan.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.ChatRecordListAdapter;
import com.galvitra.yuehan.app.pojo.response.ChatRecord;
import com.galvitra.yuehan.service.YHanService;
import com.galvitra.yuehan.sqlite.ChatDBManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;

import io.rong.imkit.RongIM;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeChatRecordFragment extends BasicRefreshListFragment {

    /**
     * Created in createListAdapter and dereferenced by refreshRecord, so it must exist by the time
     * onResume runs.
     */
    private ChatRecordListAdapter mISportsHistoryListAdapter;
    /**
     * Replaced wholesale by each database query rather than appended to.
     */
    private List<ChatRecord> mChatRecordMember = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        YHanService.clearChatNotification();
        // This first query only fills the field; records reach the adapter only through
        // refreshRecord.
        mChatRecordMember = ChatDBManager.getInstance().queryChatRecords();
    }

    public void refreshRecord() {
        showDialog(R.string.yh_dialog_loading_tips);

        mChatRecordMember = ChatDBManager.getInstance().queryChatRecords();
        // Non-empty results hide the empty view and load the records as page 1. An empty result
        // shows the empty view and leaves the adapter's previous contents in place.
        if(!mChatRecordMember.isEmpty()) {
            showNotData(false);
            mISportsHistoryListAdapter.refreshData(1 , mChatRecordMember , null);
        } else {
            showNotData(true);
        }

        // Runs on both branches, closing the dialog opened at the start.
        dismissHandleDialog();
    }

    @Override
    public Class getType() {
        // No reply is ever parsed, so no element type is needed.
        return null;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int page) {
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int page) {
    }

    @Override
    public ListAdapter createListAdapter() {
        mISportsHistoryListAdapter = new ChatRecordListAdapter(getActivity(), R.layout.yh_history_list_item_layout);
        return mISportsHistoryListAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) throws JSONException, IllegalAccessException {
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection writable) throws JSONException, IllegalAccessException {
    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {

        // With the mode disabled the list cannot be pulled, which matches the empty refresh
        // callbacks.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        getNavigationLayout().setDisplayActionBarEnabled(false);
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {

        ChatRecord chatRecord = ((ChatRecord)item);

        // getUserId is the target id for both private and group chats. Any other conversation type
        // is ignored.
        switch (chatRecord.getConversationType()) {
            case PRIVATE:
                RongIM.getInstance().startPrivateChat(getActivity(), chatRecord.getUserId(), chatRecord.getUserName());
                break;
            case GROUP:
                RongIM.getInstance().startGroupChat(getActivity(), chatRecord.getUserId(), chatRecord.getUserName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Records are reloaded before super.onResume, so the list reflects the database each time
        // the screen returns.
        refreshRecord();
        super.onResume();
    }
}
