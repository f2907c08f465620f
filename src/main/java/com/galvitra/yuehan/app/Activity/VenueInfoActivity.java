/*
 * Shows the details of one venue, given by the "venueId" intent extra, and lets the user pull to
 * refresh, favour or unfavour the venue, post or reply to comments, dial its phone number, share
 * it, or open the activity-publishing screen with it preselected. onCreate builds every view once
 * in initView, which posts a delayed initData; the success handler of that request stores
 * venueData and the comment list, then dirtyView fills the prebuilt intro and comment views and
 * re-attaches them to the container. venueData is shared state that the click, share and publish
 * handlers read, so most of them depend on a successful load having already happened. Commenting
 * takes two steps: onClick or onItemClick sets isReply and the reply-target fields, then
 * showQuestionDialog collects text and commitQuestion picks the request; a successful submit
 * reloads everything through initData.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.InputMethodUtils;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.autoscrollviewpager.AutoScrollViewPager;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.adapter.AcQuestionAdapter;
import com.galvitra.yuehan.app.adapter.VenueInfoPagerAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.CancelFavorData;
import com.galvitra.yuehan.app.pojo.request.CommentData;
import com.galvitra.yuehan.app.pojo.request.FavorData;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CommentSubmitResult;
import com.galvitra.yuehan.app.pojo.response.PostsInfoCommentResponse;
import com.galvitra.yuehan.app.pojo.response.VenueInfoResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.galvitra.yuehan.widget.PopupWindowUtils;
import com.galvitra.yuehan.widget.ShareView;
import com.galvitra.yuehan.widget.linearlistview.LinearListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 场馆详情
 */
public class VenueInfoActivity extends BaseActivity implements LinearListView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ShareView.OnShareItemClickListener {

    /**
     * Starts true and is set to false after a comment or reply has been submitted successfully.
     */
    private boolean isScrollViewFocusUp = true;
    /**
     * Read once from the intent, and -1 when the extra is missing; it is sent with the load,
     * favour and comment requests and passed on to the publish screen.
     */
    private int venueId;

    /**
     * Holds viewIntro and viewComment; dirtyView empties it and adds them again on every
     * successful load.
     */
    private LinearLayout layoutContainer;
    private AutoScrollViewPager viewPager;
    private ImageView ivIcon;
    private TextView tvName, tvAddress, tvPhone, tvFee, tvTime, tvIntro, tvComment, tvCommentHint;
    private Button btnPublishAc;

    /**
     * Facility indicators: each one gets either its normal drawable or its "_press" drawable,
     * depending on whether the matching venue flag equals "Y". boxLike is the favourite toggle and
     * is the only one with a click listener.
     */
    private TextView boxLike, boxTingche, boxShangdian, boxChuwu, boxLinyu, boxVip, boxWifi, boxZujie;

    private LinearListView listView;

    // view
    private View viewIntro, viewComment;
    private VenueInfoPagerAdapter pagerAdapter;
    private AcQuestionAdapter questionAdapter;

    /**
     * Replaced with the server's comment list on each load that returns a non-empty list.
     * onItemClick reads the tapped comment from it by list position.
     */
    private List<PostsInfoCommentResponse> commentDatas;

    // refresh layout and scroll view
    private SwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    // image loader
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Image URLs for the header pager, built in dirtyView from the venue's logo URL string.
     */
    private List<String> urls;

    // data
    private VenueInfoResult.Data venueData;


    //share dialog.
    private PopupWindowUtils popupWindowUtils;
    /**
     * Its foreground drawable is used as a dimming overlay: alpha 0 normally, 64 (about a quarter
     * of the 0–255 range) while the share popup is open, and set back to 0 when the popup is
     * dismissed.
     */
    private FrameLayout layoutMain;
    /**
     * Inflated once in initView and passed as the popup content each time the share menu item is
     * chosen.
     */
    private View mShareViewLayout;

    // commit comment
    private boolean isReply; // 是否为回复
    /**
     * userId, commentId and nickName hold the reply target from the last comment tapped in
     * onItemClick. requestSendReplyComment reads them, and only when isReply is true.
     */
    private int userId; // replyId 回复人id
    private int commentId; // parentId 回复内容id
    private String nickName;   // nickName2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_info);

        // A missing extra leaves -1, which is still sent as the venue id in every request.
        venueId = getIntent().getIntExtra("venueId", -1);

        // Created before initView, because the comment adapter is built there around this same
        // list reference.
        commentDatas = new ArrayList<>();
        urls = new ArrayList<>();

        initImageLoader();
        setupToolbar();
        initView();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public void initView() {
        layoutMain = (FrameLayout) findViewById(R.id.layout_main);
        // Clears the dim overlay at start so the screen is not shaded before the share popup is
        // ever shown.
        layoutMain.getForeground().setAlpha(0);

        layoutContainer = (LinearLayout) findViewById(R.id.layout_venue_info_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the popup hosts it. It is reused on later openings, so
        // its listeners are set only once here.
        mShareViewLayout = inflater.inflate(R.layout.yh_share_layout, null, false);

        ShareView mShareView = (ShareView) mShareViewLayout.findViewById(R.id.share_view);
        mShareView.setOnShareItemClickListener(this);

        TextView btnCancel = (TextView) mShareViewLayout.findViewById(R.id.btn_share_view_cancel);
        btnCancel.setOnClickListener(this);

        popupWindowUtils = PopupWindowUtils.getInstance(this);
        // Every dismissal, whether from the cancel button, a share choice or an outside tap,
        // removes the dimming added in onOptionsItemSelected.
        popupWindowUtils.setOnPopDismissListener(new PopupWindowUtils.OnPopDismissListener() {
            @Override
            public void onDismiss() {
                layoutMain.getForeground().setAlpha(0);
            }
        });


        //refresh layout
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollview_venue_info);
        // set venue info photo and intro views
        viewIntro = inflater.inflate(R.layout.item_venue_info_intro, null);
        viewPager = (AutoScrollViewPager) viewIntro.findViewById(R.id.pager_venue_info);
        // The pager adapter starts with no URLs; dirtyView calls dataChanged once the logo string
        // has been split.
        pagerAdapter = new VenueInfoPagerAdapter(this, null);
        viewPager.setAdapter(pagerAdapter);

        ivIcon = (ImageView) viewIntro.findViewById(R.id.iv_venue_info_image_type);
        tvName = (TextView) viewIntro.findViewById(R.id.tv_venue_info_name);
        tvAddress = (TextView) viewIntro.findViewById(R.id.tv_venue_info_address);
        tvPhone = (TextView) viewIntro.findViewById(R.id.tv_venue_info_phone);
        tvFee = (TextView) viewIntro.findViewById(R.id.tv_venue_info_fee);
        tvTime = (TextView) viewIntro.findViewById(R.id.tv_venue_info_time);
        tvIntro = (TextView) viewIntro.findViewById(R.id.tv_venue_info_intro);

        tvAddress.setOnClickListener(this);
        tvPhone.setOnClickListener(this);

        btnPublishAc = (Button) viewIntro.findViewById(R.id.btn_venue_info_publish_ac);
        btnPublishAc.setOnClickListener(this);

        boxLike = (TextView) viewIntro.findViewById(R.id.tv_venue_info_like);
        boxTingche = (TextView) viewIntro.findViewById(R.id.tv_venue_tingche);
        boxShangdian = (TextView) viewIntro.findViewById(R.id.tv_venue_shangdian);
        boxChuwu = (TextView) viewIntro.findViewById(R.id.tv_venue_chuwu);
        boxLinyu = (TextView) viewIntro.findViewById(R.id.tv_venue_linyu);
        boxVip = (TextView) viewIntro.findViewById(R.id.tv_venue_huiyuan);
        boxWifi = (TextView) viewIntro.findViewById(R.id.tv_venue_wifi);
        boxZujie = (TextView) viewIntro.findViewById(R.id.tv_venue_zujie);
        boxLike.setOnClickListener(this);

        // set venue info comment views
        viewComment = inflater.inflate(R.layout.item_venue_info_comment, null);
        tvComment = (TextView) viewComment.findViewById(R.id.tv_venue_info_comment_btn);
        tvCommentHint = (TextView) viewComment.findViewById(R.id.tv_venue_info_comment_hint);
        tvComment.setOnClickListener(this);

        listView = (LinearListView) viewComment.findViewById(R.id.listview_venue_info_comment);
        questionAdapter = new AcQuestionAdapter(this, commentDatas, R.layout.item_item_ac_info_question);
        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(this);
        // On ACTION_DOWN the list's parent may intercept the gesture again; on ACTION_UP it is
        // told not to. The event is then passed to the list's own onTouchEvent, and true is
        // returned so the list consumes every event itself.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });
        listView.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        int dividerHeight = Dimens.getInstance().toPixel(1);
        listView.setDividerThickness(dividerHeight);

        // Posting the first load to refreshLayout with a 188 ms delay runs it on the UI thread
        // after the view is laid out. The spinner is turned on before initData, and initData's
        // success and error handlers both turn it off.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                initData();
            }
        }, 188);
    }

    /**
     * Called from both request outcomes in initData so the spinner never stays on after a response
     * or failure.
     */
    private void cancelRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initData() {
        // Runs for the delayed first load, for pull-to-refresh and after each successful comment
        // submit. Each call creates its own helper and sends venueId wrapped in IntValData inside
        // a RequestEntity, serialised as a JSON object.
        String url = "http://api.sportsapp.example/614";
        // request
        IntValData params = new IntValData(venueId);
        RequestEntity entity = new RequestEntity(params);
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                cancelRefresh();
                VenueInfoResult result = GsonParser.getInstance().parse(response, VenueInfoResult.class);
                Basis basis = result.getBasis();
                // Status 0 goes to this listener's own error handler, which toasts the server's
                // message. Status 1 is success. Any other status only stops the spinner and leaves
                // the screen as it was.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        venueData = result.getData();
                        // An empty comment list keeps the previous comments and the hint state.
                        // The hint is hidden here and is never shown again by this class.
                        if (!ListUtils.isEmpty(result.getEval())) {
                            tvCommentHint.setVisibility(View.GONE);
                            commentDatas = result.getEval();
                            // getCurrentPage comes from BaseActivity: on page 1 the adapter's data
                            // is replaced, and on any other page the new comments are appended.
                            if (getCurrentPage() == 1) {
                                questionAdapter.refreshDatas(commentDatas);
                            } else {
                                questionAdapter.loadMoreDatas(commentDatas);
                            }
                        }
                        dirtyView();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                cancelRefresh();
                ToastUtils.displayMidToast(VenueInfoActivity.this, errorMsg);
            }
        });
        request.sendPostRequest(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }


    private void dirtyView() {
        // viewIntro and viewComment are the same objects on every load. They must be removed
        // first, because Android throws IllegalStateException when a view that already has a
        // parent is added again.
        layoutContainer.removeAllViews();
        // set venue photo or intro data
        String imgUrl = venueData.getLogoURL();
        if (!TextUtils.isEmpty(imgUrl)) {
            // The logo field may hold several comma-separated URLs. For example, "a.jpg,b.jpg"
            // becomes ["a.jpg","b.jpg"], while "a.jpg" becomes a one-item list. An empty or null
            // field leaves the pager showing its previous images.
            if (imgUrl.contains(",")) {
                String temps[] = imgUrl.split(",");
                // Arrays.asList returns a fixed-size list backed by the split array, so urls
                // cannot be added to after this branch.
                urls = Arrays.asList(temps);
                pagerAdapter.dataChanged(urls);
            } else {
                urls = new ArrayList<>();
                urls.add(imgUrl);
                pagerAdapter.dataChanged(urls);
            }
        }
        imageLoader.displayImage(venueData.getIcon(), ivIcon, options);
        tvName.setText(venueData.getName());
        // The CName and Addr values are joined directly, with no separator.
        tvAddress.setText(venueData.getCName() + venueData.getAddr());
        // An empty number shows a fixed placeholder instead. callVenue checks the same field and
        // does nothing in that case, so tapping the placeholder opens no dialog.
        if (!TextUtils.isEmpty(venueData.getTelephone())) {
            tvPhone.setText(venueData.getTelephone());
        } else {
            tvPhone.setText("暂无");
        }

        tvFee.setText("人均：" + venueData.getPrice());
        // Opening hours are shown only when both the open and close times are present; otherwise a
        // dash placeholder is shown.
        if (!TextUtils.isEmpty(venueData.getOpenTime()) && !TextUtils.isEmpty(venueData.getCloseTime())) {
            tvTime.setText("营业时间：" + venueData.getOpenTime() + " - " + venueData.getCloseTime());
        } else {
            tvTime.setText("营业时间：- -");
        }
        // Html.fromHtml renders any markup in the introduction rather than showing the raw tags.
        tvIntro.setText(Html.fromHtml("场馆介绍：" + venueData.getIntroduction()));
        // The same isCollect flag decides in onClick whether a tap sends the favour request or the
        // unfavour request.
        if (venueData.isCollect()) {
            boxLike.setBackgroundResource(R.drawable.ic_venue_like_press);
        } else {
            boxLike.setBackgroundResource(R.drawable.ic_venue_like);
        }

        // "Y".equals(...) treats a null flag as "no" without throwing, and the match is exact and
        // case-sensitive. The same rule applies to every facility below.
        if ("Y".equals(venueData.getPark())) {
            boxTingche.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tingche_press, 0, 0);
        } else {
            boxTingche.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tingche, 0, 0);
        }
        if ("Y".equals(venueData.getShop())) {
            boxShangdian.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_shangdian_press, 0, 0);
        } else {
            boxShangdian.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_shangdian, 0, 0);
        }
        if ("Y".equals(venueData.getLocker())) {
            boxChuwu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chuwu_press, 0, 0);
        } else {
            boxChuwu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chuwu, 0, 0);
        }
        if ("Y".equals(venueData.getShower())) {
            boxLinyu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_linyu_press, 0, 0);
        } else {
            boxLinyu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_linyu, 0, 0);
        }
        if ("Y".equals(venueData.getCompartment())) {
            boxVip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_huiyuan_press, 0, 0);
        } else {
            boxVip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_huiyuan, 0, 0);
        }
        if ("Y".equals(venueData.getWifi())) {
            boxWifi.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wifi_press, 0, 0);
        } else {
            boxWifi.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wifi, 0, 0);
        }
        if ("Y".equals(venueData.getRentalShop())) {
            boxZujie.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_jujie_press, 0, 0);
        } else {
            boxZujie.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_jujie, 0, 0);
        }

        layoutContainer.addView(viewIntro);
        // The comment block gets 8-unit top and bottom margins and 16-unit side margins, converted
        // through Dimens. The intro view is added with the container's default layout params.
        int topMargin = Dimens.getInstance().toPixel(8);
        int leftMargin = Dimens.getInstance().toPixel(16);
        LinearLayout.LayoutParams lpQuestion = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpQuestion.topMargin = topMargin;
        lpQuestion.leftMargin = leftMargin;
        lpQuestion.rightMargin = leftMargin;
        lpQuestion.bottomMargin = topMargin;
        layoutContainer.addView(viewComment, lpQuestion);
    }

    /**
     * 根据子项计算并设置ListView的高度
     *
     * @param listView 要设置高度的ListView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter, the height is left unchanged.
        if (listAdapter != null) {
            // The list's current width is used with UNSPECIFIED mode, so each child is measured
            // with no width or height limit.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            // One view is reused as the convertView for every position; only the first one gets
            // explicit layout params.
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                view = listAdapter.getView(i, view, listView);
                if (i == 0)
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED); // 计算子项View的宽高
                // Each row adds its measured height plus 100. For example, 3 rows of 50 px with a
                // 2 px divider give 3×(50+100) + 2×2 = 454 px.
                totalHeight += view.getMeasuredHeight() + 100; // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // There is one divider between each pair of rows, hence count − 1. With zero items
            // this subtracts one divider height from a total of 0.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void setupToolbar() {
        // The back arrow just finishes the activity; there is no result or state to return.
        setCenterTitle("场馆详情");
        setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only option handled is the item that opens the share popup.
        getMenuInflater().inflate(R.menu.activity_community_photo_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_community_photo_info: {
                // The popup is shown at the bottom, anchored to the root frame, and the overlay is
                // then dimmed. The popup's dismiss listener undoes the dimming.
                popupWindowUtils.setContentView(mShareViewLayout).showBottom(findViewById(R.id.layout_main));
                layoutMain.getForeground().setAlpha(64);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_venue_info_comment_btn:// 评论
                // isLoginVerify comes from BaseActivity; the action runs only when it returns
                // true. isReply is reset so that a reply target left over from an earlier tapped
                // comment is not used.
                if (isLoginVerify()) {
                    isReply = false;
                    showQuestionDialog("提问");
                }
                break;
            case R.id.tv_venue_info_like:// 收藏
                if (isLoginVerify()) {
                    // The local isCollect flag, not the server, picks the request. The flag
                    // changes only after the server confirms, inside the request's handler.
                    if (!venueData.isCollect()) {
                        likeThisVenue();
                    } else {
                        unLikeThisVenue();
                    }
                }
                break;
            // Dialling needs no login, but it does read venueData, so it depends on a completed
            // load.
            case R.id.tv_venue_info_phone:
                callVenue();
                break;
            case R.id.btn_share_view_cancel:
                popupWindowUtils.dismiss();
                break;
            case R.id.btn_venue_info_publish_ac:
                if (isLoginVerify()) {
                    // Passes the venue's id, name, address and ATName value to the publishing
                    // screen.
                    Intent intent = new Intent(VenueInfoActivity.this, PublishActivitiesActivity.class);
                    intent.putExtra("venueId", venueId);
                    intent.putExtra("venueName", venueData.getName());
                    intent.putExtra("address", venueData.getAddr());
                    intent.putExtra("type", venueData.getATName());
                    startActivity(intent);
                }
                break;
        }
    }

    // 打电话
    private void callVenue() {
        final String phone = venueData.getTelephone();
        // An empty or null number ends here with no feedback to the user.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title("拨打电话")
                .titleColor(getResources().getColor(R.color.text_color_secondary))
                .content("拨打电话：" + phone + " ？")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in;
                        // it does not place the call itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                })
                .show();
    }

    // 取消收藏
    private void unLikeThisVenue() {
        String url = "http://api.sportsapp.example/123";
        // The fixed ucType and venueId identify what to remove. This request and likeThisVenue
        // send the same ucType.
        int ucType = 4;
        CancelFavorData data = new CancelFavorData(ucType, venueId);
        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                // On success only the heart icon and the local flag change; nothing is reloaded.
                // Status 0 is shown through this listener's error toast.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(VenueInfoActivity.this, "取消收藏");
                        boxLike.setBackgroundResource(R.drawable.ic_venue_like);
                        venueData.setIsCollect(false);
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(VenueInfoActivity.this, errorMsg);
            }
        });
        helper.sendPostRequest(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    // 收藏
    private void likeThisVenue() {
        String url = "http://api.sportsapp.example/122";
        int ucType = 4;
        // Same ucType and venue id as the unfavour request, plus an empty third field.
        FavorData data = new FavorData(ucType, venueId, "");
        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(VenueInfoActivity.this, "收藏成功");
                        boxLike.setBackgroundResource(R.drawable.ic_venue_like_press);
                        venueData.setIsCollect(true);
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(VenueInfoActivity.this, errorMsg);
            }
        });
        helper.sendPostRequest(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    private void showQuestionDialog(String hint) {
        // A new edit view is inflated for each dialog, so text typed earlier never carries over.
        // The hint tells the user whether this is a new comment or a reply to a named user.
        View editView = LayoutInflater.from(this).inflate(R.layout.layout_edit, null);
        final EditText etAsk = (EditText) editView.findViewById(R.id.et_dialog_question_ask);
        etAsk.setHint(hint);
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title("评论")
                .titleColor(getResources().getColor(R.color.text_color_secondary))
                .customView(editView, true)
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Text is trimmed; if only whitespace remains, the dialog closes and
                        // nothing is sent.
                        String content = etAsk.getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            commitQuestion(content);
                        }
                    }
                })
                .show();
        // Opens the keyboard for etAsk 288 ms later, once the dialog is on screen.
        InputMethodUtils.displayInputDeley(etAsk, 288);
    }

    private void commitQuestion(String content) {
        // isReply is set to false in onClick and to true in onItemClick just before this dialog
        // opens, so it always matches the dialog the user saw.
        if (isReply) {// 回复
            requestSendReplyComment(content);
        } else {// 评论
            requestSendComment(content);
        }
    }

    private void requestSendComment(String text) {
        CommentData data = new CommentData();
        // Sends type 2 with venueId as fkID. A reply goes to the same endpoint with the same type,
        // plus reply-target fields.
        data.setType(2);
        data.setFkID(venueId);
        data.setContent(text);

        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {

            @Override
            public void onDataChanged(JSONObject response) {
                CommentSubmitResult result = GsonParser.getInstance().parse(response, CommentSubmitResult.class);
                Basis basis = result.getBasis();
                // On success the whole screen reloads through initData to show the new comment,
                // and the message of the first entry in the result's level list is toasted. Note
                // that initData does not turn the spinner on for this reload.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        isScrollViewFocusUp = false;
                        initData();
                        ToastUtils.displayMidToast(VenueInfoActivity.this, result.getLevel().get(0).getMsg());
                        break;
                }

            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                // Status 0 is sent here too, so the server's message is dropped and the same fixed
                // failure text is shown for both server and network errors.
                ToastUtils.displayMidToast(VenueInfoActivity.this, "提交失败");
            }
        });
        request.sendPostRequest("http://api.sportsapp.example/148", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    private void requestSendReplyComment(String text) {
        CommentData data = new CommentData();
        data.setType(2);//回复类型
        data.setFkID(venueId);
        data.setContent(text);
        // The reply target is the author and id of the comment tapped in onItemClick, plus that
        // author's nickname in nickName2.
        data.setReply(userId);// 回复人id
        data.setNickName2(nickName);
        data.setParentId(commentId);// 回复内容Id

        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {

            @Override
            public void onDataChanged(JSONObject response) {
                CommentSubmitResult result = GsonParser.getInstance().parse(response, CommentSubmitResult.class);
                Basis basis = result.getBasis();
                // Handled the same way as a new comment: success reloads and toasts the level
                // message, while status 0 and failures show the fixed failure text.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        isScrollViewFocusUp = false;
                        initData();
                        ToastUtils.displayMidToast(VenueInfoActivity.this, result.getLevel().get(0).getMsg());
                        break;
                }

            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(VenueInfoActivity.this, "提交失败");
            }
        });
        request.sendPostRequest("http://api.sportsapp.example/148", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its own spinner for a pull, and initData's handlers hide it
        // again.
        initData();
    }

    @Override
    public void onClickShareItem(View v, int position, long id) {
        // Before the first successful load there is nothing to share, so the popup just closes.
        if (venueData == null) {
            popupWindowUtils.dismiss();
            return;
        }
        String title = "约汗App";
        String summary = venueData.getName();
        // Every channel shares the same title, icon image and link, and the link is built from the
        // loaded venue's id.
        String targetUrl = "http://h5.sportsapp.example/Venues/VenuesDetail/" + venueData.getId();
        String imageUrl = "http://res.sportsapp.example/h5/images/icon72.png";
        String appName = getResources().getString(R.string.app_name);
        // Positions 0 to 3 map in order to the four share items; any other position skips sharing
        // and only closes the popup.
        switch (position) {
            case 0:// 微信
                OAuthUtils.ShareParam mWXShareParam = new OAuthUtils.ShareParam();
                mWXShareParam.setAppName(appName);
                mWXShareParam.setImageUrl(imageUrl);
                mWXShareParam.setSummary(summary);
                mWXShareParam.setTargetUrl(targetUrl);
                mWXShareParam.setTitle(title);
                OAuthUtils.getInstance(this).shareToWeichat(this, mWXShareParam);
                break;
            case 1:// 微信朋友圈
                OAuthUtils.ShareParam mWXFriendShareParam = new OAuthUtils.ShareParam();
                mWXFriendShareParam.setAppName(appName);
                mWXFriendShareParam.setImageUrl(imageUrl);
                mWXFriendShareParam.setSummary(summary);
                mWXFriendShareParam.setTargetUrl(targetUrl);
                mWXFriendShareParam.setTitle(title);
                OAuthUtils.getInstance(this).shareToWeichatFriends(this, mWXFriendShareParam);
                break;
            case 2:// QQ
                OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
                mQQShareParam.setAppName(appName);
                mQQShareParam.setImageUrl(imageUrl);
                mQQShareParam.setSummary(summary);
                mQQShareParam.setTargetUrl(targetUrl);
                mQQShareParam.setTitle(title);
                OAuthUtils.getInstance(this).shareToQQ(this, new OAuthUtils.SimpleUiListener(), mQQShareParam);
                break;
            case 3:// 微博
                OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
                mWeiboShareParam.setAppName(appName);
                mWeiboShareParam.setImageUrl(imageUrl);
                // Unlike the other three channels, this one sends the title as the summary instead
                // of the venue name.
                mWeiboShareParam.setSummary(title);
                mWeiboShareParam.setTargetUrl(targetUrl);
                mWeiboShareParam.setTitle(title);
                OAuthUtils.getInstance(this).shareToWeibo(this, mWeiboShareParam);
                break;
        }
        // The popup closes after every share choice, and its dismiss listener clears the dim
        // overlay.
        popupWindowUtils.dismiss();
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // Switches the next submit to reply mode and copies the tapped comment's author id,
        // comment id and nickname for requestSendReplyComment.
        isReply = true;
        PostsInfoCommentResponse comment = commentDatas.get(position);
        userId = comment.getUserID();
        commentId = comment.getId();
        nickName = comment.getNickName();
        showQuestionDialog("回复：" + comment.getNickName());
    }
}
