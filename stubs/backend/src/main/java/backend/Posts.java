// Stand-in for the app's backend server: posts, comments, praise, gifts, favourites.
package backend;

import backend.Store.Comment;
import backend.Store.Post;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Codes 122, 123, 126, 130, 132-135, 137, 147-149, 157, 159, 301, 302, 304, 306, 307. */
final class Posts {

    /** A post with this many praises, comments and gifts together counts as featured (精华). */
    private static final int FEATURED = 3;

    private Posts() {
    }

    static void register(Map<String, Backend.Handler> routes) {
        routes.put("130", Posts::publishPhoto);
        routes.put("132", Posts::userPhotos);
        routes.put("133", Posts::photoDetail);
        routes.put("134", Posts::praisePhoto);
        routes.put("135", Posts::commentPhoto);
        routes.put("137", r -> Activities.evaluaPage(r, 0, r.qInt("SID")));
        routes.put("301", Posts::list);
        routes.put("302", Posts::detail);
        routes.put("304", Posts::delete);
        routes.put("147", Posts::praise);
        routes.put("148", Posts::comment);
        routes.put("149", r -> Json.page(r, commentRows(r.s, r.s.commentsOn(r.qInt("Type"), r.qInt("FkID")), r.myId())));
        routes.put("157", Posts::myComments);
        routes.put("159", Posts::notifications);
        routes.put("306", Posts::gifts);
        routes.put("307", Posts::giveGift);
        routes.put("122", Posts::collect);
        routes.put("123", Posts::uncollect);
        routes.put("126", Posts::favourites);
    }

    static List<Post> newestFirst(Store s) {
        List<Post> list = new ArrayList<>(s.posts.values());
        list.sort(Comparator.comparingLong((Post p) -> p.created).reversed());
        return list;
    }

    static Post need(Store s, int id) {
        Post p = s.posts.get(id);
        if (p == null) {
            throw new Req.Refused("帖子不存在");
        }
        return p;
    }

    private static int score(Store s, Post p) {
        return p.praise.size() + s.commentsOn(0, p.id).size() + p.gifts;
    }

    /** The community list item (CommunityResult.Data), also the "bbs" rows of 150. */
    static JsonObject postJson(Store s, Post p, int me) {
        User u = s.user(p.userId);
        int favourites = 0;
        for (Set<String> f : s.favourites.values()) {
            favourites += f.contains("post:" + p.id) ? 1 : 0;
        }
        int userPosts = 0;
        for (Post each : s.posts.values()) {
            userPosts += each.userId == p.userId ? 1 : 0;
        }
        return Json.obj("Id", p.id, "VIP", 0, "Media", p.media, "Type", p.type, "UserID", p.userId,
                "Sex", u == null ? 0 : u.sex, "CreateTime", Json.time(p.created), "Title", p.title, "Content", p.content,
                "Name", s.name(p.userId), "UP", p.praise.contains(me) ? 1 : 0, "FC", favourites, "Status", 1,
                "Comments", s.commentsOn(0, p.id).size(), "CName", Seed.cityName(p.cityId), "Gift", p.gifts,
                "Praise", p.praise.size(), "Portrait", s.portrait(p.userId),
                "Page", p.media.isEmpty() ? 0 : p.media.split(",").length, "LEVEL", 1 + userPosts / 5);
    }

    /** PostsInfoCommentResponse rows (post comments, activity Q&amp;A, venue reviews). */
    static List<JsonObject> commentRows(Store s, List<Comment> list, int me) {
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : list) {
            rows.add(Json.obj("Id", c.id, "UserID", c.userId, "NickName", s.name(c.userId), "NickName2", c.replyName,
                    "Portrait", s.portrait(c.userId), "Content", c.content, "CreateTime", Json.time(c.created),
                    "Praise", c.praise.size(), "IsPraise", c.praise.contains(me) ? "1" : "0",
                    "ParentId", c.parentId, "Reply", c.replyUserId));
        }
        return rows;
    }

    static Comment addComment(Store s, int type, int fkId, int userId, String content, int replyUserId,
                              String replyName, int parentId) {
        Comment c = new Comment();
        c.id = s.newId();
        c.type = type;
        c.fkId = fkId;
        c.userId = userId;
        c.content = content;
        c.replyUserId = replyUserId;
        c.replyName = replyUserId == 0 ? "" : replyName.isEmpty() ? s.name(replyUserId) : replyName;
        c.parentId = parentId;
        c.created = System.currentTimeMillis();
        s.comments.put(c.id, c);
        return c;
    }

    /** 130: photos (Base64 in imageURL, comma-separated) with their text become a community post. */
    private static JsonObject publishPhoto(Req r) {
        User me = r.me();
        String content = r.str("Content");
        StringBuilder urls = new StringBuilder();
        for (String image : r.str("imageURL", "ImageURL").split(",")) {
            String url = Files.fromBase64(image);
            urls.append(urls.length() > 0 && !url.isEmpty() ? "," : "").append(url);
        }
        String url = urls.toString();
        if (url.isEmpty() && content.isEmpty()) {
            return Json.fail("上传失败");
        }
        Post p = addPost(r.s, me, content, url);
        p.cityId = r.num("CityId") > 0 ? r.num("CityId") : me.cityId;
        p.sportId = r.num("Tags");
        return Json.ok("上传成功");
    }

    /** Stores a post of this user's, titled with the start of its content. */
    static Post addPost(Store s, User author, String content, String media) {
        Post p = new Post();
        p.id = s.newId();
        p.userId = author.id;
        p.content = content;
        p.title = content.length() > 30 ? content.substring(0, 30) : content;
        p.media = media;
        p.cityId = author.cityId;
        p.created = System.currentTimeMillis();
        s.posts.put(p.id, p);
        return p;
    }

    /** 301: Type (-1 all), Keyword, UserID (0 all), IsBoutique (1 featured); OrderBy 1 = hottest. */
    private static JsonObject list(Req r) {
        int me = r.myId();
        String type = r.q("Type");
        int author = r.qInt("UserID");
        boolean featured = r.qInt("IsBoutique") == 1;
        List<Post> list = new ArrayList<>();
        for (Post p : newestFirst(r.s)) {
            if ((type.isEmpty() || "-1".equals(type) || type.equals(String.valueOf(p.type))) && (author <= 0 || p.userId == author)
                    && (!featured || score(r.s, p) >= FEATURED)
                    && (Store.contains(p.title, r.q("Keyword")) || Store.contains(p.content, r.q("Keyword")))) {
                list.add(p);
            }
        }
        if (r.num("OrderBy") == 1) {
            list.sort(Comparator.comparingInt((Post p) -> score(r.s, p)).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : list) {
            rows.add(postJson(r.s, p, me));
        }
        return Json.page(r, rows);
    }

    /** 302: PostsInfoResult (Sex here: 0 male, 1 female) with the most praised comments in "eval". */
    private static JsonObject detail(Req r) {
        int me = r.myId();
        Post p = need(r.s, r.num("Val"));
        p.views++;
        User u = r.s.user(p.userId);
        JsonObject data = Json.obj("Id", p.id, "UserID", p.userId, "Title", p.title, "Content", p.content,
                "Media", p.media, "CreateTime", Json.time(p.created), "Name", r.s.name(p.userId),
                "Portrait", r.s.portrait(p.userId), "Remark", u == null ? "" : u.remark, "Age", u == null ? 0 : Store.age(u),
                "Sex", u != null && u.sex == 2 ? 1 : 0, "Gift", p.gifts, "Focus", r.s.fansCount(p.userId),
                "IsFocus", r.s.following(me, p.userId) ? 1 : 0, "IsCollect", r.s.isFavourite(me, "post", p.id) ? 1 : 0);
        List<Comment> best = new ArrayList<>();
        for (Comment c : r.s.commentsOn(0, p.id)) {
            if (!c.praise.isEmpty()) {
                best.add(c);
            }
        }
        best.sort(Comparator.comparingInt((Comment c) -> c.praise.size()).reversed());
        JsonObject out = Json.ok("", data);
        out.add("eval", Json.arr(commentRows(r.s, best.subList(0, Math.min(3, best.size())), me)));
        return out;
    }

    private static JsonObject delete(Req r) {
        Comment comment = r.s.comments.get(r.num("Val"));
        if (comment != null) {
            if (comment.userId != r.me().id) {
                return Json.fail("只能删除自己的评论");
            }
            r.s.comments.remove(comment.id);
            return Json.ok("删除成功");
        }
        Post p = need(r.s, r.num("Val"));
        if (p.userId != r.me().id) {
            return Json.fail("只能删除自己的帖子");
        }
        r.s.posts.remove(p.id);
        r.s.comments.values().removeIf(c -> c.type == 0 && c.fkId == p.id);
        return Json.ok("删除成功");
    }

    /** 132: the photos (posts with pictures) of QueryString UserID, 0 or absent: the caller's. */
    private static JsonObject userPhotos(Req r) {
        int user = r.qInt("UserID", "UserId");
        int owner = user > 0 ? user : r.me().id;
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : newestFirst(r.s)) {
            if (p.userId == owner && !p.media.isEmpty()) {
                User u = r.s.user(p.userId);
                rows.add(Json.obj("Id", p.id, "UserId", p.userId, "MomentUrl", p.media, "Content", p.content,
                        "Praise", p.praise.size(), "Comments", r.s.commentsOn(0, p.id).size(), "Name", r.s.name(p.userId),
                        "PortraitUrl", r.s.portrait(p.userId), "Sex", u == null ? 0 : u.sex,
                        "TagUrl", Seed.sportIcon(p.sportId)));
            }
        }
        return Json.pageA(r, rows);
    }

    /** Who praised a photo, by name; "" when nobody has. */
    private static String praiseString(Store s, Post p) {
        StringBuilder names = new StringBuilder();
        for (int id : p.praise) {
            names.append(names.length() > 0 ? "," : "").append(s.name(id));
        }
        return names.toString();
    }

    /** 133: one photo (Val), its pictures comma-separated in MomentUrl, CreateTime in millis. */
    private static JsonObject photoDetail(Req r) {
        int me = r.myId();
        Post p = need(r.s, r.num("Val"));
        User u = r.s.user(p.userId);
        return Json.ok("", Json.obj("Id", p.id, "UserId", p.userId, "MomentUrl", p.media, "Content", p.content,
                "CreateTime", Json.aTime(p.created), "Name", r.s.name(p.userId), "PortraitUrl", r.s.portrait(p.userId),
                "Sex", u == null ? 0 : u.sex, "Tags", Seed.sportName(p.sportId), "PraiseString", praiseString(r.s, p),
                "IsPraise", p.praise.contains(me) ? 1 : 0));
    }

    /** 134: toggles the caller's praise on a photo (Val); basis.data is the new praise text. */
    private static JsonObject praisePhoto(Req r) {
        int me = r.me().id;
        Post p = need(r.s, r.num("Val"));
        boolean removed = p.praise.remove(me);
        if (!removed) {
            p.praise.add(me);
        }
        JsonObject out = Json.ok(removed ? "已取消点赞" : "点赞成功");
        out.getAsJsonObject("basis").addProperty("data", praiseString(r.s, p));
        return out;
    }

    /** 135: ShootCommentData{EvaluationID (the photo), EvaluationContent}. */
    private static JsonObject commentPhoto(Req r) {
        User me = r.me();
        Post p = need(r.s, r.num("EvaluationID"));
        String text = r.str("EvaluationContent");
        if (text.isEmpty()) {
            return Json.fail("评论内容不能为空");
        }
        addComment(r.s, 0, p.id, me.id, text, 0, "", 0);
        return Json.ok("评论成功");
    }

    /** 147: toggles the caller's praise on a post (0), an activity (1) or a comment (3). */
    private static JsonObject praise(Req r) {
        int me = r.me().id;
        int id = r.num("FkID");
        Set<Integer> set;
        switch (r.num("Type")) {
            case 0:
                set = need(r.s, id).praise;
                break;
            case 1:
                set = Activities.need(r.s, id).praise;
                break;
            case 3:
                Comment c = r.s.comments.get(id);
                if (c == null) {
                    return Json.fail("评论不存在");
                }
                set = c.praise;
                break;
            default:
                return Json.fail("不支持的点赞类型");
        }
        if (set.remove(me)) {
            return Json.ok("已取消点赞");
        }
        set.add(me);
        return Json.ok("点赞成功");
    }

    /** 148: a comment or reply (Reply = replied-to user, ParentId) on a post (0), activity (1) or venue (2). */
    private static JsonObject comment(Req r) {
        User me = r.me();
        int type = r.num("Type");
        int fkId = r.num("FkID");
        if (type == 0) {
            need(r.s, fkId);
        } else if (type == 1) {
            Activities.need(r.s, fkId);
        } else if (type != 2 || Seed.venue(fkId) == null) {
            return Json.fail("评论对象不存在");
        }
        String content = r.str("Content");
        if (content.isEmpty()) {
            return Json.fail("评论内容不能为空");
        }
        addComment(r.s, type, fkId, me.id, content, r.num("Reply"), r.str("NickName2"), r.num("ParentId"));
        JsonObject out = Json.ok("评论成功");
        out.add("level", Json.level(r.num("Reply") == 0 ? "评论成功" : "回复成功"));
        return out;
    }

    /** Owner and title of a comment's target, for 157/159. */
    private static int ownerOf(Store s, Comment c) {
        if (c.type == 0 && s.posts.containsKey(c.fkId)) {
            return s.posts.get(c.fkId).userId;
        }
        if (c.type == 1 && s.activities.containsKey(c.fkId)) {
            return s.activities.get(c.fkId).ownerId;
        }
        return 0;
    }

    private static String titleOf(Store s, Comment c) {
        if (c.type == 0 && s.posts.containsKey(c.fkId)) {
            return s.posts.get(c.fkId).title;
        }
        if (c.type == 1 && s.activities.containsKey(c.fkId)) {
            return s.activities.get(c.fkId).title;
        }
        Seed.Venue v = Seed.venue(c.fkId);
        return c.type == 2 && v != null ? v.name : "";
    }

    /** 157: replies to the caller and comments others left on the caller's posts and activities. */
    private static JsonObject myComments(Req r) {
        int me = r.me().id;
        List<JsonObject> rows = new ArrayList<>();
        List<Comment> all = new ArrayList<>(r.s.comments.values());
        all.sort(Comparator.comparingLong((Comment c) -> c.created).reversed());
        for (Comment c : all) {
            boolean replyToMe = c.replyUserId == me;
            boolean onMine = c.replyUserId == 0 && ownerOf(r.s, c) == me;
            if (c.userId == me || !(replyToMe || onMine)) {
                continue;
            }
            Comment parent = r.s.comments.get(c.parentId);
            boolean quoted = replyToMe && parent != null;
            Post post = c.type == 0 ? r.s.posts.get(c.fkId) : null;
            rows.add(Json.obj("Id", c.id, "Type", c.type, "FkID", c.fkId, "RUserId", c.userId,
                    "RUserName", r.s.name(c.userId), "RUserPortrait", r.s.portrait(c.userId), "UUserId", me,
                    "UContent", quoted ? parent.content : titleOf(r.s, c),
                    "UCreateTime", Json.time(quoted ? parent.created : c.created), "RContent", c.content,
                    "RCreateTime", Json.time(c.created), "BBSType", post == null ? 0 : post.type));
        }
        return Json.page(r, rows);
    }

    /** 159: others' comments and gifts on the caller's posts, newest first. */
    private static JsonObject notifications(Req r) {
        int me = r.me().id;
        List<Object[]> events = new ArrayList<>();
        for (Comment c : r.s.comments.values()) {
            Post p = c.type == 0 ? r.s.posts.get(c.fkId) : null;
            if (p != null && p.userId == me && c.userId != me) {
                events.add(new Object[]{c.created, c.userId, p});
            }
        }
        for (Store.Gift g : r.s.gifts) {
            Post p = r.s.posts.get(g.postId);
            if (p != null && p.userId == me && g.userId != me) {
                events.add(new Object[]{g.time, g.userId, p});
            }
        }
        events.sort(Comparator.comparingLong((Object[] e) -> (Long) e[0]).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Object[] e : events) {
            int user = (Integer) e[1];
            Post p = (Post) e[2];
            rows.add(Json.obj("UserID", user, "NickName", r.s.name(user), "Portrait", r.s.portrait(user),
                    "Title", p.title, "CreateTime", Json.time((Long) e[0]), "BBSId", p.id, "BBSType", p.type));
        }
        return Json.page(r, rows);
    }

    /** 306: the gift catalogue and the caller's sweat beans. */
    private static JsonObject gifts(Req r) {
        User me = r.me();
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.GiftItem g : Seed.GIFTS) {
            rows.add(Json.obj("Id", g.id, "Name", g.name, "Icon", Files.url("seed-gift-" + g.id + ".png"),
                    "SweatBeans", g.beans, "Count", 1));
        }
        JsonObject out = Json.page(r, rows);
        out.add("SweatBeans", Json.obj("SweatBeans", me.sweatBeans));
        return out;
    }

    /** 307: pays Number × price in sweat beans to the post's author. */
    private static JsonObject giveGift(Req r) {
        User me = r.me();
        Post p = need(r.s, r.num("SID"));
        Seed.GiftItem g = Seed.gift(r.num("GID"));
        int number = Math.max(1, r.num("Number"));
        if (g == null) {
            return Json.fail("礼物不存在");
        }
        if (p.userId == me.id) {
            return Json.fail("不能给自己送礼物");
        }
        int cost = g.beans * number;
        if (me.sweatBeans < cost) {
            return Json.fail("汗豆不足");
        }
        me.sweatBeans -= cost;
        User author = r.s.user(p.userId);
        if (author != null) {
            author.sweatBeans += cost;
        }
        p.gifts += number;
        Store.Gift record = new Store.Gift();
        record.userId = me.id;
        record.postId = p.id;
        record.giftId = g.id;
        record.number = number;
        record.time = System.currentTimeMillis();
        r.s.gifts.add(record);
        return Json.ok("赠送成功");
    }

    private static boolean exists(Store s, String kind, int id) {
        switch (kind) {
            case "act":
                return s.activities.containsKey(id);
            case "group":
                return s.groups.containsKey(id);
            case "venue":
                return Seed.venue(id) != null;
            default:
                return s.posts.containsKey(id);
        }
    }

    private static JsonObject collect(Req r) {
        int me = r.me().id;
        String kind = Store.favKind(r.num("UCType"));
        int id = r.num("UCID");
        if (!exists(r.s, kind, id)) {
            return Json.fail("收藏对象不存在");
        }
        if (!r.s.favourites.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(kind + ":" + id)) {
            return Json.fail("您已收藏过了");
        }
        return Json.ok("收藏成功");
    }

    private static JsonObject uncollect(Req r) {
        int me = r.me().id;
        String kind = Store.favKind(r.num("UCType"));
        if (!r.s.favourites.getOrDefault(me, new LinkedHashSet<>()).remove(kind + ":" + r.num("UCID"))) {
            return Json.fail("您还没有收藏");
        }
        return Json.ok("已取消收藏");
    }

    /** 126: the caller's favourites of one kind, newest first, in the shape that kind's screen reads. */
    private static JsonObject favourites(Req r) {
        int me = r.me().id;
        int ucType = r.num("UCType");
        String kind = Store.favKind(ucType);
        String search = r.str("Search");
        List<String> keys = new ArrayList<>(r.s.favourites.getOrDefault(me, new LinkedHashSet<>()));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = keys.size() - 1; i >= 0; i--) {
            if (!keys.get(i).startsWith(kind + ":")) {
                continue;
            }
            int id = Req.toInt(keys.get(i).substring(kind.length() + 1));
            if ("act".equals(kind) && r.s.activities.containsKey(id)) {
                Store.Activity a = r.s.activities.get(id);
                if (Store.contains(a.title, search)) {
                    rows.add(ucType == 7 ? Activities.sportRow(a, me) : Activities.listRow(r.s, a));
                }
            } else if ("group".equals(kind) && r.s.groups.containsKey(id)) {
                Store.Group g = r.s.groups.get(id);
                if (Store.contains(g.name, search)) {
                    rows.add(Groups.groupRow(r.s, g, me, 0, 0));
                }
            } else if ("venue".equals(kind) && Seed.venue(id) != null) {
                if (Store.contains(Seed.venue(id).name, search)) {
                    rows.add(Venues.venueRow(Seed.venue(id), 0, 0));
                }
            } else if ("post".equals(kind) && r.s.posts.containsKey(id)) {
                Post p = r.s.posts.get(id);
                if (Store.contains(p.title, search) || Store.contains(p.content, search)) {
                    rows.add(postJson(r.s, p, me));
                }
            }
        }
        return Json.page(r, rows);
    }
}
