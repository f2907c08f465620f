/*
 * Runs the activities tab from end to end under Robolectric. Each test first seeds the backend
 * with users and published activities over its numbered request codes. It then signs in through
 * the app and clicks through the list, city, sport, search, detail, chat and publish screens. It
 * checks both what the views show and what the backend holds afterwards. Screens.freshApp resets
 * before each test, and the private helpers share a few jobs: finding list rows by title, opening
 * a detail screen, and publishing or reading activities straight from the backend.
 */
package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;

import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.Activity.ActivitiesJoinUsersActivity;
import com.galvitra.yuehan.app.Activity.ActivitiesSearchActivity;
import com.galvitra.yuehan.app.Activity.ActivitiesSportsActivity;
import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.Activity.ConversationActivity;
import com.galvitra.yuehan.app.Activity.GroupMembersActivity;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.PublishActivitiesActivity;
import com.galvitra.yuehan.app.Activity.PhotoBrowserActivity;
import com.galvitra.yuehan.app.Activity.VenueInfoActivity;
import com.galvitra.yuehan.app.Activity.VenueSelectActivity;
import com.galvitra.yuehan.app.fragment.ActivitiesFragment;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.widget.linearlistview.LinearListView;

import backend.Backend;

/** The jobs of the 活动 tab, driven from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJobsTest {

    /**
     * PHONE and PASS sign in the app's own user; ORGANISER is a second account that publishes most
     * of the activities, so the signed-in user sees them as someone else's.
     */
    private static final String PHONE = "13900002222";
    private static final String PASS = "secret1";
    private static final String ORGANISER = "13900003333";

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
    }

    @Test
    public void browseCityActivitiesWithBannerRefreshAndNextPage() {
        String org = user(ORGANISER);
        // Twenty-one activities go to city 1607 and one goes to city 101, so the first page can
        // fill its 20 rows and leave one over, while the city filter has a row to leave out.
        for (int i = 1; i <= 21; i++) {
            publish(org, "夜跑第" + i + "场", 4, 1607, 13);
        }
        publish(org, "北京晨跑", 4, 101, 18);
        HomeActivity home = signIn(PHONE, PASS);
        ActivitiesFragment tab = activities(home);
        // The first page holds 20 of the 21 local activities, newest first, so "夜跑第21场" leads and
        // "夜跑第1场" is not yet shown.
        Host.await(() -> titles(tab.getAdapter()).size() == 20);
        assertEquals("夜跑第21场", titles(tab.getAdapter()).get(0));
        assertFalse(titles(tab.getAdapter()).contains("北京晨跑"));
        assertEquals("深圳市", text(home.getWindow().getDecorView(), R.id.spinner_toolbar));
        ViewPager banner = (ViewPager) home.findViewById(R.id.header_activity_auto_scroll);
        assertEquals(5, banner.getAdapter().getCount());

        // Publishing one more and refreshing must bring it to the top, showing that onRefresh
        // reloads page 1 rather than keeping the old rows.
        publish(org, "夜跑加场", 4, 1607, 13);
        tab.onRefresh();
        Host.await(() -> titles(tab.getAdapter()).get(0).equals("夜跑加场"));

        // the list's end: the footer asks for page 2
        ListView list = tab.getListView();
        // The last adapter position is the footer. After the refresh there are 22 local
        // activities, so page 1 shows 20 and page 2 adds 2, making 22 rows with the oldest,
        // "夜跑第1场", at index 21.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        Host.await(() -> titles(tab.getAdapter()).size() == 22);
        assertEquals("夜跑第1场", titles(tab.getAdapter()).get(21));
    }

    @Test
    public void chooseCityThenListShowsThatCitysActivities() {
        String org = user(ORGANISER);
        publish(org, "深圳湾夜跑", 4, 1607, 13);
        publish(org, "奥森晨跑", 4, 101, 18);
        HomeActivity home = signIn(PHONE, PASS);
        ActivitiesFragment tab = activities(home);
        Host.await(() -> titles(tab.getAdapter()).equals(List.of("深圳湾夜跑")));

        home.findViewById(R.id.spinner_toolbar).performClick();
        // The city picker is reached through the spinner in the toolbar, and the test requires
        // that it is a CityActivity.
        Activity city = Host.follow(home, 100);
        assertTrue(city instanceof CityActivity);
        ListView cities = (ListView) city.findViewById(R.id.cityList);
        Host.await(() -> cities.getAdapter().getCount() > 1);
        int at = -1;
        // The scan runs down to position 1 and never reaches 0, so `at` ends as the smallest
        // position above 0 whose name is "北京市". It stays -1 if no row matches.
        for (int i = cities.getAdapter().getCount() - 1; i > 0; i--) {
            at = "北京市".equals(((CityResult.Data) cities.getAdapter().getItem(i)).getName()) ? i : at;
        }
        cities.performItemClick(null, at, at);
        assertTrue(city.isFinishing());
        // Robolectric does not hand a finished screen's result back by itself, so receiveResult
        // gives the city screen's result code and intent to the home screen.
        shadowOf(home).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        Host.await(() -> titles(tab.getAdapter()).equals(List.of("奥森晨跑")));
        assertEquals("北京市", text(home.getWindow().getDecorView(), R.id.spinner_toolbar));
        // The chosen city id is saved in SharedPreferences, and the publish form's intent below
        // carries the same id, 101.
        assertEquals(101, SharedPreferences.getInstance().obtainCityId());
        // the tab's 发布 hands the form the chosen city's id and name, which it saves on publishing
        shadowOf(home).clickMenuItem(R.id.action_activity_location);
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(101, form.getIntExtra("cityId", 0));
        assertEquals("北京市", form.getStringExtra("cityName"));
    }

    @Test
    public void browseBySportThenSortByDistanceCommentsAndTime() {
        String org = user(ORGANISER);
        publish(org, "湾区夜跑", 4, 1607, 13);
        int badminton = publish(org, "福田羽毛球", 3, 1607, 12);
        int outdoor = publish(org, "梧桐山徒步", 22, 1607, 16);
        publish(org, "南山篮球", 2, 1607, 11);
        publish(org, "奥森晨跑", 4, 101, 18);
        // Two questions go on the badminton activity and one on the hiking one. That gives counts
        // of 2, 1, 0 and 0, which the comment sort below orders by.
        call("148", org, "{\"Type\":1,\"FkID\":" + badminton + ",\"Content\":\"几点集合?\"}");
        call("148", org, "{\"Type\":1,\"FkID\":" + badminton + ",\"Content\":\"带拍吗?\"}");
        call("148", org, "{\"Type\":1,\"FkID\":" + outdoor + ",\"Content\":\"难度如何?\"}");
        HomeActivity home = signIn(PHONE, PASS);
        Host.await(() -> titles(activities(home).getAdapter()).size() == 4);

        home.findViewById(R.id.tv_header_activity_run).performClick();
        Activity sports = Host.follow(home, 100);
        assertTrue(sports instanceof ActivitiesSportsActivity);
        ListAdapter rows = ((ListView) sports.findViewById(R.id.listview)).getAdapter();
        // The tapped header entry opens the sport screen with 跑步 selected, so only the running
        // activity in city 1607 is listed; "奥森晨跑" in city 101 is not.
        Host.await(() -> titles(rows).equals(List.of("湾区夜跑")));
        assertEquals("跑步", ((Spinner) sports.findViewById(R.id.spinner_sport)).getSelectedItem());

        ((Spinner) sports.findViewById(R.id.spinner_sport)).setSelection(0);
        // Selection 0 lists all four activities in city 1607 in reverse order of publishing. The
        // publish-time sort at the end expects this same order again.
        Host.await(() -> titles(rows).equals(List.of("南山篮球", "梧桐山徒步", "福田羽毛球", "湾区夜跑")));
        shadowOf(sports).clickMenuItem(R.id.action_sports_location);
        Host.await(() -> titles(rows).equals(List.of("福田羽毛球", "湾区夜跑", "南山篮球", "梧桐山徒步")));
        shadowOf(sports).clickMenuItem(R.id.action_sports_comment);
        // Sorting by comments puts 福田羽毛球 (2) first, then 梧桐山徒步 (1), then the two with none in
        // their newest-first order.
        Host.await(() -> titles(rows).equals(List.of("福田羽毛球", "梧桐山徒步", "南山篮球", "湾区夜跑")));
        shadowOf(sports).clickMenuItem(R.id.action_sports_publish);
        Host.await(() -> titles(rows).equals(List.of("南山篮球", "梧桐山徒步", "福田羽毛球", "湾区夜跑")));
    }

    @Test
    public void searchActivitiesByKeyword() {
        String org = user(ORGANISER);
        publish(org, "湾区夜跑", 4, 1607, 13);
        publish(org, "福田羽毛球", 3, 1607, 12);
        publish(org, "周末夜跑团", 4, 1607, 13);
        publish(org, "奥森夜跑", 4, 101, 18);
        HomeActivity home = signIn(PHONE, PASS);
        shadowOf(home).clickMenuItem(R.id.action_activity_search);
        Activity search = Host.follow(home, 100);
        assertTrue(search instanceof ActivitiesSearchActivity);
        type(search.getWindow().getDecorView(), R.id.et_venue_search, "夜跑");
        ListAdapter rows = ((ListView) search.findViewById(R.id.listview_venue_search)).getAdapter();
        // Only the city-1607 activities whose titles contain "夜跑" match, newest first. "奥森夜跑"
        // shares the keyword but is in city 101.
        Host.await(() -> titles(rows).equals(List.of("周末夜跑团", "湾区夜跑")));

        // praise from this list too
        ListView list = (ListView) search.findViewById(R.id.listview_venue_search);
        row(list, "湾区夜跑").findViewById(R.id.tv_item_activity_like).performClick();
        Host.await(() -> "1".equals(text(row(list, "湾区夜跑"), R.id.tv_item_activity_like)));
        // The praise is checked on the backend too, through find, so the label change is not only
        // local.
        assertEquals(1, find(org, 1607, "湾区夜跑").get("Praise").getAsInt());
    }

    @Test
    public void praiseAnActivityInTheListThenTakeItBack() {
        String org = user(ORGANISER);
        publish(org, "湾区夜跑", 4, 1607, 13);
        HomeActivity home = signIn(PHONE, PASS);
        ListView list = activities(home).getListView();
        Host.await(() -> row(list, "湾区夜跑") != null);
        TextView like = (TextView) row(list, "湾区夜跑").findViewById(R.id.tv_item_activity_like);
        assertEquals("0", like.getText().toString());
        like.performClick();
        // The rows are looked up again after each click instead of reusing the earlier TextView,
        // because the list may have rebuilt its children once the praise count changed.
        Host.await(() -> "1".equals(text(row(list, "湾区夜跑"), R.id.tv_item_activity_like)));
        assertEquals(1, find(org, 1607, "湾区夜跑").get("Praise").getAsInt());

        row(list, "湾区夜跑").findViewById(R.id.tv_item_activity_like).performClick();
        Host.await(() -> "0".equals(text(row(list, "湾区夜跑"), R.id.tv_item_activity_like)));
        assertEquals(0, find(org, 1607, "湾区夜跑").get("Praise").getAsInt());
    }

    @Test
    public void viewDetailsWithVenueOrganiserAndImages() {
        String org = user(ORGANISER);
        publish(org, "湾区夜跑", 4, 1607, 13);
        HomeActivity home = signIn(PHONE, PASS);
        Activity info = openDetail(home, "湾区夜跑");
        List<String> shown = texts(info);
        // The nickname expected here is "约汗" followed by the last four digits of the organiser's
        // phone, the same form as 约汗4444 and 约汗2222 below. The description is the Content that
        // publish builds from the title.
        assertTrue(shown.toString(), shown.containsAll(List.of("湾区夜跑", "深圳湾公园跑道", "南山区望海路深圳湾公园",
                "场地费 免费", "约汗3333", "湾区夜跑，欢迎参加", "还没有人报名", "参与活动")));
        GridView pictures = (GridView) info.findViewById(R.id.listview_ac_info_photo);
        // publish always sends two image URLs, so the detail grid has 2 pictures. Clicking
        // position 1 must open the browser on "2/2".
        assertEquals(2, pictures.getAdapter().getCount());
        // a picture opens full screen at its place, with no delete
        pictures.performItemClick(null, 1, 1);
        Activity photos = Host.follow(info, 100);
        assertTrue(photos instanceof PhotoBrowserActivity);
        assertTrue(texts(photos).contains("2/2"));
        assertFalse(texts(photos).contains("删除"));

        info.findViewById(R.id.layout_ac_info_venue).performClick();
        // The venue screen's intent is read from the application's started activities, and its
        // venueId of 13 is the SVID that publish was given.
        Intent venue = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VenueInfoActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals(13, venue.getIntExtra("venueId", 0));
    }

    @Test
    public void joinMarkInterestFollowAParticipantAskReplyFavouriteAndCancel() {
        String org = user(ORGANISER);
        int id = publish(org, "湾区夜跑", 4, 1607, 13);
        String other = user("13900004444");
        // The other user's 454 call with the activity id is what the participant count of "1" and
        // their row in the participants list depend on. Their 148 question is the one answered
        // later.
        call("454", other, "{\"Val\":" + id + "}");
        call("148", other, "{\"Type\":1,\"FkID\":" + id + ",\"Content\":\"要带水吗?\"}");
        HomeActivity home = signIn(PHONE, PASS);
        String me = SharedPreferences.getInstance().obtainUserToken();
        Activity info = openDetail(home, "湾区夜跑");
        View page = info.getWindow().getDecorView();
        assertEquals("1", text(page, R.id.tv_ac_info_liked_user_arrow));

        info.findViewById(R.id.btn_ac_info_join).performClick();
        // Joining raises the participant count from 1 to 2 and turns the button into 取消报名. The
        // backend then reports IsApply 1 for this user.
        Host.await(() -> "2".equals(text(page, R.id.tv_ac_info_liked_user_arrow)));
        assertEquals("取消报名", text(page, R.id.btn_ac_info_join));
        assertEquals(1, activity(me, id).get("IsApply").getAsInt());

        info.findViewById(R.id.tv_ac_info_like).performClick();
        Host.await(() -> "感兴趣 1".equals(text(page, R.id.tv_ac_info_like)));
        assertEquals(1, activity(me, id).get("IsHobby").getAsInt());

        // the participants; follow the other one
        info.findViewById(R.id.layout_ac_info_liked_user).performClick();
        Activity users = Host.follow(info, 100);
        assertTrue(users instanceof ActivitiesJoinUsersActivity);
        ListView list = (ListView) users.findViewById(R.id.listview);
        Host.await(() -> byText(list, "约汗4444") != null && byText(list, "约汗2222") != null);
        // The follow button is not inside the name view's own parent. The search climbs three
        // levels up from the nickname TextView to reach the row that holds btn_follow_chat.
        View follow = ((View) byText(list, "约汗4444").getParent().getParent().getParent()).findViewById(R.id.btn_follow_chat);
        assertEquals("关注 0", ((TextView) follow).getText().toString());
        follow.performClick();
        // Following first asks for confirmation in a dialog, and only its "确定" sends the request.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        awaitToast("已关注");
        Host.await(() -> byText(list, "取消关注") != null);
        // Once followed, the other user's 158 listing with Conditions "1" returns exactly one
        // entry.
        assertEquals(1, call("158", other, "{\"Conditions\":\"1\",\"Index\":1,\"Size\":20}")
                .getAsJsonArray("data").size());

        // ask a question, then reply to the other's
        info.findViewById(R.id.tv_ac_info_question_ask).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(ask, R.id.et_dialog_question_ask, "几点集合?");
        byText(ask, "确定").performClick();
        Host.await(() -> byText(page, "几点集合?") != null);
        LinearListView questions = (LinearListView) info.findViewById(R.id.listview_ac_info_question);
        // The loop climbs from the question text to the direct child of the question list, so the
        // click falls on the row that opens the reply dialog.
        View theirs = (View) byText(questions, "要带水吗?").getParent();
        while (theirs.getParent() != questions) {
            theirs = (View) theirs.getParent();
        }
        theirs.performClick();
        View reply = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The reply dialog's hint names the author being answered, and the posted reply is shown
        // as "回复约汗4444：自带".
        assertEquals("回复：约汗4444", ((TextView) reply.findViewById(R.id.et_dialog_question_ask)).getHint().toString());
        type(reply, R.id.et_dialog_question_ask, "自带");
        byText(reply, "确定").performClick();
        Host.await(() -> byText(page, "回复约汗4444：自带") != null);

        // favourite from the share popup
        shadowOf(info).clickMenuItem(R.id.action_community_photo_info);
        // The favourite action sits in a popup window opened from the menu item, so it is reached
        // through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_favor).performClick();
        awaitToast("收藏成功");
        assertTrue(activity(me, id).get("IsCollect").getAsBoolean());

        info.findViewById(R.id.btn_ac_info_join).performClick();
        Host.await(() -> "参与活动".equals(text(page, R.id.btn_ac_info_join)));
        assertEquals(0, activity(me, id).get("IsApply").getAsInt());
        ((ActivitiesInfoActivity) info).onRefresh();
        Host.await(() -> "1".equals(text(page, R.id.tv_ac_info_liked_user_arrow)));
    }

    @Test
    public void groupChatOfAJoinedActivityAndItsMembers() {
        String org = user(ORGANISER);
        publish(org, "湾区夜跑", 4, 1607, 13);
        HomeActivity home = signIn(PHONE, PASS);
        Activity info = openDetail(home, "湾区夜跑");
        info.findViewById(R.id.tv_ac_info_chat).performClick();
        View refused = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Chat is refused with a dialog until the user has joined. Once joined, the same click
        // opens the group conversation titled with the activity's name.
        assertTrue(Host.texts(refused).contains("你不在该群，请先关注/参与活动！"));
        byText(refused, "确定").performClick();

        info.findViewById(R.id.btn_ac_info_join).performClick();
        Host.await(() -> "取消报名".equals(text(info.getWindow().getDecorView(), R.id.btn_ac_info_join)));
        info.findViewById(R.id.tv_ac_info_chat).performClick();
        Activity chat = Host.follow(info, 100);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("湾区夜跑", text(chat.getWindow().getDecorView(), R.id.toolbar_title));

        shadowOf(chat).clickMenuItem(R.id.action_group_chat_members);
        Activity members = Host.follow(chat, 100);
        assertTrue(members instanceof GroupMembersActivity);
        ListAdapter rows = ((ListView) members.findViewById(R.id.listview)).getAdapter();
        // Three adapter rows are awaited, but only the first two are checked: the organiser first,
        // then the joined user.
        Host.await(() -> rows.getCount() == 3);
        assertEquals(List.of("约汗3333", "约汗2222"), List.of(text(rows.getView(0, null, null), R.id.tv_follow_username),
                text(rows.getView(1, null, null), R.id.tv_follow_username)));
    }

    @Test
    public void publishAnActivityWithAPhotoThenItIsListedWithWhatWasEntered() throws Exception {
        // The 8×8 PNG file is the photo the form's 拍照 choice is expected to supply. Its path is
        // set under CameraHelper.IMAGE_PROPERTY, and the finally block clears it because system
        // properties are JVM-wide and would leak into later tests.
        File photo = File.createTempFile("yuehan-photo", ".png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        System.setProperty(CameraHelper.IMAGE_PROPERTY, photo.getPath());
        try {
            HomeActivity home = signIn(PHONE, PASS);
            shadowOf(home).clickMenuItem(R.id.action_activity_location);
            Activity form = Host.follow(home, 100);
            assertTrue(form instanceof PublishActivitiesActivity);
            View page = form.getWindow().getDecorView();
            // The form opens with the saved city, shown as "深圳", and with 羽毛球 as its default
            // sport.
            Host.await(() -> "深圳".equals(text(page, R.id.tv_publish_ac_city)));
            assertEquals("羽毛球", text(page, R.id.tv_publish_ac_type));

            // the screen's own checks
            form.findViewById(R.id.btn_publish_ac_publish).performClick();
            // The form checks for a picture before it checks the title. An empty form therefore
            // reports the missing image, and only after a photo is added does it report the empty
            // title.
            assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
            GridView photos = (GridView) form.findViewById(R.id.gridview_publish_ac);
            photos.performItemClick(photos.getChildAt(0), 0, 0);
            byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
            // The grid's count reaching 2 is the sign that the taken photo was added.
            Host.await(() -> photos.getAdapter().getCount() == 2);
            form.findViewById(R.id.btn_publish_ac_publish).performClick();
            assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

            type(page, R.id.et_publish_ac_title, "福田夜场羽毛球");
            type(page, R.id.et_publish_ac_remark, "自带球拍, 新手欢迎");
            form.findViewById(R.id.tv_publish_ac_venue).performClick();
            Activity venues = Host.follow(form, 100);
            assertTrue(venues instanceof VenueSelectActivity);
            ListView list = (ListView) venues.findViewById(R.id.listview_venue_search);
            Host.await(() -> list.getAdapter().getCount() > 1);
            // Choosing the first venue and handing its result back fills in both the venue name
            // and the address field.
            list.performItemClick(null, 0, 0);
            shadowOf(form).receiveResult(venues.getIntent(), shadowOf(venues).getResultCode(), shadowOf(venues).getResultIntent());
            assertEquals("福田体育公园羽毛球馆", text(page, R.id.tv_publish_ac_venue));
            assertEquals("福田区红荔路2000号", text(page, R.id.et_publish_ac_address));

            form.findViewById(R.id.btn_publish_ac_publish).performClick();
            // A successful publish finishes the form with a toast. Its result is then passed to
            // the home screen so the new activity can be opened from the list.
            Host.await(form::isFinishing);
            assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
            shadowOf(home).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            Activity info = openDetail(home, "福田夜场羽毛球");
            List<String> shown = texts(info);
            assertTrue(shown.toString(), shown.containsAll(List.of("福田体育公园羽毛球馆", "福田区红荔路2000号", "自带球拍, 新手欢迎",
                    "约汗2222", "场地费 免费")));
            GridView pictures = (GridView) info.findViewById(R.id.listview_ac_info_photo);
            // Only the one uploaded photo is listed. Downloading it from the URL the grid holds
            // and comparing the byte count with the temp file shows that the image arrived whole.
            assertEquals(1, pictures.getAdapter().getCount());
            try (InputStream in = new URL(pictures.getAdapter().getItem(0).toString()).openStream()) {
                assertEquals(photo.length(), in.readAllBytes().length);
            }
        } finally {
            System.clearProperty(CameraHelper.IMAGE_PROPERTY);
        }
    }

    @Test
    public void organiserCannotCancelAndTheLastCancelEmptiesTheParticipants() {
        HomeActivity home = signIn(PHONE, PASS);
        String me = SharedPreferences.getInstance().obtainUserToken();
        // The signed-in user publishes "我的夜跑" with their own token. They are therefore its
        // organiser, whose attempt to cancel is refused by toast while IsApply stays 1.
        int mine = publish(me, "我的夜跑", 4, 1607, 13);
        publish(user(ORGANISER), "湾区夜跑", 4, 1607, 13);
        // Both activities are published after sign-in, so the tab is refreshed before rows are
        // looked up.
        activities(home).onRefresh();
        Activity own = openDetail(home, "我的夜跑");
        own.findViewById(R.id.btn_ac_info_join).performClick();
        Host.await(() -> "取消报名".equals(text(own.getWindow().getDecorView(), R.id.btn_ac_info_join)));
        own.findViewById(R.id.btn_ac_info_join).performClick();
        assertEquals("发起人不能取消报名活动", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity(me, mine).get("IsApply").getAsInt());

        Activity info = openDetail(home, "湾区夜跑");
        View page = info.getWindow().getDecorView();
        info.findViewById(R.id.btn_ac_info_join).performClick();
        Host.await(() -> "1".equals(text(page, R.id.tv_ac_info_liked_user_arrow)));
        info.findViewById(R.id.btn_ac_info_join).performClick();
        Host.await(() -> "参与活动".equals(text(page, R.id.btn_ac_info_join)));
        ((ActivitiesInfoActivity) info).onRefresh();
        // After the last participant cancels and the screen refreshes, the empty hint is shown and
        // the participant row is hidden.
        Host.await(() -> info.findViewById(R.id.tv_ac_info_liked_user_hint).isShown());
        assertFalse(info.findViewById(R.id.layout_ac_info_liked_user).isShown());
    }

    private static ActivitiesFragment activities(HomeActivity home) {
        // The activities tab is found through the home screen's fragment manager under the tag
        // "community".
        return (ActivitiesFragment) fm(home).findFragmentByTag("community");
    }

    /** The titles the list's rows show, each row drawn by the adapter. */
    private static List<String> titles(ListAdapter adapter) {
        // Header and footer rows are dropped by unwrapping to the inner adapter, so index 0 is the
        // first activity. The title is read from the view with id tv_item_activity_time.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(text(adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication())), R.id.tv_item_activity_time));
        }
        return out;
    }

    /** Opens an activity's details from its row in the 活动 list. */
    private static Activity openDetail(HomeActivity home, String title) {
        ListView list = activities(home).getListView();
        Host.await(() -> row(list, title) != null);
        View row = row(list, title);
        // The click uses the row's real adapter position from getPositionForView, which already
        // counts any header rows.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity info = Host.follow(home, 300);
        assertTrue(info instanceof ActivitiesInfoActivity);
        Host.await(() -> info.findViewById(R.id.tv_ac_info_title) != null);
        assertEquals(title, text(info.getWindow().getDecorView(), R.id.tv_ac_info_title));
        return info;
    }

    /** The row the list shows for this title. */
    private static View row(ListView list, String title) {
        // Only the children currently laid out are searched, so a row that is off screen or not
        // yet loaded gives null. Callers therefore await a non-null row first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i).findViewById(R.id.tv_item_activity_time);
            if (shown != null && title.equals(((TextView) shown).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    // ---- the stand-in's other users and what they publish, through its own request codes ----

    /** The stand-in's list row (449) of the activity with this title in this city. */
    private static JsonObject find(String token, int city, String title) {
        // The backend is asked for up to 50 rows in this city with the title as keyword, and the
        // first match is returned. When nothing matches, get(0) throws rather than returning null.
        return call("449", token, "{\"Index\":1,\"Size\":50,\"QueryString\":[{\"Key\":\"CityId\",\"Val\":\"" + city
                + "\"},{\"Key\":\"keywords\",\"Val\":\"" + title + "\"}]}").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** What the stand-in holds for an activity (451) as this user sees it. */
    private static JsonObject activity(String token, int id) {
        return call("451", token, "{\"Val\":" + id + "}").getAsJsonObject("data");
    }

    /** Registers and logs in another user; returns the token. */
    private static String user(String phone) {
        // Other users all share the password "secret9"; only the signed-in user uses PASS.
        return newUser(phone, "secret9").get("Token").getAsString();
    }

    /** Publishes an activity (450) at a seed venue; returns its id. */
    private static int publish(String token, String title, int sport, int city, int venue) {
        // Every activity gets the same future times, CostType 0 with Price "0" (shown as 场地费 免费),
        // and two image URLs named after the venue id. The Content is the title followed by
        // "，欢迎参加".
        JsonObject out = call("450", token, "{\"Title\":\"" + title + "\",\"Content\":\"" + title + "，欢迎参加\",\"STID\":" + sport
                + ",\"TimeType\":0,\"StartTime\":\"2030-05-01 19-00\",\"EndTime\":\"2030-05-01 21-00\",\"Area\":" + city
                + ",\"SVID\":" + venue + ",\"CostType\":0,\"Price\":\"0\",\"Type\":1,\"Images\":\""
                + Backend.APP_HOST + "files/seed-venue-" + venue + "-1.png," + Backend.APP_HOST + "files/seed-venue-" + venue + "-2.png\"}");
        // The publish answer carries no id that is read here. So after checking status 1, the id
        // is looked up through find using the same city and title.
        assertEquals(1, out.getAsJsonObject("basis").get("status").getAsInt());
        return find(token, city, title).get("Id").getAsInt();
    }
}
