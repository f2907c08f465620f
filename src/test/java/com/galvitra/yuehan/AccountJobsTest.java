/*
 * Drives the app from its launcher through Robolectric against the Backend class, covering the
 * first-start intro, the login/register screen, registration and login in dialogs, SMS password
 * reset and guest browsing of the home. Each test begins from Screens.freshApp(). Dialogs are
 * found by tag with dialog(), and text goes in with type(). Backend answers are awaited through
 * awaitToast() or Host.await before the next step.
 */
package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.LoginRegisterActivity;
import com.galvitra.yuehan.app.Activity.LostPassActivity;
import com.galvitra.yuehan.app.Activity.ScrollPageActivity;
import com.galvitra.yuehan.app.fragment.ActivitiesFragment;
import com.galvitra.yuehan.utils.SharedPreferences;

import backend.Backend;

/** The start and account jobs, driven from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The account used by every test here, and its last four digits appear in the default name
     * 约汗1111.
     */
    private static final String PHONE = "13800001111";

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
    }

    @Test
    public void startShowsIntroThenLoginRegisterThenHomeWithSavedToken() {
        // The first launch shows the intro, whose pass button leads to the login/register screen.
        Activity screen = Host.launch(2500);
        assertTrue(screen instanceof ScrollPageActivity);
        screen.findViewById(R.id.btn_scroll_page_pass).performClick();
        screen = Host.follow(screen, 500);
        assertTrue(screen instanceof LoginRegisterActivity);
        assertTrue(texts(screen).contains("随便看看"));

        // second start, no token: straight to login/register
        screen = Host.launch(2500);
        assertTrue(screen instanceof LoginRegisterActivity);

        // A saved token alone is enough for the next launch to open HomeActivity on the community
        // tab, labelled 活动.
        SharedPreferences.getInstance().saveUserToken("a-saved-token");
        screen = Host.launch(2500);
        assertTrue(screen instanceof HomeActivity);
        FragmentManager fm = ((HomeActivity) screen).getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("community") instanceof ActivitiesFragment);
        assertTrue(fm.findFragmentByTag("community").isVisible());
        RadioButton tab = (RadioButton) screen.findViewById(R.id.tab_home_community);
        assertTrue(tab.isChecked());
        assertEquals("活动", tab.getText().toString());
    }

    @Test
    public void registerWithSmsCodeThenLoginDialogShows() {
        Activity screen = loginRegister();
        View reg = register(screen, PHONE, "secret1", false);
        // empty code: caught by the dialog's own check
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong code gets past the dialog's own check and is refused by the backend.
        type(reg, R.id.et_register_code, "000000");
        reg.findViewById(R.id.btn_register_register).performClick();
        awaitToast("验证码错误");
        type(reg, R.id.et_register_code, Backend.lastSmsCode(PHONE));
        reg.findViewById(R.id.btn_register_register).performClick();
        awaitToast("注册成功, 获得100汗豆, 请登录");
        // The used code is cleared, and the login dialog is showing after registration.
        assertNull(Backend.lastSmsCode(PHONE));
        assertNotNull(dialog(screen, "LoginDialog"));
    }

    @Test
    public void loginStoresUserAndTokenAndOpensHome() {
        Activity screen = loginRegister();
        register(screen, PHONE, "secret1", true);
        // The account exists once register returns, and this view then opens the login dialog.
        screen.findViewById(R.id.tv_lixiaolong_login).performClick();
        Host.idle(100);
        View login = dialog(screen, "LoginDialog");
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_pass, "wrong-pass");
        login.findViewById(R.id.btn_login_login).performClick();
        awaitToast("密码错误");
        // A wrong password empties the field and stores no token.
        assertEquals("", text(login, R.id.et_login_pass));
        assertEquals("", SharedPreferences.getInstance().obtainUserToken());

        type(login, R.id.et_login_pass, "secret1");
        Activity home = loginAndFollow(screen, login);
        assertTrue(home instanceof HomeActivity);
        SharedPreferences prefs = SharedPreferences.getInstance();
        assertEquals(PHONE, prefs.obtainUserAccount());
        // After login the 32-character token is stored both on its own and in the login user,
        // together with the default name.
        assertEquals(32, prefs.obtainUserToken().length());
        assertEquals(prefs.obtainUserToken(), prefs.obtainLoginUser().getToken());
        assertEquals("约汗1111", prefs.obtainLoginUser().getName());
    }

    @Test
    public void resetForgottenPasswordBySmsThenLogin() {
        Activity screen = loginRegister();
        register(screen, PHONE, "secret1", true);
        screen.findViewById(R.id.tv_lixiaolong_login).performClick();
        Host.idle(100);
        View login = dialog(screen, "LoginDialog");
        login.findViewById(R.id.tv_login_lost_pass).performClick();
        // The reset screen is followed from the login/register screen, which started it.
        Activity lost = Host.follow(screen, 100);
        assertTrue(lost instanceof LostPassActivity);
        View form = lost.getWindow().getDecorView();
        type(form, R.id.et_lost_pass_phone, PHONE);
        lost.findViewById(R.id.btn_lost_pass_verify).performClick();
        Host.await(() -> Backend.lastSmsCode(PHONE) != null);
        type(form, R.id.et_lost_pass_code, Backend.lastSmsCode(PHONE));
        type(form, R.id.et_lost_pass_new_pass, "newpass2");
        type(form, R.id.et_lost_pass_new_pass_two, "newpass2");
        lost.findViewById(R.id.btn_lost_pass_submit).performClick();
        awaitToast("修改密码成功");
        // The reset screen finishes after its success toast, and the same login dialog is used
        // again afterwards.
        assertTrue(lost.isFinishing());

        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_pass, "newpass2");
        assertTrue(loginAndFollow(screen, login) instanceof HomeActivity);
        // The stored password is now the new one.
        assertEquals("newpass2", SharedPreferences.getInstance().obtainUserPassword());
    }

    @Test
    public void guestBrowsesHomeAndMallAsksForLogin() {
        Activity screen = loginRegister();
        // The pass button enters the home without an account.
        screen.findViewById(R.id.btn_login_register_pass).performClick();
        Activity home = Host.follow(screen, 500);
        assertTrue(home instanceof HomeActivity);
        assertTrue(((HomeActivity) home).getSupportFragmentManager().findFragmentByTag("community") instanceof ActivitiesFragment);

        home.findViewById(R.id.tab_home_mall).performClick();
        // The mall tab asks for login and leaves the community tab checked.
        Host.idle(100);
        assertNotNull(dialog(home, "LoginDialog"));
        assertTrue(((RadioButton) home.findViewById(R.id.tab_home_community)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.tab_home_mall)).isChecked());
        // The dialog is dismissed here, so the next LoginDialog found is the one the menu path
        // opens.
        dismiss(home, "LoginDialog");

        // the publish menu asks first, then opens LoginDialog
        shadowOf(home).clickMenuItem(R.id.action_activity_location);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(ask).contains("您没有登录，点击确定登录！"));
        byText(ask, "确定").performClick();
        Host.idle(100);
        assertNotNull(dialog(home, "LoginDialog"));
    }
}
