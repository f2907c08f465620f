/*
 * Robolectric tests that drive the photo publishing, photo album, official activity detail,
 * personal page, activity publishing wizard and group publishing screens by taps, then check what
 * reached the backend by querying it directly with seed. Screen flows use the Host helpers to
 * start, follow, idle and await activities, and hand each child screen's result back by hand with
 * receiveResult. The tests share the app's static state: the sign-in token in SharedPreferences,
 * which seed sends, the static AlbumBitmaps list, which setUp clears, and system properties that
 * two tests set. signIn must come before any seed call, and runServices before any form that
 * offers the city list.
 */
package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galvitra.yuehan.app.Activity.WBShareActivity;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.PerfectInformationActivity;
import com.galvitra.yuehan.app.activity.PhotoAlbumBrowser;
import com.galvitra.yuehan.app.activity.PhotoAlbumDetail;
import com.galvitra.yuehan.app.activity.PhotoAlbumListActivity;
import com.galvitra.yuehan.app.activity.PublishAcFirstStep;
import com.galvitra.yuehan.app.activity.PublishAcSecondStep;
import com.galvitra.yuehan.app.activity.PublishFeaturePageActivity;
import com.galvitra.yuehan.app.activity.PublishPhotosActivity;
import com.galvitra.yuehan.app.activity.PublishingActivitiesActivity;
import com.galvitra.yuehan.app.activity.UserPersonalPageActivity;
import com.galvitra.yuehan.app.activity.detail.OfficialActivitiesDetailActivity;
import com.galvitra.yuehan.app.activity.photo.PhotoMainActivity;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.widget.ShareView;
import com.alvotro.quickmode.utils.ViewIds;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.Backend;

/** The photo, album, publish wizard, official activity and personal page jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndWizardJobsTest {

    /**
     * The account every test signs in with; personalPage waits for this number to show as proof
     * that the account has loaded.
     */
    private static final String PHONE = "13800003333";
    private static final String PASS = "secret1";

    /**
     * Runs before each test, so no test sees screens, stored data or picked pictures left over
     * from an earlier one.
     */
    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
        // the pictures picked for publishing live in a static list; a fresh app has none
        AlbumBitmaps.tempSelectBitmap.clear();
    }

    /**
     * Publishes one photo from PublishPhotosActivity and a second from PhotoMainActivity, then
     * reads the photo list from the backend to see both, the newest first.
     */
    @Test
    public void photosArePublishedWithASportAndFromTheMainPhotoPage() throws Exception {
        // The picture file is written first, so it exists when it is handed back as the gallery's
        // pick.
        File picture = picture();
        signIn(PHONE, PASS);
        runServices();
        Activity publish = Host.start(new Intent(app(), PublishPhotosActivity.class));
        publish.findViewById(R.id.p_sport).performClick();
        // The request is peeked rather than taken, so its intent is still at hand for
        // receiveResult once the sports screen has finished.
        Intent toHobby = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity hobby = Host.follow(publish, 300);
        ListView sports = (ListView) hobby.findViewById(R.id.filter_list);
        // Taps the rows at positions 2 and 3; the position is passed as the id as well.
        sports.performItemClick(sports.getChildAt(2), 2, 2);
        // two sports: the photo's one tag is the first chosen
        sports.performItemClick(sports.getChildAt(3), 3, 3);
        byText(hobby.getWindow().getDecorView(), "完成").performClick();
        // The sports screen's result is delivered to the publish screen by hand, which is how the
        // chosen sports reach it.
        shadowOf(publish).receiveResult(toHobby, shadowOf(hobby).getResultCode(), shadowOf(hobby).getResultIntent());
        // One tag view for each of the two chosen sports.
        assertEquals(2, ((ViewGroup) publish.findViewById(R.id.p_tags)).getChildCount());

        // Upload opens a popup; choosing the album source raises a dialog whose positive button
        // must be pressed before the pick intent is started, and the idles let each step settle.
        publish.findViewById(R.id.p_upload).performClick();
        ((PublishPhotosActivity) publish).getNavigationLayout().getPopupContentView().findViewById(R.id.c_sdcard).performClick();
        Host.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        Intent gallery = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked image comes back as a file Uri of the picture written above.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        thinking(publish, "今天的球场");
        publish.findViewById(R.id.p_upload_photos).performClick();
        Host.await(publish::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Page 1 of the photo list; at this point it holds only the photo just published.
        JSONObject mine = seed("132", "{\"Index\":1}").getJSONArray("data").getJSONObject(0);
        assertEquals("今天的球场", mine.getString("Content"));
        // The first chosen sport, at position 2, gives the tag, so its icon name ends the TagUrl.
        assertTrue(mine.getString("TagUrl").endsWith("seed-sport-4.png"));

        // Set only around the main photo page and cleared in the finally block, so no later test
        // reads it; while it is set, the album screen opened from the popup finishes by itself, as
        // asserted.
        System.setProperty("yuehan.tusdk.image", picture.getPath());
        try {
            PhotoMainActivity main = (PhotoMainActivity) Host.start(new Intent(app(), PhotoMainActivity.class));
            GridView grid = (GridView) main.findViewById(R.id.noScrollgridview);
            // Before a picture is picked the grid holds only the add tile, so tapping position 0
            // opens the source popup.
            grid.performItemClick(null, 0, 0);
            main.getNavigationLayout().getPopupContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
            Intent toAlbum = shadowOf(main).peekNextStartedActivityForResult().intent;
            Activity album = Host.follow(main, 300);
            assertTrue(album.isFinishing());
            // Only the result code is handed back, with no data intent.
            shadowOf(main).receiveResult(toAlbum, shadowOf(album).getResultCode(), null);
            // the picked picture and the add tile
            assertEquals(2, grid.getAdapter().getCount());
            thinking(main, "晨跑打卡");
            // The last view in the right-hand action bar container is the one tapped to send the
            // photo.
            ViewGroup right = main.getNavigationLayout().getActionBar().getContainer(ActionBar.Position.RIGHT);
            right.getChildAt(right.getChildCount() - 1).performClick();
            Host.await(main::isFinishing);
        } finally {
            System.clearProperty("yuehan.tusdk.image");
        }
        // Two photos now; the one from the main page is first, so the list is newest first.
        JSONArray photos = seed("132", "{\"Index\":1}").getJSONArray("data");
        assertEquals(2, photos.length());
        assertEquals("晨跑打卡", photos.getJSONObject(0).getString("Content"));
        // A non-empty MomentUrl shows that the picture itself was uploaded with the text.
        assertFalse(photos.getJSONObject(0).getString("MomentUrl").isEmpty());
    }

    /**
     * Seeds a photo with two pictures, then praises, unpraises, comments, deletes the comment and
     * opens the picture browser from its detail screen.
     */
    @Test
    public void albumListOpensAPhotoToPraiseCommentDeleteAndBrowse() throws Exception {
        signIn(PHONE, PASS);
        // The PNG's bytes in Base64; the image field joins two copies with a comma, which the
        // browser later counts as two images.
        String image = Base64.getEncoder().encodeToString(Files.readAllBytes(picture().toPath()));
        seed("130", "{\"Content\":\"海边骑行\",\"imageURL\":\"" + image + "," + image + "\"}");
        // The seeded photo's id, used below to query its praise state and its comments.
        int shoot = seed("132", "{\"Index\":1}").getJSONArray("data").getJSONObject(0).getInt("Id");

        Activity albums = Host.start(new Intent(app(), PhotoAlbumListActivity.class));
        Host.await(() -> texts(albums).contains("海边骑行"));
        // A new photo shows zero praises and zero comments.
        assertTrue(texts(albums).contains("赞 0  评论 0"));
        ListView rows = firstList(albums.getWindow().getDecorView());
        // The position is offset by the header count so the first data row is tapped.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        PhotoAlbumDetail detail = (PhotoAlbumDetail) Host.follow(albums, 300);
        Host.await(() -> texts(detail).contains("海边骑行"));
        View decor = detail.getWindow().getDecorView();

        detail.findViewById(R.id.praise_btn).performClick();
        // After a praise, the praise text names the signed-in user.
        Host.await(() -> text(decor, R.id.photo_praise_string).equals("约汗3333"));
        // The backend's view of the praise, asked for with the photo id in Val.
        assertEquals(1, seed("133", "{\"Val\":" + shoot + "}").getJSONObject("data").getInt("IsPraise"));
        // a second tap takes the praise back: the text empties
        detail.findViewById(R.id.praise_btn).performClick();
        Host.await(() -> text(decor, R.id.photo_praise_string).isEmpty());
        assertEquals(0, seed("133", "{\"Val\":" + shoot + "}").getJSONObject("data").getInt("IsPraise"));

        detail.findViewById(R.id.comment_btn).performClick();
        View input = detail.getNavigationLayout().getPopupContentView();
        ((EditText) input.findViewById(R.id.send_edit)).setText("风景真好");
        input.findViewById(R.id.send_btn).performClick();
        ListView list = detail.getPullToRefreshListView().getRefreshableView();
        Host.await(() -> comments(list).contains("风景真好"));

        // Tapping the comment row opens a popup whose delete button removes it.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        detail.getNavigationLayout().getPopupContentView().findViewById(R.id.delete_comment).performClick();
        Host.await(() -> comments(list).isEmpty());
        // The comment list filtered by SID is empty, so the delete reached the backend.
        assertEquals(0, seed("137", "{\"Index\":1,\"QueryString\":[{\"Key\":\"SID\",\"Val\":\"" + shoot + "\"}]}")
                .getJSONArray("data").length());

        GridView wall = (GridView) detail.findViewById(R.id.image_wall);
        // The second tile, index 1, opens the browser at that image; the counter is one-based,
        // hence "2/2".
        wall.getChildAt(1).findViewById(R.id.image_icon).performClick();
        Activity browser = Host.follow(detail, 300);
        assertTrue(browser instanceof PhotoAlbumBrowser);
        assertEquals(2, browser.getIntent().getStringArrayListExtra("imageUrls").size());
        assertEquals("2/2", text(browser.getWindow().getDecorView(), R.id.index));
    }

    /**
     * Creates an official activity, then registers for it and cancels, collects it, comments,
     * deletes the comment and shares it from its detail screen.
     */
    @Test
    public void officialActivityRegisterCommentDeleteShare() throws Exception {
        signIn(PHONE, PASS);
        seed("401", "{\"Title\":\"城市定向赛\",\"STID\":4,\"StartTime\":\"2031-05-01 09:00\","
                + "\"EndTime\":\"2031-05-01 12:00\",\"Addr\":\"深圳湾公园\",\"Userlimit\":20,\"Type\":1}");
        // The id is looked up by title, since the create request's answer is not read.
        int id = activityId("城市定向赛");
        OfficialActivitiesDetailActivity detail = (OfficialActivitiesDetailActivity) Host.start(
                new Intent(app(), OfficialActivitiesDetailActivity.class).putExtra("activities_key", id));
        Host.await(() -> texts(detail).contains("城市定向赛"));
        // The count reads 0/20 because Userlimit was 20 and nobody has registered.
        assertTrue(texts(detail).containsAll(List.of("地点：深圳湾公园", "人数：0/20", "报名")));

        // The same button registers and, on a second tap, cancels; IsApply comes back as a string,
        // "1" or "0".
        detail.findViewById(R.id.official_registration).performClick();
        Host.await(() -> texts(detail).contains("已报名"));
        assertTrue(texts(detail).contains("人数：1/20"));
        assertEquals("1", seed("404", "{\"Id\":" + id + "}").getJSONObject("data").getString("IsApply"));
        detail.findViewById(R.id.official_registration).performClick();
        Host.await(() -> texts(detail).contains("人数：0/20"));
        assertEquals("0", seed("404", "{\"Id\":" + id + "}").getJSONObject("data").getString("IsApply"));

        detail.findViewById(R.id.official_collect).performClick();
        Host.await(() -> texts(detail).contains("已收藏"));

        detail.findViewById(R.id.official_comment_btn).performClick();
        View input = detail.getNavigationLayout().getPopupContentView();
        ((EditText) input.findViewById(R.id.send_edit)).setText("我要参加");
        input.findViewById(R.id.send_btn).performClick();
        ListView list = detail.getPullToRefreshListView().getRefreshableView();
        Host.await(() -> comments(list).contains("我要参加"));
        // The comment count is checked against the backend, filtered by the activity id in SID.
        assertEquals(1, seed("413", "{\"Index\":1,\"QueryString\":[{\"Key\":\"SID\",\"Val\":\"" + id + "\"}]}")
                .getJSONArray("data").length());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        detail.getNavigationLayout().getPopupContentView().findViewById(R.id.delete_comment).performClick();
        Host.await(() -> comments(list).isEmpty());
        assertEquals(0, seed("413", "{\"Index\":1,\"QueryString\":[{\"Key\":\"SID\",\"Val\":\"" + id + "\"}]}")
                .getJSONArray("data").length());

        ViewGroup right = detail.getNavigationLayout().getActionBar().getContainer(ActionBar.Position.RIGHT);
        // The last action bar button opens the share popup.
        right.getChildAt(right.getChildCount() - 1).performClick();
        ShareView share = (ShareView) detail.getNavigationLayout().getPopupContentView().findViewById(R.id.share_view);
        // Item 3 of the share view starts WBShareActivity with a parcelable share parameter.
        share.performItemClick(null, 3, 3);
        Intent weibo = shadowOf(app()).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        OAuthUtils.ShareParam param = weibo.getParcelableExtra("weibo_share_param");
        // The shared link ends with the activity's id, and the title is the activity's title.
        assertEquals("http://h5.sports.example/Sports/SportsDetail/" + id, param.targetUrl);
        assertEquals("城市定向赛", param.getTitle());
    }

    /**
     * Checks the personal page's fields, then edits the nickname twice: once through the
     * first-completion path and once through the result path back to the page.
     */
    @Test
    public void personalPageShowsTheAccountAndItsEditingComesBack() throws Exception {
        signIn(PHONE, PASS);
        Activity page = personalPage();
        // The page shows the account's nickname and birth date.
        assertTrue(texts(page).containsAll(List.of("约汗3333", "1990-01-01")));
        Activity edit = editFrom(page);
        type(edit.getWindow().getDecorView(), R.id.edit_nickname, "林小跑");
        edit.findViewById(R.id.completeBtn).performClick();
        Host.await(edit::isFinishing);

        // the first completion goes on to the home screen; the page shows what was saved
        page = personalPage();
        assertTrue(texts(page).contains("林小跑"));
        edit = editFrom(page);
        edit.findViewById(R.id.completeBtn).performClick();
        Host.await(edit::isFinishing);
        // The second completion finishes with RESULT_OK and a result intent carrying the portrait
        // as the user_header extra.
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The request editFrom only peeked is taken here, and the edit screen's result is
        // delivered to the page.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Bitmap header = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.user_header)).getDrawable()).getBitmap();
        // The page's portrait now holds the bitmap from the result intent.
        assertEquals(result.getParcelableExtra("user_header"), header);
    }

    /**
     * Publishes a personal activity through both wizard steps, with the city taken from the
     * located location and the place from the venue list, then checks the stored activity.
     */
    @Test
    public void wizardPublishesAPersonalActivity() throws Exception {
        signIn(PHONE, PASS);
        // Set before runServices so that the location run there reports this city.
        System.setProperty("yuehan.location.city", "深圳市");
        runServices();
        // the located city is stored, and the form starts in it
        Host.await(() -> "深圳市".equals(SharedPreferences.getInstance().obtainCityName()));
        Activity first = Host.start(new Intent(app(), PublishAcFirstStep.class));
        first.findViewById(R.id.action_type_personal).performClick();
        first.findViewById(ViewIds.MENU_NEXT_STEP).performClick();
        PublishAcSecondStep second = (PublishAcSecondStep) Host.follow(first, 300);
        View form = second.getWindow().getDecorView();
        type(form, R.id.action_title_edit, "周末夜跑");
        pickSport(second, 2);
        // Sport position 2 shows as "跑步" in the form.
        assertEquals("跑步", text(form, R.id.action_sport_name));
        type(form, R.id.action_time_edit, "2031-06-01 19:30");
        // After two taps the stored end time is two hours after the start, as checked at the end.
        second.findViewById(R.id.action_plus).performClick();
        second.findViewById(R.id.action_plus).performClick();
        Spinner cities = (Spinner) second.findViewById(R.id.action_area_spinner);
        int shenzhen = cities.getSelectedItemPosition();
        assertEquals("深圳市", ((City) cities.getSelectedItem()).getName());
        // Moving the selection away and back, with an idle after each move for the spinner's
        // callbacks, still leaves 深圳市 as the city sent to the venue screen.
        cities.setSelection(shenzhen + 1);
        Host.idle(100);
        cities.setSelection(shenzhen);
        Host.idle(100);
        second.findViewById(R.id.action_venue).performClick();
        Intent toVenues = shadowOf(second).peekNextStartedActivityForResult().intent;
        Activity venues = Host.follow(second, 300);
        // The venue screen receives the selected city as a Serializable City extra.
        assertEquals("深圳市", ((City) toVenues.getSerializableExtra("extra_city")).getName());
        ListView venueList = firstList(venues.getWindow().getDecorView());
        // the venues come from the stand-in: tap the track once it shows
        Host.await(() -> byText(venueList, "深圳湾公园跑道") != null);
        venueList.performItemClick(null, venueList.getPositionForView(byText(venueList, "深圳湾公园跑道")), 0);
        // Tapping a venue finishes the venue screen at once, and its result fills the address
        // field.
        assertTrue(venues.isFinishing());
        shadowOf(second).receiveResult(toVenues, shadowOf(venues).getResultCode(), shadowOf(venues).getResultIntent());
        assertEquals("南山区望海路深圳湾公园", text(form, R.id.action_address_edit));
        second.findViewById(ViewIds.MENU_COMPLETE).performClick();
        Host.await(second::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The home screen is launched to see the new activity in its list.
        Activity home = Host.launch(2500);
        Host.await(() -> texts(home).contains("周末夜跑"));
        // The stored activity is found by its title and read back in full.
        JSONObject held = seed("404", "{\"Id\":" + activityId("周末夜跑") + "}").getJSONObject("data");
        assertEquals("深圳湾公园跑道", held.getString("SVName"));
        assertEquals(1607, held.getInt("Area"));
        // Two hours in milliseconds between the stored start and end.
        assertEquals(2 * 3600_000L, held.getLong("EndTime") - held.getLong("StartTime"));
    }

    /**
     * Tries each wizard and comment check with input that is missing or empty, and confirms that
     * nothing reached the backend.
     */
    @Test
    public void wizardAndCommentInputsAreCheckedBeforeAnythingIsSent() throws Exception {
        signIn(PHONE, PASS);
        runServices();
        Activity first = Host.start(new Intent(app(), PublishAcFirstStep.class));
        // With no type chosen, the next step is refused with a toast and no screen is started.
        first.findViewById(ViewIds.MENU_NEXT_STEP).performClick();
        assertEquals("请选择发布活动类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        first.findViewById(R.id.action_type_personal).performClick();
        first.findViewById(ViewIds.MENU_NEXT_STEP).performClick();
        PublishAcSecondStep second = (PublishAcSecondStep) Host.follow(first, 300);
        View form = second.getWindow().getDecorView();
        // the checks run in order and each one stops the publishing
        assertEquals("主题不能为空", refusal(second));
        type(form, R.id.action_title_edit, "周末夜跑");
        assertEquals("请选择运动项目", refusal(second));
        pickSport(second, 0);
        assertEquals("请填写详细地址或选择场馆", refusal(second));
        type(form, R.id.action_address_edit, "深圳湾");
        assertEquals("请选择活动时间", refusal(second));
        // The time was never set, so no activity was created and the unfiltered activity list is
        // still empty.
        assertEquals(0, seed("405", "{\"Index\":1}").getJSONArray("data").length());

        seed("401", "{\"Title\":\"晨练\",\"STID\":4,\"StartTime\":\"2031-05-01 07:00\",\"Type\":1}");
        int id = activityId("晨练");
        OfficialActivitiesDetailActivity detail = (OfficialActivitiesDetailActivity) Host.start(
                new Intent(app(), OfficialActivitiesDetailActivity.class).putExtra("activities_key", id));
        Host.await(() -> texts(detail).contains("晨练"));
        detail.findViewById(R.id.official_comment_btn).performClick();
        // The comment is sent with an empty input box.
        detail.getNavigationLayout().getPopupContentView().findViewById(R.id.send_btn).performClick();
        // The idle gives the check time to show its toast.
        Host.idle(300);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // No comment was stored for the activity.
        assertEquals(0, seed("413", "{\"Index\":1,\"QueryString\":[{\"Key\":\"SID\",\"Val\":\"" + id + "\"}]}")
                .getJSONArray("data").length());
    }

    /**
     * Group publishing is refused with a toast while the user has no group; after a group is
     * created, a fresh page opens PublishingActivitiesActivity.
     */
    @Test
    public void publishFeaturePageOpensGroupPublishingOnlyForAGroupAdmin() throws Exception {
        signIn(PHONE, PASS);
        Activity page = Host.start(new Intent(app(), PublishFeaturePageActivity.class));
        page.findViewById(R.id.p_group).performClick();
        awaitToast("您还没有创建群组, 请先创建群组");
        // Nothing was started after the refusal.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Creates a group named in the request for the signed-in user.
        seed("701", "{\"Name\":\"夜跑团\"}");
        Activity again = Host.start(new Intent(app(), PublishFeaturePageActivity.class));
        again.findViewById(R.id.p_group).performClick();
        // The start comes after a delay, so the test waits for it and only then takes it.
        Host.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent publishing = shadowOf(app()).getNextStartedActivity();
        assertEquals(PublishingActivitiesActivity.class.getName(), publishing.getComponent().getClassName());
        // The group path passes publishing type 0; the -1 default would show that the extra is
        // missing.
        assertEquals(0, publishing.getIntExtra("publishing_type", -1));
    }

    /**
     * Opens the personal page and returns it once the phone number shows, that is, once the
     * account has loaded.
     */
    private static Activity personalPage() {
        Activity page = Host.start(new Intent(app(), UserPersonalPageActivity.class));
        Host.await(() -> texts(page).contains(PHONE));
        return page;
    }

    /** Taps the page's "编辑" and returns the editing screen, once it shows the account. */
    private static Activity editFrom(Activity page) {
        byText(page.getWindow().getDecorView(), "编辑").performClick();
        Host.idle(100);
        // Peeked, not taken, so the caller can later take the same request and deliver a result to
        // the page.
        Intent open = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(PerfectInformationActivity.class.getName(), open.getComponent().getClassName());
        // The editing screen is started directly from the captured intent.
        Activity edit = Host.start(open);
        // the account is shown and its portrait has loaded
        Host.await(() -> !text(edit.getWindow().getDecorView(), R.id.edit_nickname).isEmpty()
                && ((ImageView) edit.findViewById(R.id.user_header)).getDrawable() != null);
        return edit;
    }

    /**
     * Opens the sport popup and taps the grid item at this position, passing the position as the
     * id too.
     */
    private static void pickSport(PublishAcSecondStep second, int position) {
        second.findViewById(R.id.action_sport_name).performClick();
        GridView sports = (GridView) second.getNavigationLayout().getPopupContentView().findViewById(R.id.sport_grid);
        sports.performItemClick(null, position, position);
    }

    /** Taps the wizard's "完成" when a check fails: the screen stays; returns the alert's message. */
    private static String refusal(PublishAcSecondStep second) {
        second.findViewById(ViewIds.MENU_COMPLETE).performClick();
        Host.idle(100);
        assertFalse(second.isFinishing());
        // The message of the newest alert dialog, which is the failed check's text.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Runs the services the app asked for, and waits for YHanService's city list (512) that the forms offer. */
    private static void runServices() throws Exception {
        // Host.runServices runs the services the app started; the wait ends only when YHanHelper
        // has at least one city.
        Host.runServices();
        Host.await(() -> !YHanHelper.getCitys().isEmpty());
    }

    /** The first list shown under this view. */
    private static ListView firstList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The comment texts a comment list holds, in order. */
    private static List<String> comments(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Evalua) {
                out.add(((Evalua) list.getAdapter().getItem(i)).getEvaluationContent());
            }
        }
        return out;
    }

    /** Types into a LimitedEditText (the thought of a photo). */
    private static void thinking(Activity screen, String text) {
        ((EditText) ((ViewGroup) screen.findViewById(R.id.p_edit_thinking)).getChildAt(0)).setText(text);
    }

    /** A small real picture in a file, as the phone's album would hand it over. */
    private static File picture() throws Exception {
        File file = File.createTempFile("album", ".png");
        file.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The Robolectric application, used as the context for intents and as the shadow that records
     * started activities.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The id of the activity with this title, as the stand-in's activity list (405) gives it. */
    private static int activityId(String title) throws Exception {
        JSONObject list = seed("405", "{\"Index\":1,\"QueryString\":[{\"Key\":\"Title\",\"Val\":\"" + title + "\"}]}");
        return list.getJSONArray("data").getJSONObject(0).getInt("Id");
    }

    /** Sends one request to the stand-in as the signed-in user and returns its (successful) answer. */
    private static JSONObject seed(String code, String data) throws Exception {
        String body = "{\"global\":{\"Token\":\"" + SharedPreferences.getInstance().obtainUserToken() + "\"},\"data\":" + data + "}";
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.APP_HOST + code).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // On an HTTP error status getInputStream throws, so such a failure surfaces here as an
        // IOException.
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // A basis status other than 1 fails the test, with the whole answer as the failure
        // message.
        assertEquals(answer.toString(), 1, answer.getJSONObject("basis").getInt("status"));
        return answer;
    }
}
