/*
 * Keeps the app's local settings in one private Android preferences file, reached through a lazily
 * created single instance. Each setter writes one key through a shared editor and commits it at
 * once, and each getter reads the key back with a fixed default. The stored data covers login
 * tokens, login state and type, account details, the chosen city and location, cached city and
 * sport lists, and a profile of the logged-in user. It also keeps three comma-separated lists that
 * share positions: user ids, their login flags and their first-profile flags. A generic key/value
 * cache at the end writes in the background instead of committing.
 */
package com.galvitra.yuehan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alvotro.quickmode.app.QModel;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.OAuthLoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p Description="本地数据存储辅助类">
 */
public final class SharedPreferences {

    /**
     * Name of the preferences file; changing it makes every value saved under the old name
     * unreachable.
     */
    private static final String SHARED_PREFERENCES_NAME = "yuehan_shared_preferences";

    /**
     * The single instance handed out by getInstance; it is created on the first call and kept for
     * the life of the process.
     */
    private static SharedPreferences mISportsSharedPreferences;
    private android.content.SharedPreferences mSharedPreferences;
    /**
     * One editor made in the constructor and reused by every setter; each setter commits its own
     * change, so no write waits for a later one.
     */
    private android.content.SharedPreferences.Editor mEditor;

    /**
     * Needs QModel.getApplicationContext() to return a usable context before the first getInstance
     * call, or the file can't be opened.
     */
    private SharedPreferences() {
        mSharedPreferences = QModel.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 实例入口
     *
     * @return
     */
    public static SharedPreferences getInstance() {

        // Creates the instance only on the first call; later calls return the same object and
        // share its editor.
        if (mISportsSharedPreferences == null) {
            mISportsSharedPreferences = new SharedPreferences();
        }
        return mISportsSharedPreferences;
    }

    public static final String USER_TOKEN = "user_token";
    public static final String RONG_YUN_TOKEN = "rong_yun_token";
    public static final String USER_LOGIN_IS_STATUS = "user_login_is_status";
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_PASSWORD = "user_password";
    public static final String VERSION = "version";

    private static final String INVITE_NUM = "invite_number";
    private static final String CITY_NAME = "city_name";
    private static final String CITY_ID = "city_id";
    private static final String USER_LATITUDE = "user_latitude";
    private static final String USER_LONGITUDE = "user_longitude";
    private static final String ALL_CITY = "all_city";
    private static final String ALL_SPORT = "all_sport";
    private static final String OVERALL = "overall";
    public static final String USER_LOGIN_TYPE = "user_login_type";
    private static final String POSITION_STATUS = "position_status";


    /**
     * 本地邀请数字保存，若需要每次请求一次本地的
     *
     * @param vaule
     */
    public void saveInviteNum(int vaule) {
        // The count is written only on the device; the server is not asked.
        mEditor.putInt(INVITE_NUM, vaule);
        mEditor.commit();
    }

    /**
     * 本地获取邀请数量，若需要每次请求一次本地的
     *
     * @return
     */
    public int getInviteNum() {
        // Returns 0 when no count has been saved yet.
        return mSharedPreferences.getInt(INVITE_NUM, 0);
    }

    /**
     * 清除登陆的认证用户信息
     */
    public void loginOut() {
        // Sets the status to logged out before removing the token, and each step commits on its
        // own. Only USER_TOKEN is removed; the login_user_* keys written by saveLoginUser are
        // kept.
        saveLoginStatus(LogInOutManager.LoginStatus.STATUS_LOGOUT);
        mEditor.remove(USER_TOKEN);
        mEditor.commit();
    }


    /**
     * 保存用户登陆用的token
     *
     * @param userToken
     */
    public void saveUserToken(String userToken) {
        // Only a masked placeholder is logged, not the token.
        LogUtils.d("saveUserToken[******]");
        mEditor.putString(USER_TOKEN, userToken);
        mEditor.commit();
    }

    /**
     * 获取用户登陆用的token
     *
     * @return
     */
    public String obtainUserToken() {
        // Returns an empty string when no token is stored, so callers test for emptiness rather
        // than null.
        return mSharedPreferences.getString(USER_TOKEN, "");
    }

    /**
     * 保存用户登陆用的融云token
     *
     * @param rongYunToken
     */
    public void saveRongYunToken(String rongYunToken) {
        LogUtils.d("saveRongYunToken[******]");
        mEditor.putString(RONG_YUN_TOKEN, rongYunToken);
        mEditor.commit();
    }

    /**
     * 获取用户登陆用的融云token
     *
     * @return
     */
    public String obtainRongYunToken() {
        return mSharedPreferences.getString(RONG_YUN_TOKEN, "");
    }


    /**
     * 保存用户登陆状态
     *
     * @param status
     */
    public void saveLoginStatus(LogInOutManager.LoginStatus status) {
        LogUtils.d("saveLoginStatus[" + status.ordinal() + "]");
        // The enum is stored by its ordinal, so reordering or inserting LoginStatus constants
        // changes what values that are already saved mean.
        mEditor.putInt(USER_LOGIN_IS_STATUS, status.ordinal());
        mEditor.commit();
    }

    /**
     * 获取用户登陆状态
     *
     * @return
     */
    public LogInOutManager.LoginStatus obtainLoginStatus() {
        // A missing value reads as ordinal 0, and LoginStatus.getLoginStatus turns the int back
        // into a constant.
        int loginStatus = mSharedPreferences.getInt(USER_LOGIN_IS_STATUS, 0);
        LogUtils.d("obtainLoginStatus[" + loginStatus + "]");
        return LogInOutManager.LoginStatus.getLoginStatus(loginStatus);
    }

    /**
     * 保存登陆账号
     *
     * @param account
     */
    public void saveUserAccount(String account) {
        LogUtils.d("saveUserAccount[" + account + "]");
        mEditor.putString(USER_ACCOUNT, account);
        mEditor.commit();
    }

    /**
     * 获取登陆账号
     *
     * @return
     */
    public String obtainUserAccount() {
        String userAccount = mSharedPreferences.getString(USER_ACCOUNT, "");
        LogUtils.d("obtainUserAccount[" + userAccount + "]");
        return userAccount;
    }

    /**
     * 保存登陆密码
     *
     * @param password
     */
    public void saveUserPassword(String password) {
        LogUtils.d("saveUserPassword[******]");
        mEditor.putString(USER_PASSWORD, password);
        mEditor.commit();
    }

    /**
     * 获取登陆密码
     *
     * @return
     */
    public String obtainUserPassword() {
        // Returns an empty string when nothing is saved; the log line prints a mask instead of the
        // password.
        String userPassword = mSharedPreferences.getString(USER_PASSWORD, "");
        LogUtils.d("obtainUserPassword[******]");
        return userPassword;
    }

    /**
     * 保存城市名字
     *
     * @param name
     */
    public void saveCityName(String name) {
        LogUtils.d("saveCityName[" + name + "]");
        mEditor.putString(CITY_NAME, name);
        mEditor.commit();
    }

    /**
     * 获取城市名字
     *
     * @return
     */
    public String obtainCityName() {
        // Falls back to a fixed city name when the user has never picked one.
        String cityName = mSharedPreferences.getString(CITY_NAME, "深圳");
        LogUtils.d("obtainCityName[" + cityName + "]");
        return cityName;
    }

    /**
     * 保存城市Id
     *
     * @param cityId
     */
    public void saveCityId(int cityId) {
        LogUtils.d("saveCityId[" + cityId + "]");
        mEditor.putInt(CITY_ID, cityId);
        mEditor.commit();
    }

    /**
     * 获取城市ID
     *
     * @return
     */
    public int obtainCityId() {
        // Falls back to a fixed id, 1607, when no city has been saved; keep it matched with the
        // default name above.
        int cityId = mSharedPreferences.getInt(CITY_ID, 1607);
        LogUtils.d("obtainCityId[" + cityId + "]");
        return cityId;
    }

    /**
     * 保存重新请求定位纬度
     */
    public void saveLatitude(String latitude) {
        LogUtils.d("saveLatitude[" + latitude + "]");
        mEditor.putString(USER_LATITUDE, latitude);
        mEditor.commit();
    }

    /**
     * 获取重新请求定位纬度
     * 0.0L
     *
     * @return
     */
    public String obtainLatitude() {
        // When nothing is saved this returns a fixed non-empty string, while obtainLongitude
        // returns an empty string, so callers that parse both must handle both defaults.
        String latitude = mSharedPreferences.getString(USER_LATITUDE, "0.0L");
        LogUtils.d("obtainLatitude[" + latitude + "]");
        return latitude;
    }

    /**
     * 保存重新请求定位经度
     */
    public void saveLongitude(String longitude) {
        LogUtils.d("saveLongitude[" + longitude + "]");
        mEditor.putString(USER_LONGITUDE, longitude);
        mEditor.commit();
    }

    /**
     * 获取重新请求定位经度
     *
     * @return
     */
    public String obtainLongitude() {
        String longitude = mSharedPreferences.getString(USER_LONGITUDE, "");
        LogUtils.d("obtainLongitude[" + longitude + "]");
        return longitude;
    }


    /**
     * 保存首页可添加城市列表
     *
     * @param cityStr
     */
    public void saveAllCity(String cityStr) {
        // Reads the current list first so it can skip writes that change nothing.
        String allCity = obtainAllCity();
        // 避免无消息状态覆盖
        if (!CommonUtils.isEmpty(cityStr)) {
            if (!CommonUtils.isEmpty(allCity)) {

                if (!cityStr.equals(allCity)) {
                    LogUtils.d("saveAllCity[" + cityStr + "]");
                    mEditor.putString(ALL_CITY, cityStr);
                    mEditor.commit();
                }
            } else {

                LogUtils.d("saveAllCity[" + cityStr + "]");
                mEditor.putString(ALL_CITY, cityStr);
                mEditor.commit();
            }
        }
    }

    /**
     * 获取本地可用城市列表
     *
     * @return
     */
    public String obtainAllCity() {
        String allCity = mSharedPreferences.getString(ALL_CITY, "");
        LogUtils.d("obtainAllCity[" + allCity + "]");
        return allCity;
    }

    /**
     * 保存首页可添加运动列表
     *
     * @param sportStr
     */
    public void saveAllSport(String sportStr) {
        // Same rule as saveAllCity: empty input is ignored, and the list is written only when it
        // differs from the stored one or nothing is stored yet.
        String allSport = obtainAllSport();

        // 避免无消息状态覆盖
        if (!CommonUtils.isEmpty(sportStr)) {
            if (!CommonUtils.isEmpty(allSport)) {

                if (!sportStr.equals(allSport)) {
                    LogUtils.d("saveAllSport[" + sportStr + "]");
                    mEditor.putString(ALL_SPORT, sportStr);
                    mEditor.commit();
                }
            } else {

                LogUtils.d("saveAllSport[" + sportStr + "]");
                mEditor.putString(ALL_SPORT, sportStr);
                mEditor.commit();
            }
        }
    }

    /**
     * 获取本地可用运动列表
     *
     * @return
     */
    public String obtainAllSport() {
        String allSport = mSharedPreferences.getString(ALL_SPORT, "");
        LogUtils.d("obtainAllSport[" + allSport + "]");
        return allSport;
    }

    /**
     * 保存登录的类型
     *
     * @param type
     */
    public void saveLoginType(LogInOutManager.LoginType type) {
        LogUtils.d("saveLoginType[" + type.ordinal() + "]");
        // Stored by ordinal like the login status, so the order of the LoginType constants must
        // stay the same.
        mEditor.putInt(USER_LOGIN_TYPE, type.ordinal());
        mEditor.commit();
    }

    /**
     * 获取登录的类型
     *
     * @return
     */
    public LogInOutManager.LoginType obtainLoginType() {
        int loginType = mSharedPreferences.getInt(USER_LOGIN_TYPE, 0);
        LogUtils.d("obtainLoginType[" + loginType + "]");
        // A missing value reads as 0 and is mapped back through LoginType.getLoginType.
        return LogInOutManager.LoginType.getLoginType(loginType);
    }

    /**
     * 保存overall值
     *
     * @param type
     */
    public void saveOverall(int overall) {
        // Stored as a plain int under its own key, apart from the overall value that saveLoginUser
        // keeps under login_user_overall.
        LogUtils.d("saveOverall[" + overall + "]");
        mEditor.putInt(OVERALL, overall);
        mEditor.commit();
    }

    /**
     * 获取overall值
     *
     * @return
     */
    public int obtainOverall() {
        int overall = mSharedPreferences.getInt(OVERALL, 0);
        LogUtils.d("obtainOverall[" + overall + "]");
        return overall;
    }

    /**
     * 保存用户版本号
     *
     * @param version
     */
    public void saveVersion(int version) {
        mEditor.putInt(VERSION, version);
        mEditor.commit();
    }

    /**
     * 获取用户版本号
     *
     * @return
     */
    public int obtainVersion() {
        // Returns 0 when no version has been saved.
        return mSharedPreferences.getInt(VERSION, 0);
    }

    /**保存所有用户的ID*/
    public void saveAllUserIds(int userId) {
        // Three strings are kept side by side: position i of the ids matches position i of the
        // login flags and of the profile flags, so each step must change all three together.
        String strUserIds = mSharedPreferences.getString("all_user_ids", "");
        String strFlags = mSharedPreferences.getString("is_login_flags", "");
        String strPersonFirst = mSharedPreferences.getString("is_personal_first_flags", "");

        // The parsed ids come from the same stored string, so a malformed entry throws
        // NumberFormatException here.
        List<Integer> ids = getAllUserIds();
        boolean isHaveSameId = false;
        if (!TextUtils.isEmpty(strUserIds)) {
            // The loop checks every id even after a match; the only result it needs is whether
            // userId is already present.
            for (int i = 0; i < ids.size(); i++) {
                if (userId == ids.get(i)) {
                    isHaveSameId = true;
                }
            }
            if (!isHaveSameId) {
                if (!ListUtils.isEmpty(ids)) {
                    // Appends the new id with flag 0 in both flag lists. For example, ids "3,7",
                    // flags "0,1" and profile flags "1,0" with userId 9 become "3,7,9", "0,1,0"
                    // and "1,0,0".
                    strUserIds = strUserIds + "," + userId;
                    strFlags = strFlags + "," +  0 ;
                    strPersonFirst = strPersonFirst + "," + 0;
                } else {
                    strUserIds = strUserIds + userId;
                    strFlags = strUserIds + 0;
                    strPersonFirst = strPersonFirst + 0;
                }
            }

            // When the id was already present, the three strings are written back unchanged.
            mEditor.putString("all_user_ids", strUserIds);
            mEditor.putString("is_login_flags", strFlags);
            mEditor.putString("is_personal_first_flags", strPersonFirst);
        } else {

            // The first user starts the three lists: the id itself and a single "0" in each flag
            // list.
            mEditor.putString("all_user_ids", String.valueOf(userId));
            mEditor.putString("is_login_flags", "0");
            mEditor.putString("is_personal_first_flags", "0");
        }
        // One commit saves all three keys at once, so they stay in line with each other.
        mEditor.commit();
    }

    /**获取所有用户ID*/
    public List<Integer> getAllUserIds() {
        List<Integer> allUserIds = new ArrayList<Integer>();
        String userIds = mSharedPreferences.getString("all_user_ids", "");
        if (!TextUtils.isEmpty(userIds)) {
            // Both branches give the same list: "3,7" becomes [3,7] and "9" becomes [9]. An empty
            // or missing string gives an empty list, never null.
            if (userIds.contains(",")) {

                String[] ids = userIds.split(",");
                for (String id : ids) {
                    allUserIds.add(Integer.parseInt(id));
                }
            } else {
                allUserIds.add(Integer.parseInt(userIds));
            }
        }
        return allUserIds;
    }

    /**获取所有用户是否登录标记*/
    public List<Integer> getIsLoginFlags() {
        List<Integer> flags = new ArrayList<Integer>();
        // Parsed the same way as getAllUserIds; entry i is the login flag for the user at position
        // i of that list.
        String strFlag = mSharedPreferences.getString("is_login_flags", "");
        if (!TextUtils.isEmpty(strFlag)) {
            if (strFlag.contains(",")) {

                String[] strFlags = strFlag.split(",");
                for (String flag : strFlags) {
                    flags.add(Integer.parseInt(flag));
                }
            } else {

                flags.add(Integer.parseInt(strFlag));
            }
        }
        return flags;
    }

    /**保存所有用户是否登录的标记*/
    public void saveIsLoginFlags(List<Integer> flags) {
        // Joins the values with commas and no trailing separator, so [1,0,0] becomes "1,0,0". The
        // caller must keep the list in the same order as getAllUserIds.
        String strFlags = "";
        if (!ListUtils.isEmpty(flags)) {
            for (int i = 0; i < flags.size(); i++) {
                if (i == 0) {
                    strFlags = strFlags + String.valueOf(flags.get(i));
                } else {
                    strFlags = strFlags + "," + String.valueOf(flags.get(i));
                }
            }
            // Written only when ListUtils.isEmpty reports the list as non-empty; otherwise the
            // stored string is left as it was.
            mEditor.putString("is_login_flags", strFlags);
            mEditor.commit();
        }
    }

    /**获取所有的用户个人资料是否已经首次填写的标记*/
    public List<Integer> getPersonalFirst() {
        List<Integer> flags = new ArrayList<Integer>();
        // Same format and position rule as the login flags, but read from the profile-flag key.
        String strFlag = mSharedPreferences.getString("is_personal_first_flags", "");
        if (!TextUtils.isEmpty(strFlag)) {
            if (strFlag.contains(",")) {

                String[] strFlags = strFlag.split(",");
                for (String flag : strFlags) {
                    flags.add(Integer.parseInt(flag));
                }
            } else {

                flags.add(Integer.parseInt(strFlag));
            }
        }
        return flags;
    }

    /**保存所有用户个人资料是否已经首次填写的标记*/
    public void savePersonalFirst(List<Integer> personalFirsts) {
        String strFlags = "";
        // Same joining as saveIsLoginFlags, and again nothing is written when ListUtils.isEmpty
        // reports the list as empty.
        if (!ListUtils.isEmpty(personalFirsts)) {
            for (int i = 0; i < personalFirsts.size(); i++) {
                if (i == 0) {
                    strFlags = strFlags + String.valueOf(personalFirsts.get(i));
                } else {
                    strFlags = strFlags + "," + String.valueOf(personalFirsts.get(i));
                }
            }
            mEditor.putString("is_personal_first_flags", strFlags);
            mEditor.commit();
        }
    }

    // 保存登录用户的信息
    private static final String LOGIN_USER_ID = "login_user_id";
    /**
     * These keys hold the logged-in user's profile apart from USER_TOKEN and RONG_YUN_TOKEN, so
     * both sets exist side by side and are updated by different methods.
     */
    private static final String LOGIN_USER_NAME = "login_user_name";
    private static final String LOGIN_USER_PORTRAIT = "login_user_portrait";
    private static final String LOGIN_USER_RONG_TOKEN = "login_user_rong_token";
    private static final String LOGIN_USER_TOKEN = "login_user_token";
    private static final String LOGIN_USER_OVERALL = "login_user_overall";
    private static final String LOGIN_USER_TAGS = "login_user_tags";

    public void saveLoginUser(LoginUser loginUser){
        // Reads loginUser.getData() directly and commits all seven fields together at the end.
        LoginUser.Data user = loginUser.getData();
        LogUtils.d("saveLoginUser["+user+"]");
        mEditor.putInt(LOGIN_USER_ID, user.getUserId());
        mEditor.putString(LOGIN_USER_NAME, user.getName());
        mEditor.putString(LOGIN_USER_PORTRAIT,user.getPortrait());
        mEditor.putString(LOGIN_USER_RONG_TOKEN,user.getRongyunToken());
        mEditor.putString(LOGIN_USER_TOKEN,user.getToken());
        mEditor.putInt(LOGIN_USER_OVERALL,user.getOverall());
        mEditor.putString(LOGIN_USER_TAGS,user.getTags());

        mEditor.commit();
    }
    // 保存登录用户的信息
    public void saveLoginUser(OAuthLoginResult loginUser){
        // Writes the same seven keys as the LoginUser overload, so obtainLoginUser reads them back
        // the same way whichever login path saved them.
        OAuthLoginResult.Data user = loginUser.getData();
        LogUtils.d("saveLoginUser["+user+"]");
        mEditor.putInt(LOGIN_USER_ID, user.getUserId());
        mEditor.putString(LOGIN_USER_NAME, user.getName());
        mEditor.putString(LOGIN_USER_PORTRAIT,user.getPortrait());
        mEditor.putString(LOGIN_USER_RONG_TOKEN,user.getRongyunToken());
        mEditor.putString(LOGIN_USER_TOKEN,user.getToken());
        mEditor.putInt(LOGIN_USER_OVERALL,user.getOverall());
        mEditor.putString(LOGIN_USER_TAGS,user.getTags());
        mEditor.commit();
    }

    public LoginUser.Data obtainLoginUser(){
        // Each field falls back to 0 or an empty string, so before any login this still returns a
        // new Data object, with id 0 and empty strings.
        int userId = mSharedPreferences.getInt(LOGIN_USER_ID, 0);
        String name  = mSharedPreferences.getString(LOGIN_USER_NAME, "");
        String protriat = mSharedPreferences.getString(LOGIN_USER_PORTRAIT, "");
        String rongToken = mSharedPreferences.getString(LOGIN_USER_RONG_TOKEN, "");
        String token = mSharedPreferences.getString(LOGIN_USER_TOKEN, "");
        int overall = mSharedPreferences.getInt(LOGIN_USER_OVERALL, 0);
        String tags = mSharedPreferences.getString(LOGIN_USER_TAGS, "");
        LoginUser.Data loginUser = new LoginUser.Data(userId,name,protriat,rongToken,token,overall,tags);
        LogUtils.d("obtainLoginUser["+loginUser+"]");
        return loginUser;
    }


    /**
     * 把缓存写入sharePerfs
     * @param key
     * @param value
     */
    public void cacheResponse(String key,String value){
        // Shares the file and key space with the fixed keys above, so a key such as "user_token"
        // would replace that setting.
        mEditor.putString(key,value);
        // Uses apply instead of commit: the value can be read back at once, but the disk write
        // happens in the background.
        mEditor.apply();
    }

    /**
     * 获取缓存
     * @param key
     * @return
     */
    public String getCache(String key){
        // Returns an empty string for a key that has never been cached.
        return mSharedPreferences.getString(key,"");
    }
}
