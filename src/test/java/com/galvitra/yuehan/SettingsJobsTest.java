/*
 * Drives the app through Robolectric, from launch through settings, the personal-centre rows, push
 * broadcasts, the update download, the location report and photo picking, and checks what each
 * screen shows, which activities start and what Backend records. setUp runs Screens.freshApp
 * before every test, so the app's singletons, caches and Backend start empty, and most tests then
 * call signIn to register and log in PHONE. Navigation goes through open, which clicks a view and
 * follows the next started activity, and through web, which also checks the WebActivity's title
 * and loaded address and then finishes it. Toasts, dialogs and started intents are read from
 * Robolectric shadows, so several tests reset or drain them first to keep an earlier event from
 * satisfying a check.
 */
package com.galvitra.yuehan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvotro.quickmode.widget.view.dialog.FastDialogBuilder;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.LoginRegisterActivity;
import com.galvitra.yuehan.app.Activity.ModifyPasswordActivity;
import com.galvitra.yuehan.app.Activity.MyBlackListActivity;
import com.galvitra.yuehan.app.Activity.MyInvitationActivity;
import com.galvitra.yuehan.app.Activity.MySettingsActivity;
import com.galvitra.yuehan.app.Activity.PhotoBrowserActivity;
import com.galvitra.yuehan.app.Activity.WBShareActivity;
import com.galvitra.yuehan.app.Activity.WebActivity;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.service.LoactionService;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Settings, services, third-party sign-in and share, push, update, location and photos, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The one phone that signIn registers and logs in;
     * changePasswordThenLogOutAndLogInWithTheNewOne later expects this same number to be prefilled
     * in the login dialog.
     */
    private static final String PHONE = "13800002222";
    private static final String PASS = "secret1";

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
    }

    @Test
    public void privacySwitchesToggleAndBlacklistOpensEmpty() {
        Activity settings = settings(signIn(PHONE, PASS));
        Activity protect = open(settings, R.id.layout_personal_center_privacy);
        assertTrue(texts(protect).containsAll(List.of("隐私保护", "匿名浏览", "隐藏我的位置", "黑名单")));
        // the switch handlers are empty in the code: a switch only changes what it shows
        for (int id : new int[] {R.id.switch_protect_anonymous, R.id.switch_protect_location,
                R.id.switch_protect_allow_all, R.id.switch_protect_allow_follow, R.id.switch_protect_allow_null}) {
            // Each of the five switches is clicked exactly once and must show the opposite state
            // afterwards, whatever state it started in.
            SwitchCompat s = (SwitchCompat) protect.findViewById(id);
            boolean was = s.isChecked();
            s.performClick();
            assertEquals(!was, s.isChecked());
        }
        // the blacklist sends no request in the code: it opens as an empty list
        Activity black = open(protect, R.id.layout_protect_blacklist);
        assertTrue(black instanceof MyBlackListActivity);
        assertTrue(texts(black).contains("黑名单"));
        // The adapter count includes any header and footer views, so those are subtracted; with
        // one header and no rows, 1 - 1 = 0 passes.
        assertEquals(0, list(black.getWindow().getDecorView()).getAdapter().getCount() - headersAndFooters(black));
    }

    @Test
    public void clearImageCacheEmptiesTheDiskCache() throws Exception {
        HomeActivity home = signIn(PHONE, PASS);
        // The file is written straight into the directory that ImageLoader is using for this
        // test's application, which freshApp re-initialised, so the settings screen has something
        // to measure and delete.
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        File cached = new File(dir, "cached-picture");
        // 3 * 1024 = 3072 bytes, so the size the dialog reports must be at least 3 KB.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        Activity settings = settings(home);
        settings.findViewById(R.id.tv_settings_clear_cache).performClick();
        View ask = latestDialog();
        String question = Host.texts(ask).get(0);
        assertTrue(question, question.matches("是否清除\\d+KB的缓存？"));
        // Every non-digit character is stripped from the question, so a question reporting 3 KB
        // leaves "3", which parses to 3 and meets the bound.
        assertTrue(Integer.parseInt(question.replaceAll("\\D", "")) >= 3);
        byText(ask, "确定").performClick();
        Host.idle(100);
        // After the confirm button is clicked, the file written above must be gone, and the row
        // must show its plain label again rather than a size.
        assertFalse(cached.exists());
        assertEquals("清除缓存", shown(settings, R.id.tv_settings_clear_cache));
    }

    @Test
    public void changePasswordThenLogOutAndLogInWithTheNewOne() throws Exception {
        signIn(PHONE, PASS);
        // the next start with the saved token connects the chat
        HomeActivity home = (HomeActivity) Host.launch(2500);
        Host.runServices();
        Host.await(() -> RongIM.getInstance().getRongIMClient() != null);
        Activity settings = settings(home);
        // This user's account number is expected to be 1000, the same id that the web addresses in
        // centreServiceAndAboutRowsOpenTheirPages end in.
        assertEquals("1000", shown(settings, R.id.tv_settings__account_num));

        Activity modify = open(settings, R.id.tv_settings_reset_pass);
        assertTrue(modify instanceof ModifyPasswordActivity);
        View form = modify.getWindow().getDecorView();
        // A wrong old password is sent first, so the server's rejection toast appears and the
        // screen has to stay open for the retry with PASS below.
        type(form, R.id.et_modify_pass_old_pass, "not-mine");
        type(form, R.id.et_modify_pass_new_pass_one, "secret2");
        type(form, R.id.et_modify_pass_new_pass_two, "secret2");
        modify.findViewById(R.id.btn_modify_pass_submit).performClick();
        awaitToast("原密码错误");
        assertFalse(modify.isFinishing());
        type(form, R.id.et_modify_pass_old_pass, PASS);
        modify.findViewById(R.id.btn_modify_pass_submit).performClick();
        awaitToast("修改密码成功");
        assertTrue(modify.isFinishing());

        settings.findViewById(R.id.btn_settings_login_out).performClick();
        // the app asks before it tells the server (198)
        Host.await(() -> Host.texts(latestDialog()).contains("是否确定退出？"));
        View ask = latestDialog();
        byText(ask, "确定").performClick();
        // Logging out is complete once the saved token has been emptied; the chat client and both
        // screens are checked only after that point.
        Host.await(() -> "".equals(SharedPreferences.getInstance().obtainUserToken()));
        assertNull(RongIM.getInstance().getRongIMClient());
        assertTrue(settings.isFinishing() && home.isFinishing());

        Activity screen = Host.launch(2500);
        assertTrue(screen instanceof LoginRegisterActivity);
        screen.findViewById(R.id.tv_lixiaolong_login).performClick();
        Host.idle(100);
        View login = dialog(screen, "LoginDialog");
        // After logout the phone number is still filled in, so only the password is typed; the old
        // PASS must fail, which shows that the earlier change reached the server.
        assertEquals(PHONE, text(login, R.id.et_login_phone));
        type(login, R.id.et_login_pass, PASS);
        login.findViewById(R.id.btn_login_login).performClick();
        awaitToast("密码错误");
        type(login, R.id.et_login_pass, "secret2");
        assertTrue(loginAndFollow(screen, login) instanceof HomeActivity);
    }

    @Test
    public void centreServiceAndAboutRowsOpenTheirPages() {
        HomeActivity home = signIn(PHONE, PASS);
        centre(home);
        String token = SharedPreferences.getInstance().obtainUserToken();
        // Each web row must open a WebActivity with the expected title and address; the order and
        // cart addresses carry the token that login saved.
        web(home, R.id.tv_personal_center_bean, "我的汗豆", "http://h5.sample-host.example/users/UserSweatBeans/1000");
        web(home, R.id.layout_personal_center_orders, "我的订单",
                "http://m.sample-host.example/Member/Login?BackUrl=/Member/YHUserOrder&token=" + token);
        web(home, R.id.layout_personal_center_cart, "购物车",
                "http://m.sample-host.example/Member/Login?BackUrl=/Cart/YHCart&token=" + token);

        // The toolbar's navigation button on the home screen opens the invitation page;
        // navigationButton finds it as the toolbar's first ImageButton child.
        navigationButton(home).performClick();
        Activity invitation = Host.follow(home, 200);
        assertTrue(invitation instanceof MyInvitationActivity);
        assertTrue(texts(invitation).contains("0人"));
        web(invitation, R.id.tv_invitation_how, "如何邀请", "http://h5.sportapp.example/users/UserInvite");
        invitation.finish();

        Activity service = open(settings(home), R.id.layout_personal_center_service);
        web(service, R.id.tv_service_feedback, "意见反馈", "http://h5.app-host.example/users/FeedBack/1000");
        service.findViewById(R.id.layout_service_tel).performClick();
        // getNextStartedActivity also removes the intent, so the call intent is consumed here and
        // cannot affect a later follow.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:010000000000", call.getDataString());

        Activity about = open(home, R.id.layout_personal_center_about);
        web(about, R.id.tv_about_qa, "常见问题", "http://h5.sample.example/users/UsersHelper");
        web(about, R.id.tv_about_yhan, "关于我们", "http://h5.sample.example/home/index/2");
        web(about, R.id.tv_about_disclaimer, "免责声明", "http://h5.sample.example/home/index/1");
        // 版本更新 asks the stand-in, which now holds a newer release
        Backend.holdRelease(2, "yuehan-2", new byte[] {1});
        // The release is held before the click, so the version check that the click triggers finds
        // version 2 and raises FastDialogBuilder's alert.
        about.findViewById(R.id.layout_about_version).performClick();
        Host.await(() -> FastDialogBuilder.getAlertDialog() != null);
        assertTrue(Host.texts(FastDialogBuilder.getAlertDialog().getWindow().getDecorView()).contains("版本 2"));
    }

    @Test
    public void updateIsOfferedOnlyWhenTheStandInHoldsANewerVersionThenDownloadedAndOfferedForInstall() throws Exception {
        HomeActivity home = signIn(PHONE, PASS);
        centre(home);
        // Before any release is held, reaching the centre must not raise an update alert, which is
        // the "only when" half of this test.
        assertNull(FastDialogBuilder.getAlertDialog());

        byte[] apk = "a newer build".getBytes();
        Backend.holdRelease(2, "yuehan-2", apk);
        // Relaunching the app repeats its start-up update check, which now sees version 2 and
        // raises the prompt.
        Host.launch(2500);
        Host.await(() -> FastDialogBuilder.getAlertDialog() != null);
        AlertDialog prompt = FastDialogBuilder.getAlertDialog();
        assertTrue(Host.texts(prompt.getWindow().getDecorView()).containsAll(List.of("发现新版本", "版本 2")));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download work, which Host.runServices runs; the install
        // intent is then awaited, because its presence marks the download as finished.
        Host.runServices();
        Host.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name comes from the release name given to holdRelease, and its bytes must equal
        // apk exactly, so a partial or altered download fails the check.
        File file = new File(install.getData().getPath());
        assertEquals("yuehan-2.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationReportLeavesThePositionWithTheStandIn() throws Exception {
        signIn(PHONE, PASS);
        // LoactionService alone: the chat's YHanService reports the chosen city, not the located one
        Host.runServices(LoactionService.class);
        // Backend.position returns latitude, longitude and city id, and index 0 stays 0 until the
        // report arrives.
        Host.await(() -> Backend.position(PHONE)[0] != 0);
        // the Baidu location stand-in's default fix: Beijing (city 101 in the stand-in's seed)
        assertArrayEquals(new double[] {39.9042, 116.4074, 101}, Backend.position(PHONE), 1e-9);
        assertEquals("39.9042", SharedPreferences.getInstance().obtainLatitude());
        assertEquals("116.4074", SharedPreferences.getInstance().obtainLongitude());
    }

    @Test
    public void signInWithWeChatWeiboOrQqEndsInNotInstalled() {
        Activity screen = loginRegister();
        screen.findViewById(R.id.tv_lixiaolong_login).performClick();
        Host.idle(100);
        View login = dialog(screen, "LoginDialog");
        // The view ids are stored as strings so that they can sit in one String[][] beside their
        // expected toasts; they are parsed back before each click.
        String[][] icons = {{"" + R.id.layout_login_qq, "没有安装APP"}, {"" + R.id.layout_login_wechat, "没有安装APP"},
                {"" + R.id.layout_login_sina, "微博登录失败: Weibo client is not installed"}};
        for (String[] icon : icons) {
            // Resetting before each click means a toast left by the previous icon can never
            // satisfy this icon's check.
            ShadowToast.reset();
            login.findViewById(Integer.parseInt(icon[0])).performClick();
            Host.idle(100);
            assertEquals(icon[1], ShadowToast.getTextOfLatestToast());
        }
        // No activity may have started and no token may have been saved, so none of the three
        // icons signed anyone in.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals("", SharedPreferences.getInstance().obtainUserToken());
    }

    @Test
    public void shareAnInvitationEndsInNotInstalled() {
        HomeActivity home = signIn(PHONE, PASS);
        centre(home);
        navigationButton(home).performClick();
        Activity invitation = Host.follow(home, 200);
        String[] told = {"没有安装微信", "没有安装微信", "没有安装QQ"};
        // Four share targets are clicked; only the first three are expected to toast, and the
        // fourth leaves the share activity started, which is followed after the loop.
        for (int i = 0; i < 4; i++) {
            ShadowToast.reset();
            invitation.findViewById(R.id.btn_invitation_invite).performClick();
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            GridView platforms = (GridView) popup.getContentView().findViewById(R.id.share_view);
            // The item click passes the grid's i-th child view with both position and id set to i,
            // and every click must close the popup.
            platforms.performItemClick(platforms.getChildAt(i), i, i);
            Host.idle(100);
            assertFalse(popup.isShowing());
            if (i < told.length) {
                assertEquals(told[i], ShadowToast.getTextOfLatestToast());
            }
        }
        Activity weibo = Host.follow(invitation, 200);
        assertTrue(weibo instanceof WBShareActivity);
        assertTrue(texts(weibo).containsAll(List.of("一起来约汗，我们等着你。", "http://h5.sportapp.example/users/Invite/1000")));
        // the Weibo client can't be registered: the share button stays off
        assertEquals("未注册到微博", shown(weibo, R.id.weibo_share_btn));
        assertFalse(weibo.findViewById(R.id.weibo_share_btn).isEnabled());
    }

    @Test
    public void openingAPushOpensHomeAndTheScreenItsTypeNames() {
        signIn(PHONE, PASS);
        String[] screens = {"app.activity.MessageActivity", "app.Activity.MyFollowActivity",
                "app.Activity.ActivitiesInfoActivity", "app.Activity.WebActivity", "app.activity.MessageActivity"};
        Intent web = null;
        // types 1-4, then a push without a type, which opens the messages
        for (int type = 1; type <= 5; type++) {
            Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName());
            // For types 1 to 4 the payload carries PushType; the fifth payload has no PushType,
            // and RelevancyId and Msg are the same in all five.
            push.putExtra(JPushInterface.EXTRA_EXTRA, "{" + (type < 5 ? "\"PushType\":\"" + type + "\"," : "")
                    + "\"RelevancyId\":\"7\",\"Msg\":\"http://h5.sample.example/news/7\"}");
            app().sendBroadcast(push);
            Host.idle(100);
            List<String> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                started.add(next.getComponent().getClassName());
                web = type == 4 && next.getComponent().getClassName().endsWith("WebActivity") ? next : web;
            }
            // Every broadcast must start exactly two activities: HomeActivity and the screen named
            // at screens[type - 1].
            assertEquals(2, started.size());
            assertTrue(started.contains(HomeActivity.class.getName()));
            assertTrue(started.contains("com.galvitra.yuehan." + screens[type - 1]));
        }
        // The WebActivity intent saved from the type 4 push is started here, to check that it
        // loads the push's Msg address under its title.
        Activity page = Host.start(web);
        assertEquals("约汗资讯", shown(page, R.id.toolbar_title));
        assertEquals("http://h5.sample.example/news/7", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void photosViewedFullScreenWhilePublishingCanBeDeleted() throws Exception {
        File[] pictures = {File.createTempFile("first", ".png"), File.createTempFile("second", ".png")};
        try {
            HomeActivity home = signIn(PHONE, PASS);
            // This menu item opens the publish form, whose grid ends with an add item that the
            // loop below clicks to pick each picture.
            shadowOf(home).clickMenuItem(R.id.action_activity_location);
            Activity publish = Host.follow(home, 300);
            GridView grid = (GridView) publish.findViewById(R.id.gridview_publish_ac);
            for (File picture : pictures) {
                Files.write(picture.toPath(), new byte[64]);
                // The property is set to each picture's path just before that picture is picked,
                // so the two picks give two distinct paths; finally clears it so later tests do
                // not see it.
                System.setProperty("yuehan.tusdk.image", picture.getPath());
                // The add item is always the grid's last position, count - 1, which moves from 0
                // to 1 after the first pick.
                grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
                byText(latestDialog(), "从相册选择").performClick();
                Host.idle(300);
            }
            assertEquals(2, AlbumBitmaps.tempSelectBitmap.size());
            String first = AlbumBitmaps.tempSelectBitmap.get(0).getImagePath();

            // Position 1 is the second photo, so the browser opens on it and shows 2/2.
            grid.performItemClick(null, 1, 1);
            Activity browser = Host.follow(publish, 300);
            assertTrue(browser instanceof PhotoBrowserActivity);
            assertTrue(texts(browser).containsAll(List.of("2/2", "删除")));
            browser.findViewById(R.id.btn_delete).performClick();
            Host.idle(100);
            assertEquals("1/1", shown(browser, R.id.index));
            // the photo shown was the one deleted: the first stays to be published
            assertEquals(1, AlbumBitmaps.tempSelectBitmap.size());
            assertEquals(first, AlbumBitmaps.tempSelectBitmap.get(0).getImagePath());
            browser.findViewById(R.id.back_btn).performClick();
            assertTrue(browser.isFinishing());
            // back on the form, its grid shows the photo left and the "+"
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(publish);
            assertEquals(2, grid.getAdapter().getCount());
            assertEquals("file://" + first, grid.getAdapter().getItem(0));
        } finally {
            System.clearProperty("yuehan.tusdk.image");
        }
    }

    @Test
    public void modifyPasswordChecksItsFieldsBeforeAsking() {
        // Started directly with no sign-in, because every case must fail on its fields before any
        // request is sent.
        Activity modify = Host.start(new Intent(app(), ModifyPasswordActivity.class));
        View form = modify.getWindow().getDecorView();
        String[][] cases = {{"", "secret2", "secret2", "旧密码不能为空"}, {PASS, "", "secret2", "新密码不能为空"},
                {PASS, "secret2", "", "请再次确定新密码"}, {PASS, "secret2", "secret3", "两次密码输入不一致"}};
        for (String[] c : cases) {
            type(form, R.id.et_modify_pass_old_pass, c[0]);
            type(form, R.id.et_modify_pass_new_pass_one, c[1]);
            type(form, R.id.et_modify_pass_new_pass_two, c[2]);
            modify.findViewById(R.id.btn_modify_pass_submit).performClick();
            // The toast is read right after the click with no idle, so every case's message must
            // be raised synchronously by the click itself.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(modify.isFinishing());
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The centre tab, once it shows the signed-in user. */
    private static void centre(HomeActivity home) {
        // The test then waits until the centre shows the account-number label, which appears only
        // once the signed-in user's data has loaded.
        home.findViewById(R.id.tab_home_personal).performClick();
        Host.await(() -> texts(home).toString().contains("约汗号"));
    }

    private static Activity settings(HomeActivity home) {
        centre(home);
        // Opens the settings row on the home screen and asserts that the activity followed is
        // MySettingsActivity.
        Activity settings = open(home, R.id.layout_personal_center_settings);
        assertTrue(settings instanceof MySettingsActivity);
        return settings;
    }

    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // Host.follow returns the activity that the click started, given 200 ms to appear.
        return Host.follow(from, 200);
    }

    /** Taps the row, checks the web page it opens (title and address), and closes it. */
    private static void web(Activity from, int id, String title, String url) {
        Activity page = open(from, id);
        assertTrue(page instanceof WebActivity);
        assertEquals(title, shown(page, R.id.toolbar_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The page is finished so that the next open follows the next row's activity and not this
        // one.
        page.finish();
    }

    private static String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View navigationButton(HomeActivity home) {
        ViewGroup bar = home.getToolbar();
        // Returns the first ImageButton child of the toolbar; if there is none, it throws an
        // AssertionError instead of returning null.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static View latestDialog() {
        // The wait lets a dialog shown by the preceding click be posted before the latest dialog
        // is read.
        Host.idle(100);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The first list view under this view. */
    private static ListView list(View view) {
        // Depth-first search: a ListView inside an earlier child is returned before any later
        // sibling is searched, and null is returned when the tree has none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int headersAndFooters(Activity screen) {
        ListView l = list(screen.getWindow().getDecorView());
        // Assumes the screen contains a ListView; list returns null otherwise and this line
        // throws.
        return l.getHeaderViewsCount() + l.getFooterViewsCount();
    }
}
