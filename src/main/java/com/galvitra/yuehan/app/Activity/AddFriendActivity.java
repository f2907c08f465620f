/*
 * Final step of sending a friend request: it shows the target user's avatar, name and verification
 * text passed in from the previous screen, and lets the user type a further remark. The send menu
 * item starts a network call whose body combines the passed-in data with the typed remark. A
 * status of 1 closes the screen with a slide, and a status of 0 shows the server message. A
 * loading dialog covers the request until a response or a failure arrives.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ApplyFriend;
import com.galvitra.yuehan.app.pojo.response.ApplyFriendCollect;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加好友
 *
 */
public class AddFriendActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Filled from the apply_friend_object extra in initActivity and read by every later step. The
     * screen must be started with that extra, or setting the avatar throws a NullPointerException.
     */
    private ApplyFriendCollect mApplyFriend;
    private LoadingDialogAsist mLoadingDialogAsist;
    private EditText mAuRemarkEdit;
    /**
     * Sent as the group id of the request; nothing in this class changes it from 0.
     */
    private int groupId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_add_user_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        Intent dataIntent = getIntent();
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
        mApplyFriend = (ApplyFriendCollect)dataIntent.getSerializableExtra("apply_friend_object");
        QMImageView mAuHeader = (QMImageView)findViewById(R.id.au_header);
        TextView mAuName = (TextView)findViewById(R.id.au_name);
        TextView mAuApplyRemark = (TextView)findViewById(R.id.au_remark);
        mAuRemarkEdit  = (EditText)findViewById(R.id.au_remark_edit);

        NavigationLayout mNavigationLayout = getNavigationLayout();
        ActionBar mActionBar = mNavigationLayout.getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_user_add_user_title,
                Dimens.getInstance().toPixel(20));
        TopMenu nextMenu = new TopMenu(this);
        // onClick compares against this id, so both places must use the same Constants value.
        nextMenu.setId(Constants.TOP_MENU_SEND_ID);
        nextMenu.menuText(R.string.yh_send_menu_txt, Dimens.getInstance().toPixel(16));
        mActionBar.addMenu(nextMenu, ActionBar.Module.RIGHT);
        nextMenu.setOnClickListener(this);
        mAuHeader.setFromURLImage(mApplyFriend.getUserHeader());
        mAuName.setText(mApplyFriend.getUserName());
        // The verification remark carried in from the previous screen is shown after a fixed
        // label.
        mAuApplyRemark.setText("验证信息:"+mApplyFriend.getApplyRemark());

    }

    private void requestApplyFriend(){
        // The dialog shown here is dismissed in both onHandle and onFailure, so each callback path
        // closes it.
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_refreshing_tips);
        NetworkRequester.applyFriend(this,new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject data) throws JSONException {
                ResultEntity entity = new ResultEntity(data,null);
                Basis basis = entity.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();
                // Status 1 finishes this activity. Status 0 shows the server message and keeps the
                // screen open so the user can send again. Any other value changes nothing beyond
                // closing the dialog.
                switch (status){
                    case 1:
                        ActivityScenes scenes1 = QModelHelper.getActivityScenes(AddFriendActivity.this);
                        scenes1.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
                        break;
                    case 0:
                        BasicActivity.ToastAsist.showHandleToast(AddFriendActivity.this, msg, Toast.LENGTH_SHORT);
                        break;
                }
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onFailure(HttpError error, Object obj) {
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException, JSONException, IllegalAccessException {
                // The body pairs the target user id and the original remark from the intent with
                // groupId and whatever the edit box holds when the request is written. It is
                // wrapped in a RequestEntity and serialized as a JSON object.
                ApplyFriend applyFriend = new ApplyFriend(mApplyFriend.getUserId(),
                        mApplyFriend.getApplyRemark(), groupId, mAuRemarkEdit.getText().toString());
                RequestEntity entity = new RequestEntity(applyFriend);
                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Constants.TOP_MENU_SEND_ID){
            requestApplyFriend();
        }
    }
}
