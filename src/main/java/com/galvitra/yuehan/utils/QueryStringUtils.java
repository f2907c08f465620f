/*
 * Collects query-string key/value pairs per kind of list request in process-wide static lists, one
 * list per QueryType. Callers set parameters with addQueryData, which replaces any entry with the
 * same key, and clear every list at once with recycle. The lists are public synchronized wrappers,
 * so other code can read them directly.
 */
package com.galvitra.yuehan.utils;

import com.galvitra.yuehan.app.pojo.request.QueryStringData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryStringUtils {


    /**
     * Insertion order is kept; a key that is set again moves to the end.
     */
    public static List<QueryStringData> postsQueryStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> commentsQueryStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> followFansStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> getChatListStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> getActivities = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> getSports = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> venues = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> activitiesJoinUsers = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> groupMembers = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> venuesList = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> peopleNearby = Collections.synchronizedList(new ArrayList<QueryStringData>());
    public static List<QueryStringData> peopleTop = Collections.synchronizedList(new ArrayList<QueryStringData>());


    public static void addQueryData(QueryType type, Tag tag, String val) {
        addQueryData(type, tag.obtain(), val);
    }

    /**
     * Every QueryType value has a case, so the target list is set for any non-null type; a null
     * type throws NullPointerException at the switch.
     */
    public static void addQueryData(QueryType type, String key, String val) {
        QueryStringData data = new QueryStringData(key, val);
        List<QueryStringData> queryStringDatas = null;
        switch (type) {
            case POSTS:
                queryStringDatas = postsQueryStrings;
                break;
            case COMMENT:
                queryStringDatas = commentsQueryStrings;
                break;
            case FOLLOW_FANS:
                queryStringDatas = followFansStrings;
                break;
            case GET_CHAT_LIST:
                queryStringDatas = getChatListStrings;
                break;
            case GET_ACTIVITIES:
                queryStringDatas = getActivities;
                break;
            case GET_SPORTS:
                queryStringDatas = getSports;
                break;
            case VENUE:
                queryStringDatas = venues;
                break;
            case JOIN_USERS:
                queryStringDatas = activitiesJoinUsers;
                break;
            case GROUP_MEMBERS:
                queryStringDatas = groupMembers;
                break;
            case VENUE_LIST:
                queryStringDatas = venuesList;
                break;
            case PEOPLE_NEARBY:
                queryStringDatas = peopleNearby;
                break;
            case PEOPLE_TOP:
                queryStringDatas = peopleTop;
                break;
        }

        // Removes the entry with this key before appending, so a list filled only through this
        // method keeps at most one value per key. Adding PageIndex=2 after PageIndex=1 leaves only
        // PageIndex=2, now last. Key matching is case-sensitive.
        for (int i = 0; i < queryStringDatas.size(); i++) {
            QueryStringData qData = queryStringDatas.get(i);
            if (qData.getKey().equals(key)) {
                queryStringDatas.remove(qData);
            }
        }
        queryStringDatas.add(data);
    }

    /**
     * Clears all twelve lists, one per QueryType value; there is no per-list clear here.
     */
    public static void recycle() {
        postsQueryStrings.clear();
        commentsQueryStrings.clear();
        followFansStrings.clear();
        getChatListStrings.clear();
        getActivities.clear();
        getSports.clear();
        venues.clear();
        activitiesJoinUsers.clear();
        groupMembers.clear();
        venuesList.clear();
        peopleNearby.clear();
        peopleTop.clear();
    }

    public enum QueryType {
        POSTS, COMMENT, FOLLOW_FANS, GET_CHAT_LIST, GET_ACTIVITIES, GET_SPORTS, VENUE, JOIN_USERS, GROUP_MEMBERS, VENUE_LIST, PEOPLE_NEARBY, PEOPLE_TOP
    }

    /**
     * Each constant carries the exact key sent as a parameter. Keys differing only in case are
     * distinct entries, e.g. LNG ("Lng") and VENUE_LNG ("lng") can both be present in one list.
     */
    public enum Tag {
        TYPE("Type"), KEYWORD("Keyword"), USER_IDP("UserIDP"), USER_ID("UserID"), PAGE_SIZE("PageSize"), PAGE_INDEX("PageIndex"), ORDER("Order"),
        IS_BOUTIQUE("IsBoutique"), STATUS("status"), FROM_USER_ID("fromuserid"), FKID("FkID"), CITY_ID("CityId"), STID("STID"), TIME("Time"), TAGS("Tags"),
        CID("CID"), LNG("Lng"), LAT("Lat"), KEY("Key"), SIP("SIP"), TEAMID("SportId"), VENUE_LAT("lat"), VENUE_LNG("lng"), VENUE_DISTANCE("distance"),
        VENUE_NAME("Name"), UID("UID"), KEYWORDS("keywords"), GENDER("Sex");

        private String tag;

        Tag(String tag) {
            this.tag = tag;
        }

        public String obtain() {
            return tag;
        }
    }


}
