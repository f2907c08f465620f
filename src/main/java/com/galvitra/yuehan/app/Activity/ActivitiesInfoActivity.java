/*
 * Shows the details of one sports activity and lets the user act on it. The activity id comes
 * either from a push-notification payload or from an intent extra. initData posts that id, and the
 * shared listener stores the parsed result in datas, applyDatas and questionDatas before dirtyView
 * fills the three inflated sections (header and address, intro with photos, questions) and stacks
 * them in layoutContainer. Liking, joining or leaving, asking or replying, favoriting and sharing
 * each send their own POST through JsonVolleyHelper, with an anonymous UIDataListener that treats
 * status 0 as an error and status 1 as success. Like, leave and join successes patch datas in
 * place so the button and counter change without a refetch. A successful question or reply reloads
 * the page through onRefresh.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.CircleImageView;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.adapter.AcImageAdapter;
import com.galvitra.yuehan.app.adapter.AcQuestionAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.CommentData;
import com.galvitra.yuehan.app.pojo.request.FavorData;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.response.AcInfoResult;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CommentSubmitResult;
import com.galvitra.yuehan.app.pojo.response.JoinActivityResult;
import com.galvitra.yuehan.app.pojo.response.NotificationInfo;
import com.galvitra.yuehan.app.pojo.response.PostsInfoCommentResponse;
import com.galvitra.yuehan.utils.FriendlyDateUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.MyClipboardManager;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.galvitra.yuehan.widget.PopupWindowUtils;
import com.galvitra.yuehan.widget.ShareView;
import com.galvitra.yuehan.widget.linearlistview.LinearListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens for clicks on the header controls and the share sheet rows, for share-grid taps, for
 * swipe-to-refresh, and for taps on question items, which start a reply.
 */
public class ActivitiesInfoActivity extends BaseActivity implements View.OnClickListener, ShareView.OnShareItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,LinearListView.OnItemClickListener{

    private LinearLayout layoutContainer;
    private LinearLayout layoutAddress;
    private View shareViewLayout;
    private PopupWindowUtils popupWindowUtils;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the activity id sent with every request; it stays -1 when the intent carries neither a
     * push object nor an "activityId" extra.
     */
    private int acId;
    private ScrollView scrollView;
    /**
     * Holds the last activity payload; until the first response arrives it is the empty object
     * created in initView, and like, join and leave responses change its flags directly.
     */
    private AcInfoResult.Data datas;
    private List<AcInfoResult.Apply> applyDatas;
    private List<PostsInfoCommentResponse> questionDatas;
    /**
     * Holds the photo URLs split from the payload's image string; dirtyView may replace this list
     * with a new instance, so readers must use the field rather than keep a reference to it.
     */
    private List<String> images;
    private AcQuestionAdapter questionAdapter;
    private View viewAddress;
    private View viewIntro;
    private View viewQuestion;
    private LinearListView listViewQuestion ;
    private ImageView ivHeaderPic;
    private TextView tvTitle;
    private TextView tvLike;
    private TextView tvChat;
    private TextView tvVenue;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvFee;
    private LinearLayout layoutPublishUser;
    private ImageView ivUserPhoto;
    private TextView tvName;
    private LinearLayout layoutVenue;
    private TextView tvLikedHint;
    private TextView tvLikedArrow;
    private LinearLayout layoutLikedUsers;
    private Button btnJoin;
    private TextView tvRemark;
    private GridView listViewPic;
    private TextView tvQuestionAsk;
    private TextView tvQuestionHint;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private AcImageAdapter picAdapter;

    /**
     * The root frame whose foreground alpha acts as a dim overlay: 64 while the share popup is
     * open, 0 otherwise.
     */
    private FrameLayout layoutMain;
    private NotificationInfo info;

    /**
     * Chooses which endpoint commitQuestion uses: a question item tap sets it to true (reply), and
     * the ask button sets it to false (new question).
     */
    private boolean isReply = false;



    /**
     * Along with commentId and nickName, this is written only by onItemClick and read only by
     * requestSendReplyComment, so it always names the last tapped comment.
     */
    private int userId; //回复id
    private int commentId;
    private String nickName;
    private boolean isScrollViewFocusUp = true;

    /**
     * Resolves acId, builds the views and wires the popup dismiss callback; initView schedules the
     * first load, so the image loader must exist before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_info);

        info = (NotificationInfo) getIntent().getSerializableExtra("push_object");
        // A notification payload takes precedence over the intent extra; its relevancy id is
        // parsed as an int, so a non-numeric value would throw NumberFormatException here.
        if (!CommonUtils.isEmpty(info)) {
            acId = Integer.parseInt(info.getRelevancyId());
        }
        else{
            acId = getIntent().getIntExtra("activityId",-1);
        }

        initImageLoader();
        setupToolbar();
        initView();
        popupWindowUtils = PopupWindowUtils.getInstance(this);
        // When the share popup closes by any route, the dim overlay set in onOptionsItemSelected
        // is cleared again.
        popupWindowUtils.setOnPopDismissListener(new PopupWindowUtils.OnPopDismissListener() {
            @Override
            public void onDismiss() {
                layoutMain.getForeground().setAlpha(0);
            }
        });

    }
    /**
     * Caches the shared loader and the display options that every displayImage call in this screen
     * reuses.
     */
    private void initImageLoader(){
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }
    /**
     * Inflates the share sheet and the three content sections once, binds their listeners and
     * adapters, then schedules the first load; dirtyView later re-adds these same view instances.
     */
    @Override
    @SuppressWarnings("all")
    public void initView() {
        layoutMain = (FrameLayout) findViewById(R.id.layout_main);
        // The foreground starts fully transparent so the screen is not dimmed before the popup is
        // ever shown.
        layoutMain.getForeground().setAlpha(0);
        layoutContainer = (LinearLayout) findViewById(R.id.layout_ac_info_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        //分享布局
        shareViewLayout = inflater.inflate(R.layout.yh_posts_info_share_layout, null);
        // Share targets are routed to onClickShareItem, while the copy, favor and report rows are
        // routed to onClick by their view ids.
        ShareView shareView = (ShareView) shareViewLayout.findViewById(R.id.share_view);
        shareView.setOnShareItemClickListener(this);
        TextView tvCopy = (TextView) shareViewLayout.findViewById(R.id.tv_copy);
        TextView tvFavor = (TextView) shareViewLayout.findViewById(R.id.tv_favor);
        TextView tvReport = (TextView) shareViewLayout.findViewById(R.id.tv_report);
        tvCopy.setOnClickListener(this);
        tvFavor.setOnClickListener(this);
        tvReport.setOnClickListener(this);


        // Empty placeholders, so the adapters and click handlers have objects to work with before
        // the server responds.
        datas = new AcInfoResult.Data();
        questionDatas = new ArrayList<PostsInfoCommentResponse>();
        applyDatas = new ArrayList<AcInfoResult.Apply>();
        images = new ArrayList<String>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollview_ac_info);
        // The header section holds the title, like and chat buttons, venue, time, address, fee,
        // publisher and applicant avatars, plus the join button.
        viewAddress = inflater.inflate(R.layout.item_ac_info_address,null);
        ivHeaderPic = (ImageView) viewAddress.findViewById(R.id.iv_ac_info_header);
        ivHeaderPic.setOnClickListener(this);
        ivUserPhoto = (ImageView) viewAddress.findViewById(R.id.iv_ac_info_user_photo);
        tvTitle = (TextView) viewAddress.findViewById(R.id.tv_ac_info_title);
        tvLike = (TextView) viewAddress.findViewById(R.id.tv_ac_info_like);
        tvChat = (TextView) viewAddress.findViewById(R.id.tv_ac_info_chat);
        tvVenue = (TextView) viewAddress.findViewById(R.id.tv_ac_info_venue);
        tvLike.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        tvTime = (TextView) viewAddress.findViewById(R.id.tv_ac_info_time);
        tvAddress = (TextView) viewAddress.findViewById(R.id.tv_ac_info_address);
        tvFee = (TextView) viewAddress.findViewById(R.id.tv_ac_info_fee);
        tvName = (TextView) viewAddress.findViewById(R.id.tv_ac_info_name);
        layoutAddress = (LinearLayout) viewAddress.findViewById(R.id.layout_ac_info_address);
        layoutAddress.setOnClickListener(this);
        layoutPublishUser = (LinearLayout) viewAddress.findViewById(R.id.layout_ac_info_publish_user);
        layoutPublishUser.setOnClickListener(this);
        layoutVenue = (LinearLayout) viewAddress.findViewById(R.id.layout_ac_info_venue);
        layoutVenue.setOnClickListener(this);
        tvLikedHint = (TextView) viewAddress.findViewById(R.id.tv_ac_info_liked_user_hint);
        tvLikedArrow = (TextView) viewAddress.findViewById(R.id.tv_ac_info_liked_user_arrow);
        layoutLikedUsers = (LinearLayout) viewAddress.findViewById(R.id.layout_ac_info_liked_user);
        layoutLikedUsers.setOnClickListener(this);
        btnJoin = (Button) viewAddress.findViewById(R.id.btn_ac_info_join);
        btnJoin.setOnClickListener(this);

        viewIntro = inflater.inflate(R.layout.item_ac_info_intro,null);
        tvRemark = (TextView) viewIntro.findViewById(R.id.tv_ac_info_intro);
        listViewPic = (GridView) viewIntro.findViewById(R.id.listview_ac_info_photo);
        // The grid adapter starts with the same empty list; dirtyView hands it the parsed URLs
        // through refreshDatas.
        picAdapter = new AcImageAdapter(this,images,R.layout.item_item_ac_info_image);
        listViewPic.setAdapter(picAdapter);
        /**
         * 查看大图
         */
        listViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivitiesInfoActivity.this,PhotoBrowserActivity.class);
                intent.putExtra("position", position);
                // Passes a copy of the current URL list and the tapped position, with deletion
                // turned off, to the photo browser.
                intent.putStringArrayListExtra("paths", new ArrayList<>(images));
                intent.putExtra("showDel", false);
                startActivity(intent);
            }
        });
        viewQuestion = inflater.inflate(R.layout.item_ac_info_question,null);
        tvQuestionAsk = (TextView) viewQuestion.findViewById(R.id.tv_ac_info_question_ask);
        tvQuestionAsk.setOnClickListener(this);
        tvQuestionHint = (TextView) viewQuestion.findViewById(R.id.tv_ac_info_question_hint);
        listViewQuestion = (LinearListView) viewQuestion.findViewById(R.id.listview_ac_info_question );
        questionAdapter = new AcQuestionAdapter(this,questionDatas,R.layout.item_item_ac_info_question);
        listViewQuestion.setAdapter(questionAdapter);

        listViewQuestion.setOnItemClickListener(this);

        // On press the touch lets the parent intercept, and on release it stops that; every event
        // is then passed to the list itself, and the touch is consumed by returning true.
        listViewQuestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(false);//交给scrollView
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);//自己处理
                        break;
                }
                v.onTouchEvent(ev);
                return true;
            }
        });
        listViewQuestion.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        // The divider between question rows is one unit thick, as converted by Dimens.toPixel.
        int dividerHeight = Dimens.getInstance().toPixel(1);
        listViewQuestion.setDividerThickness(dividerHeight);


        // Runs the first load 188 ms later, posted through the refresh layout, and turns the
        // spinner on before the request goes out; the listener turns it off.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                initData();
            }
        },188);

    }

       /**
        * Sets a list's height to the sum of its items' measured heights plus 100 for each item,
        * plus the dividers between items. For example, 3 items measuring 50 with a divider of 2
        * give (50+100)*3 + 2*2 = 454. It returns without change when no adapter is set, and it
        * reuses each measured view as the convertView for the next item.
        */
       public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        //处理每一项
        View listItem = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                    ViewGroup.LayoutParams params1 =
                         new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT);
                    listItem.setLayoutParams(params1);
            }
            //多次测量
            listItem.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            //累加好高度
            totalHeight += listItem.getMeasuredHeight()+100;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Posts the activity id wrapped in a RequestEntity; every load, whether the first, a
     * pull-to-refresh, a post-comment refresh or a post-join refresh, goes through here and the
     * shared listener below.
     */
    @Override
    public void initData() {
        IntValData data = new IntValData(acId);
        RequestEntity requestEntity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(listener);
        helper.sendPostRequest("http://api.sportapp.example/451", PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * Shared response handler for detail loads. The spinner stops on every response, status 0
     * shows the server message, and status 1 stores the payload and redraws; any other status is
     * ignored.
     */
    private UIDataListener listener = new UIDataListener() {
        @Override
        public void onDataChanged(JSONObject response) {
            cancelRefresh();
            AcInfoResult parsedResult = GsonParser.getInstance().parse(response, AcInfoResult.class);
            Basis basis = parsedResult.getBasis();
            switch (basis.getStatus()) {
                case 0: {
                    onErrorHappened(basis.getStatus(), basis.getMsg());
                    break;
                }
                case 1: {
                    datas = parsedResult.getData();//活动数据
                    // When the question list comes back empty, the adapter and the hint keep their
                    // previous state, so a refresh never clears questions shown earlier.
                    if(!ListUtils.isEmpty(parsedResult.getEval())){//回复数据
                        tvQuestionHint.setVisibility(View.GONE);
                        questionDatas = parsedResult.getEval();
                        // getCurrentPage comes from the base class: page 1 replaces the adapter's
                        // rows, and any other page appends to them.
                        if(getCurrentPage() == 1) {
                            questionAdapter.refreshDatas(questionDatas);
                        }else{
                            questionAdapter.loadMoreDatas(questionDatas);
                        }
                    }
                    applyDatas = parsedResult.getApply();//报名数据

                    dirtyView();
                    break;
                }
            }

        }

        @Override
        public void onErrorHappened(int errorCode, String errorMsg) {
            cancelRefresh();
            ToastUtils.displayMidToast(ActivitiesInfoActivity.this,errorMsg);

        }
    };

    private void cancelRefresh(){
        refreshLayout.setRefreshing(false);
    }
    /**
     * Rebuilds the whole page from datas, applyDatas and the image string. Clearing the container
     * first and re-adding the three sections in a fixed order lets repeated loads avoid duplicate
     * sections.
     */
    private void dirtyView(){
        layoutContainer.removeAllViews();

        tvTitle.setText(datas.getTitle());
        // The counter text is written only when the like count is positive; at zero the label
        // keeps whatever text it already has.
        if(datas.getFocus() > 0) {
            tvLike.setText("感兴趣 " + datas.getFocus() );
        }
        if(datas.getIsHobby() == 0){//是否喜欢 1喜欢
           tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ac_like_unpress,0,0,0);
        }else{
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ac_like_press,0,0,0);
        }

        // An apply flag of 0 offers joining; any other value shows the leave label and the pressed
        // background, which matches the branch used in onClick.
        if(datas.getIsApply() == 0){//是否报名.
            btnJoin.setText("参与活动");
            btnJoin.setBackgroundResource(R.drawable.selector_btn_publish_ac);
        }else{
            btnJoin.setText("取消报名");
            btnJoin.setBackgroundResource(R.drawable.btn_publish_ac_press);
        }

        // Start and end times are parsed with this pattern and turned into one display string by
        // FriendlyDateUtils.
        tvTime.setText(FriendlyDateUtils.formatString(datas.getStartTime(),datas.getEndTime(),"yyyy/MM/dd HH:mm:ss"));
        tvVenue.setText(datas.getSVName());
        tvAddress.setText(datas.getAddr());
        // A positive price is shown as an amount in yuan; zero or a negative value shows the free
        // label.
        if(datas.getPrice()>0) {
            tvFee.setText("场地费 " + datas.getPrice() + "元");
        }else{
            tvFee.setText("场地费 " + "免费");
        }
        tvName.setText(datas.getName());
        imageLoader.displayImage(datas.getPortrait(), ivUserPhoto, options);

        // Shows one 42dp circular avatar per applicant, each with a 4dp right margin and the loop
        // index as its view id, and puts the applicant count in the arrow label. The row is
        // emptied first so reloads do not stack avatars; with no applicants only the hint is
        // shown.
        if(!ListUtils.isEmpty(applyDatas)) {
            tvLikedHint.setVisibility(View.GONE);
            layoutLikedUsers.setVisibility(View.VISIBLE);
            tvLikedArrow.setVisibility(View.VISIBLE);
            tvLikedArrow.setText(String.valueOf(applyDatas.size()));
            layoutLikedUsers.removeAllViews();
            for (int i = 0; i < applyDatas.size(); i++) {
                AcInfoResult.Apply apply = applyDatas.get(i);
                CircleImageView imageView = new CircleImageView(this);
                int size = (int) getResources().getDimension(R.dimen.dimens_hdpi_42dp);
                int margin = (int) getResources().getDimension(R.dimen.dimens_4dp);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(0, 0, margin, 0);
                imageView.setId(i);
                imageView.setBorderColor(R.color.translate);
                imageView.setBorderWidth(0);
                imageLoader.displayImage(apply.getPortrait(), imageView, options);
                layoutLikedUsers.addView(imageView, params);
            }
        }else {
            tvLikedHint.setVisibility(View.VISIBLE);
            tvLikedArrow.setVisibility(View.GONE);
            layoutLikedUsers.setVisibility(View.GONE);
        }

        layoutContainer.addView(viewAddress);

        // The description is treated as HTML, so tags in the content are rendered rather than
        // shown as text.
        tvRemark.setText(Html.fromHtml(datas.getContent()));

        String imgUrl = datas.getImages();
        // The image field is a comma-separated URL string, so "a.jpg,b.jpg" becomes a new
        // two-element list. A single URL refills the existing list, and an empty field leaves the
        // previous images in place.
        if(!TextUtils.isEmpty(imgUrl)){
            if(imgUrl.contains(",")){
                String[] temps = imgUrl.split(",");
                images = new ArrayList<>(Arrays.asList(temps));
            }else{
                images.clear();
                images.add(imgUrl);
            }

        }

        if(!ListUtils.isEmpty(images)) {
            // The first photo doubles as the header image, and the header click opens the browser
            // at position 0.
            imageLoader.displayImage(images.get(0),ivHeaderPic,options);
            picAdapter.refreshDatas(images);
            // Grid height is computed after layout because the grid does not size itself to its
            // rows here. Each photo is as wide as the screen minus twice toPixel(20) and 4/3 as
            // tall, stacked with toPixel(8) gaps. If the screen is 1080 and toPixel gives 60 and
            // 24, each tile is 960x1280, so 3 photos give (1280+24)*3-24 = 3888.
            listViewPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener on its first call keeps it to one resize per load;
                    // each dirtyView call registers a fresh one.
                    listViewPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams params = listViewPic.getLayoutParams();
                    if(!ListUtils.isEmpty(images)) {
                        int width = Dimens.getInstance().getScreenWidth() - Dimens.getInstance().toPixel(20)*2;
                        int height = width*4/3;
                        int dividerMargin = Dimens.getInstance().toPixel(8);
                        params.height = (height+dividerMargin)*images.size() - dividerMargin;
                    }
                    listViewPic.setLayoutParams(params);
                }
            });
        }

        // The intro and question sections share side and top margins; only the last section also
        // gets a bottom margin.
        int defaultMargin = Dimens.getInstance().toPixel(8);
        int sideMargin = Dimens.getInstance().toPixel(16);
        LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        introParams.topMargin=defaultMargin;
        introParams.leftMargin=sideMargin;
        introParams.rightMargin=sideMargin;
        layoutContainer.addView(viewIntro, introParams);

        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        questionParams.topMargin=defaultMargin;
        questionParams.leftMargin=sideMargin;
        questionParams.rightMargin=sideMargin;
        questionParams.bottomMargin=defaultMargin;
        layoutContainer.addView(viewQuestion, questionParams);
    }


    @Override
    public void setupToolbar() {
        // The toolbar's up arrow simply finishes this screen.
        setCenterTitle("活动详情");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_community_photo_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The menu action opens the share popup at the bottom of the main frame and dims the frame;
     * the dismiss callback set in onCreate undoes the dim.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_community_photo_info:
                popupWindowUtils.setContentView(shareViewLayout).showBottom(findViewById(R.id.layout_main));
                layoutMain.getForeground().setAlpha(64);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Dispatches clicks from the header section, the question section and the share sheet by view
     * id. Like, chat, join and ask first require isLoginVerify to return true; the other actions
     * do not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ac_info_header:{
                Intent intentPic = new Intent(this,PhotoBrowserActivity.class);
                intentPic.putExtra("position", 0);
                intentPic.putStringArrayListExtra("paths", new ArrayList<>(images));
                intentPic.putExtra("showDel", false);
                startActivity(intentPic);
                break;
            }
            case R.id.tv_ac_info_like:{//感兴趣
                if(isLoginVerify())
                likeActivity();
                break;
            }
            case R.id.tv_ac_info_chat:{//进入群聊，需报名或感兴趣
                if(isLoginVerify()) {
                    // Entry into the group chat is allowed only when the user has joined or marked
                    // interest; otherwise a dialog explains why.
                    if (datas.getIsApply() == 1 || datas.getIsHobby() == 1) {
                        startRongIM();
                    } else {
                        new MaterialDialog.Builder(this).theme(Theme.LIGHT).content("你不在该群，请先关注/参与活动！").positiveText(
                                "确定"
                        ).show();
                    }
                }
                break;
            }
            case R.id.btn_ac_info_join:{//报名
                if(isLoginVerify()) {
                    // The same button joins or leaves, depending on the apply flag in datas, which
                    // the join and leave responses keep up to date.
                    if (datas.getIsApply() == 0) {
                        joinActivity();
                    } else {
                        cancelJoinActivity();
                    }
                }
                break;
            }
            case R.id.layout_ac_info_venue:{//场馆详情
                Intent intentVenue = new Intent(this, VenueInfoActivity.class);
                intentVenue.putExtra("venueId",datas.getSVID());
                startActivity(intentVenue);
                break;
            }
            case R.id.layout_ac_info_publish_user:{//发起人个人中心
                Intent intentUser = new Intent(this,UserCenterActivity.class);
                // Both the venue and publisher screens take their ids from datas, so before the
                // first load they receive the empty object's defaults.
                intentUser.putExtra("ID",datas.getUserID());
                startActivity(intentUser);
                break;
            }
            case R.id.layout_ac_info_liked_user:{//报名用户列表
                Intent intent = new Intent(this, ActivitiesJoinUsersActivity.class);
                intent.putExtra("activityId",acId);
                startActivity(intent);
                break;
            }
            case R.id.tv_ac_info_question_ask:{//提问
                if(isLoginVerify()){
                    // Clearing isReply ensures a question asked right after a reply is not sent as
                    // a reply to the old comment.
                    isReply = false;
                    showQuestionDialog("提问");
                }
                break;
            }
            case R.id.tv_copy:{//复制
                copyToClipboard();
                break;
            }
            case R.id.tv_favor:{//收藏
                favor();
                break;
            }
            case R.id.tv_report:{//举报
                report();
                break;
            }
        }
    }
    /**
     * 复制到剪切板
     */
    private void copyToClipboard() {
        // Copies the raw content string as received, including any HTML tags, not the rendered
        // text shown in tvRemark.
        String content =  datas.getContent();
        MyClipboardManager mMyClipboardManager = new MyClipboardManager();
        mMyClipboardManager.copyToClipboard(this,content);
        ToastUtils.displayMidToast(this, "复制正文到剪切板");
    }
    /**
     * 举报
     */
    private void report() {
        // Shows a toast and closes the popup; no request is sent.
        ToastUtils.displayMidToast(this, "举报");
        popupWindowUtils.dismiss();
    }
    /**
     * 收藏
     */
    private void favor() {
        // The popup is closed before the request. Success shows a toast only and changes no local
        // state.
        popupWindowUtils.dismiss();

        int ucType=2;
        FavorData data = new FavorData(ucType,acId,"");
        RequestEntity entity = new RequestEntity(data);

        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult parsedResult = GsonParser.getInstance().parse(response,BasisResult.class);
                Basis basis = parsedResult.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(ActivitiesInfoActivity.this, "收藏成功");
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(ActivitiesInfoActivity.this, errorMsg);
            }
        });
        helper.sendPostRequest("http://api.sportapp.example/122",PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * 进入群聊
     */
    private void startRongIM() {
        // The group chat is keyed by the activity id as a string and titled with the activity
        // title.
        RongIM.getInstance().startGroupChat(this, String.valueOf(datas.getId()), datas.getTitle());
    }

    /**
     * Builds a dialog with one text field whose hint shows whether this is a new question or a
     * reply. The positive button trims the input and submits it only when something is left, so
     * blank input just closes the dialog.
     */
    private void showQuestionDialog(String hint){
        View editView = LayoutInflater.from(this).inflate(R.layout.layout_edit, null);
        final EditText etAsk = (EditText) editView.findViewById(R.id.et_dialog_question_ask);
        etAsk.setHint(hint);

        new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .title("我要提问")
                .titleColor(getResources().getColor(R.color.text_color_secondary))
                .customView(editView, true)
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String content = etAsk.getText().toString().trim();
                        if(!TextUtils.isEmpty(content)) {
                            commitQuestion(content);
                        }
                    }
                })
                .show();
        // The keyboard is raised after 288 ms, once the dialog has had time to show.
        InputMethodUtils.displayInputDeley(etAsk, 288);
    }

    /**
     * Sends to the reply or the plain comment endpoint, using the isReply value set by whichever
     * control opened the dialog.
     */
    private void commitQuestion(String content){
        if (isReply){
            requestSendReplyComment(content);
        }else {
            requestSendComment(content);
        }
    }

    /**
     * 评论
     * @param text
     */
    private void requestSendComment(String text) {
        // A plain question is a comment of type 1 attached to this activity's id, with no reply
        // target.
        CommentData data = new CommentData();
        data.setType(1);
        data.setFkID(acId);
        data.setContent(text);
        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                CommentSubmitResult parsedResult = GsonParser.getInstance().parse(response, CommentSubmitResult.class);
                Basis basis = parsedResult.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        // Success reloads the whole page through onRefresh so the new question
                        // shows up, then toasts a confirmation followed by the first message in
                        // the level list.
                        isScrollViewFocusUp = false;
                        onRefresh();
                        ToastUtils.displayMidToast(ActivitiesInfoActivity.this, "提交成功");
                        ToastUtils.displayMidToast(ActivitiesInfoActivity.this, parsedResult.getLevel().get(0).getMsg());
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(ActivitiesInfoActivity.this, "提交失败");
            }
        });
        helper.sendPostRequest("http://api.sportapp.example/148", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
    /**
     * 回复评论
     * @param text
     */
    private void requestSendReplyComment(String text) {
        // Same request as a plain question, plus the target user, nickname and parent comment id
        // captured by onItemClick.
        CommentData data = new CommentData();
        data.setType(1);
        data.setFkID(acId);
        data.setContent(text);
        data.setReply(userId);
        data.setNickName2(nickName);
        data.setParentId(commentId);
        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                CommentSubmitResult parsedResult = GsonParser.getInstance().parse(response, CommentSubmitResult.class);
                Basis basis = parsedResult.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        isScrollViewFocusUp = false;
                        onRefresh();
                        ToastUtils.displayMidToast(ActivitiesInfoActivity.this, "提交成功");
                        ToastUtils.displayMidToast(ActivitiesInfoActivity.this, parsedResult.getLevel().get(0).getMsg());
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(ActivitiesInfoActivity.this, "提交失败");
            }
        });
        helper.sendPostRequest("http://api.sportapp.example/148", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * The publisher cannot leave their own activity: when the publisher's id equals the logged-in
     * user's id, only a toast is shown and no request is sent.
     */
    private void cancelJoinActivity() {
        int publishUserId = datas.getUserID();
        int currentUserId = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        if(publishUserId == currentUserId){
            ToastUtils.displayMidToast(this,"发起人不能取消报名活动");
        }else{
            IntValData data = new IntValData(acId);
            RequestEntity entity = new RequestEntity(data);
            JsonVolleyHelper helper = new JsonVolleyHelper(this);
            helper.setUIDataListener(new UIDataListener() {
                @Override
                public void onDataChanged(JSONObject response) {
                    BasisResult parsedResult = GsonParser.getInstance().parse(response, BasisResult.class);
                    Basis basis = parsedResult.getBasis();
                    switch (basis.getStatus()) {
                        case 0: {
                            onErrorHappened(basis.getStatus(), basis.getMsg());
                            break;
                        }
                        case 1: {
                            // Only the flag and the button are updated locally; the applicant
                            // avatars and count stay as they were until the next load.
                            datas.setIsApply(0);//取消
                            btnJoin.setBackgroundResource(R.drawable.selector_btn_publish_ac);
                            btnJoin.setText("参与活动");
                            break;
                        }
                    }

                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {
                    ToastUtils.displayMidToast(ActivitiesInfoActivity.this,errorMsg);
                }
            });
            helper.sendPostRequest("http://api.sportapp.example/455",PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));

        }
    }

    /**
     * Sends the join request. On success it reloads the page and also flips the flag and button at
     * once, so the button is correct before the reload's dirtyView runs.
     */
    private void joinActivity() {

        IntValData data = new IntValData(acId);
        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                JoinActivityResult parsedResult = GsonParser.getInstance().parse(response, JoinActivityResult.class);
                Basis basis = parsedResult.getBasis();
                switch (basis.getStatus()) {
                    case 0: {
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    }
                    case 1: {
                        initData();
                        // The server's first level message is toasted only when that list is
                        // non-empty.
                        if(!ListUtils.isEmpty(parsedResult.getLevle()))
                        ToastUtils.displayMidToast(ActivitiesInfoActivity.this,parsedResult.getLevle().get(0).getMsg());
                        datas.setIsApply(1);//已报名
                        btnJoin.setBackgroundResource(R.drawable.btn_publish_ac_press);
                        btnJoin.setText("取消报名");
                        break;
                    }
                }

            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(ActivitiesInfoActivity.this,errorMsg);
            }
        });
        helper.sendPostRequest("http://api.sportapp.example/454", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * The same request toggles interest, so the local update mirrors the flag in datas rather than
     * anything in the response body.
     */
    private void likeActivity(){

        IntValData data = new IntValData(acId);
        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult parsedResult = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = parsedResult.getBasis();
                switch (basis.getStatus()) {
                    case 0: {
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    }
                    case 1: {
                        // Becoming interested raises the count by one. Dropping it lowers the
                        // count, but a result of 0 or less is stored as 0 and shown as the bare
                        // label; for example a count of 1 drops to 0, and 5 drops to 4.
                        if(datas.getIsHobby() == 0) {
                            datas.setIsHobby(1);//已感兴趣
                            datas.setFocus(datas.getFocus()+1);
                            tvLike.setText("感兴趣 " + datas.getFocus());
                            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ac_like_press,0,0,0);
                        }else{
                            datas.setIsHobby(0);
                            if(datas.getFocus()-1>0) {
                                datas.setFocus(datas.getFocus() - 1);
                                tvLike.setText("感兴趣 " + datas.getFocus() );
                            }else{
                                datas.setFocus(0);
                                tvLike.setText("感兴趣");
                            }
                            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ac_like_unpress,0,0,0);
                        }
                        break;
                    }
                }

            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(ActivitiesInfoActivity.this,errorMsg);
            }
        });
        helper.sendPostRequest("http://api.sportapp.example/452", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * Builds share parameters from the title, content, an activity link and the first photo (null
     * when there are none). Positions 0 to 3 pick the target, and any tap closes the popup.
     */
    @Override
    public void onClickShareItem(View v, int position, long id) {
        String title = datas.getTitle();
        String summary = datas.getContent();
        String targetUrl = "http://h5.sportapp.example/Sports/SportsDetail/"+datas.getId();
        String imageUrl = ListUtils.isEmpty(images) ? null : images.get(0);
        String appName = getResources().getString(R.string.app_name);
        switch (position) {
            case 0://微信好友
                OAuthUtils.ShareParam mWXShareParam = new OAuthUtils.ShareParam();
                mWXShareParam.setAppName(appName);
                mWXShareParam.setImageUrl(imageUrl);
                mWXShareParam.setSummary(summary);
                mWXShareParam.setTargetUrl(targetUrl);
                mWXShareParam.setTitle(title);

                OAuthUtils.getInstance(this).shareToWeichat(this, mWXShareParam);
                break;
            case 1://朋友圈
                OAuthUtils.ShareParam mWXFriendShareParam = new OAuthUtils.ShareParam();
                mWXFriendShareParam.setAppName(appName);
                mWXFriendShareParam.setImageUrl(imageUrl);
                mWXFriendShareParam.setSummary(summary);
                mWXFriendShareParam.setTargetUrl(targetUrl);
                mWXFriendShareParam.setTitle(title);

                OAuthUtils.getInstance(this).shareToWeichatFriends(this, mWXFriendShareParam);
                break;
            case 2://腾讯QQ
                OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
                mQQShareParam.setAppName(appName);
                mQQShareParam.setImageUrl(imageUrl);
                mQQShareParam.setSummary(summary);
                mQQShareParam.setTargetUrl(targetUrl);
                mQQShareParam.setTitle(title);
                OAuthUtils.getInstance(this).shareToQQ(this, new OAuthUtils.SimpleUiListener(), mQQShareParam);
                break;
            case 3://微博
                OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
                mWeiboShareParam.setAppName(appName);
                mWeiboShareParam.setImageUrl(imageUrl);
                // The Weibo target reuses the title as its summary, while the other three targets
                // send the content as the summary.
                mWeiboShareParam.setSummary(title);
                mWeiboShareParam.setTargetUrl(targetUrl);
                mWeiboShareParam.setTitle(title);
                OAuthUtils.getInstance(this).shareToWeibo(this, mWeiboShareParam);
                break;
        }
        popupWindowUtils.dismiss();
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
       // Pull-to-refresh just reloads; the shared listener stops the spinner whether the request
       // succeeds or fails.
       initData();
    }

    /**
     *@des:点击评论项,回复
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // Records the tapped comment's author, id and nickname so commitQuestion sends a reply,
        // then opens the dialog with the author's nickname in the hint.
        isReply = true;
        PostsInfoCommentResponse comment = (PostsInfoCommentResponse) parent.getAdapter().getItem(position);
        userId = comment.getUserID();
        commentId = comment.getId();
        nickName = comment.getNickName();
        showQuestionDialog("回复："+comment.getNickName());
    }
}
