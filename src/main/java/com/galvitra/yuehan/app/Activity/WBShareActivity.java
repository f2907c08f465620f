/*
 * Shows a preview of a link and shares it on Weibo through the Weibo share SDK when the button is
 * pressed. The content comes from a ShareParam parcel. initView builds the share API only inside
 * OAuthUtils' platform-creation callback, so mWeiboShareAPI and mAuthInfo stay null until that
 * success arrives, and the button is enabled there. A click picks the multi-message or
 * single-message path by the installed app's supported API level, and both paths fetch a thumbnail
 * on a worker thread before sending. Weibo's reply comes back through onNewIntent or
 * onActivityResult into handleWeiboResponse, which calls onResponse to toast the outcome.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.quickmodel.graphic.BitmapDecoder;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.utils.image.ImageProcessor.ScalingUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.utils.AccessTokenKeeper;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.Utility;

import java.io.IOException;

public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response, View.OnClickListener {

    private Button mWeiboShareBtn = null;
    private ImageView mWeiboImage = null;
    private TextView mWeiboShareTitle = null;
    private TextView mWeiboShareDesc = null;
    private TextView mWeiboShareUrl = null;

    /**
     * Null until createPlatform reports success in initView.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    private StatusesAPI mStatusesAPI = null;
    /**
     * Auth settings taken from the platform object; sendAllInOne passes them to sendRequest.
     */
    private AuthInfo mAuthInfo = null;

    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    /**
     * Share content read from the "weibo_share_param" extra. initData, both send paths,
     * sendAllInOne and shareToOpenApi all read its fields.
     */
    private OAuthUtils.ShareParam mShareParam = null;

    /**
     * Result of registerApp. The button is enabled, and a pending response is handled, only when
     * it is true.
     */
    private boolean isRegisterApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_weibo_share_layout);

        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();

        setupToolbar();
        initView(savedInstanceState);
        initData();
    }

    /**
     * The no-argument form that BaseActivity requires is left empty. onCreate calls
     * initView(Bundle) instead, because the saved state decides whether a Weibo response is
     * handled.
     */
    @Override
    public void initView() {

    }

    public void initView(final Bundle savedInstanceState) {

        Intent mData = getIntent();
        if (mData != null) {
            // Stays null when the extra is absent, and initData then fills nothing.
            mShareParam = (OAuthUtils.ShareParam) mData.getParcelableExtra("weibo_share_param");
        }

        mWeiboShareBtn = (Button) findViewById(R.id.weibo_share_btn);
        mWeiboImage = (ImageView) findViewById(R.id.weibo_image);
        mWeiboShareTitle = (TextView) findViewById(R.id.weibo_share_title);
        mWeiboShareDesc = (TextView) findViewById(R.id.weibo_share_desc);
        mWeiboShareUrl = (TextView) findViewById(R.id.weibo_share_url);

        mWeiboShareBtn.setOnClickListener(this);

        /* 创建微博分享接口实例 */
        OAuthUtils.getInstance(this).createPlatform(this, OAuthUtils.Platform.WEIBO, new OAuthUtils.OnCreatePlatformCallback() {
            @Override
            public void onSuccess(OAuthUtils.OAuthInfo result) {

                // The SDK is created with platformKeys[0] as its app key.
                mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(WBShareActivity.this,
                        result.platformKeys[0]);
                mAuthInfo = (AuthInfo) result.getPlatformObject();

                /* 注册第三方应用 */
                isRegisterApp = mWeiboShareAPI.registerApp();
                // When registration fails, the button is left as it is and no toast is shown.
                if (isRegisterApp) {

                    mWeiboShareBtn.setText(R.string.yh_str_share);
                    mWeiboShareBtn.setEnabled(true);

                    /* Activity 被重建时，处理微博返回的结果 */
                    if (savedInstanceState != null) {
                        mWeiboShareAPI.handleWeiboResponse(getIntent(), WBShareActivity.this);
                    }

                    ToastUtils.displayToast(WBShareActivity.this, getString(R.string.registered_to_app));
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void initData() {

        // Without share params, every preview view keeps its layout default.
        if (mShareParam != null) {

            String imageUrl = mShareParam.imageUrl;
            String title = mShareParam.title;
            String desc = mShareParam.summary;
            String shareUrl = mShareParam.targetUrl;

            // An empty image URL shows the bundled Weibo logo instead of loading from the network.
            if (!CommonUtils.isEmpty(imageUrl)) {
                imageLoader.displayImage(imageUrl, mWeiboImage, options);
            } else {
                mWeiboImage.setImageDrawable(CommonUtils.obtainDrawable(WBShareActivity.this, R.drawable.logo_sinaweibo));
            }

            if (!CommonUtils.isEmpty(mWeiboShareTitle)) {
                mWeiboShareTitle.setText(title);
            }

            // An empty description or URL leaves that view's layout text in place.
            if (!CommonUtils.isEmpty(desc)) {
                mWeiboShareDesc.setText(desc);
            }

            if (!CommonUtils.isEmpty(shareUrl)) {
                mWeiboShareUrl.setText(shareUrl);
            }
        }

    }

    private void sendMultiMessage() {

        // doInBackground runs on a worker thread to fetch the image. onPostExecute runs on the UI
        // thread to build and send the request, so the SDK call happens on the main thread.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // params[0] is the imageUrl passed to execute(), and the decode is sampled for a
                // 100 by 100 target.
                String imageUrl = params[0];
                Bitmap bitmap = null;

                try {
                    // If an IOException occurs, bitmap stays null and the thumbnail is skipped.
                    bitmap = BitmapDecoder.decodeSampledBitmapFromUrlStream(imageUrl, 100, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                // 初始化WebpageObject
                WebpageObject webpageObject = new WebpageObject();
                webpageObject.identify = Utility.generateGUID();
                webpageObject.title = mShareParam.title;
                webpageObject.actionUrl = mShareParam.targetUrl;
                webpageObject.description = mShareParam.summary;

                // 设置缩略图。 注意：最终压缩过的缩略图大小不得超过32kb。
                if (bitmap != null) {
                // Cropped to exactly 100 by 100 before PNG compression, with 50 quality and 32768
                // passed as the byte cap.
                Bitmap compressedBitmap = ScalingUtils.createScaledBitmap(bitmap, 100, 100, ScalingUtils.ScalingLogic.CROP);
                webpageObject.thumbData = ImageProcessor.getInstance().compressBitmapToBytes(compressedBitmap, Bitmap.CompressFormat.PNG, 50, 32768);
                }
                weiboMessage.mediaObject = webpageObject;

                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current time in milliseconds becomes the transaction id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                // Unlike sendSingleMessage, this path does not call finish() after sending.
                mWeiboShareAPI.sendRequest(WBShareActivity.this, request);
            }
        }.execute(mShareParam.imageUrl);
    }

    /**
     * Uses the same thumbnail steps as sendMultiMessage, but wraps the page in a single
     * WeiboMessage, which onClick picks for apps below the multi-message API level. It finishes
     * the activity once the request is sent.
     */
    private void sendSingleMessage() {

        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                String imageUrl = params[0];
                Bitmap bitmap = null;

                try {
                    bitmap = BitmapDecoder.decodeSampledBitmapFromUrlStream(imageUrl, 100, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {

                WeiboMessage weiboMessage = new WeiboMessage();

                // 初始化WebpageObject
                WebpageObject webpageObject = new WebpageObject();
                webpageObject.identify = Utility.generateGUID();
                webpageObject.title = mShareParam.getTitle();
                webpageObject.actionUrl = mShareParam.getTargetUrl();
                webpageObject.description = mShareParam.getSummary();

                // 设置缩略图。 注意：最终压缩过的缩略图大小不得超过32kb。
                if (bitmap != null) {
                Bitmap compressedBitmap = ScalingUtils.createScaledBitmap(bitmap, 100, 100, ScalingUtils.ScalingLogic.CROP);
                webpageObject.thumbData = ImageProcessor.getInstance().compressBitmapToBytes(compressedBitmap, Bitmap.CompressFormat.PNG, 50, 32768);
                }
                weiboMessage.mediaObject = webpageObject;

                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                mWeiboShareAPI.sendRequest(WBShareActivity.this, request);

                finish();
            }
        }.execute(mShareParam.imageUrl);

    }

    /**
     * Builds the webpage message without a thumbnail and sends it together with mAuthInfo and the
     * stored access token.
     */
    public void sendAllInOne() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();

        // 初始化WebpageObject
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = mShareParam.getTitle();
        webpageObject.actionUrl = mShareParam.getTargetUrl();
        webpageObject.description = mShareParam.getSummary();
        weiboMessage.mediaObject = webpageObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        // An empty token is sent when none has been stored.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, mAuthInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // The new token parsed from the bundle replaces the stored one before it is shown
                // in a toast.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                ToastUtils.displayToast(WBShareActivity.this, "onAuthorizeComplete token = " + newToken.getToken());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Posts through the Weibo open API rather than the client app. After SSO login it builds a
     * StatusesAPI with the returned token, then uploads the share image URL with the stored
     * latitude and longitude, toasting success or failure.
     */
    public void shareToOpenApi(final Context context) {

        OAuthUtils.getInstance(this).weiboSSOAuth(context, new OAuthUtils.OnWeiboLoginCallback() {
            @Override
            public void onSuccess(Oauth2AccessToken ouath, User user, long expiresTime) {

                mStatusesAPI = new StatusesAPI(context,
                        OAuthUtils.getInstance(WBShareActivity.this).getWBAppKey(), ouath);

                String lat = SharedPreferences.getInstance().obtainLatitude();
                String lon = SharedPreferences.getInstance().obtainLongitude();

                // The first and third arguments are passed as empty strings.
                mStatusesAPI.uploadUrlText("", mShareParam.imageUrl, ""
                        , lat, lon, new RequestListener() {
                    @Override
                    public void onComplete(String s) {
                        ToastUtils.displayMidToast(context, getString(R.string.yh_share_success));
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        ToastUtils.displayMidToast(context, getString(R.string.yh_share_fail));
                    }
                });


            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse(BaseResponse)}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void setupToolbar() {

        setCenterTitle("微博分享");

        setHomeAsUpEnabled(true);
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View v) {
                WBShareActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Nothing is sent when the installed Weibo app does not support the share API.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            // Levels of 10351 and above take the multi-message path; for example, 10350 falls to
            // sendSingleMessage.
            if (supportApi >= 10351) {
                sendMultiMessage();
            } else {
                sendSingleMessage();
            }
        }
    }

    /**
     * 微博分享结果回调
     *
     * @param baseResponse 微博返回的响应
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // 0, 1 and 2 are the SDK's success, cancel and failure codes; any other code shows no
        // toast.
        switch (baseResponse.errCode) {
            case 0:
                ToastUtils.displayMidToast(this, R.string.weibosdk_toast_share_success);
                break;
            case 1:
                ToastUtils.displayMidToast(this, R.string.weibosdk_toast_share_canceled);
                break;
            case 2:
                ToastUtils.displayMidToast(this, getString(R.string.weibosdk_toast_share_failed) + "Error Message: " + baseResponse.errMsg);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply that arrives here is passed on only once the API exists and data is present.
        if (mWeiboShareAPI != null && data != null) {
            mWeiboShareAPI.handleWeiboResponse(data, this);
        }
    }
}
