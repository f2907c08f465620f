/*
 * Drives the A home, registration, login, password reset, profile completion, guide, settings and
 * QR scanning screens through Robolectric against the Backend class. The tests check views,
 * toasts, started intents and stored preferences. Each test begins from Screens.freshApp(), then
 * signs in or registers through the helpers at the bottom, which post requests with the token held
 * in SharedPreferences. Screens move forward through Host.follow or followWhenAsked, and
 * returnResult or answer feed a finished or outside screen's result back to its caller's shadow.
 * QR pictures are written as PNG files by qr() and read back with ZXing to prove which image a
 * screen used.
 */
package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.fragment.BasicFragment;
import com.alvotro.quickmode.entity.WebData;
import com.alvotro.quickmode.widget.view.AutoSlideViewPager;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.activity.ApplyFriendActivity;
import com.galvitra.yuehan.app.activity.ExerciseActivity;
import com.galvitra.yuehan.app.activity.ForgetPasswordActivity;
import com.galvitra.yuehan.app.activity.LoginActivity;
import com.galvitra.yuehan.app.activity.MainActivity;
import com.galvitra.yuehan.app.activity.MyQRCodeActivity;
import com.galvitra.yuehan.app.activity.PerfectInformationActivity;
import com.galvitra.yuehan.app.activity.ProtocolActivity;
import com.galvitra.yuehan.app.activity.ScanQRCodeActivity;
import com.galvitra.yuehan.app.activity.YHWebViewActivity;
import com.galvitra.yuehan.app.activity.lookingfor.InterestSearchActivity;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;

/** The A home and account jobs, driven from where the code opens them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AHomeAccountJobsTest {

    /**
     * Every sign-in and login in this class uses this account, and the tests expect its default
     * nickname to end in its last four digits, as in 约汗2222.
     */
    private static final String PHONE = "13800002222";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from Screens.freshApp().
        Screens.freshApp();
    }

    @Test
    public void homeShowsAdsHotActivitiesAndSportsAndTheHeaderSlidesTheMenu() {
        // home() publishes an activity with this title, so the hot list, the ads and the sport
        // rows below are all expected on the same screen.
        MainActivity home = home("周末篮球");
        assertTrue(texts(home).containsAll(List.of("晨跑前该吃什么", "热门活动", "周末篮球", "报名中", "篮球", "瑜伽")));
        // The assertion message lists every text on the screen, so a failure shows what was there
        // in place of the default nickname.
        assertTrue(texts(home).toString(), texts(home).contains("约汗2222"));
        // the ads slide on their own, and a slide already due doesn't run once they stop
        AutoSlideViewPager slider = (AutoSlideViewPager) home.findViewById(R.id.autoSlideViewPager);
        // The slider's first child is taken as its ViewPager, and the pager's current item is what
        // the slide timing is checked against.
        ViewPager ads = (ViewPager) slider.getChildAt(0);
        // The item leaving 0 proves that a slide happened without any swipe.
        Host.await(() -> ads.getCurrentItem() != 0);
        Host.idle(3500);
        slider.stopSlide();
        int stoppedAt = ads.getCurrentItem();
        // Ten seconds of idle after stopSlide must leave the page where it stopped.
        Host.idle(10_000);
        assertEquals(stoppedAt, ads.getCurrentItem());

        ViewGroup left = bar(home, ActionBar.Module.LEFT);
        // The loop keeps the last QMImageView in the left bar area. If there is none, header stays
        // null and the click below throws.
        View header = null;
        for (int i = 0; i < left.getChildCount(); i++) {
            header = left.getChildAt(i) instanceof QMImageView ? left.getChildAt(i) : header;
        }
        header.performClick();
        // Each click is followed by an idle so that posted UI work runs before the menu state is
        // read. The second click must close what the first one opened.
        Host.idle(300);
        assertTrue(home.getSlidingMenu().isMenuShowing());
        header.performClick();
        Host.idle(300);
        assertFalse(home.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void homeCityRowReloadsForTheChosenCity() {
        MainActivity home = home("周末篮球");
        // The city row is found by the id in Constants, not by a layout id.
        home.findViewById(Constants.TOP_MENU_CITY_ID).performClick();
        CityActivity cities = (CityActivity) Host.follow(home, 100);
        // Waiting for more than three rows makes sure the list has been filled before it is
        // searched.
        Host.await(() -> ((ListView) cities.findViewById(R.id.cityList)).getCount() > 3);
        ListView list = (ListView) cities.findViewById(R.id.cityList);
        // The search starts at position 1, so row 0 is never compared. It walks forward until a
        // row's City is named 上海市 and would run past the end if that name were missing.
        int shanghai = 1;
        while (!"上海市".equals(((City) list.getItemAtPosition(shanghai)).getName())) {
            shanghai++;
        }
        list.performItemClick(list, shanghai, 0);
        // The chosen city reaches the home only through the result handed back here.
        returnResult(home, cities);
        // The published activity belongs to the first city, so its title vanishing marks the
        // reload for the new one. The stored city id must then read 201.
        Host.await(() -> !texts(home).contains("周末篮球"));
        assertTrue(texts(home).contains("上海"));
        assertEquals(201, SharedPreferences.getInstance().obtainCityId());
    }

    @Test
    public void homeScansAQrCardAndOpensTheFriendRequest() throws Exception {
        MainActivity home = home(null);
        // The card encodes this user's own id after the prefix UserID-, and the scan is expected
        // to turn it into a friend request for that same user.
        int me = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        // The property is set before the click, because the scan screen opens next and the camera
        // frame it gets is this PNG.
        System.setProperty("yuehan.camera.image", qr("UserID-" + me).getPath());
        scanMenu(home).performClick();
        Activity scan = Host.follow(home, 100);
        assertTrue(scan instanceof ScanQRCodeActivity);
        // Finding a code makes the scan screen finish on its own, unlike the blank frame in the
        // last scan test.
        assertTrue(scan.isFinishing());
        returnResult(home, scan);
        // The request screen opens only after the backend answers for the scanned id, hence the
        // wait.
        Activity apply = followWhenAsked(home);
        assertTrue(apply instanceof ApplyFriendActivity);
        assertEquals(me, apply.getIntent().getIntExtra("apply_user_id", 0));
        // The name extra is the default nickname the backend gave this account.
        assertEquals("约汗2222", apply.getIntent().getStringExtra("apply_user_name"));
    }

    @Test
    public void homeOpensMoreActivitiesASportAndANewsPage() {
        MainActivity home = home("周末篮球");
        // The more link opens ExerciseActivity, which loads its own list, so the title is awaited
        // on that screen.
        home.findViewById(R.id.hot_activities_more_txt).performClick();
        Activity more = Host.follow(home, 100);
        assertTrue(more instanceof ExerciseActivity);
        Host.await(() -> texts(more).contains("周末篮球"));

        ((View) byText(home.getWindow().getDecorView(), "篮球").getParent()).performClick();
        Activity sport = Host.follow(home, 100);
        assertTrue(sport instanceof InterestSearchActivity);
        // The sport row passes its id as an extra, and the basketball row is expected to carry 2.
        assertEquals(2, sport.getIntent().getIntExtra("sport_id", 0));

        ((View) byText(home.getWindow().getDecorView(), "晨跑前该吃什么").getParent()).performClick();
        Activity web = Host.follow(home, 100);
        assertTrue(web instanceof YHWebViewActivity);
        // The news row hands the WebView screen a WebData whose title matches the row.
        assertEquals("晨跑前该吃什么", ((WebData) web.getIntent().getSerializableExtra("web_data")).title);
    }

    @Test
    public void registerShowsTheProtocolThenSignsInToCompleteTheProfile() {
        Activity register = open("RegisterActivity");
        View form = register.getWindow().getDecorView();
        type(form, R.id.register_edit_account, PHONE);
        type(form, R.id.register_edit_password, "secret1");
        type(form, R.id.register_edit_confirm_password, "secret1");
        register.findViewById(R.id.register_commit).performClick();
        // Committing before agreeing is refused at once, with no backend call, so the toast is
        // read without waiting.
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

        TextView agreed = (TextView) register.findViewById(R.id.agreed_text);
        ((Spanned) agreed.getText()).getSpans(0, agreed.length(), ClickableSpan.class)[0].onClick(agreed);
        Activity protocol = Host.follow(register, 100);
        assertTrue(protocol instanceof ProtocolActivity);
        assertTrue(texts(register).contains("我已阅读并同意《用户协议》"));
        // The protocol text is loaded with loadDataWithBaseURL, so the shadow's last loaded data
        // is searched for the title.
        assertTrue(shadowOf((WebView) protocol.findViewById(R.id.protocol_view)).getLastLoadDataWithBaseURL().data.contains("约汗用户协议"));

        // This second commit is expected to pass although the check box was never ticked, so
        // following the protocol link must count as agreeing.
        register.findViewById(R.id.register_commit).performClick();
        Activity perfect = followWhenAsked(register);
        assertTrue(perfect instanceof PerfectInformationActivity);
        // The registered phone is stored as the account. The profile screen fills in the default
        // nickname once the backend answers.
        assertEquals(PHONE, SharedPreferences.getInstance().obtainUserAccount());
        Host.await(() -> "约汗2222".equals(text(perfect.getWindow().getDecorView(), R.id.edit_nickname)));
    }

    @Test
    public void loginRefusesAWrongPasswordThenOpensProfileCompletionOnAFirstLogin() {
        // registered() creates the account directly through the backend, so only the login screen
        // is driven here.
        registered(PHONE, "secret1");
        Activity login = open("LoginActivity");
        View form = login.getWindow().getDecorView();
        type(form, R.id.login_edit_account, PHONE);
        type(form, R.id.login_edit_password, "wrong-pass");
        login.findViewById(R.id.login_btn).performClick();
        // A failed login must empty the password field and leave no token stored.
        awaitToast("登录失败");
        assertEquals("", text(form, R.id.login_edit_password));
        assertEquals("", SharedPreferences.getInstance().obtainUserToken());

        type(form, R.id.login_edit_password, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        Activity perfect = followWhenAsked(login);
        assertTrue(perfect instanceof PerfectInformationActivity);
        // A first login must store a 32-character token and lead to profile completion rather than
        // the home.
        assertEquals(32, SharedPreferences.getInstance().obtainUserToken().length());
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenLogsIn() {
        registered(PHONE, "secret1");
        Activity login = open("LoginActivity");
        // The reset screen is opened from the login screen and hands control back to a
        // LoginActivity when it is done.
        login.findViewById(R.id.login_forget_password).performClick();
        Activity forget = Host.follow(login, 100);
        assertTrue(forget instanceof ForgetPasswordActivity);
        View form = forget.getWindow().getDecorView();
        type(form, R.id.forget_edit_account, PHONE);
        forget.findViewById(R.id.forget_req_verification_code).performClick();
        // The SMS code exists only after the request reaches the backend, so it is awaited before
        // being typed.
        Host.await(() -> Backend.lastSmsCode(PHONE) != null);
        type(form, R.id.forget_edit_verification_code, Backend.lastSmsCode(PHONE));
        type(form, R.id.forget_edit_password, "newpass2");
        type(form, R.id.forget_edit_confirm_password, "newpass2");
        forget.findViewById(R.id.forget_commit).performClick();
        login = followWhenAsked(forget);
        assertTrue(login instanceof LoginActivity);
        // The success toast is the latest one once the login screen has been followed.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The old password is no longer used here, and the new one must sign in.
        assertTrue(logIn(login, "newpass2") instanceof PerfectInformationActivity);
    }

    @Test
    public void profileIsCompletedWithAvatarAndSportsAndShowsTheQrCard() throws Exception {
        MainActivity home = home(null);
        int me = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        // The user row in the home menu opens profile completion even for a user who is already
        // signed in.
        home.findViewById(R.id.layout_main_menu_user).performClick();
        Activity perfect = Host.follow(home, 100);
        View form = perfect.getWindow().getDecorView();
        Host.await(() -> "约汗2222".equals(text(form, R.id.edit_nickname)));

        // The last right-hand menu item opens the QR card once the backend answers.
        lastMenu((BasicActivity) perfect).performClick();
        Activity card = followWhenAsked(perfect);
        assertTrue(card instanceof MyQRCodeActivity);
        // the card shows the QR picture the stand-in serves, which a scan reads as this user
        BufferedImage code = ImageIO.read(new URL(card.getIntent().getStringExtra("qr_code")));
        assertEquals("UserID-" + me, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(240, 240, code.getRGB(0, 0, 240, 240, null, 0, 240))))).getText());

        // the avatar: the album hands back a picture, the crop screen its cut
        perfect.findViewById(R.id.user_header).performClick();
        // The positive button of the avatar dialog asks for the album.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        // The avatar picture is itself a QR code of the word avatar, so the portrait served later
        // can be decoded to prove which picture was uploaded.
        Uri picture = Uri.fromFile(qr("avatar"));
        // The two answers go in start order: the first to the album request, the second to the
        // crop request it triggers, both with the same picture.
        answer(perfect, new Intent().setData(picture));
        answer(perfect, new Intent().setData(picture));

        perfect.findViewById(R.id.edit_hobby).performClick();
        Activity hobby = Host.follow(perfect, 100);
        ListView sports = (ListView) hobby.findViewById(R.id.filter_list);
        // Items 0 and 2 are chosen, after which the field must read 篮球,跑步 and the saved tags must
        // read 2,4.
        shadowOf(sports).performItemClick(0);
        shadowOf(sports).performItemClick(2);
        // The last menu item confirms the choice and finishes the hobby screen, whose result is
        // handed back to the profile.
        lastMenu((BasicActivity) hobby).performClick();
        returnResult(perfect, hobby);
        assertEquals("篮球,跑步", text(form, R.id.edit_hobby));

        type(form, R.id.edit_nickname, "跑者小王");
        perfect.findViewById(R.id.completeBtn).performClick();
        // Completing the profile leads to MainActivity and sets the stored overall value to 1.
        Activity next = followWhenAsked(perfect);
        assertTrue(next instanceof MainActivity);
        assertEquals(1, SharedPreferences.getInstance().obtainOverall());
        // Request 107 with this user's id reads back what the backend holds, which must carry the
        // new name and tags.
        String held = post("107", "{\"Val\":\"" + me + "\"}");
        assertTrue(held, held.contains("\"Name\":\"跑者小王\"") && held.contains("\"TagsId\":\"2,4\""));
        // the portrait the stand-in now serves is the picture the album handed back
        BufferedImage portrait = ImageIO.read(new URL(new JSONObject(held).getJSONObject("data").getString("Portrait")));
        // The portrait is read as 200×200, the size qr() draws, which gives 40 000 pixels to
        // decode.
        int[] pixels = portrait.getRGB(0, 0, 200, 200, null, 0, 200);
        assertEquals("avatar", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(200, 200, pixels)))).getText());
    }

    @Test
    public void guidePagesSwipeThroughTheThreeImages() {
        Activity guide = open("GuidePageActivity");
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // With smoothScroll false the pager jumps straight to the last page, and the idle lets it
        // lay out that page.
        pager.setCurrentItem(2, false);
        Host.idle(100);
        assertEquals(2, pager.getCurrentItem());
        // The last child is taken as the page just shown.
        assertTrue(((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable() != null);
        // the first page, dropped by the pager on the way, keeps its image when swiped back to
        pager.setCurrentItem(0, false);
        Host.idle(100);
        // Every page the pager still holds must keep its drawable after the jump back to the first
        // page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(((ImageView) pager.getChildAt(i)).getDrawable() != null);
        }
    }

    @Test
    public void conversationListOpensWithNoConversations() {
        Activity list = open("ConversationListActivity");
        // Because the list is compared exactly, the screen may show only its title and the
        // empty-list text.
        assertEquals(List.of("关于约汗", "暂无会话"), texts(list));
    }

    @Test
    public void settingsSendFeedbackAndOfferANewerVersionInTheBrowser() {
        Activity settings = settings();
        settings.findViewById(R.id.us_feedback).performClick();
        Activity feedback = Host.follow(settings, 100);
        // The done item is the feedback screen's last right-hand menu item. It is clicked twice:
        // first with an empty title, then with both fields filled.
        View done = lastMenu((BasicActivity) feedback);
        done.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback.getWindow().getDecorView(), R.id.feedback_title, "建议");
        ((LimitedEditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加夜跑活动");
        done.performClick();
        // The screen finishes once the backend accepts the feedback.
        Host.await(feedback::isFinishing);

        // Gives the backend a release with version 99 and three bytes of file content, so the
        // version check finds a newer one.
        Backend.holdRelease(99, "yuehan-99.apk", new byte[] {1, 2, 3});
        settings.findViewById(R.id.us_current_version).performClick();
        // The dialog is awaited until its message names version 99, because it appears only after
        // the backend answers.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "版本 99".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        // The positive button starts a VIEW intent, whose data must point into the backend's files
        // path.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("http://api.sportsapp.example/files/"));
    }

    @Test
    public void settingsAboutShowsTheAboutPageWithProtocolAndWebsite() {
        Activity settings = settings();
        settings.findViewById(R.id.us_about).performClick();
        Activity about = Host.follow(settings, 100);
        // The about text, the protocol link and the website link are each checked on the screen
        // they open.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.about_text)).getLastLoadDataWithBaseURL().data.contains("关于约汗"));
        about.findViewById(R.id.about_protocol).performClick();
        assertTrue(Host.follow(about, 100) instanceof ProtocolActivity);
        about.findViewById(R.id.about_index_page).performClick();
        Activity site = Host.follow(about, 100);
        assertTrue(site instanceof YHWebViewActivity);
        // The website opens in YHWebViewActivity, titled by its WebData extra.
        assertEquals("官方网站", ((WebData) site.getIntent().getSerializableExtra("web_data")).title);
    }

    @Test
    public void settingsChangePasswordThenSignOutAndLogInWithTheNewOne() {
        Activity settings = settings();
        settings.findViewById(R.id.us_modify_password).performClick();
        Activity modify = Host.follow(settings, 100);
        View form = modify.getWindow().getDecorView();
        type(form, R.id.et_modify_pass_old_pass, "secret1");
        type(form, R.id.et_modify_pass_new_pass_one, "newpass2");
        type(form, R.id.et_modify_pass_new_pass_two, "newpass2");
        modify.findViewById(R.id.btn_modify_pass_submit).performClick();
        // The modify screen finishes when the backend accepts the change.
        Host.await(modify::isFinishing);

        settings.findViewById(R.id.us_sign_out).performClick();
        // Signing out opens LoginActivity and clears the stored token.
        Activity login = followWhenAsked(settings);
        assertTrue(login instanceof LoginActivity);
        assertEquals("", SharedPreferences.getInstance().obtainUserToken());
        // The new password is expected to sign in and end on profile completion.
        assertTrue(logIn(login, "newpass2") instanceof PerfectInformationActivity);
    }

    @Test
    public void scanOfAFrameWithoutACodeKeepsWaitingAndAWebCodeOpensTheBrowser() throws Exception {
        MainActivity home = home(null);
        View scanMenu = scanMenu(home);
        // A null text gives a blank 200×200 page, so the scan finds no code.
        System.setProperty("yuehan.camera.image", qr(null).getPath());
        scanMenu.performClick();
        Activity scan = Host.follow(home, 100);
        // Without a code the scan screen stays open and shows its not-found text.
        assertFalse(scan.isFinishing());
        assertTrue(texts(scan).contains("未发现二维码"));
        scan.onBackPressed();
        returnResult(home, scan);
        // Backing out of the scan must start nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // A code holding a web address sends the home to a VIEW intent for exactly that text.
        System.setProperty("yuehan.camera.image", qr("http://www.sportsapp.example/app").getPath());
        scanMenu.performClick();
        scan = Host.follow(home, 100);
        returnResult(home, scan);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.sportsapp.example/app", browser.getDataString());
    }

    @Test
    public void loginOfAUserWhoCompletedTheProfileOpensTheHome() throws Exception {
        // newUser returns the backend's JSON answer, and its token signs the request below without
        // any screen.
        String token = newUser(PHONE, "secret1").get("Token").getAsString();
        // Setting a name through request 110 before the first login is expected to send that login
        // to MainActivity instead of profile completion.
        post(token, "110", "{\"Name\":\"老王\"}");
        assertTrue(logIn(open("LoginActivity"), "secret1") instanceof MainActivity);
        assertEquals(1, SharedPreferences.getInstance().obtainOverall());
    }

    @Test
    public void registerAndProfileRefuseBadInput() {
        registered(PHONE, "secret1");
        Activity register = open("RegisterActivity");
        View form = register.getWindow().getDecorView();
        // Unlike the other register test, which follows the protocol link, this test ticks the
        // check box so that the checks further on are reached.
        register.findViewById(R.id.agreed_check_box).performClick();
        type(form, R.id.register_edit_account, PHONE);
        type(form, R.id.register_edit_password, "secret1");
        type(form, R.id.register_edit_confirm_password, "secret2");
        register.findViewById(R.id.register_commit).performClick();
        // A password mismatch is refused before any backend call.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(form, R.id.register_edit_confirm_password, "secret1");
        register.findViewById(R.id.register_commit).performClick();
        // The phone registered above is refused by the backend.
        awaitToast("该手机号已注册");

        type(form, R.id.register_edit_account, "13800003333");
        register.findViewById(R.id.register_commit).performClick();
        Activity perfect = followWhenAsked(register);
        View profile = perfect.getWindow().getDecorView();
        // The new number gets a default nickname ending in its last four digits.
        Host.await(() -> "约汗3333".equals(text(profile, R.id.edit_nickname)));
        type(profile, R.id.edit_nickname, "");
        perfect.findViewById(R.id.completeBtn).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Seven characters are refused although 7 lies within 1 to 18, so the length check does
        // not count plain characters.
        type(profile, R.id.edit_nickname, "一二三四五六七");
        perfect.findViewById(R.id.completeBtn).performClick();
        assertEquals("昵称长度为1到18个字符", ShadowToast.getTextOfLatestToast());
        // Refused input keeps the profile screen open.
        assertFalse(perfect.isFinishing());
    }

    /** Signs in, publishes an activity (if titled) as the stand-in's client would, opens the A home. */
    private static MainActivity home(String activityTitle) {
        // Signing in comes first because it stores the token that post() then uses.
        signIn(PHONE, "secret1");
        // Services are run and the city list awaited first, because the activity's Area is read
        // from the stored city id.
        Host.runServices();
        Host.await(() -> !SharedPreferences.getInstance().obtainAllCity().isEmpty());
        if (activityTitle != null) {
            // The start time is today at 23:59, built from LocalDate.now() in the form date,
            // space, time.
            post("401", "{\"Title\":\"" + activityTitle + "\",\"STID\":2,\"StartTime\":\"" + java.time.LocalDate.now() + " 23:59\",\"Addr\":\"体育馆\",\"Area\":"
                    + SharedPreferences.getInstance().obtainCityId() + "}");
        }
        // The home is opened only after publishing, so its first load can include the activity.
        // The wait covers the hot header, one ad title and, if one was given, the activity title.
        MainActivity home = (MainActivity) open("MainActivity");
        Host.await(() -> texts(home).contains("热门活动") && byText(home.getWindow().getDecorView(), "晨跑前该吃什么") != null
                && (activityTitle == null || texts(home).contains(activityTitle)));
        return home;
    }

    private static ViewGroup bar(MainActivity home, ActionBar.Module module) {
        // The current fragment is cast to BasicFragment to reach its navigation layout, and any
        // other fragment type would throw ClassCastException.
        BasicFragment main = (BasicFragment) home.getFragmentHandler().getCurrentFragment();
        return main.getNavigationLayout().getActionBar().getActionBarArea(module);
    }

    private static View scanMenu(MainActivity home) {
        ViewGroup right = bar(home, ActionBar.Module.RIGHT);
        // The scan item is the last child of the right-hand bar area.
        return right.getChildAt(right.getChildCount() - 1);
    }

    private static Activity open(String name) {
        // Only activities in the app.activity package can be opened this way, since the name is
        // joined to that prefix.
        return Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.galvitra.yuehan.app.activity." + name));
    }

    /** The A settings, from the A home's menu. */
    private static Activity settings() {
        MainActivity home = home(null);
        home.findViewById(R.id.tv_main_menu_setting).performClick();
        Activity settings = Host.follow(home, 100);
        // Opening settings must finish the home.
        assertTrue(home.isFinishing());
        return settings;
    }

    private static View lastMenu(BasicActivity screen) {
        // Returns the last child of the right-hand bar area, where these screens keep their
        // confirm or next item.
        ViewGroup right = screen.getNavigationLayout().getActionBar().getActionBarArea(ActionBar.Module.RIGHT);
        return right.getChildAt(right.getChildCount() - 1);
    }

    /** A user the stand-in holds, registered with the SMS code it sent. */
    private static void registered(String phone, String pass) {
        // The SMS code must be requested first, because the registration reads the code the
        // backend just sent to this phone.
        post("510", "{\"Account\":\"" + phone + "\"}");
        post("100", "{\"Account\":\"" + phone + "\",\"Password\":\"" + pass + "\",\"Code\":\"" + Backend.lastSmsCode(phone) + "\"}");
    }

    /** Logs PHONE in on the A login screen with this password; the screen the login opens. */
    private static Activity logIn(Activity login, String pass) {
        View form = login.getWindow().getDecorView();
        type(form, R.id.login_edit_account, PHONE);
        type(form, R.id.login_edit_password, pass);
        login.findViewById(R.id.login_btn).performClick();
        return followWhenAsked(login);
    }

    /** Waits for the screen to ask for the next one (after a backend answer) and opens it. */
    private static Activity followWhenAsked(Activity screen) {
        // peekNextStartedActivity leaves the intent queued, so Host.follow can still take it.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.follow(screen, 100);
    }

    /** Answers the outside screen (album, crop) the activity asked for with this result. */
    private static void answer(Activity caller, Intent result) {
        // getNextStartedActivity takes the request off the queue, so each answer goes to the next
        // outside screen in start order.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, result);
        Host.idle(100);
    }

    /** Hands the finished screen's result to the screen that asked for it. */
    private static void returnResult(Activity caller, Activity callee) {
        // The callee's own intent serves as the request, and its result code and data come from
        // what the callee set before finishing.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Host.idle(100);
    }

    /** A PNG of the QR code of this text (a blank page for null): what the camera's stand-in sees. */
    private static File qr(String text) throws Exception {
        // A null text gives an empty BitMatrix, so every pixel comes out white.
        BitMatrix matrix = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set bits are drawn black (0) and all others white (0xffffff).
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The file name comes from the text's hash, and null is hashed as the string null. The
        // same text therefore rewrites the same file.
        File file = new File("target/qrcode-" + String.valueOf(text).hashCode() + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Sends one request to the stand-in as the signed-in user's client would; returns the answer. */
    private static String post(String code, String data) {
        // Uses the token stored at the time of the call, so calls made after signIn carry that
        // user's token.
        return post(SharedPreferences.getInstance().obtainUserToken(), code, data);
    }

    private static String post(String token, String code, String data) {
        // The answer from Screens.call is turned into text for contains checks and JSON parsing.
        return Screens.call(code, token, data).toString();
    }
}
