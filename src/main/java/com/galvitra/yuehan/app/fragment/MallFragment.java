/*
 * Shows the mall web pages inside a WebView, under the host activity's toolbar. onCreateView sets
 * up the WebView and calls loadMall, which stores the token it sent in loadedToken. Each time the
 * fragment is shown again, onHiddenChanged compares that token with the stored one and reloads
 * only when they differ. The host must be a HomeActivity, because initToolbar casts getActivity()
 * to it to show and title the shared toolbar.
 */
package com.galvitra.yuehan.app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.utils.SharedPreferences;

/**
 * 商城Fragment: the mall's H5 pages in a WebView, signed in with the user's token the way the
 * order and cart links of the personal center are.
 */
public class MallFragment extends Fragment {

    private static final String ARG_TITLE = "title";

    private static final String MALL_URL = "http://m.sample-host.example/Member/Login?BackUrl=/&token=";

    private String title;
    private Toolbar toolbar;
    private WebView webView;
    private ProgressBar progressBar;
    // 当前页面所用的token，换号登录后重新加载
    private String loadedToken;

    public MallFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the toolbar title into the arguments bundle, and onCreate reads it back from there; the
     * framework keeps fragment arguments when it recreates the fragment.
     */
    public static MallFragment newInstance(String title) {
        MallFragment fragment = new MallFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mall, container, false);
        // The toolbar belongs to the activity, not to this fragment, so its title and spinner are
        // set here and set again in onHiddenChanged whenever the fragment comes back into view.
        initToolbar();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_mall);
        webView = (WebView) rootView.findViewById(R.id.webview_mall);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same WebView and returning true keeps followed links
                // inside the fragment instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while a page loads and hides at completion: progress 40 shows it
                // at 40%, and progress 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        loadMall();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
            // The page reloads only when the stored token no longer matches the one it was loaded
            // with, as after a change of account. With the same login, the current page and its
            // scroll position stay as they were.
            if (!SharedPreferences.getInstance().obtainUserToken().equals(loadedToken)) {
                loadMall();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Stops and destroys the WebView together with its view, and nulls the field so this
            // block is skipped if it runs a second time.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private void loadMall() {
        // The token is recorded before the request so that onHiddenChanged compares against
        // exactly what this page was loaded with.
        loadedToken = SharedPreferences.getInstance().obtainUserToken();
        // Uri.encode percent-encodes the token so that characters such as & or + cannot break the
        // query string; the token a+b is sent as a%2Bb, appended after MALL_URL.
        webView.loadUrl(MALL_URL + Uri.encode(loadedToken));
    }

    private void initToolbar() {
        // Throws ClassCastException if the host activity is not a HomeActivity.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.showToolbar();
        toolbar = activity.getToolbar();
        activity.setHomeAsUpEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        toolbar.findViewById(R.id.spinner_toolbar).setVisibility(View.GONE);
    }

    /**
     * Implemented by the activity that hosts this fragment.
     */
    public interface OnMallFragmentInteractionListener {
        void onMallFragmentInteraction(Uri uri);
    }
}
