/*
 * Exercises the static query lists in QueryStringUtils: addQueryData puts each entry in the list
 * for its QueryType, and recycle empties all of them. The lists are static and shared, so tearDown
 * empties them after each test.
 */
package com.galvitra.yuehan.utils;

import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.utils.QueryStringUtils.QueryType;
import com.galvitra.yuehan.utils.QueryStringUtils.Tag;

import org.junit.After;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shared query lists: one per QueryType, unique keys, replaced values last, recycle clears all. */
public class QueryStringUtilsTest {

    /**
     * The twelve public lists; the second test expects each QueryType to land in a different one
     * of them.
     */
    @SuppressWarnings("unchecked")
    private static final List<QueryStringData>[] LISTS = new List[]{
            QueryStringUtils.postsQueryStrings, QueryStringUtils.commentsQueryStrings,
            QueryStringUtils.followFansStrings, QueryStringUtils.getChatListStrings,
            QueryStringUtils.getActivities, QueryStringUtils.getSports, QueryStringUtils.venues,
            QueryStringUtils.activitiesJoinUsers, QueryStringUtils.groupMembers,
            QueryStringUtils.venuesList, QueryStringUtils.peopleNearby, QueryStringUtils.peopleTop};

    @After
    public void tearDown() {
        // Without this, entries left in the static lists would change the sizes the next test
        // sees.
        QueryStringUtils.recycle();
    }

    @Test
    public void sameKeyIsReplacedAndMovesToTheEnd() {
        QueryStringUtils.addQueryData(QueryType.VENUE, Tag.LAT, "22.5");
        QueryStringUtils.addQueryData(QueryType.VENUE, Tag.VENUE_LAT, "22.6");
        QueryStringUtils.addQueryData(QueryType.VENUE, Tag.CITY_ID, "1607");
        // Tag.LAT and Tag.VENUE_LAT give keys that differ only in case, "Lat" and "lat" as the
        // asserts show, and they are kept apart. Adding LAT again removes the 22.5 entry and
        // appends 23.1, so the order becomes lat, CityId, Lat.
        QueryStringUtils.addQueryData(QueryType.VENUE, Tag.LAT, "23.1");

        List<QueryStringData> venues = QueryStringUtils.venues;
        assertEquals(3, venues.size());
        assertEquals("lat", venues.get(0).getKey());
        assertEquals("CityId", venues.get(1).getKey());
        assertEquals("Lat", venues.get(2).getKey());
        assertEquals("23.1", venues.get(2).getVal());
    }

    @Test
    public void everyTypeHasItsOwnListAndRecycleClearsThemAll() {
        for (QueryType type : QueryType.values()) {
            // One entry per type, valued with the type's name, so two types sharing a list would
            // give that list a size of 2.
            QueryStringUtils.addQueryData(type, "Key", type.name());
        }
        Set<String> seen = new HashSet<String>();
        for (List<QueryStringData> list : LISTS) {
            assertEquals(1, list.size());
            seen.add(list.get(0).getVal());
        }
        // The distinct values show that each list received a different type.
        assertEquals(QueryType.values().length, seen.size());

        QueryStringUtils.recycle();
        for (List<QueryStringData> list : LISTS) {
            assertTrue(list.isEmpty());
        }
    }
}
