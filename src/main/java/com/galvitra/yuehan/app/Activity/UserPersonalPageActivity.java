/*
 * Shows a user profile fetched by ActivityApi.getMyInformation: avatar, name, sex, birthday, tags,
 * remark and account. onCreate sets the layout, then initActivity builds the action bar menus,
 * binds the views and starts loadUserInfo. showUserInfo fills the views only once both userInfo
 * and userDetail are set. The edit menu opens PerfectInformationActivity for a result, and
 * onActivityResult puts the returned avatar bitmap straight into the header image.
 */
package com.galvitra.yuehan.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.api.ActivityApi;
import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.Personal;
import com.alvotro.quickmode.app.AppHelper;
import com.alvotro.quickmode.app.activity.LoadingDialog;
import com.alvotro.quickmode.app.anim.Transition;
import com.alvotro.quickmode.display.DisplayHelper;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.ActionMenuItem;

public class UserPersonalPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String EXTRA_USER_ID = "user_id";

    /**
     * Request code for the edit screen; onActivityResult takes a returned avatar only when the
     * result carries this code.
     */
    public static final int UPDATE_HEADER = 1043;

    private QMImageView headerImage;

    private TextView sexText;

    private TextView nameText;

    private TextView birthdayText;

    private TextView hobbyText;

    private TextView remarkText;

    private TextView cellphoneText;

    private ActionMenuItem editMenu;

    AccountInfo userInfo;

    Personal userDetail;

    LoadingDialog loadingDialog;

    private RelativeLayout qrCodeLayout;

    /**
     * Needs loadingDialog, which initActivity creates before calling here; the reply is handled by
     * UserInfoCallback, which is given this activity.
     */
    private void loadUserInfo() {
        loadingDialog.show(R.string.yh_dialog_refreshing_tips);
        ActivityApi.getMyInformation(this, new UserInfoCallback(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Draws nothing unless both userInfo and userDetail pass CommonUtils.isEmpty as non-empty, so
     * a call before both are set leaves every view as it was. All shown values come from userInfo.
     */
    final void showUserInfo() {
        if (CommonUtils.isEmpty(userInfo) || CommonUtils.isEmpty(userDetail))
            return;
        headerImage.setFromURLImage(userInfo.getPortrait());
        nameText.setText(userInfo.getName());
        // The birth value is turned into a Long and formatted with the yyyy-MM-dd pattern, so a
        // first of May 1990 shows as 1990-05-01.
        String date_str = CommonUtils.formatDate("yyyy-MM-dd", Long.valueOf(userInfo.getDayOfBirth()));
        birthdayText.setText(date_str);
        hobbyText.setText(userInfo.getTags());
        remarkText.setText(userInfo.getRemark());
        cellphoneText.setText(userInfo.getAccount());

        // Sex code 1 shows 男; every other code, including 0, shows 女.
        if (userInfo.getSex() == 1)
            sexText.setText("男");
        else
            sexText.setText("女");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initActivity() {
        // Created first because loadUserInfo, at the end of this method, shows this dialog.
        loadingDialog = AppHelper.createLoadingDialog(this);
        //设置标题栏目启用, 并且设置返回按钮可用.
        ActionBar actionBar = getNavigationLayout().getActionBar();
        // The edit menu is a text item drawn at 16 scaled units in white; a tap opens the edit
        // screen for a result.
        editMenu = new ActionMenuItem(this);
        editMenu.setText("编辑", DisplayHelper.getInstance().scale(16.0f), Color.WHITE);
        editMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPerfectInformationActivity();
            }
        });
        actionBar.addMenu(editMenu, ActionBar.MenuGravity.RIGHT);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.person_detail_title, DisplayHelper.getInstance().scale(20.0f));

        // Second right-side item; no text or drawable is set on it in this method, and its taps go
        // to ActionMenuClickListener.
        ActionMenuItem actionMenu = new ActionMenuItem(this);
        actionMenu.setOnClickListener(new ActionMenuClickListener(this));
        actionBar.addMenu(actionMenu, ActionBar.MenuGravity.RIGHT);

        headerImage = (QMImageView) findViewById(R.id.user_header);
        sexText = (TextView) findViewById(R.id.tv_sex);
        nameText = (TextView) findViewById(R.id.tv_username);
        birthdayText = (TextView) findViewById(R.id.edit_date_of_birth);
        hobbyText = (TextView) findViewById(R.id.edit_hobby);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        cellphoneText = (TextView) findViewById(R.id.tv_cellphone);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.my_qrcode);
        qrCodeLayout.setOnClickListener(new QrCodeClickListener(this));

        // Runs last, so the dialog and every view field already exist when the request starts.
        loadUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initActivity, because initActivity looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_information_layout);
        initActivity();
    }

    public void toPerfectInformationActivity() {
        // Started for a result with UPDATE_HEADER so that the new avatar comes back through
        // onActivityResult.
        AppHelper.with(this, PerfectInformationActivity.class)
                .startForResult(UPDATE_HEADER, Transition.Type.LEFT_TO_RIGHT, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the OK result and the UPDATE_HEADER code must match. The bitmap stored under
        // user_header then replaces the avatar directly, and the profile is not reloaded.
        if (Activity.RESULT_OK == resultCode && requestCode == UPDATE_HEADER) {
            Bitmap header = data.getParcelableExtra("user_header");
            LogUtils.debug("header:" + header);
            headerImage.setImageBitmap(header);
        }
    }
}
