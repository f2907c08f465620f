/*
 * Shows one photo post with its comments. The post id from the intent drives a detail request; its
 * result fills a list header (author, text, date, praise state, photo grid), and the comment list
 * is then requested below it. Header buttons praise the post, open the comment input or open the
 * share panel. Tapping a comment opens a delete popup for the user's own comment and the reply
 * input otherwise. All popups share the navigation layout's single popup slot, chosen with
 * setPopupContent and shown or hidden with togglePopup. Tapping a grid photo measures the
 * thumbnails on screen and opens PhotoAlbumBrowser with them.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.api.ActivityApi;
import com.galvitra.yuehan.app.activity.adapter.CommentListAdapter;
import com.galvitra.yuehan.app.activity.detail.RefreshActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.galvitra.yuehan.app.pojo.model.Size;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.SportShootDetail;
import com.galvitra.yuehan.service.YHanService;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.widget.ShareView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.AppHelper;
import com.alvotro.quickmode.app.activity.LoadingDialog;
import com.alvotro.quickmode.app.activity.toast.ToastHelper;
import com.alvotro.quickmode.app.adapter.HolderAdapter;
import com.alvotro.quickmode.holder.ViewHolder;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.screen.ScreenHelper;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.util.text.StringUtils;
import com.alvotro.quickmode.widget.asymmetricgridview.library.model.AsymmetricItem;
import com.alvotro.quickmode.widget.view.CommentInputView;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbumDetail extends RefreshActivity
        implements View.OnClickListener, ShareView.OnShareItemClickListener, CommentInputView.OnSendListener {

    /**
     * Intent extra key for the post id; a missing extra leaves albumId at 0.
     */
    public static final String PHOTO_ALBUM_ID = "album_main_key";
    Button         praiseButton;
    TextView praiseText;
    NavigationLayout navigationLayout;
    /**
     * Set in fillData before the grid adapter is attached; the adapter divides screenWidth by it
     * to size each cell.
     */
    int columnCount;
    int screenWidth;
    LoadingDialog progressDialog;
    /**
     * Null until loadDetail succeeds. Praise, share and send all read it, so those actions depend
     * on a loaded detail.
     */
    SportShootDetail shootDetail;
    GridView      imageGrid;
    private View headerView;
    private QMImageView headerImage;
    private TextView     nameView;
    private TextView     contentView;
    private TextView     dateView;
    private Button       commentButton;
    private Button       shareButton;
    private SharedPreferences userManager;
    private LoginUser.Data loginUser;
    private CommentListAdapter  commentAdapter;
    /**
     * Replaced by each successful comment page response.
     */
    private List<Evalua> comments    = new ArrayList<>();
    /**
     * Reassigned in fillData to the post's url list and passed to the browser when a photo is
     * tapped.
     */
    ArrayList<String>  urls = new ArrayList<>();
    /**
     * Screen positions of the thumbnails, with their pixel sizes in sizes at the same index. The
     * layout listener and recordLocations each clear and refill both lists.
     */
    ArrayList<Point> locations = new ArrayList<>();
    ArrayList<Size> sizes = new ArrayList<Size>();
    int albumId = 0;
    int selectedUserId;
    /**
     * Set from the tapped comment in onCorrectItemClick; deleteComment sends it.
     */
    int selectedCommentId = 0;
    private CommentInputView      commentInput;
    private int    photoCount;
    private View   shareView;
    private View   popupView;
    // 0 sends a new comment, 1 replies to the selected comment
    private int    commentMode = 0;

    /**
     * Deletes the selected comment. Whatever the status, the popup closes and the server message
     * is shown; only status 1 reloads the comments through onPullDownToRefresh.
     */
    private void deleteComment() {

        ActivityApi.deleteShootComment(this, selectedCommentId, new ResponseListener(ResponseWrapper.class) {
            @Override public void onResponse(ResponseWrapper responseWrapper) {
                hidePopup();
                switch (responseWrapper.getBasis().getStatus()) {
                    case 1:
                        onPullDownToRefresh(getPullToRefreshListView());
                        break;
                    default:
                        break;
                }
                Toast.makeText(PhotoAlbumDetail.this, responseWrapper.getBasis().getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the popup by toggling it; every caller runs while a popup is on screen.
     */
    private void hidePopup() {

        navigationLayout.togglePopup();
    }

    /**
     * The header is added to the refreshable list, so it scrolls above the comments; its three
     * buttons report to onClick.
     */
    protected void initHeaderView() {

        headerView = getLayoutInflater().inflate(R.layout.yh_photo_album_detail, null, false);
        headerImage = (QMImageView) headerView.findViewById(R.id.album_header);
        contentView = (TextView) headerView.findViewById(R.id.album_content);
        dateView = (TextView) headerView.findViewById(R.id.album_date);
        nameView = (TextView) headerView.findViewById(R.id.album_name);
        imageGrid = (GridView) headerView.findViewById(R.id.image_wall);
        praiseButton = (Button) headerView.findViewById(R.id.praise_btn);
        commentButton = (Button) headerView.findViewById(R.id.comment_btn);
        shareButton = (Button) headerView.findViewById(R.id.share_btn);
        praiseText = (TextView) headerView.findViewById(R.id.photo_praise_string);
        praiseButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        getPullToRefreshListView().getRefreshableView().addHeaderView(headerView);
    }

    public ListAdapter createListAdapter() {

        // Kept in commentAdapter so comment page responses can refresh it.
        commentAdapter = new CommentListAdapter(commentInput, this, R.layout.yh_new_comment_item);
        return commentAdapter;
    }

    /**
     * Runs only after loadDetail stores a detail with status 1. It fills every header view, then
     * requests comments.
     */
    protected void fillData() {

        headerImage.setFromURLImage(shootDetail.getPortraitUrl());
        nameView.setText(shootDetail.getName());
        String content = shootDetail.getContent();
        // An empty text hides the content view.
        if (!StringUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        String dateString = shootDetail.getCreateTime();
        if (!StringUtils.isEmpty(dateString)) {
            // createTime must be a numeric string, or Long.valueOf throws NumberFormatException;
            // an empty value leaves the date view unchanged.
            dateString = StringUtils.formatDate("MM-dd HH:mm",
                    Long.valueOf(dateString).longValue());
            dateView.setText(dateString);
        }

        // isPraise 1 shows the pressed praise image; any other value shows the normal one.
        if (shootDetail.getIsPraise() == 1) {
            praiseButton.setBackgroundResource(R.mipmap.yh_photo_praise_pressed);
        } else {
            praiseButton.setBackgroundResource(R.mipmap.yh_photo_praise_normal);
        }

        praiseText.setText(shootDetail.getPraiseString());
        urls = (ArrayList) shootDetail.getUrlCollection();
        PhotoGridAdapter adapter = new PhotoGridAdapter(this, R.layout.yh_image_grid_layout);

        photoCount = urls.size();
        // more than three photos are laid out in two columns
        columnCount = photoCount > 3 ? 2 : Math.max(photoCount, 1);
        // Worked cases: 0 photos gives 1 column, which keeps the division below nonzero; 3 photos
        // give 3 columns; 5 photos give 2.
        imageGrid.setNumColumns(columnCount);
        // For example, a 1080 px screen with 2 columns gives 540 px per column.
        imageGrid.setColumnWidth(ScreenHelper.getInstance().getScreenWidth() / columnCount);
        adapter.refreshData(1, urls, null);
        imageGrid.setAdapter(adapter);
        // Runs after each layout pass of the grid and records at most the first six children. A
        // child not yet laid out is skipped, so the lists may hold fewer entries than there are
        // photos.
        imageGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                locations.clear();
                sizes.clear();
                int length = photoCount > 6 ? 6 : photoCount;
                for (int i = 0; i < length; i++) {
                    View child = imageGrid.getChildAt(i);
                    if (null != child) {
                        int[] location = new int[2];
                        child.getLocationOnScreen(location);
                        locations.add(new Point(location[0], location[1]));
                        sizes.add(new Size(child.getWidth(), child.getHeight()));
                    }
                }
            }
        });

        // Comment pages are also requested from onLastItemVisible through the same listener.
        ActivityApi.obtainShootCommentList(this, getOnResponseListener());

    }

    public void onClick(View view) {

        switch (view.getId()) {
            default:
                break;
            case R.id.praise_btn:
                // The server returns the new praise text. An empty text means the post is no
                // longer praised: isPraise becomes 0 and the normal image shows; any other text
                // sets 1 and the pressed image.
                ActivityApi.commentPraise(this, shootDetail.getId(), new ResponseListener(ResponseWrapper.class) {
                    @Override public void onResponse(ResponseWrapper responseWrapper) {
                        switch (responseWrapper.getBasis().getStatus()) {
                            case 1:
                                String praiseString = responseWrapper.getBasis().getData().toString();
                                praiseText.setText(praiseString);
                                if(TextUtils.isEmpty(praiseString)) {
                                    shootDetail.setIsPraise(0);
                                    praiseButton.setBackgroundResource(R.mipmap.yh_photo_praise_normal);
                                } else {
                                    shootDetail.setIsPraise(1);
                                    praiseButton.setBackgroundResource(R.mipmap.yh_photo_praise_pressed);
                                }
                                break;
                            default:
                                Toast.makeText(PhotoAlbumDetail.this, responseWrapper.getBasis().getMessage(),
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                break;
            case R.id.comment_btn:
                // Mode 0 makes onSend post a new comment.
                commentMode = 0;
                // The same popup slot holds the comment input, the share panel or the delete menu;
                // setting the content before toggling picks which one shows.
                navigationLayout.setPopupContent(commentInput, 0, 0);
                navigationLayout.togglePopup();
                break;
            case R.id.share_btn:
                navigationLayout.setPopupContent(shareView, 0, 0);
                navigationLayout.togglePopup();
                break;
            // Delete and cancel come from the popup menu built in onCreateActivity.
            case R.id.delete_comment:
                deleteComment();
                break;
            case R.id.cancel_operation:
                hidePopup();
                break;
        }
    }

    /**
     * Builds one parameter set from the post name, a detail page url ending in the post id, and
     * the first photo. Index 0 to 3 picks one of the four OAuthUtils share calls in order; any
     * other index shares nothing. The panel closes in every case.
     */
    public void onClickShareItem(View view, int index, long param) {

        String title = shootDetail.getName();
        String summary = shootDetail.getName();
        String targetUrl = "http://h5.sports-share.example/Sports/SportsDetail/" + shootDetail.getId();
        // Needs at least one photo; an empty url list makes get(0) throw.
        String imageUrl = shootDetail.getUrlCollection().get(0);
        ArrayList<String> urls1 = (ArrayList) shootDetail.getUrlCollection();
        String appName = getResources().getString(R.string.app_name);
        switch (index) {
            default:
                break;
            case 0:
                OAuthUtils.ShareParam wxParam = new OAuthUtils.ShareParam();
                wxParam.setAppName(appName);
                wxParam.setImageUrl(imageUrl);
                wxParam.setSummary(summary);
                wxParam.setTargetUrl(targetUrl);
                wxParam.setTitle(title);
                OAuthUtils.getInstance().shareToWeichat(this, wxParam);
                break;
            case 1:
                OAuthUtils.ShareParam wxFriendParam = new OAuthUtils.ShareParam();
                wxFriendParam.setAppName(appName);
                wxFriendParam.setImageUrl(imageUrl);
                wxFriendParam.setSummary(summary);
                wxFriendParam.setTargetUrl(targetUrl);
                wxFriendParam.setTitle(title);
                OAuthUtils.getInstance().shareToWeichatFriends(this, wxFriendParam);

                break;
            case 2:
                OAuthUtils.ShareParam qqParam = new OAuthUtils.ShareParam();
                qqParam.setAppName(appName);
                qqParam.setImageUrl(imageUrl);
                qqParam.setSummary(summary);
                qqParam.setTargetUrl(targetUrl);
                qqParam.setTitle(title);
                OAuthUtils.getInstance().shareToQQ(this, new OAuthUtils.QQShareListener(), qqParam);

                break;
            case 3:
                OAuthUtils.ShareParam weiboParam = new OAuthUtils.ShareParam();
                weiboParam.setAppName(appName);
                weiboParam.setImageUrl(imageUrl);
                // This target takes the title as its summary; both hold the post name.
                weiboParam.setSummary(title);
                weiboParam.setTargetUrl(targetUrl);
                weiboParam.setTitle(title);
                OAuthUtils.getInstance().shareToWeibo(this, weiboParam);
                break;
        }

        navigationLayout.togglePopup();
    }

    public void onCorrectItemClick(AdapterView<?> adapterView, Object object, long param) {

        // The object is the tapped comment; its author id decides which popup opens.
        Evalua comment = (Evalua) object;
        selectedUserId = comment.getMID();
        selectedCommentId = comment.getId();

        // own comments offer deletion, others offer a reply
        if (selectedUserId == YHanService.getInstance()
                .getCurrentUser()
                .getUserId()) {
            navigationLayout.setPopupContent(popupView, 0, 0);
            navigationLayout.togglePopup();
        } else {
            // Mode 1 makes onSend go through sendReply.
            commentMode = 1;
            navigationLayout.setPopupContent(commentInput, 0, 0);
            navigationLayout.togglePopup();
        }
    }

    /**
     * Sets up the header, the comment input, the share panel and the delete menu, and calls
     * loadDetail last, since its response fills the header views created here.
     */
    public void onCreateActivity(PullToRefreshListView pullToRefreshListView, Bundle bundle) {

        // Pull gestures are off; more comments load through onLastItemVisible.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        navigationLayout = getNavigationLayout();
        ActionBar ab = navigationLayout.getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.yh_radio_photo_album_detail_txt, ScreenHelper.getInstance()
                .dpToPx(20.0F));
        progressDialog = AppHelper.createLoadingDialog(this);
        albumId = getIntent().getIntExtra(PHOTO_ALBUM_ID, 0);
        userManager = SharedPreferences.getInstance();
        loginUser = userManager.obtainLoginUser();
        initHeaderView();
        commentInput = new CommentInputView(this);
        commentInput.setOnSendListener(this);
        // Full width, height fitted to the content.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentInput.setLayoutParams(param);

        shareView = getLayoutInflater().inflate(R.layout.yh_share_layout, null, false);
        ShareView shareWidget = (ShareView) shareView.findViewById(R.id.share_view);
        shareWidget.setBackgroundResource(R.mipmap.yh_alpha_bg);
        shareWidget.setOnShareItemClickListener(this);
        popupView = getLayoutInflater().inflate(R.layout.yh_popup_comment_layout, null);
        TextView deleteButton = (TextView) popupView.findViewById(R.id.delete_comment);
        TextView cancelButton = (TextView) popupView.findViewById(R.id.cancel_operation);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Cached for the grid adapter's cell size.
        screenWidth = ScreenHelper.getInstance().getScreenWidth();
        loadDetail();
    }

    protected void loadDetail() {

        // Status 1 stores the detail and fills the header; any other status only shows the server
        // message.
        ActivityApi.obtainShootDetail(this, albumId, new ResponseListener(ResponseWrapper.class) {
            @Override public void onResponse(ResponseWrapper responseWrapper) {
                switch (responseWrapper.getBasis().getStatus()) {
                    case 1:
                        shootDetail = (SportShootDetail) responseWrapper.getData();
                        fillData();
                        break;
                    default:
                        Toast.makeText(PhotoAlbumDetail.this, responseWrapper.getBasis().getMessage(),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Reaching the end of the list requests another page; onRequest sends getCurrentPage as the
     * index.
     */
    public void onLastItemVisible() {

        ActivityApi.obtainShootCommentList(this, getOnResponseListener());
    }

    public void onRequest(AbClientExecutor executor, HttpURLConnection connection)
            throws JSONException, IllegalAccessException {

        // The page index comes from the base activity. The album id is added as the SID entry of
        // the comment query before shootCommentQueryString is read into the request.
        SearchData param = new SearchData();
        param.setIndex(getCurrentPage());
        QueryUtils.addQueryData(QueryUtils.QueryType.SHOOT_COMMENT, QueryUtils.Tag.SID, albumId + "");

        param.setQueryString(QueryUtils.shootCommentQueryString);
        // Sent as a JSON object wrapped in a RequestEntity.
        executor.doWrite(PojoUtils.toJSONString(new RequestEntity(param), JSONReflector.JSONType.OBJECT));
    }

    public void onResponse(JSONObject jsonObject) {

        // Parses the page items as Evalua. On status 1 the adapter gets them with the current page
        // number; other statuses leave the list as it is.
        ResponseWrapper responseWrapper =
                new ResponseWrapper(jsonObject, Evalua.class);
        switch (responseWrapper.getBasis().getStatus()) {
            default:
                break;
            case 1:
                comments = (List) responseWrapper.getData();
                commentAdapter.refreshData(getCurrentPage(), comments, null);
                break;

        }
    }

    public void onSend(CharSequence charSequence) {

        // commentMode was set when the input opened: 0 by the comment button, 1 by tapping another
        // user's comment. Both paths send the logged-in user's id read from preferences.
        switch (commentMode) {
            default:
                break;
            case 0:
                sendComment(shootDetail.getId(), charSequence.toString() , loginUser.getUserId());
                break;
            case 1:
                sendReply(shootDetail.getId(), charSequence.toString(), loginUser.getUserId());
                break;
        }
    }

    private void sendComment(int albumId, String content, int userId) {

        // Empty text only shows a toast and sends nothing.
        if (StringUtils.isEmpty(content)) {
            ToastHelper.show(this, R.string.yh_comment_content_is_null, Toast.LENGTH_SHORT);
            return;
        }
        // The loading dialog stays up until the response, which dismisses it whatever the status.
        progressDialog.show(getString(R.string.yh_dialog_send_comment_data_tips));
        ActivityApi.shootComment(this, albumId, content, new ResponseListener(ResponseWrapper.class) {
            @Override public void onResponse(final ResponseWrapper responseWrapper) {
                switch (responseWrapper.getBasis().getStatus()) {
                    default:
                        break;
                    case 1:
                        // Status 1 reloads the comments through onPullDownToRefresh; the server
                        // message is shown either way.
                        onPullDownToRefresh(getPullToRefreshListView());
                        break;
                }
                Toast.makeText(PhotoAlbumDetail.this, responseWrapper.getBasis().getMessage(),
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Performs the same empty check and shootComment request as sendComment, posting to the sid
     * passed in.
     */
    private void sendReply(int sid, String content, int userId) {

        if (StringUtils.isEmpty(content)) {
            ToastHelper.show(this, R.string.yh_comment_content_is_null, Toast.LENGTH_SHORT);
            return;
        }
        progressDialog.show(getString(R.string.yh_dialog_send_comment_data_tips));
        ActivityApi.shootComment(this, sid, content, new ResponseListener(ResponseWrapper.class) {
            @Override public void onResponse(final ResponseWrapper responseWrapper) {
                switch (responseWrapper.getBasis().getStatus()) {
                    default:
                        break;
                    case 1:
                        onPullDownToRefresh(getPullToRefreshListView());
                        break;
                }
                Toast.makeText(PhotoAlbumDetail.this, responseWrapper.getBasis().getMessage(),
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * A grid item holding column span, row span, position and url, which can be written to and
     * read from a Parcel.
     */
    public static class ImageItem implements AsymmetricItem {

        private int    columnSpan;
        private int    rowSpan;
        private int    position;
        private String url;

        public ImageItem(int columnSpan, int rowSpan, int position, String url) {

            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
            this.position = position;
            this.url = url;
        }

        public ImageItem(Parcel parcel) {

            readFromParcel(parcel);
        }

        /**
         * Defaults to a 1 by 1 span at position 0.
         */
        public ImageItem(String url) {

            this(1, 1, 0, url);
        }

        /**
         * The read order must match writeToParcel: column span, row span, position, then url.
         */
        private void readFromParcel(Parcel parcel) {

            columnSpan = parcel.readInt();
            rowSpan = parcel.readInt();
            position = parcel.readInt();
            url = parcel.readString();
        }

        public int describeContents() {

            return 0;
        }

        public int getColumnSpan() {

            return columnSpan;
        }

        public int getPosition() {

            return position;
        }

        public int getRowSpan() {

            return rowSpan;
        }

        public String getUrl() {

            return url;
        }

        public void setColumnSpan(int colSpan) {

            columnSpan = colSpan;
        }

        public void setPosition(int position) {

            this.position = position;
        }

        public void setRowSpan(int rowSpan) {

            this.rowSpan = rowSpan;
        }

        public void setUrl(String url) {

            this.url = url;
        }

        public String toString() {

            // Gives position, then row span by column span; for example, position 3 with row span
            // 1 and column span 2 gives "3: 1x2".
            return String.format("%s: %sx%s", new Object[] {
                    Integer.valueOf(position), Integer.valueOf(rowSpan), Integer.valueOf(columnSpan)
            });
        }

        public void writeToParcel(Parcel parcel, int flags) {

            parcel.writeInt(columnSpan);
            parcel.writeInt(rowSpan);
            parcel.writeInt(position);
            parcel.writeString(url);
        }

        /**
         * Lets the platform rebuild items from a Parcel through the parcel constructor.
         */
        public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {

            public ImageItem createFromParcel(Parcel parcel) {

                return new ImageItem(parcel);
            }

            public ImageItem[] newArray(int size) {

                return new ImageItem[size];
            }
        };
    }

    /**
     * An inner class, so it reads the activity's screenWidth, columnCount, urls, locations and
     * sizes directly.
     */
    class PhotoGridAdapter extends HolderAdapter<String> {

        public PhotoGridAdapter(Context context, int layoutId) {

            super(context, layoutId);
        }

        private void recordLocation(View view) {

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            locations.add(new Point(location[0], location[1]));
            sizes.add(new Size(view.getWidth(), view.getHeight()));

        }

        /**
         * Clears both lists, then records each direct child of the grid in order. A child that is
         * a ViewGroup contributes each of its own children instead, so a cell holding two views
         * adds two entries.
         */
        private void recordLocations(ViewGroup parent) {

            locations.clear();
            sizes.clear();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ViewGroup ll = (ViewGroup) child;
                    for (int j = 0; j < ll.getChildCount(); j++) {
                        recordLocation(ll.getChildAt(j));
                    }
                } else {
                    recordLocation(child);
                }
            }
        }

        public ViewHolder onLoadHolder() {

            return new PhotoGridViewHolder();
        }

        public void onLoadInflaterData(View parent, ViewHolder holderEntity,
                                       final String url, final int position) {

            PhotoGridViewHolder holder = (PhotoGridViewHolder) holderEntity;
            holder.image.setAdjustViewBounds(true);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Cells are square with side screenWidth / columnCount; for example, 1080 / 3 = 360 px
            // for three photos.
            holder.image.getLayoutParams().width = screenWidth / columnCount;
            holder.image.getLayoutParams().height = screenWidth / columnCount;
            holder.image.setFromURLImage(url);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Positions are measured at tap time so they match the grid's current scroll;
                    // the browser opens only if at least one position was recorded.
                    recordLocations(imageGrid);
                    if(null != locations && null != sizes && locations.size() >0 ) {
                        Intent intent = new Intent(PhotoAlbumDetail.this, PhotoAlbumBrowser.class);
                        // Passes the extras PhotoAlbumBrowser reads: urls, the tapped position,
                        // and positions and sizes at matching indices.
                        intent.putStringArrayListExtra("imageUrls", urls);
                        intent.putExtra("position", position);
                        intent.putParcelableArrayListExtra("locations", locations);
                        intent.putParcelableArrayListExtra("sizes", sizes);
                        PhotoAlbumDetail.this.startActivity(intent);
                        // Turns off the window animation, so the browser's zoom-in from the
                        // thumbnail is what shows.
                        PhotoAlbumDetail.this.overridePendingTransition(0, 0);
                    }
                }
            });
        }

        class PhotoGridViewHolder extends ViewHolder {

            private QMImageView image;

            public void findViewById(View abView) {

                image = (QMImageView) abView.findViewById(R.id.image_icon);
            }
        }
    }
}
