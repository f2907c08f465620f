/*
 * Shows web content inside a fragment, configured by a WebData object read from this fragment's
 * bundle, which is looked up by the class name. onCreateFragmentView hides the navigation action
 * bar and sets up the WebView. It installs a chrome client that drives the progress bar, a view
 * client that keeps link navigation inside this WebView, and a key listener for back navigation.
 * It then loads the content through checkData. onPause and onResume are forwarded to the WebView.
 */
package com.alvotro.quickmode.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.entity.WebData;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;

public class QMWebViewFragment extends BasicFragment {

    public static final String EXTRA_WEB_DATA_KEY = "web_data";
    private WebData webData;
    private WebView webView;
    private NavigationLayout mNavigationLayout;

    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.model_webview;
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        // 预加载配置数据
        webData = (WebData) getFragmentBundles().get(this.getClass().getName())
                .getSerializable(EXTRA_WEB_DATA_KEY);
        mNavigationLayout = getNavigationLayout();
        mNavigationLayout.setDisplayActionBarEnabled(false);
        final ProgressBar webProgress = (ProgressBar) resourceView.findViewById(R.id.web_progress);
        webView = (WebView) resourceView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Zoom controls follow the WebData flag isBuiltInZoom.
        webView.getSettings().setBuiltInZoomControls(webData.isBuiltInZoom);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates apply only when WebData enables them. The bar is hidden once
                // loading reaches 100.
                if (webData.isUseProgress()) {

                    webProgress.setProgress(newProgress);
                    if (newProgress == 100) {
                        webProgress.setVisibility(View.GONE);
                    }
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webData.isUseProgress()) {

                    // Each link navigation shows the progress bar again, since the chrome client
                    // hid it at 100.
                    webProgress.setVisibility(View.VISIBLE);
                }

                // The URL is loaded in this same WebView and true is returned, so the link is not
                // passed on to another app.
                view.loadUrl(url);

                return true;
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // The back key is consumed only on a key-down when the WebView has history.
                // Otherwise false is returned, and the key reaches the host.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                }
                return handled;
            }
        });

        checkData(webData.data);
    }

    /**
     * 检查数据，并做出相应的数据加载模式
     *
     * @param data
     */
    public void checkData(String data) {

        // A string that CommonUtils.isHttpUrl accepts is loaded as a URL. Anything else is
        // rendered as an HTML document in UTF-8 with no base URL.
        if (CommonUtils.isHttpUrl(data)) {

            webView.loadUrl(data);
        } else {

            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onPause() {
        // Forwarding pause and resume lets the WebView suspend and restart its page processing
        // along with the fragment.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }
}
