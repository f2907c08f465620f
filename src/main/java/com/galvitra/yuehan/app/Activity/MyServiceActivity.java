/*
 * Builds the customer-service screen, where contact rows and text links all send their clicks to
 * onClick. onClick opens the help and feedback pages in the in-app web screen and passes the phone
 * row's number to the dialer. The help link is hidden in initView but keeps its listener.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;

public class MyServiceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layouQQ;
    private LinearLayout layoutTel;
    private TextView tvFAQ;
    private TextView tvFeedback;
    private TextView tvTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        layouQQ = (LinearLayout) findViewById(R.id.layout_service_qq);
        layoutTel = (LinearLayout) findViewById(R.id.layout_service_tel);
        tvFAQ = (TextView) findViewById(R.id.tv_service_faq);
        // Hidden from the start, but its listener is still set below, so making it visible is
        // enough to let it open the help page.
        tvFAQ.setVisibility(View.GONE);
        tvFeedback = (TextView) findViewById(R.id.tv_service_feedback);
        tvTel = (TextView) findViewById(R.id.tv_service_tel);
        layouQQ.setOnClickListener(this);
        layoutTel.setOnClickListener(this);
        tvFAQ.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        setCenterTitle("客服咨询");
        setHomeAsUpEnabled(true);
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh intent is made for each click and filled in by the matching case; a view with no
        // case starts nothing.
        Intent intent= new Intent();
        switch (v.getId()) {
            case R.id.tv_service_faq:
                intent.setClass(this,WebActivity.class);
                intent.putExtra("uri","http://h5.app-host.example/users/UsersHelper");
                intent.putExtra("title","帮助中心");
                // WebActivity gets the page address, a title and this boolean flag: help passes
                // false and feedback passes true.
                intent.putExtra("userId",false);
                startActivity(intent);
                break;
            case R.id.tv_service_feedback:
                intent.setClass(this,WebActivity.class);
                intent.putExtra("uri","http://h5.app-host.example/users/FeedBack/");
                intent.putExtra("title","意见反馈");
                intent.putExtra("userId",true);
                startActivity(intent);
                break;
            case R.id.layout_service_tel:
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, rather
                // than placing the call.
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:010000000000"));
                startActivity(intent);
                break;
        }
    }
}
