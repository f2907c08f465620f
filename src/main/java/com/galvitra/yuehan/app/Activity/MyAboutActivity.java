/*
 * Shows the about screen. Text rows open WebActivity pages, the version row starts the update
 * service, and the recommend row raises a bottom popup holding a ShareView. The popup content is
 * inflated once in initView and reused on every show. Dimming works through the foreground
 * drawable of layoutMain: its alpha goes to 64 when the popup opens, and the popup's dismiss
 * listener sets it back to 0. Choosing a share item builds a share parameter set that carries the
 * logged-in user's id, hands it to OAuthUtils, then closes the popup.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotro.quickmode.utils.common.AutoUpdateBuilder;
import com.alvotro.quickmode.utils.common.Version;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.widget.PopupWindowUtils;
import com.galvitra.yuehan.widget.ShareView;

public class MyAboutActivity extends BaseActivity implements
	android.view.View.OnClickListener, ShareView.OnShareItemClickListener {

    private TextView tvRecommend;
    private TextView tvFaq;
    private TextView tvVersionNum;
    private TextView tvAbout;
    private TextView tvDisclaimer;
    private FrameLayout layoutMain;

    private PopupWindowUtils popupWindowUtils;
    private View mShareViewLayout;
    private LinearLayout layoutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_my_about);
	setupToolbar();
	initView();
	initData();
    }

    @Override
    public void initView() {
	layoutMain = (FrameLayout) findViewById(R.id.layout_main);
	// The foreground drawable serves as the dim overlay; alpha 0 keeps it invisible until
	// recommend raises it. FrameLayout.getForeground returns null when no foreground is set, so
	// the layout has to declare one.
	layoutMain.getForeground().setAlpha(0);

	tvRecommend = (TextView) findViewById(R.id.tv_about_recommend);
	tvFaq = (TextView) findViewById(R.id.tv_about_qa);
	tvVersionNum = (TextView) findViewById(R.id.tv_about_version_num);
	tvAbout = (TextView) findViewById(R.id.tv_about_yhan);
	tvDisclaimer = (TextView) findViewById(R.id.tv_about_disclaimer);
	layoutVersion = (LinearLayout) findViewById(R.id.layout_about_version);

	tvRecommend.setOnClickListener(this);
	tvFaq.setOnClickListener(this);
	tvVersionNum.setOnClickListener(this);
	tvAbout.setOnClickListener(this);
	tvDisclaimer.setOnClickListener(this);
	layoutVersion.setOnClickListener(this);

	// The label is "V" followed by the version name; for example, a name of 2.1 shows as V2.1.
	tvVersionNum.setText("V" + Version.getInstance().obtainVersionName());

	//初始化分享布局
	mShareViewLayout = getLayoutInflater().inflate(R.layout.yh_share_layout, null, false);
	// The share layout is inflated without a parent because it is attached later by the popup. Its
	// cancel button is routed to this activity's onClick.
	ShareView mShareView = (ShareView) mShareViewLayout.findViewById(R.id.share_view);
	mShareView.setOnShareItemClickListener(this);
	TextView btnCancel = (TextView) mShareViewLayout.findViewById(R.id.btn_share_view_cancel);
	btnCancel.setOnClickListener(this);

	//初始化popupwindow
	popupWindowUtils = PopupWindowUtils.getInstance(this);
	// Resetting alpha in the dismiss listener clears the dim whenever the popup closes, whether
	// through the cancel button or after a share item is chosen.
	popupWindowUtils.setOnPopDismissListener(new PopupWindowUtils.OnPopDismissListener() {
	    @Override
	    public void onDismiss() {
		layoutMain.getForeground().setAlpha(0);
	    }
	});

    }

    @Override
    public void initData() {
    }

    @Override
    public void setupToolbar() {
	setCenterTitle("关于约汗");
	setHomeAsUpEnabled(true);
	setShowHomeAsUp(new NavigationClickedListener() {

	    @Override
	    public void onNavigationClicked(View view) {
		finish();
	    }
	});
    }

    @Override
    public void onClick(View v) {
	// One Intent is built per click. The three web cases fill in its class and extras: a uri, a
	// title and a userId extra of false. The recommend, version and cancel cases leave it unused.
	Intent intent = new Intent();
	switch (v.getId()) {
	case R.id.tv_about_recommend: //推荐好友
	    recommend();
	    break;
	case R.id.tv_about_qa://常见问题
	    intent.setClass(this, WebActivity.class);
	    intent.putExtra("uri", "http://h5.sample.example/users/UsersHelper");
	    intent.putExtra("userId", false);
	    intent.putExtra("title", "常见问题");
	    startActivity(intent);
	    break;
	case R.id.layout_about_version://版本更新
	    checkVersion();
	    break;
	case R.id.tv_about_yhan://关于约汗
	    intent.setClass(this, WebActivity.class);
	    intent.putExtra("uri", "http://h5.sample.example/home/index/2");
	    intent.putExtra("userId", false);
	    intent.putExtra("title", "关于我们");
	    startActivity(intent);
	    break;
	case R.id.tv_about_disclaimer://免责声明
	    intent.setClass(this, WebActivity.class);
	    intent.putExtra("uri", "http://h5.sample.example/home/index/1");
	    intent.putExtra("userId", false);
	    intent.putExtra("title", "免责声明");
	    startActivity(intent);
	    break;
	case R.id.btn_share_view_cancel://取消分享
	    popupWindowUtils.dismiss();
	    break;
	}
    }

    /**
     * 推荐好友
     */
    private void recommend() {
	popupWindowUtils
		.setContentView(mShareViewLayout)
		.showBottom(findViewById(R.id.layout_main));
	// The overlay is raised to 64 out of 255, a light dim, and the dismiss listener lowers it back
	// to 0.
	layoutMain.getForeground().setAlpha(64);
    }

    private void checkVersion() {
	// Update checking is delegated to YHanHelper with the SERVICE download type.
	YHanHelper.startUpdateAppService(this, AutoUpdateBuilder.DownloadType.SERVICE);
    }

    @Override
    public void onClickShareItem(View v, int position, long id) {
	String title = "约汗App";
	String summary = "邀请好友使用约汗App";
	// The invite link ends with the logged-in user's id, so obtainLoginUser must return a user
	// before sharing. For example, user id 42 gives a link ending in /Invite/42.
	String targetUrl = "http://h5.sample.example/users/Invite/"
		+ SharedPreferences.getInstance().obtainLoginUser().getUserId();
	String imageUrl = "http://res.sample.example/h5/images/icon72.png";
	String appName = getResources().getString(R.string.app_name);
	// Positions 0 to 3 map to shareToWeichat, shareToWeichatFriends, shareToQQ and shareToWeibo.
	// Any other position shares nothing but still closes the popup below.
	switch (position) {
	case 0:
	    //分享到微信
	    OAuthUtils.ShareParam mWXShareParam = new OAuthUtils.ShareParam();
	    mWXShareParam.setAppName(appName);
	    mWXShareParam.setImageUrl(imageUrl);
	    mWXShareParam.setSummary(summary);
	    mWXShareParam.setTargetUrl(targetUrl);
	    mWXShareParam.setTitle(title);
	    OAuthUtils.getInstance(this).shareToWeichat(this, mWXShareParam);
	    break;
	case 1:
	    //分享到朋友圈
	    OAuthUtils.ShareParam mWXFriendShareParam = new OAuthUtils.ShareParam();
	    mWXFriendShareParam.setAppName(appName);
	    mWXFriendShareParam.setImageUrl(imageUrl);
	    mWXFriendShareParam.setSummary(summary);
	    mWXFriendShareParam.setTargetUrl(targetUrl);
	    mWXFriendShareParam.setTitle(title);
	    OAuthUtils.getInstance(this).shareToWeichatFriends(this, mWXFriendShareParam);
	    break;

	case 2:
	    //分享到QQ
	    OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
	    mQQShareParam.setAppName(appName);
	    mQQShareParam.setImageUrl(imageUrl);
	    mQQShareParam.setSummary(summary);
	    mQQShareParam.setTargetUrl(targetUrl);
	    mQQShareParam.setTitle(title);
	    // Only this target takes a listener, and a new SimpleUiListener is created for each share.
	    OAuthUtils.getInstance(this).shareToQQ(this, new OAuthUtils.SimpleUiListener(), mQQShareParam);
	    break;

	case 3:
	    //分享到微博
	    OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
	    mWeiboShareParam.setAppName(appName);
	    mWeiboShareParam.setImageUrl(imageUrl);
	    // This target uses the title as its summary, while the other three use the invite summary
	    // text.
	    mWeiboShareParam.setSummary(title);
	    mWeiboShareParam.setTargetUrl(targetUrl);
	    mWeiboShareParam.setTitle(title);
	    OAuthUtils.getInstance(this).shareToWeibo(this, mWeiboShareParam);
	    break;
	}
	popupWindowUtils.dismiss();
    }
}
