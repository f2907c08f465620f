// Stand-in for the app's backend server: sports groups (teams), members and join requests.
package backend;

import backend.Store.Group;
import backend.Store.TeamApply;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Codes 701, 702, 709, 712, 714-717, 721-723. */
final class Groups {

    private Groups() {
    }

    static void register(Map<String, Backend.Handler> routes) {
        routes.put("701", Groups::create);
        routes.put("702", Groups::edit);
        routes.put("709", Groups::join);
        routes.put("712", Groups::answer);
        routes.put("714", Groups::members);
        routes.put("715", Groups::detail);
        routes.put("716", Groups::nearby);
        routes.put("717", Groups::recommended);
        routes.put("721", Groups::mine);
        routes.put("722", Groups::hasGroup);
        // 723: the group an activity belongs to; none (a personal activity) answers no data
        routes.put("723", r -> {
            Group g = r.s.groups.get(r.num("Val"));
            return g == null ? Json.ok("") : Json.ok("", Json.obj("Id", g.id, "Name", g.name, "Logo", g.logo));
        });
    }

    static Group need(Store s, int id) {
        Group g = s.groups.get(id);
        if (g == null) {
            throw new Req.Refused("群组不存在");
        }
        return g;
    }

    private static int count(Store s, Group g, int sex) {
        int n = 0;
        for (int id : g.members.keySet()) {
            User u = s.user(id);
            n += u != null && u.sex == sex ? 1 : 0;
        }
        return n;
    }

    private static int activityCount(Store s, Group g) {
        int n = 0;
        for (Store.Activity a : s.activities.values()) {
            n += a.groupId == g.id ? 1 : 0;
        }
        return n;
    }

    /** NearbyGroup / RecommendGroups item; KM from lat/lng ("" when unknown). */
    static JsonObject groupRow(Store s, Group g, int me, double lat, double lng) {
        int friends = 0;
        for (int id : g.members.keySet()) {
            friends += s.isFriend(me, id) ? 1 : 0;
        }
        return Json.obj("Id", g.id, "Name", g.name, "Logo", g.logo, "CityName", Seed.cityName(g.cityId),
                "Project", Seed.sportName(g.projectId), "Sports", activityCount(s, g), "Friends", friends,
                "Boys", count(s, g, 1), "Girls", count(s, g, 2),
                "KM", lat == 0 ? "" : Store.km(Store.distance(lat, lng, g.lat, g.lng)));
    }

    /** 103's teamData: join requests to groups the user runs (AT 3), answers to the user's requests (AT 4). */
    static List<JsonObject> teamNotices(Store s, int me) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = s.teamApplies.size() - 1; i >= 0; i--) {
            TeamApply a = s.teamApplies.get(i);
            Group g = s.groups.get(a.groupId);
            if (g == null) {
                continue;
            }
            if (g.adminId == me) {
                rows.add(Json.obj("Id", a.id, "TeamId", String.valueOf(g.id), "AT", 3, "Status", a.status,
                        "Name", s.name(a.userId), "Portrait", s.portrait(a.userId), "Remarks", a.remark,
                        "Reply", a.reply, "CreateTime", String.valueOf(a.created)));
            } else if (a.userId == me && !"0".equals(a.status)) {
                rows.add(Json.obj("Id", a.id, "TeamId", String.valueOf(g.id), "AT", 4, "Status", a.status,
                        "Name", g.name, "Portrait", g.logo, "Remarks", a.remark, "Reply", a.reply,
                        "CreateTime", String.valueOf(a.answered)));
            }
        }
        return rows;
    }

    /** 701 / 702 share these fields; returns an error text or null. */
    private static String fill(Req r, Group g) {
        String name = r.str("Name");
        if (name.isEmpty()) {
            return "请填写群组名称";
        }
        for (Group other : r.s.groups.values()) {
            if (other != g && other.name.equals(name)) {
                return "群组名称已存在";
            }
        }
        g.name = name;
        g.shortName = r.str("ShortName");
        g.address = r.str("Address");
        g.contacts = r.str("Contacts", "Contact");
        g.mobile = r.str("Mobile", "Phone");
        g.signature = r.str("Signature");
        g.lat = r.dbl("Lat");
        g.lng = r.dbl("Lng");
        g.projectId = r.num("ProjectId");
        g.cityId = r.num("CityId") > 0 ? r.num("CityId") : g.cityId;
        String logo = Files.fromBase64(r.str("Logo"));
        g.logo = !logo.isEmpty() ? logo : g.logo.isEmpty() ? Files.url("seed-group.png") : g.logo;
        return null;
    }

    private static JsonObject create(Req r) {
        User me = r.me();
        Group g = new Group();
        g.cityId = me.cityId;
        String error = fill(r, g);
        if (error != null) {
            return Json.fail(error);
        }
        g.id = r.s.newId();
        g.adminId = me.id;
        g.created = System.currentTimeMillis();
        g.members.put(me.id, g.created);
        r.s.groups.put(g.id, g);
        return Json.ok("群组创建成功");
    }

    private static JsonObject edit(Req r) {
        Group g = need(r.s, r.num("Id", "GroupId"));
        if (g.adminId != r.me().id) {
            return Json.fail("只有管理员可以编辑群组");
        }
        String error = fill(r, g);
        return error != null ? Json.fail(error) : Json.ok("群组资料已更新");
    }

    private static JsonObject join(Req r) {
        User me = r.me();
        Group g = need(r.s, r.num("TeamID"));
        if (g.members.containsKey(me.id)) {
            return Json.fail("您已是该群组成员");
        }
        for (TeamApply a : r.s.teamApplies) {
            if (a.groupId == g.id && a.userId == me.id && "0".equals(a.status)) {
                return Json.fail("已提交申请, 请等待管理员审核");
            }
        }
        TeamApply a = new TeamApply();
        a.id = r.s.newId();
        a.groupId = g.id;
        a.userId = me.id;
        a.remark = r.str("Remark");
        a.created = System.currentTimeMillis();
        r.s.teamApplies.add(a);
        return Json.ok("申请已发送, 请等待管理员审核");
    }

    private static JsonObject answer(Req r) {
        int me = r.me().id;
        TeamApply found = null;
        for (TeamApply a : r.s.teamApplies) {
            found = a.id == r.num("ApplyTeamID") ? a : found;
        }
        Group g = found == null ? null : r.s.groups.get(found.groupId);
        if (g == null || g.adminId != me) {
            return Json.fail("申请不存在");
        }
        if (!"0".equals(found.status)) {
            return Json.fail("该申请已处理");
        }
        boolean agree = r.num("ApplyType") == 1;
        found.status = agree ? "1" : "2";
        found.reply = r.str("Reply");
        found.answered = System.currentTimeMillis();
        if (agree) {
            g.members.put(found.userId, found.answered);
        }
        return Json.ok(agree ? "已同意" : "已拒绝");
    }

    /** 714: TeamID (A, GroupMember rows) or SportId = a chat id, i.e. an activity or a group (G rows). */
    private static JsonObject members(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        if (!r.q("TeamID").isEmpty()) {
            Group g = need(r.s, r.qInt("TeamID"));
            for (Map.Entry<Integer, Long> m : g.members.entrySet()) {
                User u = r.s.user(m.getKey());
                if (u == null) {
                    continue;
                }
                double paid = 0;
                for (Store.Spend sp : r.s.spends) {
                    paid += sp.userId == u.id && sp.groupId == g.id ? sp.pay : 0;
                }
                boolean admin = u.id == g.adminId;
                rows.add(Json.obj("Id", u.id, "TeamID", g.id, "UserID", u.id, "ApplyTime", Json.aTime(m.getValue()),
                        "RoleID", admin ? "1" : "2", "RoleName", admin ? "管理员" : "成员", "UserName", u.name,
                        "Portrait", u.portrait, "Sex", String.valueOf(u.sex), "Account", 0, "TotalPay", paid));
            }
            return Json.pageA(r, rows);
        }
        int chat = r.qInt("SportId");
        List<Integer> ids = new ArrayList<>();
        Store.Activity a = r.s.activities.get(chat);
        if (a != null) {
            ids.add(a.ownerId);
            a.applicants.stream().filter(id -> id != a.ownerId).forEach(ids::add);
        } else {
            ids.addAll(need(r.s, chat).members.keySet());
        }
        for (int id : ids) {
            User u = r.s.user(id);
            if (u != null) {
                rows.add(Json.obj("UserID", u.id, "Portrait", u.portrait, "RoleName", u.name, "Sex", String.valueOf(u.sex)));
            }
        }
        return Json.page(r, rows);
    }

    private static JsonObject detail(Req r) {
        int me = r.myId();
        Group g = need(r.s, r.num("Val"));
        return Json.ok("", Json.obj("Id", g.id, "Name", g.name, "Logo", g.logo, "ShortName", g.shortName,
                "CityName", Seed.cityName(g.cityId), "Address", g.address, "Contacts", g.contacts, "Mobile", g.mobile,
                "Signature", g.signature, "Boys", count(r.s, g, 1), "Girls", count(r.s, g, 2), "Teams", activityCount(r.s, g),
                "Project", Seed.sportName(g.projectId), "IsAdmin", g.adminId == me, "IsLeaguer", g.members.containsKey(me),
                "CityId", g.cityId, "IsCollect", r.s.isFavourite(me, "group", g.id)));
    }

    private static boolean matches(Req r, Group g, String keyword) {
        int sport = r.qInt("Tags");
        int city = r.qInt("CID");
        return (sport == 0 || g.projectId == sport) && (city == 0 || g.cityId == city)
                && Store.contains(g.name, keyword) && Store.contains(g.name, r.q("Name"));
    }

    /** 716: groups nearest to lat/lng first. */
    private static JsonObject nearby(Req r) {
        double lat = Req.toDouble(r.q("lat"));
        double lng = Req.toDouble(r.q("lng"));
        List<Group> list = new ArrayList<>();
        for (Group g : r.s.groups.values()) {
            if (matches(r, g, r.str("Conditions"))) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingDouble(g -> Store.distance(lat, lng, g.lat, g.lng)));
        List<JsonObject> rows = new ArrayList<>();
        for (Group g : list) {
            rows.add(groupRow(r.s, g, r.myId(), lat, lng));
        }
        return Json.pageA(r, rows);
    }

    /** 717: groups with the most members first. */
    private static JsonObject recommended(Req r) {
        List<Group> list = new ArrayList<>();
        for (Group g : r.s.groups.values()) {
            if (matches(r, g, r.q("SearchName"))) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingInt((Group g) -> g.members.size()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Group g : list) {
            rows.add(groupRow(r.s, g, r.myId(), 0, 0));
        }
        return Json.pageA(r, rows);
    }

    private static JsonObject mine(Req r) {
        int me = r.me().id;
        List<JsonObject> rows = new ArrayList<>();
        for (Group g : r.s.groups.values()) {
            if (g.members.containsKey(me) && matches(r, g, r.str("Conditions"))) {
                rows.add(groupRow(r.s, g, me, 0, 0));
            }
        }
        return Json.pageA(r, rows);
    }

    private static JsonObject hasGroup(Req r) {
        int me = r.me().id;
        for (Group g : r.s.groups.values()) {
            if (g.adminId == me) {
                return Json.ok("");
            }
        }
        return Json.fail("您还没有创建群组, 请先创建群组");
    }
}
