package com.galvitra.yuehan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galvitra.yuehan.Screens.*;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvotro.quickmode.app.activity.impl.BasicSlidingFragmentActivity;
import com.alvotro.quickmode.app.fragment.BasicFragment;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.activity.ApplyFriendActivity;
import com.galvitra.yuehan.app.activity.ExerciseActivity;
import com.galvitra.yuehan.app.activity.MainActivity;
import com.galvitra.yuehan.app.activity.ScanQRCodeActivity;
import com.galvitra.yuehan.app.activity.YHWebViewActivity;
import com.galvitra.yuehan.app.activity.lookingfor.InterestSearchActivity;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import backend.Backend;

/** The A home and account jobs, driven from where the code opens them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AHomeAccountJobsTest {

    private static final String PHONE = "13800002222";

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
    }

    @Test
    public void homeShowsAdsHotActivitiesAndSportsAndTheHeaderSlidesTheMenu() {
        MainActivity home = home("周末篮球");
        assertTrue(texts(home).containsAll(java.util.List.of("晨跑前该吃什么", "热门活动", "周末篮球", "报名中", "篮球", "瑜伽")));
        assertTrue(texts(home).toString(), texts(home).contains("约汗2222"));

        ViewGroup left = bar(home, ActionBar.Module.LEFT);
        View header = null;
        for (int i = 0; i < left.getChildCount(); i++) {
            header = left.getChildAt(i) instanceof QMImageView ? left.getChildAt(i) : header;
        }
        header.performClick();
        Host.idle(300);
        assertTrue(home.getSlidingMenu().isMenuShowing());
        header.performClick();
        Host.idle(300);
        assertFalse(home.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void homeCityRowReloadsForTheChosenCity() {
        MainActivity home = home("周末篮球");
        home.findViewById(Constants.TOP_MENU_CITY_ID).performClick();
        CityActivity cities = (CityActivity) Host.follow(home, 100);
        Host.await(() -> ((ListView) cities.findViewById(R.id.cityList)).getCount() > 3);
        ListView list = (ListView) cities.findViewById(R.id.cityList);
        int shanghai = 1;
        while (!"上海市".equals(((City) list.getItemAtPosition(shanghai)).getName())) {
            shanghai++;
        }
        list.performItemClick(list, shanghai, 0);
        returnResult(home, cities);
        Host.await(() -> !texts(home).contains("周末篮球"));
        assertTrue(texts(home).contains("上海"));
        assertEquals(201, SharedPreferences.getInstance().obtainCityId());
    }

    @Test
    public void homeScansAQrCardAndOpensTheFriendRequest() throws Exception {
        MainActivity home = home(null);
        int me = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        System.setProperty("yuehan.camera.image", qr("UserID-" + me).getPath());
        ViewGroup right = bar(home, ActionBar.Module.RIGHT);
        right.getChildAt(right.getChildCount() - 1).performClick();
        Activity scan = Host.follow(home, 100);
        assertTrue(scan instanceof ScanQRCodeActivity);
        assertTrue(scan.isFinishing());
        returnResult(home, scan);
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity apply = Host.follow(home, 100);
        assertTrue(apply instanceof ApplyFriendActivity);
        assertEquals(me, apply.getIntent().getIntExtra("apply_user_id", 0));
        assertEquals("约汗2222", apply.getIntent().getStringExtra("apply_user_name"));
    }

    @Test
    public void homeOpensMoreActivitiesASportAndANewsPage() {
        MainActivity home = home("周末篮球");
        home.findViewById(R.id.hot_activities_more_txt).performClick();
        Activity more = Host.follow(home, 100);
        assertTrue(more instanceof ExerciseActivity);
        Host.await(() -> texts(more).contains("周末篮球"));

        ((View) byText(home.getWindow().getDecorView(), "篮球").getParent()).performClick();
        Activity sport = Host.follow(home, 100);
        assertTrue(sport instanceof InterestSearchActivity);
        assertEquals(2, sport.getIntent().getIntExtra("sport_id", 0));

        ((View) byText(home.getWindow().getDecorView(), "晨跑前该吃什么").getParent()).performClick();
        Activity web = Host.follow(home, 100);
        assertTrue(web instanceof YHWebViewActivity);
        assertEquals("晨跑前该吃什么", ((com.alvotro.quickmode.entity.WebData) web.getIntent().getSerializableExtra("web_data")).title);
    }

    /** Signs in, publishes an activity (if titled) as the stand-in's client would, opens the A home. */
    private static MainActivity home(String activityTitle) {
        signIn(PHONE, "secret1");
        startServices();
        Host.await(() -> !SharedPreferences.getInstance().obtainAllCity().isEmpty());
        if (activityTitle != null) {
            post("401", "{\"Title\":\"" + activityTitle + "\",\"STID\":2,\"StartTime\":\"" + java.time.LocalDate.now() + " 23:59\",\"Addr\":\"体育馆\",\"Area\":"
                    + SharedPreferences.getInstance().obtainCityId() + "}");
        }
        MainActivity home = (MainActivity) open("MainActivity");
        Host.await(() -> texts(home).contains("热门活动") && byText(home.getWindow().getDecorView(), "晨跑前该吃什么") != null
                && (activityTitle == null || texts(home).contains(activityTitle)));
        return home;
    }

    /** Starts the services the app asked for, as the system would, and those they ask for. */
    private static void startServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Host.idle(100);
        }
    }

    private static ViewGroup bar(MainActivity home, ActionBar.Module module) {
        BasicFragment main = (BasicFragment) home.getFragmentHandler().getCurrentFragment();
        return main.getNavigationLayout().getActionBar().getActionBarArea(module);
    }

    private static Activity open(String name) {
        return Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.galvitra.yuehan.app.activity." + name));
    }

    /** Hands the finished screen's result to the screen that asked for it. */
    private static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Host.idle(100);
    }

    /** A PNG of the QR code of this text: what the camera's stand-in sees. */
    private static File qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = new File("target/qrcode-" + text + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Sends one request to the stand-in as the signed-in user's client would; returns the answer. */
    private static String post(String code, String data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.APP_HOST + code).openConnection();
            c.setDoOutput(true);
            String body = "{\"global\":{\"Token\":\"" + SharedPreferences.getInstance().obtainUserToken() + "\"},\"data\":" + data + "}";
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
