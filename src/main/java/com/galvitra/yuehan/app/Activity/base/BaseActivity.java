/*
 * Gives activities that extend it a shared base. Once a subclass calls setContentView, the
 * layout's toolbar, if any, becomes the action bar, and the title, navigation and visibility
 * helpers act on it. It also keeps a page counter for list screens, a Handler that forwards
 * messages to a settable callback, a login check and one progress dialog. Its lifecycle hooks
 * resume and pause push, analytics and bug-report services. Activity results are routed by hand to
 * the fragment encoded in the request code and to all of that fragment's nested fragments.
 */
package com.galvitra.yuehan.app.Activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bugtags.library.Bugtags;
import com.galvitra.quickmodel.utils.InputMethodUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.app.fragment.LoginDialog;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler {

    /**
     * Receives each message sent to the handler returned by getMainHandler, as long as that
     * handler has not been replaced through setMainHandler.
     */
    public interface HandleCallback {
        void handleMessage(Message msg);
    }

    public static final String EXTRA_CITY = "extra_city";
    private HandleCallback handleCallback;
    /**
     * mRefreshPage is the page last asked for, mBeforePage the page to fall back to, and
     * mCurrentPage the page reported by getCurrentPage; all three start at 1, and the notify
     * methods below keep them in step.
     */
    private int mRefreshPage = 1;
    /**
     * 改变页面之前的标注
     */
    private int mBeforePage = mRefreshPage;
    /** 记录当前页数 */
    private int mCurrentPage = mRefreshPage;
    private TextView spinner;
    private Toolbar toolbar;
    private TextView tvTitle;
    private NavigationClickedListener navigationClickedListener;

    public abstract void initData();

    public abstract void initView();

    public abstract void setupToolbar();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // Ask all nested fragments to receive that activity result.
        // This will use their child fragment manager so it works
        // as expected with nested fragments.
        int index = requestCode >> 16;
        // The upper 16 bits hold the fragment's position plus one and the lower 16 bits hold its
        // own request code: for 0x00020005, index is 2, then 1, and the fragment at position 1
        // receives code 5. A code whose upper bits are zero is not dispatched anywhere by this
        // method.
        if (index != 0) {
            index--;
            // A null fragment list, or an index outside it, is logged and the result is dropped
            // rather than throwing.
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                Log.w("info", "Activity result fragment index out of range: 0x"
                        + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {
                Log.w("info", "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
    }

    // Recursively dispatch onActivityResult to nested fragments.
    private void handleResult(Fragment frag, int requestCode, int resultCode,
                              Intent data) {
        // Only the lower 16 bits reach each fragment; the full code is passed down the recursion
        // so that each nested level masks it again.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null)
                    handleResult(f, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity creation installs the application's handler as the process-wide default
        // for uncaught exceptions, replacing whatever was set before.
        Thread.setDefaultUncaughtExceptionHandler(YHanApplication.sUncaughtExceptionHandler);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar can only be found after the layout is inflated, so it is looked up here.
        // Only this overload is overridden, so content set through the other setContentView forms
        // gets no toolbar wiring.
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodUtils.closeInput(this);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar leave toolbar null, and the toolbar-guarded helpers below
        // then do nothing. When a toolbar exists, R.id.spinner_toolbar must also be present; it
        // starts hidden until a subclass shows it through getSpinner.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            spinner = (TextView) findViewById(R.id.spinner_toolbar);
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty stored token counts as logged out. In that case this shows a confirm dialog
     * whose positive button opens LoginDialog, then returns false at once without waiting for the
     * user, so callers can stop their action on false.
     */
    public boolean isLoginVerify() {
        String token = SharedPreferences.getInstance().obtainUserToken();
        boolean isLogin = true;
        if (TextUtils.isEmpty(token)) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT).content("\u60a8\u6ca1\u6709\u767b\u5f55\uff0c\u70b9\u51fb\u786e\u5b9a\u767b\u5f55\uff01")
                    .positiveText("\u786e\u5b9a")
                    .negativeText("\u53d6\u6d88")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            LoginDialog.show(BaseActivity.this);
                        }
                    }).build();
            dialog.show();
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Holds only the most recent progress dialog. Each showProgressDialog call overwrites it, so
     * dismissProgressDialog closes the last one shown and has to follow a show.
     */
    private MaterialDialog dialog;

    public void dismissProgressDialog() {
        dialog.dismiss();
    }

    public void showProgressDialog(String text) {
        // progress(true, 0) makes the dialog an indeterminate progress indicator beside the given
        // text.
        dialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .content(text).progress(true, 0).show();
    }

    public TextView getSpinner() {
        return spinner;
    }

    public void hideTitile() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void showToolbar() {
        if (getSupportActionBar() != null)
            getSupportActionBar().show();
    }

    public void hideToolbar() {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    /**
     * Hides the action bar's own title and writes the text into the layout's R.id.toolbar_title
     * view instead; setTitle turns the built-in title back on.
     */
    public void setCenterTitle(String text) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(text);
        }
    }

    /**
     * The action-bar check guards the toolbar only indirectly: setSupportActionBar runs only when
     * initToolbar found a toolbar.
     */
    public void setTitle(String text) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setTitle(text);
        }
    }

    public void setHomeAsUpEnabled(boolean visible) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

    /**
     * 默认返回键为原样式
     *
     * @param listener
     */
    public void setShowHomeAsUp(NavigationClickedListener listener) {
        // The click handlers installed here and in the two methods below read the
        // navigationClickedListener field at click time. A later setNavigationClickedListener call
        // therefore redirects clicks without reinstalling them.
        navigationClickedListener = listener;
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.arrow_left);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationClickedListener.onNavigationClicked(v);
                }
            });
        }
    }

    /**
     * 可以自定义返回键样式
     *
     * @param drawablejId
     * @param clickedLisenter
     */
    public void setShowHomeAsUp(int drawablejId,
                                NavigationClickedListener clickedLisenter) {
        // Works like the one-argument form but uses the caller's icon; the listener is stored even
        // when there is no toolbar.
        setNavigationClickedListener(clickedLisenter);
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawablejId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationClickedListener.onNavigationClicked(v);
                }
            });
        }
    }

    public interface NavigationClickedListener {
        void onNavigationClicked(View v);
    }

    /**
     * Sets the toolbar title and the navigation click handler but leaves the navigation icon
     * unchanged.
     */
    public void setLeftTitle(String title, NavigationClickedListener clickedLisenter) {
        setNavigationClickedListener(clickedLisenter);
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationClickedListener.onNavigationClicked(v);
                }
            });
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Changes only the reported page; mRefreshPage and mBeforePage are left alone.
     */
    public void setCurrentPager(int pager) {
        mCurrentPage = pager;
    }

    /**
     * 设置新的页面信息
     */
    public void notifyLoadPage() {
        // Remembers the page before advancing. From page 2, mBeforePage becomes 2 while
        // mRefreshPage and the current page become 3, so a failed load can return to 2.
        mBeforePage = mRefreshPage;
        mRefreshPage += 1;
        setCurrentPager(mRefreshPage);
    }

    /**
     * 设置下拉刷新页面信息
     */
    public void notifyRefreshPage() {
        // Resets the requested and current page to 1 but leaves mBeforePage at the value the last
        // load-more set.
        mRefreshPage = 1;
        setCurrentPager(mRefreshPage);
    }

    /**
     * 设置页面信息恢复到之前保存的页面信息
     */
    public void notifyReductionPage() {
        // Rolls both counters back to mBeforePage. With before 2 and current 3, both become 2, so
        // the next notifyLoadPage asks for page 3 again.
        mRefreshPage = mBeforePage;
        mCurrentPage = mBeforePage;
        LogUtils.d("notifyReductionPage[" + mCurrentPage + "]");
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public HandleCallback getHandleCallback() {
        return handleCallback;
    }

    public void setHandleCallback(HandleCallback handleCallback) {
        this.handleCallback = handleCallback;
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the activity. Messages that arrive while no callback is set are ignored.
     */
    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (handleCallback != null)
                handleCallback.handleMessage(msg);
        }
    };

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * A replacement handler does not forward to handleCallback unless it does so itself.
     */
    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public NavigationClickedListener getNavigationClickedListener() {
        return navigationClickedListener;
    }

    public void setNavigationClickedListener(
            NavigationClickedListener navigationClickedListener) {
        this.navigationClickedListener = navigationClickedListener;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    /**
     * Only logs the throwable; onCreate installs the application's handler as the default, not
     * this one.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.i("AAA", "uncaughtException   " + ex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 调用JPush api 获取状态及打开推送服务
        JPushInterface.resumePush(this);
        // 自动记录应用的启动、结束时间
        JPushInterface.onResume(this);
        //开始记录应用启动时间
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each service resumed in onResume is paused here, so session timing follows the
        // activity's visibility.
        JPushInterface.onPause(this);
        //结束记录应用启动时间
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to Bugtags before normal dispatch, and the dispatch result is
        // returned unchanged.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

}
