/*
 * Shows one venue's details and its comment list, and lets the user comment on, collect (bookmark)
 * and share the venue. On creation the activity builds the action bar, share popup and list
 * header, then fetches the venue detail by the id passed in the intent. When that request succeeds
 * it fills the header and starts the first comment-list request. Later comment pages, sends and
 * collect requests all depend on the fetched detail being stored in mVenueDetail, and click, send
 * and share handlers ignore input until it is set. Comment pages come through the inherited
 * onRequest/onResponse pair, which reads the current page number.
 */
package com.galvitra.yuehan.app.activity.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.BaiduMapActivity;
import com.galvitra.yuehan.app.activity.adapter.CommentListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.request.VenueComment;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.app.pojo.response.VenueDetail;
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
import com.alvotro.quickmode.graphics.displayer.RecyclingBitmapDisplayer;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.ChatEditView;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.BottomBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场馆详情
 *
 */
public class VenueDetailActivity extends RefreshActivity implements View.OnClickListener,
        ChatEditView.OnSendListener, ShareView.OnShareItemClickListener {

    /**
     * Filled only when the detail request answers with status 1; stays null otherwise, and every
     * handler that needs the venue returns early while it is null.
     */
    private VenueDetail mVenueDetail;
    /**
     * Read from the "extra_venue_id" intent extra, defaulting to 0 when absent; it is the only
     * value sent in the detail request body.
     */
    private int venueID;

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Logged-in user taken once at creation; onSend reads its user id, so onSend needs a non-null
     * user.
     */
    private LoginUser user;

    /**
     * Top
     */
    private Button mVenueCollect;
    /**
     * Its text is the collected/not-collected state used by onClick: the collect button decides
     * between collect and cancel by comparing this label with the "collect" string.
     */
    private TextView mVenueCollectTxt;
    private CheckBox mVenusPark;
    private CheckBox mVenusLocker;
    private CheckBox mVenusShower;
    private CheckBox mVenusShop;
    private CheckBox mVenusRentalShop;
    private CheckBox mVenusWifi;
    private CheckBox mVenusVipCompartment;
    private QMImageView mVenueLogo;
    private QMImageView mVenueIcon;
    private TextView mVenueDescribe;
    private TextView mVenueAddr;
    private TextView mVenuePhone;
    private TextView mVenuePrice;
    private TextView mVenueOpenTime;
    private TextView mVenueName;

    /**
     * Created in createListAdapter and fed by onResponse; it is also given the bottom-bar edit
     * view.
     */
    private CommentListAdapter mVenueCommentListAdapter;

    /**
     * Shared loading dialog shown before network calls and dismissed in their callbacks.
     */
    private LoadingDialogAsist mLoadingDialogAsist;
    /**
     * Bottom-bar input created in initActivity; its send action reaches onSend on this activity.
     */
    private ChatEditView mSendEditView;

    /**
     * Inflates the share layout and installs it as the navigation layout's popup content; the
     * share menu in the action bar toggles that layout, and item taps go to onClickShareItem.
     */
    private void initShareView() {
        View mShareViewLayout = getLayoutInflater().inflate(R.layout.yh_share_layout, null, false);
        ShareView mShareView = (ShareView) mShareViewLayout.findViewById(R.id.share_view);
        mShareView.setBackgroundResource(R.mipmap.yh_alpha_bg);
        mShareView.setOnShareItemClickListener(this);
        getNavigationLayout().setPopupContentView(mShareViewLayout, 0, 0);
    }

    /**
     * Pull gestures are disabled, so the list never refreshes by pulling; more comments load only
     * through onLastItemVisible and the reloads after a sent comment.
     */
    @Override
    public void onCreateActivity(PullToRefreshListView pullToRefreshListView, Bundle savedInstanceState) {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        venueID = getIntent().getIntExtra("extra_venue_id", 0);
        user = YHanHelper.getUser();
        initActivity();
    }

    /**
     * Passes mSendEditView to the adapter, so that view should already exist when this runs.
     */
    @Override
    public ListAdapter createListAdapter() {
        mVenueCommentListAdapter = new CommentListAdapter(mSendEditView, this, R.layout.yh_activities_comments_list_item);
        return mVenueCommentListAdapter;
    }

    /**
     * 请求评论列表
     */
    @Override
    public void onRequest(AbClientExecutor clientExecutor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        // Builds the comment-page request body: the current page index plus one query pair whose
        // key is "SID" and whose value is the venue id. It dereferences mVenueDetail, so it must
        // not run before the detail has loaded.
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        List<QueryStringData> querys = new ArrayList<QueryStringData>();
        querys.add(new QueryStringData("SID", String.valueOf(mVenueDetail.getId())));
        data.setQueryString(querys);
        RequestEntity requestEntity = new RequestEntity(data);
        clientExecutor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * Parses one comment page and routes it by status; the loading dialog is dismissed after the
     * switch whatever the status, including statuses with no case.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        ResultEntity resultEntity = new ResultEntity(jsonObject, Evalua.class);
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        // The message is read but not used here.
        basis.getMsg();
        List<Evalua> mEvalua = (List) resultEntity.getData();
        switch (status) {
            case 1:// 数据正常
                // Status 1 hands the page to the adapter; the callback decides whether the data
                // replaces the list (onRefresh) or is appended to it (onLoad), and an empty page
                // rolls the page counter back through notifyReductionPage.
                mVenueCommentListAdapter.refreshData(getCurrentPage(), mEvalua, new BasicListViewAdapter.SimpleRefreshDataCallback<Evalua>() {
                    @Override
                    public void onRefresh(BasicListViewAdapter basicListViewAdapter, List<Evalua> objects) {
                        mVenueCommentListAdapter.refreshDataList(objects);
                    }

                    @Override
                    public void onLoad(BasicListViewAdapter basicListViewAdapter, List<Evalua> objects) {
                        mVenueCommentListAdapter.loadDataList(objects);
                    }

                    @Override
                    public void onEmpty() {
                        notifyReductionPage();

                    }
                });
                break;
            // Status 2 (no data) shows a toast and rolls the page counter back, so the next scroll
            // to the end asks for the same page again instead of skipping one.
            case 2:// 数据为空
                BasicActivity.ToastAsist.showHandleToast(this, R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                notifyReductionPage();
                break;
        }
        mLoadingDialogAsist.dismissHandleDialog();
    }

    /**
     * 初始化ActionBar
     */
    protected void initActivity() {
        // The bottom bar is enabled and stacked vertically so the comment input can be added to it
        // at full width and wrap-content height.
        getNavigationLayout().setDisplayBottomBarEnabled(true);
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
        BottomBar mBottomBar = getNavigationLayout().getBottomBar();
        mBottomBar.setOrientation(LinearLayout.VERTICAL);
        mSendEditView = new ChatEditView(this);
        mSendEditView.setOnSendListener(this);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomBar.addView(mSendEditView, mLayoutParams);

        // The title is shown as the home element at 20 dp converted to pixels; the share menu sits
        // on the right and toggles the navigation layout, which holds the share popup.
        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_venue_detail_title, Dimens.getInstance().toPixel(20f));
        TopMenu shareMenu = new TopMenu(this);
        shareMenu.menuIcon(CommonUtils.obtainDrawable(this, R.drawable.selector_share_icon),
                Menu.DrawablePosition.DRAWABLE_RIGHT);
        shareMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationLayout().toggle();
            }
        });
        mActionBar.addMenu(shareMenu, ActionBar.Module.RIGHT);
        // The list must be fetched before initHeader, which adds the header view to it, and the
        // header views must exist before requestVenueDetail, whose success path writes into them
        // through setData.
        mPullToRefreshListView = getPullToRefreshListView();

        initShareView();
        initHeader();
        requestVenueDetail();
    }

    /**
     * 头部初始化
     */
    private void initHeader() {

        // Inflates the header with no parent and then adds it to the list as a header view,
        // keeping references to the fields that setData fills later.
        View mHeaderView = getLayoutInflater().inflate(R.layout.yh_venue_detail_header, null, false);
        Button mVenueCall = (Button) mHeaderView.findViewById(R.id.venue_call);
        mVenueCollect = (Button) mHeaderView.findViewById(R.id.venue_collect);
        mVenueCollectTxt = (TextView) mHeaderView.findViewById(R.id.venue_collect_txt);
        mVenueName = (TextView) mHeaderView.findViewById(R.id.venue_name);
        mVenueAddr = (TextView) mHeaderView.findViewById(R.id.venue_address);
        mVenueDescribe = (TextView) mHeaderView.findViewById(R.id.venue_detail_describe);
        mVenueLogo = (QMImageView) mHeaderView.findViewById(R.id.venue_logo);
        mVenueIcon = (QMImageView) mHeaderView.findViewById(R.id.venue_tag_icon);
        mVenusPark = (CheckBox) mHeaderView.findViewById(R.id.venue_park);
        mVenusLocker = (CheckBox) mHeaderView.findViewById(R.id.venue_lockers);
        mVenusShower = (CheckBox) mHeaderView.findViewById(R.id.venue_shower);
        mVenusShop = (CheckBox) mHeaderView.findViewById(R.id.venue_shop);
        mVenusRentalShop = (CheckBox) mHeaderView.findViewById(R.id.venue_rental_shop);
        mVenusWifi = (CheckBox) mHeaderView.findViewById(R.id.venue_wifi);
        mVenusVipCompartment = (CheckBox) mHeaderView.findViewById(R.id.venue_vip_compartment);

        // The facility checkboxes are disabled so they only display the venue's flags and cannot
        // be toggled by the user.
        mVenusPark.setEnabled(false);
        mVenusLocker.setEnabled(false);
        mVenusShower.setEnabled(false);
        mVenusShop.setEnabled(false);
        mVenusRentalShop.setEnabled(false);
        mVenusWifi.setEnabled(false);
        mVenusVipCompartment.setEnabled(false);

        mVenuePhone = (TextView) mHeaderView.findViewById(R.id.venue_phone);
        mVenuePrice = (TextView) mHeaderView.findViewById(R.id.venue_price);
        mVenueOpenTime = (TextView) mHeaderView.findViewById(R.id.venue_open_time);
        Button mVenueLocationBtn = (Button) mHeaderView.findViewById(R.id.venue_location_btn);
        // The header scrolls with the comment rows because it is part of the list itself.
        mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderView);

        // Call, collect and location buttons share onClick, which switches on the view id.
        mVenueCall.setOnClickListener(this);
        mVenueCollect.setOnClickListener(this);
        mVenueLocationBtn.setOnClickListener(this);
    }

    /**
     * 更新头部数据
     */
    private void setData() {
        // Copies the loaded detail into the header and then requests the first comment page, so
        // comments are fetched only after a detail has been stored. Empty phone, address and open
        // time fall back to a shared placeholder string.
        mVenueName.setText(mVenueDetail.getName());
        String telephony = mVenueDetail.getTelephone();
        if (!CommonUtils.isEmpty(telephony)) {
            mVenuePhone.setText(mVenueDetail.getTelephone());
        } else {
            mVenuePhone.setText(R.string.yh_nothing_other);
        }

        // 设置是否收藏过
        boolean isCollect = mVenueDetail.isCollect();
        if (isCollect) {
            mVenueCollect.setBackgroundResource(R.mipmap.yh_collect_icon_pressed);
            mVenueCollectTxt.setText(R.string.yh_already_collect_txt);
        } else {
            mVenueCollect.setBackgroundResource(R.mipmap.yh_collect_icon_normal);
            mVenueCollectTxt.setText(R.string.yh_collect_txt);
        }

        // When the logo finishes loading it is scaled with crop logic to screen width by 216 dp in
        // pixels and shown through a recycling drawable, replacing the image set by the default
        // load.
        mVenueLogo.setFromURLImage(mVenueDetail.getLogoURL(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int width = Dimens.getInstance().getScreenWidth();
                int height = Dimens.getInstance().toPixel(216f);
                Bitmap scaleBitmap = ImageProcessor.ScalingUtils
                        .createScaledBitmap(loadedImage, width, height, ImageProcessor.ScalingUtils.ScalingLogic.CROP);
                mVenueLogo.setImageDrawable(new RecyclingBitmapDisplayer
                        .RecyclingBitmapDrawable(getResources(), scaleBitmap));
            }
        });

        // The sport tag icon is looked up by the venue's AT name; its drawable id is found by
        // building the name "yh_location_tag_" plus the sport id and resolving it against
        // R.mipmap. No sport means no icon is set.
        Sport mSport = YHanHelper.getSport(mVenueDetail.getATName());
        if (mSport != null) {
            mVenueIcon.setBackground(CommonUtils.obtainDrawable(this,
                    CommonUtils.getResourcesId(R.mipmap.class, ("yh_location_tag_" + mSport.getId()))));
        }

        String Introduction = mVenueDetail.getIntroduction();
        // An empty introduction leaves the description view with its layout text.
        if (!CommonUtils.isEmpty(Introduction)) {
            mVenueDescribe.setText(this.getString(R.string.yh_venue_introduction, Introduction));
        }

        String address = mVenueDetail.getAddr();
        mVenueAddr.setText(CommonUtils.isEmpty(address) ? getString(R.string.yh_nothing_other) : address);

        Resources res = getResources();
        // Colors part of the formatted price text red. The span runs from index 1 to the price's
        // byte length plus 1, which assumes the price sits right after one leading character of
        // the format string. Example: price 35 gives "35", two bytes, so characters 1 to 3 are
        // colored. A price of "0" shows the free-of-charge text instead.
        String price = String.valueOf(mVenueDetail.getPrice());
        String almostZero = res.getString(R.string.yh_free_of_charge_txt);// 免费
        String sPrice = res.getString(R.string.yh_ac_price_txt, price);
        int start = 1;
        int end = price.getBytes().length + 1;
        SpannableString span = new SpannableString(sPrice);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(res.getColor(R.color.project_red));
        span.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVenuePrice.setText((price.equals("0") || CommonUtils.isEmpty(price)) ? almostZero : span);

        String openTime = mVenueDetail.getOpenTime();
        mVenueOpenTime.setText(getString(R.string.yh_open_time_txt, CommonUtils.isEmpty(openTime) ? getString(R.string.yh_nothing_other) : openTime));

        mVenusPark.setChecked(mVenueDetail.isPark());
        mVenusLocker.setChecked(mVenueDetail.isLocker());
        mVenusShower.setChecked(mVenueDetail.isShower());
        mVenusShop.setChecked(mVenueDetail.isShop());
        mVenusRentalShop.setChecked(mVenueDetail.isRentalShop());
        mVenusWifi.setChecked(mVenueDetail.isWifi());
        mVenusVipCompartment.setChecked(mVenueDetail.isCompartment());

        // The first comment page is requested here, once mVenueDetail is set, since onRequest
        // reads the venue id from it.
        NetworkRequester.getVenueCommentList(this, onResponseListener);
    }

    /**
     * 请求场馆详细信息
     */
    private void requestVenueDetail() {
        // Posts a body holding only venueID; status 1 stores the parsed VenueDetail and fills the
        // header, while any other status changes nothing and leaves mVenueDetail null. A transport
        // failure shows a short toast.
        NetworkRequester.getVenueDetail(this, new AsyncURLConnJSONResponse() {

            @Override
            public void onHandle(JSONObject results) throws JSONException, IllegalAccessException {
                ResultEntity resultEntity = new ResultEntity(results, VenueDetail.class);
                Basis result = resultEntity.getBasis();
                int status = result.getStatus();
                switch (status) {
                    case 1:
                        mVenueDetail = (VenueDetail) resultEntity.getData();
                        setData();
                        break;
                }
            }

            @Override
            public void onFailure(HttpError error, Object o) {
                BasicActivity.ToastAsist.showShortHandleToast(VenueDetailActivity.this, "场馆详情加载失败");
            }

            @Override
            public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                RequestIntVal data = new RequestIntVal();
                data.setVal(venueID);
                RequestEntity requestEntity = new RequestEntity(data);
                clientExecutor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    /**
     * Sends a comment unless the text is empty, in which case a toast is shown and no request is
     * made. The body holds the venue id and the text only. On status 1 the server message is
     * toasted, the page is reset to 1 and the comment list is requested again so the new comment
     * appears from the first page. The dialog is dismissed on every handled response and on
     * failure.
     */
    private void requestSendComment(final int svid, final String commentContent, final int mid) {
        if (CommonUtils.isEmpty(commentContent)) {
            BasicActivity.ToastAsist.showHandleToast(this, R.string.yh_comment_content_is_null, Toast.LENGTH_SHORT);
        } else {
            mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_send_comment_data_tips));
            NetworkRequester.venueUserComment(this, new AsyncURLConnJSONResponse() {

                @Override
                public void onHandle(JSONObject results) throws JSONException {
                    String msg;
                    ResultEntity resultEntity = new ResultEntity(results, null);
                    Basis result = resultEntity.getBasis();
                    int status = result.getStatus();
                    msg = result.getMsg();
                    switch (status) {
                        case 1:
                            BasicActivity.ToastAsist.showHandleToast(VenueDetailActivity.this, msg, Toast.LENGTH_SHORT);
                            setCurrentPager(1);
                            NetworkRequester.getVenueCommentList(VenueDetailActivity.this, onResponseListener);
                            break;
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError error, Object o) {
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                    VenueComment data = new VenueComment(svid, commentContent);
                    RequestEntity requestEntity = new RequestEntity(data);
                    clientExecutor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
                }
            });
        }
    }

    /**
     * Ignores every click until the venue detail has loaded, since each branch reads it.
     */
    @Override
    public void onClick(View v) {
        if (mVenueDetail == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.venue_location_btn:
                // Opens the map screen with the venue's latitude and longitude as extras.
                ActivityScenes activityScenes = QModelHelper.getActivityScenes(this, BaiduMapActivity.class);
                activityScenes.putExtra("extra_ac_lat", mVenueDetail.getLat());
                activityScenes.putExtra("extra_ac_lng", mVenueDetail.getLong());
                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
            case R.id.venue_call:
                // Dials directly with ACTION_CALL when a phone number exists; otherwise a short
                // toast is shown.
                String phone = mVenueDetail.getTelephone();
                if (!CommonUtils.isEmpty(phone)) {
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(intent);
                } else {
                    BasicActivity.ToastAsist.showShortHandleToast(VenueDetailActivity.this, "此场馆未留下手机号码");
                }
                break;
            case R.id.venue_collect:

                // Collect toggles by the current label: if it reads "collect", a collect request
                // is sent; otherwise the collect is cancelled. The icon and label change only in
                // onSuccess, so a failed request leaves the state unchanged. The constant 4 is
                // passed as the first argument to both calls.
                mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_refreshing_tips);
                String venueCollectTxt = mVenueCollectTxt.getText().toString();
                if (venueCollectTxt.equals(getString(R.string.yh_collect_txt))) {
                    mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_collect_tips);
                    NetworkRequester.requestUserCollect(this, 4, mVenueDetail.getId(), new NetworkRequester.OnRequestCallback() {
                        @Override
                        public void onSuccess(Object o, JSONObject jsonObject) {
                            mLoadingDialogAsist.dismissHandleDialog();
                            mVenueCollect.setBackgroundResource(R.mipmap.yh_collect_icon_pressed);
                            mVenueCollectTxt.setText(R.string.yh_already_collect_txt);
                        }

                        @Override
                        public void onFailed(HttpError error, Object o) {
                            mLoadingDialogAsist.dismissHandleDialog();
                        }
                    });
                } else {
                    mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_cancel_collect_tips);
                    NetworkRequester.cancelUserCollect(this, 4, mVenueDetail.getId(), new NetworkRequester.OnRequestCallback() {
                        @Override
                        public void onSuccess(Object o, JSONObject jsonObject) {
                            mLoadingDialogAsist.dismissHandleDialog();
                            mVenueCollect.setBackgroundResource(R.mipmap.yh_collect_icon_normal);
                            mVenueCollectTxt.setText(R.string.yh_collect_txt);
                        }

                        @Override
                        public void onFailed(HttpError error, Object o) {
                            mLoadingDialogAsist.dismissHandleDialog();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 评论
     *
     * @param charSequence
     */
    @Override
    public void onSend(CharSequence charSequence) {
        // Ignored until the detail has loaded; otherwise the text and the venue id go to
        // requestSendComment.
        if (mVenueDetail == null) {
            return;
        }
        requestSendComment(mVenueDetail.getId(), charSequence.toString(), user.getUserId());
    }

    /**
     * Builds share parameters from the venue name, introduction, logo and a page address ending in
     * the venue id, then dispatches by popup position: 0 and 1 to the two WeChat targets, 2 to QQ,
     * 3 to Weibo. The Weibo branch uses the title as its summary. Any other position shares
     * nothing. The dialog is shown before the switch and dismissed right after the share call
     * returns.
     */
    @Override
    public void onClickShareItem(View view, int position, long id) {
        if (mVenueDetail == null) {
            return;
        }
        String title = mVenueDetail.getName();
        String summary = mVenueDetail.getIntroduction();
        String targetUrl = "http://h5.venue-share.example/Venues/VenuesDetail/" + mVenueDetail.getId();
        String imageUrl = mVenueDetail.getLogoURL();
        String appName = getResources().getString(R.string.app_name);
        OAuthUtils.ShareParam mWXShareParam;
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_sharing_tips);
        switch (position) {
            case 0:// 微信好友
                mWXShareParam = new OAuthUtils.ShareParam();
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
                OAuthUtils.getInstance().shareToWeichatFriends(this, mWXFriendShareParam);
                break;
            case 2:// QQ
                OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
                mQQShareParam.setAppName(appName);
                mQQShareParam.setImageUrl(imageUrl);
                mQQShareParam.setSummary(summary);
                mQQShareParam.setTargetUrl(targetUrl);
                mQQShareParam.setTitle(title);
                OAuthUtils.getInstance().shareToQQ(this, new OAuthUtils.SimpleUiListener(), mQQShareParam);
                break;
            case 3:// 微博
                OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
                mWeiboShareParam.setAppName(appName);
                mWeiboShareParam.setImageUrl(imageUrl);
                mWeiboShareParam.setSummary(title);
                mWeiboShareParam.setTargetUrl(targetUrl);
                mWeiboShareParam.setTitle(title);
                OAuthUtils.getInstance().shareToWeibo(this, mWeiboShareParam);
                break;
        }
        mLoadingDialogAsist.dismissHandleDialog();
    }

    /**
     * Reached when the last row becomes visible; it shows the loading dialog and requests the
     * current page, which onResponse dismisses once the response is handled.
     */
    @Override
    public void onLastItemVisible() {
        // 加载更多
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getVenueCommentList(this, onResponseListener);
    }

    /**
     * Taps on comment rows have no action.
     */
    @Override
    public void onCorrectItemClick(AdapterView<?> adapterView, Object data, long id) {
    }
}
