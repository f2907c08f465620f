// Stand-in for the app's backend server: friends, friend categories, follows, private messages, search.
package backend;

import backend.Store.Category;
import backend.Store.FriendApply;
import backend.Store.FriendLink;
import backend.Store.Message;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Codes 102-106, 114-116, 128, 138, 141, 142, 151-153, 158. */
final class Social {

    static final String DEFAULT_CATEGORY = "我的好友";

    private Social() {
    }

    static void register(Map<String, Backend.Handler> routes) {
        routes.put("102", Social::applyFriend);
        routes.put("103", Social::notices);
        routes.put("104", Social::answerFriend);
        routes.put("105", r -> Json.ok("", Json.arr(categoryRows(r.s, r.me().id))));
        routes.put("106", Social::friends);
        routes.put("114", Social::addCategory);
        routes.put("128", Social::deleteCategory);
        routes.put("141", r -> r.s.isFriend(r.me().id, r.num("Val")) ? Json.ok("已是好友") : Json.fail("还不是好友"));
        routes.put("142", Social::removeFriend);
        routes.put("115", Social::recommendPartners);
        routes.put("116", Social::nearbyPartners);
        routes.put("151", Social::follow);
        routes.put("158", Social::followList);
        routes.put("152", Social::sendMessage);
        routes.put("153", Social::messages);
        routes.put("138", Social::search);
    }

    /** The user's friend categories; "我的好友" is made on first use and cannot be deleted. */
    static List<Category> categories(Store s, int userId) {
        List<Category> list = new ArrayList<>();
        for (Category c : s.categories) {
            if (c.ownerId == userId) {
                list.add(c);
            }
        }
        if (list.isEmpty()) {
            Category c = new Category();
            c.id = s.newId();
            c.ownerId = userId;
            c.name = DEFAULT_CATEGORY;
            s.categories.add(c);
            list.add(c);
        }
        return list;
    }

    private static List<JsonObject> categoryRows(Store s, int userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Category c : categories(s, userId)) {
            rows.add(Json.obj("Id", c.id, "Name", c.name));
        }
        return rows;
    }

    private static int categoryOrDefault(Store s, int userId, int categoryId) {
        List<Category> list = categories(s, userId);
        for (Category c : list) {
            if (c.id == categoryId) {
                return c.id;
            }
        }
        return list.get(0).id;
    }

    private static JsonObject applyFriend(Req r) {
        User me = r.me();
        User to = r.s.needUser(r.num("FirendId", "FriendId"));
        if (to.id == me.id) {
            return Json.fail("不能添加自己为好友");
        }
        if (r.s.isFriend(me.id, to.id)) {
            return Json.fail("你们已经是好友了");
        }
        for (FriendApply a : r.s.friendApplies) {
            if (a.from == me.id && a.to == to.id && "0".equals(a.status)) {
                return Json.fail("已发送过好友请求, 请等待对方回复");
            }
        }
        FriendApply a = new FriendApply();
        a.id = r.s.newId();
        a.from = me.id;
        a.to = to.id;
        a.groupId = categoryOrDefault(r.s, me.id, r.num("GroupId"));
        a.remarks = r.str("ApplyRemarks");
        a.alias = r.str("FRemarks");
        a.created = System.currentTimeMillis();
        r.s.friendApplies.add(a);
        return Json.ok("好友请求已发送");
    }

    /** 103: friend requests and answers (userData), group join requests and answers (teamData). */
    private static JsonObject notices(Req r) {
        int me = r.me().id;
        List<FriendApply> mine = new ArrayList<>();
        for (FriendApply a : r.s.friendApplies) {
            if (a.to == me || (a.from == me && !"0".equals(a.status))) {
                mine.add(a);
            }
        }
        mine.sort(Comparator.comparingLong((FriendApply a) -> Math.max(a.created, a.answered)).reversed());
        List<JsonObject> userData = new ArrayList<>();
        for (FriendApply a : mine) {
            boolean incoming = a.to == me;
            int other = incoming ? a.from : a.to;
            userData.add(Json.obj("AT", incoming ? 2 : 1, "Id", a.id, "Mid", a.from, "Fid", a.to,
                    "ApplyRemarks", a.remarks, "Reply", a.reply, "ReadStatus", "0", "ApplyStatus", a.status,
                    "ApplyTime", Json.aTime(incoming ? a.created : a.answered), "Name", r.s.name(other),
                    "Portrait", r.s.portrait(other),
                    "Msg", "1".equals(a.status) ? "同意" : "2".equals(a.status) ? "拒绝" : ""));
        }
        JsonObject out = Json.ok("");
        out.add("userData", Json.arr(userData));
        out.add("teamData", Json.arr(Groups.teamNotices(r.s, me)));
        return out;
    }

    private static JsonObject answerFriend(Req r) {
        int me = r.me().id;
        FriendApply found = null;
        for (FriendApply a : r.s.friendApplies) {
            found = a.id == r.num("ApplyID") && a.to == me ? a : found;
        }
        if (found == null) {
            return Json.fail("好友请求不存在");
        }
        if (!"0".equals(found.status)) {
            return Json.fail("该请求已处理");
        }
        boolean agree = r.num("ApplyType") == 1;
        found.status = agree ? "1" : "2";
        found.reply = r.str("Reply");
        found.answered = System.currentTimeMillis();
        if (agree) {
            link(r.s, found.from, me, found.groupId, found.alias);
            link(r.s, me, found.from, categoryOrDefault(r.s, me, r.num("FirendsGroup")), r.str("FirendsRemarks"));
        }
        return Json.ok(agree ? "已同意" : "已拒绝");
    }

    private static void link(Store s, int owner, int friend, int category, String remarks) {
        FriendLink l = new FriendLink();
        l.id = s.newId();
        l.category = category;
        l.remarks = remarks;
        l.created = System.currentTimeMillis();
        s.friends.computeIfAbsent(owner, k -> new HashMap<>()).put(friend, l);
    }

    private static long lastChat(Store s, int a, int b, long otherwise) {
        long last = otherwise;
        for (Message m : s.messages) {
            if ((m.from == a && m.to == b) || (m.from == b && m.to == a)) {
                last = Math.max(last, m.created);
            }
        }
        return last;
    }

    private static JsonObject friends(Req r) {
        int me = r.me().id;
        String filter = r.q("FRemarks");
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, FriendLink> e : r.s.friends.getOrDefault(me, Map.of()).entrySet()) {
            FriendLink l = e.getValue();
            String name = r.s.name(e.getKey());
            if (Store.contains(l.remarks, filter) || Store.contains(name, filter)) {
                rows.add(Json.obj("Id", l.id, "FID", e.getKey(), "MID", me, "FPortrait", r.s.portrait(e.getKey()),
                        "FNickName", name, "FRemarks", l.remarks, "FGroup", l.category,
                        "ChatTime", Json.aTime(lastChat(r.s, me, e.getKey(), l.created))));
            }
        }
        return Json.ok("", Json.arr(rows));
    }

    private static JsonObject addCategory(Req r) {
        int me = r.me().id;
        String name = r.str("Name");
        if (name.isEmpty()) {
            return Json.fail("分组名称不能为空");
        }
        for (Category c : categories(r.s, me)) {
            if (c.name.equals(name)) {
                return Json.fail("分组已存在");
            }
        }
        Category c = new Category();
        c.id = r.s.newId();
        c.ownerId = me;
        c.name = name;
        r.s.categories.add(c);
        return Json.ok("添加分组成功");
    }

    private static JsonObject deleteCategory(Req r) {
        int me = r.me().id;
        List<Category> list = categories(r.s, me);
        for (Category c : list) {
            if (c.id == r.num("GroupId", "Id")) {
                if (DEFAULT_CATEGORY.equals(c.name)) {
                    return Json.fail("默认分组不能删除");
                }
                r.s.categories.remove(c);
                for (FriendLink l : r.s.friends.getOrDefault(me, Map.of()).values()) {
                    l.category = l.category == c.id ? list.get(0).id : l.category;
                }
                return Json.ok("删除分组成功");
            }
        }
        return Json.fail("分组不存在");
    }

    private static JsonObject removeFriend(Req r) {
        int me = r.me().id;
        int other = r.num("Val");
        if (!r.s.isFriend(me, other)) {
            return Json.fail("对方不是您的好友");
        }
        r.s.friends.get(me).remove(other);
        r.s.friends.getOrDefault(other, new HashMap<>()).remove(me);
        return Json.ok("已删除好友");
    }

    private static boolean hasSport(User u, String sportId) {
        return sportId.isEmpty() || "0".equals(sportId) || ("," + u.tags + ",").contains("," + sportId + ",");
    }

    /** 115: other users sharing the sport (Tags), name (SearchName) and city (CityId). */
    private static JsonObject recommendPartners(Req r) {
        User me = r.user();
        int city = r.qInt("CityId");
        List<JsonObject> rows = new ArrayList<>();
        for (User u : r.s.users.values()) {
            if ((me == null || u.id != me.id) && hasSport(u, r.q("Tags")) && Store.contains(u.name, r.q("SearchName"))
                    && (city == 0 || u.cityId == city)) {
                rows.add(partner(u));
            }
        }
        return Json.pageA(r, rows);
    }

    static JsonObject partner(User u) {
        return Json.obj("Id", u.id, "Name", u.name, "Portrait", u.portrait, "Sex", u.sex);
    }

    /** 116: users within distance metres of lat/lng, nearest first. */
    private static JsonObject nearbyPartners(Req r) {
        User me = r.user();
        double lat = Req.toDouble(r.q("lat"));
        double lng = Req.toDouble(r.q("lng"));
        double max = Req.toDouble(r.q("distance"));
        List<User> found = new ArrayList<>();
        for (User u : r.s.users.values()) {
            double d = Store.distance(lat, lng, u.lat, u.lng);
            if ((me == null || u.id != me.id) && Accounts.sexMatches(u, r.q("sex")) && Store.contains(u.name, r.q("Name"))
                    && (max <= 0 || (u.lat != 0 && d <= max))) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparingDouble(u -> Store.distance(lat, lng, u.lat, u.lng)));
        List<JsonObject> rows = new ArrayList<>();
        for (User u : found) {
            rows.add(Json.obj("ID", u.id, "Name", u.name, "Portrait", u.portrait, "Tags", Seed.sportNames(u.tags),
                    "Sex", String.valueOf(u.sex), "Distance", String.valueOf(Math.round(Store.distance(lat, lng, u.lat, u.lng))),
                    "Token", ""));
        }
        return Json.pageA(r, rows);
    }

    /** 151: follows the user, or unfollows when already following. */
    private static JsonObject follow(Req r) {
        int me = r.me().id;
        User target = r.s.needUser(r.num("Val"));
        if (target.id == me) {
            return Json.fail("不能关注自己");
        }
        Set<Integer> mine = r.s.follows.computeIfAbsent(me, k -> new HashSet<>());
        if (mine.remove(target.id)) {
            return Json.ok("已取消关注");
        }
        mine.add(target.id);
        return Json.ok("关注成功");
    }

    /** 158: Conditions "1" = fans, "2" = follows, of UserID (query) or the caller. */
    private static JsonObject followList(Req r) {
        int me = r.myId();
        int who = r.qInt("UserID") > 0 ? r.qInt("UserID") : r.me().id;
        boolean fans = "1".equals(r.str("Conditions"));
        List<JsonObject> rows = new ArrayList<>();
        for (User u : r.s.users.values()) {
            if (fans ? r.s.following(u.id, who) : r.s.following(who, u.id)) {
                rows.add(Json.obj("UserId", u.id, "Name", u.name, "Portrait", u.portrait, "Remark", u.remark,
                        "Age", Store.age(u), "Sex", u.sex, "IsFocus", r.s.following(me, u.id) ? 1 : 0));
            }
        }
        return Json.page(r, rows);
    }

    private static JsonObject sendMessage(Req r) {
        int me = r.me().id;
        User to = r.s.needUser(r.num("ToUserID", "UserId", "UserID", "ToUserId"));
        String content = r.str("Content");
        if (content.isEmpty()) {
            return Json.fail("消息内容不能为空");
        }
        if (content.length() > 140) {
            return Json.fail("消息不能超过140字");
        }
        Message m = new Message();
        m.id = r.s.newId();
        m.from = me;
        m.to = to.id;
        m.content = content;
        m.created = System.currentTimeMillis();
        r.s.messages.add(m);
        return Json.ok("发送成功");
    }

    /** 153: messages sent to the caller, newest first. */
    private static JsonObject messages(Req r) {
        int me = r.me().id;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = r.s.messages.size() - 1; i >= 0; i--) {
            Message m = r.s.messages.get(i);
            if (m.to == me) {
                rows.add(Json.obj("FromUserId", m.from, "Name", r.s.name(m.from), "Portrait", r.s.portrait(m.from),
                        "Content", m.content, "CreateTime", Json.time(m.created)));
            }
        }
        return Json.page(r, rows);
    }

    /** 138: UCType 1 partners, 2 groups, 3 activities, 4 venues; SearchName and CityId filter. */
    private static JsonObject search(Req r) {
        String key = r.q("SearchName");
        int city = r.qInt("CityId");
        int me = r.myId();
        List<JsonObject> rows = new ArrayList<>();
        switch (r.qInt("UCType")) {
            case 1:
                for (User u : r.s.users.values()) {
                    if (u.id != me && Store.contains(u.name, key) && (city == 0 || u.cityId == city)) {
                        rows.add(partner(u));
                    }
                }
                break;
            case 2:
                for (Store.Group g : r.s.groups.values()) {
                    if (Store.contains(g.name, key) && (city == 0 || g.cityId == city)) {
                        rows.add(Groups.groupRow(r.s, g, me, 0, 0));
                    }
                }
                break;
            case 3:
                for (Store.Activity a : Activities.newestFirst(r.s)) {
                    if (Store.contains(a.title, key) && (city == 0 || a.cityId == city)) {
                        rows.add(Activities.listRow(r.s, a));
                    }
                }
                break;
            case 4:
                for (Seed.Venue v : Seed.VENUES) {
                    if (Store.contains(v.name, key) && (city == 0 || v.cityId == city)) {
                        rows.add(Venues.venueRow(v, 0, 0));
                    }
                }
                break;
            default:
                return Json.fail("不支持的搜索类型");
        }
        return Json.page(r, rows);
    }
}
