/*
 * Drives the app's signed-in and guest jobs in the personal centre, community posts, gifts, mall
 * and favourites from real screens, checking both what the screens show and what the Backend holds
 * afterwards. Each test starts from Screens.freshApp, signs in or enters as a guest, then moves
 * between activities with Host.follow and returns results with returnResult. The Backend is seeded
 * directly with Backend.holdPost or with ask requests, and read back through ask, comments and
 * stored. UI lookups go by shown text through byText, row and listOf.
 */
package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.galvitra.yuehan.app.Activity.CommunityPostsInfoActivity;
import com.galvitra.yuehan.app.Activity.FavorActivity;
import com.galvitra.yuehan.app.Activity.GiftActivity;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.LoginRegisterActivity;
import com.galvitra.yuehan.app.Activity.MyPostsActivity;
import com.galvitra.yuehan.app.Activity.PublishPostsActivity;
import com.galvitra.yuehan.app.Activity.UpdateUserInfoActivity;
import com.galvitra.yuehan.app.activity.MessageActivity;
import com.galvitra.yuehan.app.fragment.MallFragment;
import com.galvitra.yuehan.app.pojo.response.PostsInfoCommentResponse;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** The me tab's jobs, driven from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * One account for every test. The centre checks expect the nickname 约汗2222, which ends in this
     * number's last four digits.
     */
    private static final String PHONE = "13800002222";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts signed out with nothing posted.
        Screens.freshApp();
    }

    @Test
    public void personalCentreShowsUserCountsAndBadgeAndSendsGuestsToLogin() {
        // The pass button on the login screen enters as a guest. A guest's tap on 我的帖子 must start
        // the login screen, not the posts list.
        Activity screen = loginRegister();
        screen.findViewById(R.id.btn_login_register_pass).performClick();
        HomeActivity guest = (HomeActivity) Host.follow(screen, 500);
        guest.findViewById(R.id.tab_home_personal).performClick();
        Host.idle(300);
        guest.findViewById(R.id.layout_personal_center_posts).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The post's author must exist before sign-in, because the request below uses that
        // author's id.
        int post = Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        HomeActivity home = signIn(PHONE, "secret1");
        // After this request with the author's id, the centre is expected to show 关注 1.
        ask("151", "{\"Val\":" + authorOf(post) + "}");
        // A JPush notification broadcast carrying the app's package as category. After it, the
        // message badge over the centre's message row must be visible.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.galvitra.yuehan");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Host.idle(100);
        centre(home);
        // Counts are expected as label, newline, number. A new account starts with 100 汗豆, no fans
        // and one follow from the request above.
        assertTrue(texts(home).containsAll(Arrays.asList("约汗2222", "约汗号：" + myId(), "汗豆\n100", "粉丝\n0", "关注\n1")));
        View badge = badgeOf(home.findViewById(R.id.tv_personal_center_message_bage));
        assertTrue(badge.isShown());

        // Opening messages and then resuming the home screen is what clears the badge. onResume is
        // called by hand because the message screen is only recorded as started, never run.
        home.findViewById(R.id.layout_personal_center_message).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertFalse(badge.isShown());
    }

    @Test
    public void editProfileThenCentreShowsNewValues() {
        HomeActivity home = signIn(PHONE, "secret1");
        centre(home);
        Activity edit = editProfile(home);
        View form = edit.getWindow().getDecorView();
        // Username goes through the shared type helper, but the remark field is a LimitedEditText,
        // so its text is set directly.
        type(form, R.id.et_update_userinfo_username, "跑步的猫");
        ((LimitedEditText) form.findViewById(R.id.et_update_userinfo_remark)).setText("每天五公里");
        // Gender is picked from a dialog. 女 is expected to be saved as Sex 2 further down.
        edit.findViewById(R.id.layout_update_userinfo_gender).performClick();
        View gender = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        byText(gender, "女").performClick();
        byText(gender, "确定").performClick();
        // the city picker opens once the cities (512) have come
        Host.await(() -> {
            // The click sits inside the waited condition, so it is retried on every poll until the
            // picker's 确定 appears.
            edit.findViewById(R.id.layout_update_userinfo_city).performClick();
            return byText(form, "确定") != null;
        });
        // Confirming without moving the picker keeps its first city, which the profile check below
        // expects to be 北京市.
        byText(form, "确定").performClick();
        edit.findViewById(R.id.layout_update_userinfo_birth).performClick();
        // firstPicker returns the first shown NumberPicker in layout order, which is the year
        // here. Subtracting 30 moves the birth date back thirty years.
        NumberPicker year = firstPicker(form);
        year.setValue(year.getValue() - 30);
        byText(form, "确定").performClick();
        // The date the screen shows after confirming. It is compared with the stored DayOfBirth,
        // so display and storage must use the same format.
        String birth = text(form, R.id.tv_update_userinfo_birth);
        // the avatar from the album, through the TuSDK stand-in's editor
        devicePicture();
        // devicePicture must run before this tap, because the album choice reads the picture path
        // set there.
        edit.findViewById(R.id.layout_update_userinfo_pic).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Host.idle(300);

        // Saving is a menu action, and the screen finishes only after the Backend answers, hence
        // the wait on isFinishing.
        shadowOf(edit).clickMenuItem(R.id.action_update_userinfo);
        Host.await(edit::isFinishing);
        assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
        // The centre refreshes only once the edit screen's result has been handed back, so the
        // text is waited for after returnResult.
        returnResult(home, edit);
        Host.await(() -> texts(home).contains("跑步的猫"));
        assertTrue(texts(home).contains("个人签名：每天五公里"));
        assertFalse(text(home.getWindow().getDecorView(), R.id.tv_personal_center_gender).startsWith("保密"));

        // Reads the profile back by user id, with data holding the basic fields and personal
        // holding the city.
        JsonObject profile = ask("107", "{\"Val\":" + myId() + "}");
        JsonObject data = profile.getAsJsonObject("data");
        assertEquals(2, data.get("Sex").getAsInt());
        assertEquals(birth, data.get("DayOfBirth").getAsString());
        // The uploaded avatar is expected to be served under /files/u, not from the local picture
        // path.
        assertTrue(data.get("Portrait").getAsString().contains("/files/u"));
        assertEquals("北京市", profile.getAsJsonObject("personal").get("CityName").getAsString());
    }

    @Test
    public void publishPostListsInMyPostsAndDeleteRemovesIt() {
        HomeActivity home = signIn(PHONE, "secret1");
        centre(home);
        home.findViewById(R.id.layout_personal_center_posts).performClick();
        // MyPostsActivity is expected as the newest screen after the follow.
        Activity posts = Host.follow(home, 300);
        assertTrue(posts instanceof MyPostsActivity);
        // On the posts list, this edit menu item opens the publishing screen.
        shadowOf(posts).clickMenuItem(R.id.action_personal_center_edit);
        Activity publish = Host.follow(posts, 100);
        assertTrue(publish instanceof PublishPostsActivity);
        type(publish.getWindow().getDecorView(), R.id.et_publish_posts_content, "周末一起去爬山");
        // One picture is attached along with the text, so the publish goes through the path with
        // an image.
        devicePicture();
        publish.findViewById(R.id.iv_publish_posts_photo).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Host.idle(100);
        publish.findViewById(R.id.btn_publish_posts_publish).performClick();
        Host.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The old list is finished, so reopening from the centre builds a fresh list that loads
        // the new post.
        posts.finish();

        home.findViewById(R.id.layout_personal_center_posts).performClick();
        Activity mine = Host.follow(home, 300);
        // The list fills after a Backend answer arrives, so the title is polled for.
        Host.await(() -> texts(mine).contains("周末一起去爬山"));
        // The stored post must belong to the signed-in user.
        assertEquals(myId(), stored("周末一起去爬山").get("UserID").getAsInt());
        assertEquals(1, stored("周末一起去爬山").get("Page").getAsInt());

        ListView list = (ListView) mine.findViewById(R.id.listview);
        // Deleting starts from the first laid-out row, the only post, and needs the confirm
        // dialog's 确定.
        list.getChildAt(0).findViewById(R.id.btn_posts_delete).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        awaitToast("删除成功");
        Host.idle(100);
        assertFalse(texts(mine).contains("周末一起去爬山"));
        // Page 1 of the post list must be empty once the only post is gone.
        assertEquals(0, ask("301", "{\"Index\":1}").getAsJsonArray("data").size());
    }

    @Test
    public void readPostThenCommentReplyPraiseFollowFavouriteAndCopy() {
        int post = Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        HomeActivity home = signIn(PHONE, "secret1");
        // Page 1 of the community pager holds the plain post list, where the seeded post appears.
        Activity info = openFromCommunity(home, 1, "今晚夜跑五公里");
        assertTrue(texts(info).contains("小王"));
        View screen = info.getWindow().getDecorView();
        ListView comments = (ListView) info.findViewById(R.id.listview);

        // positionOf must be greater than 0 because position 0 is the list header, so a match
        // there would not be a comment.
        send(screen, "一起跑");
        awaitToast("评论成功");
        Host.await(() -> positionOf(comments, "一起跑") > 0);
        // Tapping a comment switches the input to a reply, and the hint names the comment's author
        // as 回复约汗2222:.
        shadowOf(comments).performItemClick(positionOf(comments, "一起跑"));
        assertEquals("回复约汗2222:", ((EditText) screen.findViewById(R.id.et_chat)).getHint().toString());
        send(screen, "好的");
        Host.await(() -> positionOf(comments, "好的") > 0);
        // a tap on the empty input turns back to commenting on the post
        screen.findViewById(R.id.et_chat).performClick();
        send(screen, "出发");
        Host.await(() -> positionOf(comments, "出发") > 0);
        // Comments come back newest first, so index 0 is 出发. Reply 0 shows it went to the post,
        // not as a reply.
        assertEquals(0, comments(post).get(0).getAsJsonObject().get("Reply").getAsInt());
        // row only searches rows that are laid out, so the list is scrolled to bring the reply row
        // into view first.
        scrollDown(comments);
        // The row shows a reply as 回复, nickname, full-width colon, then content. The praise count
        // on it must go from empty to 1.
        row(comments, "回复约汗2222：好的").findViewById(R.id.tv_item_posts_info_praise).performClick();
        Host.await(() -> "1".equals(text(row(comments, "回复约汗2222：好的"), R.id.tv_item_posts_info_praise)));

        // Following the author must change the header button to its count followed by 已关注.
        info.findViewById(R.id.btn_posts_info_header_follow).performClick();
        awaitToast("已关注");
        assertEquals("1 已关注", text(screen, R.id.btn_posts_info_header_follow));

        // The popup is fetched again before copying, because the favourite tap may close the first
        // one.
        PopupWindow more = more(info);
        more.getContentView().findViewById(R.id.tv_favor).performClick();
        awaitToast("收藏成功");
        more = more(info);
        more.getContentView().findViewById(R.id.tv_copy).performClick();
        more.dismiss();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the post's content on the clipboard as the first item of the primary clip.
        assertEquals("今晚夜跑五公里", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The post detail reports follow and favourite flags for the asking user. eval lists the
        // top comment, expected to be the praised reply 好的 with its target nickname in NickName2.
        JsonObject held = ask("302", "{\"Val\":" + post + "}");
        assertEquals(1, held.getAsJsonObject("data").get("IsFocus").getAsInt());
        assertEquals(1, held.getAsJsonObject("data").get("IsCollect").getAsInt());
        JsonObject best = held.getAsJsonArray("eval").get(0).getAsJsonObject();
        assertEquals("好的", best.get("Content").getAsString());
        assertEquals("约汗2222", best.get("NickName2").getAsString());
        assertEquals(1, best.get("Praise").getAsInt());
    }

    @Test
    public void giveGiftToPostPaysBeansAndDetailShowsIt() {
        int post = Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        HomeActivity home = signIn(PHONE, "secret1");
        Activity info = openFromCommunity(home, 1, "今晚夜跑五公里");
        // The gift button on the post header opens GiftActivity through follow.
        info.findViewById(R.id.iv_btn_posts_info_header_gift).performClick();
        Activity gifts = Host.follow(info, 100);
        assertTrue(gifts instanceof GiftActivity);
        Host.await(() -> texts(gifts).contains("矿泉水"));
        // The bean balance 100 must be on the gift screen before any gift is chosen.
        assertTrue(texts(gifts).contains("100"));
        View water = row((ListView) gifts.findViewById(R.id.listview), "矿泉水");
        water.findViewById(R.id.btn_gift_add).performClick();
        // Presenting sends the chosen count of 矿泉水. The screen finishes once the Backend accepts
        // it.
        water.findViewById(R.id.tv_gift_present).performClick();
        Host.await(gifts::isFinishing);
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        returnResult(info, gifts);
        // After the result returns, the header's gift count is expected to read 2, matching Gift
        // in the stored post.
        Host.await(() -> "2".equals(text(info.getWindow().getDecorView(), R.id.btn_posts_info_header_gift)));
        assertEquals(2, ask("302", "{\"Val\":" + post + "}").getAsJsonObject("data").get("Gift").getAsInt());
        // The balance drops from 100 to 96, so this gift cost 4 beans in all.
        assertEquals(96, ask("306", "{\"Index\":1}").getAsJsonObject("SweatBeans").get("SweatBeans").getAsInt());
    }

    @Test
    public void communityTabShowsFeaturedPostsAndVideosAndPraisesOverHttps() {
        int hot = Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        Backend.holdPost("小张", 0, "新手求带", "");
        // The media field is a comma-separated list of image URL then video URL, which makes this
        // a video post.
        Backend.holdPost("小李", 1, "投篮教学", Backend.APP_HOST + "files/seed-avatar.png," + Backend.APP_HOST + "files/shot.mp4");
        HomeActivity home = signIn(PHONE, "secret1");
        // Three comments on the first post are what the featured page is expected to rank it by.
        for (String words : new String[]{"赞", "同去", "几点"}) {
            ask("148", "{\"Type\":0,\"FkID\":" + hot + ",\"Content\":\"" + words + "\"}");
        }
        home.findViewById(R.id.tab_home_activities).performClick();
        Host.idle(300);
        ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager_community);
        Host.await(() -> texts(home).contains("今晚夜跑五公里"));
        // Remembered so that the next page can be checked not to list 新手求带 in it.
        ListView featured = listOf(pages, "今晚夜跑五公里");

        pages.setCurrentItem(1);
        Host.await(() -> texts(home).contains("新手求带"));
        // The featured list must not contain 新手求带, so the pages hold different posts.
        assertNull(byText(featured, "新手求带"));
        // praise (the fixed https URL) toggles, here and in the stand-in
        ListView posts = listOf(pages, "新手求带");
        // The first tap sets the like count to 1 in the row and UP to 1 in the Backend. The second
        // tap turns it back to 0.
        row(posts, "新手求带").findViewById(R.id.tv_item_community_feature_like).performClick();
        Host.await(() -> "1".equals(text(row(posts, "新手求带"), R.id.tv_item_community_feature_like)));
        assertEquals(1, stored("新手求带").get("UP").getAsInt());
        row(posts, "新手求带").findViewById(R.id.tv_item_community_feature_like).performClick();
        Host.await(() -> "0".equals(text(row(posts, "新手求带"), R.id.tv_item_community_feature_like)));
        assertEquals(0, stored("新手求带").get("Praise").getAsInt());

        pages.setCurrentItem(2);
        Host.await(() -> texts(home).contains("投篮教学"));
        // Item 0 of the video page's list is the only video post. Tapping it opens the post
        // detail.
        shadowOf(listOf(pages, "投篮教学")).performItemClick(0);
        Activity video = Host.follow(home, 300);
        assertTrue(video instanceof CommunityPostsInfoActivity);
        Host.await(() -> texts(video).contains("小李"));
        // The player's private url field must equal the second part of the media string seeded
        // above.
        assertEquals(Backend.APP_HOST + "files/shot.mp4", videoUrl(video.findViewById(R.id.videocontroller)));
    }

    @Test
    public void mallTabOpensTheShopSignedIn() {
        HomeActivity home = signIn(PHONE, "secret1");
        home.findViewById(R.id.tab_home_mall).performClick();
        Host.idle(300);
        // The mall fragment is looked up by its tag mall, and it must be both added and visible.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("mall") instanceof MallFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("mall").isVisible());
        WebView shop = (WebView) home.findViewById(R.id.webview_mall);
        // The shop page URL must end with the signed-in user's token as its last query parameter.
        assertTrue(shadowOf(shop).getLastLoadedUrl().endsWith("&token=" + SharedPreferences.getInstance().obtainUserToken()));
    }

    @Test
    public void favouritesListTheActivitiesVenuesAndPostsFavourited() {
        int post = Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        HomeActivity home = signIn(PHONE, "secret1");
        // Creates an activity for the user, then reads back its Id from the first entry of sports
        // to favourite it.
        ask("450", "{\"Title\":\"周六羽毛球\",\"STID\":3,\"StartTime\":\"2030-01-05 09-00\",\"SVID\":12,\"Type\":1}");
        int activity = ask("447", "{\"Index\":1}").getAsJsonArray("sports").get(0).getAsJsonObject().get("Id").getAsInt();
        // Three favourites are made with UCType 7, 4 and 6: the new activity, venue 12, and the
        // seeded post.
        ask("122", "{\"UCType\":7,\"UCID\":" + activity + "}");
        ask("122", "{\"UCType\":4,\"UCID\":12}");
        ask("122", "{\"UCType\":6,\"UCID\":" + post + "}");
        centre(home);
        home.findViewById(R.id.layout_personal_center_favor).performClick();
        Activity favour = Host.follow(home, 100);
        assertTrue(favour instanceof FavorActivity);
        ViewPager pages = (ViewPager) favour.findViewById(R.id.viewpager_favor);
        // Each pager page loads on its own, so each page's text is awaited after switching to it.
        Host.await(() -> texts(favour).contains("周六羽毛球"));
        pages.setCurrentItem(1);
        Host.await(() -> texts(favour).contains("福田体育公园羽毛球馆"));
        pages.setCurrentItem(2);
        Host.await(() -> texts(favour).contains("今晚夜跑五公里"));
    }

    // --- faults in the rules the jobs rest on

    @Test
    public void emptyPostIsRefusedAndGiftsStopAtTheBeansHeld() {
        Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        HomeActivity home = signIn(PHONE, "secret1");
        Activity info = openFromCommunity(home, 1, "今晚夜跑五公里");
        // Publish is a menu action on the home screen itself. The post detail above stays
        // underneath.
        shadowOf(home).clickMenuItem(R.id.action_community_publish);
        Activity publish = Host.follow(home, 100);
        assertTrue(publish instanceof PublishPostsActivity);
        // Publishing with neither text nor picture must give the toast 请输入内容或添加图片 and leave the
        // screen open.
        publish.findViewById(R.id.btn_publish_posts_publish).performClick();
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        info.findViewById(R.id.iv_btn_posts_info_header_gift).performClick();
        Activity gifts = Host.follow(info, 100);
        Host.await(() -> texts(gifts).contains("奖杯"));
        ListView list = (ListView) gifts.findViewById(R.id.listview);
        // 100 beans buy five cups at 20
        for (int i = 0; i < 5; i++) {
            row(list, "奖杯").findViewById(R.id.btn_gift_add).performClick();
            // Each tap is given 50 ms on the looper, so a toast raised by any tap is shown before
            // the check.
            Host.idle(50);
        }
        assertEquals("汗豆不足", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(row(list, "奖杯"), R.id.tv_gift_count));
    }

    @Test
    public void avatarPickedButNotSavedIsNotUploadedWithALaterEdit() {
        HomeActivity home = signIn(PHONE, "secret1");
        centre(home);
        // The avatar stored before any edit. It must still be the same after the second save.
        String avatar = ask("150", "{\"Val\":0}").getAsJsonArray("data").get(0).getAsJsonObject().get("Portrait").getAsString();
        Activity edit = editProfile(home);
        devicePicture();
        edit.findViewById(R.id.layout_update_userinfo_pic).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Host.idle(100);
        // back without saving; the system then destroys the screen
        edit.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(edit);

        // A second, separate edit screen that only changes the name. The earlier picked picture
        // must not be sent with it.
        Activity again = editProfile(home);
        type(again.getWindow().getDecorView(), R.id.et_update_userinfo_username, "跑步的猫");
        shadowOf(again).clickMenuItem(R.id.action_update_userinfo);
        Host.await(again::isFinishing);
        JsonObject me = ask("150", "{\"Val\":0}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("跑步的猫", me.get("Name").getAsString());
        assertEquals(avatar, me.get("Portrait").getAsString());
    }

    @Test
    public void tappingACommentSectionTitleRepliesToNoOne() {
        int post = Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        HomeActivity home = signIn(PHONE, "secret1");
        for (String words : new String[]{"一起跑", "几点"}) {
            ask("148", "{\"Type\":0,\"FkID\":" + post + ",\"Content\":\"" + words + "\"}");
        }
        // Marks the newest comment, index 0, so that it appears under 精彩评论.
        ask("147", "{\"Type\":3,\"FkID\":" + comments(post).get(0).getAsJsonObject().get("Id").getAsInt() + "}");
        Activity info = openFromCommunity(home, 1, "今晚夜跑五公里");
        ListView list = (ListView) info.findViewById(R.id.listview);
        // header, 精彩评论, the praised comment, 最新评论, both comments, footer
        Host.await(() -> list.getCount() == 7);
        // Position 3 is the 最新评论 title: 0 header, 1 精彩评论, 2 praised comment, 3 title. Its item is
        // null.
        assertNull(list.getItemAtPosition(3));
        // Tapping that title must leave the input commenting on the post itself.
        shadowOf(list).performItemClick(3);
        send(info.getWindow().getDecorView(), "顶");
        awaitToast("评论成功");
        JsonObject sent = comments(post).get(0).getAsJsonObject();
        assertEquals("顶", sent.get("Content").getAsString());
        // An empty NickName2 shows the new comment went to no one.
        assertEquals("", sent.get("NickName2").getAsString());
    }

    @Test
    public void guestsAreAskedToLoginBeforePraisingOrCommenting() {
        Backend.holdPost("小王", 0, "今晚夜跑五公里", "");
        Activity screen = loginRegister();
        screen.findViewById(R.id.btn_login_register_pass).performClick();
        // Guest mode again, reached through the login screen's pass button.
        HomeActivity guest = (HomeActivity) Host.follow(screen, 500);
        guest.findViewById(R.id.tab_home_activities).performClick();
        Host.idle(300);
        ViewPager pages = (ViewPager) guest.findViewById(R.id.viewpager_community);
        pages.setCurrentItem(1);
        Host.await(() -> texts(guest).contains("今晚夜跑五公里"));
        ListView posts = listOf(pages, "今晚夜跑五公里");
        // A guest's like tap must show the 请先登录 dialog. After dismissing it, the count stays 0.
        row(posts, "今晚夜跑五公里").findViewById(R.id.tv_item_community_feature_like).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("0", text(row(posts, "今晚夜跑五公里"), R.id.tv_item_community_feature_like));

        Activity info = openFromCommunity(guest, 1, "今晚夜跑五公里");
        // Sending as a guest raises the same 请先登录 dialog instead of posting.
        send(info.getWindow().getDecorView(), "一起跑");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(ask).contains("请先登录"));
        // Confirming the dialog is expected to bring up the dialog tagged LoginDialog on the post
        // screen.
        byText(ask, "确定").performClick();
        Host.idle(100);
        dialog(info, "LoginDialog");
    }

    // --- helpers

    /** Opens the 社区 tab's page and, from it, the post showing this text. */
    private static Activity openFromCommunity(HomeActivity home, int page, String title) {
        // Each call taps the tab again, so it works whether the tab is already shown or not.
        home.findViewById(R.id.tab_home_activities).performClick();
        Host.idle(300);
        ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager_community);
        pages.setCurrentItem(page);
        // The list fills asynchronously, so the title is polled for before the row is looked up.
        Host.await(() -> texts(home).contains(title));
        ListView list = listOf(pages, title);
        View row = row(list, title);
        // The position comes from the row's view and not from a count, because header rows shift
        // item positions.
        shadowOf(list).performItemClick(list.getPositionForView(row));
        Activity info = Host.follow(home, 300);
        assertTrue(info instanceof CommunityPostsInfoActivity);
        // The detail screen loads the post from the Backend, so its title is waited for too.
        Host.await(() -> texts(info).contains(title));
        return info;
    }

    /** Opens 编辑 from the centre and waits for the profile it loads. */
    private static Activity editProfile(HomeActivity home) {
        // On the home screen, this menu item opens the profile editor while the centre is shown.
        shadowOf(home).clickMenuItem(R.id.action_personal_center_edit);
        Activity edit = Host.follow(home, 100);
        assertTrue(edit instanceof UpdateUserInfoActivity);
        // The city line stays empty until the profile has loaded, so non-empty text marks a loaded
        // form.
        Host.await(() -> !text(edit.getWindow().getDecorView(), R.id.tv_update_userinfo_city).isEmpty());
        return edit;
    }

    private static void centre(HomeActivity home) {
        // The 约汗号 line appears only after the user's data has loaded into the centre.
        home.findViewById(R.id.tab_home_personal).performClick();
        Host.await(() -> texts(home).contains("约汗号：" + myId()));
    }

    private static int myId() {
        // The id of the user saved at login. Several Backend requests are built from it.
        return SharedPreferences.getInstance().obtainLoginUser().getUserId();
    }

    private static int authorOf(int post) {
        // The author of a post, read from UserID in the detail data.
        return ask("302", "{\"Val\":" + post + "}").getAsJsonObject("data").get("UserID").getAsInt();
    }

    /** Types into the post screen's emoticon bar and taps send. */
    private static void send(View screen, String words) {
        ((EditText) screen.findViewById(R.id.et_chat)).setText(words);
        // The send button is found by its text, not by id.
        byText(screen, "发送").performClick();
    }

    /** Opens the post screen's "more" popup. */
    private static PopupWindow more(Activity info) {
        // The more menu item opens a PopupWindow. Robolectric's record of the latest popup returns
        // it.
        shadowOf(info).clickMenuItem(R.id.action_community_photo_info);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void scrollDown(ListView list) {
        // Scrolls two list heights so later rows are laid out. The looper runs for 100 ms so they
        // are rebound.
        list.scrollListBy(list.getHeight() * 2);
        Host.idle(100);
    }

    /** The list position of the comment with this content. */
    private static int positionOf(ListView list, String content) {
        // Goes over adapter items, not laid-out rows, so it also finds comments that are off
        // screen.
        for (int i = 0; i < list.getCount(); i++) {
            // Header, footer and section-title positions give other types or null, and they never
            // match.
            Object item = list.getItemAtPosition(i);
            if (item instanceof PostsInfoCommentResponse && content.equals(((PostsInfoCommentResponse) item).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** The comments the stand-in holds on this post, newest first. */
    private static JsonArray comments(int post) {
        // The query filters the list to Type 0 comments on this post, page 1 only.
        return ask("149", "{\"Index\":1,\"QueryString\":[{\"Key\":\"Type\",\"Val\":\"0\"},"
                + "{\"Key\":\"FkID\",\"Val\":\"" + post + "\"}]}").getAsJsonArray("data");
    }

    /** The community list row of the post with this title, as the stand-in holds it. */
    private static JsonObject stored(String title) {
        // Only page 1 of the post list is searched.
        for (JsonElement post : ask("301", "{\"Index\":1}").getAsJsonArray("data")) {
            if (title.equals(post.getAsJsonObject().get("Title").getAsString())) {
                return post.getAsJsonObject();
            }
        }
        // Fails the test when the title is missing, instead of returning null.
        throw new AssertionError(title + " not stored");
    }

    private static ListView listOf(View root, String text) {
        // Climbs the parents from the view showing the text until it reaches a ListView. The text
        // must sit inside one.
        View view = byText(root, text);
        while (!(view instanceof ListView)) {
            view = (View) view.getParent();
        }
        return (ListView) view;
    }

    /** The list row showing this text. */
    private static View row(ListView list, String text) {
        // Only the rows currently laid out are searched, so an off-screen row is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (byText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError(text + " not listed");
    }

    private static NumberPicker firstPicker(View view) {
        // Hidden pickers are skipped, so a picker left in an unshown dialog is never returned.
        if (view instanceof NumberPicker && view.isShown()) {
            return (NumberPicker) view;
        }
        // Depth-first in child order, so the first shown picker in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The badge the BadgeView put over this view. */
    private static View badgeOf(View target) {
        // The badge is taken to be the last child of the target's parent.
        ViewGroup frame = (ViewGroup) target.getParent();
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    private static Intent nextStarted() {
        // Takes and removes the next recorded start, so each call sees a different intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the system does when a screen started for a result finishes: destroys it, hands its result back. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen is destroyed before its result reaches the caller. Idling then lets
        // the caller's reload run.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Host.idle(100);
    }

    /** The picture the phone holds, which the TuSDK stand-in's camera and album hand back. */
    private static void devicePicture() {
        try {
            // A 16 by 16 blank PNG in a temp file, deleted when the JVM exits.
            File file = File.createTempFile("picture", ".png");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Only the latest path is held in the property. Tests set it before each picture pick.
            System.setProperty("yuehan.tusdk.image", file.getPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the private url field declared on JCVideoPlayer, which also works for subclasses. The
     * view must be a JCVideoPlayer.
     */
    private static String videoUrl(View player) {
        try {
            Field url = JCVideoPlayer.class.getDeclaredField("url");
            url.setAccessible(true);
            return (String) url.get(player);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks the stand-in what it holds, as the signed-in user: a request of this code with this data. */
    private static JsonObject ask(String code, String data) {
        // Uses the token saved at login, so requests act as whoever is signed in.
        JsonObject answer = call(code, SharedPreferences.getInstance().obtainUserToken(), data);
        // A basis status of 1 counts as success. On failure, the whole answer is shown in the
        // message.
        assertEquals(answer.toString(), 1, answer.getAsJsonObject("basis").get("status").getAsInt());
        return answer;
    }
}
