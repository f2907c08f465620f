// Stand-in for the app's backend server: accounts, SMS codes, login, profiles, people lists.
package backend;

import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Codes 100-112, 119, 121, 140, 150, 196, 198, 503, 505, 507, 510, 1001-1003. */
final class Accounts {

    /** Birthday shown to the A screens (which parse it as millis) for users who never set one. */
    private static final long DEFAULT_BIRTH = Json.parseTime("1990-01-01");
    private static final int WELCOME_BEANS = 100;
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register(Map<String, Backend.Handler> routes) {
        routes.put("510", r -> sendCode(r, false));
        routes.put("121", r -> sendCode(r, true));
        routes.put("100", Accounts::register);
        routes.put("101", Accounts::login);
        routes.put("196", Accounts::oauthLogin);
        routes.put("198", r -> Json.ok("确定退出当前账号?"));
        routes.put("111", Accounts::modifyPassword);
        routes.put("112", Accounts::findPassword);
        routes.put("107", Accounts::profile);
        routes.put("108", Accounts::nameAndPortrait);
        routes.put("109", Accounts::uploadHeader);
        routes.put("110", Accounts::modifyInfo);
        routes.put("119", Accounts::device);
        routes.put("140", Accounts::location);
        routes.put("150", Accounts::userCentre);
        routes.put("503", Accounts::feedback);
        routes.put("505", r -> r.s.release != null ? Json.ok("", r.s.release) : Json.ok("已是最新版本",
                Json.obj("Version", Seed.RELEASE_VERSION, "Path", "", "Name", "", "Describe", "已是最新版本")));
        // 507: the third-party sign-in keys; this server holds none for the stand-in SDKs
        routes.put("507", r -> Json.ok("", new JsonObject()));
        routes.put("1001", Accounts::discover);
        routes.put("1002", Accounts::peopleNearby);
        routes.put("1003", Accounts::leaderboard);
    }

    private static String phone(Req r) {
        return r.str("Account", "Mobile", "Phone");
    }

    /** 510 (register) / 121 (reset): keeps a fresh 6-digit code per phone number and prints it. */
    private static JsonObject sendCode(Req r, boolean forReset) {
        String phone = phone(r);
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("请输入正确的手机号");
        }
        boolean known = r.s.userByPhone(phone) != null;
        if (forReset && !known) {
            return Json.fail("该手机号未注册");
        }
        if (!forReset && known) {
            return Json.fail("该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.s.smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return Json.ok("请求成功, 验证码已发送");
    }

    private static boolean codeMatches(Req r, String phone) {
        String sent = r.s.smsCodes.get(phone);
        return sent != null && sent.equals(r.str("Code", "VerificationCode", "PassCode"));
    }

    private static JsonObject register(Req r) {
        String phone = phone(r);
        String password = r.str("Password", "Pwd");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("请输入正确的手机号");
        }
        if (password.length() < 6 || password.length() > 16) {
            return Json.fail("密码长度为6-12位");
        }
        if (r.s.userByPhone(phone) != null) {
            return Json.fail("该手机号已注册");
        }
        // The A register screen asks for no SMS code: a code is checked once one was sent or given.
        if ((r.s.smsCodes.containsKey(phone) || !r.str("Code", "VerificationCode", "PassCode").isEmpty()) && !codeMatches(r, phone)) {
            return Json.fail("验证码错误");
        }
        r.s.smsCodes.remove(phone);
        User u = newUser(r.s);
        u.phone = phone;
        u.password = password;
        u.name = "约汗" + phone.substring(7);
        User inviter = r.s.user(Req.toInt(r.str("InviteId", "Invite")));
        if (inviter != null) {
            u.referrerId = inviter.id;
            inviter.inviteNum++;
        }
        JsonObject out = Json.ok("注册成功");
        out.add("level", Json.level("注册成功, 获得" + WELCOME_BEANS + "汗豆, 请登录"));
        return out;
    }

    static User newUser(Store s) {
        User u = new User();
        u.id = s.newId();
        u.portrait = Files.url("seed-avatar.png");
        u.cityId = 1607;
        u.cityName = Seed.cityName(1607);
        u.sweatBeans = WELCOME_BEANS;
        u.created = System.currentTimeMillis();
        s.users.put(u.id, u);
        return u;
    }

    private static JsonObject login(Req r) {
        User u = r.s.userByPhone(phone(r));
        if (u == null) {
            return Json.fail("该手机号未注册");
        }
        if (!u.password.equals(r.str("Password", "Pwd"))) {
            return Json.fail("密码错误");
        }
        return loggedIn(r.s, u, "登录成功");
    }

    /** 196: the WeChat/QQ/Weibo profile logs in its own account, made on first use. */
    private static JsonObject oauthLogin(Req r) {
        String platformId = r.str("AuthorPlatformType") + ":" + r.str("AuthorPlatformId");
        if (r.str("AuthorPlatformId").isEmpty()) {
            return Json.fail("授权失败");
        }
        User u = null;
        for (User each : r.s.users.values()) {
            u = platformId.equals(each.oauthId) ? each : u;
        }
        if (u == null) {
            u = newUser(r.s);
            u.oauthId = platformId;
            u.password = "";
            u.phone = "";
            u.name = r.str("NickName");
            u.sex = r.num("Sex");
            u.birth = Json.date(Json.parseTime(r.str("Birthday")));
            if (!r.str("Portrait").isEmpty()) {
                u.portrait = r.str("Portrait");
            }
        }
        return loggedIn(r.s, u, "登录成功");
    }

    /** The user's token (made once, kept), both as data{…} (G) and as top-level fields (A). */
    private static JsonObject loggedIn(Store s, User u, String msg) {
        if (u.token == null) {
            u.token = java.util.UUID.randomUUID().toString().replace("-", "");
            s.usersByToken.put(u.token, u);
        }
        JsonObject user = Json.obj("UserId", u.id, "UserID", u.id, "Name", u.name, "Portrait", u.portrait,
                "RongyunToken", u.rongToken, "Token", u.token, "Overall", u.overall, "Tags", u.tags);
        JsonObject out = Json.ok(msg, user);
        out.add("level", new JsonArray());
        user.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return out;
    }

    private static JsonObject modifyPassword(Req r) {
        User u = r.me();
        if (!u.password.equals(r.str("OldPassword", "OldPass"))) {
            return Json.fail("原密码错误");
        }
        String pw = r.str("NewPassword", "NewPass");
        if (pw.length() < 6 || pw.length() > 16) {
            return Json.fail("密码长度为6-12位");
        }
        u.password = pw;
        return Json.ok("修改密码成功");
    }

    private static JsonObject findPassword(Req r) {
        String phone = phone(r);
        User u = r.s.userByPhone(phone);
        if (u == null) {
            return Json.fail("该手机号未注册");
        }
        if (!codeMatches(r, phone)) {
            return Json.fail("验证码错误");
        }
        String pw = r.str("Password", "NewPassword");
        if (pw.length() < 6 || pw.length() > 16) {
            return Json.fail("密码长度为6-12位");
        }
        r.s.smsCodes.remove(phone);
        u.password = pw;
        return Json.ok("密码重置成功, 请重新登录");
    }

    /** The user a Val names; 0 or absent means the caller. */
    static User target(Req r) {
        int id = r.num("Val");
        return id == 0 ? r.me() : r.s.needUser(id);
    }

    /** 107: A screens send Val as a string and read AccountInfo + personal; G screens send an int. */
    private static JsonObject profile(Req r) {
        User u = target(r);
        JsonObject data;
        if (r.isString("Val")) {
            long birth = Json.parseTime(u.birth);
            data = Json.obj("Id", u.id, "Account", u.phone, "Email", u.email, "Name", u.name,
                    "Portrait", u.portrait, "QuickMark", Files.url("qr-UserID-" + u.id + ".png"),
                    "DayOfBirth", Json.aTime(birth == 0 ? DEFAULT_BIRTH : birth), "Sex", u.sex,
                    "Tags", Seed.sportNames(u.tags), "TagsId", u.tags, "Remark", u.remark);
        } else {
            data = Json.obj("Id", u.id, "Name", u.name, "Portrait", u.portrait, "Sex", u.sex,
                    "DayOfBirth", u.birth, "Account", u.phone, "Tags", Seed.sportNames(u.tags), "Remark", u.remark);
        }
        JsonObject out = Json.ok("", data);
        out.add("personal", Json.obj("Remark", u.remark, "CityName", u.cityName, "Address", u.address));
        return out;
    }

    private static JsonObject nameAndPortrait(Req r) {
        User u = target(r);
        return Json.ok("", Json.obj("Name", u.name, "Portrait", u.portrait));
    }

    /** 109: Base64 avatar; basis.msg is the new portrait URL. */
    private static JsonObject uploadHeader(Req r) {
        User u = r.me();
        String url = Files.fromBase64(r.str("ImgPhoto"));
        if (!url.isEmpty()) {
            u.portrait = url;
        }
        return Json.ok(u.portrait);
    }

    /** 110 ("updata"): ModifyUserInfo (A) or UpdateUserInfoData (G); only the keys sent change. */
    private static JsonObject modifyInfo(Req r) {
        User u = r.me();
        JsonObject d = r.data;
        String name = r.str("Name", "NickName");
        if (d.has("Name") || d.has("NickName")) {
            if (name.isEmpty()) {
                return Json.fail("昵称不能为空");
            }
            u.name = name;
        }
        if (d.has("Sex")) {
            u.sex = r.num("Sex");
        }
        // The G screen (it sends Portrait) always sends Email and Tags empty: keep the stored ones.
        boolean keepEmpty = d.has("Portrait");
        if (d.has("Email") && !(keepEmpty && r.str("Email").isEmpty())) {
            u.email = r.str("Email");
        }
        if (d.has("Tags") && !(keepEmpty && r.str("Tags").isEmpty())) {
            u.tags = r.str("Tags");
        }
        String birth = r.str("DayOfBirth", "Birthday");
        if (!birth.isEmpty()) {
            long ms = Json.parseTime(birth);
            if (ms == 0) {
                return Json.fail("生日格式错误");
            }
            u.birth = Json.date(ms);
        }
        if (d.has("Address")) {
            u.address = r.str("Address");
            Seed.City c = Seed.cityByName(u.address);
            if (c != null) {
                u.cityName = c.name;
                u.cityId = c.id;
            }
        }
        if (d.has("Remark") || d.has("Signature")) {
            u.remark = r.str("Remark", "Signature");
        }
        if (!r.str("Portrait").isEmpty()) {
            u.portrait = r.str("Portrait");
        }
        u.overall = 1;
        return Json.ok("资料修改成功");
    }

    private static JsonObject device(Req r) {
        r.s.devices.put(r.str("IMEI") + "/" + r.str("Model"), r.data.toString());
        return Json.ok("");
    }

    /** 140: the caller's position and city, used by the distance lists. */
    private static JsonObject location(Req r) {
        User u = r.me();
        u.lat = r.dbl("Latitude", "Lat");
        u.lng = r.dbl("Longitude", "Lng", "Long");
        Seed.City c = Seed.city(r.num("CityID", "CityId"));
        if (c != null) {
            u.cityId = c.id;
            u.cityName = c.name;
        }
        return Json.ok("");
    }

    private static JsonObject feedback(Req r) {
        String content = r.str("Content");
        if (content.isEmpty()) {
            return Json.fail("请填写反馈内容");
        }
        r.s.feedback.add(r.myId() + ": " + r.str("Title") + " / " + content);
        return Json.ok("感谢您的反馈");
    }

    /** 150: a user's centre (Val 0 = me) with their posts in "bbs". */
    private static JsonObject userCentre(Req r) {
        User u = target(r);
        int me = r.myId();
        List<String> photos = new ArrayList<>();
        List<JsonObject> bbs = new ArrayList<>();
        for (Store.Post p : Posts.newestFirst(r.s)) {
            if (p.userId == u.id) {
                bbs.add(Posts.postJson(r.s, p, me));
                if (!p.media.isEmpty() && photos.size() < 4) {
                    photos.add(p.media.split(",")[0]);
                }
            }
        }
        JsonObject row = Json.obj("UserID", u.id, "Name", u.name, "Portrait", u.portrait, "Age", Store.age(u),
                "Sex", u.sex, "Remark", u.remark, "Vip", 0, "SweatBeans", u.sweatBeans,
                "Fans", r.s.fansCount(u.id), "Focus", r.s.focusCount(u.id), "Photos", String.join(",", photos),
                "IsFocus", r.s.following(me, u.id) ? 1 : 0, "InviteNum", u.inviteNum, "ReferrerId", u.referrerId);
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject out = Json.ok("", data);
        out.add("bbs", Json.arr(bbs));
        return out;
    }

    private static JsonObject discover(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < Seed.DISCOVER.length; i++) {
            rows.add(Json.obj("Name", Seed.DISCOVER[i][0], "Explain", Seed.DISCOVER[i][1],
                    "BackGround", Files.url("seed-found-" + i + ".png")));
        }
        return Json.ok("", Json.arr(rows));
    }

    static boolean sexMatches(User u, String sex) {
        return sex.isEmpty() || "0".equals(sex) || String.valueOf(u.sex).equals(sex);
    }

    /** 1002: people by distance from lat/lng, or found by UID / Name. */
    private static JsonObject peopleNearby(Req r) {
        double lat = Req.toDouble(r.q("lat"));
        double lng = Req.toDouble(r.q("lng"));
        String sex = r.q("Sex");
        String uid = r.q("UID");
        String name = r.q("Name");
        int me = r.myId();
        List<User> found = new ArrayList<>();
        for (User u : r.s.users.values()) {
            if (u.id != me && sexMatches(u, sex) && (uid.isEmpty() || uid.equals(String.valueOf(u.id)))
                    && Store.contains(u.name, name)) {
                found.add(u);
            }
        }
        // users who never sent a position (140) come last, with no distance
        found.sort(Comparator.comparingDouble(u -> u.lat == 0 && u.lng == 0 ? Double.MAX_VALUE
                : Store.distance(lat, lng, u.lat, u.lng)));
        List<JsonObject> rows = new ArrayList<>();
        for (User u : found) {
            String km = u.lat == 0 && u.lng == 0 ? "" : Store.km(Store.distance(lat, lng, u.lat, u.lng));
            rows.add(Json.obj("UserID", u.id, "Name", u.name, "Portrait", u.portrait, "Age", Store.age(u),
                    "Sex", u.sex, "Remark", u.remark, "Km", km));
        }
        return Json.page(r, rows);
    }

    /** 1003: OrderBy 1 newest, 2 most followed in city CID, 3 most followed overall. */
    private static JsonObject leaderboard(Req r) {
        int order = r.num("OrderBy");
        int city = r.qInt("CID");
        String sex = r.q("Sex");
        List<User> list = new ArrayList<>();
        for (User u : r.s.users.values()) {
            if (sexMatches(u, sex) && (order != 2 || city == 0 || u.cityId == city)) {
                list.add(u);
            }
        }
        if (order == 1) {
            list.sort(Comparator.comparingLong((User u) -> u.created).thenComparingInt(u -> u.id).reversed());
        } else {
            list.sort(Comparator.comparingInt((User u) -> r.s.fansCount(u.id)).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (User u : list) {
            rows.add(Json.obj("UserID", u.id, "Name", u.name, "Portrait", u.portrait, "Remark", u.remark,
                    "Focus", r.s.fansCount(u.id), "Sort", rows.size() + 1, "Age", Store.age(u), "Sex", u.sex));
        }
        return Json.page(r, rows);
    }
}
