/*
 * Lists the activities the user has joined, using BaseListViewFragment callbacks for loading and
 * paging. createListAdapter supplies an adapter over an empty list. The first load, pull-down and
 * pull-up all call getActivities, which posts a search for page getCurrentPage() with 20 items per
 * page and registers the fragment itself as UIDataListener. onJSONResponse replaces the rows when
 * the page is 1 and appends them otherwise. Tapping a row opens ActivitiesInfoActivity with that
 * row's id.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.adapter.MyActivitiesAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseListViewFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.MyActivitiesResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我参加的活动
 */
public class MyJoinedActivitiesFragment extends BaseListViewFragment {

    /**
     * Created in createListAdapter; the same instance is returned to the base class and updated in
     * onJSONResponse.
     */
    private MyActivitiesAdapter adapter;
    private List<MyActivitiesResult.Data> datas;

    public static MyJoinedActivitiesFragment newInstance() {
        return new MyJoinedActivitiesFragment();
    }

    @Override
    public void onPreLoadRefreshList(View rootView, ListView mListView) {
        // A thin line in the light divider colour, one unit converted to pixels.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
        int dividerHeight = Dimens.getInstance().toPixel(1);
        mListView.setDividerHeight(dividerHeight);
    }

    @Override
    public void onLoadRefreshList(ListView mListView, ListAdapter adapter) {
        getActivities();
    }

    @Override
    public Class getType() {
        return null;
    }

    @Override
    public void onPullDownRefresh(int page) {
        getActivities();
    }

    @Override
    public void onPullUpToRefresh(int page) {
        getActivities();
    }

    @Override
    public ListAdapter createListAdapter() {
        datas = new ArrayList<>();
        adapter = new MyActivitiesAdapter(getActivity(), datas, R.layout.item_my_activities);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        MyActivitiesResult result = GsonParser.getInstance().parse(response, MyActivitiesResult.class);

        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
            case 1:
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    // Page 1, as after a pull-down, replaces all rows; page 2 appends up to 20
                    // more. A non-1 status or an empty page leaves the rows unchanged, so an empty
                    // final page does not clear the list.
                    if (getCurrentPage() == 1) {
                        adapter.refreshDatas(datas);
                    } else {
                        adapter.loadMoreDatas(datas);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivitiesInfoActivity.class);
        // Reads the row from the parent's adapter rather than from datas, because datas holds only
        // the most recently fetched page.
        intent.putExtra("activityId", ((MyActivitiesResult.Data) parent.getAdapter().getItem(position)).getId());
        startActivity(intent);
    }

    /**
     * 获取符合条件的活动
     */
    public void getActivities() {
        SearchData data = new SearchData();
        // Requests page getCurrentPage() with order 0, 20 items per page and empty conditions.
        data.setIndex(getCurrentPage());
        data.setOrderBy(0);
        data.setSize(20);
        data.setConditions("");
        // QueryStringUtils is used through static members: recycle runs before addQueryData, and
        // the static peopleTop value is read after it, so these three calls must stay in this
        // order.
        QueryStringUtils.recycle();
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.GENDER, "");
        data.setQueryString(QueryStringUtils.peopleTop);

        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        // The fragment itself is the listener, so responses are not handled by an anonymous class
        // here.
        request.setUIDataListener(this);
        request.sendPostRequest("http://api.sample-host.example/415", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
