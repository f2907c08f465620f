/*
 * Checks the JSON wire format in both directions. Requests are wrapped in RequestEntity or
 * RequestUpEntity, turned into text by PojoUtils.toJSONString, and parsed again with org.json so
 * each key can be checked: a "global" block carrying the token saved in SharedPreferences, and the
 * payload under "data" or "updata". Responses go the other way: ResultEntity and PojoUtils.toModel
 * read "basis" and "data" from a JSONObject, and GsonParser fills result classes from a string or
 * a JSONObject. The saved token lives in the shared SharedPreferences singleton, and the first
 * test leaves it logged out.
 */
package com.galvitra.yuehan.utils;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.RequestUpEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ModifyUserInfo;
import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.CommentListResult;
import com.galvitra.yuehan.app.pojo.response.LoginUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wire format: request envelopes written by reflection, responses read by JSONReflector and Gson. */
@RunWith(RobolectricTestRunner.class)
public class JsonMappingTest {

    /**
     * Only RequestEntity instances can be passed, since the argument is cast; anything else throws
     * ClassCastException.
     */
    private static JSONObject write(Object entity) throws Exception {
        return new JSONObject(PojoUtils.toJSONString((RequestEntity<?>) entity, JSONReflector.JSONType.OBJECT));
    }

    @Test
    public void requestEnvelopeCarriesSavedTokenAndPayloadFieldsVerbatim() throws Exception {
        // The token is saved before the entity is written, and the envelope's Token is expected to
        // equal it.
        SharedPreferences.getInstance().saveUserToken("tok-1");
        List<QueryStringData> query = Arrays.asList(new QueryStringData("UserID", "7"), new QueryStringData("lat", "22.5"));
        JSONObject json = write(new RequestEntity<SearchData>(new SearchData("", query, 1, 2, 20)));

        JSONObject global = json.getJSONObject("global");
        assertEquals("tok-1", global.getString("Token"));
        // OS, Cid and Identity.Id are not set by this test, and the envelope is expected to carry
        // 2, 0 and 0 for them.
        assertEquals(2, global.getInt("OS"));
        assertEquals(0, global.getInt("Cid"));
        assertEquals(0, global.getJSONObject("Identity").getLong("Id"));
        JSONObject data = json.getJSONObject("data");
        // Exactly five keys in "data": the SearchData fields and nothing more, with the empty
        // Conditions string kept rather than dropped.
        assertEquals(5, data.length());
        assertEquals("", data.getString("Conditions"));
        assertEquals(1, data.getInt("Index"));
        assertEquals(2, data.getInt("OrderBy"));
        assertEquals(20, data.getInt("Size"));
        // The query list keeps its order and writes each entry as a Key/Val object.
        JSONArray qs = data.getJSONArray("QueryString");
        assertEquals(2, qs.length());
        assertEquals("UserID", qs.getJSONObject(0).getString("Key"));
        assertEquals("22.5", qs.getJSONObject(1).getString("Val"));

        // logged out: empty token; a request without payload has no data
        SharedPreferences.getInstance().loginOut();
        // A RequestEntity built without payload; isNull accepts both a missing "data" key and a
        // JSON null.
        JSONObject bare = write(new RequestEntity<Object>());
        assertEquals("", bare.getJSONObject("global").getString("Token"));
        assertTrue(bare.isNull("data"));
    }

    @Test
    public void profileUpdateSendsPayloadUnderUpdata() throws Exception {
        ModifyUserInfo info = new ModifyUserInfo(2, "Li", "li@example.com", "3,5", "1990-01-02", "Shenzhen", "hi");
        JSONObject json = new JSONObject(PojoUtils.toJSONString(new RequestUpEntity<>(info), JSONReflector.JSONType.OBJECT));
        // RequestUpEntity puts the payload under "updata" only, while the "global" block is still
        // written.
        assertFalse(json.has("data"));
        JSONObject up = json.getJSONObject("updata");
        assertEquals(2, up.getInt("Sex"));
        assertEquals("3,5", up.getString("Tags"));
        assertEquals("hi", up.getString("Remark"));
        assertTrue(json.getJSONObject("global").has("OS"));
    }

    @Test
    public void resultEntityReadsBasisAndDataAsModelOrList() throws Exception {
        // The extra "personal" key is expected to be ignored by the mapping.
        JSONObject one = new JSONObject("{\"basis\":{\"status\":1,\"msg\":\"ok\"},\"data\":{\"Id\":5,"
                + "\"Account\":\"13800000000\",\"Sex\":2,\"Tags\":\"篮球,跑步\",\"DayOfBirth\":\"/Date(0)/\"},\"personal\":{}}");
        ResultEntity<AccountInfo> single = new ResultEntity<>(one, AccountInfo.class);
        assertEquals(1, single.getBasis().getStatus());
        assertEquals("ok", single.getBasis().getMsg());
        AccountInfo info = single.getData();
        assertEquals(5, info.getId());
        assertEquals("13800000000", info.getAccount());
        assertEquals(2, info.getSex());
        assertEquals("篮球,跑步", info.getTags());

        JSONObject many = new JSONObject("{\"basis\":{\"status\":1,\"msg\":\"\"},\"data\":["
                + "{\"Id\":1,\"Name\":\"深圳\",\"IsHot\":true},{\"Id\":2,\"Name\":\"广州\",\"IsHot\":false}]}");
        // With a JSON array under "data", the same constructor is expected to give a List of City
        // from getData.
        List<City> cities = new ResultEntity<City>(many, City.class).getData();
        assertEquals(2, cities.size());
        assertTrue(cities.get(0).getIsHot());
        assertEquals(2, cities.get(1).getId());
        assertEquals("广州", cities.get(1).getName());

        // With no model class and no "data" key, basis is still read and getData returns null.
        ResultEntity<Object> none = new ResultEntity<>(new JSONObject("{\"basis\":{\"status\":2,\"msg\":\"no more\"}}"), null);
        assertEquals(2, none.getBasis().getStatus());
        assertNull(none.getData());
        // Given the whole response, toModel is expected to find the Basis under its "basis" key.
        Basis basis = PojoUtils.toModel(new JSONObject("{\"basis\":{\"status\":0,\"msg\":\"fail\"}}"),
                Basis.class, Reflector.ReflectType.DEFAULT);
        assertEquals(0, basis.getStatus());
        assertEquals("fail", basis.getMsg());
    }

    @Test
    public void gsonParserFillsResultClassesAndGivesNullOnMismatch() throws Exception {
        // Gson maps the capitalised keys onto the result classes, and the "level" array becomes a
        // list.
        LoginUser login = GsonParser.getInstance().parse("{\"basis\":{\"status\":1,\"msg\":\"\"},"
                + "\"data\":{\"UserId\":42,\"Name\":\"Li\",\"Token\":\"t-42\",\"Overall\":1,\"Tags\":\"3,5\"},"
                + "\"level\":[{\"Msg\":\"+5\"}]}", LoginUser.class);
        assertEquals(1, login.getBasis().getStatus());
        assertEquals(42, login.getData().getUserId());
        assertEquals("t-42", login.getData().getToken());
        assertEquals("3,5", login.getData().getTags());
        assertEquals("+5", login.getLevel().get(0).getMsg());

        // The JSONObject overload of parse; fields missing from an element, such as RUserName in
        // the first one, stay at their defaults.
        CommentListResult comments = GsonParser.getInstance().parse(new JSONObject("{\"basis\":{\"status\":1,\"msg\":\"\"},"
                + "\"data\":[{\"Id\":1,\"UContent\":\"a\"},{\"Id\":2,\"RUserName\":\"Wu\",\"RContent\":\"b\"}]}"), CommentListResult.class);
        assertEquals(2, comments.getData().size());
        assertEquals("Wu", comments.getData().get(1).getRUserName());
        assertEquals("b", comments.getData().get(1).getRContent());

        // A "basis" that is an array where an object is expected makes parse return null rather
        // than throw.
        assertNull(GsonParser.getInstance().parse("{\"basis\":[1]}", BasisResult.class));
    }
}
