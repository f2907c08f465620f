/*
 * Shows an agreement page: a titled action bar with an up button, above a WebView that renders the
 * HTML text read from the app asset html/protocol_01.html. JavaScript is enabled and network
 * images are not blocked. The asset is read into a string first and then handed to the WebView as
 * inline data rather than as a URL.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.device.Storage;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.io.IOException;
import java.io.InputStream;

public class ProtocolActivity extends BaseActivity{

    private ActionBar mActionBar;

    private WebView mProtocolView;
    private WebSettings mWebSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_protocol_activity_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        mActionBar      = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayHomeAsTitle(R.string.yh_protocol_title, Dimens.getInstance().toPixel(20));

        mProtocolView   = (WebView)findViewById(R.id.protocol_view);

        mWebSetting     = mProtocolView.getSettings();
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setBlockNetworkImage(false);
        // Starts empty so that an IOException while reading still reaches loadDataWithBaseURL,
        // which then shows an empty page.
        String data = "";
        try{
            InputStream is = Storage.getInstance().readToAsset(this, "html/protocol_01.html", 0);
            data = Storage.getInstance().readToFile(is);
        }catch (IOException e){
            e.printStackTrace();
        }

        mProtocolView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
    }
}
