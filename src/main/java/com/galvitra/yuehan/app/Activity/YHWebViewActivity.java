/*
 * Shows a web page with a share menu that opens a popup of share targets, and sends the chosen
 * share to OAuthUtils. getWebData reads the page's WebData from the intent and keeps it in
 * mWebData, which onClickShareItem later reads for the title, link and image. onCreateActivity
 * gets the helpers and the navigation layout, then builds the popup. onActivityResult forwards
 * results to OAuthUtils so share flows can finish.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.widget.ShareView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.activity.impl.WebViewActivity;
import com.alvotro.quickmode.entity.WebData;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

public class YHWebViewActivity extends WebViewActivity implements
		ShareView.OnShareItemClickListener {

	private WebData mWebData;
	private NavigationLayout mNavigationLayout;

	private OAuthUtils mOAuthUtils;
	private LoadingDialogAsist mLoadingDialogAsist;

	@Override
	protected WebData getWebData() {
		// The result is kept because onClickShareItem reads it later; if the intent lacks the
		// extra, this is null.
		mWebData = (WebData) getIntent().getSerializableExtra("web_data");
		return mWebData;
	}

	@Override
	protected void onCreateActivity(WebView webView, WebData webData) {

		mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
		// Must be assigned before initShareView runs, because that method attaches the share popup
		// to this layout.
		mNavigationLayout = getNavigationLayout();
		mOAuthUtils = OAuthUtils.getInstance();

		TopMenu mShareMenu = getShareMenu();
		mShareMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap is handed to the layout's toggle, which controls the popup that
				// initShareView installs.
				mNavigationLayout.toggle();
			}
		});

		initShareView();
	}

	private void initShareView() {
		// A null parent means the view is not attached here; setPopupContentView places it in the
		// popup.
		View mShareViewLayout = getLayoutInflater().inflate(
				R.layout.yh_share_layout, null, false);

		ShareView mShareView = (ShareView) mShareViewLayout
				.findViewById(R.id.share_view);
		mShareView.setBackgroundResource(R.mipmap.yh_alpha_bg);
		// Registers this activity so that taps on share items reach onClickShareItem.
		mShareView.setOnShareItemClickListener(this);

		mNavigationLayout.setPopupContentView(mShareViewLayout, 0, 0);
		mNavigationLayout.getNavigationPopupWindow().setOutsideTouchable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result goes to both the Tencent and SSO handlers, after the framework's own
		// handling.
		mOAuthUtils.onTencentActivityResult(requestCode, resultCode, data);
		mOAuthUtils.onSsoHandlerActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onWebViewPageFinished(WebView webView, String url) {
	}

	@Override
	public void onClickShareItem(View view, int position, long shareFlag) {
		String title = mWebData.title;
		// Positions 0 to 2 send this empty summary; position 3 sends the title as its summary.
		String summary = "";
		String targetUrl = mWebData.data;
		String imageUrl = mWebData.imageUrl;
		String appName = getResources().getString(R.string.app_name);

		// The dialog is dismissed right after the chosen share call returns.
		mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_sharing_tips);

		// Positions 0 to 3 map to shareToWeichat, shareToWeichatFriends, shareToQQ and
		// shareToWeibo; any other position only shows and hides the dialog.
		switch (position) {
		case 0:
			OAuthUtils.ShareParam mWXShareParam = new OAuthUtils.ShareParam();
			mWXShareParam.setAppName(appName);
			mWXShareParam.setImageUrl(imageUrl);
			mWXShareParam.setSummary(summary);
			mWXShareParam.setTargetUrl(targetUrl);
			mWXShareParam.setTitle(title);
			mOAuthUtils.shareToWeichat(this, mWXShareParam);
			break;

		case 1:
			OAuthUtils.ShareParam mWXFriendShareParam = new OAuthUtils.ShareParam();
			mWXFriendShareParam.setAppName(appName);
			mWXFriendShareParam.setImageUrl(imageUrl);
			mWXFriendShareParam.setSummary(summary);
			mWXFriendShareParam.setTargetUrl(targetUrl);
			mWXFriendShareParam.setTitle(title);
			mOAuthUtils.shareToWeichatFriends(this, mWXFriendShareParam);
			break;

		case 2:
			OAuthUtils.ShareParam mQQShareParam = new OAuthUtils.ShareParam();
			mQQShareParam.setAppName(appName);
			mQQShareParam.setImageUrl(imageUrl);
			mQQShareParam.setSummary(summary);
			mQQShareParam.setTargetUrl(targetUrl);
			mQQShareParam.setTitle(title);
			// Only the QQ call takes a listener, and a new SimpleUiListener is created for each
			// share.
			mOAuthUtils.shareToQQ(this, new OAuthUtils.SimpleUiListener(), mQQShareParam);
			break;

		case 3:
			OAuthUtils.ShareParam mWeiboShareParam = new OAuthUtils.ShareParam();
			mWeiboShareParam.setAppName(appName);
			mWeiboShareParam.setImageUrl(imageUrl);
			mWeiboShareParam.setSummary(title);
			mWeiboShareParam.setTargetUrl(targetUrl);
			mWeiboShareParam.setTitle(title);
			mOAuthUtils.shareToWeibo(this, mWeiboShareParam);
			break;

		default:
			break;
		}

		mLoadingDialogAsist.dismissHandleDialog();
	}
}
