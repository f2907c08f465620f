/*
 * Shows how many people the user has invited and lets them share an invite link. The count comes
 * from stored preferences, and the "how" text opens WebActivity on a help page. The invite button
 * shows a bottom popup holding a ShareView and dims the screen through the main layout's
 * foreground alpha. Picking a share item fills an OAuthUtils.ShareParam with one title, summary,
 * link and icon, hands it to one of four OAuthUtils share calls, and closes the popup. The dismiss
 * listener then clears the dim.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.widget.PopupWindowUtils;
import com.galvitra.yuehan.widget.ShareView;

/**
 * @ClassName: MyInvitationActivity
 * @Description: 我的邀请
 */
public class MyInvitationActivity extends BaseActivity implements View.OnClickListener, ShareView.OnShareItemClickListener {

	private TextView tvNum, tvHow;
	private Button btnInvite;
	private FrameLayout layoutMain;
	private LinearLayout layoutNum;
	private int inviteNum;
	private ShareView mShareView;
	private TextView btnCancel;
	private View mShareViewLayout;
	private PopupWindowUtils popupWindowUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invitation);
		setupToolbar();
		// initView must run before initData, which writes to tvNum.
		initView();
		initData();
	}

	@Override
	public void initView() {
		layoutMain = (FrameLayout) findViewById(R.id.layout_main);
		// The foreground acts as the dimming overlay, so the layout needs a foreground drawable. 0
		// hides it, invite() raises it to 64 of 255 (about a quarter), and the dismiss listener
		// sets it back to 0.
		layoutMain.getForeground().setAlpha(0);
		layoutNum = (LinearLayout) findViewById(R.id.layout_invitation_num);
		tvNum = (TextView) findViewById(R.id.tv_invitation_num);
		tvHow = (TextView) findViewById(R.id.tv_invitation_how);
		btnInvite = (Button) findViewById(R.id.btn_invitation_invite);
		layoutNum.setOnClickListener(this);
		tvHow.setOnClickListener(this);
		btnInvite.setOnClickListener(this);
		// Inflated once with no parent and reused as the popup content on every invite tap.
		mShareViewLayout = getLayoutInflater().inflate(R.layout.yh_share_layout, null, false);
		mShareView = (ShareView) mShareViewLayout.findViewById(R.id.share_view);
		mShareView.setOnShareItemClickListener(this);
		btnCancel = (TextView) mShareViewLayout.findViewById(R.id.btn_share_view_cancel);
		btnCancel.setOnClickListener(this);
		popupWindowUtils = PopupWindowUtils.getInstance(this);
		// Clears the dim however the popup closes: by cancel, by a share pick or otherwise.
		popupWindowUtils.setOnPopDismissListener(new PopupWindowUtils.OnPopDismissListener() {
			@Override
			public void onDismiss() {
				layoutMain.getForeground().setAlpha(0);
			}
		});
	}

	@Override
	public void initData() {
		// Read from stored preferences rather than fetched, so a stored value of 3 is shown as
		// "3人".
		inviteNum = SharedPreferences.getInstance().getInviteNum();
		Log.i("info", "inviteNum == " + inviteNum);
		tvNum.setText(String.valueOf(inviteNum) + "人");

	}

	@Override
	public void setupToolbar() {
		setCenterTitle("我的邀请");
		setHomeAsUpEnabled(true);
		setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {

			@Override
			public void onNavigationClicked(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent serves the whole switch; only the help-page case fills and starts it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_invitation_how:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("uri", "http://h5.sportapp.example/users/UserInvite");
			intent.putExtra("userId", false);
			intent.putExtra("title", "如何邀请");
			startActivity(intent);
			break;
		case R.id.btn_invitation_invite:
			invite();
			break;
		case R.id.btn_share_view_cancel:
			// Dismissing also runs the listener set in initView, which clears the dim.
			popupWindowUtils.dismiss();
			break;
		default:
			break;
		}
	}

	private void invite() {
		// The popup is anchored on layout_main, and the dim is applied after the popup is shown.
		popupWindowUtils.setContentView(mShareViewLayout).showBottom(findViewById(R.id.layout_main));
		layoutMain.getForeground().setAlpha(64);
	}

	@Override
	public void onClickShareItem(View v, int position, long id) {
		String title = "一起来约汗，我们等着你。";
		String summary = "和我一起运动吧，还有壕礼送，各种优惠活动约不停。";
		// getUserId is called directly on the stored login user, so a logged-in user must be saved
		// before sharing.
		String targetUrl = "http://h5.sportapp.example/users/Invite/" + SharedPreferences.getInstance().obtainLoginUser().getUserId();
		String imageUrl = "http://res.sportapp.example/h5/images/icon72.png";
		String appName = getResources().getString(R.string.app_name);
		// Positions follow the ShareView item order: 0 and 1 use the two WeChat calls, 2 QQ and 3
		// Weibo. Any other position shares nothing but still closes the popup.
		switch (position) {
		case 0:
			OAuthUtils.ShareParam mWXShareParam = new OAuthUtils.ShareParam();
			mWXShareParam.setAppName(appName);
			mWXShareParam.setImageUrl(imageUrl);
			mWXShareParam.setSummary(summary);
			mWXShareParam.setTargetUrl(targetUrl);
			mWXShareParam.setTitle(title);
			OAuthUtils.getInstance(this).shareToWeichat(this, mWXShareParam);
			break;
		case 1:
			OAuthUtils.ShareParam mWXFriendShareParam = new OAuthUtils.ShareParam();
			mWXFriendShareParam.setAppName(appName);
			mWXFriendShareParam.setImageUrl(imageUrl);
			mWXFriendShareParam.setSummary(summary);
			mWXFriendShareParam.setTargetUrl(targetUrl);
			mWXFriendShareParam.setTitle(title);
			OAuthUtils.getInstance(this).shareToWeichatFriends(this, mWXFriendShareParam);
			break;
		case 2:
			OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
			mQQShareParam.setAppName(appName);
			mQQShareParam.setImageUrl(imageUrl);
			mQQShareParam.setSummary(summary);
			mQQShareParam.setTargetUrl(targetUrl);
			mQQShareParam.setTitle(title);
			OAuthUtils.getInstance(this).shareToQQ(this, new OAuthUtils.SimpleUiListener(), mQQShareParam);
			break;
		case 3:
			OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
			mWeiboShareParam.setAppName(appName);
			mWeiboShareParam.setImageUrl(imageUrl);
			// Weibo gets the title in the summary slot too, not the longer summary text.
			mWeiboShareParam.setSummary(title);
			mWeiboShareParam.setTargetUrl(targetUrl);
			mWeiboShareParam.setTitle(title);
			OAuthUtils.getInstance(this).shareToWeibo(this, mWeiboShareParam);
			break;
		}
		// Runs for every position, including positions with no case, and the dismiss listener then
		// clears the dim.
		popupWindowUtils.dismiss();
	}
}
