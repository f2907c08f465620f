/*
 * Shows one sports group's details, fetched by the id in the extra_group_id extra, and adapts the
 * available actions to the current user's role. The detail is requested again on every onResume,
 * after a successful edit result and after each collect toggle. Each response replaces
 * mGroupDetail and redraws the views through setData. isAdmin and isLeaguer, set in setData,
 * decide whether the edit menu and group chat show and whether the main button publishes an
 * activity or opens a join dialog with a remark. Chat and collect check mGroupDetail for null,
 * while the edit menu stays hidden and the main button gets its listener only after setData has
 * run.
 */
package com.galvitra.yuehan.app.activity.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.CreateGroupActivity;
import com.galvitra.yuehan.app.activity.GroupMemberActivity;
import com.galvitra.yuehan.app.activity.PublishingActivitiesActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.JoinGroups;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.GroupDetail;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.graphics.TypefaceBuilder;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.SLEditText;
import com.alvotro.quickmode.widget.view.dialog.QMProgressDialog;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.BottomBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *群组详情
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener{

    private QMImageView mGdGroupHeader;
    private TextView mGdGroupName;
    private TextView mGdGroupSignature;
    private TextView mGdGroupAbbreviation;
    private TextView mGdGroupArea;
    private TextView mGdGroupAddress;
    private TextView mGdGroupContact;
    private TextView mGdGroupTelephony;
    private TextView mGdGroupBoys;
    private TextView mGdGroupGirls;
    private TextView mGdGroupActivitiesCounts;
    private TextView mGdGroupRelatedSports;
    private Button mGdGroupCommentGroups;

    /**
     * Right-side action bar menu that opens the edit screen; it becomes visible only when setData
     * finds an admin who is also a member.
     */
    private TopMenu editMenu;

    private Button mGroupChat;
    private BottomBar mBottomBar;

    private Button mCollectMenu;
    /**
     * Copies the collect flag of the last loaded detail and decides whether a tap on the collect
     * button adds or removes the collection.
     */
    private boolean isCollect;

    /**
     * Group id from the launching intent. It is used for the detail request and in the join
     * request body.
     */
    private int mSportGroupId;

    //当前用户为队管
    private boolean isAdmin = false;
    //加入了该群组
    private boolean isLeaguer = false;

    /**
     * Null until the first detail response arrives; each later response replaces it.
     */
    private GroupDetail mGroupDetail;

    private LoadingDialogAsist mLoadingDialogAsist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_group_detail_layout);

        initActivity();
    }

    private void initSend() {

        //发送信息模块
        View mSendView = getLayoutInflater().inflate(R.layout.yh_send_message_edit_layout, null, false);
        EditText mSendEdit = (EditText) mSendView.findViewById(R.id.send_edit);
        ImageView mSendBtn = (ImageView) mSendView.findViewById(R.id.send_btn);


        mSendBtn.setOnClickListener(this);

        // The row was inflated with a null parent, so width MATCH_PARENT and height WRAP_CONTENT
        // are given here when adding it to the bottom bar.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mBottomBar.addView(mSendView, params);
        TypefaceBuilder.getInstance().setViewTypeface(mSendEdit);
    }

    @Override
    protected void initActivity() {
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the group id.
        mSportGroupId = getIntent().getIntExtra("extra_group_id", 0);

        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);

        mBottomBar = getNavigationLayout().getBottomBar();

        ActionBar mActionBar = getNavigationLayout().getActionBar();
        // The title size is 20 converted to pixels by Dimens.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_group_detail_title, Dimens.getInstance().toPixel(20));

        editMenu = new TopMenu(GroupDetailActivity.this);
        editMenu.setBackgroundResource(R.drawable.selector_edit_icon);
        editMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityScenes scenes = QModelHelper.getActivityScenes(GroupDetailActivity.this,
                        CreateGroupActivity.class);

                scenes.putExtra("extra_type_flag", 1);
                // mGroupDetail is non-null here because the menu is made visible only in setData,
                // after a response has set it.
                scenes.putExtra("extra_group_id", mGroupDetail.getId());
                // Started for a result so onActivityResult can reload the detail when the edit
                // screen returns RESULT_OK.
                scenes.sceneToForResult(REQUEST_CODE_EDIT_GROUP, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            }
        });
        // Hidden until setData knows the user's role.
        editMenu.setVisibility(View.GONE);

        mGroupChat = (Button) findViewById(R.id.gd_group_chat);
        mCollectMenu = (Button) findViewById(R.id.gd_group_collect);
        mCollectMenu.setOnClickListener(this);
        mGroupChat.setOnClickListener(this);

        mActionBar.addMenu(editMenu,ActionBar.Module.RIGHT);

        mGdGroupHeader = (QMImageView) findViewById(R.id.gd_group_header);
        mGdGroupName = (TextView) findViewById(R.id.gd_group_name);
        mGdGroupSignature = (TextView) findViewById(R.id.gd_group_signature);
        mGdGroupAbbreviation = (TextView) findViewById(R.id.gd_group_abbreviation_txt);
        mGdGroupArea = (TextView) findViewById(R.id.gd_group_area_txt);
        mGdGroupAddress = (TextView) findViewById(R.id.gd_group_addr_txt);
        mGdGroupContact = (TextView) findViewById(R.id.gd_group_contact_txt);
        mGdGroupTelephony = (TextView) findViewById(R.id.gd_group_telephony_txt);
        mGdGroupBoys = (TextView) findViewById(R.id.gd_group_boys_txt);
        mGdGroupGirls = (TextView) findViewById(R.id.gd_group_girls_txt);
        mGdGroupActivitiesCounts = (TextView) findViewById(R.id.gd_group_promotional_activities_txt);
        mGdGroupRelatedSports = (TextView) findViewById(R.id.gd_group_related_sports_txt);
        mGdGroupCommentGroups = (Button) findViewById(R.id.gd_comment_groups);

        RelativeLayout mGdGroupMemberLayout = (RelativeLayout) findViewById(R.id.gd_group_member_layout);

        mGdGroupMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLeaguer is false until setData runs, so a tap before the detail loads shows
                // the no-members toast.
                if (isLeaguer) {
                    ActivityScenes scenes = QModelHelper.getActivityScenes(GroupDetailActivity.this,
                            GroupMemberActivity.class);
                    // Passes the whole loaded detail object to the member screen.
                    scenes.putExtra("extra_group_detail", mGroupDetail);
                    scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                } else {
                    BasicActivity.ToastAsist.showShortHandleToast(GroupDetailActivity.this,
                            R.string.yh_no_group_members_txt);
                }
            }
        });

        // initSend adds its row to mBottomBar, so it must run after mBottomBar is assigned above.
        initSend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the initial fetch happens
        // here and changes made on screens opened from here show on return.
        requestDetail();
    }

    //请求数据
    private void requestDetail() {
        YHanHelper.requestGroupsDetail(this, mSportGroupId, new NetworkRequester.OnRequestCallback<GroupDetail>() {
            @Override
            public void onSuccess(GroupDetail data, JSONObject obj) {
                mGroupDetail = data;
                // The collect state and the button image come from each response, not from local
                // toggling.
                isCollect = mGroupDetail.isCollect();

                if (isCollect)
                    mCollectMenu.setBackgroundResource(R.mipmap.yh_group_collect_pressed);
                else
                    mCollectMenu.setBackgroundResource(R.mipmap.yh_group_collect_normal);

                // setData writes to the views found in initActivity, which onCreate has already
                // run.
                setData();
            }

            @Override
            public void onFailed(HttpError error, Object flag) {
                // On failure mGroupDetail keeps its previous value, or stays null if nothing has
                // loaded yet.
                BasicActivity.ToastAsist.showShortHandleToast(GroupDetailActivity.this, "群组详情加载失败");
            }
        });
    }

    private void setData() {
        // Role flags are refreshed on each load and read later by the click handlers.
        isAdmin = mGroupDetail.isAdmin();
        isLeaguer = mGroupDetail.isLeaguer();

        mGdGroupHeader.setFromURLImage(mGroupDetail.getLogo());
        mGdGroupName.setText(mGroupDetail.getName());

        String signature = mGroupDetail.getSignature();
        // Shows 暂无 when CommonUtils.isEmpty reports the signature as empty.
        mGdGroupSignature.setText(CommonUtils.isEmpty(signature) ? "暂无" : signature);

        mGdGroupAbbreviation.setText(mGroupDetail.getShortName());

        mGdGroupArea.setText(mGroupDetail.getCityName());

        mGdGroupAddress.setText(mGroupDetail.getAddress());
        mGdGroupContact.setText(mGroupDetail.getContacts());
        mGdGroupTelephony.setText(mGroupDetail.getMobile());
        mGdGroupBoys.setText(String.valueOf(mGroupDetail.getBoys()));
        mGdGroupGirls.setText(String.valueOf(mGroupDetail.getGirls()));
        mGdGroupActivitiesCounts.setText(String.valueOf(mGroupDetail.getTeams()));

        //相关运动
        String sportStr = mGroupDetail.getProject();
        if(!CommonUtils.isEmpty(sportStr)){
            // The project string is resolved to a Sport. Its icon is then looked up by resource
            // name, so a sport with id 3 would use yh_location_tag_3.
            Sport sport = YHanHelper.getSport(sportStr);

            SpannableString sportSpan = new SpannableString(sport.getName());
            int resourceId = CommonUtils.getResourcesId(R.mipmap.class, "yh_location_tag_" + sport.getId());
            Drawable drawable = getResources().getDrawable(resourceId);
            // Bounds at the intrinsic size are set because an ImageSpan draws the drawable within
            // its bounds, which are empty by default.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The ImageSpan draws the icon in place of the characters it covers.
            sportSpan.setSpan(new ImageSpan(drawable), 0, sportStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // When the project is empty this view is not updated and keeps any earlier text.
            mGdGroupRelatedSports.setText(sportSpan);
        }

        mGdGroupCommentGroups.setVisibility(View.VISIBLE);

        //该用户为队管，且已经加入了群组
        if (isAdmin && isLeaguer) {
            editMenu.setVisibility(View.VISIBLE);
            mGroupChat.setVisibility(View.VISIBLE);
            //发布活动
            mGdGroupCommentGroups.setText("发布活动");
        } else {
            //不是群队管或者没有加入群组
            editMenu.setVisibility(View.GONE);
            mGroupChat.setVisibility(View.GONE);
            //加入群组
            mGdGroupCommentGroups.setText("加入群组");
        }

        // Set here rather than in initActivity, so the button reacts only once the roles are
        // known. Repeated loads just replace the same listener.
        mGdGroupCommentGroups.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the edit screen started with REQUEST_CODE_EDIT_GROUP reports
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_GROUP) {
            requestDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gd_group_chat:
                // The chat button can be tapped before the first response arrives, so the missing
                // detail is skipped.
                if (mGroupDetail == null) break;
                // RongIM opens the group conversation with the group id as a string target and the
                // group name as its title.
                RongIM.getInstance().startGroupChat(GroupDetailActivity.this, String.valueOf(mGroupDetail.getId()), mGroupDetail.getName());
                break;
            case R.id.gd_comment_groups:
                // This branches on isAdmin and isLeaguer, matching the button label in setData.
                if (isAdmin && isLeaguer) {
                    //管理员发布信息
                    ActivityScenes scenes = QModelHelper.getActivityScenes(GroupDetailActivity.this, PublishingActivitiesActivity.class);
                    // The publish screen gets the group object and TYPE_PUBLISH_GROUP as the
                    // publishing type.
                    scenes.putExtra("publishing_group_object", mGroupDetail);
                    scenes.putExtra("publishing_type", TYPE_PUBLISH_GROUP);
                    scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                } else {
                    //加入群组
                    final SLEditText remarkEdit = new SLEditText(GroupDetailActivity.this);
                    remarkEdit.setBackgroundResource(R.mipmap.yh_edit_border);
                    // 10 is converted to pixels by Dimens and used on all four sides.
                    int padding = Dimens.getInstance().toPixel(10);
                    remarkEdit.setPadding(padding, padding, padding, padding);
                    remarkEdit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    remarkEdit.setHint("请填写留言...");

                    QMProgressDialog.Builder builder = new QMProgressDialog.Builder(GroupDetailActivity.this);

                    QMProgressDialog dialog = builder.setDisplayButton(true)
                            .setDisplayTitle(true)
                            .setDisplayMessage(true)
                            .setDisplayProgressImage(false)
                            .setTitle("确认加入群组？")
                            .setMessage("填写您对群组的留言")
                            .setView(remarkEdit)
                            .setPositiveButton("确定", new QMProgressDialog.OnClickListener() {
                                @Override
                                public void onClick(QMProgressDialog dialog, int witch) {
                                    // The remark is read at tap time and captured for onWrite; it
                                    // may be empty.
                                    final String remark = remarkEdit.getText().toString();

                                    // onHandle shows the server message for status 0 and 1 alike.
                                    // Other statuses show nothing, and the detail is not reloaded
                                    // after joining.
                                    NetworkRequester.joinGroup(GroupDetailActivity.this, new AsyncURLConnJSONResponse() {
                                        @Override
                                        public void onHandle(JSONObject result) throws JSONException, IllegalAccessException {
                                            // Wraps the raw JSON so the status and message can be
                                            // read from its Basis.
                                            ResultEntity entity = new ResultEntity(result, null);
                                            Basis basis = entity.getBasis();

                                            int status = basis.getStatus();
                                            String msg = basis.getMsg();
                                            switch (status) {
                                                case 0:
                                                    BasicActivity.ToastAsist.showShortHandleToast(GroupDetailActivity.this, msg);
                                                    break;
                                                case 1:
                                                    BasicActivity.ToastAsist.showShortHandleToast(GroupDetailActivity.this, msg);
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpError httpError, Object flag) {
                                            BasicActivity.ToastAsist.showShortHandleToast(GroupDetailActivity.this, "加入群组失败");
                                        }

                                        @Override
                                        public void onWrite(AbClientExecutor executor, HttpURLConnection urlConnection) throws IOException, JSONException, IllegalAccessException {
                                            // The body is built from mSportGroupId and the remark,
                                            // wrapped in a RequestEntity and written as a JSON
                                            // object string.
                                            JoinGroups joinGroups = new JoinGroups(mSportGroupId, remark);
                                            RequestEntity entity = new RequestEntity(joinGroups);

                                            executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", new QMProgressDialog.OnClickListener() {
                                @Override
                                public void onClick(QMProgressDialog dialog, int witch) {
                                    // Cancelling sends no request.
                                    dialog.cancel();
                                }
                            })
                            .create();
                    dialog.show();
                }
                break;
            case R.id.gd_group_collect:
                // Collecting needs the group id, so nothing happens before the detail loads.
                if (mGroupDetail == null) break;
                // isCollect picks the direction: false sends a collect request, true cancels the
                // collection.
                if (!isCollect) {
                    //请求收藏
                    mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_collect_tips);
                    // The same value 3 is passed to both the collect and cancel requests, along
                    // with the group id.
                    NetworkRequester.requestUserCollect(this, 3, mGroupDetail.getId(), new NetworkRequester.OnRequestCallback() {
                        @Override
                        public void onSuccess(Object data, JSONObject fullResult) {
                            mLoadingDialogAsist.dismissHandleDialog();
                            // Reloading refreshes isCollect and the button image from the server.
                            requestDetail();
                        }

                        @Override
                        public void onFailed(HttpError error, Object flag) {
                            // On failure only the dialog is dismissed; isCollect and the button
                            // image stay unchanged.
                            mLoadingDialogAsist.dismissHandleDialog();
                        }
                    });
                } else {
                    //取消收藏
                    mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_cancel_collect_tips);
                    NetworkRequester.cancelUserCollect(this, 3, mGroupDetail.getId(), new NetworkRequester.OnRequestCallback() {
                        @Override
                        public void onSuccess(Object data, JSONObject fullResult) {
                            mLoadingDialogAsist.dismissHandleDialog();
                            requestDetail();
                        }

                        @Override
                        public void onFailed(HttpError error, Object flag) {
                            mLoadingDialogAsist.dismissHandleDialog();
                        }
                    });
                }
                break;
        }
    }
}
