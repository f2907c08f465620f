/*
 * Shows web content in a WebView set up from the WebData a subclass returns from getWebData, under
 * an action bar with the title and a share menu. onCreate runs in a fixed order: layout and action
 * bar, then WebData, then WebView settings and clients, then the subclass hook onCreateActivity,
 * and only then loadAccessSource, so a subclass can adjust the WebView before anything loads.
 * After each page finishes, QMWebViewClient runs script that sends the page HTML back through
 * JavascriptSourceCodeInterface, which stores it and passes it to onWebViewPageFinished on the UI
 * thread. Pause, resume and destroy are forwarded to the WebView, and the back key walks web
 * history first.
 */
package com.alvotro.quickmode.app.activity.impl;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.entity.WebData;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

/**
 * 使用WebView显示网页
 */
public abstract class WebViewActivity extends SwitchFragmentActivity implements View.OnKeyListener {

    /**
     * WebViewData
     */
    public static final String EXTRA_WEB_DATA = "web_data";

    /**
     * QMActionBar
     */
    private ActionBar mActionBar;

    /**
     * NavigationLayout
     */
    private NavigationLayout mNavigationLayout;

    /**
     * 分享菜单
     */
    private TopMenu mShareMenu;

    /**
     * 标题
     */
    private String mTitle;

    /**
     * WebView进度条
     */
    private ProgressBar mWebProgress;

    /**
     * WebView控件
     */
    private WebView mWebView;

    /**
     * WebView数据
     */
    private WebData mWebData;

    /**
     * WebView设置
     */
    private WebSettings mWebViewSettings;

    /**
     * JavascriptSourceCodeInterface
     */
    private JavascriptSourceCodeInterface mJavascriptSourceCodeInterface;

    @Override
    protected int getBehindContentView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_webview);

        //-------------开启ActionBar-----------------------;
        mNavigationLayout = getNavigationLayout();
        mNavigationLayout.setDisplayActionBarEnabled(true);
        mActionBar = mNavigationLayout.getActionBar();
        mActionBar.setActionBarGravity(Gravity.CENTER, ActionBar.Module.CENTER);

        //分享按钮
        mShareMenu = new TopMenu(this);
        mShareMenu.menuIcon(CommonUtils.obtainDrawable(this, R.drawable.selector_share_icon), Menu.DrawablePosition.DRAWABLE_RIGHT);
        mActionBar.addMenu(mShareMenu, ActionBar.Module.RIGHT);

        //webData
        mWebData = getWebData();
        // getWebData must return a non-null WebData here, since its title is read at once and the
        // same object drives the settings, loading and both clients for the life of the activity.
        mTitle = mWebData.title;
        // The title text size is given as 20 and converted to pixels by Dimens before it reaches
        // the action bar.
        mActionBar.setDisplayHomeAsTitle(mTitle, Dimens.getInstance().toPixel(20f));

        //-------------初始化WebView控件-----------------------;
        mWebProgress = (ProgressBar) findViewById(R.id.web_progress);
        mWebView = (WebView) findViewById(R.id.webView);
        mJavascriptSourceCodeInterface = new JavascriptSourceCodeInterface();
        // The bridge object is registered as local_obj only on API 17 and later, and that name
        // must match window.local_obj in the script built by onPageFinished; older versions use
        // the prompt path in onJsPrompt instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(mJavascriptSourceCodeInterface, "local_obj");
        }

        //-------------开启WebView设置-----------------------;
        mWebViewSettings = mWebView.getSettings();

        //设置支持JavaScript
        mWebViewSettings.setJavaScriptEnabled(true);
        /**
         * 在运行时提供本机文件系统上的web存储及数据库
         */
        mWebViewSettings.setDomStorageEnabled(true);

        //设置支持地理定位 true
        mWebViewSettings.setGeolocationEnabled(true);

        //允许加载网络图片
        mWebViewSettings.setBlockNetworkImage(false);
        //将图片调整到适合WebView的大小
        mWebViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //是否支持缩放
        mWebViewSettings.setBuiltInZoomControls(mWebData.isBuiltInZoom);

        //设置WebViewClient
        mWebView.setWebViewClient(new QMWebViewClient());
        //设置WebChromeClient
        mWebView.setWebChromeClient(new QMWebChromeClient());
        //设置按钮点击监听
        mWebView.setOnKeyListener(this);

        //开启Activity
        onCreateActivity(mWebView, mWebData);

        //加载访问资源
        loadAccessSource();
    }

    /**
     * 根据页面的URL加载所期望显示的网页
     */
    protected void loadAccessSource() {
        //非网页地址
        if (!CommonUtils.isHttpUrl(mWebData.data)) {
            // Anything CommonUtils.isHttpUrl does not accept as an HTTP address is treated as
            // inline content and loaded with the base URL, MIME type, encoding and history URL
            // carried by WebData.
            mWebView.loadDataWithBaseURL(mWebData.baseUrl, mWebData.data, mWebData.mimeType, mWebData.encoding, mWebData.historyUrl);
            //含有访问头的URL地址
        } else if (mWebData.additionalHttpHeaders != null) {
            // Extra request headers are sent only when WebData supplies a header map; otherwise
            // the plain loadUrl below is used.
            mWebView.loadUrl(mWebData.data, mWebData.additionalHttpHeaders);
        } else {
            mWebView.loadUrl(mWebData.data);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a key-down of BACK is consumed, and only when the WebView has history to return to;
        // in every other case false is returned so the activity handles the key itself.
        boolean back = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                //返回
                case KeyEvent.KEYCODE_BACK:
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        back = true;
                    }
                    break;
            }
        }
        return back;
    }

    @Override
    public void onPause() {
        //WebView的pause
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        //WebView的resume
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //完全退出应用时，需要调用clearHistory()
        mWebView.clearHistory();
        // History is cleared before destroy because the WebView must not be used after destroy;
        // super.onDestroy runs last.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 获取WebView
     *
     * @return WebView
     */
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 开启Activity监听回调
     * @param webView webView
     * @param webData webData
     */
    protected abstract void onCreateActivity(WebView webView, WebData webData);

    /**
     * 页面加载完成回调
     *
     * @param webView web
     * @param sourceCode 源码
     */
    protected abstract void onWebViewPageFinished(WebView webView, String sourceCode);

    /**
     * 获取WebView数据
     * @return WebData
     */
    protected abstract WebData getWebData();

    /**
     * 获取分享菜单
     *
     * @return 分享菜单
     */
    public TopMenu getShareMenu() {
        return mShareMenu;
    }

    /**
     * 标题
     *
     * @return 标题
     */
    public String getWebViewTitle() {
        return mTitle;
    }

    /**
     * QMWebChromeClient
     */
    private class QMWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is shown only when WebData asks for it; at 100 the bar is hidden, and
            // shouldOverrideUrlLoading shows it again for the next link.
            if (mWebData.isUseProgress()) {
                mWebProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    mWebProgress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Used only below API 17, where no bridge is registered: the prompt from
            // onPageFinished carries local_obj as its message and the page HTML as its default
            // value. Confirming and returning true marks the prompt handled so no dialog appears;
            // any other prompt gets default handling.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && "local_obj".equals(message)) {
                mJavascriptSourceCodeInterface.setSource(defaultValue);
                result.confirm();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * QMWebViewClient
     */
    private class QMWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link clicked in the page is loaded in this same WebView after the progress bar
            // is shown or hidden per WebData; returning true tells the WebView the URL has been
            // handled here.
            if (mWebData.isUseProgress()) {
                mWebProgress.setVisibility(View.VISIBLE);
            } else {
                mWebProgress.setVisibility(View.GONE);
            }
            view.loadUrl(url);
            // Activity解析此Url
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //页面开始加载
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完成
            final String head = "<head>";
            // Builds a JavaScript expression that wraps the innerHTML of the html element in a
            // leading <head> and trailing </head>; for innerHTML <head></head><body>x</body> it
            // yields <head><head></head><body>x</body></head>.
            final String source = "'" + head + "'+document.getElementsByTagName('html')[0].innerHTML+'</head>'";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.loadUrl("javascript:window.local_obj.setSource(" + source + ");");
            } else {
                view.loadUrl("javascript:prompt('local_obj'," + source + ");");
            }
            // The script above runs asynchronously: setSource hands the page's source on once it
            // has come back.
            super.onPageFinished(view, url);
        }
    }

    /**
     *　JavascriptSourceCodeInterface
     */
    final class JavascriptSourceCodeInterface {

        /**
         * 源code
         */
        private String mSourceCode;

        /**
         * 获取源码
         *
         * @return 源码
         */
        public String getSource() {
            // Holds the most recent source received, or null until the first page has finished and
            // reported back.
            return mSourceCode;
        }

        /**
         * 设置源码
         *
         * @param sourceCode 源码
         */
        @JavascriptInterface
        public void setSource(String sourceCode) {
            // On API 17 and later this runs on the WebView's JavaScript bridge thread, not the UI
            // thread. The @JavascriptInterface annotation is required for the page to see it. On
            // older versions it is called from onJsPrompt. The source is handed on on the UI thread.
            this.mSourceCode = sourceCode;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The subclass receives the activity's WebView together with the same string
                    // just stored in mSourceCode.
                    onWebViewPageFinished(mWebView, sourceCode);
                }
            });
        }
    }
}
