/*
 * Runs the login store against Robolectric's preferences. The first test starts from a logout,
 * saves what a successful login saves, reads each value back, and checks that
 * LogInOutManager.isLogin follows the saved status. The second works on the stored list of user
 * ids and the per-user flag lists kept alongside it: index i in each list belongs to the same
 * user, so the lists grow together.
 */
package com.galvitra.yuehan.utils;

import com.galvitra.yuehan.app.pojo.response.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login store: what a login saves, what the app reads back, and what logout clears. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesTest {

    @Test
    public void loginSavesUserAndTokenAndLogoutClearsToken() {
        SharedPreferences store = SharedPreferences.getInstance();
        // Logs out first so that isLogin starts false whatever an earlier run stored.
        store.loginOut();
        assertFalse(LogInOutManager.getInstance().isLogin());

        // what the login screen saves on status 1
        LoginUser login = new LoginUser();
        login.setData(new LoginUser.Data(42, "Li", "p/42.jpg", "rong-42", "t-42", 1, "3,5"));
        store.saveLoginStatus(LogInOutManager.LoginStatus.STATUS_LOGIN);
        store.saveUserAccount("13800000000");
        store.saveUserPassword("secret1");
        store.saveUserToken(login.getData().getToken());
        // All seven LoginUser.Data fields are expected to read back below through obtainLoginUser.
        store.saveLoginUser(login);

        assertTrue(LogInOutManager.getInstance().isLogin());
        assertEquals("t-42", store.obtainUserToken());
        assertEquals(LogInOutManager.LoginStatus.STATUS_LOGIN, store.obtainLoginStatus());
        assertEquals("13800000000", store.obtainUserAccount());
        assertEquals("secret1", store.obtainUserPassword());
        LoginUser.Data user = store.obtainLoginUser();
        assertEquals(42, user.getUserId());
        assertEquals("Li", user.getName());
        assertEquals("p/42.jpg", user.getPortrait());
        assertEquals("rong-42", user.getRongyunToken());
        assertEquals("t-42", user.getToken());
        assertEquals(1, user.getOverall());
        assertEquals("3,5", user.getTags());

        store.loginOut();
        assertFalse(LogInOutManager.getInstance().isLogin());
        // Logout leaves the token as an empty string, not null, and the status as STATUS_LOGOUT;
        // account and password are not checked here.
        assertEquals("", store.obtainUserToken());
        assertEquals(LogInOutManager.LoginStatus.STATUS_LOGOUT, store.obtainLoginStatus());
    }

    @Test
    public void eachUserIdIsListedOnceWithFirstLoginFlagsInStep() {
        SharedPreferences store = SharedPreferences.getInstance();
        // Ids may already be stored, so the checks look only at the tail this test adds after
        // index before.
        int before = store.getAllUserIds().size();
        store.saveAllUserIds(9001);
        store.saveAllUserIds(9002);
        // 9001 again adds no entry: the tail stays [9001, 9002].
        store.saveAllUserIds(9001);
        List<Integer> ids = store.getAllUserIds();
        assertEquals(Arrays.asList(9001, 9002), ids.subList(before, ids.size()));
        List<Integer> flags = store.getIsLoginFlags();
        assertEquals(ids.size(), flags.size());
        assertEquals(ids.size(), store.getPersonalFirst().size());
        // Each newly listed user starts with flag 0.
        assertEquals(Arrays.asList(0, 0), flags.subList(before, flags.size()));

        // the home screen marks the first-login reward as shown for user 9002
        flags.set(before + 1, 1);
        // Because the flags line up with the ids, index before + 1 is user 9002; the changed list
        // is saved whole and read back.
        store.saveIsLoginFlags(flags);
        assertEquals(Arrays.asList(0, 1), store.getIsLoginFlags().subList(before, ids.size()));
    }
}
