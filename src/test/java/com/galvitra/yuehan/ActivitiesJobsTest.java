package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galvitra.yuehan.Screens.*;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.app.fragment.ActivitiesFragment;

import backend.Backend;

/** The jobs of the 活动 tab, driven from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJobsTest {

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
        for (int i = 1; i <= 21; i++) {
            publish(org, "夜跑第" + i + "场", 4, 1607, 13);
        }
        publish(org, "北京晨跑", 4, 101, 18);
        HomeActivity home = signIn(PHONE, PASS);
        ActivitiesFragment tab = activities(home);
        Host.await(() -> titles(tab.getAdapter()).size() == 20);
        assertEquals("夜跑第21场", titles(tab.getAdapter()).get(0));
        assertFalse(titles(tab.getAdapter()).contains("北京晨跑"));
        assertEquals("深圳市", text(home.getWindow().getDecorView(), R.id.spinner_toolbar));
        ViewPager banner = (ViewPager) home.findViewById(R.id.header_activity_auto_scroll);
        assertEquals(5, banner.getAdapter().getCount());

        publish(org, "夜跑加场", 4, 1607, 13);
        tab.onRefresh();
        Host.await(() -> titles(tab.getAdapter()).get(0).equals("夜跑加场"));

        // the list's end: the footer asks for page 2
        ListView list = tab.getListView();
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
        Activity city = Host.follow(home, 100);
        assertTrue(city instanceof CityActivity);
        ListView cities = (ListView) city.findViewById(R.id.cityList);
        Host.await(() -> cities.getAdapter().getCount() > 1);
        int at = -1;
        for (int i = cities.getAdapter().getCount() - 1; i > 0; i--) {
            at = "北京市".equals(((CityResult.Data) cities.getAdapter().getItem(i)).getName()) ? i : at;
        }
        cities.performItemClick(null, at, at);
        assertTrue(city.isFinishing());
        shadowOf(home).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        Host.await(() -> titles(tab.getAdapter()).equals(List.of("奥森晨跑")));
        assertEquals("北京市", text(home.getWindow().getDecorView(), R.id.spinner_toolbar));
        assertEquals(101, SharedPreferences.getInstance().obtainCityId());
    }

    private static ActivitiesFragment activities(HomeActivity home) {
        return (ActivitiesFragment) fm(home).findFragmentByTag("community");
    }

    /** The titles the list's rows show, each row drawn by the adapter. */
    private static List<String> titles(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(text(adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication())), R.id.tv_item_activity_time));
        }
        return out;
    }

    // ---- the stand-in's other users and what they publish, through its own request codes ----

    private static JsonObject call(String code, String token, String data) {
        String json = "{\"global\":{\"Token\":\"" + token + "\"},\"data\":" + data + "}";
        return JsonParser.parseString(Backend.request(code, json)).getAsJsonObject();
    }

    /** Registers and logs in another user; returns the token. */
    private static String user(String phone) {
        call("510", "", "{\"Phone\":\"" + phone + "\"}");
        call("100", "", "{\"Phone\":\"" + phone + "\",\"Password\":\"secret9\",\"Code\":\"" + Backend.lastSmsCode(phone) + "\"}");
        return call("101", "", "{\"Phone\":\"" + phone + "\",\"Password\":\"secret9\"}").get("Token").getAsString();
    }

    /** Publishes an activity (450) at a seed venue; returns its id. */
    private static int publish(String token, String title, int sport, int city, int venue) {
        JsonObject out = call("450", token, "{\"Title\":\"" + title + "\",\"Content\":\"" + title + "，欢迎参加\",\"STID\":" + sport
                + ",\"TimeType\":0,\"StartTime\":\"2030-05-01 19-00\",\"EndTime\":\"2030-05-01 21-00\",\"Area\":" + city
                + ",\"SVID\":" + venue + ",\"CostType\":0,\"Price\":\"0\",\"Images\":\"" + Backend.APP_HOST + "files/seed-venue-" + venue + "-1.png\",\"Type\":1}");
        assertEquals(1, out.getAsJsonObject("basis").get("status").getAsInt());
        return 0;
    }
}
