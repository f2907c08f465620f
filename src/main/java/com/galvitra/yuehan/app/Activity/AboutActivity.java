/*
 * Shows an about screen: a bundled HTML asset rendered in a WebView, plus two tappable text views.
 * Tapping one opens the protocol screen, and tapping the other opens a generic web view screen set
 * up through a WebData extra. Links clicked inside the about page load in the same WebView, and
 * the back key steps back through that page history before it leaves the screen.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.device.Storage;
import com.alvotro.quickmode.entity.WebData;
import com.alvotro.quickmode.utils.common.Streams;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * 关于页面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActivity, because initActivity looks up the WebView
        // and both text views by id.
        setContentView(R.layout.yh_about_activity_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayHomeAsTitle(R.string.yh_about_title, Dimens.getInstance().toPixel(20));

        mWebView = (WebView) findViewById(R.id.about_text);
        TextView mAboutProtocol = (TextView) findViewById(R.id.about_protocol);
        TextView mAboutIndex = (TextView) findViewById(R.id.about_index_page);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBlockNetworkImage(false);
        // JavaScript is on and network images are not blocked, so the bundled page can run scripts
        // and load remote images. The app cache stays off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setAppCacheEnabled(false);

        mAboutProtocol.setOnClickListener(this);
        mAboutIndex.setOnClickListener(this);

        // Calling loadUrl and then returning true keeps every clicked link inside this WebView
        // instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isOkay =  false;
                // Only the key-down event is acted on, so one press goes back one page. When the
                // WebView has no history, false is returned and the back key passes on to the
                // activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        isOkay = true;
                    }
                }
                return isOkay;
            }
        });
        try {
            // The asset is read whole into one string and loaded with no base URL. On an
            // IOException the stack trace is printed and the WebView stays empty.
            InputStream is= Storage.getInstance().readToAsset(this,"html/About.html",0);
            String html = Streams.read(Streams.obtainBufferedReader(is));
            mWebView.loadDataWithBaseURL(null, html, "text/html","utf-8",null);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_protocol:
                ActivityScenes scenes = QModelHelper.getActivityScenes(this,ProtocolActivity.class);
                scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT,
                        false);
                break;
            case R.id.about_index_page:
                ActivityScenes scenes2 = QModelHelper.getActivityScenes(this,YHWebViewActivity.class);
                // The site address, title, encoding, mime type and the progress and zoom flags
                // travel together in one WebData object. It is put under the key web_data before
                // sceneTo starts the screen.
                WebData webData = new WebData();
                webData.setTitle("官方网站");
                webData.setData("http://www.sportsapp.example");
                webData.setEncoding("utf-8");
                webData.setMimeType("text/html");
                webData.setUseProgress(true);
                webData.setBuiltInZoom(true);

                scenes2.putExtra("web_data",webData);
                scenes2.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
        }
    }
}
