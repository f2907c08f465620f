package com.galvitra.yuehan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.ScrollPageActivity;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.photo.AppInitializer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.Backend;

/**
 * What the job tests share: a fresh app and backend for each test, the one sign-in helper (a
 * user the run registers through RegisterDialog and logs in through LoginDialog), and ways to
 * read and drive what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the backend stand-in (once), empties it, and forgets the previous test's app. */
    public static void freshApp() throws Exception {
        Backend.startForApp();
        Backend.reset();
        // a new process: the app's singletons, caches, query lists, picked photos and dialogs
        // start empty again (the JVM keeps them from test to test)
        String[][] statics = {
            {"com.alvotro.quickmode.app.QModel", "sApplicationContext"},
            {"com.galvitra.yuehan.utils.SharedPreferences", "mISportsSharedPreferences"},
            {"com.alvotro.quickmode.app.fragment.utils.FragmentBundles", "sDefault"},
            {"com.alvotro.quickmode.app.fragment.utils.FragmentGenerator", "mFragmentGenerator"},
            {"com.alvotro.quickmode.widget.view.dialog.FastDialogBuilder", "mAlertDialog"},
            {"com.alvotro.quickmode.widget.view.dialog.FastDialogBuilder", "mProgressDialog"},
            {"com.alvotro.quickmode.utils.common.AutoUpdateBuilder", "builder"},
            {"com.alvotro.quickmode.app.activity.impl.BasicSlidingFragmentActivity", "handleCallback"},
            {"com.galvitra.yuehan.app.YHanHelper", "mCitys"},
            {"com.galvitra.yuehan.app.YHanHelper", "mHotCitys"},
            {"com.galvitra.yuehan.app.YHanHelper", "mSports"},
            {"com.galvitra.yuehan.app.YHanHelper", "mGroups"},
            {"com.galvitra.yuehan.app.YHanHelper", "mUser"},
            {"com.galvitra.yuehan.app.YHanHelper", "mBDLocationUtils"},
            {"com.galvitra.yuehan.app.YHanHelper", "mEquipmentCollection"},
            {"com.galvitra.yuehan.app.YHanHelper", "isCollectSuccess"},
            {"com.galvitra.yuehan.app.YHanHelper", "mUserLocationInfo"},
            {"com.galvitra.yuehan.app.YHanHelper", "mAutoUpdateBuilder"},
            {"com.galvitra.yuehan.app.YHanHelper", "mUpdateApp"},
            {"com.galvitra.yuehan.app.YHanHelper", "mUpdateInfo"},
            {"com.galvitra.yuehan.service.YHanService", "mInstance"},
            {"com.galvitra.yuehan.app.fragment.SearchTypeFragment", "mOnResponseListener"},
            {"com.galvitra.yuehan.app.fragment.SearchTypeFragment", "mLoadingDialogAsist"},
            {"com.galvitra.yuehan.app.adapter.NoticesExpandableListAdapter", "groupName"},
            {"com.galvitra.yuehan.utils.photo.ActivityStack", "activityList"},
            {"com.galvitra.yuehan.utils.DialogUtils", "mProgressDialog"},
            {"com.galvitra.yuehan.utils.OAuthUtils", "sInstance"},
            {"com.galvitra.yuehan.widget.PopupWindowUtils", "instance"},
            {"io.rong.imkit.RongIM", "sInstance"},
        };
        for (String[] field : statics) {
            clearStatic(field[0], field[1]);
        }
        // the image loader is set up once per process: set it up again for this test's
        // application, as its onCreate does, so it no longer caches in the last test's folders
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        AppInitializer.init(RuntimeEnvironment.getApplication());
        QueryStringUtils.recycle();
        QueryUtils.recycle();
        AlbumBitmaps.tempSelectBitmap.clear();
        setStatic("com.galvitra.yuehan.app.fragment.SearchTypeFragment", "mKeyWord", "");
        // the phone is where the location stand-in's defaults put it, unless a test moves it
        for (String key : new String[] {"lat", "lng", "city", "address", "radius"}) {
            System.clearProperty("yuehan.location." + key);
        }
    }

    /** Launches the app and reaches the login/register screen (passing the intro on a first run). */
    public static Activity loginRegister() {
        Activity screen = Host.launch(2500);
        if (screen instanceof ScrollPageActivity) {
            screen.findViewById(R.id.btn_scroll_page_pass).performClick();
            screen = Host.follow(screen, 500);
        }
        return screen;
    }

    /**
     * The sign-in helper: from the launcher, registers this phone with the SMS code the stand-in
     * sent, logs in with it and returns the HomeActivity that the login opens.
     */
    public static HomeActivity signIn(String phone, String pass) {
        Activity screen = loginRegister();
        register(screen, phone, pass, true);
        screen.findViewById(R.id.tv_lixiaolong_login).performClick();
        Host.idle(100);
        View login = dialog(screen, "LoginDialog");
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pass, pass);
        Activity home = loginAndFollow(screen, login);
        assertTrue("login did not reach home: " + home, home instanceof HomeActivity);
        return (HomeActivity) home;
    }

    /** Opens RegisterDialog, types the phone, gets a code; with done, also registers. */
    public static View register(Activity screen, String phone, String pass, boolean done) {
        screen.findViewById(R.id.tv_lixiaolong_register).performClick();
        Host.idle(100);
        View reg = dialog(screen, "RegisterDialog");
        type(reg, R.id.et_register_phone, phone);
        reg.findViewById(R.id.btn_register_get_code).performClick();
        Host.await(() -> Backend.lastSmsCode(phone) != null);
        type(reg, R.id.et_register_pass, pass);
        if (done) {
            type(reg, R.id.et_register_code, Backend.lastSmsCode(phone));
        }
        reg.findViewById(R.id.btn_register_register).performClick();
        if (done) {
            Host.await(() -> fm(screen).findFragmentByTag("LoginDialog") != null);
            dismiss(screen, "RegisterDialog");
            dismiss(screen, "LoginDialog");
        }
        return reg;
    }

    public static Activity loginAndFollow(Activity screen, View login) {
        login.findViewById(R.id.btn_login_login).performClick();
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.follow(screen, 500);
    }

    public static FragmentManager fm(Activity screen) {
        return ((AppCompatActivity) screen).getSupportFragmentManager();
    }

    /** The window of the DialogFragment shown under this tag. */
    public static View dialog(Activity screen, String tag) {
        DialogFragment d = (DialogFragment) fm(screen).findFragmentByTag(tag);
        assertNotNull(tag + " not shown", d);
        return d.getDialog().getWindow().getDecorView();
    }

    public static void dismiss(Activity screen, String tag) {
        ((DialogFragment) fm(screen).findFragmentByTag(tag)).dismiss();
        Host.idle(100);
    }

    /** The first visible-or-not text view under this view that shows exactly this text. */
    public static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void awaitToast(String text) {
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static List<String> texts(Activity screen) {
        return Host.texts(screen.getWindow().getDecorView());
    }

    /** Sends one request to the backend stand-in as the app does ({"global":{"Token"},"data"}); its answer. */
    public static JsonObject call(String code, String token, String data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.APP_HOST + code).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"global\":{\"Token\":\"" + token + "\"},\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Another user of the stand-in: registered with the SMS code it sent and logged in (510, 100,
     * 101) as the app does; the login's data (Token, UserId, ...).
     */
    public static JsonObject newUser(String phone, String pass) {
        call("510", "", "{\"Account\":\"" + phone + "\"}");
        call("100", "", "{\"Account\":\"" + phone + "\",\"Password\":\"" + pass + "\",\"Code\":\"" + Backend.lastSmsCode(phone) + "\"}");
        return call("101", "", "{\"Account\":\"" + phone + "\",\"Password\":\"" + pass + "\"}").getAsJsonObject("data");
    }

    /** Empties a static collection, or sets a static field back to null (false for a flag). */
    private static void clearStatic(String type, String name) throws Exception {
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        Object value = f.get(null);
        if (value instanceof java.util.Collection) {
            ((java.util.Collection<?>) value).clear();
        } else {
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    private static void setStatic(String type, String name, Object value) throws Exception {
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
