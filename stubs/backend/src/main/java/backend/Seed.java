// Stand-in for the app's backend server: the dictionaries it ships with (sports, cities, venues, gifts, news).
package backend;

import java.util.List;

/** Data the server holds before any request: the app's sport dictionary, cities, venues, gifts and news. */
final class Seed {

    private Seed() {
    }

    static final class Sport {
        final int id;
        final String name;

        Sport(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class City {
        final int id;
        final String name;
        final String pinyin;
        final int parent;
        final boolean hot;
        final double lat;
        final double lng;

        City(int id, String name, String pinyin, int parent, boolean hot, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.pinyin = pinyin;
            this.parent = parent;
            this.hot = hot;
            this.lat = lat;
            this.lng = lng;
        }

        int depth() {
            return parent == 0 ? 0 : 1;
        }
    }

    static final class Venue {
        final int id;
        final String name;
        final int sportId;
        final int cityId;
        final String addr;
        final double price;
        final double lat;
        final double lng;
        final String tel;
        final String intro;
        /** Park, Locker, Shower, Compartment, Shop, RentalShop, Wifi as Y/N. */
        final String facilities;
        final int coach;

        Venue(int id, String name, int sportId, int cityId, String addr, double price, double lat,
              double lng, String tel, String intro, String facilities, int coach) {
            this.id = id;
            this.name = name;
            this.sportId = sportId;
            this.cityId = cityId;
            this.addr = addr;
            this.price = price;
            this.lat = lat;
            this.lng = lng;
            this.tel = tel;
            this.intro = intro;
            this.facilities = facilities;
            this.coach = coach;
        }

        boolean has(int index) {
            return facilities.charAt(index) == 'Y';
        }

        int facilityCount() {
            return facilities.replace("N", "").length();
        }

        String logo(int n) {
            return Files.url("seed-venue-" + id + "-" + n + ".png");
        }
    }

    static final class GiftItem {
        final int id;
        final String name;
        final int beans;

        GiftItem(int id, String name, int beans) {
            this.id = id;
            this.name = name;
            this.beans = beans;
        }
    }

    static final class News {
        final int id;
        final int sportId;
        final String title;
        final String intro;
        final String created;

        News(int id, int sportId, String title, String intro, String created) {
            this.id = id;
            this.sportId = sportId;
            this.title = title;
            this.intro = intro;
            this.created = created;
        }
    }

    /** The same ids and names as the app's assets/html/sports.json. */
    static final List<Sport> SPORTS = List.of(
            new Sport(2, "篮球"), new Sport(3, "羽毛球"), new Sport(4, "跑步"), new Sport(5, "足球"),
            new Sport(6, "网球"), new Sport(7, "乒乓球"), new Sport(8, "排球"), new Sport(9, "游泳"),
            new Sport(10, "健身"), new Sport(11, "骑行"), new Sport(12, "瑜伽"), new Sport(13, "高尔夫"),
            new Sport(22, "户外"), new Sport(24, "其他"));

    /** Provinces (parent 0) and their cities; 1607 深圳市 is the app's default city. */
    static final List<City> CITIES = List.of(
            new City(1, "北京", "beijing", 0, true, 39.904, 116.407),
            new City(101, "北京市", "beijing", 1, true, 39.904, 116.407),
            new City(2, "上海", "shanghai", 0, true, 31.230, 121.473),
            new City(201, "上海市", "shanghai", 2, true, 31.230, 121.473),
            new City(10, "江苏省", "jiangsu", 0, false, 32.061, 118.763),
            new City(1001, "南京市", "nanjing", 10, false, 32.061, 118.763),
            new City(11, "浙江省", "zhejiang", 0, false, 30.274, 120.155),
            new City(1101, "杭州市", "hangzhou", 11, true, 30.274, 120.155),
            new City(16, "广东省", "guangdong", 0, false, 23.132, 113.266),
            new City(1601, "广州市", "guangzhou", 16, true, 23.132, 113.266),
            new City(1604, "珠海市", "zhuhai", 16, false, 22.271, 113.577),
            new City(1607, "深圳市", "shenzhen", 16, true, 22.543, 114.058),
            new City(17, "湖北省", "hubei", 0, false, 30.593, 114.305),
            new City(1701, "武汉市", "wuhan", 17, false, 30.593, 114.305),
            new City(23, "四川省", "sichuan", 0, false, 30.572, 104.066),
            new City(2301, "成都市", "chengdu", 23, true, 30.572, 104.066));

    static final List<Venue> VENUES = List.of(
            new Venue(11, "深圳湾体育中心篮球馆", 2, 1607, "南山区滨海大道3001号", 60, 22.523, 113.943,
                    "0755-86301234", "室内标准木地板篮球场六片, 可包场.", "YYYYYNY", 2),
            new Venue(12, "福田体育公园羽毛球馆", 3, 1607, "福田区红荔路2000号", 40, 22.548, 114.063,
                    "0755-83345678", "十二片塑胶羽毛球场, 灯光明亮.", "YYYNYYY", 1),
            new Venue(13, "深圳湾公园跑道", 4, 1607, "南山区望海路深圳湾公园", 0, 22.507, 113.955,
                    "", "沿海十五公里绿道, 适合晨跑夜跑.", "YNNNNNN", 0),
            new Venue(14, "莲花山足球场", 5, 1607, "福田区红荔路6030号", 300, 22.556, 114.058,
                    "0755-82345671", "十一人制人工草皮球场.", "YYYNNYN", 1),
            new Venue(15, "大沙河网球中心", 6, 1607, "南山区沙河西路", 80, 22.547, 113.970,
                    "0755-26781234", "八片硬地网球场, 提供陪练.", "YYYYNYY", 3),
            new Venue(16, "梧桐山登山口", 22, 1607, "罗湖区梧桐山风景区", 0, 22.582, 114.201,
                    "", "深圳最高峰, 户外登山线路.", "YNNNYNN", 0),
            new Venue(17, "天河体育中心游泳馆", 9, 1601, "天河区天河路299号", 50, 23.139, 113.325,
                    "020-38781234", "五十米标准泳池.", "YYYYYYY", 2),
            new Venue(18, "奥林匹克森林公园跑道", 4, 101, "朝阳区科荟路33号", 0, 40.017, 116.391,
                    "", "南园五公里与十公里环形跑道.", "YNYNYNN", 0));

    static final List<GiftItem> GIFTS = List.of(
            new GiftItem(1, "鲜花", 1), new GiftItem(2, "矿泉水", 2), new GiftItem(3, "运动饮料", 5),
            new GiftItem(4, "护腕", 10), new GiftItem(5, "奖杯", 20));

    static final List<News> NEWS = List.of(
            new News(1, 4, "晨跑前该吃什么", "空腹跑还是吃点东西再跑? 营养师给出建议.", "2024-03-02 08:00"),
            new News(2, 2, "业余篮球如何避免膝伤", "热身, 护具与落地姿势三个要点.", "2024-03-05 09:30"),
            new News(3, 3, "羽毛球步法入门", "从启动步到米字步, 一周练出好脚步.", "2024-03-09 10:15"));

    /** The discover page rows; the app opens screens by position (venues, nearby, search, top). */
    static final String[][] DISCOVER = {
            {"找场馆", "附近的运动场馆"}, {"附近的人", "看看身边谁在运动"},
            {"搜索用户", "按昵称或约汗号查找"}, {"达人榜", "人气最高的运动达人"}};

    /** The newest release this server knows: none newer than any installed build. */
    static final int RELEASE_VERSION = 0;

    static Sport sport(int id) {
        for (Sport s : SPORTS) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    static String sportName(int id) {
        Sport s = sport(id);
        return s == null ? "" : s.name;
    }

    static String sportIcon(int id) {
        return Files.url("seed-sport-" + id + ".png");
    }

    /** Comma-separated sport ids to names. */
    static String sportNames(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String name = sportName(Req.toInt(id.trim()));
            if (!name.isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append(name);
            }
        }
        return sb.toString();
    }

    static City city(int id) {
        for (City c : CITIES) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static String cityName(int id) {
        City c = city(id);
        return c == null ? "" : c.name;
    }

    static City cityByName(String name) {
        for (City c : CITIES) {
            if (!name.isEmpty() && (c.name.equals(name) || c.name.equals(name + "市"))) {
                return c;
            }
        }
        return null;
    }

    static Venue venue(int id) {
        for (Venue v : VENUES) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    static GiftItem gift(int id) {
        for (GiftItem g : GIFTS) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }
}
