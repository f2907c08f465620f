/*
 * Shows another user's profile. onCreate reads the target user id and friend flag from the
 * launching intent and builds the title bar with an add-friend menu. initActivity then binds the
 * views and requests that user's info. A status-1 reply fills accountInfo and personal, and
 * setData renders them, builds the sport-tag icons on a background task and attaches the chat and
 * QR-code listeners. The header and add-friend clicks check accountInfo first because they can be
 * tapped before the reply arrives; the chat and QR listeners exist only once setData has run.
 */
package com.galvitra.yuehan.app.activity.detail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.ApplyFriendActivity;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.MyQRCodeActivity;
import com.galvitra.yuehan.app.activity.UserHeaderActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.RequestStringVal;
import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Personal;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerDetailActivity extends BaseActivity {

    private ActionBar mActionBar;

    private Intent dataIntent;

    private Button mDetailSingleIm;

    private RelativeLayout mDetailQRcodeLayout;
    private QMImageView mDetailUserHeader;
    private TextView mDetailUserName;
    private TextView mDetailSex;
    private TextView mDetailRemark;
    private TextView mDetailUserBirthday;
    private TextView mDetailUserTags;

    /**
     * Built from the response's top-level "personal" object; setData reads its remark, and the
     * QR-code click reads its city name.
     */
    private Personal personal;

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_IS_FRIEND = "isFriend";

    /**
     * Stays null until a status-1 reply arrives, which is why the header and add-friend handlers
     * return early while it is unset.
     */
    private AccountInfo accountInfo;

    /**
     * Stays 0 when the intent lacks the extra; this value is both sent to the server and compared
     * with the logged-in user's id.
     */
    private int userId = 0;
    /**
     * Only the value 1 counts as already being friends; the default 0 and any other value show the
     * add-friend menu for other users.
     */
    private int isFriend = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_detail_layout);

        dataIntent = getIntent();
        if (dataIntent != null) {
            userId = dataIntent.getIntExtra(EXTRA_USER_ID, 0);
            isFriend = dataIntent.getIntExtra(EXTRA_IS_FRIEND, 0);
        }

        mActionBar = this.getNavigationLayout().getActionBar();

        // The title text size of 20 is converted to pixels through Dimens before being passed to
        // the action bar.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_user_detail_title, Dimens
                .getInstance().toPixel(20.0F));

        TopMenu addUserMenu = new TopMenu(PartnerDetailActivity.this);
        // Both conditions must hold: for example, userId 42 with isFriend 0 shows the menu, while
        // the user's own id or isFriend 1 hides it.
        if (userId != YHanHelper.getUser().getUserId() && isFriend != 1) {
            addUserMenu.setVisibility(View.VISIBLE);
            addUserMenu.menuIcon(CommonUtils.obtainDrawable(this, R.drawable.selector_add),
                    Menu.DrawablePosition.DRAWABLE_RIGHT);
            addUserMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The apply screen needs the portrait and name from the loaded account, so
                    // taps before the info request succeeds are ignored.
                    if (accountInfo == null) {
                        return;
                    }
                    ActivityScenes activityScenes = QModelHelper.getActivityScenes(PartnerDetailActivity.this, ApplyFriendActivity.class);
                    activityScenes.putExtra("apply_user_id", userId);
                    activityScenes.putExtra("apply_user_header", accountInfo.getPortrait());
                    activityScenes.putExtra("apply_user_name", accountInfo.getName());
                    activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                }
            });
        } else {
            addUserMenu.setVisibility(View.GONE);
        }

        // The menu is added even when hidden, so the right slot of the action bar holds it in
        // every case.
        mActionBar.addMenu(addUserMenu, ActionBar.Module.RIGHT);

        // Runs last, after the action bar is built; it binds the views and starts the network
        // request.
        initActivity();
    }

    @Override
    protected void initActivity() {

        mDetailSingleIm = (Button) findViewById(R.id.detail_single_im);
        mDetailQRcodeLayout = (RelativeLayout) findViewById(R.id.detail_qr_code);

        mDetailUserHeader = (QMImageView) findViewById(R.id.detail_user_header);
        mDetailUserName = (TextView) findViewById(R.id.detail_user_name);
        mDetailSex = (TextView) findViewById(R.id.detail_user_sex_txt);
        mDetailRemark = (TextView) findViewById(R.id.detail_remark_txt);
        mDetailUserBirthday = (TextView) findViewById(R.id.detail_user_birthday_txt);
        mDetailUserTags = (TextView) findViewById(R.id.detail_user_tags_txt);

        mDetailUserHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountInfo == null) {
                    return;
                }
                ActivityScenes activityScenes = QModelHelper.getActivityScenes(PartnerDetailActivity.this, UserHeaderActivity.class);
                activityScenes.putExtra("user_header", accountInfo.getPortrait());
                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            }
        });

        // The request is asynchronous: onWrite supplies the body, onHandle parses the reply, and
        // onFailure only shows a failure toast.
        NetworkRequester.getUserInfo(this, new AsyncURLConnJSONResponse() {
            @Override
            public void onFailure(HttpError error, Object cause) {
                BasicActivity.ToastAsist.showShortHandleToast(PartnerDetailActivity.this, "用户信息加载失败");
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection connection) throws IOException, JSONException, IllegalAccessException {
                // The body wraps userId as a string value, so userId 42 is sent as val "42" inside
                // a RequestEntity serialised to a JSON object.
                RequestStringVal requestStringVal = new RequestStringVal();
                requestStringVal.setVal(String.valueOf(userId));
                RequestEntity requestEntity = new RequestEntity(requestStringVal);
                executor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject objectJson) throws JSONException, IllegalAccessException {
                ResultEntity resultEntity = new ResultEntity(objectJson, AccountInfo.class);
                Basis basis = resultEntity.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();
                // Status 1 fills the screen and 2 shows the server message; any other status leaves
                // the screen unchanged, and onFailure only shows a failure toast.
                switch (status) {
                    case 1:
                        PartnerDetailActivity.this.accountInfo = (AccountInfo) resultEntity.getData();
                        // personal is read from the top-level "personal" key of the raw response
                        // rather than from the data part; if that key is absent, org.json throws
                        // JSONException before setData runs.
                        JSONObject personalObj = objectJson.getJSONObject("personal");
                        personal = (Personal) JSONReflector.toModel(personalObj, Personal.class, Reflector.ReflectType.DEFAULT);
                        setData();
                        break;
                    case 2:
                        BasicActivity.ToastAsist.showHandleToast(PartnerDetailActivity.this, msg, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * Runs only from the status-1 branch, after accountInfo and personal are assigned; the
     * listeners it attaches use both objects without null checks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setData() {

        mDetailUserHeader.setFromURLImage(accountInfo.getPortrait());

        int sex = accountInfo.getSex();
        // Any sex value other than 1, including 0, shows the female text.
        if (sex == 1) {
            // 男生
            mDetailSex.setText(R.string.yh_male_txt);
        } else {
            mDetailSex.setText(R.string.yh_female_txt);
        }

        mDetailUserName.setText(accountInfo.getName());

        // dayOfBirth is boxed to a Long and formatted with the pattern yyyy-MM-dd.
        String birthday = CommonUtils.dateFormat("yyyy-MM-dd", Long.valueOf(accountInfo.getDayOfBirth()));
        mDetailUserBirthday.setText(birthday);

        String tagStr = accountInfo.getTags();
        // An empty tag string skips the background work and sets the placeholder text directly.
        if (!CommonUtils.isEmpty(tagStr)) {
            // Tags are comma-separated; for example, "a,b" yields two entries, each drawn as one
            // icon.
            final String[] tags = tagStr.split(",");
            // The spans are built in doInBackground and set on the TextView in onPostExecute, so
            // the view is touched only on the UI thread.
            runOnAsyncTask(new AsyncTask<String[], Void, SpannableStringBuilder>() {
                @Override
                protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                    mDetailUserTags.setText(spannableStringBuilder);
                }

                @Override
                protected SpannableStringBuilder doInBackground(String[]... params) {

                    SpannableStringBuilder tagsSpan = new SpannableStringBuilder();

                    SpannableString tagSpan;
                    Drawable drawable;

                    // params[0] is the tags array, passed as the single element of the String[][]
                    // argument.
                    for (String tag : params[0]) {
                        Sport sport = YHanHelper.getSport(tag);
                        final String sportName = tag;
                        tagSpan = new SpannableString(sportName);

                        // The icon is found by name from the matched sport's id; an id of 3 looks
                        // up yh_location_tag_3 in R.mipmap.
                        int resourceId = CommonUtils.getResourcesId(R.mipmap.class, "yh_location_tag_" + sport.getId());
                        drawable = getResources().getDrawable(resourceId);
                        // An ImageSpan draws its drawable within the drawable's bounds, so these
                        // are set to the intrinsic width and height.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                        // The span covers the whole tag text, so the icon is drawn in place of the
                        // tag's characters.
                        tagSpan.setSpan(new ImageSpan(drawable), 0, sportName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tagsSpan.append(tagSpan);
                    }
                    return tagsSpan;
                }
            }, new String[][]{tags});
        } else {
            mDetailUserTags.setText("暂无");
        }

        mDetailRemark.setText(personal.getRemark());

        mDetailSingleIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation target is the account id turned into a string, and the account
                // name is passed as the chat title.
                RongIM.getInstance().startPrivateChat(PartnerDetailActivity.this,
                        String.valueOf(accountInfo.getId()), accountInfo.getName());
            }
        });

        mDetailQRcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityScenes activityScenes = QModelHelper.getActivityScenes(PartnerDetailActivity.this,
                        MyQRCodeActivity.class);
                // The QR screen receives the code, name, portrait and sex from accountInfo, and
                // the city name from personal.
                activityScenes.putExtra("qr_code", accountInfo.getQuickMark());
                activityScenes.putExtra("qr_code_user_name", accountInfo.getName());
                activityScenes.putExtra("qr_code_user_header", accountInfo.getPortrait());
                activityScenes.putExtra("qr_code_user_area", personal.getCityName());
                activityScenes.putExtra("qr_code_user_sex",
                        accountInfo.getSex());

                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            }
        });

    }


}
