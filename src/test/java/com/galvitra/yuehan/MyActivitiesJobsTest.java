/*
 * Drives the 我的活动 flows end to end under Robolectric. Each test seeds data by sending coded
 * requests through Screens.call, signs in from the launcher, clicks real views, then checks both
 * what the screens show and what the backend now holds. The screen helpers walk view trees and
 * list adapters to find, read and tap rows, and they hand picker results back to the screens that
 * opened the pickers. The request helpers build JSON bodies and read the answers. setUp resets the
 * app and registers the organiser before each test. Any helper that goes through me() needs signIn
 * first, because me() reads the token that sign-in stores.
 */
package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.galvitra.yuehan.app.Activity.ConversationActivity;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.WBShareActivity;
import com.galvitra.yuehan.app.activity.AddFriendActivity;
import com.galvitra.yuehan.app.activity.ApplyFriendActivity;
import com.galvitra.yuehan.app.activity.BaiduMapActivity;
import com.galvitra.yuehan.app.activity.CreateGroupActivity;
import com.galvitra.yuehan.app.activity.GroupMemberActivity;
import com.galvitra.yuehan.app.activity.MainActivity;
import com.galvitra.yuehan.app.activity.MyActivitiesActivity;
import com.galvitra.yuehan.app.activity.MyGroupsActivity;
import com.galvitra.yuehan.app.activity.MyQRCodeActivity;
import com.galvitra.yuehan.app.activity.PublishFeaturePageActivity;
import com.galvitra.yuehan.app.activity.PublishingActivitiesActivity;
import com.galvitra.yuehan.app.activity.UserHeaderActivity;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.activity.detail.GroupDetailActivity;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.galvitra.yuehan.app.activity.detail.VenueDetailActivity;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * 我的活动 and the A screens a signed-in user reaches from it (activity, venue, group and user
 * details), driven against the backend stand-in. Another user,
 * the organiser, and the user's own earlier doings are set up through the stand-in's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesJobsTest {

    /**
     * The signed-in user's number; createGroup also sends it as the contact mobile of every group
     * it makes.
     */
    private static final String PHONE = "13800002222";
    /**
     * The second account's number; the activity detail's call button must dial exactly this
     * number.
     */
    private static final String ORGANISER = "13900003333";

    /**
     * The organiser's login data, from which later calls read Token, UserId and Portrait; setUp
     * replaces it before every test.
     */
    private JsonObject organiser;

    @Before
    public void setUp() throws Exception {
        // The reset runs before account so the organiser is registered into the fresh app state.
        Screens.freshApp();
        organiser = account(ORGANISER);
    }

    /**
     * The organiser publishes two activities and the user joins only one, so the unjoined title
     * shows that the list filters rather than listing everything.
     */
    @Test
    public void myActivitiesListsWhatTheUserJoinedAndPublished() throws Exception {
        publish(organiser, "晨跑团", 0);
        publish(organiser, "夜骑深南大道", 0);
        HomeActivity home = signIn();
        join("晨跑团");
        // This publish comes after signIn because me() reads the stored token and user.
        publish(me(), "周末羽毛球", 0);

        Activity mine = openMyActivities(home);
        assertTrue(mine instanceof MyActivitiesActivity);
        // Both titles are awaited together; the absent title is checked only afterwards, so an
        // empty list cannot pass that check.
        Host.await(() -> rows(mine).contains("晨跑团") && rows(mine).contains("周末羽毛球"));
        assertFalse(rows(mine).contains("夜骑深南大道"));
        assertTrue(texts(mine).contains("我的活动"));
    }

    /**
     * The user is already registered through join, so the first click on ac_registration cancels
     * and the second registers again; the total of 10 is publish's default Userlimit.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Android's own check: no shader over a recycled bitmap
    public void activityDetailCancelsAndRegistersAndTakesComments() throws Exception {
        publish(organiser, "晨跑团", 0);
        HomeActivity home = signIn();
        join("晨跑团");
        Activity detail = openDetail(home, "晨跑团");
        assertTrue(texts(detail).contains("约汗3333"));
        assertTrue(texts(detail).contains("已报名"));

        // After cancelling, the count reads 0/10, the member strip is empty and the backend's
        // IsApply is the string "0".
        detail.findViewById(R.id.ac_registration).performClick();
        Host.await(() -> texts(detail).contains("人数：0/10"));
        assertFalse(texts(detail).contains("已报名"));
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.ac_member_group)).getChildCount());
        assertEquals("0", detailOf("晨跑团").get("IsApply").getAsString());
        detail.findViewById(R.id.ac_registration).performClick();
        Host.await(() -> texts(detail).contains("人数：1/10") && texts(detail).contains("已报名"));
        assertEquals("1", detailOf("晨跑团").get("IsApply").getAsString());
        // After re-registering, the strip holds one avatar; under NATIVE graphics isRecycled
        // reports on a real bitmap, so the drawn avatar must still be usable.
        ImageView member = (ImageView) ((ViewGroup) detail.findViewById(R.id.ac_member_group)).getChildAt(0);
        assertFalse(((BitmapDrawable) member.getDrawable()).getBitmap().isRecycled());

        // The comment is typed into send_edit, sent, awaited in the list, then read back through
        // 413 keyed by the activity id; its first entry must carry the signed-in user's display
        // name.
        type(detail.getWindow().getDecorView(), R.id.send_edit, "几点集合?");
        detail.findViewById(R.id.send_btn).performClick();
        Host.await(() -> rows(detail).contains("几点集合?"));
        JsonObject comment = call("413", "", query("SID", activityId("晨跑团"))).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("约汗2222", comment.get("MName").getAsString());
    }

    @Test
    public void activityDetailCollectsShowsTheMapCallsAndShares() throws Exception {
        publish(organiser, "晨跑团", 0);
        HomeActivity home = signIn();
        join("晨跑团");
        Activity detail = openDetail(home, "晨跑团");
        // a personal activity: the group lookup (723) hides the group row
        Host.await(() -> !texts(detail).contains("所属群组"));

        // Collect is toggled twice, and each click is checked both on screen and in the detail's
        // IsCollect.
        detail.findViewById(R.id.ac_collect).performClick();
        Host.await(() -> texts(detail).contains("已收藏"));
        assertTrue(detailOf("晨跑团").get("IsCollect").getAsBoolean());
        detail.findViewById(R.id.ac_collect).performClick();
        Host.await(() -> !texts(detail).contains("已收藏"));
        assertFalse(detailOf("晨跑团").get("IsCollect").getAsBoolean());

        detail.findViewById(R.id.ac_location_btn).performClick();
        // The coordinates are compared as strings, exactly as the map screen's intent extras carry
        // them.
        Activity map = Host.follow(detail, 100);
        assertTrue(map instanceof BaiduMapActivity);
        assertEquals("22.507", map.getIntent().getStringExtra(BaiduMapActivity.EXTRA_LAT));
        assertEquals("113.955", map.getIntent().getStringExtra(BaiduMapActivity.EXTRA_LNG));

        detail.findViewById(R.id.ac_call).performClick();
        // The call is not followed as a screen; its intent is taken from the application's
        // started-activity queue, and its data must be tel: plus the organiser's number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ORGANISER, call.getDataString());

        // The action-bar menu opens a popup window rather than an activity, so the share grid is
        // looked up in Robolectric's latest popup.
        menu(detail).performClick();
        GridView share = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.share_view);
        // A click with a null view at position 3 chooses the item this test expects to open
        // WBShareActivity; the share parameter's target URL must end with this activity's id.
        share.performItemClick(null, 3, 3);
        Activity weibo = Host.follow(detail, 100);
        assertTrue(weibo instanceof WBShareActivity);
        OAuthUtils.ShareParam param = weibo.getIntent().getParcelableExtra("weibo_share_param");
        assertTrue(param.getTargetUrl().endsWith("/SportsDetail/" + activityId("晨跑团")));
    }

    @Test
    public void activityDetailChatsWithTheOrganiserAndAsksToJoinItsGroup() throws Exception {
        // Passing the group id makes publish send Type 0 with TID set, so the activity belongs to
        // the group and the detail shows the group name instead of hiding the row.
        int group = createGroup(organiser, "晨跑俱乐部");
        publish(organiser, "晨跑团", group);
        HomeActivity home = signIn();
        join("晨跑团");
        Activity detail = openDetail(home, "晨跑团");
        Host.await(() -> texts(detail).contains("晨跑俱乐部"));

        // The single chat must target the organiser's UserId, which is read from the targetId
        // query parameter of the conversation intent's data URI.
        detail.findViewById(R.id.ac_im_single).performClick();
        Activity chat = Host.follow(detail, 100);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals(id(organiser), chat.getIntent().getData().getQueryParameter("targetId"));
        assertTrue(texts(chat).contains("约汗3333"));

        // Joining the group opens a dialog whose first EditText holds the request text; after
        // confirming, the organiser's teamData notice must carry that text and the group id as a
        // string.
        detail.findViewById(R.id.ac_join_group).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(ask).setText("想一起跑");
        byText(ask, "确定").performClick();
        awaitToast("申请已发送, 请等待管理员审核");
        JsonObject notice = inbox(organiser, "teamData");
        assertEquals("想一起跑", notice.get("Remarks").getAsString());
        assertEquals(String.valueOf(group), notice.get("TeamId").getAsString());
    }

    @Test
    public void editActivityChoosingSportCityVenueAndGroup() throws Exception {
        // signIn comes first here because every seed call below goes through me(); publish appends
        // the extra Price field to its JSON body.
        HomeActivity home = signIn();
        createGroup(me(), "羽球小队");
        publish(me(), "周末羽毛球", 0, "\"Price\":25");
        call("122", me(), "{\"UCType\":4,\"UCID\":17,\"Remarks\":\"\"}");
        Activity detail = openDetail(home, "周末羽毛球");
        // ac_edit opens the publishing form in edit mode, which its title confirms; the subject is
        // then retyped.
        detail.findViewById(R.id.ac_edit).performClick();
        Activity form = Host.follow(detail, 100);
        assertTrue(texts(form).contains("编辑活动"));
        type(form.getWindow().getDecorView(), R.id.pa_subject, "周末游泳");

        // The sport, city and group fields each open a picker screen; pick follows that screen,
        // taps the row and feeds the result back to form.
        form.findViewById(R.id.pa_sport).performClick();
        pick(form, "游泳");
        form.findViewById(R.id.pa_city).performClick();
        pick(form, "广州市");
        // the venue chooser's tabs: the city's venues, those near the chosen city, those the user follows
        form.findViewById(R.id.pa_venue_choose).performClick();
        Activity venues = Host.follow(form, 100);
        Host.await(() -> rows(venues).contains("天河体育中心游泳馆"));
        byText(venues.getWindow().getDecorView(), "附近场馆").performClick();
        Host.await(() -> rows(venues).contains("天河体育中心游泳馆"));
        byText(venues.getWindow().getDecorView(), "关注场馆").performClick();
        Host.await(() -> rows(venues).contains("天河体育中心游泳馆"));
        // The venue choice is handled by hand rather than through pick because its tabs are
        // clicked first; once returnResult runs, the form shows the venue's address.
        tapRow(venues, "天河体育中心游泳馆");
        returnResult(form, venues);
        form.findViewById(R.id.pa_group_name).performClick();
        pick(form, "羽球小队");
        assertTrue(texts(form).contains("天河区天河路299号"));

        byText(form.getWindow().getDecorView(), "完成").performClick();
        // The form must finish before its result is handed to detail, which then shows the new
        // title; the backend detail is then looked up by that new title.
        Host.await(form::isFinishing);
        returnResult(detail, form);
        Host.await(() -> texts(detail).contains("周末游泳"));
        JsonObject held = detailOf("周末游泳");
        assertEquals("游泳", held.get("STName").getAsString());
        assertEquals("广州市", held.get("CName").getAsString());
        assertEquals("天河体育中心游泳馆", held.get("SVName").getAsString());
        // the form sends no price (it can't be changed): the stored one stays
        assertEquals(25, held.get("Price").getAsDouble(), 0);
    }

    @Test
    public void publishGroupActivityCopiedFromMyActivities() throws Exception {
        // On a group the user runs, gd_comment_groups opens the publishing form with that group
        // preset; on another user's group it opens a request dialog instead.
        signIn();
        createGroup(me(), "羽球小队");
        publish(me(), "周末羽毛球", 0);
        Activity detail = openMyGroup("羽球小队");
        detail.findViewById(R.id.gd_comment_groups).performClick();
        Activity form = Host.follow(detail, 100);
        assertTrue(texts(form).contains("羽球小队"));

        // copy_btn opens the user's activity list in copy mode; tapping a row returns it to form,
        // which then shows the copied title.
        form.findViewById(R.id.copy_btn).performClick();
        Activity mine = Host.follow(form, 100);
        assertTrue(texts(mine).contains("复制我的活动"));
        Host.await(() -> rows(mine).contains("周末羽毛球"));
        tapRow(mine, "周末羽毛球");
        returnResult(form, mine);
        Host.await(() -> texts(form).contains("周末羽毛球"));
        // a copy takes no times: they are picked anew
        form.findViewById(R.id.pa_start_time).performClick();
        // pickTime takes the month zero-based, as DatePickerDialog does, so 6 is July and matches
        // the 07 in the string parsed below.
        pickTime(2031, 6, 5, 9, 30);
        form.findViewById(R.id.pa_end_time).performClick();
        pickTime(2031, 6, 5, 11, 30);
        byText(form.getWindow().getDecorView(), "完成").performClick();
        awaitToast("发布成功");

        // Querying 405 by UserID yields two activities, the original and the copy, and the test
        // reads element 0 as the copy.
        JsonArray mineHeld = call("405", "", query("UserID", id(me()))).getAsJsonArray("data");
        assertEquals(2, mineHeld.size());
        JsonObject copy = detailOf(mineHeld.get(0).getAsJsonObject().get("Id").getAsInt());
        assertEquals("周末羽毛球", copy.get("Title").getAsString());
        assertEquals("羽球小队", copy.get("TName").getAsString());
        // StartTime is stored as epoch milliseconds in text form; SimpleDateFormat parses in the
        // default time zone, the same zone the picker was read in, so the expected value lines up.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-07-05 09:30").getTime()),
                copy.get("StartTime").getAsString());
    }

    @Test
    public void venueDetailTakesCommentsCollectsCallsAndShowsTheMap() throws Exception {
        // The venue id 12 given here is also the Val that request 607 reads the collect flag with
        // below.
        signIn();
        // opened as the venue lists open it, with the venue's id (the chooser 我的活动 reaches only picks)
        Activity venue = Host.start(new Intent(RuntimeEnvironment.getApplication(), VenueDetailActivity.class)
                .putExtra("extra_venue_id", 12));
        Host.await(() -> texts(venue).contains("福田体育公园羽毛球馆"));

        // A comment is sent and awaited in the venue's list before collecting, so both the list
        // and the collect label are checked on the same screen.
        type(venue.getWindow().getDecorView(), R.id.send_edit, "灯光很好");
        venue.findViewById(R.id.send_btn).performClick();
        Host.await(() -> rows(venue).contains("灯光很好"));
        venue.findViewById(R.id.venue_collect).performClick();
        Host.await(() -> texts(venue).contains("已收藏"));
        assertTrue(call("607", me(), "{\"Val\":12}").getAsJsonObject("data").get("IsCollect").getAsBoolean());

        // The dial intent is read from the started-activity queue, not followed; the location
        // button, by contrast, opens the map screen.
        venue.findViewById(R.id.venue_call).performClick();
        assertEquals("tel:0755-83345678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        venue.findViewById(R.id.venue_location_btn).performClick();
        Activity map = Host.follow(venue, 100);
        assertTrue(map instanceof BaiduMapActivity);
        assertEquals("22.548", map.getIntent().getStringExtra(BaiduMapActivity.EXTRA_LAT));
    }

    @Test
    public void createGroupWithAvatarThenMyGroupsListsIt() throws Exception {
        signIn();
        // the A publish menu, which nothing opens: its manifest entry
        Activity feature = Host.start(new Intent(RuntimeEnvironment.getApplication(), PublishFeaturePageActivity.class));
        // The publish menu is started directly, and its create-group entry must lead to
        // CreateGroupActivity.
        feature.findViewById(R.id.p_create_group).performClick();
        Activity create = Host.follow(feature, 100);
        assertTrue(create instanceof CreateGroupActivity);
        View form = create.getWindow().getDecorView();
        type(form, R.id.group_name, "羽球小队");
        type(form, R.id.group_address, "福田体育公园");
        type(form, R.id.group_contact, "小李");
        type(form, R.id.group_phone, PHONE);
        create.findViewById(R.id.group_project).performClick();
        pick(create, "羽毛球");

        // the avatar: the album hands back a picture, the crop screen a cut of it
        create.findViewById(R.id.group_header).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive click in the avatar dialog start the album pick before the
        // queue is read.
        Host.idle(100);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A 40 by 40 solid bitmap is written as a PNG into the cache dir, so the album result can
        // carry a file Uri that points at a real image.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult pairs the album intent with its pending request; the app then starts the
        // crop intent read next, whose answer hands the bitmap back under the "data" extra.
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        byText(form, "完成").performClick();
        awaitToast("创建群组成功");
        // back to the sliding-menu home, not the launcher's splash
        assertTrue(Host.follow(create, 100) instanceof MainActivity);
        // Group list 721's first element is the new group; its Logo pointing into the backend's
        // files shows that the avatar reached the backend.
        JsonObject held = call("721", me(), "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("羽毛球", held.get("Project").getAsString());
        assertTrue(held.get("Logo").getAsString().startsWith(Backend.APP_HOST + "files/u"));

        Activity detail = openMyGroup("羽球小队");
        assertTrue(texts(detail).contains("福田体育公园"));
    }

    @Test
    public void groupDetailCollectsChatsListsMembersAndEdits() throws Exception {
        signIn();
        int group = createGroup(me(), "羽球小队");
        Activity detail = openMyGroup("羽球小队");

        detail.findViewById(R.id.gd_group_collect).performClick();
        // No label is checked for this collect, so the test waits until request 715 for this group
        // reports IsCollect as true.
        Host.await(() -> call("715", me(), "{\"Val\":" + group + "}").getAsJsonObject("data").get("IsCollect").getAsBoolean());
        detail.findViewById(R.id.gd_group_chat).performClick();
        Activity chat = Host.follow(detail, 100);
        assertTrue(chat instanceof ConversationActivity);
        // The group chat targets the group id, read as a string from the conversation URI.
        assertEquals(String.valueOf(group), chat.getIntent().getData().getQueryParameter("targetId"));

        detail.findViewById(R.id.gd_group_member_layout).performClick();
        Activity members = Host.follow(detail, 100);
        assertTrue(members instanceof GroupMemberActivity);
        // The creator is listed as an admin; row binds the row that shows the user's display name
        // so its private chat button can be clicked, and that conversation targets the user's own
        // id.
        Host.await(() -> rows(members).contains("类型:管理员"));
        row(members, "约汗2222").findViewById(R.id.member_private_chat).performClick();
        Activity privateChat = Host.follow(members, 100);
        assertEquals(id(me()), privateChat.getIntent().getData().getQueryParameter("targetId"));

        // On the user's own group, the action-bar menu opens CreateGroupActivity in edit mode,
        // prefilled with createGroup's contact; the edited signature shows on detail once the
        // result is delivered.
        menu(detail).performClick();
        Activity edit = Host.follow(detail, 100);
        assertTrue(edit instanceof CreateGroupActivity);
        Host.await(() -> texts(edit).contains("小李"));
        type(edit.getWindow().getDecorView(), R.id.group_signature, "周末一起打球");
        byText(edit.getWindow().getDecorView(), "完成").performClick();
        Host.await(edit::isFinishing);
        returnResult(detail, edit);
        Host.await(() -> texts(detail).contains("周末一起打球"));
    }

    @Test
    public void joinAnotherUsersGroupFromItsDetail() throws Exception {
        // The group belongs to the organiser, so the signed-in user sees the join label and no
        // group chat.
        int group = createGroup(organiser, "晨跑俱乐部");
        signIn();
        // opened as the group lists open it, with the group's id
        Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("extra_group_id", group));
        Host.await(() -> texts(detail).contains("晨跑俱乐部"));
        assertTrue(texts(detail).contains("加入群组"));
        assertFalse(texts(detail).contains("群聊"));

        // Here gd_comment_groups opens a request dialog, whose text must reach the organiser's
        // teamData notice.
        detail.findViewById(R.id.gd_comment_groups).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(ask).setText("我也住南山");
        byText(ask, "确定").performClick();
        awaitToast("申请已发送, 请等待管理员审核");
        assertEquals("我也住南山", inbox(organiser, "teamData").get("Remarks").getAsString());
    }

    @Test
    public void partnerDetailSendsAFriendRequestAndShowsTheQrCardAndAvatar() throws Exception {
        publish(organiser, "晨跑团", 0);
        HomeActivity home = signIn();
        join("晨跑团");
        Activity detail = openDetail(home, "晨跑团");
        // The organiser's avatar on the activity detail opens the partner detail.
        detail.findViewById(R.id.ac_user_header).performClick();
        Activity partner = Host.follow(detail, 100);
        assertTrue(partner instanceof PartnerDetailActivity);
        Host.await(() -> texts(partner).contains("约汗3333"));

        // The QR card and the avatar screen are both started from partner, and follow takes each
        // screen right after its click.
        partner.findViewById(R.id.detail_qr_code).performClick();
        Activity card = Host.follow(partner, 100);
        assertTrue(card instanceof MyQRCodeActivity);
        assertTrue(texts(card).contains("约汗3333"));
        partner.findViewById(R.id.detail_user_header).performClick();
        Activity avatar = Host.follow(partner, 100);
        assertTrue(avatar instanceof UserHeaderActivity);
        // The avatar screen receives the organiser's Portrait, unchanged, as its user_header
        // extra.
        assertEquals(organiser.get("Portrait").getAsString(), avatar.getIntent().getStringExtra("user_header"));

        // The friend request runs over two screens: the remark typed in ApplyFriendActivity shows
        // as the verification line in AddFriendActivity, which sends with a note name and
        // finishes.
        menu(partner).performClick();
        Activity apply = Host.follow(partner, 100);
        assertTrue(apply instanceof ApplyFriendActivity);
        ((LimitedEditText) apply.findViewById(R.id.remark_edit)).setText("我是跑友小张");
        byText(apply.getWindow().getDecorView(), "下一步").performClick();
        Activity add = Host.follow(apply, 100);
        assertTrue(add instanceof AddFriendActivity);
        assertTrue(texts(add).contains("验证信息:我是跑友小张"));
        type(add.getWindow().getDecorView(), R.id.au_remark_edit, "老王");
        byText(add.getWindow().getDecorView(), "发送").performClick();
        Host.await(add::isFinishing);
        // The organiser's userData notice must hold the remark and the sender's display name.
        JsonObject request = inbox(organiser, "userData");
        assertEquals("我是跑友小张", request.get("ApplyRemarks").getAsString());
        assertEquals("约汗2222", request.get("Name").getAsString());
    }

    @Test
    public void registrationRefusedWhenFullKeepsTheRegisterLabel() throws Exception {
        // The extra field sets Userlimit after the default one in the body; the 0/1 awaited below
        // shows the backend kept 1.
        publish(organiser, "双人羽毛球", 0, "\"Userlimit\":1");
        HomeActivity home = signIn();
        join("双人羽毛球");
        Activity detail = openDetail(home, "双人羽毛球");
        // The user joined through join, so this click cancels and frees the single place.
        detail.findViewById(R.id.ac_registration).performClick();
        Host.await(() -> texts(detail).contains("人数：0/1"));
        // someone else takes the one place meanwhile
        call("406", account("13700004444"), "{\"SIP\":" + activityId("双人羽毛球") + "}");

        // The click now tries to register and is refused with a toast; the count refreshes to 1/1,
        // the label does not switch to registered, and IsApply stays "0".
        detail.findViewById(R.id.ac_registration).performClick();
        awaitToast("报名人数已满");
        Host.await(() -> texts(detail).contains("人数：1/1"));
        assertFalse(texts(detail).contains("已报名"));
        assertEquals("0", detailOf("双人羽毛球").get("IsApply").getAsString());
    }

    @Test
    public void groupPublishingChecksTheGroupAndTheTimesBeforeSending() throws Exception {
        signIn();
        Activity feature = Host.start(new Intent(RuntimeEnvironment.getApplication(), PublishFeaturePageActivity.class));
        // With no group, p_group shows only a toast and starts no form.
        feature.findViewById(R.id.p_group).performClick();
        awaitToast("您还没有创建群组, 请先创建群组");

        createGroup(me(), "羽球小队");
        // A new menu screen is started after the group exists; the form's start is awaited rather
        // than expected at once.
        feature = Host.start(new Intent(RuntimeEnvironment.getApplication(), PublishFeaturePageActivity.class));
        feature.findViewById(R.id.p_group).performClick();
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity form = Host.follow(feature, 100);
        assertTrue(form instanceof PublishingActivitiesActivity);
        View done = byText(form.getWindow().getDecorView(), "完成");
        // Done without a group is rejected in place, so the toast is read directly without
        // awaiting.
        done.performClick();
        assertEquals("请选择群组", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.pa_group_name).performClick();
        pick(form, "羽球小队");
        type(form.getWindow().getDecorView(), R.id.pa_subject, "羽毛球夜场");
        form.findViewById(R.id.pa_sport).performClick();
        pick(form, "羽毛球");
        form.findViewById(R.id.pa_city).performClick();
        pick(form, "深圳市");
        type(form.getWindow().getDecorView(), R.id.pa_addr, "福田");
        form.findViewById(R.id.pa_start_time).performClick();
        // The end time is earlier than the start on the same day, so done is refused with the
        // ordering toast.
        pickTime(2031, 6, 5, 21, 0);
        form.findViewById(R.id.pa_end_time).performClick();
        pickTime(2031, 6, 5, 19, 0);
        done.performClick();
        assertEquals("开始时间不能大于结束时间，请重新填写", ShadowToast.getTextOfLatestToast());
        // An empty query body returns no rows, which shows that no activity was sent.
        assertEquals(0, call("405", "", "{}").getAsJsonArray("data").size());
    }

    // ---------------------------------------------------------------- screens

    /** Signs in from the launcher and runs the services the app starts, as the system does. */
    private static HomeActivity signIn() {
        // Every helper that goes through me() depends on the token and user this sign-in stores.
        HomeActivity home = Screens.signIn(PHONE, "secret1");
        Host.runServices();
        return home;
    }

    /** Tab 我的, then 我的活动. */
    private static Activity openMyActivities(HomeActivity home) {
        // Idling lets the personal tab lay out before its activities entry is clicked.
        home.findViewById(R.id.tab_home_personal).performClick();
        Host.idle(100);
        home.findViewById(R.id.layout_personal_center_activities).performClick();
        return Host.follow(home, 100);
    }

    /**
     * Each step is awaited or asserted, so a detail is returned only when the row was found, the
     * screen opened is ActivitiesDetailActivity, and the title is on screen, letting callers read
     * it at once.
     */
    private static Activity openDetail(HomeActivity home, String title) {
        Activity mine = openMyActivities(home);
        Host.await(() -> rows(mine).contains(title));
        tapRow(mine, title);
        Activity detail = Host.follow(mine, 100);
        assertTrue(detail instanceof ActivitiesDetailActivity);
        Host.await(() -> texts(detail).contains(title));
        return detail;
    }

    /** My groups (the A home's menu opens it; here its manifest entry), then the group's detail. */
    private static Activity openMyGroup(String name) {
        // The group detail is returned only after its name shows, and only if the row opened
        // GroupDetailActivity.
        Activity groups = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyGroupsActivity.class));
        Host.await(() -> rows(groups).contains(name));
        tapRow(groups, name);
        Activity detail = Host.follow(groups, 100);
        assertTrue(detail instanceof GroupDetailActivity);
        Host.await(() -> texts(detail).contains(name));
        return detail;
    }

    /** In the picker the caller opened, taps the row with this text and hands the result back. */
    private static void pick(Activity caller, String text) {
        // The caller's click must already have started the picker, which follow then returns.
        Activity picker = Host.follow(caller, 100);
        Host.await(() -> rows(picker).contains(text));
        tapRow(picker, text);
        returnResult(caller, picker);
    }

    private static void returnResult(Activity caller, Activity picker) {
        // A picker that never called finish fails here, with its own name in the message.
        assertTrue(picker + " not finished", picker.isFinishing());
        // The picker's own launch intent is passed as the request, so Robolectric can match it to
        // the caller's pending startActivityForResult and recover the request code.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.idle(100);
    }

    /** Confirms the date picker, then the time picker, that a time field opens. */
    private static void pickTime(int year, int month, int day, int hour, int minute) {
        // The newest dialog is the date picker the time field opened; confirming it opens the time
        // picker, which becomes the newest dialog after idling.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
    }

    /** The first menu on the right of a screen's action bar. */
    private static View menu(Activity screen) {
        // Takes the first ActionBar in depth-first order and its third child's first child; a
        // screen without an ActionBar fails with an index error.
        return ((ViewGroup) find(screen.getWindow().getDecorView(), ActionBar.class, new ArrayList<>()).get(0).getChildAt(2)).getChildAt(0);
    }

    private static EditText firstEditText(View root) {
        // Takes the first EditText in depth-first order under root, such as the single input in a
        // request dialog.
        return find(root, EditText.class, new ArrayList<>()).get(0);
    }

    /** The first list row (bound as the list binds it) that shows this text. */
    private static View row(Activity screen, String text) {
        // Each row is bound fresh with a null convertView, so rows scrolled out of view are found
        // too; positions here include any header rows.
        for (ListView list : find(screen.getWindow().getDecorView(), ListView.class, new ArrayList<>())) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (byText(row, text) != null) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Positions are counted over ListView.getAdapter, which wraps header and footer views when
     * present, so i is the list position that performItemClick expects.
     */
    private static void tapRow(Activity screen, String text) {
        for (ListView list : find(screen.getWindow().getDecorView(), ListView.class, new ArrayList<>())) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (byText(row, text) != null) {
                    list.performItemClick(row, i, adapter.getItemId(i));
                    // Idling lets the click's handler run and start any screen before the caller
                    // follows it.
                    Host.idle(100);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of every row the lists of a screen hold, shown or scrolled away. */
    private static List<String> rows(Activity screen) {
        List<String> out = new ArrayList<>();
        for (ListView list : find(screen.getWindow().getDecorView(), ListView.class, new ArrayList<>())) {
            ListAdapter adapter = list.getAdapter();
            // Header and footer positions are skipped, so only data rows are read; with one
            // header, four items and one footer, the count is 6 and i runs from 1 to 4.
            for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                rowTexts(adapter.getView(i, null, list), out);
            }
        }
        return out;
    }

    private static void rowTexts(View view, List<String> out) {
        // A view that is not VISIBLE contributes nothing, and neither do its children, so hidden
        // labels inside a row are not counted.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped; EditTexts, as TextView subclasses, count when
        // they hold text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rowTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The views of this type under a view; lists only while shown. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        // A ListView is collected only while shown, so lists on hidden tabs are ignored; other
        // types are collected whatever their visibility, and the walk still descends into every
        // ViewGroup.
        if (type.isInstance(view) && (!(view instanceof ListView) || view.isShown())) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    // ---------------------------------------------------------------- the stand-in's codes

    /** The signed-in user as the stand-in's login answered it. */
    private static JsonObject me() {
        // Builds the same Token and UserId shape that account returns, so id and call work on
        // either.
        JsonObject user = new JsonObject();
        user.addProperty("Token", SharedPreferences.getInstance().obtainUserToken());
        user.addProperty("UserId", SharedPreferences.getInstance().obtainLoginUser().getUserId());
        return user;
    }

    private static String id(JsonObject user) {
        return user.get("UserId").getAsString();
    }

    /** Registers a user with the SMS code the stand-in sent and logs in; the login's user data. */
    private static JsonObject account(String phone) {
        return newUser(phone, "secret3");
    }

    /** The user registers for an activity (406). */
    private static void join(String title) {
        // Registers the signed-in user for the activity, whose id is looked up by title.
        call("406", me(), "{\"SIP\":" + activityId(title) + "}");
    }

    /** Publishes a run at 深圳湾公园跑道 on 2031-05-01 (401), in a group when group is not 0. */
    private static void publish(JsonObject user, String title, int group, String... more) {
        // The body is built by concatenation; a group of 0 gives "Type":1 with "TID":0, and any
        // other group gives "Type":0 with TID set to the group.
        StringBuilder data = new StringBuilder("{\"Title\":\"" + title + "\",\"Content\":\"一起跑\",\"STID\":4,"
                + "\"StartTime\":\"2031-05-01 07:00\",\"EndTime\":\"2031-05-01 09:00\",\"Area\":1607,\"Addr\":\"深圳湾\","
                + "\"SVID\":13,\"Userlimit\":10,\"Type\":" + (group == 0 ? 1 : 0) + ",\"TID\":" + group);
        // Each extra field is appended after a comma, before the closing brace is added below.
        for (String field : more) {
            data.append(',').append(field);
        }
        // The test fails unless the answer's basis status is 1.
        assertEquals(1, basis(call("401", user, data.append('}').toString())));
    }

    /** Creates a group the user runs (701); its id. */
    private static int createGroup(JsonObject user, String name) {
        call("701", user, "{\"Name\":\"" + name + "\",\"Address\":\"南山\",\"Contacts\":\"小李\",\"Mobile\":\"" + PHONE
                + "\",\"ProjectId\":3,\"CityId\":1607}");
        // Returns the Id of the first element of 721's data, the only group when the user has
        // created just one.
        return call("721", user, "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("Id").getAsInt();
    }

    private static int activityId(String title) {
        // Sent with an empty token; the first match wins when titles repeat, and no match fails
        // with an index error.
        return call("405", "", query("Title", title)).getAsJsonArray("data").get(0).getAsJsonObject().get("Id").getAsInt();
    }

    /** The activity's detail (404) as the signed-in user sees it. */
    private static JsonObject detailOf(String title) {
        return detailOf(activityId(title));
    }

    private static JsonObject detailOf(int activity) {
        // Reads the detail with me()'s token, so flags such as IsApply and IsCollect belong to the
        // signed-in user.
        return call("404", me(), "{\"Id\":" + activity + "}").getAsJsonObject("data");
    }

    /** The newest notice in a user's inbox (103): userData (friend requests) or teamData (group requests). */
    private static JsonObject inbox(JsonObject user, String kind) {
        // Fails with an index error when the chosen list is empty.
        return call("103", user, "{}").getAsJsonArray(kind).get(0).getAsJsonObject();
    }

    private static String query(String key, Object value) {
        // The value goes in as text inside quotes; query("SID", 7) gives
        // {"QueryString":[{"Key":"SID","Val":"7"}]}.
        return "{\"QueryString\":[{\"Key\":\"" + key + "\",\"Val\":\"" + value + "\"}]}";
    }

    private static int basis(JsonObject answer) {
        // Reads status from the answer's basis object; publish expects 1.
        return answer.getAsJsonObject("basis").get("status").getAsInt();
    }

    private static JsonObject call(String code, JsonObject user, String data) {
        // Reads the token from the user object, so both me() and account results can be passed.
        return call(code, user.get("Token").getAsString(), data);
    }

    private static JsonObject call(String code, String token, String data) {
        return Screens.call(code, token, data);
    }
}
