/*
 * Handles the WeChat callback that follows an authorization request. The activity shows a progress
 * dialog and passes its launch intent to the WeChat API handler. On a successful response it
 * exchanges the returned code for an access token, then fetches the user's profile; both are HTTP
 * GET requests sent through VolleyHelper. The two requests are chained through listener callbacks,
 * so the profile request starts only after a token reply that has no errcode field. Cancellation,
 * denial or a failed request dismisses the dialog and closes the activity, while a profile that
 * carries an openid is passed to OAuthUtils.reqAuth before closing.
 */
package com.galvitra.yuehan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvotro.quickmode.app.QModelHelper;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.volley.VolleyHelper;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.WeiChatUserInfo;
import com.galvitra.yuehan.utils.DialogUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mIWXAPI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_entry);
		// The progress dialog is shown before handleIntent runs so it is already visible when
		// onResp fires; each later exit path dismisses it.
		initActivity();
		// The API object is fetched from the shared OAuthUtils instance under the WEICHAT key and
		// cast, so that entry must hold an IWXAPI.
		mIWXAPI = (IWXAPI) OAuthUtils.getInstance(this).get(OAuthUtils.Platform.WEICHAT);
		mIWXAPI.handleIntent(getIntent(), this);
	}

	protected void initActivity()
	{
		DialogUtils.showProgressDialog(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest delivery when the activity is reused, and
		// the new intent is dispatched the same way as in onCreate.
		setIntent(intent);
		mIWXAPI.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		LogUtils.d("onReq[" + req.toString() + "]");
	}

	@Override
	public void onResp(BaseResp resp) {

		String result;

		// Only ERR_OK continues the flow, and every other case closes the activity at once. The
		// toast after the switch appears in all cases, including success while the token request
		// is still pending.
		switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = errcode_success;
                Bundle bundle = new Bundle();
                // The generic response is copied into a Bundle and rebuilt as SendAuth.Resp so its
                // authorization code field can be read.
                resp.toBundle(bundle);
                SendAuth.Resp response = new SendAuth.Resp(bundle);
                String code = response.code;
                requestToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = errcode_cancel;
                DialogUtils.dismissProgressDialog();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                DialogUtils.dismissProgressDialog();
                result = errcode_deny;
                finish();
                break;
            default:
                result = errcode_unknown;
                DialogUtils.dismissProgressDialog();
                finish();
                break;
        }

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

    /**
     * 通过code获取access_token
     */
    private void requestToken(String code) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appid", OAuthUtils.getInstance(this).getWXAppId()));
        params.add(new BasicNameValuePair("secret", OAuthUtils.getInstance(this).getWXAppSecret()));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("grant_type", "authorization_code"));
        VolleyHelper request = new VolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject jo) {
                // A reply whose errcode is absent or null is treated as a successful token
                // response; a null body or any errcode value ends the flow through back.
                if (jo != null && jo.isNull("errcode")) {
                    try {
                        String token = jo.getString("access_token");
                        String openId = jo.getString("openid");
                        requestUserInfo(token, openId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DialogUtils.dismissProgressDialog();
                    back();
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                DialogUtils.dismissProgressDialog();
                back();
            }
        });
        request.sendGetRequest("https://api.weixin.qq.com/sns/oauth2/access_token", params);
    }

	public void back()
	{
		// Closes the activity through the scene helper with a fade-out animation instead of
		// calling finish directly.
		QModelHelper.getActivityScenes(this).sceneToFinish(SwitchLayoutAnimation.SlideDirection.FADE_OUT);
	}

    /**
     * 获取用户信息
     */
    private void requestUserInfo(String token, String openId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", token));
        params.add(new BasicNameValuePair("openid", openId));
        VolleyHelper request = new VolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject jo) {
                // The body is parsed only when it has no errcode; otherwise info stays null and
                // reqAuth is skipped.
                WeiChatUserInfo info = (jo != null && jo.isNull("errcode"))
                        ? GsonParser.getInstance().parse(jo, WeiChatUserInfo.class) : null;
                // reqAuth is called only when openid is non-null, and that value is passed both
                // inside the info object and as the separate identifier argument.
                if (info != null && info.openid != null) {
                    OAuthUtils.getInstance(WXEntryActivity.this).reqAuth(WXEntryActivity.this, info, info.openid, OAuthUtils.Platform.WEICHAT);
                }
                // The dialog is dismissed and back is called whether or not reqAuth ran.
                DialogUtils.dismissProgressDialog();
                back();
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                DialogUtils.dismissProgressDialog();
                back();
            }
        });

        request.sendGetRequest("https://api.weixin.qq.com/sns/userinfo", params);
    }

	/**
	 * These are the toast texts that onResp picks according to the response error code.
	 */
	public String errcode_success = "发送成功";
	public String errcode_cancel = "发送取消";
	public String errcode_deny = "发送被拒绝";
	public String errcode_unknown = "发送返回";
}
