// Stand-in for the app's backend server: the in-memory state that requests build.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Everything the stand-in holds between requests; replaced whole by {@link #reset()}. */
final class Store {

    static final Object LOCK = new Object();
    private static Store current = new Store();

    static Store get() {
        return current;
    }

    static void reset() {
        synchronized (LOCK) {
            current = new Store();
        }
    }

    static final class User {
        int id;
        String phone;
        String password;
        String token;
        String rongToken = "rc-" + UUID.randomUUID();
        String oauthId = "";
        String name = "";
        String portrait = "";
        int sex;
        String birth = "";
        String email = "";
        String tags = "";
        String address = "";
        String cityName = "";
        String remark = "";
        int cityId;
        double lat;
        double lng;
        int overall;
        int sweatBeans;
        int referrerId;
        int inviteNum;
        long created;
    }

    static final class Activity {
        int id;
        int ownerId;
        String title = "";
        String content = "";
        int sportId;
        int groupId;
        int type;
        int cityId;
        String addr = "";
        int venueId;
        String venueName = "";
        long start;
        long end;
        String regDeadline = "";
        int userLimit;
        double price;
        double totalPrice;
        int costType;
        String images = "";
        boolean cancelled;
        int visits;
        long created;
        final Set<Integer> applicants = new LinkedHashSet<>();
        final Map<Integer, Long> applyTimes = new HashMap<>();
        final Set<Integer> interested = new LinkedHashSet<>();
        final Set<Integer> praise = new LinkedHashSet<>();
    }

    static final class Post {
        int id;
        int userId;
        String title = "";
        String content = "";
        String media = "";
        int type;
        int cityId;
        int sportId;
        int gifts;
        int views;
        long created;
        final Set<Integer> praise = new LinkedHashSet<>();
    }

    /** A comment on a post (type 0), an activity (1) or a venue (2). */
    static final class Comment {
        int id;
        int type;
        int fkId;
        int userId;
        String content = "";
        int replyUserId;
        String replyName = "";
        int parentId;
        long created;
        final Set<Integer> praise = new LinkedHashSet<>();
    }

    static final class Group {
        int id;
        String name = "";
        String shortName = "";
        int cityId;
        String address = "";
        String contacts = "";
        String mobile = "";
        String logo = "";
        String signature = "";
        double lat;
        double lng;
        int projectId;
        int adminId;
        long created;
        final Map<Integer, Long> members = new LinkedHashMap<>();
    }

    /** A friend request (AT 2 in the target's inbox) and its answer (AT 1 in the sender's). */
    static final class FriendApply {
        int id;
        int from;
        int to;
        int groupId;
        String remarks = "";
        String alias = "";
        String status = "0";
        String reply = "";
        long created;
        long answered;
    }

    /** A request to join a group (AT 3 for the admin) and its answer (AT 4 for the applicant). */
    static final class TeamApply {
        int id;
        int groupId;
        int userId;
        String remark = "";
        String status = "0";
        String reply = "";
        long created;
        long answered;
    }

    static final class FriendLink {
        int id;
        int category;
        String remarks = "";
        long created;
    }

    static final class Category {
        int id;
        int ownerId;
        String name;
    }

    static final class Message {
        int id;
        int from;
        int to;
        String content;
        long created;
    }

    /** A line in a user's activity notices (120): signed up, cancelled, kicked. */
    static final class ActNotice {
        int userId;
        int activityId;
        int status;
        long time;
    }

    static final class Spend {
        int userId;
        String type;
        double pay;
        long time;
        int groupId;
        int activityId;
    }

    static final class Gift {
        int userId;
        int postId;
        int giftId;
        int number;
        long time;
    }

    private int nextId = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, Activity> activities = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<FriendApply> friendApplies = new ArrayList<>();
    final List<TeamApply> teamApplies = new ArrayList<>();
    final Map<Integer, Map<Integer, FriendLink>> friends = new HashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final Map<Integer, Set<String>> favourites = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<ActNotice> actNotices = new ArrayList<>();
    final List<Spend> spends = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final Map<String, String> devices = new HashMap<>();
    /** The newest release 505 offers (Version, Path, Name, Describe); null: the seed's. */
    com.google.gson.JsonObject release;
    final Map<String, byte[]> files = new HashMap<>();

    int newId() {
        return nextId++;
    }

    User user(int id) {
        return users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User needUser(int id) {
        User u = users.get(id);
        if (u == null) {
            throw new Req.Refused("用户不存在");
        }
        return u;
    }

    String name(int userId) {
        User u = users.get(userId);
        return u == null ? "" : u.name;
    }

    String portrait(int userId) {
        User u = users.get(userId);
        return u == null ? "" : u.portrait;
    }

    boolean following(int follower, int target) {
        return follows.getOrDefault(follower, Set.of()).contains(target);
    }

    int focusCount(int userId) {
        return follows.getOrDefault(userId, Set.of()).size();
    }

    int fansCount(int userId) {
        int n = 0;
        for (Set<Integer> s : follows.values()) {
            n += s.contains(userId) ? 1 : 0;
        }
        return n;
    }

    boolean isFriend(int a, int b) {
        return friends.getOrDefault(a, Map.of()).containsKey(b);
    }

    /** Favourites are kept per kind: "act", "group", "venue", "post". */
    static String favKind(int ucType) {
        switch (ucType) {
            case 2:
            case 7:
                return "act";
            case 3:
                return "group";
            case 4:
                return "venue";
            case 6:
                return "post";
            default:
                throw new Req.Refused("不支持的收藏类型");
        }
    }

    boolean isFavourite(int userId, String kind, int id) {
        return favourites.getOrDefault(userId, Set.of()).contains(kind + ":" + id);
    }

    List<Comment> commentsOn(int type, int fkId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.type == type && c.fkId == fkId) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.created, a.created));
        return list;
    }

    static int age(User u) {
        long birth = Json.parseTime(u.birth);
        if (birth == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - birth) / (365.25 * 24 * 3600 * 1000L));
    }

    /** Great-circle distance in metres; 0 when either point is unknown. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) {
            return 0;
        }
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String km(double metres) {
        return String.format("%.1f", metres / 1000);
    }

    static boolean contains(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || (text != null && text.contains(keyword));
    }
}
