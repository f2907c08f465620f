/*
 * Shows another user's profile as a list screen: a header with the user's details and action
 * buttons sits above rows of that user's posts. On load and on pull-up it posts the user id to the
 * profile endpoint. The parsed reply fills the post adapter and the header. The kept reply and its
 * first user record then drive item clicks, the follow toggle and the header buttons. Follow and
 * private-message actions each send their own POST, and results are shown as toasts.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.Activity.base.BaseRefreshActivity;
import com.galvitra.yuehan.app.adapter.UserCenterAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.ChatData;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.UserCenterInfoResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseRefreshActivity implements View.OnClickListener {

    /**
     * Taken from the "ID" intent extra, or -1 when the extra is absent; it is the subject of every
     * request and of every screen opened from here.
     */
    private int userId;

    private View headerView;
    private ImageView ivUserPic;
    private TextView tvNum;
    private TextView tvGender;
    private TextView tvFollow;
    private TextView tvBean;
    private TextView tvFans;
    private TextView tvFollowCount;
    private TextView tvResume;
    private TextView btnChat;
    private UserCenterAdapter adapter;
    /**
     * Last parsed profile reply; item clicks index into its post list.
     */
    private UserCenterInfoResult result;
    /**
     * First user record of the last reply. It stays null until one arrives, and the follow toggle
     * changes it in place.
     */
    private UserCenterInfoResult.Data userInfo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Builds the header once and adds it as a non-selectable list header. It then starts the first
     * load.
     */
    @Override
    public void onPreLoadRefreshList(ListView mListView, LoadMoreListViewContainer loadMoreContainer) {
        setupToolbar();
        // Missing extra gives -1, which is then sent as the user id unchanged.
        userId = getIntent().getIntExtra("ID", -1);
        Log.i("info", "UserCenterActivity.userId  == " + userId);
        initImageLoader();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        int dividerHeight = Dimens.getInstance().toPixel(1);
        mListView.setDividerHeight(dividerHeight);
        headerView = getLayoutInflater().inflate(R.layout.activity_user_center_header, null);
        ivUserPic = (ImageView) headerView.findViewById(R.id.iv_user_center_user_pic);
        ivUserPic.setOnClickListener(this);
        tvNum = (TextView) headerView.findViewById(R.id.tv_user_center_num);
        tvGender = (TextView) headerView.findViewById(R.id.tv_user_center_gender);
        tvFollow = (TextView) headerView.findViewById(R.id.tv_user_center_follow);
        tvBean = (TextView) headerView.findViewById(R.id.tv_user_center_bean);
        tvFans = (TextView) headerView.findViewById(R.id.tv_user_center_fans);
        tvResume = (TextView) headerView.findViewById(R.id.tv_user_center_resume);
        tvFollowCount = (TextView) headerView.findViewById(R.id.tv_user_center_follow_count);
        btnChat = (TextView) headerView.findViewById(R.id.btn_user_center_chat);
        tvFollow.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        tvBean.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        tvFollowCount.setOnClickListener(this);
        // The header takes list position 0, which the item-click position arithmetic relies on.
        mListView.addHeaderView(headerView, null, false);
        // Posted to the refresh layout so the spinner is turned on after the view is laid out,
        // with the first request sent in the same step.
        getRefreshLayout().post(new Runnable() {
            @Override public void run() {
                getRefreshLayout().setRefreshing(true);
                initData();
            }
        });
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    /**
     * Starts with no data; rows arrive through refreshDataList when a reply lists posts.
     */
    @Override protected ListAdapter createAdapter() {
        adapter = new UserCenterAdapter(this, null);
        return adapter;
    }

    @Override public void setupToolbar() {
        setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
            @Override public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the user id wrapped in a request entity as a JSON object body. The inherited
     * initData(url, body) performs the request and hands the reply to onJSONResponse.
     */
    @Override public void initData() {
        IntValData data = new IntValData(userId);
        RequestEntity entity = new RequestEntity(data);
        String url = "http://api.app-service.example/150";
        initData(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * Ends the pull-down indicator at once without sending any request.
     */
    @Override public void onPullDownRefresh(int page) {
        refreshComplete();
    }

    /**
     * Sends the same body as initData; the page number is not included, so the same profile
     * request is repeated.
     */
    @Override public void onPullUpToRefresh(int page) {
        IntValData data = new IntValData(userId);
        RequestEntity entity = new RequestEntity(data);
        String url = "http://api.app-service.example/150";
        initData(url, PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    private void restorToolbar(String title) {
        setCenterTitle(title);
    }

    /**
     * A reply with an empty post list leaves the adapter as it was. An empty data list leaves
     * userInfo and the header unchanged, so a former user record stays shown.
     */
    @Override public void onJSONResponse(JSONObject data) throws JSONException, IllegalAccessException {
        result = GsonParser.getInstance().parse(data.toString(), UserCenterInfoResult.class);
        if (!ListUtils.isEmpty(result.getBbs())) adapter.refreshDataList(result.getBbs());
        if (!ListUtils.isEmpty(result.getData())) {
            // Only the first record is used when the data list holds several.
            userInfo = result.getData().get(0);
            dirtyView(userInfo);
        }
    }

    /**
     * Writes every header field from the record and sets the toolbar title to the user's name. It
     * runs after each reply and after each successful follow toggle.
     */
    private void dirtyView(UserCenterInfoResult.Data userInfo) {
        restorToolbar(userInfo.getName());
        imageLoader.displayImage(userInfo.getPortrait(), ivUserPic, options);
        tvNum.setText("约汗号：" + String.valueOf(userInfo.getUserID()));
        tvBean.setText("汗豆\n" + userInfo.getSweatBeans());
        tvFans.setText("粉丝\n" + userInfo.getFans());
        tvFollowCount.setText("关注\n" + userInfo.getFocus());
        tvResume.setText("个人签名：" + userInfo.getRemark());
        // isFocus 1 means already followed: grey text, no icon. Any other value shows the red
        // follow style with the add icon.
        if (userInfo.getIsFocus() == 1) {
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFollow.setTextColor(getResources().getColor(R.color.text_color_tertiary));
            tvFollow.setText(userInfo.getFocus() + " 已关注");
        } else {
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fo_add, 0);
            tvFollow.setTextColor(getResources().getColor(R.color.red));
            tvFollow.setText(userInfo.getFocus() + " 关注");
        }
        // Sex 1 shows the male icon; every other value, including 0, shows the female icon. The
        // age is shown in both cases.
        if (userInfo.getSex() == 1) {
            tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            tvGender.setText(userInfo.getAge() + "");
        } else {
            tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            tvGender.setText(userInfo.getAge() + "");
        }
    }

    /**
     * Position 0 is the non-selectable header, so clicks start at 1. Position 1 opens this user's
     * post list. From position 2 on, the post index is position minus 2, so position 3 opens the
     * post at index 1 of the reply's post list.
     */
    @Override public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {
            Intent intent = new Intent(this, MyPostsActivity.class);
            intent.putExtra("ID", userId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CommunityPostsInfoActivity.class);
            intent.putExtra("ID", result.getBbs().get(position - 2).getId());
            startActivity(intent);
        }
    }

    @Override public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
    }

    /**
     * One Intent is shared by all cases and each case sets its own target class. The follow and
     * chat cases never use it.
     */
    @Override public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_user_center_user_pic:
                // Nothing happens before a profile has loaded, since the portrait address comes
                // from the record.
                if (userInfo == null) break;
                intent.setClass(this, PhotoBrowserActivity.class);
                // The photo browser gets a one-item list holding just the portrait address.
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(userInfo.getPortrait());
                intent.putStringArrayListExtra("paths", imgs);
                startActivity(intent);
                break;
            case R.id.tv_user_center_follow:
                followUser();
                break;
            case R.id.btn_user_center_chat:
                chatThisUser();
                break;
            case R.id.tv_user_center_bean:
                intent.setClass(this, WebActivity.class);
                // The web page address ends with this user's id.
                intent.putExtra("uri", "http://h5.app-service.example/users/UserSweatBeans/" + userId);
                intent.putExtra("title", "他的汗豆");
                intent.putExtra("userId", false);
                startActivity(intent);
                break;
            case R.id.tv_user_center_fans:
                intent.setClass(this, MyFansActivity.class);
                intent.putExtra("ID", userId);
                startActivity(intent);
                break;
            case R.id.tv_user_center_follow_count:
                intent.setClass(this, MyFollowActivity.class);
                intent.putExtra("ID", userId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens a light input dialog that accepts 1 to 140 characters. Confirming closes it and sends
     * the text as a message to this user.
     */
    private void chatThisUser() {
        EditText editText = new EditText(this);
        new MaterialDialog.Builder(this)
                .title("私信")
                .theme(Theme.LIGHT)
                .inputRangeRes(1, 140, R.color.text_color_primary)
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        dialog.dismiss();
                        commitChat(input.toString());
                    }
                }).build().show();
    }

    /**
     * Posts the target user id and the text. Status 1 shows a success toast. Status 0 passes the
     * server message to onErrorHappened, so server and network failures show the same toast. Any
     * other status shows nothing.
     */
    private void commitChat(String input) {
        ChatData data = new ChatData(userId, input);
        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 1:
                        ToastUtils.displayMidToast(UserCenterActivity.this, "私信成功");
                        break;
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                }
            }

            @Override public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(UserCenterActivity.this, errorMsg);
            }
        });
        helper.sendPostRequest("http://api.app-service.example/152", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * Requires a loaded record, because the reply handler reads and changes userInfo. The same
     * endpoint both follows and unfollows; which one happened is decided from the local isFocus
     * value.
     */
    private void followUser() {
        if (userInfo == null) return;
        IntValData params = new IntValData(userId);
        RequestEntity entity = new RequestEntity(params);
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 1:
                        // On success the local state flips and the fan count moves by one, so a
                        // user with 10 fans shows 11 after a follow and 9 after an unfollow. The
                        // header is then redrawn without a new profile request.
                        if (userInfo.getIsFocus() == 0) {
                            ToastUtils.displayMidToast(UserCenterActivity.this, "已关注");
                            userInfo.setIsFocus(1);
                            userInfo.setFans(userInfo.getFans() + 1);
                            dirtyView(userInfo);
                        } else {
                            ToastUtils.displayMidToast(UserCenterActivity.this, "取消关注");
                            userInfo.setIsFocus(0);
                            userInfo.setFans(userInfo.getFans() -1);
                            dirtyView(userInfo);
                        }
                        break;
                    case 0:
                        // A status of 0 routes the server message to the same toast used for
                        // request errors.
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                }
            }

            @Override public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(UserCenterActivity.this, errorMsg);
            }
        });
        request.sendPostRequest("http://api.app-service.example/151", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
