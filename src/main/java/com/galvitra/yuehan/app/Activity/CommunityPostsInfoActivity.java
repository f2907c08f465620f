/*
 * Shows one community post with its comment list, and lets the user follow the author, send gifts,
 * comment, reply, favorite, copy and share it. onCreate reads the post id and a video flag, builds
 * the views, then calls initData. initData fetches the post, fills the header through dirtyView or
 * dirtyVideoView, and then requests the first comment page through getCommentList. Later pages
 * come from onLoadMore. Tapping a comment row switches replyState so the next send from the
 * emoticon bar becomes a reply to that row's user. The share popup and its menu items act on the
 * post data kept in mPostData once it has loaded.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.adapter.ImageAdapter;
import com.galvitra.yuehan.app.adapter.PostsInfoAdapter;
import com.galvitra.yuehan.app.fragment.LoginDialog;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.CommentData;
import com.galvitra.yuehan.app.pojo.request.FavorData;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CommentResult;
import com.galvitra.yuehan.app.pojo.response.CommentSubmitResult;
import com.galvitra.yuehan.app.pojo.response.PostsInfoCommentResponse;
import com.galvitra.yuehan.app.pojo.response.PostsInfoResult;
import com.galvitra.yuehan.emoji.EmoticonsUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.MyClipboardManager;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.galvitra.yuehan.widget.PopupWindowUtils;
import com.galvitra.yuehan.widget.ShareView;
import com.lantavel.EmotionsKeyBoardBar;
import com.lantavel.bean.EmoticonBean;
import com.lantavel.view.I.IView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子详情
 */
public class CommunityPostsInfoActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler, AdapterView.OnItemClickListener,
    ShareView.OnShareItemClickListener {
  /**
   * Values for replyState. onSend uses them to choose between a comment on the post and a reply to
   * one comment's author.
   */
  private final static int REPLY_STATE_POSTS = 0;
  private final static int REPLY_STATE_USERS = 1;
  /**
   * Request code for the gift screen. onActivityResult reloads the post only when this code comes
   * back with RESULT_OK.
   */
  private final static int REQUEST_GIFT_PRESENT = 1234;

  private LoadMoreListViewContainer loadMoreContainer;
  private ListView listView;
  private PostsInfoAdapter adapter;
  /**
   * Both lists are handed to PostsInfoAdapter at construction, so they must exist before initView
   * runs. Later responses replace these references, and the adapter is refreshed explicitly each
   * time.
   */
  private List<PostsInfoCommentResponse> normalDatas, featureDatas;

  private View headerView;
  private ImageView ivUserPic;
  private TextView tvUsername, tvAge, tvRemark, tvTime, tvTitle, tvContent, btnFollow;
  private GridView gridView;
  private TextView btnGift;
  private ImageButton btnPresentGift;
  private EmotionsKeyBoardBar kv_bar;
  private ImageAdapter imageAdapter;
  private ImageLoader imageLoader;
  private DisplayImageOptions options;
  private int postId;
  private PostsInfoResult.Data mPostData;
  private View shareViewLayout;
  private ShareView shareView;
  private PopupWindowUtils popupWindowUtils;
  private FrameLayout layoutMain;
  /**
   * Starts as a reply to the post. onItemClick switches it to a user reply, and tapping an empty
   * input box switches it back.
   */
  private int replyState = REPLY_STATE_POSTS;
  private View emptyHeaderView;

  //视频播放控制
  private boolean isVideo = false;
  private JCVideoPlayerStandard videoController;
  private LinearLayout layoutHeader, layoutGift;
  private RelativeLayout layoutVideo;

  //评论人帐号
  private int userId, postUserId, commentId;
  private String nickName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Falls back to -1 when the launcher passes no "ID" extra. That id is then sent as-is in every
    // post, comment and favorite request.
    postId = getIntent().getIntExtra("ID", -1);
    isVideo = getIntent().getBooleanExtra("isVideo", false);

    setContentView(R.layout.activity_community_posts_info);
    imageLoader = ImageLoader.getInstance();
    options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    // The lists are created before initView because the adapter is built from them there. initView
    // also runs before initData, because the response handlers write into views that initView
    // binds.
    normalDatas = new ArrayList<>();
    featureDatas = new ArrayList<>();
    this.setupToolbar();
    this.initView();
    this.initData();
  }

  @Override protected void onPause() {
    super.onPause();
    // Stops any player started from the video header when the screen leaves the foreground, so
    // playback does not continue in the background.
    JCVideoPlayer.releaseAllVideos();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_GIFT_PRESENT && resultCode == RESULT_OK) {
      // A completed gift changes the post's gift count, so the whole post and its comments are
      // fetched again.
      initData();
    }
  }

  @Override public void initView() {
    layoutMain = (FrameLayout) findViewById(R.id.layout_main);
    // The main layout's foreground is used as a dimming overlay. Alpha 0 keeps it invisible until
    // the share popup raises it.
    layoutMain.getForeground().setAlpha(0);
    // Placeholder shown as an extra list header when the first comment page comes back empty.
    emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_emtpy_comment_view, null);

    // Both header layouts use the same view ids for the shared fields, so the rest of the class
    // can treat them alike. Only the plain layout has the image grid, and only the video layout
    // has the player and its container layouts.
    if (!isVideo) {
      headerView = LayoutInflater.from(this).inflate(R.layout.activity_community_posts_info_header, null);
      ivUserPic = (ImageView) headerView.findViewById(R.id.iv_posts_info_header_user_pic);
      ivUserPic.setOnClickListener(this);
      tvUsername = (TextView) headerView.findViewById(R.id.tv_posts_info_header_username);
      tvAge = (TextView) headerView.findViewById(R.id.tv_posts_info_header_age);
      tvRemark = (TextView) headerView.findViewById(R.id.tv_posts_info_header_remark);
      tvTime = (TextView) headerView.findViewById(R.id.tv_posts_info_header_time);
      tvTitle = (TextView) headerView.findViewById(R.id.tv_posts_info_header_title);
      tvContent = (TextView) headerView.findViewById(R.id.tv_posts_info_header_content);
      gridView = (GridView) headerView.findViewById(R.id.gridview_posts_info_header);
      btnGift = (TextView) headerView.findViewById(R.id.btn_posts_info_header_gift);
      btnPresentGift = (ImageButton) headerView.findViewById(R.id.iv_btn_posts_info_header_gift);
      btnFollow = (TextView) headerView.findViewById(R.id.btn_posts_info_header_follow);
      btnGift.setOnClickListener(this);
      btnFollow.setOnClickListener(this);
      btnPresentGift.setOnClickListener(this);
    } else {
      headerView = LayoutInflater.from(this).inflate(R.layout.header_community_video, null);
      ivUserPic = (ImageView) headerView.findViewById(R.id.iv_posts_info_header_user_pic);
      ivUserPic.setOnClickListener(this);
      tvUsername = (TextView) headerView.findViewById(R.id.tv_posts_info_header_username);
      tvAge = (TextView) headerView.findViewById(R.id.tv_posts_info_header_age);
      tvRemark = (TextView) headerView.findViewById(R.id.tv_posts_info_header_remark);
      tvTime = (TextView) headerView.findViewById(R.id.tv_posts_info_header_time);
      tvTitle = (TextView) headerView.findViewById(R.id.tv_posts_info_header_title);
      tvContent = (TextView) headerView.findViewById(R.id.tv_posts_info_header_content);
      videoController = (JCVideoPlayerStandard) headerView.findViewById(R.id.videocontroller);
      btnGift = (TextView) headerView.findViewById(R.id.btn_posts_info_header_gift);
      btnPresentGift = (ImageButton) headerView.findViewById(R.id.iv_btn_posts_info_header_gift);
      btnFollow = (TextView) headerView.findViewById(R.id.btn_posts_info_header_follow);
      btnGift.setOnClickListener(this);
      btnFollow.setOnClickListener(this);
      btnPresentGift.setOnClickListener(this);

      layoutHeader = (LinearLayout) headerView.findViewById(R.id.layout_posts_info_header);
      layoutGift = (LinearLayout) headerView.findViewById(R.id.layout_posts_info_gift);
      layoutVideo = (RelativeLayout) headerView.findViewById(R.id.layout_posts_info_video);
    }

    loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_container);
    loadMoreContainer.setAutoLoadMore(true);
    loadMoreContainer.useDefaultFooter();
    loadMoreContainer.setLoadMoreHandler(this);

    listView = (ListView) findViewById(R.id.listview);
    listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
    listView.setDividerHeight(1);
    listView.setOnItemClickListener(this);
    // Added as non-selectable before setAdapter. Because of this header, list positions start at 1
    // for the adapter's rows.
    listView.addHeaderView(headerView, null, false);
    adapter = new PostsInfoAdapter(CommunityPostsInfoActivity.this, normalDatas, featureDatas);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
          case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            // Starting a touch scroll collapses the emoticon or keyboard panel so the list is not
            // covered while reading.
            kv_bar.hideAutoView();
            break;
          case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            break;
          case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            break;
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      }
    });

    // Content of the bottom popup opened from the options menu. It holds the share targets plus
    // the copy, favor and report actions, all routed back into this activity.
    shareViewLayout = LayoutInflater.from(CommunityPostsInfoActivity.this).inflate(R.layout.yh_posts_info_share_layout, null);
    shareView = (ShareView) shareViewLayout.findViewById(R.id.share_view);
    shareView.setOnShareItemClickListener(this);

    TextView tvCopy = (TextView) shareViewLayout.findViewById(R.id.tv_copy);
    TextView tvFavor = (TextView) shareViewLayout.findViewById(R.id.tv_favor);
    TextView tvReport = (TextView) shareViewLayout.findViewById(R.id.tv_report);

    tvCopy.setOnClickListener(this);
    tvFavor.setOnClickListener(this);
    tvReport.setOnClickListener(this);

    popupWindowUtils = PopupWindowUtils.getInstance(CommunityPostsInfoActivity.this);
    popupWindowUtils.setOnPopDismissListener(new PopupWindowUtils.OnPopDismissListener() {
      @Override public void onDismiss() {
        // Undoes the 64 alpha set in onOptionsItemSelected, however the popup is closed.
        layoutMain.getForeground().setAlpha(0);
      }
    });

    this.initEmoteBar();
  }

  private void initEmoteBar() {
    kv_bar = (EmotionsKeyBoardBar) findViewById(R.id.kv_bar);
    // The builder supplies the emoticon sets. The extra inflated panel is added as another page of
    // the bar.
    kv_bar.setBuilder(EmoticonsUtils.getBuilder(this));
    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View appView = layoutInflater.inflate(R.layout.view_apps, null);

    kv_bar.add(appView);

    kv_bar.getEmoticonsPageView().addIViewListener(mIViewListener);

    kv_bar.setOnKeyBoardBarViewListener(new EmotionsKeyBoardBar.KeyBoardBarViewListener() {
      @Override public void OnKeyBoardStateChange(int state, int height) {

      }

      @Override public void OnSendBtnClick(String msg) {
        // A missing or empty stored token means the user is not logged in. In that case the text
        // stays in the box and a confirm dialog offers the login dialog.
        if (TextUtils.isEmpty(SharedPreferences.getInstance().obtainUserToken())) {
          new MaterialDialog.Builder(CommunityPostsInfoActivity.this).content("请先登录").positiveText("确定").negativeText("取消")
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  LoginDialog.show(CommunityPostsInfoActivity.this);
                }
              }).build().show();
        } else {
          if (!TextUtils.isEmpty(msg)) {
            // The input is cleared before the request goes out, and the current replyState decides
            // whether a post comment or a user reply is sent.
            kv_bar.clearEditText();
            onSend(msg, replyState);
          } else {
            ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "发送内容不能为空");
          }
        }
      }
    });
    // Tapping the input box goes to onClick, which can reset the reply target back to the post.
    kv_bar.getEt_chat().setOnClickListener(this);
  }

  /**
   * Listener for emoticon page events. None of its callbacks act on anything.
   */
  private IView mIViewListener = new IView() {
    @Override public void onItemClick(EmoticonBean bean) {
      if (bean.getEventType() == 2L) {
      }
    }

    @Override public void onItemDisplay(EmoticonBean bean) {
    }

    @Override public void onPageChangeTo(int position) {
    }
  };

  /**
   * Loads the post by id. Only a status of 1 is handled; any other status leaves the screen
   * unchanged and shows no message, while transport errors show the error text. This is also used
   * to reload after a comment, a reply or a gift.
   */
  @Override public void initData() {
    IntValData postsInfoParams = new IntValData(postId);
    RequestEntity entity = new RequestEntity(postsInfoParams);
    JsonVolleyHelper request = new JsonVolleyHelper(this);
    request.setUIDataListener(new UIDataListener() {
      @Override public void onDataChanged(JSONObject response) {
        PostsInfoResult result = GsonParser.getInstance().parse(response, PostsInfoResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
          case 1:
            mPostData = result.getData();
            if (!isVideo) {
              dirtyView(mPostData);
            } else {
              dirtyVideoView(mPostData);
            }
            // Featured comments are replaced only when the response carries some. An empty list
            // leaves earlier featured comments in place.
            if (!ListUtils.isEmpty(result.getEval())) {
              featureDatas = result.getEval();
              adapter.refreshFeatureDatas(featureDatas);
            }
            // Comments are requested only after the post itself arrives, at whatever page the base
            // activity currently holds.
            getCommentList(getCurrentPage());
            break;
        }
      }

      @Override public void onErrorHappened(int errorCode, String errorMsg) {
        ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, errorMsg);
      }
    });
    request.sendPostRequest("http://api.app-backend.example/302", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
  }

  /**
   * Fills the video header. The shared fields are set in the same way as in dirtyView, followed by
   * the player's thumbnail and source. It runs again after a follow toggle, so it must be safe to
   * call repeatedly.
   */
  private void dirtyVideoView(PostsInfoResult.Data data) {
    imageLoader.displayImage(data.getPortrait(), ivUserPic, options);
    btnGift.setText(data.getGift() + "");
    btnGift.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_small, 0, 0, 0);
    if (data.getIsFocus() == 1) {
      btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      btnFollow.setTextColor(getResources().getColor(R.color.text_color_tertiary));
      // The follower count is joined with a label. For example, a count of 12 when already
      // followed shows "12 已关注".
      btnFollow.setText(data.getFocus() + "" + " 已关注");
    } else {
      btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fo_add, 0);
      btnFollow.setTextColor(getResources().getColor(R.color.red));
      btnFollow.setText(data.getFocus() + "" + " 关注");
    }
    tvUsername.setText(data.getName());
    tvRemark.setText(data.getRemark());
    tvTitle.setText(data.getTitle());
    tvContent.setText(Html.fromHtml(data.getContent()));
    tvTime.setText(data.getCreateTime());
    tvAge.setText(data.getAge() + "");
    // Sex 0 shows the male icon and 1 the female icon. Any other value leaves whatever icon the
    // view already had.
    switch (data.getSex()) {
      case 0:
        tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        break;
      case 1:
        tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        break;
    }
    setPlayImage(data);
    playVideo(data);
  }

  /**
   * Runs only when there are at least two URLs. The last URL becomes the playback source. A
   * single-URL post sets up no video.
   */
  private void playVideo(PostsInfoResult.Data data) {
    List<String> urls = data.getUrls();
    if (!ListUtils.isEmpty(urls) && urls.size() > 1) {
      videoController.setUp(urls.get(urls.size() - 1), "");
    }
  }

  /**
   * Uses the first URL as the thumbnail, under the same two-URL condition as playVideo. For two
   * URLs, index 0 is the thumbnail and index 1 is the video.
   */
  private void setPlayImage(PostsInfoResult.Data data) {
    List<String> urls = data.getUrls();
    if (!ListUtils.isEmpty(urls) && urls.size() > 1) {
      imageLoader.displayImage(urls.get(0), videoController.ivThumb, options);
    }
  }

  /**
   * Requests one page of 20 comments, with order mode 1, filtered by type 0 and this post's id.
   * The filters are added through a static holder whose commentsQueryStrings string becomes the
   * request's query string.
   */
  private void getCommentList(int pageIndex) {
    SearchData commentParams = new SearchData();
    commentParams.setIndex(pageIndex);
    commentParams.setOrderBy(1);
    commentParams.setSize(20);
    QueryStringUtils.addQueryData(QueryStringUtils.QueryType.COMMENT, QueryStringUtils.Tag.TYPE, String.valueOf(0));
    QueryStringUtils.addQueryData(QueryStringUtils.QueryType.COMMENT, QueryStringUtils.Tag.FKID, String.valueOf(postId));
    commentParams.setQueryString(QueryStringUtils.commentsQueryStrings);
    RequestEntity entity = new RequestEntity(commentParams);
    JsonVolleyHelper commentRequest = new JsonVolleyHelper(this);
    commentRequest.setUIDataListener(new UIDataListener() {
      @Override public void onDataChanged(JSONObject response) {
        // Tells the load-more footer that this round has finished, before any parsing. The error
        // path below passes true as the first flag instead.
        loadMoreContainer.loadMoreFinish(false, true);
        CommentResult result = GsonParser.getInstance().parse(response, CommentResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
          case 1:
            // A non-empty page removes the empty placeholder. Page 1 replaces the adapter's normal
            // comments, and later pages are appended.
            if (!ListUtils.isEmpty(result.getData())) {
              listView.removeHeaderView(emptyHeaderView);
              normalDatas = result.getData();
              if (getCurrentPage() == 1) {
                adapter.refreshDatas(result.getData());
              } else {
                adapter.loadmoreDatas(result.getData());
              }
            } else {
              // On an empty or failed first page, the placeholder is removed before it is added.
              // This keeps a single copy as a header even after repeated reloads. Empty later
              // pages leave the list untouched.
              if (getCurrentPage() == 1) {
                listView.removeHeaderView(emptyHeaderView);
                listView.addHeaderView(emptyHeaderView, null, false);
              }
            }
            break;
          case 0:
            if (getCurrentPage() == 1) {
              listView.removeHeaderView(emptyHeaderView);
              listView.addHeaderView(emptyHeaderView, null, false);
            }
            break;
        }
      }

      @Override public void onErrorHappened(int errorCode, String errorMsg) {
        loadMoreContainer.loadMoreFinish(true, true);
        ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, errorMsg);
      }
    });
    commentRequest.sendPostRequest("http://api.app-backend.example/149", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
  }

  /**
   * The title is shown centered, and the up arrow simply finishes the activity.
   */
  @Override public void setupToolbar() {
    setCenterTitle("帖子详情");
    setHomeAsUpEnabled(true);
    setShowHomeAsUp(new NavigationClickedListener() {
      @Override public void onNavigationClicked(View view) {
        finish();
      }
    });
  }

  /**
   * Fills the plain post header, then sizes the image grid. It runs again after a follow toggle,
   * so each call builds a fresh ImageAdapter and registers a new one-shot layout listener.
   */
  private void dirtyView(final PostsInfoResult.Data data) {
    imageLoader.displayImage(data.getPortrait(), ivUserPic, options);
    btnGift.setText(data.getGift() + "");
    btnGift.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_small, 0, 0, 0);
    if (data.getIsFocus() == 1) {
      btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      btnFollow.setTextColor(getResources().getColor(R.color.text_color_tertiary));
      btnFollow.setText(data.getFocus() + "" + " 已关注");
    } else {
      btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fo_add, 0);
      btnFollow.setTextColor(getResources().getColor(R.color.red));
      btnFollow.setText(data.getFocus() + "" + " 关注");
    }
    tvUsername.setText(data.getName());
    tvRemark.setText(data.getRemark());
    tvTitle.setText(data.getTitle());
    tvContent.setText(Html.fromHtml(data.getContent()));
    tvTime.setText(data.getCreateTime());
    tvAge.setText(data.getAge() + "");
    switch (data.getSex()) {
      case 0:
        tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        break;
      case 1:
        tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        break;
    }
    // The list is captured as final because the layout callback below reads it after this method
    // has returned.
    final List<String> urls = data.getUrls();
    imageAdapter = new ImageAdapter(this, urls, R.layout.item_posts_info_gridview);
    gridView.setAdapter(imageAdapter);
    gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        // The listener removes itself at once, so the height is computed only on the first layout
        // after this call.
        gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (!ListUtils.isEmpty(urls)) {
          // Every image is shown full width, minus 20 dp on each side, at a 3:4 width-to-height
          // ratio, stacked one per row with 8 dp gaps between rows. For example, if the screen is
          // 1080 px, 20 dp is 60 px and 8 dp is 24 px, then the width is 960, the height 1280, and
          // 3 images give (1280+24)*3-24 = 3888 px.
          int picWidth = Dimens.getInstance().getScreenWidth() - Dimens.getInstance().toPixel(20) * 2;
          int picHeight = picWidth * 4 / 3;
          int spcaing = Dimens.getInstance().toPixel(8);
          params.height = (picHeight + spcaing) * urls.size() - spcaing;
        }
        // Set even when the list is empty, in which case the grid keeps its existing height value.
        gridView.setLayoutParams(params);
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_community_photo_info, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_community_photo_info:
        // Opens the share popup at the bottom and dims the screen behind it through the foreground
        // alpha.
        popupWindowUtils.setContentView(shareViewLayout).showBottom(findViewById(R.id.layout_main));
        layoutMain.getForeground().setAlpha(64);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Clicks from the header, the share popup and the input box all arrive here, sorted by view id.
   * Follow, gift, favor and report first pass the base activity's login check.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_posts_info_header_user_pic:
        Intent intent = new Intent(this, UserCenterActivity.class);
        // Opens the author's profile using the user id from the loaded post, so mPostData must
        // already be set.
        intent.putExtra("ID", mPostData.getUserID());
        startActivity(intent);
        break;
      case R.id.btn_posts_info_header_follow:
        if (isLoginVerify()) {
          followUser();
        }
        break;
      case R.id.iv_btn_posts_info_header_gift:
        if (isLoginVerify()) {
          presentGift();
        }
        break;
      case R.id.et_chat:
        // The reply target returns to the post only when the box is empty. This way a half-written
        // reply to a user keeps its target.
        if (TextUtils.isEmpty(kv_bar.getEt_chat().getText().toString())) {
          kv_bar.getEt_chat().setHint("回复帖子");
          replyState = REPLY_STATE_POSTS;
        }
        break;

      case R.id.tv_copy:
        copyToClipboard();
        break;

      case R.id.tv_favor:
        if (isLoginVerify()) {
          favor();
        }
        break;

      case R.id.tv_report:
        if (isLoginVerify()) {
          report();
        }
        break;
    }
  }

  /**
   * Posts the author's user id to the follow endpoint. A success toggles the local follow state
   * instead of reading it from the response.
   */
  private void followUser() {
    IntValData params = new IntValData(mPostData.getUserID());
    RequestEntity entity = new RequestEntity(params);
    JsonVolleyHelper request = new JsonVolleyHelper(this);
    request.sendPostRequest("http://api.app-backend.example/151", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    request.setUIDataListener(new UIDataListener() {
      @Override public void onDataChanged(JSONObject response) {
        BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
          case 0:
            // A server status of 0 is sent through the listener's error method so its message is
            // shown as a toast.
            onErrorHappened(basis.getStatus(), basis.getMsg());
            break;
          case 1:
            // Flips the cached state and adjusts the count by one. For example, with isFocus 0 and
            // a count of 12, it becomes 1 and 13, and the header is redrawn from mPostData to show
            // it.
            if (mPostData.getIsFocus() == 0) {
              ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "已关注");
              mPostData.setIsFocus(1);
              mPostData.setFocus(mPostData.getFocus() + 1);
            } else {
              ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "取消关注");
              mPostData.setIsFocus(0);
              mPostData.setFocus(mPostData.getFocus() - 1);
            }
            if (isVideo) {
              dirtyVideoView(mPostData);
            } else {
              dirtyView(mPostData);
            }
            break;
        }
      }

      @Override public void onErrorHappened(int errorCode, String errorMsg) {
        ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, errorMsg);
      }
    });
  }

  /**
   * Opens the gift screen for this post. Its OK result triggers a reload in onActivityResult.
   */
  private void presentGift() {
    Intent intent = new Intent(this, GiftActivity.class);
    intent.putExtra("postId", mPostData.getId());
    startActivityForResult(intent, REQUEST_GIFT_PRESENT);
  }

  private void copyToClipboard() {
    // Copies the content string as received, before any HTML rendering, which may include markup
    // that the header shows formatted.
    String content = mPostData.getContent();
    MyClipboardManager manager = new MyClipboardManager();
    manager.copyToClipboard(this, content);
    ToastUtils.displayMidToast(this, "复制正文到剪切板");
  }

  /**
   * Only shows a toast and closes the popup; no report request is sent.
   */
  private void report() {
    ToastUtils.displayMidToast(this, "举报");
    popupWindowUtils.dismiss();
  }

  /**
   * Closes the popup first, then posts a favorite of type 6 for this post id with an empty third
   * field. A success only shows a toast.
   */
  private void favor() {
    popupWindowUtils.dismiss();
    int ucType = 6;
    FavorData data = new FavorData(ucType, postId, "");
    RequestEntity entity = new RequestEntity(data);
    JsonVolleyHelper helper = new JsonVolleyHelper(this);
    helper.setUIDataListener(new UIDataListener() {
      @Override public void onDataChanged(JSONObject response) {
        BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
          case 0:
            onErrorHappened(basis.getStatus(), basis.getMsg());
            break;
          case 1:
            ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "收藏成功");
            break;
        }
      }

      @Override public void onErrorHappened(int errorCode, String errorMsg) {
        ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, errorMsg);
      }
    });
    helper.sendPostRequest("http://api.app-backend.example/122", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
  }


  private void commitComment() {

  }

  /**
   * Called from the emoticon bar's send button. Any replyState other than the two constants sends
   * nothing.
   */
  public void onSend(String content, int replyState) {
    switch (replyState) {
    /*回复帖子*/
      case REPLY_STATE_POSTS:
        requestSendComment(content);
        break;
    /* 回复单个用户 */
      case REPLY_STATE_USERS:
        requestSendReplyComment(content);
        break;
    }
  }

  /**
   * Sends a top-level comment of type 0 on this post.
   */
  private void requestSendComment(String content) {
    CommentData data = new CommentData();
    data.setType(0);
    data.setFkID(postId);
    data.setContent(content);
    RequestEntity entity = new RequestEntity(data);
    JsonVolleyHelper request = new JsonVolleyHelper(this);
    request.setUIDataListener(new UIDataListener() {
      @Override public void onDataChanged(JSONObject response) {
        CommentSubmitResult result = GsonParser.getInstance().parse(response, CommentSubmitResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
          case 0:
            onErrorHappened(basis.getStatus(), basis.getMsg());
            break;
          case 1:
            // On success, the whole post and its comments are reloaded so the new comment shows.
            // Then the first entry of the returned level list supplies a second toast, so the
            // response must contain at least one level.
            initData();
            ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "评论成功");
            ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, result.getLevel().get(0).getMsg());
            kv_bar.hideKeyBoardBar();
            break;
        }
      }

      @Override public void onErrorHappened(int errorCode, String errorMsg) {
        ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "评论失败");
      }
    });
    request.sendPostRequest("http://api.app-backend.example/148", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
  }

  /**
   * Same request as requestSendComment, plus the reply target's user id, nickname and parent
   * comment id saved by the last row tap.
   */
  private void requestSendReplyComment(String content) {
    CommentData data = new CommentData();
    data.setType(0);
    data.setFkID(postId);
    data.setContent(content);
    data.setReply(userId);
    data.setNickName2(nickName);
    data.setParentId(commentId);
    RequestEntity entity = new RequestEntity(data);
    JsonVolleyHelper request = new JsonVolleyHelper(this);
    request.setUIDataListener(new UIDataListener() {
      @Override public void onDataChanged(JSONObject response) {
        CommentSubmitResult result = GsonParser.getInstance().parse(response, CommentSubmitResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
          case 0:
            onErrorHappened(basis.getStatus(), basis.getMsg());
            break;
          case 1:
            initData();
            ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "评论成功");
            ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, result.getLevel().get(0).getMsg());
            kv_bar.hideKeyBoardBar();
            break;
        }
      }

      @Override public void onErrorHappened(int errorCode, String errorMsg) {
        ToastUtils.displayMidToast(CommunityPostsInfoActivity.this, "评论失败");
      }
    });
    request.sendPostRequest("http://api.app-backend.example/148", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
  }

  /**
   * Moves the base activity's page counter forward before fetching. getCommentList then sees a
   * page other than 1 and appends the results.
   */
  @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
    notifyLoadPage();
    getCommentList(getCurrentPage());
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // the section titles (精彩评论, 最新评论) reply to no one
    if (position == 1 || (!ListUtils.isEmpty(featureDatas) && position == featureDatas.size() + 2)) {
    } else {
      kv_bar.show();
      replyState = REPLY_STATE_USERS;
      // The item comes through the wrapping adapter, so the header offset is already accounted
      // for. Its id, user and nickname become the reply target, and the input hint names that
      // user.
      PostsInfoCommentResponse item = (PostsInfoCommentResponse) parent.getAdapter().getItem(position);
      kv_bar.getEt_chat().setHint("回复" + item.getNickName() + ":");
      userId = item.getUserID();
      nickName = item.getNickName();
      commentId = item.getId();
    }
  }

  @Override public void onClickShareItem(View v, int position, long id) {
    // Share taps that come before the post has loaded just close the popup.
    if (mPostData == null) {
      popupWindowUtils.dismiss();
      return;
    }
    String title = mPostData.getTitle();
    String summary = mPostData.getContent();
    String targetUrl = "http://h5.app-backend.example/BBS/BBSDetail/" + mPostData.getId();
    List<String> urls = mPostData.getUrls();
    // The first URL, if any, is the share image; with no URLs an empty string is passed.
    String imageUrl = ListUtils.isEmpty(urls) ? "" : urls.get(0);
    ArrayList<String> imageUrls = ListUtils.isEmpty(urls) ? new ArrayList<String>() : new ArrayList<>(urls);
    String appName = getResources().getString(R.string.app_name);

    // Positions 0 to 3 map to the four share targets in the popup's order. For position 3, the
    // title is used as the summary instead of the post content.
    switch (position) {
      case 0:/*微信好友*/
        OAuthUtils.ShareParam mWXShareParam = new OAuthUtils.ShareParam();
        mWXShareParam.setAppName(appName);
        mWXShareParam.setImageUrl(imageUrl);
        mWXShareParam.setSummary(summary);
        mWXShareParam.setTargetUrl(targetUrl);
        mWXShareParam.setTitle(title);
        OAuthUtils.getInstance(this).shareToWeichat(CommunityPostsInfoActivity.this, mWXShareParam);
        break;
      case 1:/*微信朋友圈*/
        OAuthUtils.ShareParam mWXFriendShareParam = new OAuthUtils.ShareParam();
        mWXFriendShareParam.setAppName(appName);
        mWXFriendShareParam.setImageUrl(imageUrl);
        mWXFriendShareParam.setSummary(summary);
        mWXFriendShareParam.setTargetUrl(targetUrl);
        mWXFriendShareParam.setTitle(title);
        OAuthUtils.getInstance(this).shareToWeichatFriends(CommunityPostsInfoActivity.this, mWXFriendShareParam);
        break;
      case 2:/*QQ*/
        OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
        mQQShareParam.setAppName(appName);
        mQQShareParam.setImageUrl(imageUrl);
        mQQShareParam.setSummary(summary);
        mQQShareParam.setTargetUrl(targetUrl);
        mQQShareParam.setTitle(title);
        OAuthUtils.getInstance(this).shareToQQ(CommunityPostsInfoActivity.this, new OAuthUtils.SimpleUiListener(), mQQShareParam);
        break;
      case 3:/*微博*/
        OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
        mWeiboShareParam.setAppName(appName);
        mWeiboShareParam.setImageUrl(imageUrl);
        mWeiboShareParam.setSummary(title);
        mWeiboShareParam.setTargetUrl(targetUrl);
        mWeiboShareParam.setTitle(title);
        OAuthUtils.getInstance(this).shareToWeibo(CommunityPostsInfoActivity.this, mWeiboShareParam);
        break;
    }

    // The popup closes after every handled or unknown position, and the dismiss listener then
    // clears the dimming.
    popupWindowUtils.dismiss();
  }
}
