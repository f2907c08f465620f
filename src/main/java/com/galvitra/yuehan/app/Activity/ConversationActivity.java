/*
 * Shows a chat screen configured by a conversation Uri. onCreate takes the Uri from saved state or
 * from the launching intent and reads its title and targetId query parameters. initActivity then
 * picks the conversation type from the last path segment and calls updateTarget, which runs
 * reconnect. reconnect connects to RongIM with the stored login token only when the launching Uri
 * uses the rong scheme and carries push=true. The Uri is saved again in onSaveInstanceState, and
 * the options menu opens the member list for the target id.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.pojo.response.GroupInfo;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.UpdateUserData;
import com.galvitra.yuehan.utils.RongIMUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationActivity extends BaseActivity {

    /**
     * Set only on a fresh launch. After a restore it stays null, so reconnect does nothing.
     */
    private Intent intent;

    /**
     * Defaults to PRIVATE, and initActivity keeps this default when the path segment matches
     * neither PRIVATE nor GROUP.
     */
    public Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

    private String mTargetId;

    private String title;

    public Uri mChatUri;

    private UpdateUserData mUpdateUserData;

    private GroupInfo mGroupInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // A restored instance reuses the Uri saved under "chat_uri" instead of the current
        // intent's data. With no Uri at all, the query lookups below throw NullPointerException.
        if (savedInstanceState != null) {
            mChatUri = savedInstanceState.getParcelable("chat_uri");
        } else {
            intent = getIntent();
            mChatUri = intent.getData();
        }
        title = mChatUri.getQueryParameter("title");
        mTargetId = mChatUri.getQueryParameter("targetId");

        setupToolbar();
        initActivity();
    }

    /**
     * Reconnects to RongIM when the conversation was opened from a push notification.
     */
    private void reconnect() {
        // The connection is attempted only when data is present, the scheme is rong, and the push
        // parameter is exactly "true". Any other Uri leaves the connection as it is.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {
                LoginUser.Data data = SharedPreferences.getInstance().obtainLoginUser();
                // The callbacks only log their outcome; none of them retries or changes the
                // screen.
                RongIMUtils.getInstance().connect(data.getRongyunToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String t) {

                        LogUtils.d("RongYun-Success:[" + t + "]");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                        LogUtils.d("RongYun-ErrorValue:[" + e.getValue() + "]");
                        LogUtils.d("RongYun-ErrorMessage:[" + e.getMessage() + "]");
                    }

                    @Override
                    public void onTokenIncorrect() {

                        LogUtils.d("RongYun-onTokenIncorrect");
                    }
                });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads, so a recreated screen gets back the same
        // title, target and conversation type.
        outState.putParcelable("chat_uri", mChatUri);
    }

    protected void initActivity() {
        String path = mChatUri.getLastPathSegment();

        if (path.equals(Conversation.ConversationType.PRIVATE.getName())) {
            conversationType = Conversation.ConversationType.PRIVATE;
        } else if (path.equals(Conversation.ConversationType.GROUP.getName())) {
            conversationType = Conversation.ConversationType.GROUP;
        }

        // targetId must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException; for example, "42" gives 42.
        int targetId = Integer.valueOf(mTargetId);
        isVisibleAddMenu(targetId);

        updateTarget();

    }

    public void updateTarget() {
        // There is only a default branch, so every conversation type ends in reconnect.
        switch (conversationType) {
            default:
                reconnect();
                break;
        }
    }

    public void isVisibleAddMenu(int type) {
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        setCenterTitle(title);
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_group_chat_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_group_chat_members:
                Intent intent = new Intent(ConversationActivity.this, GroupMembersActivity.class);
                // The target id is passed under "activityId", which GroupMembersActivity reads as
                // its team id.
                intent.putExtra("activityId", mTargetId);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
