// Stand-in for the app's backend server: activities (A and G screens), joining, notices, spending.
package backend;

import backend.Store.Activity;
import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Codes 120, 143, 401-415, 432, 446-456 (446 in Venues), 504, 720. */
final class Activities {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private Activities() {
    }

    static void register(Map<String, Backend.Handler> routes) {
        routes.put("401", r -> publish(r, false));
        routes.put("450", r -> publish(r, true));
        routes.put("402", Activities::edit);
        routes.put("404", Activities::detailA);
        routes.put("451", Activities::detailG);
        routes.put("405", Activities::listA);
        routes.put("406", r -> join(r, r.num("SIP", "Id", "Val"), false));
        routes.put("454", r -> join(r, r.num("Val"), true));
        routes.put("408", r -> cancel(r, r.num("Id", "SIP", "Val")));
        routes.put("455", r -> cancel(r, r.num("Val")));
        routes.put("410", Activities::comment);
        routes.put("413", Activities::comments);
        routes.put("415", Activities::joined);
        routes.put("456", Activities::published);
        routes.put("432", Activities::home);
        routes.put("447", Activities::feed);
        routes.put("449", Activities::listG);
        routes.put("452", Activities::interest);
        routes.put("453", Activities::participants);
        routes.put("120", Activities::notices);
        routes.put("143", Activities::removeNotice);
        routes.put("504", Activities::weekDays);
        routes.put("720", Activities::spending);
    }

    static List<Activity> newestFirst(Store s) {
        List<Activity> list = new ArrayList<>(s.activities.values());
        list.sort(Comparator.comparingLong((Activity a) -> a.created).thenComparingInt(a -> a.id).reversed());
        return list;
    }

    static Activity need(Store s, int id) {
        Activity a = s.activities.get(id);
        if (a == null) {
            throw new Req.Refused("活动不存在");
        }
        return a;
    }

    /** 1 报名中, 2 已取消, 3 进行中, 4 已结束. */
    static int status(Activity a) {
        long now = System.currentTimeMillis();
        return a.cancelled ? 2 : a.end > 0 && a.end < now ? 4 : a.start > 0 && a.start <= now ? 3 : 1;
    }

    static double[] position(Activity a) {
        Seed.Venue v = Seed.venue(a.venueId);
        if (v != null) {
            return new double[]{v.lat, v.lng};
        }
        Seed.City c = Seed.city(a.cityId);
        return c == null ? new double[]{0, 0} : new double[]{c.lat, c.lng};
    }

    /** The A list item (Activities), also used by 126 and 138. */
    static JsonObject listRow(Store s, Activity a) {
        User owner = s.user(a.ownerId);
        return Json.obj("Id", a.id, "Title", a.title, "STIcon", Seed.sportIcon(a.sportId), "StartTime", Json.aTime(a.start),
                "Addr", a.addr, "Userlimit", a.userLimit, "ApplyNum", a.applicants.size(), "Price", a.price,
                "Contrasted", false, "UserID", a.ownerId, "MName", s.name(a.ownerId),
                "Sex", owner == null ? 0 : owner.sex, "Status", status(a));
    }

    /** The G list item (CommonSport), also used by 126. */
    static JsonObject sportRow(Activity a, int me) {
        return Json.obj("Id", a.id, "Title", a.title, "Addr", a.addr, "Images", a.images,
                "Praise", a.praise.size(), "IsPraise", a.praise.contains(me) ? 1 : 0);
    }

    private static JsonObject mineRow(Store s, Activity a) {
        User owner = s.user(a.ownerId);
        return Json.obj("Id", a.id, "Title", a.title, "Addr", a.addr, "StartTime", Json.time(a.start),
                "UserName", s.name(a.ownerId), "Sex", owner == null ? 0 : owner.sex);
    }

    /** 401 (A, PublishingActivitiesData) and 450 (G, PublishAcData after the 195 upload). */
    private static JsonObject publish(Req r, boolean g) {
        User me = r.me();
        Activity a = new Activity();
        a.ownerId = me.id;
        a.cityId = me.cityId;
        a.type = r.num("Type");
        a.groupId = r.num("TID");
        if (!g && a.type == 0 && a.groupId != 0) {
            Store.Group group = r.s.groups.get(a.groupId);
            if (group == null || !group.members.containsKey(me.id)) {
                return Json.fail("您不是该群组的成员");
            }
        }
        String error = fill(r, a);
        if (error != null) {
            return Json.fail(error);
        }
        a.id = r.s.newId();
        a.created = System.currentTimeMillis();
        a.images = r.str("Images");
        a.costType = r.num("CostType");
        a.totalPrice = r.dbl("TotalPrice");
        r.s.activities.put(a.id, a);
        JsonObject out = Json.ok("发布成功");
        out.add("level", Json.level("活动发布成功"));
        return out;
    }

    /** Copies the fields 401, 402 and 450 share; returns an error text or null. */
    private static String fill(Req r, Activity a) {
        String title = r.str("Title");
        if (title.isEmpty()) {
            return "请填写活动标题";
        }
        int sport = r.num("STID");
        if (Seed.sport(sport) == null) {
            return "请选择运动项目";
        }
        long start = Json.parseTime(r.str("StartTime"));
        long end = Json.parseTime(r.str("EndTime"));
        if (start == 0 && r.num("TimeType") != 1) {
            return "请选择开始时间";
        }
        if (end != 0 && end < start) {
            return "结束时间不能早于开始时间";
        }
        a.title = title;
        a.content = r.str("Content");
        a.sportId = sport;
        a.start = start;
        a.end = end;
        a.regDeadline = r.str("RegDeadline");
        a.cityId = r.num("Area") > 0 ? r.num("Area") : a.cityId;
        a.addr = r.str("Addr");
        a.venueId = r.num("SVID");
        Seed.Venue v = Seed.venue(a.venueId);
        a.venueName = !r.str("SVName").isEmpty() ? r.str("SVName") : v == null ? "" : v.name;
        if (a.addr.isEmpty() && v != null) {
            a.addr = v.addr;
        }
        a.userLimit = r.num("Userlimit");
        a.price = r.has("Price") ? r.dbl("Price") : a.price;
        return null;
    }

    private static JsonObject edit(Req r) {
        Activity a = need(r.s, r.num("Id"));
        if (a.ownerId != r.me().id) {
            return Json.fail("只能编辑自己发布的活动");
        }
        String error = fill(r, a);
        if (error != null) {
            return Json.fail(error);
        }
        if (r.num("TID") != 0) {
            a.groupId = r.num("TID");
        }
        return Json.ok("修改成功");
    }

    /**
     * 404: ActivitiesDetail (its first picture also as an official activity's Banner and Url), and
     * the registered members in the top-level "apply" (always present).
     */
    private static JsonObject detailA(Req r) {
        int me = r.myId();
        Activity a = r.s.activities.get(r.num("Id", "Val", "SID"));
        JsonArray apply = new JsonArray();
        if (a == null) {
            JsonObject out = Json.fail("活动不存在");
            out.add("apply", apply);
            return out;
        }
        a.visits++;
        for (int id : a.applicants) {
            apply.add(Json.obj("MID", id, "Name", r.s.name(id), "MIcon", r.s.portrait(id)));
        }
        Store.Group group = r.s.groups.get(a.groupId);
        User owner = r.s.user(a.ownerId);
        double[] pos = position(a);
        JsonObject data = Json.obj("Id", a.id, "Title", a.title, "Content", a.content, "Comments",
                r.s.commentsOn(1, a.id).size(), "CName", Seed.cityName(a.cityId), "TName", group == null ? "" : group.name,
                "SVName", a.venueName, "SVID", a.venueId, "Type", a.type, "Area", a.cityId, "STName", Seed.sportName(a.sportId),
                "STID", a.sportId, "UserID", a.ownerId, "MIcon", r.s.portrait(a.ownerId), "MName", r.s.name(a.ownerId),
                "Secrets", false, "Status", status(a), "Userlimit", a.userLimit, "TID", a.groupId, "Contrasted", false,
                "Price", a.price, "RegDeadline", a.regDeadline, "StartTime", Json.aTime(a.start), "EndTime",
                Json.aTime(a.end == 0 ? a.start : a.end), "Addr", a.addr, "Visits", a.visits,
                "IsApply", a.applicants.contains(me) ? "1" : "0", "Long", String.valueOf(pos[1]),
                "Lat", String.valueOf(pos[0]), "Account", owner == null ? "" : owner.phone,
                "IsCollect", r.s.isFavourite(me, "act", a.id), "Banner", a.images.split(",")[0],
                "Url", a.images.split(",")[0]);
        JsonObject out = Json.ok("", data);
        out.add("apply", apply);
        return out;
    }

    /** 451: AcInfoResult with the Q&amp;A comments in "eval" and the participants in "apply"; no times for 不限时间. */
    private static JsonObject detailG(Req r) {
        int me = r.myId();
        Activity a = need(r.s, r.num("Val"));
        a.visits++;
        JsonArray apply = new JsonArray();
        for (int id : a.applicants) {
            apply.add(Json.obj("MID", id, "UserID", id, "Name", r.s.name(id), "MIcon", r.s.portrait(id),
                    "Portrait", r.s.portrait(id)));
        }
        JsonObject data = Json.obj("Id", a.id, "Title", a.title, "Focus", a.interested.size(),
                "IsHobby", a.interested.contains(me) ? 1 : 0, "IsApply", a.applicants.contains(me) ? 1 : 0,
                "StartTime", a.start == 0 ? "" : Json.slashTime(a.start), "EndTime", a.start == 0 ? "" : Json.slashTime(a.end == 0 ? a.start : a.end),
                "SVName", a.venueName, "SVID", a.venueId, "Addr", a.addr, "Price", a.price, "UserID", a.ownerId,
                "Name", r.s.name(a.ownerId), "Portrait", r.s.portrait(a.ownerId), "Content", a.content,
                "Images", a.images, "IsCollect", r.s.isFavourite(me, "act", a.id));
        JsonObject out = Json.ok("", data);
        out.add("eval", Json.arr(Posts.commentRows(r.s, r.s.commentsOn(1, a.id), me)));
        out.add("apply", apply);
        return out;
    }

    /** 405: Area, STID (one id or a comma list), StartTime (a day), Title, UserID (who published or joined). */
    private static JsonObject listA(Req r) {
        int area = r.qInt("Area");
        String sports = "," + r.q("STID") + ",";
        String day = r.q("StartTime");
        int owner = r.qInt("UserID", "UserId");
        List<JsonObject> rows = new ArrayList<>();
        for (Activity a : newestFirst(r.s)) {
            if ((area == 0 || a.cityId == area) && (sports.equals(",,") || sports.equals(",0,") || sports.contains("," + a.sportId + ","))
                    && (day.isEmpty() || Json.date(a.start).equals(Json.date(Json.parseTime(day))))
                    && Store.contains(a.title, r.q("Title")) && (owner == 0 || a.ownerId == owner || a.applicants.contains(owner))) {
                rows.add(listRow(r.s, a));
            }
        }
        return Json.pageA(r, rows);
    }

    /** 406 / 454: registers the caller; 454 answers its message in "levle". */
    private static JsonObject join(Req r, int activityId, boolean g) {
        User me = r.me();
        Activity a = need(r.s, activityId);
        String error = a.applicants.contains(me.id) ? "您已报名该活动" : a.cancelled ? "活动已取消"
                : status(a) == 4 ? "活动已结束" : a.userLimit > 0 && a.applicants.size() >= a.userLimit ? "报名人数已满" : null;
        if (error != null) {
            return Json.fail(error);
        }
        a.applicants.add(me.id);
        a.applyTimes.put(me.id, System.currentTimeMillis());
        notice(r.s, me.id, a.id, 1);
        if (a.price > 0) {
            Store.Spend sp = new Store.Spend();
            sp.userId = me.id;
            sp.type = "2";
            sp.pay = a.price;
            sp.time = System.currentTimeMillis();
            sp.groupId = a.groupId;
            sp.activityId = a.id;
            r.s.spends.add(sp);
        }
        JsonObject out = Json.ok("报名成功");
        if (g) {
            out.add("levle", Json.level("报名成功"));
        }
        return out;
    }

    private static JsonObject cancel(Req r, int activityId) {
        User me = r.me();
        Activity a = need(r.s, activityId);
        if (!a.applicants.remove(me.id)) {
            return Json.fail("您还没有报名该活动");
        }
        a.applyTimes.remove(me.id);
        notice(r.s, me.id, a.id, 2);
        return Json.ok("已取消报名");
    }

    private static void notice(Store s, int userId, int activityId, int status) {
        Store.ActNotice n = new Store.ActNotice();
        n.userId = userId;
        n.activityId = activityId;
        n.status = status;
        n.time = System.currentTimeMillis();
        s.actNotices.add(n);
    }

    /** 410: Comment{SID, EvaluationContent} on an activity. */
    private static JsonObject comment(Req r) {
        User me = r.me();
        Activity a = need(r.s, r.num("SID"));
        String text = r.str("EvaluationContent", "Content");
        if (text.isEmpty()) {
            return Json.fail("评论内容不能为空");
        }
        Posts.addComment(r.s, 1, a.id, me.id, text, 0, "", 0);
        return Json.ok("评论成功");
    }

    /** 413 (activity, SID) and 606 (venue) comment lists as Evalua rows. */
    static JsonObject evaluaPage(Req r, int type, int fkId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Comment c : r.s.commentsOn(type, fkId)) {
            rows.add(Json.obj("Id", c.id, "MID", c.userId, "MName", r.s.name(c.userId), "Portrait", r.s.portrait(c.userId),
                    "EvaluationTime", Json.aTime(c.created), "EvaluationContent", c.content));
        }
        return Json.pageA(r, rows);
    }

    private static JsonObject comments(Req r) {
        return evaluaPage(r, 1, r.qInt("SID"));
    }

    /** 415: activities the caller registered for; G (Size 20) reads MyActivitiesResult, A MyRegistration. */
    private static JsonObject joined(Req r) {
        int me = r.me().id;
        boolean g = r.num("Size") == 20;
        List<Activity> list = new ArrayList<>();
        for (Activity a : newestFirst(r.s)) {
            if (a.applicants.contains(me)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((Activity a) -> a.applyTimes.getOrDefault(me, 0L)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Activity a : list) {
            if (g) {
                rows.add(mineRow(r.s, a));
            } else {
                User owner = r.s.user(a.ownerId);
                rows.add(Json.obj("Id", a.id, "Title", a.title, "STIcon", Seed.sportIcon(a.sportId),
                        "StartTime", Json.aTime(a.start), "Addr", a.addr, "Userlimit", a.userLimit,
                        "ApplyNum", a.applicants.size(), "Price", a.price, "UserID", a.ownerId,
                        "UserName", r.s.name(a.ownerId), "Sex", owner == null ? 0 : owner.sex,
                        "SportsStatus", status(a), "ApplyStatus", 1));
            }
        }
        return g ? Json.page(r, rows) : Json.pageA(r, rows);
    }

    private static JsonObject published(Req r) {
        int me = r.me().id;
        List<JsonObject> rows = new ArrayList<>();
        for (Activity a : newestFirst(r.s)) {
            if (a.ownerId == me) {
                rows.add(mineRow(r.s, a));
            }
        }
        return Json.page(r, rows);
    }

    /** 432: hot open activities in CityId (the user's sports, TagsId, first) and the news as "article". */
    private static JsonObject home(Req r) {
        int city = r.qInt("CityId");
        String tags = "," + r.q("TagsId") + ",";
        List<Activity> list = new ArrayList<>();
        for (Activity a : r.s.activities.values()) {
            if ((city == 0 || a.cityId == city) && (status(a) == 1 || status(a) == 3)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Activity a) -> tags.contains("," + a.sportId + ",") ? 0 : 1)
                .thenComparing(Comparator.comparingInt((Activity a) -> a.applicants.size()).reversed()));
        List<JsonObject> sports = new ArrayList<>();
        for (Activity a : Json.slice(r, list)) {
            sports.add(Json.obj("Id", a.id, "Title", a.title, "STIcon", Seed.sportIcon(a.sportId), "Addr", a.addr,
                    "Userlimit", a.userLimit, "Status", status(a), "ApplyNum", a.applicants.size()));
        }
        List<JsonObject> article = new ArrayList<>();
        for (Seed.News n : Seed.NEWS) {
            article.add(Json.obj("Id", n.id, "Title", n.title, "Icon", Files.url("seed-news-" + n.id + ".png"),
                    "Url", Files.url("seed-news-" + n.id + ".html")));
        }
        JsonObject out = Json.ok("");
        out.add("sports", Json.arr(sports));
        out.add("article", Json.arr(article));
        return out;
    }

    /** 447: the city's activities in "sports" and the most joined ones with pictures in "banner". */
    private static JsonObject feed(Req r) {
        int me = r.myId();
        int city = r.qInt("CityId");
        List<Activity> inCity = new ArrayList<>();
        for (Activity a : newestFirst(r.s)) {
            if (city == 0 || a.cityId == city) {
                inCity.add(a);
            }
        }
        List<JsonObject> sports = new ArrayList<>();
        for (Activity a : Json.slice(r, inCity)) {
            sports.add(sportRow(a, me));
        }
        List<Activity> top = new ArrayList<>();
        for (Activity a : inCity) {
            if (!a.images.isEmpty() && status(a) != 2) {
                top.add(a);
            }
        }
        top.sort(Comparator.comparingInt((Activity a) -> a.applicants.size()).reversed());
        List<JsonObject> banner = new ArrayList<>();
        for (Activity a : top.subList(0, Math.min(5, top.size()))) {
            banner.add(Json.obj("Id", a.id, "Images", a.images.split(",")[0]));
        }
        JsonObject out = Json.ok("");
        out.add("sports", Json.arr(sports));
        out.add("banner", Json.arr(banner));
        return out;
    }

    /** 449: CityId, STID, Time (all/jt/mt/bzm), keywords; OrderBy 0 newest, 1 most commented, 2 nearest. */
    private static JsonObject listG(Req r) {
        int me = r.myId();
        int city = r.qInt("CityId");
        int sport = r.qInt("STID");
        String when = r.q("Time");
        List<Activity> list = new ArrayList<>();
        for (Activity a : newestFirst(r.s)) {
            if ((city == 0 || a.cityId == city) && (sport == 0 || a.sportId == sport) && onDay(a, when)
                    && (Store.contains(a.title, r.q("keywords")) || Store.contains(a.content, r.q("keywords")))) {
                list.add(a);
            }
        }
        if (r.num("OrderBy") == 1) {
            list.sort(Comparator.comparingInt((Activity a) -> r.s.commentsOn(1, a.id).size()).reversed());
        } else if (r.num("OrderBy") == 2) {
            User u = r.user();
            double lat = Req.toDouble(r.q("Lat", "lat"));
            double lng = Req.toDouble(r.q("Lng", "lng"));
            double[] from = lat != 0 ? new double[]{lat, lng} : u != null && u.lat != 0 ? new double[]{u.lat, u.lng}
                    : position(cityActivity(city));
            list.sort(Comparator.comparingDouble(a -> Store.distance(from[0], from[1], position(a)[0], position(a)[1])));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Activity a : list) {
            rows.add(sportRow(a, me));
        }
        return Json.page(r, rows);
    }

    private static Activity cityActivity(int city) {
        Activity a = new Activity();
        a.cityId = city;
        return a;
    }

    /** Whether the activity runs on the day filter: jt today, mt tomorrow, bzm this weekend. */
    private static boolean onDay(Activity a, String when) {
        if (when.isEmpty() || "all".equals(when)) {
            return true;
        }
        Calendar day = Calendar.getInstance();
        String start = Json.date(a.start);
        if ("jt".equals(when)) {
            return start.equals(Json.date(day.getTimeInMillis()));
        } else if ("mt".equals(when)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            return start.equals(Json.date(day.getTimeInMillis()));
        } else if ("bzm".equals(when)) {
            for (int i = 0; i < 7; i++) {
                int dow = day.get(Calendar.DAY_OF_WEEK);
                if ((dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) && start.equals(Json.date(day.getTimeInMillis()))) {
                    return true;
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return false;
        }
        return true;
    }

    private static JsonObject interest(Req r) {
        int me = r.me().id;
        Activity a = need(r.s, r.num("Val"));
        if (a.interested.remove(me)) {
            return Json.ok("已取消感兴趣");
        }
        a.interested.add(me);
        return Json.ok("已标记感兴趣");
    }

    /** 453: the registered users of activity SIP. */
    private static JsonObject participants(Req r) {
        int me = r.myId();
        Activity a = need(r.s, r.qInt("SIP"));
        List<JsonObject> rows = new ArrayList<>();
        for (int id : a.applicants) {
            User u = r.s.user(id);
            if (u != null) {
                rows.add(Json.obj("Id", id, "SIP", a.id, "Sex", u.sex, "ApplyTime", Json.aTime(a.applyTimes.getOrDefault(id, 0L)),
                        "Status", 1, "isFocus", r.s.following(me, id) ? 1 : 0, "Focus", r.s.fansCount(id), "UserID", id,
                        "Name", u.name, "Portrait", u.portrait, "Age", String.valueOf(Store.age(u)), "Remark", u.remark));
            }
        }
        return Json.page(r, rows);
    }

    /** 120: the caller's sign-up / cancel notices, newest first; ID is the activity id. */
    private static JsonObject notices(Req r) {
        int me = r.me().id;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = r.s.actNotices.size() - 1; i >= 0; i--) {
            Store.ActNotice n = r.s.actNotices.get(i);
            Activity a = r.s.activities.get(n.activityId);
            if (n.userId == me && a != null) {
                rows.add(Json.obj("ID", a.id, "Title", a.title, "TID", a.groupId, "Status", a.cancelled ? 2 : n.status,
                        "ShowTime", Json.aTime(n.time), "LX", a.groupId > 0 ? "Team" : "GR"));
            }
        }
        return Json.pageA(r, rows);
    }

    private static JsonObject removeNotice(Req r) {
        int me = r.me().id;
        int activityId = r.num("Val");
        boolean removed = r.s.actNotices.removeIf(n -> n.userId == me && n.activityId == activityId);
        return removed ? Json.ok("已删除") : Json.fail("通知不存在");
    }

    /** 504: today and the next six days. */
    private static JsonObject weekDays(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            rows.add(Json.obj("Date", Json.date(day.getTimeInMillis()),
                    "Week", i == 0 ? "今天" : WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Json.ok("", Json.arr(rows));
    }

    /** 720: what the caller spent on paid activities, newest first. */
    private static JsonObject spending(Req r) {
        int me = r.me().id;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = r.s.spends.size() - 1; i >= 0; i--) {
            Store.Spend sp = r.s.spends.get(i);
            if (sp.userId == me) {
                Activity a = r.s.activities.get(sp.activityId);
                Store.Group g = r.s.groups.get(sp.groupId);
                rows.add(Json.obj("ExpenseType", sp.type, "Pay", sp.pay, "PayTime", Json.time(sp.time),
                        "TeamName", g == null ? "" : g.name, "Balance", 0, "UserID", me, "TID", sp.groupId,
                        "ActiveName", a == null ? "" : a.title, "ActiveID", sp.activityId));
            }
        }
        return Json.pageA(r, rows);
    }
}
