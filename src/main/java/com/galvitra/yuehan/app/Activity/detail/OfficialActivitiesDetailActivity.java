/*
 * Shows one official activity: a list header with banner, times, address, registration and collect
 * buttons and participant avatars, above a paged list of comments. onCreateActivity caches labels
 * and the login user, then initView builds the comment input, the share and comment popups and the
 * action bar, adds the header and starts loadDetail. Registration and collect taps choose their
 * request by comparing the shown label text with the cached labels, and registration also checks
 * applyStatus, so showDetail must have set both. Comment paging uses the RefreshActivity hooks:
 * onRequest writes the page query and onResponse feeds the adapter. commentMode, set by the
 * comment button or by a tap on a comment, tells onSend whether to post a new comment or a reply.
 */
package com.galvitra.yuehan.app.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.api.ActivityApi;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.adapter.CommentListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Apply;
import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.OfficialActivity;
import com.galvitra.yuehan.app.pojo.response.ResponseBasis;
import com.galvitra.yuehan.service.YHanService;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.OAuthUtils.ShareParam;
import com.galvitra.yuehan.widget.ShareView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.AppHelper;
import com.alvotro.quickmode.app.activity.LoadingDialog;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.display.DisplayHelper;
import com.alvotro.quickmode.graphics.drawable.QMBitmapDrawable;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.SendInputView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.ActionMenuItem;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.BaseMenu;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialActivitiesDetailActivity extends RefreshActivity implements View.OnClickListener,
        ShareView.OnShareItemClickListener, SendInputView.OnSendListener {

    public static final String EXTRA_LAT = "extra_ac_lat";
    public static final String EXTRA_LNG = "extra_ac_lng";
    /**
     * Read from the activities_key intent extra in initView; 0 when the extra is absent.
     */
    int activitiesId = 0;
    OfficialActivity activityInfo;
    View shareView;
    List<Apply> participants = new ArrayList<Apply>();
    NavigationLayout navigationLayout;
    LoadingDialog loadingDialog;
    /**
     * Status code copied from the detail in showDetail. 1 shows the registered state, 0 and 2
     * allow registering, and 3 only shows a toast in onClick.
     */
    private String applyStatus;
    Button registrationButton;
    Button collectButton;
    /**
     * The four label fields are loaded from resources in onCreateActivity. onClick compares the
     * shown text against them to decide between a request and its cancel, so they must be set
     * before any header tap.
     */
    String registerLabel;
    String collectedLabel;
    String collectLabel;
    TextView registrationText;
    TextView collectText;
    CommentListAdapter commentAdapter;
    private SendInputView commentInput;
    private LinearLayout operationLayout;
    private LoginUser user;
    private TextView titleText;
    private TextView timeText;
    private TextView byText;
    private TextView projectConditionUrlText;
    private TextView memberLimitText;
    private TextView locationText;
    private Button commentButton;
    private QMImageView bannerImage;
    private LinearLayout memberGroup;
    private View commentPopupView;
    private QMImageView tagImage;
    private String registeredLabel;
    /**
     * 0 posts a new comment and 1 posts a reply to replyCommentId; onSend ignores any other value.
     */
    private int commentMode = 0;
    /**
     * Both ids are taken from the last comment tapped in onCorrectItemClick.
     */
    int replyMemberId = 0;
    int replyCommentId = 0;

    /**
     * Empty content only shows a toast and sends nothing. Otherwise the dialog is shown and the
     * activity id and text go to OfficialCommentCallback; the ActivityApi call itself receives
     * only the activity and the callback.
     */
    private void sendOfficialComment(int activitiesId, String content, int replayMID) {
        if (CommonUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.yh_comment_content_is_null, Toast.LENGTH_SHORT);
            return;
        }
        loadingDialog.show(getString(R.string.yh_dialog_send_comment_data_tips));
        ActivityApi.officialComment(this, new OfficialCommentCallback(this, activitiesId, content));
    }

    /**
     * Same empty check and endpoint as a new comment; the difference is that OfficialReplyCallback
     * also receives replayCommentId.
     */
    private void sendOfficialReply(int activitiesId, String content, int replayCommentId) {
        if (CommonUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.yh_comment_content_is_null, Toast.LENGTH_SHORT);
            return;
        }
        loadingDialog.show(getString(R.string.yh_dialog_send_comment_data_tips));
        ActivityApi.officialComment(this, new OfficialReplyCallback(this, activitiesId, content, replayCommentId));
    }

    /**
     * The header is inflated without a parent and added as a list header view, so it scrolls with
     * the comments. This activity is the click listener for the header buttons and dispatches them
     * by view id in onClick.
     */
    private void initHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.yh_official_activities_detail_header, null, false);
        bannerImage = (QMImageView) headerView.findViewById(R.id.official_benner);
        operationLayout = (LinearLayout) headerView.findViewById(R.id.official_detail_operation);
        titleText = (TextView) headerView.findViewById(R.id.official_detail_title);
        timeText = (TextView) headerView.findViewById(R.id.official_detail_time);
        byText = (TextView) headerView.findViewById(R.id.official_detail_by);
        locationText = (TextView) headerView.findViewById(R.id.official_detail_location);
        projectConditionUrlText = (TextView) headerView.findViewById(R.id.official_detail_project_condition_url);
        registrationButton = (Button) headerView.findViewById(R.id.official_registration);
        registrationText = (TextView) headerView.findViewById(R.id.official_registration_txt);
        tagImage = (QMImageView) headerView.findViewById(R.id.official_detail_tag);
        memberLimitText = (TextView) headerView.findViewById(R.id.official_member_limit);
        memberGroup = (LinearLayout) headerView.findViewById(R.id.official_member_group);
        ListView mListView = getPullToRefreshListView().getRefreshableView();
        mListView.addHeaderView(headerView);
        Button callButton = (Button) headerView.findViewById(R.id.official_call);
        collectButton = (Button) headerView.findViewById(R.id.official_collect);
        collectText = (TextView) headerView.findViewById(R.id.official_collect_txt);
        commentButton = (Button) headerView.findViewById(R.id.official_comment_btn);
        commentButton.setOnClickListener(this);
        registrationButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        collectText.setOnClickListener(this);
    }

    /**
     * Called from initView and again after an edit result; the loading dialog stays up until the
     * callback side handles the reply.
     */
    final void loadDetail() {
        loadingDialog.show(getString(R.string.yh_dialog_loading_tips));
        ActivityApi.officalActivitiesDetail(this, new DetailCallback(this));
    }

    private void register() {
        loadingDialog.show(R.string.yh_dialog_registration_tips);
        ActivityApi.officialRegistration(this, new RegisterCallback(this));
    }

    private void cancelRegistration() {
        loadingDialog.show(R.string.yh_dialog_cancel_registration_tips);
        ActivityApi.officialCancelRegistration(this, new CancelRegisterCallback(this));
    }

    private void collect() {
        loadingDialog.show(R.string.yh_dialog_collect_tips);
        // Needs activityInfo loaded, since its id is read here; the first argument 2 is passed as
        // given, and cancelCollect passes the same value.
        ActivityApi.requestUserCollect(this, 2, activityInfo.getId(), new CollectCallback(this));
    }

    private void cancelCollect() {
        loadingDialog.show(R.string.yh_dialog_cancel_collect_tips);
        ActivityApi.cancelUserCollect(this, 2, activityInfo.getId(), new CancelCollectCallback(this));
    }

    /**
     * Requires user, activityInfo and its apply status to be non-null. Status 1 shows the
     * registered label and pressed image; any other status shows the register label, which is what
     * onClick later compares against.
     */
    final void showDetail() {
        int userId = user.getUserId();
        operationLayout.setVisibility(View.VISIBLE);

        applyStatus = activityInfo.getIsApply();
        bannerImage.setFromURLImage(activityInfo.getBanner());
        SpannableString projectConditionUrlText_str = new SpannableString("点击此处查看详情");
        // The span covers the whole link text, all 8 characters, so a tap anywhere on it reaches
        // SpanClickListener.
        projectConditionUrlText_str.setSpan(new SpanClickListener(this), 0, "点击此处查看详情".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the TextView pass taps on to clickable spans; without it the
        // span does not react.
        projectConditionUrlText.setMovementMethod(new LinkMovementMethod());
        projectConditionUrlText.setText(projectConditionUrlText_str);
        if (applyStatus.equals("1")) {
            registrationText.setText(registeredLabel);
            registrationButton.setBackgroundResource(R.mipmap.yh_registration_pressed);
        } else {
            registrationText.setText(registerLabel);
            registrationButton.setBackgroundResource(R.mipmap.yh_registration_normal);
        }

        if (activityInfo.isCollect()) {
            collectButton.setBackgroundResource(R.mipmap.yh_venue_collect_pressed_icon);
            collectText.setText(collectedLabel);
        } else {
            collectButton.setBackgroundResource(R.mipmap.yh_venue_collect_normal_icon);
            collectText.setText(collectLabel);
        }

        titleText.setText(activityInfo.getTitle());
        timeText.setText(getString(R.string.yh_ac_time_txt, CommonUtils.formatDate("yyyy-MM-dd HH:mm", Long.valueOf(activityInfo.getStartTime()))));
        // Start and end times use the same yyyy-MM-dd HH:mm pattern and fill two separate
        // templates.
        byText.setText(getString(R.string.yh_ac_by_txt, CommonUtils.formatDate("yyyy-MM-dd HH:mm", Long.valueOf(activityInfo.getEndTime()))));
        locationText.setText(getString(R.string.yh_official_ac_addr_txt, activityInfo.getAddr()));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
        QMBitmapDrawable drawable = new QMBitmapDrawable(getResources(), bitmap);
        tagImage.setImageDrawable(drawable);

        int limit = activityInfo.getUserlimit();
        // A limit of 0 means no cap: with 3 participants and limit 20 the template gets (3, "20"),
        // and with limit 0 it gets (3, "不限").
        memberLimitText.setText(getString(R.string.yh_ac_member_txt, participants.size(), limit != 0 ? String.valueOf(limit) : "不限"));
        // Old avatars are always cleared first. Avatars are rebuilt only when the list has entries.
        memberGroup.removeAllViews();
        if (!participants.isEmpty()) {
            for (int i = 0; i < participants.size(); i++) {
                Apply participant = participants.get(i);
                QMImageView imageView = new QMImageView(this);
                // Each avatar is a square of the 42dp dimension, with the 5dp dimension as margin
                // on all four sides.
                int width = (int) getResources().getDimension(R.dimen.dimens_hdpi_42dp);
                int margin = (int) getResources().getDimension(R.dimen.dimens_5dp);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, width);
                iconParams.setMargins(margin, margin, margin, margin);

                // The view id is the participant's index in the participants list, so ids run 0,
                // 1, 2 and so on in list order.
                imageView.setId(i);
                imageView.setImageStyle(QMImageView.ImageStyle.CIRCLE);
                imageView.setShowImageForEmptyUri(CommonUtils.getDrawable(this, R.mipmap.yh_big_header_bg));
                imageView.setShowImageOnLoading(CommonUtils.getDrawable(this, R.mipmap.yh_big_loading_bg));
                imageView.setShowImageOnFail(CommonUtils.getDrawable(this, R.mipmap.yh_big_failed_bg));
                imageView.setFromURLImage(participant.getMIcon());
                imageView.setOnClickListener(new ParticipantClickListener(this));
                memberGroup.addView(imageView, iconParams);

            }
        }
    }

    /**
     * Reached from the delete item of the popup that onCorrectItemClick opens for the user's own
     * comment; unlike the other requests, it shows no loading dialog.
     */
    private void deleteComment() {
        ActivityApi.deleteOfficialComment(this, new DeleteCommentCallback(this));
    }

    private void hideCommentPanel() {
        // togglePopup flips the popup state, so this closes the panel only while it is open, which
        // holds because the cancel item sits inside that panel.
        navigationLayout.togglePopup();
    }

    /**
     * Called from onCreateActivity after navigationLayout and loadingDialog are set, both of which
     * are used here. initHeader must run before loadDetail so the header views exist when the
     * detail is shown.
     */
    protected void initView() {
        activitiesId = getIntent().getIntExtra("activities_key", 0);
        navigationLayout.setDisplayBottomBarEnabled(false);
        commentInput = new SendInputView(this);
        commentInput.setOnSendListener(this);
        // The input fills the width and wraps its height; it is shown later as the navigation
        // popup for both comments and replies.
        ViewGroup.LayoutParams inputParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentInput.setLayoutParams(inputParams);

        shareView = getLayoutInflater().inflate(R.layout.yh_share_layout, null, false);
        ShareView share = (ShareView) shareView.findViewById(R.id.share_view);
        share.setBackgroundResource(R.mipmap.yh_alpha_bg);
        share.setOnShareItemClickListener(this);

        // Popup with delete and cancel items, both handled in onClick by their ids.
        commentPopupView = getLayoutInflater().inflate(R.layout.yh_popup_comment_layout, null);
        TextView deleteCommentText = (TextView) commentPopupView.findViewById(R.id.delete_comment);
        TextView cancelOperationText = (TextView) commentPopupView.findViewById(R.id.cancel_operation);
        deleteCommentText.setOnClickListener(this);
        cancelOperationText.setOnClickListener(this);

        ActionBar actionBar = navigationLayout.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.getBackMenu().setOnClickListener(new BackMenuClickListener(this));

        ActionMenuItem shareMenu = new ActionMenuItem(this);
        shareMenu.setDrawable(CommonUtils.getDrawable(this, R.drawable.selector_share_icon), BaseMenu.DrawablePosition.DRAWABLE_RIGHT);
        shareMenu.setOnClickListener(new ShareMenuClickListener(this));
        actionBar.addMenu(shareMenu, ActionBar.MenuGravity.RIGHT);

        actionBar.setTitle(R.string.yh_official_activities_detail_title, DisplayHelper.getInstance().scale(20.0f));

        initHeader();
        loadDetail();
    }

    @Override
    public ListAdapter createListAdapter() {
        // The adapter gets the comment input built in initView and this activity as its context.
        commentAdapter = new CommentListAdapter(commentInput, this, R.layout.yh_new_comment_item);
        return commentAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored; of the request codes, only the edit code reloads
        // the detail.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case BaseActivity.REQUEST_CODE_EDIT_ACTIVITIES:
                loadDetail();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.official_registration:
                // The shown label picks the action and applyStatus must agree with it. For
                // example, the register label with status 2 calls register, and the registered
                // label with status 1 calls cancelRegistration. Status 3 shows its toast after
                // this check, whatever the label.
                String registration_txt = registrationText.getText().toString();
                if (registration_txt.equals(registerLabel)) {
                    if (applyStatus.equals("0") || applyStatus.equals("2"))
                        register();
                } else if (registration_txt.equals(registeredLabel)) {
                    if (applyStatus.equals("1"))
                        cancelRegistration();
                }
                if (applyStatus.equals("3"))
                    ToastUtils.show(OfficialActivitiesDetailActivity.this, "您已被管理员踢出");
                break;
            case R.id.official_collect:
                // Chooses between collect and cancelCollect from the label that showDetail set;
                // text that matches neither label sends nothing.
                String collect_txt = collectText.getText().toString();
                if (collect_txt.equals(collectedLabel)) {
                    cancelCollect();
                } else if (collect_txt.equals(collectLabel)) {
                    collect();
                }
                break;
            case R.id.official_comment_btn:
                // Resets to new-comment mode before showing the input, so an earlier reply target
                // is not reused by onSend.
                commentMode = 0;
                navigationLayout.setPopupView(commentInput, 0, 0);
                navigationLayout.togglePopup();
                break;
            case R.id.delete_comment:
                deleteComment();
                break;
            case R.id.cancel_operation:
                hideCommentPanel();
                break;
        }
    }

    @Override
    public void onClickShareItem(View v, int sharePlatform, long itemID) {
        // Without loaded data the popup is just toggled closed and nothing is shared.
        if (activityInfo == null) {
            getNavigationLayout().togglePopup();
            return;
        }
        String title = activityInfo.getTitle();
        // Title and summary are both the activity title, and the link ends with the activity id.
        String summary = activityInfo.getTitle();
        String target_url = "http://h5.sports.example/Sports/SportsDetail/" + activityInfo.getId();
        String image_url = activityInfo.getUrl();
        String appName = getResources().getString(R.string.app_name);

        // Platforms 0 to 3 call shareToWeichat, shareToWeichatFriends, shareToQQ and shareToWeibo,
        // each with the same five parameters. Other values share nothing, and the popup is toggled
        // after the switch in every case.
        switch (sharePlatform) {
            case 0:
                OAuthUtils oAuthUtils = OAuthUtils.getInstance();
                ShareParam param_weichat = new ShareParam();
                param_weichat.setAppName(appName);
                param_weichat.setImageUrl(image_url);
                param_weichat.setSummary(summary);
                param_weichat.setTargetUrl(target_url);
                param_weichat.setTitle(title);
                oAuthUtils.shareToWeichat(this, param_weichat);
                break;
            case 1:
                OAuthUtils oAuthUtils_friends = OAuthUtils.getInstance();
                ShareParam param_weichat_friends = new ShareParam();
                param_weichat_friends.setAppName(appName);
                param_weichat_friends.setImageUrl(image_url);
                param_weichat_friends.setSummary(summary);
                param_weichat_friends.setTargetUrl(target_url);
                param_weichat_friends.setTitle(title);
                oAuthUtils_friends.shareToWeichatFriends(this, param_weichat_friends);
                break;
            case 2:
                OAuthUtils oAuthUtils_qq = OAuthUtils.getInstance();
                ShareParam param_qq = new ShareParam();
                param_qq.setAppName(appName);
                param_qq.setImageUrl(image_url);
                param_qq.setSummary(summary);
                param_qq.setTargetUrl(target_url);
                param_qq.setTitle(title);
                oAuthUtils_qq.shareToQQ(this, new OAuthUtils.QQShareListener(), param_qq);
                break;
            case 3:
                OAuthUtils oAuthUtils_sina = OAuthUtils.getInstance();
                ShareParam param_sina = new ShareParam();
                param_sina.setAppName(appName);
                param_sina.setImageUrl(image_url);
                param_sina.setSummary(title);
                param_sina.setTargetUrl(target_url);
                param_sina.setTitle(title);
                oAuthUtils_sina.shareToWeibo(this, param_sina);
                break;
        }
        getNavigationLayout().togglePopup();
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> adapterView, Object t, long itemID) {
        Evalua commentInfo = (Evalua) t;
        replyMemberId = commentInfo.getMID();
        replyCommentId = commentInfo.getId();
        // Compared with the login user taken from YHanService, not the saved user field. The
        // user's own comment opens the delete popup without changing commentMode; any other
        // comment switches to reply mode and opens the input.
        if (replyMemberId == YHanService.getInstance().getLoginUser().getUserId()) {
            navigationLayout.setPopupView(commentPopupView, 0, 0);
            navigationLayout.togglePopup();
        } else {
            commentMode = 1;
            navigationLayout.setPopupView(commentInput, 0, 0);
            navigationLayout.togglePopup();
        }

    }

    @Override
    public void onCreateActivity(PullToRefreshListView mListView, Bundle savedInstanceState) {
        // Pull-to-refresh is switched off; further comment pages load through onLastItemVisible
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        navigationLayout = getNavigationLayout();
        loadingDialog = AppHelper.createLoadingDialog(this);
        // Labels are cached here because showDetail sets them as text and onClick matches the text
        // against them.
        registeredLabel = getString(R.string.yh_already_registration_txt);
        registerLabel = getString(R.string.yh_registration_txt);
        collectedLabel = getString(R.string.yh_already_collect_txt);
        collectLabel = getString(R.string.yh_collect_txt);
        // A restored instance uses the user saved in onSaveInstanceState under the same key; a
        // fresh start asks YHanService for the login user.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("state_LoginUser");
        } else {
            user = YHanService.getInstance().getLoginUser();
        }

        initView();
    }

    @Override
    public void onLastItemVisible() {
        // Hands the inherited onResponseListener to the comment request, so the reply is handled
        // by onResponse.
        ActivityApi.weichatOfficalComment(this, onResponseListener);
    }

    @Override
    public void onRequest(AbClientExecutor executor, HttpURLConnection conn) throws JSONException, IllegalAccessException {
        // Order 0 with the current page as index. For example, page 2 of activity 15 sends index 2
        // and an SID query of "15". Needs activityInfo loaded, because its id is read.
        SearchData stampRequest = new SearchData();
        stampRequest.setOrderBy(0);
        stampRequest.setIndex(getCurrentPage());

        List<QueryStringData> queryParams = new ArrayList<QueryStringData>();
        QueryStringData activitiesIdQuery = new QueryStringData("SID", String.valueOf(activityInfo.getId()));
        queryParams.add(activitiesIdQuery);
        stampRequest.setQueryString(queryParams);

        RequestEntity wrapper = new RequestEntity(stampRequest);
        // The request is wrapped in a RequestEntity, serialized as a JSON object and written to
        // the open connection.
        executor.doWrite(PojoUtils.toJSONString(wrapper, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onResponse(JSONObject rsp) {
        loadingDialog.show(R.string.yh_dialog_loading_tips);
        ResponseWrapper wrapper = new ResponseWrapper(rsp, Evalua.class);
        ResponseBasis basis = wrapper.getBasis();
        int status = basis.getStatus();
        String msg = basis.getMsg();
        List<Evalua> data = (List<Evalua>) wrapper.getData();
        // Status 0 shows the server message, 1 merges the page into the adapter, and 2 shows a
        // no-data toast and calls notifyReductionPage. Any other status changes nothing, and the
        // dialog is dismissed after every status.
        switch (status) {
            case 0:
                ToastUtils.show(this, msg, Toast.LENGTH_LONG);
                break;
            case 1:
                commentAdapter.refreshData(getCurrentPage(), data, new RefreshCallback(this));
                break;
            case 2:
                ToastUtils.show(this, R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                notifyReductionPage();
                break;
            default:
                break;
        }

        loadingDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.debug("onSaveInstanceState");
        // Saved under the key that onCreateActivity reads back on restore.
        outState.putParcelable("state_LoginUser", user);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSend(CharSequence text) {
        // Input before the detail has loaded is dropped. Otherwise commentMode picks a comment on
        // the activity or a reply to the comment tapped last.
        if (activityInfo == null) {
            return;
        }
        switch (commentMode) {
            case 0:
                sendOfficialComment(activityInfo.getId(), text.toString(), user.getUserId());
                break;
            case 1:
                sendOfficialReply(activityInfo.getId(), text.toString(), replyCommentId);
                break;
        }
    }
}
