package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.galvitra.yuehan.app.Activity.WBShareActivity;
import com.galvitra.yuehan.app.activity.PerfectInformationActivity;
import com.galvitra.yuehan.app.activity.PublishAcFirstStep;
import com.galvitra.yuehan.app.activity.PublishAcSecondStep;
import com.galvitra.yuehan.app.activity.PublishFeaturePageActivity;
import com.galvitra.yuehan.app.activity.PublishingActivitiesActivity;
import com.galvitra.yuehan.app.activity.UserPersonalPageActivity;
import com.galvitra.yuehan.app.activity.detail.OfficialActivitiesDetailActivity;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.widget.ShareView;
import com.alvotro.quickmode.utils.ViewIds;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The photo, album, publish wizard, official activity and personal page jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndWizardJobsTest {

    private static final String PHONE = "13800003333";
    private static final String PASS = "secret1";

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
    }

    @Test
    public void officialActivityRegisterCommentDeleteShare() throws Exception {
        signIn(PHONE, PASS);
        seed("401", "{\"Title\":\"城市定向赛\",\"STID\":4,\"StartTime\":\"2031-05-01 09:00\","
                + "\"EndTime\":\"2031-05-01 12:00\",\"Addr\":\"深圳湾公园\",\"Userlimit\":20,\"Type\":1}");
        int id = activityId("城市定向赛");
        OfficialActivitiesDetailActivity detail = (OfficialActivitiesDetailActivity) Host.start(
                new Intent(app(), OfficialActivitiesDetailActivity.class).putExtra("activities_key", id));
        Host.await(() -> texts(detail).contains("城市定向赛"));
        assertTrue(texts(detail).containsAll(List.of("地点：深圳湾公园", "人数：0/20", "报名")));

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
        assertEquals(1, seed("413", "{\"Index\":1,\"QueryString\":[{\"Key\":\"SID\",\"Val\":\"" + id + "\"}]}")
                .getJSONArray("data").length());

        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, 0);
        detail.getNavigationLayout().getPopupContentView().findViewById(R.id.delete_comment).performClick();
        Host.await(() -> comments(list).isEmpty());
        assertEquals(0, seed("413", "{\"Index\":1,\"QueryString\":[{\"Key\":\"SID\",\"Val\":\"" + id + "\"}]}")
                .getJSONArray("data").length());

        ViewGroup right = detail.getNavigationLayout().getActionBar().getContainer(ActionBar.Position.RIGHT);
        right.getChildAt(right.getChildCount() - 1).performClick();
        ShareView share = (ShareView) detail.getNavigationLayout().getPopupContentView().findViewById(R.id.share_view);
        share.performItemClick(null, 3, 3);
        Intent weibo = shadowOf(app()).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        OAuthUtils.ShareParam param = weibo.getParcelableExtra("weibo_share_param");
        assertEquals("http://h5.sports.example/Sports/SportsDetail/" + id, param.targetUrl);
        assertEquals("城市定向赛", param.getTitle());
    }

    @Test
    public void personalPageShowsTheAccountAndItsEditingComesBack() throws Exception {
        signIn(PHONE, PASS);
        Activity page = personalPage();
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
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Bitmap header = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.user_header)).getDrawable()).getBitmap();
        assertEquals(result.getParcelableExtra("user_header"), header);
    }

    @Test
    public void wizardPublishesAPersonalActivity() throws Exception {
        signIn(PHONE, PASS);
        runServices();
        Activity first = Host.start(new Intent(app(), PublishAcFirstStep.class));
        first.findViewById(R.id.action_type_personal).performClick();
        first.findViewById(ViewIds.MENU_NEXT_STEP).performClick();
        Activity second = Host.follow(first, 300);
        assertTrue(second instanceof PublishAcSecondStep);
        View form = second.getWindow().getDecorView();
        type(form, R.id.action_title_edit, "周末夜跑");
        second.findViewById(R.id.action_sport_name).performClick();
        GridView sports = (GridView) ((PublishAcSecondStep) second).getNavigationLayout().getPopupContentView().findViewById(R.id.sport_grid);
        sports.performItemClick(null, 2, 2);
        assertEquals("跑步", text(form, R.id.action_sport_name));
        type(form, R.id.action_time_edit, "2031-06-01 19:30");
        second.findViewById(R.id.action_plus).performClick();
        second.findViewById(R.id.action_plus).performClick();
        Spinner cities = (Spinner) second.findViewById(R.id.action_area_spinner);
        int shenzhen = cities.getSelectedItemPosition();
        assertEquals("深圳市", ((City) cities.getSelectedItem()).getName());
        cities.setSelection(shenzhen + 1);
        Host.idle(100);
        cities.setSelection(shenzhen);
        Host.idle(100);
        second.findViewById(R.id.action_venue).performClick();
        Intent toVenues = shadowOf(second).peekNextStartedActivityForResult().intent;
        Activity venues = Host.follow(second, 300);
        assertEquals("深圳市", ((City) toVenues.getSerializableExtra("extra_city")).getName());
        ListView venueList = firstList(venues.getWindow().getDecorView());
        venueList.performItemClick(null, venueList.getHeaderViewsCount(), 0);
        assertTrue(venues.isFinishing());
        shadowOf(second).receiveResult(toVenues, shadowOf(venues).getResultCode(), shadowOf(venues).getResultIntent());
        assertEquals("南山区望海路深圳湾公园", text(form, R.id.action_address_edit));
        second.findViewById(ViewIds.MENU_COMPLETE).performClick();
        Host.await(second::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Activity home = Host.launch(2500);
        Host.await(() -> texts(home).contains("周末夜跑"));
        JSONObject held = seed("404", "{\"Id\":" + activityId("周末夜跑") + "}").getJSONObject("data");
        assertEquals("深圳湾公园跑道", held.getString("SVName"));
        assertEquals(1607, held.getInt("Area"));
        assertEquals(2 * 3600_000L, held.getLong("EndTime") - held.getLong("StartTime"));
    }

    @Test
    public void publishFeaturePageOpensGroupPublishingOnlyForAGroupAdmin() throws Exception {
        signIn(PHONE, PASS);
        Activity page = Host.start(new Intent(app(), PublishFeaturePageActivity.class));
        page.findViewById(R.id.p_group).performClick();
        awaitToast("您还没有创建群组, 请先创建群组");
        assertNull(shadowOf(app()).getNextStartedActivity());

        seed("701", "{\"Name\":\"夜跑团\"}");
        Activity again = Host.start(new Intent(app(), PublishFeaturePageActivity.class));
        again.findViewById(R.id.p_group).performClick();
        Host.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent publishing = shadowOf(app()).getNextStartedActivity();
        assertEquals(PublishingActivitiesActivity.class.getName(), publishing.getComponent().getClassName());
        assertEquals(0, publishing.getIntExtra("publishing_type", -1));
    }

    private static Activity personalPage() {
        Activity page = Host.start(new Intent(app(), UserPersonalPageActivity.class));
        Host.await(() -> texts(page).contains(PHONE));
        return page;
    }

    /** Taps the page's "编辑" and returns the editing screen, once it shows the account. */
    private static Activity editFrom(Activity page) {
        byText(page.getWindow().getDecorView(), "编辑").performClick();
        Host.idle(100);
        Intent open = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(PerfectInformationActivity.class.getName(), open.getComponent().getClassName());
        Activity edit = Host.start(open);
        Host.await(() -> !text(edit.getWindow().getDecorView(), R.id.edit_nickname).isEmpty());
        return edit;
    }

    /** Runs each service the app has asked to start, as the system would. */
    private static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
        Host.idle(100);
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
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
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(answer.toString(), 1, answer.getJSONObject("basis").getInt("status"));
        return answer;
    }
}
