/*
 * Loads one activity record by the id passed in the launching intent, fills a list header with its
 * details, applicant avatars and owner controls, and pages its comments into the list below.
 * requestActivitiesData is the entry point: its success handler calls setData and only then starts
 * the comment request, because onRequest reads the loaded record's id. Register, cancel, collect
 * and send-comment each post a JSON body, then either reload the record or go back to page 1 and
 * reload the comments. The registration and collect buttons keep their state in their caption
 * text, which onClick compares with four label strings loaded in onCreateActivity. Header clicks,
 * sending and sharing do nothing until mActivitiesDetail is set.
 */
package com.galvitra.yuehan.app.activity.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.BaiduMapActivity;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.PublishingActivitiesActivity;
import com.galvitra.yuehan.app.activity.adapter.CommentListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ActivitiesDetailData;
import com.galvitra.yuehan.app.pojo.request.CancelRegistration;
import com.galvitra.yuehan.app.pojo.request.Collecting;
import com.galvitra.yuehan.app.pojo.request.Comment;
import com.galvitra.yuehan.app.pojo.request.JoinGroups;
import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.app.pojo.request.RegistrationActivities;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.ActivitiesDetail;
import com.galvitra.yuehan.app.pojo.response.Apply;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.galvitra.yuehan.app.pojo.response.GroupInfo;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.widget.ShareView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.HttpExecutorManager;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.alvotro.quickmode.widget.view.ChatEditView;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.SLEditText;
import com.alvotro.quickmode.widget.view.dialog.QMProgressDialog;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.BottomBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情Activity
 */
public class ActivitiesDetailActivity extends RefreshActivity implements
        View.OnClickListener, ChatEditView.OnSendListener, ShareView.OnShareItemClickListener {



    /**
     * Shared loading-dialog helper: each request method shows it before sending and its response
     * or failure handler dismisses it.
     */
    private LoadingDialogAsist mLoadingDialogAsist;
    private LinearLayout mAcDetailOperation;
    private TextView mAcDetailTitle;
    private TextView mAcDetailVenue;
    private TextView mAcDetailAddress;
    private Button mAcRegistrationBtn;
    private Button mAcEdit;
    private TextView mAcRegistrationTxt;
    private TextView mAcDetailTime;
    private TextView mAcDetailBy;
    private TextView mAcDetailGroup;
    private TextView mAcDetailPrice;
    private TextView mAcDetailProjectCondition;
    private QMImageView mAcDetailTag;
    private QMImageView mAcUserHeader;
    private TextView mAcUserName;
    private TextView mAcMemberLimit;
    private LinearLayout mAcMemberGroup;
    private Button mAcCollect;
    private TextView mAcCollectTxt;

    /**
     * Record from the last handled detail response; null until the first response arrives, which
     * is what the null guards in onClick, onSend and onClickShareItem check for.
     */
    private ActivitiesDetail mActivitiesDetail;
    /**
     * Application state copied from the record in setData; onClick treats "0" and "2" as able to
     * register, "1" as registered and "3" as a case that only shows a toast.
     */
    private String isApply;
    /**
     * Applicants parsed from the response's "apply" array; setData rebuilds the avatars from this
     * list, and each avatar's view id is its index in it.
     */
    private List<Apply> mApply;
    /**
     * Menu popup built in createPopupWindow; its item handler dismisses it after every tap.
     */
    private PopupWindow mPopWindow;
    private CommentListAdapter mActivitiesCommentListAdapter;
    private ChatEditView mSendEditView;
    private LoginUser user;

    public static final String EXTRA_LAT = "extra_ac_lat";
    public static final String EXTRA_LNG = "extra_ac_lng";

    private RelativeLayout mAcGroupLayout;
    /**
     * The four label strings (register, registered, collect, collected) are loaded once in
     * onCreateActivity. setData and the request handlers write them into the button captions, and
     * onClick compares the captions with them to choose the next request, so captions must only
     * ever be set from these fields.
     */
    private String mRegistration;
    private String mAlreadyRegistration;
    private String mAlreadyCollect;

    private String mCollect;

    /**
     * Id read from the "activities_key" intent extra, 0 when the extra is absent. The detail
     * request and the popup's collect row use it, while the other requests use the id from the
     * loaded record.
     */
    private int activitiesId;


    /**
     * mApply starts as an empty list, so it is not null before the first detail response replaces
     * it.
     */
    public ActivitiesDetailActivity() {
        activitiesId = 0;
        mApply = new ArrayList<Apply>();
    }

    /**
     * Taps on comment rows do nothing here.
     */
    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {


    }

    /**
     * Host callback from RefreshActivity; the loading helper and label strings are prepared before
     * initActivity because the first request and setData both use them.
     */
    @Override
    public void onCreateActivity(PullToRefreshListView pullToRefreshView,
                                 Bundle savedInstanceState) {
        // Pull-to-refresh gestures are turned off; further comment pages are requested from
        // onLastItemVisible.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
        mAlreadyRegistration = getString(R.string.yh_already_registration_txt);
        mRegistration = getString(R.string.yh_registration_txt);
        mAlreadyCollect = getString(R.string.yh_already_collect_txt);
        mCollect = getString(R.string.yh_collect_txt);
        // The logged-in user is cached here for onSend; setData reads YHanHelper.getUser() again
        // for its owner check.
        user = YHanHelper.getUser();
        initActivity();

    }
    /**
     * Inflates the share panel and hands it to the navigation layout as its popup content; the
     * share menu in the action bar toggles it, and taps on its items arrive in onClickShareItem.
     */
    private void initShareView() {
        View mShareViewLayout = getLayoutInflater().inflate(
                R.layout.yh_share_layout, null, false);
        ShareView mShareView = (ShareView)
                mShareViewLayout.findViewById(R.id.share_view);
        mShareView.setBackgroundResource(R.mipmap.yh_alpha_bg);
        mShareView.setOnShareItemClickListener(this);
        getNavigationLayout().setPopupContentView(mShareViewLayout, 0, 0);
    }

    /**
     * Builds the bottom comment editor, the action bar with back and share menus, the popup and
     * share views and the list header, then starts the detail request. initHeader has to run
     * before requestActivitiesData because setData writes to the header views it looks up.
     */
    protected void initActivity() {



        // With the extra missing the default 0 is kept, and the detail request then asks for id 0.
        activitiesId = getIntent().getIntExtra(
                "activities_key", 0);

        getNavigationLayout().setDisplayBottomBarEnabled(true);
        BottomBar mBottomBar = getNavigationLayout().getBottomBar();

        mBottomBar.setOrientation(LinearLayout.VERTICAL);
        // The comment editor lives in the bottom bar; its send action calls onSend, and the same
        // view instance is handed to the comment adapter in createListAdapter.
        mSendEditView = new ChatEditView(this);
        mSendEditView.setOnSendListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom bar was set vertical above, so the editor stretches to full width beneath
        // anything else in it.
        mBottomBar.addView(mSendEditView, params);

        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        TopMenu backMenu = mActionBar.getBackMenu();

        // Back closes the screen through ActivityScenes with a right-to-left slide rather than a
        // plain finish.
        backMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityScenes scenes = QModelHelper
                        .getActivityScenes(ActivitiesDetailActivity.this);
                scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);

            }
        });

        TopMenu shareMenu = new TopMenu(this);
        shareMenu.menuIcon(CommonUtils.obtainDrawable(this,
                R.drawable.selector_share_icon), Menu.DrawablePosition.DRAWABLE_RIGHT);
        // toggle shows or hides the share panel installed by initShareView.
        shareMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getNavigationLayout().toggle();
            }
        });
        mActionBar.addMenu(shareMenu, ActionBar.Module.RIGHT);
        // The title text size is 20 converted to pixels by Dimens.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_activities_detail_title,
                Dimens.getInstance().toPixel(20));
        // Popup and share views are built before the header and before the request, so their
        // callbacks are in place by the time data arrives.
        createPopupWindow();
        initShareView();
        initHeader();
        requestActivitiesData();

    }

    /**
     * Inflates the header once and adds it above the comment rows. Views that setData writes are
     * kept in fields; buttons used only for clicks stay local and route to onClick, which tells
     * them apart by view id.
     */
    private void initHeader() {
        View mHeaderView = getLayoutInflater().inflate(
                R.layout.yh_activities_detail_header, null, false);
        mAcDetailOperation = (LinearLayout) mHeaderView
                .findViewById(R.id.ac_detail_operation);
        mAcGroupLayout=(RelativeLayout)mHeaderView.findViewById(R.id.ac_group_layout);
        mAcDetailTitle = (TextView) mHeaderView.findViewById(R.id.ac_detail_title);
        mAcDetailVenue = (TextView) mHeaderView.findViewById(R.id.ac_detail_venue);
        mAcDetailAddress = (TextView) mHeaderView.findViewById(R.id.ac_detail_address);
        Button mAcLocationBtn = (Button) mHeaderView
                .findViewById(R.id.ac_location_btn);
        mAcUserName = (TextView) mHeaderView.findViewById(R.id.ac_user_name);
        mAcDetailTime = (TextView) mHeaderView.findViewById(R.id.ac_detail_time);
        mAcDetailBy = (TextView) mHeaderView.findViewById(R.id.ac_detail_by);
        mAcDetailPrice = (TextView) mHeaderView.findViewById(R.id.ac_detail_price);
        mAcDetailGroup = (TextView) mHeaderView.findViewById(R.id.ac_detail_group);
        mAcDetailProjectCondition = (TextView) mHeaderView
                .findViewById(R.id.ac_detail_project_condition);
        mAcRegistrationBtn = (Button) mHeaderView.findViewById(R.id.ac_registration);
        mAcRegistrationTxt = (TextView) mHeaderView
                .findViewById(R.id.ac_registration_txt);
        mAcUserHeader = (QMImageView) mHeaderView
                .findViewById(R.id.ac_user_header);
        Button mACImSingle = (Button) mHeaderView.findViewById(R.id.ac_im_single);
        mAcEdit = (Button) mHeaderView.findViewById(R.id.ac_edit);
        Button mAcJoinBtn = (Button) mHeaderView.findViewById(R.id.ac_join_group);
        mAcDetailTag = (QMImageView) mHeaderView.findViewById(R.id.ac_detail_tag);
        mAcMemberLimit = (TextView) mHeaderView.findViewById(R.id.ac_member_limit);
        mAcMemberGroup = (LinearLayout) mHeaderView
                .findViewById(R.id.ac_member_group);
        // Added as a list header, so the details scroll together with the comments.
        getPullToRefreshListView().getRefreshableView().addHeaderView(
                mHeaderView);

        // The ac_call view is cast to Button but held as TextView; only its click listener is
        // used.
        TextView mAcCall = (Button) mHeaderView.findViewById(R.id.ac_call);
        mAcCollect = (Button) mHeaderView.findViewById(R.id.ac_collect);
        mAcCollectTxt = (TextView) mHeaderView.findViewById(R.id.ac_collect_txt);

        mAcUserHeader.setOnClickListener(this);
        mAcLocationBtn.setOnClickListener(this);
        mACImSingle.setOnClickListener(this);
        mAcEdit.setOnClickListener(this);

        mAcJoinBtn.setOnClickListener(this);
        mAcRegistrationBtn.setOnClickListener(this);
        mAcCall.setOnClickListener(this);
        mAcCollect.setOnClickListener(this);
        mAcCollectTxt.setOnClickListener(this);

    }

    /**
     * Builds a three-row menu popup from a SimpleAdapter; each map's "itemName" value is bound to
     * popupWindowContentListItem in the row layout. The row positions 0, 1 and 2 are what the
     * click switch below dispatches on.
     */
    private void createPopupWindow() {
        View mContent = getLayoutInflater().inflate(
                R.layout.yh_activities_popup_window_content, null, false);
        ListView mPopupContentList = (ListView) mContent
                .findViewById(R.id.popupWindowContent);

        List<Map<String, String>> mContentList = new ArrayList<Map<String, String>>();
        final Map<String, String> mItem0 = new HashMap<String, String>();
        final Map<String, String> mItem1 = new HashMap<String, String>();
        final Map<String, String> mItem2 = new HashMap<String, String>();

        mItem0.put("itemName", "导航");
        mItem1.put("itemName", "收藏");
        mItem2.put("itemName", "分享");

        mContentList.add(mItem0);
        mContentList.add(mItem1);
        mContentList.add(mItem2);

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, mContentList,
                R.layout.yh_activities_popup_window_list_item,
                new String[] { "itemName" },
                new int[] { R.id.popupWindowContentListItem });

        mPopupContentList.setAdapter(mSimpleAdapter);

        // The popup size is 150 by 180 converted to pixels by Dimens.
        int mPopupDimenWidth = Dimens.getInstance().toPixel(150);
        int mPopupDimenHeight = Dimens.getInstance().toPixel(180);

        mPopWindow = new PopupWindow(mContent, mPopupDimenWidth,
                mPopupDimenHeight, false);

        mPopWindow.setBackgroundDrawable(CommonUtils.obtainDrawable(this,
                R.mipmap.yh_popup_menu_bg));
        // With a background drawable set, these two flags let a touch outside the popup dismiss it
        // and let the list take focus.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);

        mPopupContentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 opens the map screen, 1 sends a collect request, and 2 only closes
                // the popup; every branch reaches the dismiss below.
                switch (position) {
                    case 0:// 导航
                        ActivityScenes scenes = QModelHelper.getActivityScenes(
                                ActivitiesDetailActivity.this,
                                BaiduMapActivity.class);

                        // Coordinates come from the loaded record, so this row needs the detail
                        // response to have arrived; there is no null guard here as there is in
                        // onClick.
                        scenes.putExtra(
                                ActivitiesDetailActivity.EXTRA_LAT,
                                mActivitiesDetail.getLat());
                        scenes.putExtra(
                                ActivitiesDetailActivity.EXTRA_LNG,
                                mActivitiesDetail.getLong());
                        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                        break;
                    case 1:// 收藏
                        // Unlike requestCollect, this path posts a Collecting entity itself,
                        // reports only through toasts and leaves the collect button caption
                        // unchanged.
                        NetworkRequester.userCollect(ActivitiesDetailActivity.this,
                                new AsyncURLConnJSONResponse() {

                                    @Override
                                    public void onHandle(JSONObject data)
                                            throws JSONException,
                                            IllegalAccessException {

                                        // A null data class means only the Basis status and
                                        // message are read from the response.
                                        ResultEntity mResultEntity = new ResultEntity(
                                                data, null);

                                        Basis mBasis = mResultEntity.getBasis();
                                        int status = mBasis.getStatus();
                                        String msg = mBasis.getMsg();

                                        switch (status) {
                                            case 0:
                                                BasicActivity.ToastAsist.showHandleToast(
                                                        ActivitiesDetailActivity.this,
                                                        msg, Toast.LENGTH_SHORT);
                                                break;
                                            case 1:
                                                BasicActivity.ToastAsist
                                                        .showHandleToast(
                                                                ActivitiesDetailActivity.this,
                                                                "收藏成功",
                                                                Toast.LENGTH_SHORT);
                                                break;

                                            default:
                                                break;
                                        }

                                    }

                                    @Override
                                    public void onFailure(HttpError error,
                                                          Object extra) {

                                    }

                                    @Override
                                    public void onWrite(
                                            AbClientExecutor clientExecutor,
                                            HttpURLConnection connection)
                                            throws IOException, JSONException,
                                            IllegalAccessException {
                                        // Type 2 is the same value requestCollect and
                                        // cancelCollect pass to NetworkRequester; the id here is
                                        // the intent id, not the record id.
                                        Collecting mCollecting = new Collecting();
                                        mCollecting
                                                .setUCType(2);
                                        mCollecting
                                                .setUCID(ActivitiesDetailActivity.this.activitiesId);
                                        RequestEntity mRequestEntity = new RequestEntity(
                                                mCollecting);
                                        clientExecutor
                                                .doWrite(PojoUtils.toJSONString(
                                                        mRequestEntity,
                                                        JSONReflector.JSONType.OBJECT));
                                    }
                                });
                        break;
                    case 2:// 分享
                        break;
                }
                // Runs after every position, including the share row that does nothing else.
                mPopWindow.dismiss();

            }
        });

    }

    /**
     * 请求活动的详细数据信息
     */
    private void requestActivitiesData() {
        // Shown before each detail request; onFailure and the end of onHandle dismiss it.
        mLoadingDialogAsist
                .showHandleDialog(getString(R.string.yh_dialog_loading_tips));
        NetworkRequester.getActivitiesDetail(ActivitiesDetailActivity.this,
                new AsyncURLConnJSONResponse() {

                    @Override
                    public void onWrite(AbClientExecutor clientExecutor,
                                        HttpURLConnection connection) throws IOException,
                            JSONException, IllegalAccessException {

                        // The request body is just the activity id wrapped in a RequestEntity and
                        // serialized as a JSON object.
                        ActivitiesDetailData mActivitiesDetailData = new ActivitiesDetailData(
                                activitiesId);
                        RequestEntity mRequestEntity = new RequestEntity(
                                mActivitiesDetailData);

                        clientExecutor.doWrite(PojoUtils.toJSONString(
                                mRequestEntity, JSONReflector.JSONType.OBJECT));

                    }

                    @Override
                    public void onFailure(HttpError error, Object extra) {
                        // On failure only the dialog closes; any earlier data stays on screen.
                        mLoadingDialogAsist.dismissHandleDialog();

                    }

                    @Override
                    public void onHandle(JSONObject data) throws JSONException,
                            IllegalAccessException {

                        ResultEntity mActivitiesDetailEntity = new ResultEntity(
                                data, ActivitiesDetail.class);

                        // Assigned before the status check, so even a status-0 response replaces
                        // the previous record with whatever data it carries.
                        mActivitiesDetail = (ActivitiesDetail) mActivitiesDetailEntity
                                .getData();

                        // Read from the top level of the response rather than through
                        // ResultEntity; org.json's getJSONArray throws JSONException when the key
                        // is missing, which ends onHandle before the status check and the dismiss
                        // below.
                        JSONArray mApplyArray = data.getJSONArray("apply");

                        // toModel maps each array element to an Apply with the default reflection
                        // mode, and the new list replaces mApply before setData reads it.
                        mApply = JSONReflector.toModel(mApplyArray,
                                Apply.class, Reflector.ReflectType.DEFAULT);

                        Basis mBasis = mActivitiesDetailEntity.getBasis();

                        int status = mBasis.getStatus();
                        String msg = mBasis.getMsg();

                        // Status 0 shows the server message; 1 fills the header and then asks for
                        // comments; any other value only closes the dialog.
                        switch (status) {
                            case 0:
                                BasicActivity.ToastAsist.showShortHandleToast(
                                        ActivitiesDetailActivity.this, msg);
                                break;
                            case 1:
                                setData();
                                // The comment request is sent after setData because onRequest
                                // builds its query from mActivitiesDetail's id; the page sent is
                                // whatever getCurrentPage returns at that moment.
                                NetworkRequester.getActivitiesCommentList(ActivitiesDetailActivity.this, onResponseListener);
                                break;

                            default:
                                break;
                        }

                        mLoadingDialogAsist.dismissHandleDialog();

                    }
                });

    }

    /**
     * 请求活动的报名
     */
    private void requestRegistration() {
        // Registration posts RegistrationActivities keyed by the loaded record id, so it can run
        // only after the detail response; onClick's null guard covers that.
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_registration_tips);

        NetworkRequester.activitiesRegistration(ActivitiesDetailActivity.this, new AsyncURLConnJSONResponse() {
            @Override
            public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection connection)
                    throws IOException, JSONException, IllegalAccessException {

                RegistrationActivities mRegistrationActivities = new RegistrationActivities();

                mRegistrationActivities.setSIP(mActivitiesDetail.getId());

                RequestEntity mRequestEntity = new RequestEntity(mRegistrationActivities);
                clientExecutor.doWrite(PojoUtils.toJSONString(mRequestEntity, JSONReflector.JSONType.OBJECT));

            }

            @Override
            public void onFailure(HttpError error, Object extra) {
                mLoadingDialogAsist.dismissHandleDialog();

            }

            @Override
            public void onHandle(JSONObject data) throws JSONException {

                ResultEntity mResultEntity = new ResultEntity(data, null);

                Basis mBasis = mResultEntity.getBasis();
                int status = mBasis.getStatus();
                String msg = mBasis.getMsg();

                // Both statuses show the server message; status 1 also switches the button to the
                // registered look at once, before the reload below refreshes it from the server.
                switch (status) {
                    case 0:
                        BasicActivity.ToastAsist.showHandleToast(
                                ActivitiesDetailActivity.this, msg,
                                Toast.LENGTH_SHORT);
                        break;
                    case 1:
                        BasicActivity.ToastAsist.showHandleToast(
                                ActivitiesDetailActivity.this, msg,
                                Toast.LENGTH_SHORT);
                        mAcRegistrationBtn
                                .setBackgroundResource(R.mipmap.yh_registration_pressed);
                        mAcRegistrationTxt.setText(mAlreadyRegistration);
                        break;
                    default:
                        break;
                }
                // Reloads the record after every handled response so isApply, the captions and the
                // applicant avatars follow the server; the reload shows its own loading dialog.
                requestActivitiesData();
                mLoadingDialogAsist.dismissHandleDialog();

            }
        });

    }

    /**
     * 请求取消活动的报名
     */
    private void cancelRegistration() {
        // Mirror of requestRegistration: posts CancelRegistration with the record id, on status 1
        // resets the button to the unregistered look, then reloads the record.
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_cancel_registration_tips);
        NetworkRequester.cancelRegistration(ActivitiesDetailActivity.this, new AsyncURLConnJSONResponse() {
            @Override
            public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection connection)
                    throws IOException, JSONException, IllegalAccessException {

                CancelRegistration mCancelRegistration = new CancelRegistration();

                mCancelRegistration.setId(mActivitiesDetail.getId());


                RequestEntity mRequestEntity = new RequestEntity(mCancelRegistration);
                clientExecutor.doWrite(PojoUtils.toJSONString(mRequestEntity, JSONReflector.JSONType.OBJECT));

            }

            @Override
            public void onFailure(HttpError error, Object extra) {
                mLoadingDialogAsist.dismissHandleDialog();

            }

            @Override
            public void onHandle(JSONObject data) throws JSONException {
                ResultEntity mResultEntity = new ResultEntity(data, null);

                Basis mBasis = mResultEntity.getBasis();
                int status = mBasis.getStatus();
                String msg = mBasis.getMsg();

                switch (status) {
                    case 0:
                        BasicActivity.ToastAsist.showHandleToast(
                                ActivitiesDetailActivity.this, msg,
                                Toast.LENGTH_SHORT);
                        break;
                    case 1:
                        BasicActivity.ToastAsist.showHandleToast(
                                ActivitiesDetailActivity.this, msg,
                                Toast.LENGTH_SHORT);
                        mAcRegistrationBtn
                                .setBackgroundResource(R.mipmap.yh_registration_normal);
                        mAcRegistrationTxt.setText(mRegistration);
                        break;
                    default:
                        break;
                }
                mLoadingDialogAsist.dismissHandleDialog();
                requestActivitiesData();

            }
        });


    }

    /**
     * 收藏
     */
    private void requestCollect() {


        // Uses NetworkRequester's callback helper rather than a raw JSON response; on success the
        // icon and caption switch to the collected look, on failure only the dialog closes.
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_collect_tips);


        // The type argument 2 is shared with cancelCollect and the popup's collect request.
        NetworkRequester.requestUserCollect(ActivitiesDetailActivity.this, 2, mActivitiesDetail.getId(),
                new NetworkRequester.OnRequestCallback() {

                    @Override
                    public void onSuccess(Object obj, JSONObject resultJson) {
                        mLoadingDialogAsist.dismissHandleDialog();
                        mAcCollect
                                .setBackgroundResource(R.mipmap.yh_collect_icon_pressed);
                        // Writing the collected label makes the next tap on the collect button
                        // call cancelCollect.
                        mAcCollectTxt.setText(mAlreadyCollect);

                    }

                    @Override
                    public void onFailed(HttpError error, Object obj) {
                        mLoadingDialogAsist.dismissHandleDialog();

                    }
                });

    }

    /**
     * Reverse of requestCollect: on success the icon and caption return to the uncollected look,
     * so the next tap calls requestCollect again.
     */
    private void cancelCollect() {
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_cancel_collect_tips);
        NetworkRequester.cancelUserCollect(ActivitiesDetailActivity.this, 2, mActivitiesDetail.getId(),
                new NetworkRequester.OnRequestCallback() {

                    @Override
                    public void onSuccess(Object obj, JSONObject resultJson) {
                        mLoadingDialogAsist.dismissHandleDialog();
                        mAcCollect
                                .setBackgroundResource(R.mipmap.yh_collect_icon_normal);
                        mAcCollectTxt.setText(mCollect);

                    }

                    @Override
                    public void onFailed(HttpError error, Object obj) {
                        mLoadingDialogAsist.dismissHandleDialog();

                    }
                });


    }

    /**
     * 请求发送评论
     *
     * @param sid  活动id
     * @param mid  用户id
     * @param msge 评论内容
     */
    private void requestSendComment(final int sid, final String msge,
                                    final int mid) {
        // Text that CommonUtils.isEmpty rejects shows a toast and sends nothing, without opening
        // the loading dialog.
        if (CommonUtils.isEmpty(msge)) {
            BasicActivity.ToastAsist.showHandleToast(ActivitiesDetailActivity.this,
                    R.string.yh_comment_content_is_null, Toast.LENGTH_SHORT);
        } else {
            mLoadingDialogAsist
                    .showHandleDialog(getString(R.string.yh_dialog_send_comment_data_tips));
            NetworkRequester.activitiesUserComment(ActivitiesDetailActivity.this, new AsyncURLConnJSONResponse() {
                @Override
                public void onWrite(AbClientExecutor clientExecutor,
                                    HttpURLConnection connection) throws IOException,
                        JSONException, IllegalAccessException {
                    // The method takes (sid, msge, mid), but Comment is built in the order (sid,
                    // mid, msge).
                    Comment mComment = new Comment(sid, mid, msge);

                    RequestEntity mRequestEntity = new RequestEntity(mComment);

                    clientExecutor.doWrite(PojoUtils.toJSONString(mRequestEntity,
                            JSONReflector.JSONType.OBJECT));

                }

                @Override
                public void onFailure(HttpError error, Object extra) {

                    mLoadingDialogAsist.dismissHandleDialog();

                }

                @Override
                public void onHandle(JSONObject data) throws JSONException {


                    ResultEntity mResultEntity = new ResultEntity(data, null);

                    Basis mBasis = mResultEntity.getBasis();
                    int status = mBasis.getStatus();
                    String msg = mBasis.getMsg();
                    switch (status) {
                        case 0:
                            BasicActivity.ToastAsist.showHandleToast(
                                    ActivitiesDetailActivity.this, msg,
                                    Toast.LENGTH_SHORT);
                            break;
                        case 1:
                            // After a comment is accepted, paging restarts at 1 and the comment
                            // list is requested again from the first page.
                            setCurrentPager(1);
                            NetworkRequester.getActivitiesCommentList(ActivitiesDetailActivity.this, onResponseListener);
                            break;
                        default:
                            break;
                    }


                    // The dialog closes for every status; the comment reload started for status 1
                    // runs on its own.
                    mLoadingDialogAsist.dismissHandleDialog();
                }
            });

        }
    }

    /**
     * Fills every header view from mActivitiesDetail and mApply and starts the group lookup. It is
     * called only from requestActivitiesData on status 1, so both fields come from the same
     * response.
     */
    private void setData() {

        int status = mActivitiesDetail.getStatus();

        // The owner check compares the current user id with the record's user id each time setData
        // runs.
        int userId = YHanHelper.getUser().getUserId();

        // The owner gets no operation bar, and the edit button depends on the record status: 1 or
        // 3 shows it, 2 or 4 hides it, any other value leaves it as it was. Every other user gets
        // the operation bar and no edit button.
        if (userId == mActivitiesDetail.getUserID()) {
            mAcDetailOperation.setVisibility(View.GONE);

            switch (status) {
                case 1:
                    mAcEdit.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mAcEdit.setVisibility(View.GONE);

                    break;
                case 3:
                    mAcEdit.setVisibility(View.VISIBLE);

                    break;
                case 4:
                    mAcEdit.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

        } else {
            mAcDetailOperation.setVisibility(View.VISIBLE);
            mAcEdit.setVisibility(View.GONE);
        }

        isApply = mActivitiesDetail.getIsApply();

        // Only "1" gets the registered caption; every other value, including "2" and "3", shows
        // the register caption, which onClick then interprets together with isApply.
        if (isApply.equals("1")) {
            mAcRegistrationTxt.setText(mAlreadyRegistration);
            mAcRegistrationBtn
                    .setBackgroundResource(R.mipmap.yh_registration_pressed);
        } else {
            mAcRegistrationTxt.setText(mRegistration);
            mAcRegistrationBtn
                    .setBackgroundResource(R.mipmap.yh_registration_normal);
        }


        // Collect state is a boolean on the record, and the caption set here is what onClick reads
        // to choose between cancelCollect and requestCollect.
        boolean isCollect = mActivitiesDetail.isCollect();
        if (isCollect) {
            mAcCollect.setBackgroundResource(R.mipmap.yh_collect_icon_pressed);
            mAcCollectTxt.setText(mAlreadyCollect);
        } else {
            mAcCollect.setBackgroundResource(R.mipmap.yh_collect_icon_normal);
            mAcCollectTxt.setText(mCollect);
        }

        mAcDetailTitle.setText(mActivitiesDetail.getTitle());
        mAcDetailVenue.setText(getString(R.string.yh_ac_venus_txt,
                mActivitiesDetail.getSVName()));
        mAcDetailAddress.setText(getString(R.string.yh_ac_addr_txt,
                mActivitiesDetail.getAddr()));
        // Start and end times arrive as numeric strings; Long.valueOf parses them and throws
        // NumberFormatException on any other text, and dateFormat renders them with the pattern
        // yyyy-MM-dd HH:mm.
        mAcDetailTime.setText(getString(
                R.string.yh_ac_time_txt,
                CommonUtils.dateFormat("yyyy-MM-dd HH:mm",
                        Long.valueOf(mActivitiesDetail.getStartTime()))));
        mAcDetailBy.setText(getString(
                R.string.yh_ac_by_txt,
                CommonUtils.dateFormat("yyyy-MM-dd HH:mm",
                        Long.valueOf(mActivitiesDetail.getEndTime()))));

        // The price is turned into a String first so it can fill the template, be measured for the
        // span and be compared with "0".
        Resources res = getResources();
        String priceStr = String.valueOf(mActivitiesDetail.getPrice());

        String freeCharge = res.getString(R.string.yh_free_of_charge_txt);

        String text = res.getString(R.string.yh_ac_price_txt, priceStr);

        int start = 1;
        // The coloured range runs from index 1 to one past the price's byte length: for a price of
        // 25, end is 2 + 1 = 3 and the span covers characters 1 and 2 of the formatted text.
        int end = priceStr.getBytes().length + 1;

        SpannableString sp = new SpannableString(text);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
                res.getColor(R.color.project_red));

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
        // of the range.
        sp.setSpan(foregroundSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A price of "0" or an empty price string shows the free-of-charge text instead of the
        // coloured span.
        mAcDetailPrice.setText(priceStr.equals("0")
                || CommonUtils.isEmpty(priceStr) ? freeCharge : sp);

        mAcDetailProjectCondition.setText(getString(
                R.string.yh_ac_price_condition_txt,
                mActivitiesDetail.getContent()));

        String tagName = mActivitiesDetail.getSTName();

        // The sport is looked up by the record's tag name; when none matches, the tag image is
        // left unchanged.
        Sport mSport = YHanHelper.getSport(tagName);

        if (mSport != null) {

            // The drawable is found by resource name: a sport with id 3 loads the mipmap named
            // yh_location_tag_3.
            mAcDetailTag
                    .setBackground(CommonUtils.obtainDrawable(
                            this,
                            CommonUtils.getResourcesId(R.mipmap.class,
                                    "yh_location_tag_" + mSport.getId())));

        }

        mAcUserHeader.setFromURLImage(mActivitiesDetail.getMIcon());

        mAcUserName.setText(mActivitiesDetail.getMName());

        // A limit of 0 shows the no-limit text; otherwise the number is shown next to the
        // applicant count, so 5 applicants with a limit of 20 fill the template with 5 and "20".
        int userLimit = mActivitiesDetail.getUserlimit();
        mAcMemberLimit.setText(getString(R.string.yh_ac_member_txt,
                mApply.size(), userLimit != 0 ? String.valueOf(userLimit)
                        : "不限"));

        // getTID is concatenated with an empty string to get the String that the group lookup
        // takes.
        String tid = mActivitiesDetail.getTID() + "";

        if (!CommonUtils.isEmpty(tid)) {
            // Group info is fetched asynchronously; the group row keeps its current visibility
            // until the callback arrives, and a failure leaves it untouched.
            YHanHelper.updateGroup(tid, this,
                    new NetworkRequester.OnRequestCallback<GroupInfo>() {

                        @Override
                        public void onSuccess(GroupInfo obj, JSONObject resultJson) {

                            // An empty result hides the group row; a non-empty one shows it with
                            // the group name.
                            if (!CommonUtils.isEmpty(obj)) {
                                mAcGroupLayout.setVisibility(View.VISIBLE);

                                mAcDetailGroup.setText(obj.getName());
                            } else {
                                mAcGroupLayout.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onFailed(HttpError error, Object obj) {

                        }
                    });
        }

        // Old member icons are always cleared first so a reload neither duplicates them nor keeps
        // stale ones. Icons are rebuilt only when the list has entries.
        mAcMemberGroup.removeAllViews();
        if (!mApply.isEmpty()) {


            // One circular avatar is added per applicant, sized by dimens_hdpi_42dp with
            // dimens_5dp margins on every side, each showing placeholder images while loading, on
            // failure or for an empty URL.
            for (int i = 0; i < mApply.size(); i++) {
                Apply mGroupMember = mApply.get(i);

                QMImageView userIcon = new QMImageView(this);

                int size = (int) getResources().getDimension(
                        R.dimen.dimens_hdpi_42dp);

                int margin = (int) getResources().getDimension(
                        R.dimen.dimens_5dp);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

                params.setMargins(margin, margin, margin, margin);

                // The view id is the applicant's index in mApply so the shared click code can find
                // the applicant: the third avatar has id 2 and opens mApply.get(2).
                userIcon.setId(i);
                userIcon.setImageStyle(QMImageView.ImageStyle.CIRCLE);
                userIcon.setShowImageForEmptyUri(CommonUtils.obtainDrawable(
                        this, R.mipmap.yh_big_header_bg));
                userIcon.setShowImageOnLoading(CommonUtils.obtainDrawable(this,
                        R.mipmap.yh_big_loading_bg));
                userIcon.setShowImageOnFail(CommonUtils.obtainDrawable(this,
                        R.mipmap.yh_big_failed_bg));
                userIcon.setFromURLImage(mGroupMember.getMIcon());

                userIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads mApply at click time, which is the same list the avatars were
                        // built from until the next reload rebuilds them.
                        Apply member = ActivitiesDetailActivity.this.mApply.get(v
                                .getId());

                        ActivityScenes scenes = QModelHelper.getActivityScenes(
                                ActivitiesDetailActivity.this,
                                PartnerDetailActivity.class);

                        // PartnerDetailActivity receives the applicant's member id under
                        // "user_id".
                        scenes.putExtra("user_id",
                                member.getMID());

                        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);

                    }
                });

                mAcMemberGroup.addView(userIcon,params);

            }
        }

    }

    /**
     * Comment rows use CommentListAdapter with the bottom comment editor; the adapter is kept in a
     * field so onResponse can replace or append rows.
     */
    @Override
    public ListAdapter createListAdapter() {
        mActivitiesCommentListAdapter = new CommentListAdapter(mSendEditView,
                this, R.layout.yh_activities_comments_list_item);
        return mActivitiesCommentListAdapter;
    }

    /**
     * Builds the comment page request: the current page index plus one query pair with key "SID"
     * and the record id as a string, serialized as a JSON object.
     */
    @Override
    public void onRequest(AbClientExecutor clientExecutor,
                          HttpURLConnection connection) throws JSONException,
            IllegalAccessException {

        SearchData mSearchData = new SearchData();

        mSearchData.setIndex(getCurrentPage());

        List<QueryStringData> query = new ArrayList<QueryStringData>();

        query.add(new QueryStringData("SID", String.valueOf(mActivitiesDetail
                .getId())));

        mSearchData.setQueryString(query);

        RequestEntity mRequestEntity = new RequestEntity(mSearchData);

        clientExecutor.doWrite(PojoUtils.toJSONString(mRequestEntity,
                JSONReflector.JSONType.OBJECT));

    }

    /**
     * Handles each comment page response; ResultEntity built with Evalua.class yields the list of
     * comments cast below.
     */
    @Override
    public void onResponse(JSONObject data) {
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_loading_tips);
        ResultEntity mResultEntity = new ResultEntity(data, Evalua.class);

        Basis mBasis = mResultEntity.getBasis();
        int status = mBasis.getStatus();
        String msg = mBasis.getMsg();
        List<Evalua> mEvalua = (List<Evalua>) mResultEntity.getData();

        // Status 0 shows the server message, 1 hands the page to the adapter, and 2 shows a
        // no-data toast and calls notifyReductionPage, the same call onEmpty makes.
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showHandleToast(this, msg, Toast.LENGTH_LONG);
                break;
            case 1:

                // refreshData receives the current page and the new comments and calls one of
                // three callbacks: onRefresh replaces the adapter rows, onLoad appends them, and
                // onEmpty calls notifyReductionPage.
                mActivitiesCommentListAdapter.refreshData(getCurrentPage(),
                        mEvalua,
                        new BasicListViewAdapter.SimpleRefreshDataCallback<Evalua>() {

                            @Override
                            public void onRefresh(BasicListViewAdapter adapter,
                                                  List<Evalua> data) {
                                mActivitiesCommentListAdapter
                                        .refreshDataList(data);

                            }

                            @Override
                            public void onLoad(
                                    final BasicListViewAdapter adapter,
                                    List<Evalua> data) {
                                mActivitiesCommentListAdapter.loadDataList(data);

                            }

                            @Override
                            public void onEmpty() {
                                ActivitiesDetailActivity.this.notifyReductionPage();

                            }
                        });
                break;
            case 2:
                BasicActivity.ToastAsist.showHandleToast(this,
                        R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                notifyReductionPage();
                break;
            default:
                break;
        }
        // Closes the loading dialog shown at the top of this method, whichever status arrived.
        mLoadingDialogAsist.dismissHandleDialog();

    }

    /**
     * Dispatches header taps by view id; nothing runs before the record has loaded, since most
     * cases read mActivitiesDetail.
     */
    @Override
    public void onClick(View v) {

        if (mActivitiesDetail == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.ac_user_header:
                BaseActivity.sceneToUserdetail(ActivitiesDetailActivity.this, mActivitiesDetail.getUserID());
                break;

            // Starts a one-to-one RongIM chat with the owner, using the owner id as a string and
            // the owner name as the chat title.
            case R.id.ac_im_single:// 发起单聊
                String userId = String.valueOf(mActivitiesDetail.getUserID());
                String userName = mActivitiesDetail.getMName();

                RongIM.getInstance().startPrivateChat(
                        ActivitiesDetailActivity.this, userId, userName);
                break;
            case R.id.ac_edit:// 编辑活动

                // Opens the publishing screen in edit mode with the whole record as an extra;
                // onActivityResult reloads the record when the edit returns RESULT_OK.
                ActivityScenes editScenes = QModelHelper.getActivityScenes(
                        this, PublishingActivitiesActivity.class);

                editScenes.putExtra("publishing_type", BaseActivity.TYPE_PUBLISH_EDIT);
                editScenes
                        .putExtra("extra_edit_data", mActivitiesDetail);

                editScenes.sceneToForResult(
                        BaseActivity.REQUEST_CODE_EDIT_ACTIVITIES,
                        SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, false);

                break;
            case R.id.ac_registration:// 点击报名

                // Registration uses both the caption and isApply: caption register with isApply
                // "0" or "2" sends a registration, caption registered with isApply "1" cancels,
                // isApply "3" only shows a toast, and any other combination does nothing.
                String registrationTxt = mAcRegistrationTxt.getText().toString();


                if (registrationTxt.equals(mRegistration)
                        && (isApply.equals("0") || isApply.equals("2"))) {
                    requestRegistration();
                } else if (registrationTxt.equals(mAlreadyRegistration)
                        && isApply.equals("1")) {
                    cancelRegistration();
                } else if (isApply.equals("3")) {

                    BasicActivity.ToastAsist.showShortHandleToast(this, "您已被管理员踢出");

                }


                break;
            case R.id.ac_call:// 拨打电话
                // The record's account field is used as the phone number; ACTION_CALL dials at
                // once and on Android needs the CALL_PHONE permission.
                String phone = mActivitiesDetail.getAccount();

                if (!CommonUtils.isEmpty(phone)) {
                    Uri phoneUri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_CALL, phoneUri);
                    startActivity(intent);
                } else {
                    BasicActivity.ToastAsist.showShortHandleToast(this,
                            "此活动未留下手机号码");
                }

                break;

            case R.id.ac_collect:// 点击收藏

                String collectTxt = mAcCollectTxt.getText().toString();

                // The caption decides the direction, so it must equal one of the two collect
                // labels exactly; any other text does nothing.
                if (collectTxt.equals(mAlreadyCollect)) {
                    cancelCollect();
                } else if (collectTxt.equals(mCollect)) {
                    requestCollect();
                }

                break;
            case R.id.ac_location_btn:// 活动位置
                // Without a network connection only a toast is shown and the map screen is not
                // opened.
                if (!HttpExecutorManager.getInstance().isNetworkAvailable()) {
                    BasicActivity.ToastAsist.showHandleToast(this,
                            R.string.check_network_available, Toast.LENGTH_SHORT);
                    break;
                }

                ActivityScenes scenes = QModelHelper.getActivityScenes(this,
                        BaiduMapActivity.class);

                scenes.putExtra(ActivitiesDetailActivity.EXTRA_LAT,
                        mActivitiesDetail.getLat());
                scenes.putExtra(ActivitiesDetailActivity.EXTRA_LNG,
                        mActivitiesDetail.getLong());
                scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);

                break;
            case R.id.ac_join_group:// 加入群组
                // A bordered text field for the join message is built here and placed in the
                // confirmation dialog below.
                final SLEditText remarkEdit = new SLEditText(this);
                remarkEdit.setBackgroundResource(R.mipmap.yh_edit_border);
                int padding = Dimens.getInstance().toPixel(10);
                remarkEdit.setPadding(padding, padding, padding, padding);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                remarkEdit.setHint("请填写留言...");
                remarkEdit.setLayoutParams(params);

                QMProgressDialog.Builder builder = new QMProgressDialog.Builder(this);

                QMProgressDialog mProgressDialog = builder
                        .setDisplayButton(true)
                        .setDisplayTitle(true)
                        .setDisplayMessage(true)
                        .setDisplayProgressImage(false)
                        .setTitle("确认加入群组？")
                        .setMessage("填写您对群组的留言")
                        .setView(remarkEdit)
                        .setPositiveButton("确定",
                                new QMProgressDialog.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            QMProgressDialog qmDialog, int witch) {

                                        // The message is read when the confirm button is pressed,
                                        // and the JoinGroups body pairs it with the record's group
                                        // id.
                                        final String remark = remarkEdit.getText()
                                                .toString();

                                        NetworkRequester.joinGroup(ActivitiesDetailActivity.this, new AsyncURLConnJSONResponse() {
                                            @Override
                                            public void onHandle(JSONObject data)
                                                    throws JSONException, IllegalAccessException {

                                                ResultEntity mEntity = new ResultEntity(
                                                        data, null);

                                                Basis mBasis = mEntity.getBasis();
                                                int status = mBasis.getStatus();
                                                String msg = mBasis.getMsg();
                                                // Both statuses only show the server message; the
                                                // header is not reloaded after joining.
                                                switch (status) {
                                                    case 0:
                                                        BasicActivity.ToastAsist
                                                                .showShortHandleToast(
                                                                        ActivitiesDetailActivity.this,
                                                                        msg);
                                                        break;
                                                    case 1:
                                                        BasicActivity.ToastAsist
                                                                .showShortHandleToast(
                                                                        ActivitiesDetailActivity.this,
                                                                        msg);
                                                        break;

                                                    default:
                                                        break;
                                                }

                                            }

                                            @Override
                                            public void onFailure(
                                                    HttpError error,
                                                    Object extra) {

                                            }

                                            @Override
                                            public void onWrite(
                                                    AbClientExecutor clientExecutor,
                                                    HttpURLConnection connection)
                                                    throws IOException,
                                                    JSONException,
                                                    IllegalAccessException {

                                                JoinGroups mJoinGroups = new JoinGroups(
                                                        mActivitiesDetail
                                                                .getTID(),
                                                        remark);

                                                RequestEntity mRequestEntity = new RequestEntity(
                                                        mJoinGroups);
                                                clientExecutor
                                                        .doWrite(PojoUtils
                                                                .toJSONString(
                                                                        mRequestEntity,
                                                                        JSONReflector.JSONType.OBJECT));

                                            }

                                        });

                                    }
                                }).setNegativeButton("取消", new QMProgressDialog.OnClickListener() {

                                    @Override
                                    public void onClick(QMProgressDialog qmDialog,
                                                        int witch) {
                                        // Cancel closes the dialog without sending a request.
                                        qmDialog.cancel();

                                    }
                                }).create();

                mProgressDialog.show();

                break;

            default:
                break;
        }

    }

    /**
     * Only a RESULT_OK return from the edit screen opened with REQUEST_CODE_EDIT_ACTIVITIES
     * triggers a reload; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK
                && requestCode == BaseActivity.REQUEST_CODE_EDIT_ACTIVITIES) {
            requestActivitiesData();

        }
    }

    /**
     * Called by the bottom editor's send action; the comment is tied to the loaded record's id and
     * to the user cached in onCreateActivity.
     */
    @Override
    public void onSend(CharSequence sendData) {
        if (mActivitiesDetail == null) {
            return;
        }
        requestSendComment(mActivitiesDetail.getId(), sendData.toString(),user.getUserId());
    }

    /**
     * menuIndex selects the target: 0, 1, 2 and 3 each build a ShareParam from the same title,
     * image, link and app name and pass it to a different OAuthUtils share method; any other index
     * does nothing.
     */
    @Override
    public void onClickShareItem(View shareItem, int menuIndex, long value) {

        if (mActivitiesDetail == null) {
            return;
        }
        final String title =mActivitiesDetail.getTitle();
        // The summary is the record's title text.
        final String summary=mActivitiesDetail.getTitle();
        // The link is a fixed web page path with the record id appended.
        final String targetUrl="http://h5.sports.example/Sports/SportsDetail/"+mActivitiesDetail.getId();
        final String imageUrl = mActivitiesDetail.getMIcon();
        final String appName=getResources().getString(R.string.app_name);

        // The dialog is shown and closed within this one call, around the share method call.
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_sharing_tips);

        switch (menuIndex) {
            case 0:// 微信分享
                OAuthUtils.ShareParam mWXShareParam = new OAuthUtils.ShareParam();
                mWXShareParam.setAppName(appName);
                mWXShareParam.setImageUrl(imageUrl);
                mWXShareParam.setSummary(summary);
                mWXShareParam.setTargetUrl(targetUrl);
                mWXShareParam.setTitle(title);

                OAuthUtils.getInstance().shareToWeichat(this, mWXShareParam);
                break;

            case 1:// 微信朋友圈
                OAuthUtils.ShareParam mWXFriendShareParam = new OAuthUtils.ShareParam();
                mWXFriendShareParam.setAppName(appName);
                mWXFriendShareParam.setImageUrl(imageUrl);
                mWXFriendShareParam.setSummary(summary);
                mWXFriendShareParam.setTargetUrl(targetUrl);
                mWXFriendShareParam.setTitle(title);

                OAuthUtils.getInstance().shareToWeichatFriends(this,    mWXFriendShareParam);
                break;

            case 2:// QQ分享
                OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
                mQQShareParam.setAppName(appName);
                mQQShareParam.setImageUrl(imageUrl);
                mQQShareParam.setSummary(summary);
                mQQShareParam.setTargetUrl(targetUrl);
                mQQShareParam.setTitle(title);

                OAuthUtils.getInstance().shareToQQ(this,
                        new OAuthUtils.SimpleUiListener(), mQQShareParam);
                break;

            case 3:// 微博分享

                OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
                mWeiboShareParam.setAppName(appName);
                mWeiboShareParam.setImageUrl(imageUrl);
                // The title is passed as the summary here, the same text the other cases pass
                // through summary.
                mWeiboShareParam.setSummary(title);
                mWeiboShareParam.setTargetUrl(targetUrl);
                mWeiboShareParam.setTitle(title);

                OAuthUtils.getInstance().shareToWeibo(this, mWeiboShareParam);
                break;

            default:
                break;
        }

        mLoadingDialogAsist.dismissHandleDialog();

    }

    /**
     * Reaching the end of the list asks for more comments with the same listener as the first
     * page; the page index comes from getCurrentPage in onRequest.
     */
    @Override
    public void onLastItemVisible() {
        NetworkRequester.getActivitiesCommentList(this, onResponseListener);
    }
}
