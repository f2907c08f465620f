// Stand-in for the app's backend server: venues, the map, cities and sports news.
package backend;

import backend.Seed.Venue;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Codes 446, 501, 509, 512, 601, 603, 604, 606-610, 613, 614, 801. */
final class Venues {

    private static final String[] FACILITIES = {"Park", "Locker", "Shower", "Compartment", "Shop", "RentalShop", "Wifi"};

    private Venues() {
    }

    static void register(Map<String, Backend.Handler> routes) {
        routes.put("501", r -> cities(false));
        routes.put("512", r -> cities(true));
        routes.put("509", Venues::simpleCities);
        routes.put("603", Venues::nearby);
        routes.put("608", Venues::recommended);
        routes.put("609", Venues::chooser);
        routes.put("607", Venues::detailA);
        routes.put("614", Venues::detailG);
        routes.put("606", r -> Activities.evaluaPage(r, 2, r.qInt("SID")));
        routes.put("604", Venues::comment);
        routes.put("610", Venues::map);
        routes.put("613", Venues::listG);
        routes.put("601", Venues::search);
        routes.put("446", Venues::picker);
        routes.put("801", Venues::news);
    }

    private static Venue need(int id) {
        Venue v = Seed.venue(id);
        if (v == null) {
            throw new Req.Refused("场馆不存在");
        }
        return v;
    }

    private static String openTime(Venue v) {
        return v.price == 0 ? "00:00" : "08:00";
    }

    private static String closeTime(Venue v) {
        return v.price == 0 ? "24:00" : "22:00";
    }

    private static String logos(Venue v) {
        return v.logo(1) + "," + v.logo(2) + "," + v.logo(3);
    }

    /** The A list item (Venue); KM is the distance in metres from lat/lng (0 when unknown). */
    static JsonObject venueRow(Venue v, double lat, double lng) {
        return Json.obj("LogoURL", v.logo(1), "ID", v.id, "Name", v.name, "ATName", Seed.sportName(v.sportId),
                "ATID", v.sportId, "KM", Math.round(Store.distance(lat, lng, v.lat, v.lng)), "Telephone", v.tel,
                "Addr", v.addr, "Price", v.price);
    }

    private static boolean matches(Venue v, int sport, int city, String keyword) {
        return (sport == 0 || v.sportId == sport) && (city == 0 || v.cityId == city) && Store.contains(v.name, keyword);
    }

    /** Venues matching sport, city and keyword, nearest to lat/lng first (within max metres when max > 0). */
    private static List<Venue> find(int sport, int city, String keyword, double lat, double lng, double max) {
        List<Venue> list = new ArrayList<>();
        for (Venue v : Seed.VENUES) {
            if (matches(v, sport, city, keyword) && (max <= 0 || lat == 0 || Store.distance(lat, lng, v.lat, v.lng) <= max)) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingDouble(v -> Store.distance(lat, lng, v.lat, v.lng)));
        return list;
    }

    private static JsonObject cities(boolean withParent) {
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.City c : Seed.CITIES) {
            JsonObject o = Json.obj("Id", c.id, "Name", c.name, "Pinyin", c.pinyin, "Depth", c.depth(), "IsHot", c.hot,
                    "Lat", String.valueOf(c.lat), "Long", String.valueOf(c.lng));
            if (withParent) {
                o.addProperty("ParentIdRoute", String.valueOf(c.parent));
            }
            rows.add(o);
        }
        return Json.ok("", Json.arr(rows));
    }

    /** 509: the cities alone (no provinces). */
    private static JsonObject simpleCities(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.City c : Seed.CITIES) {
            if (c.depth() == 1) {
                rows.add(Json.obj("Id", c.id, "Name", c.name, "Lat", String.valueOf(c.lat), "Long", String.valueOf(c.lng)));
            }
        }
        return Json.ok("", Json.arr(rows));
    }

    private static JsonObject nearby(Req r) {
        double lat = Req.toDouble(r.q("lat"));
        double lng = Req.toDouble(r.q("lng"));
        List<JsonObject> rows = new ArrayList<>();
        for (Venue v : find(r.qInt("Tags"), r.qInt("CID"), r.str("Conditions"), lat, lng, Req.toDouble(r.q("distance")))) {
            rows.add(venueRow(v, lat, lng));
        }
        return Json.pageA(r, rows);
    }

    /** 608: the most reviewed, then most collected venues. */
    private static JsonObject recommended(Req r) {
        List<Venue> list = find(r.qInt("Tags"), r.qInt("CID"), r.q("SearchName"), 0, 0, 0);
        list.sort(Comparator.comparingInt((Venue v) -> r.s.commentsOn(2, v.id).size() * 1000 + collectors(r.s, v.id)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Venue v : list) {
            rows.add(venueRow(v, Req.toDouble(r.q("lat")), Req.toDouble(r.q("lng"))));
        }
        return Json.pageA(r, rows);
    }

    private static int collectors(Store s, int venueId) {
        int n = 0;
        for (Set<String> f : s.favourites.values()) {
            n += f.contains("venue:" + venueId) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject chooser(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Venue v : find(r.qInt("Tags"), r.qInt("CID"), r.str("Conditions"), 0, 0, 0)) {
            rows.add(venueRow(v, 0, 0));
        }
        return Json.pageA(r, rows);
    }

    /** 607: VenueDetail with the facilities as booleans. */
    private static JsonObject detailA(Req r) {
        Venue v = need(r.num("Val"));
        JsonObject data = Json.obj("Id", v.id, "Name", v.name, "ATName", Seed.sportName(v.sportId),
                "CName", Seed.cityName(v.cityId), "Introduction", v.intro, "Addr", v.addr, "OpenTime", openTime(v),
                "CloseTime", closeTime(v), "Price", v.price, "Long", String.valueOf(v.lng), "Lat", String.valueOf(v.lat),
                "IsCollect", r.s.isFavourite(r.myId(), "venue", v.id), "Telephone", v.tel, "Coach", v.coach,
                "LogoURL", v.logo(1), "ImageUrl", logos(v));
        for (int i = 0; i < FACILITIES.length; i++) {
            data.addProperty(FACILITIES[i], v.has(i));
        }
        return Json.ok("", data);
    }

    /** 614: VenueInfoResult with facilities as "Y"/"N", the picture list and the reviews in "eval". */
    private static JsonObject detailG(Req r) {
        int me = r.myId();
        Venue v = need(r.num("Val"));
        JsonObject data = Json.obj("Icon", Seed.sportIcon(v.sportId), "Id", v.id, "Name", v.name,
                "ATName", Seed.sportName(v.sportId), "CName", Seed.cityName(v.cityId), "Introduction", v.intro,
                "Addr", v.addr, "OpenTime", openTime(v), "CloseTime", closeTime(v), "Price", String.valueOf((int) v.price),
                "Long", String.valueOf(v.lng), "Lat", String.valueOf(v.lat), "Telephone", v.tel,
                "Coach", String.valueOf(v.coach), "LogoURL", logos(v), "IsCollect", r.s.isFavourite(me, "venue", v.id));
        for (int i = 0; i < FACILITIES.length; i++) {
            data.addProperty(FACILITIES[i], v.has(i) ? "Y" : "N");
        }
        JsonObject out = Json.ok("", data);
        out.add("eval", Json.arr(Posts.commentRows(r.s, r.s.commentsOn(2, v.id), me)));
        return out;
    }

    private static JsonObject comment(Req r) {
        Store.User me = r.me();
        Venue v = need(r.num("SVID"));
        String text = r.str("EvaluationContent", "Content");
        if (text.isEmpty()) {
            return Json.fail("评论内容不能为空");
        }
        Posts.addComment(r.s, 2, v.id, me.id, text, 0, "", 0);
        return Json.ok("评论成功");
    }

    /** 610: users (UCType 1), venues (2) or both (12) within Distance metres of Lat/Long, TopNum at most. */
    private static JsonObject map(Req r) {
        int type = r.num("UCType");
        double lat = r.dbl("Lat");
        double lng = r.dbl("Long", "Lng");
        double max = r.dbl("Distance");
        int top = r.num("TopNum") > 0 ? r.num("TopNum") : 50;
        int me = r.myId();
        JsonObject out = Json.ok("");
        if (type == 1 || type == 12) {
            List<Store.User> users = new ArrayList<>();
            for (Store.User u : r.s.users.values()) {
                if (u.id != me && u.lat != 0 && (max <= 0 || Store.distance(lat, lng, u.lat, u.lng) <= max)) {
                    users.add(u);
                }
            }
            users.sort(Comparator.comparingDouble(u -> Store.distance(lat, lng, u.lat, u.lng)));
            List<JsonObject> rows = new ArrayList<>();
            for (Store.User u : users.subList(0, Math.min(top, users.size()))) {
                rows.add(Json.obj("Id", u.id, "Name", u.name, "Portrait", u.portrait, "Tags", Seed.sportNames(u.tags),
                        "Sex", u.sex, "Latitude", String.valueOf(u.lat), "Longitude", String.valueOf(u.lng)));
            }
            out.add("users", Json.arr(rows));
        }
        if (type == 2 || type == 12) {
            List<Venue> venues = find(0, 0, "", lat, lng, max);
            List<JsonObject> rows = new ArrayList<>();
            for (Venue v : venues.subList(0, Math.min(top, venues.size()))) {
                rows.add(Json.obj("ID", v.id, "Name", v.name, "Addr", v.addr, "LogoURL", v.logo(1), "Telephone", v.tel,
                        "ATName", Seed.sportName(v.sportId), "ATID", v.sportId, "Longitude", String.valueOf(v.lng),
                        "Latitude", String.valueOf(v.lat), "Price", v.price));
            }
            out.add("venues", Json.arr(rows));
        }
        return out;
    }

    /** 613: OrderBy 1 nearest (within distance), 2 cheapest, 3 most facilities. */
    private static JsonObject listG(Req r) {
        int order = r.num("OrderBy");
        double lat = Req.toDouble(r.q("lat"));
        double lng = Req.toDouble(r.q("lng"));
        List<Venue> list = find(r.qInt("Tags"), r.qInt("CID"), "", lat, lng, order == 1 ? Req.toDouble(r.q("distance")) : 0);
        if (order == 2) {
            list.sort(Comparator.comparingDouble(v -> v.price));
        } else if (order == 3) {
            list.sort(Comparator.comparingInt(Venue::facilityCount).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Venue v : list) {
            rows.add(Json.obj("Id", v.id, "Name", v.name, "Icon", Seed.sportIcon(v.sportId), "LogoURLB", v.logo(1)));
        }
        return Json.page(r, rows);
    }

    private static JsonObject search(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Venue v : Seed.VENUES) {
            String key = r.q("keywords");
            if ((r.qInt("CID") == 0 || v.cityId == r.qInt("CID")) && (Store.contains(v.name, key) || Store.contains(v.addr, key))) {
                rows.add(Json.obj("Id", v.id, "Name", v.name, "Addr", v.addr, "Price", String.valueOf((int) v.price)));
            }
        }
        return Json.page(r, rows);
    }

    /** 446: venues to pick for a new activity, nearest to Lat/Lng first. */
    private static JsonObject picker(Req r) {
        double lat = Req.toDouble(r.q("Lat"));
        double lng = Req.toDouble(r.q("Lng"));
        List<JsonObject> rows = new ArrayList<>();
        for (Venue v : find(r.qInt("Tags"), r.qInt("CID"), r.q("Key"), lat, lng, 0)) {
            rows.add(Json.obj("Id", v.id, "Name", v.name, "Addr", v.addr, "Km", Store.km(Store.distance(lat, lng, v.lat, v.lng)),
                    "Price", String.valueOf((int) v.price), "Type", v.price > 0 ? 1 : 0));
        }
        return Json.page(r, rows);
    }

    private static JsonObject news(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = Seed.NEWS.size() - 1; i >= 0; i--) {
            Seed.News n = Seed.NEWS.get(i);
            rows.add(Json.obj("Id", n.id, "STID", n.sportId, "Icon", Files.url("seed-news-" + n.id + ".png"),
                    "Title", n.title, "Scan", 0, "Praise", 0, "CreateTime", Json.aTime(Json.parseTime(n.created)),
                    "Url", Files.url("seed-news-" + n.id + ".html"), "Introduction", n.intro));
        }
        return Json.pageA(r, rows);
    }
}
