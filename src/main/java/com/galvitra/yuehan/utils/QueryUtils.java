/*
 * Applies the same scheme as QueryStringUtils, with its own six static lists and its own QueryType
 * and Tag enums. addQueryData sets or replaces one key in the list for a query type, and recycle
 * clears them all. These lists are separate from those in QueryStringUtils, so clearing one class
 * leaves the other untouched.
 */
package com.galvitra.yuehan.utils;

import com.galvitra.yuehan.app.pojo.request.QueryStringData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryUtils {

    public static List<QueryStringData> activityQueryStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> partnerQueryStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> venueQueryStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> groupQueryStrings = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> shootQueryString = Collections.synchronizedList(new ArrayList<QueryStringData>());

    public static List<QueryStringData> shootCommentQueryString = Collections.synchronizedList(new ArrayList<QueryStringData>());


    public static void addQueryData(QueryType type, Tag tag, String val) {
        addQueryData(type, tag.obtain(), val);
    }

    /**
     * All six QueryType values have a case; a null type throws NullPointerException at the switch.
     */
    public static void addQueryData(QueryType type, String key, String val) {
        QueryStringData data = new QueryStringData(key, val);
        List<QueryStringData> queryStringDatas = null;
        switch (type) {
            case ACTIVITIES:
                queryStringDatas = activityQueryStrings;
                break;
            case PARTNER:
                queryStringDatas = partnerQueryStrings;
                break;
            case VENUE:
                queryStringDatas = venueQueryStrings;
                break;
            case GROUP:
                queryStringDatas = groupQueryStrings;
                break;
            case SHOOT:
                queryStringDatas = shootQueryString;
                break;
            case SHOOT_COMMENT:
                queryStringDatas = shootCommentQueryString;
                break;
        }

        // Dropping the old entry with the same key first keeps one value per key when all writes
        // come through here; the replaced key ends up last.
        for (int i = 0; i < queryStringDatas.size(); i++) {
            QueryStringData qData = queryStringDatas.get(i);
            if (qData.getKey().equals(key)) {
                queryStringDatas.remove(qData);
            }
        }
        queryStringDatas.add(data);
    }

    /**
     * Clears all six lists at once.
     */
    public static void recycle() {
        activityQueryStrings.clear();
        partnerQueryStrings.clear();
        venueQueryStrings.clear();
        groupQueryStrings.clear();
        shootQueryString.clear();
        shootCommentQueryString.clear();
    }

    public enum QueryType {
        ACTIVITIES, PARTNER, VENUE, GROUP, SHOOT, SHOOT_COMMENT
    }

    /**
     * Several tags differ only in case, such as USER_ID "UserID" and USER_ID2 "UserId", or UP_SEX
     * "Sex" and LW_SEX "sex". Matching is case-sensitive, so using the other one adds a second
     * parameter and does not replace the first.
     */
    public enum Tag {
        SID("SID"), TID("TID"), STID("STID"), TITLE("Title"), AREA("Area"), START_TIME("StartTime"), SVID("SVID"),
        CONTRASTED("Contrasted"), USER_ID("UserID"), USER_ID2("UserId"), DISTANCE("distance"), LNG("lng"), LAT("lat"),
        LW_SEX("sex"), UP_SEX("Sex"), CITY_ID("CityId"), LW_CITY_ID("CityID"), IS_MY("IsMy"), SEARCH_NAME("SearchName"),
        TAGS_ID("TagsId"), UC_TYPE("UCType"), ID("Id"), TEAM_ID("TeamID"), ROLE_ID("RoleID"), CID("CID"), TAGS("Tags"),
        LW_TAGS("tags"), TYPE("Type"), NAME("Name"), EVALUATION_ID("EvaluationId"), ACCOUNT("Account");

        private String tag;

        Tag(String tag) {
            this.tag = tag;
        }

        public String obtain() {
            return tag;
        }
    }
}
