/*
 * Message screen that reads an optional notification from its intent and shows MessageFragment
 * with a LEFT_TO_RIGHT slide, passing the push type in a Bundle when a notification arrived.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.MessageFragment;
import com.galvitra.yuehan.app.pojo.response.NotificationInfo;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity {

    public static final String PUSH_TYPE = "push_type";

    /**
     * These keep their defaults, 0 and null, when there is no intent or no push_object extra, and
     * the fragment then gets a null bundle.
     */
    public int mPushType = 0;
    public Bundle mPushData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    @Override
    protected void initActivity() {
        Intent data = getIntent();
        if(data!=null) {
            NotificationInfo notificationInfo = (NotificationInfo)  data.getSerializableExtra("push_object");
            if(notificationInfo != null) {
                // The notification's push type goes through Integer.valueOf and is stored under
                // PUSH_TYPE in a new bundle for the fragment to read.
                mPushType = Integer.valueOf(notificationInfo.getPushType());
                mPushData = new Bundle();
                mPushData.putInt(PUSH_TYPE, mPushType);
            }
        }
        // 关闭架包提供的actionBar
        getNavigationLayout().setDisplayActionBarEnabled(false);
        switchFragment(MessageFragment.class, mPushData, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
    }
}
