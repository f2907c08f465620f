/*
 * Shows the signed-in user's profile page inside HomeActivity and routes taps to the related
 * screens. The base refresh fragment fetches the profile from getRequestUrl with the body from
 * getRequestParams and hands the reply to onJsonResponse. onJsonResponse keeps the first record in
 * data and fills the views through dirtyView. The click handler and the edit menu item read data
 * later, and both first check the login state. The message badge is driven by two stored
 * timestamps: badgeViewToggle compares them, and opening the message screen updates the read one.
 * Views and the image loader are set up in onCreateRefreshFragmentView, and dirtyView needs them
 * in place before any reply arrives.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitra.quickmodel.app.fragment.BasicRefreshFragment;
import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.quickmodel.utils.PreferencesUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.FavorActivity;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.LoginRegisterActivity;
import com.galvitra.yuehan.app.Activity.MyAboutActivity;
import com.galvitra.yuehan.app.activity.MyActivitiesActivity;
import com.galvitra.yuehan.app.Activity.MyFansActivity;
import com.galvitra.yuehan.app.Activity.MyFollowActivity;
import com.galvitra.yuehan.app.Activity.MyInvitationActivity;
import com.galvitra.yuehan.app.activity.MessageActivity;
import com.galvitra.yuehan.app.Activity.MyPostsActivity;
import com.galvitra.yuehan.app.Activity.MySettingsActivity;
import com.galvitra.yuehan.app.Activity.PhotoBrowserActivity;
import com.galvitra.yuehan.app.Activity.UpdateUserInfoActivity;
import com.galvitra.yuehan.app.Activity.WebActivity;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.PersonalInfoResult;
import com.galvitra.yuehan.utils.DialogUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.LogInOutManager;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.galvitra.yuehan.widget.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的主页
 * Activities that contain this fragment must implement the
 * {@link OnPersonalCenterFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class PersonalCenterFragment extends BasicRefreshFragment implements View.OnClickListener {

    /**
     * Bundle key that newInstance writes the title under and onAttach reads it back from.
     */
    private static final String ARG_TITLE = "title";

    /**
     * Set in onAttach only when arguments exist, so it stays null for an instance built without
     * newInstance.
     */
    private String title;

    /**
     * Host activity as callback; set in onAttach and cleared in onDetach, which is why
     * onButtonPressed checks it for null.
     */
    private OnPersonalCenterFragmentInteractionListener mListener;

    /**
     * Latest profile record from the server; null until the first reply with status 1 and a
     * non-empty list. The avatar click skips while it is null, but the edit menu item passes it on
     * as is.
     */
    private PersonalInfoResult.Data data;

    private ImageView ivUserPic;
    private TextView tvUsername, tvNum, tvGender, tvBean, tvFans, tvFollow;
    private TextView tvResume;
    private TextView tvOrders, tvCart, tvPosts, tvMessage, tvFavor, tvSettings, tvAbout, tvActivities;
    /**
     * Anchor view that badgeView is attached to in initView.
     */
    private TextView tvMessageBage;
    private LinearLayout layoutOrders, layoutCart, layoutPosts, layoutFavor, layoutSettings, layoutAbout, layoutActivities;
    private RelativeLayout layoutMessage;

    private Toolbar toolbar;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Created in initView; badgeViewToggle is public and may run before that, hence its null
     * checks.
     */
    private BadgeView badgeView;

    /**
     * Passed to the host activity's startActivityForResult, so the edit result is delivered to the
     * activity's onActivityResult rather than straight to this fragment.
     */
    public static final int REQUEST_EDIT_USER_INFO = 11;

    /**
     * Stores the title in the arguments Bundle so it survives the fragment being re-created by the
     * system.
     */
    public static PersonalCenterFragment newInstance(String title) {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would never be called for
        // this fragment.
        setHasOptionsMenu(true);
        // The host must implement the listener; any other context fails fast with a
        // RuntimeException during attach.
        if (context instanceof OnPersonalCenterFragmentInteractionListener) {
            mListener = (OnPersonalCenterFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it alive.
        mListener = null;
    }

    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.fragment_personal_center;
    }

    @Override
    public void onCreateRefreshFragmentView(View resourceView, Bundle savedInstanceState) {
        // Order matters: imageLoader and options must exist before a reply reaches dirtyView, and
        // initView ends by evaluating the badge.
        initToolbar();
        initImageLoader();
        initView(resourceView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar belongs to HomeActivity, so its title, navigation icon and spinner are set
        // up again each time this fragment becomes visible.
        if (!hidden) {
            initToolbar();
        }
    }

    /**
     * Casts the host to HomeActivity, so hosting this fragment in any other activity throws
     * ClassCastException here.
     */
    private void initToolbar() {
        ((HomeActivity) getActivity()).showToolbar();
        toolbar = ((HomeActivity) getActivity()).getToolbar();
        ((HomeActivity) getActivity()).setHomeAsUpEnabled(false);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText("我的");
        ((HomeActivity) getActivity()).setHomeAsUpEnabled(true);
        ((HomeActivity) getActivity()).setShowHomeAsUp(R.drawable.ic_menu_invite, new BaseActivity.NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View navigationView) {
                // The invite screen opens only when the host's login check passes.
                if(((HomeActivity)getActivity()).isLoginVerify()) {
                    // 邀请好友
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyInvitationActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Hides the toolbar spinner, which this page does not use.
        TextView tvSpinner = (TextView) toolbar.findViewById(R.id.spinner_toolbar);
        tvSpinner.setVisibility(View.GONE);
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public void onPullToRefresh(SwipeRefreshLayout refreshLayout) {

    }

    @Override
    public String getRequestUrl() {
        // Endpoint the base fragment requests the profile from on each refresh.
        return "http://api.sample-host.example/150";
    }

    @Override
    public String getRequestParams() {
        // The request body is an IntValData of 0 wrapped in a RequestEntity and serialized as a
        // JSON object.
        IntValData getPersonalInfoData = new IntValData(0);
        RequestEntity entity = new RequestEntity(getPersonalInfoData);
        return PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT);
    }

    /**
     * Shows the badge when the last push arrived after the last time messages were read. Missing
     * values count as 0. For example, push 1000 and read 900 gives -100, so the badge is shown,
     * while read 1200 hides it. Push set and read missing shows it, and both missing hides it. A
     * stored value that is not a number makes Long.parseLong throw NumberFormatException.
     */
    public void badgeViewToggle() {
        long timeMillis = 0;
        long readMillis = 0;
        String jpushTime = PreferencesUtils.getPreferences(getActivity()).getString("JPushTimeMillis", "");
        String jpushRead = PreferencesUtils.getPreferences(getActivity()).getString("JPushReadMillis", "");
        if (!TextUtils.isEmpty(jpushTime)) {
            timeMillis = Long.parseLong(jpushTime);
        }
        if (!TextUtils.isEmpty(jpushRead)) {
            readMillis = Long.parseLong(jpushRead);
        }

        // A negative difference means the read time is older than the latest push.
        if ((readMillis - timeMillis) < 0) {
            if (badgeView != null) {
                badgeView.show();
            }
        } else {
            if (badgeView != null) {
                badgeView.hide();
            }
        }
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // Parses the whole JSON reply into PersonalInfoResult with Gson.
        PersonalInfoResult personalInfoResult = GsonParser.getInstance().parse(response.toString(), PersonalInfoResult.class);
        Basis basis = personalInfoResult.getBasis();
        // Only status 1 updates anything; any other status leaves data and the views as they were.
        switch (basis.getStatus()) {
            case 1:
                // Only the first record is used; an empty list changes nothing.
                if (!ListUtils.isEmpty(personalInfoResult.getData())) {
                    data = personalInfoResult.getData().get(0);
                    dirtyView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 自动刷新
     */
    public void refresh() {
        // Posting to the layout's queue defers the work until the layout can show its spinner.
        // onRefresh then starts the same load a manual pull would.
        getRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void dirtyView(PersonalInfoResult.Data data) {
        // The invite count is stored in preferences for use outside this screen, as well as
        // logged.
        int inviteNum = data.getInviteNum();
        Log.i("info", "inviteNum == " + inviteNum);
        SharedPreferences.getInstance().saveInviteNum(inviteNum);
        tvUsername.setText(String.valueOf(data.getName()));
        tvNum.setText("约汗号：" + String.valueOf(data.getUserID()));
        tvBean.setText("汗豆\n" + data.getSweatBeans());
        tvFans.setText("粉丝\n" + data.getFans());
        tvFollow.setText("关注\n" + data.getFocus());
        tvResume.setText("个人签名：" + data.getRemark());
        // 0 shows a "secret" prefix before the age, 1 adds a male icon and 2 a female icon; any
        // other value leaves the gender view unchanged.
        switch (data.getSex()) {
            case 0:
                tvGender.setText("保密 " + data.getAge());
                break;
            case 1:
                tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
                tvGender.setText("" + data.getAge());
                break;
            case 2:
                tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
                tvGender.setText("" + data.getAge());
                break;
        }

        // Loads the portrait asynchronously with the options built in initImageLoader.
        imageLoader.displayImage(data.getPortrait(), ivUserPic, options);

        // 提示语句显示
        List<Integer> idList = SharedPreferences.getInstance().getAllUserIds();
        // idList and personalFirst are parallel lists indexed together, and a 0 flag marks a user
        // who has not yet seen the first-visit prompt. For example, ids [7,9] with flags [1,0] and
        // login id 9 matches index 1: the dialog may show, the flags become [1,1], and they are
        // saved.
        List<Integer> personalFirst = SharedPreferences.getInstance().getPersonalFirst();
        if(!ListUtils.isEmpty(idList) && !ListUtils.isEmpty(personalFirst)) {
            int id = SharedPreferences.getInstance().obtainLoginUser().getUserId();

            boolean isShow = false;
            for(int i = 0; i < idList.size(); i++) {
                if(id == idList.get(i) && personalFirst.get(i) == 0) {
                    // The referral reward dialog needs a positive referrer id, but the flag is set
                    // either way, so a later load never shows it.
                    if(data.getReferrerId() > 0) {
                        DialogUtils.showInfoDialog(getActivity(), "亲，您有好友推荐注册！奖励你500汗豆，速到商城用汗豆抽奖吧！");
                    }
                    personalFirst.set(i, 1);
                    isShow = true;
                }
            }
            // Writes the flags back only if one changed.
            if(isShow) {
                SharedPreferences.getInstance().savePersonalFirst(personalFirst);
            }
        }
    }

    /**
     * Looks up every view from the inflated layout and registers this fragment as the click
     * listener for the avatar, the three counters and each menu row.
     */
    private void initView(View rootView) {
        ivUserPic = (ImageView) rootView.findViewById(R.id.iv_personal_center_user_pic);
        ivUserPic.setOnClickListener(this);
        tvUsername = (TextView) rootView.findViewById(R.id.tv_personal_center_username);
        tvNum = (TextView) rootView.findViewById(R.id.tv_personal_center_num);
        tvGender = (TextView) rootView.findViewById(R.id.tv_personal_center_gender);

        tvBean = (TextView) rootView.findViewById(R.id.tv_personal_center_bean);
        tvFans = (TextView) rootView.findViewById(R.id.tv_personal_center_fans);
        tvFollow = (TextView) rootView.findViewById(R.id.tv_personal_center_follow);
        tvMessageBage = (TextView) rootView.findViewById(R.id.tv_personal_center_message_bage);
        tvBean.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);

        tvResume = (TextView) rootView.findViewById(R.id.tv_personal_center_resume);
        tvOrders = (TextView) rootView.findViewById(R.id.tv_personal_center_orders);
        tvCart = (TextView) rootView.findViewById(R.id.tv_personal_center_cart);
        tvPosts = (TextView) rootView.findViewById(R.id.tv_personal_center_posts);
        tvMessage = (TextView) rootView.findViewById(R.id.tv_personal_center_message);
        tvFavor = (TextView) rootView.findViewById(R.id.tv_personal_center_favor);
        tvSettings = (TextView) rootView.findViewById(R.id.tv_personal_center_settings);
        tvAbout = (TextView) rootView.findViewById(R.id.tv_personal_center_about);
        tvActivities = (TextView) rootView.findViewById(R.id.tv_personal_center_activities);
        layoutOrders = (LinearLayout) rootView.findViewById(R.id.layout_personal_center_orders);
        layoutCart = (LinearLayout) rootView.findViewById(R.id.layout_personal_center_cart);
        layoutPosts = (LinearLayout) rootView.findViewById(R.id.layout_personal_center_posts);
        layoutMessage = (RelativeLayout) rootView.findViewById(R.id.layout_personal_center_message);
        layoutFavor = (LinearLayout) rootView.findViewById(R.id.layout_personal_center_favor);
        layoutSettings = (LinearLayout) rootView.findViewById(R.id.layout_personal_center_settings);
        layoutAbout = (LinearLayout) rootView.findViewById(R.id.layout_personal_center_about);
        layoutActivities = (LinearLayout) rootView.findViewById(R.id.layout_personal_center_activities);

        layoutOrders.setOnClickListener(this);
        layoutCart.setOnClickListener(this);
        layoutPosts.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutFavor.setOnClickListener(this);
        layoutSettings.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutActivities.setOnClickListener(this);

        // The badge always reads "1"; badgeViewToggle decides only whether it is shown.
        badgeView = new BadgeView(getActivity(), tvMessageBage);
        badgeView.setText("1");
        badgeView.setBadgePosition(5);
        badgeViewToggle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments of the host before inflating this page's menu.
        menu.clear();
        inflater.inflate(R.menu.fragment_personal_center_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Editing needs a stored token; the current record goes along as the "userInfo"
            // parcelable.
            case R.id.action_personal_center_edit:
                String token = SharedPreferences.getInstance().obtainUserToken();
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), UpdateUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userInfo", data);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, REQUEST_EDIT_USER_INFO);
                } else {
                    LoginDialog.show(getActivity());
                }
                break;
        }
        // Returns the superclass result even when the edit item was handled here.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // One Intent is reused by whichever branch runs.
        Intent intent = new Intent();
        // When logged out, every tap opens the login screen, whichever view was tapped.
        if (!LogInOutManager.getInstance().isLogin()) {// 未登录
            intent.setClass(getActivity(), LoginRegisterActivity.class);
            startActivity(intent);
        } else {
            // Read once for all branches, but only the orders and cart rows check it.
            String token = SharedPreferences.getInstance().obtainUserToken();
            switch (v.getId()) {
                case R.id.iv_personal_center_user_pic:
                    // No profile loaded yet means there is no portrait to show.
                    if (data == null) {
                        break;
                    }
                    intent.setClass(getActivity(), PhotoBrowserActivity.class);
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(data.getPortrait());
                    intent.putStringArrayListExtra("paths", imgs);
                    startActivity(intent);
                    break;
                // 我的汗豆
                case R.id.tv_personal_center_bean:
                    intent.setClass(getActivity(), WebActivity.class);
                    intent.putExtra("uri", "http://h5.sample-host.example/users/UserSweatBeans/");
                    intent.putExtra("title", "我的汗豆");
                    // This boolean extra is true for this page and false for the two shop pages
                    // below.
                    intent.putExtra("userId", true);
                    startActivity(intent);
                    break;
                // 我的粉丝
                case R.id.tv_personal_center_fans:
                    intent.setClass(getActivity(), MyFansActivity.class);
                    startActivity(intent);
                    break;
                // 我关注
                case R.id.tv_personal_center_follow:
                    intent.setClass(getActivity(), MyFollowActivity.class);
                    startActivity(intent);
                    break;
                // 消息通知
                case R.id.layout_personal_center_message:
                    intent.setClass(getActivity(), MessageActivity.class);
                    startActivity(intent);
                    // The read time is stored after starting the message screen. The badge is not
                    // updated here; the next badgeViewToggle call compares against this time and
                    // hides it.
                    PreferencesUtils.getPreferences(getActivity()).put("JPushReadMillis", String.valueOf(System.currentTimeMillis()));
                    break;
                // 我的订单
                case R.id.layout_personal_center_orders:
                    if (!TextUtils.isEmpty(token)) {
                        intent.setClass(getActivity(), WebActivity.class);
                        // The user token goes into the page's query string as is.
                        intent.putExtra("uri", "http://m.sample-host.example/Member/Login?BackUrl=/Member/YHUserOrder&token=" + token);
                        intent.putExtra("title", "我的订单");
                        intent.putExtra("userId", false);
                        startActivity(intent);
                    } else {
                        LoginDialog.show(getActivity());
                    }
                    break;
                // 购物车
                case R.id.layout_personal_center_cart:
                    if (!TextUtils.isEmpty(token)) {
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("uri", "http://m.sample-host.example/Member/Login?BackUrl=/Cart/YHCart&token=" + token);
                        intent.putExtra("title", "购物车");
                        intent.putExtra("userId", false);
                        startActivity(intent);
                    } else {
                        LoginDialog.show(getActivity());
                    }
                    break;
                // 我的活动
                case R.id.layout_personal_center_activities:
                    intent.setClass(getActivity(), MyActivitiesActivity.class);
                    startActivity(intent);
                    break;
                // 我的帖子
                case R.id.layout_personal_center_posts:
                    intent.setClass(getActivity(), MyPostsActivity.class);
                    startActivity(intent);
                    break;
                // 我的收藏
                case R.id.layout_personal_center_favor:
                    intent.setClass(getActivity(), FavorActivity.class);
                    startActivity(intent);
                    break;
                // 设置
                case R.id.layout_personal_center_settings:
                    intent.setClass(getActivity(), MySettingsActivity.class);
                    startActivity(intent);
                    break;
                // 关于
                case R.id.layout_personal_center_about:
                    intent.setClass(getActivity(), MyAboutActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Forwards the Uri to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onPersonalCenterFragmentInteraction(uri);
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnPersonalCenterFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onPersonalCenterFragmentInteraction(Uri uri);
    }
}
