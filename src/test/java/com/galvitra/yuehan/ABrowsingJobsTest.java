/*
 * Robolectric tests that seed data by sending numbered requests through Screens.call under a
 * user's token, then drive the app's screens by clicking views found by their text. Each test
 * waits with Host.await until a list changes, then checks which screen a click starts and what the
 * backend answers afterwards. setUp runs Screens.freshApp and then fixes the phone's position
 * through system properties. Most tests begin with aHome, which fills the fields bob and me; the
 * two message-centre tests fill them themselves. Every post as me, and activityId, needs me set
 * first.
 */
package com.galvitra.yuehan;

import static com.galvitra.yuehan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Projection;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.activity.MainActivity;
import com.galvitra.yuehan.app.activity.MessageActivity;
import com.galvitra.yuehan.app.activity.YHWebViewActivity;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.activity.detail.GroupDetailActivity;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.galvitra.yuehan.app.activity.detail.VenueDetailActivity;
import com.galvitra.yuehan.app.activity.lookingfor.CollectsActivity;
import com.galvitra.yuehan.app.activity.lookingfor.InterestSearchActivity;
import com.galvitra.yuehan.app.fragment.BaiduFragment;
import com.galvitra.yuehan.app.fragment.SearchFragment;
import com.galvitra.yuehan.app.pojo.response.ChatRecord;
import com.galvitra.yuehan.sqlite.ChatDBManager;
import com.galvitra.yuehan.utils.SharedPreferences;

import io.rong.imlib.model.Conversation;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.List;


/**
 * The A browsing jobs and the message centre from the personal centre, driven against the
 * backend stand-in. A second user, Bob, is made straight at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ABrowsingJobsTest {

    /**
     * The signed-in user's phone, and names that are both created through requests and searched
     * for on screen, so seed data and assertions use one spelling.
     */
    private static final String PHONE = "13800001515";
    private static final String BOB = "篮球阿博";
    private static final String GROUP = "南山篮球群";
    private static final String GAME = "周末篮球赛";

    /**
     * Tokens of Bob and of the signed-in user, filled by aHome or by the test itself; any post as
     * one of them needs its field set first.
     */
    private String bob;
    private String me;

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
        // where the phone is: Shenzhen, near the seeded venues
        System.setProperty("yuehan.location.lat", "22.530");
        System.setProperty("yuehan.location.lng", "113.950");
        System.setProperty("yuehan.location.city", "深圳市");
    }

    @Test
    public void interestSearchFromHomeSportListsPartnersAndActivitiesOfThatSport() throws Exception {
        Activity home = aHome();
        // A user who shares none of Bob's sport tags; after the tap below, the search must list
        // Bob exactly once and this user not at all.
        user("13900000002", "羽毛球阿青", "3");
        ((View) byText(home.getWindow().getDecorView(), "篮球").getParent()).performClick();
        // The click goes to the label's parent, not the label; the screen Host.follow returns from
        // home must be the interest search.
        Activity screen = Host.follow(home, 300);
        assertTrue(screen instanceof InterestSearchActivity);
        Host.await(() -> shows(screen, BOB));
        assertEquals(1, count(screen, BOB));
        assertFalse(shows(screen, "羽毛球阿青"));

        // the action bar's search box filters by name
        EditText search = screen.findViewById(R.id.search_edit);
        search.setText("没有这个人");
        screen.findViewById(com.galvitra.yuehan.app.Constants.TOP_MENU_LOOKING_FOR_SEARCH_ID).performClick();
        // The name matches nobody, so after the search button the wait ends only once Bob's row is
        // gone.
        Host.await(() -> !shows(screen, BOB));

        tab(screen, "推荐活动");
        Host.await(() -> shows(screen, GAME));
        Activity detail = clickRow(screen, GAME);
        assertTrue(detail instanceof ActivitiesDetailActivity);
        // The detail must carry the clicked activity's id as int extra activities_key, compared
        // with the first Id that request 405 answers.
        assertEquals(Integer.parseInt(activityId()), detail.getIntent().getIntExtra("activities_key", 0));
    }

    @Test
    public void likeMindedVenuesAndActivitiesListsOpenTheirDetails() throws Exception {
        aHome();
        Activity liked = open("lookingfor.LikeMindedActivity");
        Host.await(() -> shows(liked, GAME));
        tab(liked, "找群组");
        Host.await(() -> shows(liked, GROUP));
        assertTrue(clickRow(liked, GROUP) instanceof GroupDetailActivity);
        tab(liked, "找伙伴");
        Host.await(() -> shows(liked, BOB));
        Activity partner = clickRow(liked, BOB);
        assertTrue(partner instanceof PartnerDetailActivity);
        // 141: not friends yet
        assertEquals(0, partner.getIntent().getIntExtra("isFriend", -1));

        Activity venues = open("lookingfor.VenuesActivity");
        Host.await(() -> shows(venues, "梧桐山登山口"));
        // A count of 1 guards against the same venue being listed twice on the first tab.
        assertEquals(1, count(venues, "梧桐山登山口"));
        tab(venues, "附近场馆");
        // within 10 km of the phone, nearest first: Luohu's mountain is not among them
        Host.await(() -> shows(venues, "1.1km"));
        assertFalse(shows(venues, "梧桐山登山口"));
        // There is no wait before this click: it relies on the nearby list already holding the row
        // once 1.1km is shown.
        Activity venue = clickRow(venues, "深圳湾体育中心篮球馆");
        assertTrue(venue instanceof VenueDetailActivity);

        Activity list = open("lookingfor.ActivitiesActivity");
        Host.await(() -> shows(list, GAME));
    }

    @Test
    public void collectsFromHomeMenuListFavouriteVenuesActivitiesAndGroups() throws Exception {
        Activity home = aHome();
        // Three favourites are added through request 122 as the signed-in user: id 12 with UCType
        // 4, the game's id with UCType 2, and, with UCType 3, the first Id that request 717
        // answers; the three tabs below each expect one of them.
        post(me, "122", "{\"UCType\":4,\"UCID\":12}");
        post(me, "122", "{\"UCType\":2,\"UCID\":" + activityId() + "}");
        post(me, "122", "{\"UCType\":3,\"UCID\":" + id(post(me, "717", "{}")) + "}");
        home.findViewById(R.id.tv_main_menu_collects).performClick();
        Activity screen = Host.follow(home, 300);
        assertTrue(screen instanceof CollectsActivity);
        Host.await(() -> shows(screen, "福田体育公园羽毛球馆"));
        // A seeded venue that was never made a favourite must stay off the list.
        assertFalse(shows(screen, "深圳湾体育中心篮球馆"));
        tab(screen, "收藏活动");
        Host.await(() -> shows(screen, GAME));
        // the host's search box searches the favourites of the open tab
        ((EditText) screen.findViewById(R.id.search_edit)).setText("羽毛球");
        screen.findViewById(com.galvitra.yuehan.app.Constants.TOP_MENU_LOOKING_FOR_SEARCH_ID).performClick();
        // The keyword does not occur in GAME, so the open activities tab must drop that row.
        Host.await(() -> !shows(screen, GAME));
        tab(screen, "收藏群组");
        Host.await(() -> shows(screen, GROUP));
    }

    @Test
    public void nearbyMapShowsPeopleAndVenuesAroundAndAMarkerOpensItsDetail() throws Exception {
        MainActivity home = aHome();
        // nothing in the program hosts the map page: it is put in the A home's content here
        home.switchFragment(BaiduFragment.class, null, null);
        Host.idle(500);
        MapView map = home.findViewById(R.id.bMap);
        // Four markers are expected around the position; markers reads them by reflection through
        // BaiduMap's getMarkers.
        Host.await(() -> markers(map).size() == 4);
        // The map must be centred on the latitude 22.530 set in setUp, within 0.001 degrees.
        assertEquals(22.53, map.getMap().getMapStatus().target.latitude, 0.001);

        // Tapping the first user marker must raise a dialog naming Bob, whose header opens the
        // partner detail.
        tap(map, marker(map, BaiduFragment.MAP_MARKER_USER));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(info.getWindow().getDecorView()).contains(BOB));
        info.findViewById(R.id.iw_header).performClick();
        Activity partner = Host.follow(home, 100);
        assertTrue(partner instanceof PartnerDetailActivity);

        tap(map, marker(map, BaiduFragment.MAP_MARKER_VENUE));
        View venue = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String name = text(venue, R.id.iwv_name);
        // Which venue marker comes first is not fixed, so both a name beginning 深圳湾 and 大沙河网球中心
        // are accepted.
        assertTrue(name.startsWith("深圳湾") || name.equals("大沙河网球中心"));
        byText(venue, "详情").performClick();
        assertTrue(Host.follow(home, 100) instanceof VenueDetailActivity);
    }

    @Test
    public void globalSearchFindsPartnersGroupsActivitiesAndVenues() throws Exception {
        MainActivity home = aHome();
        // nothing in the program hosts the search page: it is put in the A home's content here
        home.switchFragment(SearchFragment.class, null, null);
        Host.await(() -> shows(home, BOB));
        tab(home, "找群组");
        Host.await(() -> shows(home, GROUP));
        EditText box = home.findViewById(R.id.search_edit);
        box.setText("网球");
        byText(home.getWindow().getDecorView(), "搜索").performClick();
        // The keyword 网球 leaves GROUP out of the group results.
        Host.await(() -> !shows(home, GROUP));
        // the keyword stays for the other kinds until the next search
        tab(home, "找场馆");
        Host.await(() -> shows(home, "大沙河网球中心") && !shows(home, "梧桐山登山口"));
        Activity venue = clickRow(home, "大沙河网球中心");
        assertTrue(venue instanceof VenueDetailActivity);
        // The clicked venue's id reaches the detail as int extra extra_venue_id, and 15 is
        // expected for 大沙河网球中心.
        assertEquals(15, venue.getIntent().getIntExtra("extra_venue_id", 0));
        box.setText("篮球");
        byText(home.getWindow().getDecorView(), "搜索").performClick();
        // A second search replaces the keyword while the venue tab stays open: the basketball
        // venue comes in and the tennis centre goes.
        Host.await(() -> shows(home, "深圳湾体育中心篮球馆") && !shows(home, "大沙河网球中心"));
        tab(home, "找活动");
        Host.await(() -> shows(home, GAME));
    }

    @Test
    public void messageCentreFromPersonalCentreAnswersRequestsAndListsNoticesAndChats() throws Exception {
        // No aHome here: Bob and the signed-in user are made directly and the app is not launched
        // again, so the message centre is reached from HomeActivity's tabs.
        bob = user("13900000001", BOB, "2,4");
        HomeActivity home = signIn(PHONE, "secret1");
        me = SharedPreferences.getInstance().obtainUserToken();
        // Request 138 with UCType 1 is sent as the signed-in user, and the first Id of its answer
        // is taken as Bob's user id, used by the chat record and the request 141 check.
        int bobId = Integer.parseInt(id(post(me, "138", "{\"QueryString\":[{\"Key\":\"UCType\",\"Val\":\"1\"}]}")));
        // Bob's request to the signed-in user, whose notice is answered on the notices tab below.
        post(bob, "102", "{\"FirendId\":" + myId() + ",\"ApplyRemarks\":\"一起打球\"}");
        post(me, "401", "{\"Title\":\"" + GAME + "\",\"STID\":2,\"StartTime\":\"2030-01-05 10:00\",\"Addr\":\"体育馆\"}");
        // GAME is created and request 406 is then sent with its id, which the activity-messages
        // tab lists as a signed-up notice.
        post(me, "406", "{\"SIP\":" + activityId() + "}");
        // A locally stored chat record keyed by Bob's id as a string is what the friend-messages
        // tab is expected to show.
        ChatDBManager.getInstance().insertChatRecord(new ChatRecord(String.valueOf(bobId), BOB,
                android.net.Uri.parse("http://img.example/b.png"), "明天打球吗", "10:00", 1, Conversation.ConversationType.PRIVATE));

        home.findViewById(R.id.tab_home_personal).performClick();
        Host.idle(300);
        home.findViewById(R.id.layout_personal_center_message).performClick();
        Activity screen = Host.follow(home, 300);
        assertTrue(screen instanceof MessageActivity);
        assertTrue(((RadioButton) byText(screen.getWindow().getDecorView(), "好友消息")).isChecked());
        Host.await(() -> shows(screen, "明天打球吗"));
        // Only the simple class name is compared, so the conversation screen's package is left
        // open.
        assertEquals("ConversationActivity", clickRow(screen, BOB).getClass().getSimpleName());

        tab(screen, "活动消息");
        Host.await(() -> shows(screen, "您已报名'" + GAME + "'活动"));
        byText(row(screen, GAME), "删除").performClick();
        Host.idle(100);
        // This dialog confirms with 确认, while the group-delete and answer dialogs use 确定.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        Host.await(() -> !shows(screen, "您已报名'" + GAME + "'活动"));
        // Request 120 must then answer an empty data list, so the deletion reached the backend and
        // not only the list.
        assertTrue(post(me, "120", "{}").contains("\"data\":[]"));

        tab(screen, "通知消息");
        Host.await(() -> shows(screen, "'" + BOB + "'请求加您为好友"));
        answer(screen, "'" + BOB + "'请求加您为好友", "同意", "好的");
        Host.await(() -> !shows(screen, "同意"));
        // After agreeing, request 141 for Bob's id must report status 1, against the 0 checked
        // once a friend is deleted.
        assertTrue(post(me, "141", "{\"Val\":" + bobId + "}").contains("\"status\":1"));
        // Bob's answer to request 103 must carry the reply typed into the dialog.
        assertTrue(post(bob, "103", "{}").contains("\"Reply\":\"好的\""));
    }

    @Test
    public void pushOfTypeOneOpensTheNoticesWhereAFriendIsRefusedAndAPlayerLetIntoMyGroup() throws Exception {
        bob = user("13900000001", BOB, "2,4");
        String carol = user("13900000003", "跑步小卡", "4");
        HomeActivity home = signIn(PHONE, "secret1");
        me = SharedPreferences.getInstance().obtainUserToken();
        // The signed-in user creates GROUP and takes its id as the first Id of request 721; Bob
        // then asks to join it through request 709.
        post(me, "701", "{\"Name\":\"" + GROUP + "\",\"ProjectId\":2}");
        String groupId = id(post(me, "721", "{}"));
        post(bob, "709", "{\"TeamID\":" + groupId + ",\"Remark\":\"想加入\"}");
        post(carol, "102", "{\"FirendId\":" + myId() + "}");

        // A notification-opened broadcast for the app's package whose extra carries PushType 1
        // with an empty category and relevancy id.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.galvitra.yuehan")
                .setPackage("com.galvitra.yuehan")
                .putExtra("cn.jpush.android.EXTRA", "{\"PushType\":\"1\",\"PushCategory\":\"\",\"RelevancyId\":\"\",\"Msg\":\"新的申请\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Host.idle(100);
        // one task: the home below, the message centre on top
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The test does not rely on which start comes first: the message centre is picked by class
        // name, and the other start must be HomeActivity.
        Intent top = first.getComponent().getClassName().endsWith("MessageActivity") ? first : second;
        assertEquals(HomeActivity.class.getName(), (top == first ? second : first).getComponent().getClassName());
        Activity screen = Host.start(top);
        assertTrue(screen instanceof MessageActivity);
        // Arriving from this push, the notices tab must be the checked one.
        assertTrue(((RadioButton) byText(screen.getWindow().getDecorView(), "通知消息")).isChecked());
        Host.await(() -> shows(screen, "'跑步小卡'请求加您为好友") && shows(screen, "'" + BOB + "'申请加入您的群组"));

        answer(screen, "'跑步小卡'请求加您为好友", "拒绝", "不认识");
        Host.await(() -> !shows(screen, "'跑步小卡'请求加您为好友"));
        // The refused user's answer to request 103 must hold Msg 拒绝, whatever reply was typed.
        assertTrue(post(carol, "103", "{}").contains("\"Msg\":\"拒绝\""));
        answer(screen, "'" + BOB + "'申请加入您的群组", "同意", "欢迎");
        Host.await(() -> !shows(screen, "同意"));
        // Bob's own request 721 then lists GROUP, so the approval made him a member.
        assertTrue(post(bob, "721", "{}").contains(GROUP));
    }

    @Test
    public void friendsListAndFriendGroupsAndThePeopleGroupsVenuesScreens() throws Exception {
        Activity home = aHome();
        int bobId = Integer.parseInt(id(post(me, "138", "{\"QueryString\":[{\"Key\":\"UCType\",\"Val\":\"1\"}]}")));
        post(bob, "102", "{\"FirendId\":" + myId() + "}");
        // The first Id of request 103 is sent to request 104 with ApplyType 1, settling Bob's
        // request before the friends screen opens, which must then list him.
        post(me, "104", "{\"ApplyID\":" + id(post(me, "103", "{}")) + ",\"ApplyType\":1}");

        home.findViewById(R.id.tv_main_menu_friends).performClick();
        Activity friends = Host.follow(home, 300);
        Host.await(() -> shows(friends, BOB));
        assertEquals("ConversationActivity", clickRow(friends, BOB).getClass().getSimpleName());
        byText(row(friends, BOB), "删除").performClick();
        Host.idle(100);
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        Host.await(() -> !shows(friends, BOB));
        // Request 141 for Bob's id must report status 0 once the friend is deleted.
        assertTrue(post(me, "141", "{\"Val\":" + bobId + "}").contains("\"status\":0"));

        Activity groups = open("GroupsManagerActivity");
        Host.await(() -> shows(groups, "我的好友"));
        groups.findViewById(R.id.ug_add_groups).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_group_edit)).setText("球友");
        byText(add.getWindow().getDecorView(), "确定").performClick();
        Host.await(() -> shows(groups, "球友"));
        // The new group must reach the backend, as request 105's answer names it.
        assertTrue(post(me, "105", "{}").contains("球友"));
        byText(row(groups, "球友"), "删除").performClick();
        // Deleting a group is confirmed with 确定, and this dialog is clicked without an idle first.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Host.await(() -> !shows(groups, "球友"));
        clickRow(groups, "我的好友");
        // Picking a group finishes with a result whose group_name is the picked row, so clickRow
        // ends its wait on the result rather than on a started screen.
        assertEquals("我的好友", shadowOf(groups).getResultIntent().getStringExtra("group_name"));

        // The remaining lists are opened straight by class name and only checked to show a seeded
        // or created entry.
        Activity people = open("PartnersActivity");
        Host.await(() -> shows(people, BOB));
        Activity teams = open("AllGroupsActivity");
        Host.await(() -> shows(teams, GROUP));
        Activity places = open("VenuesActivity2");
        Host.await(() -> shows(places, "梧桐山登山口"));
    }

    @Test
    public void footstepsSpendingAndSportNews() throws Exception {
        Activity home = aHome();
        post(bob, "401", "{\"Title\":\"付费羽毛球\",\"STID\":3,\"StartTime\":\"2030-01-06 10:00\",\"Price\":35}");
        // The first Id of request 405 filtered on STID 3 is joined through request 406; footsteps
        // must then list that paid activity and not GAME.
        post(me, "406", "{\"SIP\":" + id(post(me, "405", "{\"QueryString\":[{\"Key\":\"STID\",\"Val\":\"3\"}]}")) + "}");

        home.findViewById(R.id.tv_main_menu_footsteps).performClick();
        Activity steps = Host.follow(home, 300);
        Host.await(() -> shows(steps, "付费羽毛球"));
        assertFalse(shows(steps, GAME));

        Activity spent = open("PersonalConsumptionListActivity");
        // The spending list shows the activity after the prefix 活动名:, and it is matched as the
        // whole text.
        Host.await(() -> shows(spent, "活动名:付费羽毛球"));

        Activity news = open("SportNewsListActivity");
        Host.await(() -> shows(news, "晨跑前该吃什么"));
        Activity page = clickRow(news, "晨跑前该吃什么");
        assertTrue(page instanceof YHWebViewActivity);
    }

    // ---------------------------------------------------------------------------------------

    /**
     * Bob (basketball and running, in Shenzhen, with a group), then the signed-in user with a
     * basketball game today; the app is started again so its services load sports and the
     * position; returns the A home.
     */
    private MainActivity aHome() throws Exception {
        bob = user("13900000001", BOB, "2,4");
        post(bob, "701", "{\"Name\":\"" + GROUP + "\",\"ProjectId\":2}");
        // Bob stands 0.001 degrees north and east of the phone's position from setUp, so he is
        // close by.
        post(bob, "140", "{\"Latitude\":22.531,\"Longitude\":113.951,\"CityID\":1607}");
        signIn(PHONE, "secret1");
        me = SharedPreferences.getInstance().obtainUserToken();
        // StartTime joins today's LocalDate, printed as year-month-day, with 23:30, in the same
        // form as the fixed times elsewhere.
        post(me, "401", "{\"Title\":\"" + GAME + "\",\"STID\":2,\"StartTime\":\"" + LocalDate.now() + " 23:30\",\"Addr\":\"体育馆\"}");
        Host.launch(2500);
        Host.runServices();
        MainActivity home = (MainActivity) open("MainActivity");
        Host.idle(300);
        return home;
    }

    private String activityId() {
        // This uses me, so it must run after sign-in; when there are several activities, the id is
        // whichever the answer lists first.
        return id(post(me, "405", "{}"));
    }

    private static int myId() {
        return SharedPreferences.getInstance().obtainLoginUser().getUserId();
    }

    private static String id(String json) {
        // (?s) lets .*? cross line breaks, and the lazy prefix stops at the first "Id": followed
        // by digits, so the whole text becomes those digits: {"data":[{"Id":7,"Name":"x"}]} gives
        // 7. A key like UserId does not match, since a quote must come right before Id. With no
        // match the JSON comes back unchanged, and a later Integer.parseInt throws.
        return json.replaceAll("(?s).*?\"Id\":(\\d+).*", "$1");
    }

    private static Activity open(String name) {
        // The name is appended to com.galvitra.yuehan.app.activity, so a subpackage such as
        // lookingfor is part of the argument.
        return Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.galvitra.yuehan.app.activity." + name));
    }

    private static boolean shows(Activity screen, String text) {
        return count(screen, text) > 0;
    }

    private static int count(Activity screen, String text) {
        // Counts texts equal to the whole string; a text that merely contains it is not counted.
        int n = 0;
        for (String t : texts(screen)) {
            n += t.equals(text) ? 1 : 0;
        }
        return n;
    }

    private static void tab(Activity screen, String text) {
        byText(screen.getWindow().getDecorView(), text).performClick();
        Host.idle(100);
    }

    /** Agrees to or refuses the request in the row that shows this text, with a reply. */
    private static void answer(Activity screen, String request, String button, String reply) {
        // The request's row must hold a button with this text. Its dialog is taken as the latest
        // one, and its first EditText gets the reply before 确定 is clicked.
        byText(row(screen, request), button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        firstEdit(dialog.getWindow().getDecorView()).setText(reply);
        byText(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    /** The list row that shows this text. */
    private static View row(Activity screen, String text) {
        View row = byText(screen.getWindow().getDecorView(), text);
        // Climbs until the parent is the list itself; for a text outside any list, the climb runs
        // past the views and the cast fails.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that shows this text; returns the newest screen. */
    private static Activity clickRow(Activity screen, String text) {
        View row = row(screen, text);
        AbsListView list = (AbsListView) row.getParent();
        // performItemClick goes through the list's item-click listener with the row's position and
        // id 0, as a tap on the row would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // A click may start a screen or only set a result, so either one ends the wait.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(screen).getResultIntent() != null);
        return Host.follow(screen, 100);
    }

    private static EditText firstEdit(View view) {
        // Searches depth first and returns the first EditText in child order, or null when there
        // is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEdit(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapView map) {
        return (List<Marker>) call(map.getMap(), BaiduMap.class, "getMarkers");
    }

    private static Marker marker(MapView map, int type) {
        for (Marker m : markers(map)) {
            // The marker type comes from the extra bundle under BaiduFragment.MAP_MARKER_TYPE; the
            // first match wins, and no match fails the test.
            if (m.getExtraInfo().getInt(BaiduFragment.MAP_MARKER_TYPE) == type) {
                return m;
            }
        }
        throw new AssertionError("no marker of type " + type);
    }

    /** A finger's tap just above the marker's point (its icon stands on the point). */
    private static void tap(MapView map, Marker marker) {
        // The marker's position is turned into a screen point through the projection, with both
        // methods called by reflection.
        Point p = (Point) call(map.getMap().getProjection(), Projection.class, "toScreenLocation", call(marker, Marker.class, "getPosition"));
        long t = SystemClock.uptimeMillis();
        // Down and up are sent 50 ms apart at 4 pixels above the point, so the touch lands on the
        // icon that stands over its anchor.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
        Host.idle(100);
    }

    private static Object call(Object target, Class<?> type, String name, Object... args) {
        try {
            // Only methods declared on type itself are searched, and the first one with that name
            // is invoked whatever its parameters; if there is none, IllegalStateException carries
            // the name.
            for (Method m : type.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(name);
    }

    /** Registers and logs in another user straight at the stand-in, with a name and sports; returns its token. */
    private static String user(String phone, String name, String tags) {
        // newUser's answer is read as a JSON object, and its Token is the string returned.
        String token = newUser(phone, "secret1").get("Token").getAsString();
        post(token, "110", "{\"Name\":\"" + name + "\",\"Tags\":\"" + tags + "\"}");
        return token;
    }

    /** Sends one request to the stand-in as a client holding this token would; returns the answer. */
    private static String post(String token, String code, String data) {
        // Returns the answer's toString, so callers search or regex the JSON text.
        return Screens.call(code, token, data).toString();
    }
}
