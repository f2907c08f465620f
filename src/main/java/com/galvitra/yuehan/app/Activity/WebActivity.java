/*
 * Shows a web page in an embedded WebView with JavaScript and DOM storage on, keeps link clicks
 * inside it, and maps the back key to page history. The URL and an optional title come from Intent
 * extras, and a boolean "userId" extra makes the logged-in user's id get appended to the URL.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.utils.SharedPreferences;

public class WebActivity extends BaseActivity {

    private String uri;
    private String title;
    private WebView webView;
    private boolean isParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        uri = getIntent().getStringExtra("uri");
        title = getIntent().getStringExtra("title");
        // The "userId" extra is read as a boolean flag; the id itself is read from
        // SharedPreferences in initView.
        isParams = getIntent().getBooleanExtra("userId", false);

        setupToolbar();
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history first, and leaves the activity only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        // The title is set only when one was given; otherwise the toolbar keeps its current title.
        if(!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        }

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // webview设置不调用系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不需要其他对点击链接事件的处理返回true,否则返回false
                view.loadUrl(url);
                return true;
            }
        });

        if(isParams) {
            // 加载需要显示的网页
            int userId = SharedPreferences.getInstance().obtainLoginUser().getUserId();
            // The id is appended as plain text, so a uri ending in "id=" with user 42 loads a URL
            // ending in "id=42". The uri must already end where the id belongs.
            webView.loadUrl(uri + userId);

        } else {
            webView.loadUrl(uri);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {

        setHomeAsUpEnabled(true);
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View v) {
                finish();
            }
        });
    }

    private class JsOperation {

        Context context;

        public JsOperation(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(WebActivity.this, LoginRegisterActivity.class);
            startActivity(intent);
        }
    }

}
