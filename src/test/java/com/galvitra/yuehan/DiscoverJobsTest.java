/*
 * Runs the discover tab under Robolectric: the hub, venue browsing and details, people nearby and
 * people search, the leaderboards, and another user's profile. Other users are created by posting
 * the app's own request entities straight to Backend.APP_HOST through post, which checks that
 * every answer has status 1. Each test then signs in and drives the screens, waiting for list rows
 * with awaitRows. Screens.freshApp resets before each test.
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
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.galvitra.quickmodel.entity.JSONConvert;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.MyFansActivity;
import com.galvitra.yuehan.app.Activity.MyFollowActivity;
import com.galvitra.yuehan.app.Activity.PeopleNearbyActivity;
import com.galvitra.yuehan.app.Activity.PeopleSearchActivity;
import com.galvitra.yuehan.app.Activity.PublishActivitiesActivity;
import com.galvitra.yuehan.app.Activity.TopPeopleActivity;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.Activity.VenueInfoActivity;
import com.galvitra.yuehan.app.Activity.VenueListActivity;
import com.galvitra.yuehan.app.Activity.VenueSearchActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.RequestUpEntity;
import com.galvitra.yuehan.app.pojo.request.CommentData;
import com.galvitra.yuehan.app.pojo.request.GetCodeData;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.request.LoginData;
import com.galvitra.yuehan.app.pojo.request.RegisterData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.request.UpdateLocation;
import com.galvitra.yuehan.app.pojo.request.UpdateUserInfoData;
import com.galvitra.yuehan.service.LoactionService;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The discover jobs: the hub, venues, people nearby and search, leaderboards, other users. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    /**
     * ME is the signed-in user. Its nickname appears as 约汗0001, the "约汗" plus last-four-digits
     * form used for every user here.
     */
    private static final String ME = "13800000001";

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
    }


    @Test
    public void discoverHubListsItsFourEntries() {
        HomeActivity home = signIn(ME, "secret1");
        ListView hub = hub(home);
        // The hub lists four entries in this order, and open(hub, n) relies on it: 0 is venues, 1
        // people nearby, 2 people search and 3 the leaderboard.
        assertEquals(Arrays.asList("找场馆", "附近的人", "搜索用户", "达人榜"), rows(hub, R.id.tv_found_title));
        assertEquals("发现", text(home.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void browseVenuesWithFiltersAndSortThenSearch() {
        Activity venues = open(hub(signIn(ME, "secret1")), 0);
        assertTrue(venues instanceof VenueListActivity);
        ListView list = (ListView) venues.findViewById(R.id.listview);
        // 深圳市 is chosen, nearest to its centre within 10 km
        awaitRows(list, R.id.tv_item_venue_list_name, "福田体育公园羽毛球馆", "莲花山足球场", "大沙河网球中心");
        // Each spinner change is followed by an idle in pick. The list is awaited, not read at
        // once, because the reload answers later.
        pick(venues, R.id.spinner_time, 1);
        awaitRows(list, R.id.tv_item_venue_list_name, "深圳湾公园跑道", "梧桐山登山口", "福田体育公园羽毛球馆",
                "深圳湾体育中心篮球馆", "大沙河网球中心", "莲花山足球场");
        pick(venues, R.id.spinner_sport, 3);
        awaitRows(list, R.id.tv_item_venue_list_name, "深圳湾公园跑道");
        // a filter that no venue matches empties the list
        pick(venues, R.id.spinner_sport, 5);
        awaitRows(list, R.id.tv_item_venue_list_name);

        shadowOf(venues).clickMenuItem(R.id.action_venue_search);
        Activity search = Host.follow(venues, 100);
        assertTrue(search instanceof VenueSearchActivity);
        ListView found = (ListView) search.findViewById(R.id.listview_venue_search);
        // the first, empty search answers first, so it can't come back over the typed one's rows
        Host.await(() -> !rows(found, R.id.tv_venue_name).isEmpty());
        type(search.getWindow().getDecorView(), R.id.et_venue_search, "体育");
        awaitRows(found, R.id.tv_venue_name, "深圳湾体育中心篮球馆", "福田体育公园羽毛球馆");
        // The addresses come back in the same order as the names: both lists are read row by row
        // from one adapter.
        assertEquals(Arrays.asList("南山区滨海大道3001号", "福田区红荔路2000号"), rows(found, R.id.tv_venue_address));
        type(search.getWindow().getDecorView(), R.id.et_venue_search, "冰球");
        awaitRows(found, R.id.tv_venue_name);
        // Finishing the search screen returns to the venue list, which still carries the earlier
        // sport filter until it is reset to 0.
        search.finish();

        pick(venues, R.id.spinner_sport, 0);
        pick(venues, R.id.spinner_city, 4);
        awaitRows(list, R.id.tv_item_venue_list_name, "天河体育中心游泳馆");
    }

    @Test
    public void viewVenueCallFavouriteAskReplyAndStartAnActivity() throws Exception {
        String other = other("13800000002", 22.55, 114.06, 1607).getString("Token");
        // The other user's question uses comment type 2 on venue 12, the badminton venue opened
        // below, so there is a question to reply to.
        call("148", new RequestEntity<>(comment(12, "晚上几点关门?")), other);
        Activity venues = open(hub(signIn(ME, "secret1")), 0);
        ListView list = (ListView) venues.findViewById(R.id.listview);
        awaitRows(list, R.id.tv_item_venue_list_name, "福田体育公园羽毛球馆", "莲花山足球场", "大沙河网球中心");
        Activity venue = open(list, 0);
        assertTrue(venue instanceof VenueInfoActivity);
        View page = venue.getWindow().getDecorView();
        Host.await(() -> page.findViewById(R.id.tv_venue_info_name) != null);
        assertEquals("福田体育公园羽毛球馆", text(page, R.id.tv_venue_info_name));
        assertEquals("深圳市福田区红荔路2000号", text(page, R.id.tv_venue_info_address));
        // each facility shows its own state: parking yes, VIP rooms no
        assertEquals(R.drawable.ic_tingche_press, topIcon(page, R.id.tv_venue_tingche));
        assertEquals(R.drawable.ic_huiyuan, topIcon(page, R.id.tv_venue_huiyuan));

        // call: the dialog asks, then the dialer gets the number
        page.findViewById(R.id.tv_venue_info_phone).performClick();
        dialogButton("确定");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The call button first asks for confirmation, and only then is the dialer intent started
        // with the venue's phone number.
        assertEquals("tel:0755-83345678", dial.getDataString());

        String token = SharedPreferences.getInstance().obtainUserToken();
        page.findViewById(R.id.tv_venue_info_like).performClick();
        awaitToast("收藏成功");
        // The favourite toggles on each click, and each state is confirmed on the backend's 614
        // answer as IsCollect.
        assertTrue(venueInfo(12, token).getBoolean("IsCollect"));
        page.findViewById(R.id.tv_venue_info_like).performClick();
        awaitToast("取消收藏");
        assertFalse(venueInfo(12, token).getBoolean("IsCollect"));

        // ask; the other user's question is there to reply to
        page.findViewById(R.id.tv_venue_info_comment_btn).performClick();
        dialogInput("有淋浴吗?");
        awaitToast("评论成功");
        ViewGroup questions = (ViewGroup) page.findViewById(R.id.listview_venue_info_comment);
        // The new question is listed first and the other user's question second. Clicking child 1
        // opens a reply to it, and the reply then becomes the first of three children.
        Host.await(() -> questions.getChildCount() == 2);
        assertEquals("有淋浴吗?", text(questions.getChildAt(0), R.id.tv_item_item_content));
        questions.getChildAt(1).performClick();
        dialogInput("晚上十点");
        awaitToast("回复成功");
        Host.await(() -> questions.getChildCount() == 3);
        assertEquals("回复约汗0002：晚上十点", text(questions.getChildAt(0), R.id.tv_item_item_content));
        // The backend's first evaluation for venue 12 records whom the reply answers in NickName2.
        JSONObject reply = call("614", new RequestEntity<>(new IntValData(12)), token)
                .getJSONArray("eval").getJSONObject(0);
        assertEquals("约汗0002", reply.getString("NickName2"));

        page.findViewById(R.id.btn_venue_info_publish_ac).performClick();
        Activity publish = Host.follow(venue, 300);
        assertTrue(publish instanceof PublishActivitiesActivity);
        assertTrue(texts(publish).contains("福田体育公园羽毛球馆"));
    }

    @Test
    public void guestMustLogInToStartAnActivityAtAVenue() {
        Activity screen = loginRegister();
        screen.findViewById(R.id.btn_login_register_pass).performClick();
        // The guest skips login from the login screen and reaches home without a token.
        Activity venues = open(hub((HomeActivity) Host.follow(screen, 500)), 0);
        ListView list = (ListView) venues.findViewById(R.id.listview);
        awaitRows(list, R.id.tv_item_venue_list_name, "福田体育公园羽毛球馆", "莲花山足球场", "大沙河网球中心");
        Activity venue = open(list, 1);
        Host.await(() -> venue.findViewById(R.id.btn_venue_info_publish_ac) != null);
        venue.findViewById(R.id.btn_venue_info_publish_ac).performClick();
        Host.idle(100);
        // No screen may start for a guest. Confirming the prompt must open the fragment tagged
        // "LoginDialog" instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        dialogButton("确定");
        assertNotNull(dialog(venue, "LoginDialog"));
    }

    @Test
    public void peopleNearbyNearestFirstFromWhereThePhoneIs() throws Exception {
        // The four users stand at three known positions and one at 0,0 with city 0. The last is
        // expected to come last with an empty distance.
        other("13800000002", 22.60, 114.10, 1607);
        other("13800000003", 22.55, 114.06, 1607);
        other("13800000004", 23.132, 113.266, 1601);
        other("13800000005", 0, 0, 0);
        HomeActivity home = signIn(ME, "secret1");
        locate(home, "22.543", "114.058");
        Activity nearby = open(hub(home), 1);
        assertTrue(nearby instanceof PeopleNearbyActivity);
        ListView list = (ListView) nearby.findViewById(R.id.listview);
        // one whose position is unknown comes last
        awaitRows(list, R.id.tv_people_nearby_username, "约汗0003", "约汗0002", "约汗0004", "约汗0005");
        // The order follows distance from the located point 22.543, 114.058. The same-city user at
        // 22.55, 114.06 is nearest, and the one in city 1601 is far but still listed.
        assertEquals(Arrays.asList("0.8", "7.7", "104.3", ""), rows(list, R.id.tv_people_nearby_distanse));
    }

    @Test
    public void searchPeopleByNicknameIdAndGender() throws Exception {
        other("13800000002", 22.60, 114.10, 1607);
        JSONObject third = other("13800000003", 22.55, 114.06, 1607);
        JSONObject fourth = other("13800000004", 23.132, 113.266, 1601);
        // Only the third user gets a profile: gender 2, nickname 小雨 and a signature. The other
        // nicknames stay "约汗…", and the signed-in user is not listed.
        profile(third, 2, "小雨", "爱跑步");
        Activity search = open(hub(signIn(ME, "secret1")), 2);
        assertTrue(search instanceof PeopleSearchActivity);
        ListView list = (ListView) search.findViewById(R.id.listview);
        View header = search.getWindow().getDecorView();
        awaitRows(list, R.id.tv_people_nearby_username, "约汗0002", "小雨", "约汗0004");

        type(header, R.id.et_people_search, "约汗");
        header.findViewById(R.id.btn_people_search).performClick();
        // A nickname search for "约汗" leaves out 小雨, whose nickname was changed.
        awaitRows(list, R.id.tv_people_nearby_username, "约汗0002", "约汗0004");

        // Spinner position 1 makes the search field match the fourth user's UserId, leaving only
        // that user.
        pick(search, R.id.spinner_people_search, 1);
        type(header, R.id.et_people_search, fourth.getString("UserId"));
        header.findViewById(R.id.btn_people_search).performClick();
        awaitRows(list, R.id.tv_people_nearby_username, "约汗0004");

        // Clearing the field before applying the 只看女生 filter lets the gender filter act on
        // everyone, which leaves 小雨 alone.
        type(header, R.id.et_people_search, "");
        shadowOf(search).clickMenuItem(R.id.action_community_photo_info);
        dialogButton("只看女生");
        awaitRows(list, R.id.tv_people_nearby_username, "小雨");
        assertEquals("爱跑步", rows(list, R.id.tv_people_nearby_remark).get(0));

        // a filter that matches nobody empties the list
        type(header, R.id.et_people_search, third.getString("UserId"));
        shadowOf(search).clickMenuItem(R.id.action_community_photo_info);
        dialogButton("只看男生");
        awaitRows(list, R.id.tv_people_nearby_username);
    }

    @Test
    public void leaderboardsRankNewPeopleSameCityAndOverall() throws Exception {
        JSONObject second = other("13800000002", 22.60, 114.10, 1607);
        JSONObject third = other("13800000003", 22.55, 114.06, 1607);
        JSONObject fourth = other("13800000004", 23.132, 113.266, 1601);
        // Each 151 call names a UserId and is sent with another user's token. The follow counts
        // asserted below come from these calls: 2 for user 0002 and 1 for user 0003.
        call("151", new RequestEntity<>(new IntValData(second.getInt("UserId"))), third.getString("Token"));
        call("151", new RequestEntity<>(new IntValData(second.getInt("UserId"))), fourth.getString("Token"));
        call("151", new RequestEntity<>(new IntValData(third.getInt("UserId"))), fourth.getString("Token"));
        Activity top = open(hub(signIn(ME, "secret1")), 3);
        assertTrue(top instanceof TopPeopleActivity);
        ViewPager pager = (ViewPager) top.findViewById(R.id.viewpager_top_people);
        awaitRows(page(top, 0), R.id.tv_top_people_username, "约汗0001", "约汗0004", "约汗0003", "约汗0002");
        pager.setCurrentItem(1);
        // The same-city page lists only users in city 1607, ordered by follow count, 2, 1 then 0.
        // User 0004 in city 1601 is left out.
        awaitRows(page(top, 1), R.id.tv_top_people_username, "约汗0002", "约汗0003", "约汗0001");
        assertEquals(Arrays.asList("关注数：2", "关注数：1", "关注数：0"),
                rows(page(top, 1), R.id.tv_top_people_follow_count));
        pager.setCurrentItem(2);
        awaitRows(page(top, 2), R.id.tv_top_people_username, "约汗0002", "约汗0003", "约汗0004", "约汗0001");

        // After the third user is given gender 1 and the nickname 阿强, the male filter on the
        // overall page leaves only 阿强.
        profile(third, 1, "阿强", "");
        shadowOf(top).clickMenuItem(R.id.action_top_people_male);
        awaitRows(page(top, 2), R.id.tv_top_people_username, "阿强");
    }

    @Test
    public void anotherUsersProfileFollowMessageFansAndFollowings() throws Exception {
        JSONObject second = other("13800000002", 22.55, 114.06, 1607);
        JSONObject third = other("13800000003", 22.60, 114.10, 1607);
        call("151", new RequestEntity<>(new IntValData(second.getInt("UserId"))), third.getString("Token"));
        call("151", new RequestEntity<>(new IntValData(third.getInt("UserId"))), second.getString("Token"));
        Activity nearby = open(hub(signIn(ME, "secret1")), 1);
        ListView people = (ListView) nearby.findViewById(R.id.listview);
        awaitRows(people, R.id.tv_people_nearby_username, "约汗0002", "约汗0003");
        Activity user = open(people, 0);
        assertTrue(user instanceof UserCenterActivity);
        View page = user.getWindow().getDecorView();
        Host.await(() -> texts(user).contains("约汗0002"));
        assertEquals("约汗号：" + second.getInt("UserId"), text(page, R.id.tv_user_center_num));
        // One fan, user 0003, is expected at first. Following from this screen raises it to 2, and
        // each toggle is confirmed on the backend as IsFocus.
        assertEquals("粉丝\n1", text(page, R.id.tv_user_center_fans));

        page.findViewById(R.id.tv_user_center_follow).performClick();
        awaitToast("已关注");
        assertEquals("粉丝\n2", text(page, R.id.tv_user_center_fans));
        page.findViewById(R.id.tv_user_center_follow).performClick();
        awaitToast("取消关注");
        String token = SharedPreferences.getInstance().obtainUserToken();
        assertEquals(0, centre(second, token).getInt("IsFocus"));
        page.findViewById(R.id.tv_user_center_follow).performClick();
        awaitToast("已关注");
        assertEquals(1, centre(second, token).getInt("IsFocus"));

        page.findViewById(R.id.btn_user_center_chat).performClick();
        dialogInput("周六一起打球?");
        awaitToast("私信成功");
        // The message is checked from the receiver's side: the second user's 153 listing shows the
        // sender's nickname and the text.
        JSONObject message = call("153", new RequestEntity<>(new SearchData("", null, 1, 1, 20)),
                second.getString("Token")).getJSONArray("data").getJSONObject(0);
        assertEquals("约汗0001", message.getString("Name"));
        assertEquals("周六一起打球?", message.getString("Content"));

        page.findViewById(R.id.tv_user_center_fans).performClick();
        Activity fans = Host.follow(user, 300);
        assertTrue(fans instanceof MyFansActivity);
        // The profile's fans list shows the second user's fans, 0003 and the signed-in user, and
        // its follow list shows the one user they follow.
        awaitRows((ListView) fans.findViewById(R.id.listview), R.id.tv_fans_username, "约汗0003", "约汗0001");
        fans.finish();
        page.findViewById(R.id.tv_user_center_follow_count).performClick();
        Activity follows = Host.follow(user, 300);
        assertTrue(follows instanceof MyFollowActivity);
        awaitRows((ListView) follows.findViewById(R.id.listview), R.id.tv_follow_username, "约汗0003");
    }

    @Test
    public void myFollowingsAfterAnotherUsersShowMine() throws Exception {
        JSONObject second = other("13800000002", 22.55, 114.06, 1607);
        JSONObject third = other("13800000003", 22.60, 114.10, 1607);
        call("151", new RequestEntity<>(new IntValData(third.getInt("UserId"))), second.getString("Token"));
        HomeActivity home = signIn(ME, "secret1");
        // The signed-in user follows the second user directly through the backend after sign-in.
        // The personal tab's list must show 0002, not the 0003 seen on the other user's page.
        call("151", new RequestEntity<>(new IntValData(second.getInt("UserId"))),
                SharedPreferences.getInstance().obtainUserToken());
        Activity nearby = open(hub(home), 1);
        ListView people = (ListView) nearby.findViewById(R.id.listview);
        awaitRows(people, R.id.tv_people_nearby_username, "约汗0002", "约汗0003");
        Activity user = open(people, 0);
        Host.await(() -> texts(user).contains("约汗0002"));
        user.findViewById(R.id.tv_user_center_follow_count).performClick();
        Activity theirs = Host.follow(user, 300);
        awaitRows((ListView) theirs.findViewById(R.id.listview), R.id.tv_follow_username, "约汗0003");
        theirs.finish();
        user.finish();
        nearby.finish();
        Host.idle(100);

        home.findViewById(R.id.tab_home_personal).performClick();
        Host.idle(300);
        home.findViewById(R.id.tv_personal_center_follow).performClick();
        Activity mine = Host.follow(home, 300);
        assertTrue(mine instanceof MyFollowActivity);
        awaitRows((ListView) mine.findViewById(R.id.listview), R.id.tv_follow_username, "约汗0002");
    }

    private static ListView hub(HomeActivity home) {
        // After the discover tab is clicked, the test waits for the hub's four rows before
        // returning the list.
        home.findViewById(R.id.tab_home_found).performClick();
        Host.idle(100);
        ListView hub = (ListView) home.findViewById(R.id.listview_found);
        Host.await(() -> hub.getAdapter().getCount() == 4);
        return hub;
    }

    private static Activity open(ListView list, int position) {
        // The shadow's item click is used, and the next screen is followed from the activity that
        // owns the list.
        shadowOf(list).performItemClick(position);
        return Host.follow((Activity) list.getContext(), 300);
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        Host.idle(100);
    }

    /** The text of one view in each row the list's adapter makes, in order. */
    private static List<String> rows(ListView list, int id) {
        Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * When the wait fails, the same assertEquals runs again so the failure message shows the
     * expected and actual rows.
     */
    private static void awaitRows(ListView list, int id, String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            Host.await(() -> want.equals(rows(list, id)));
        } catch (AssertionError e) {
            assertEquals(want, rows(list, id));
        }
    }

    /** Puts the phone in Shenzhen and runs the location service that HomeActivity started. */
    private static void locate(HomeActivity home, String lat, String lng) {
        // The latitude and longitude come from the arguments, but the city is always "深圳市". The
        // wait ends once the saved latitude equals the given one, which shows that the service
        // ran.
        System.setProperty("yuehan.location.lat", lat);
        System.setProperty("yuehan.location.lng", lng);
        System.setProperty("yuehan.location.city", "深圳市");
        Host.runServices(LoactionService.class);
        Host.await(() -> lat.equals(SharedPreferences.getInstance().obtainLatitude()));
    }

    private static int topIcon(View page, int id) {
        // Compound drawables come as left, top, right, bottom, so index 1 is the top icon.
        return shadowOf(((TextView) page.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** The list of the leaderboard's page at this position. */
    private static ListView page(Activity top, int position) {
        // The pager's fragments are found by the tag that FragmentPagerAdapter gives them,
        // "android:switcher:" plus the pager id and position.
        return (ListView) fm(top).findFragmentByTag("android:switcher:" + R.id.viewpager_top_people + ":" + position)
                .getView().findViewById(R.id.listview);
    }

    /** The user's centre (150) as the stand-in answers it to the caller with this token. */
    private static JSONObject centre(JSONObject user, String token) throws Exception {
        return call("150", new RequestEntity<>(new IntValData(user.getInt("UserId"))), token)
                .getJSONArray("data").getJSONObject(0);
    }

    /** Presses the button of the newest dialog that shows this text. */
    private static void dialogButton(String label) {
        // The newest dialog is searched for a view showing the label, and the test idles briefly
        // after the click.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        Host.idle(100);
    }

    /** Types into the newest dialog's text field and confirms. */
    private static void dialogInput(String text) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, EditText.class)).setText(text);
        dialogButton("确定");
    }

    private static View find(View view, Class<?> type) {
        // The search is depth-first and returns the view itself when it already has the type. It
        // returns null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject venueInfo(int venueId, String token) throws Exception {
        return call("614", new RequestEntity<>(new IntValData(venueId)), token).getJSONObject("data");
    }

    private static CommentData comment(int venueId, String text) {
        CommentData data = new CommentData();
        // Type 2 marks a venue comment with FkID as the venue id; the activities tests send type 1
        // with an activity id.
        data.setType(2);
        data.setFkID(venueId);
        data.setContent(text);
        return data;
    }

    /**
     * Another user, registered, logged in and placed (140) through the backend with the requests
     * the app sends; returns the login answer (Token, UserId).
     */
    private static JSONObject other(String phone, double lat, double lng, int cityId) throws Exception {
        // Steps run in order. A code is requested (510), then the user registers with the code
        // Backend recorded for that phone (100), logs in (101), and saves the position with the
        // new token (140). The pre-login calls carry an empty token.
        call("510", new RequestEntity<>(new GetCodeData(phone, 0)), "");
        call("100", new RequestEntity<>(new RegisterData(phone, "secret1", Backend.lastSmsCode(phone))), "");
        JSONObject user = call("101", new RequestEntity<>(new LoginData(phone, "secret1")), "").getJSONObject("data");
        UpdateLocation location = new UpdateLocation();
        location.setLatitude(String.valueOf(lat));
        location.setLongitude(String.valueOf(lng));
        location.setCityID(cityId);
        call("140", new RequestEntity<>(location), user.getString("Token"));
        return user;
    }

    /** The user's gender, nickname and signature, saved (110) as UpdateUserInfoActivity sends them. */
    private static void profile(JSONObject user, int sex, String name, String remark) throws Exception {
        // The profile goes out as a RequestUpEntity with its token set by hand and is posted
        // directly, because call takes only a RequestEntity.
        RequestUpEntity<UpdateUserInfoData> entity =
                new RequestUpEntity<>(new UpdateUserInfoData(sex, name, "", "", "", "", remark, ""));
        entity.getGlobal().setToken(user.getString("Token"));
        post("110", entity);
    }

    /** Posts a request as the app does, with this user's token; returns the answer, which must be status 1. */
    private static JSONObject call(String code, RequestEntity<?> entity, String token) throws Exception {
        entity.getGlobal().setToken(token);
        return post(code, entity);
    }

    private static JSONObject post(String code, JSONConvert entity) throws Exception {
        // The entity is written as a UTF-8 JSON body and the whole answer is read. A basis.status
        // other than 1 fails the test, with the answer as the message.
        HttpURLConnection http = (HttpURLConnection) new URL(Backend.APP_HOST + code).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(answer.toString(), 1, answer.getJSONObject("basis").getInt("status"));
        return answer;
    }
}
