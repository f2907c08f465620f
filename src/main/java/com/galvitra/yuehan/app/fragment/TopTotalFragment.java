/*
 * Shows a ranked list of people and opens a user's page when a row is tapped.
 * BaseRefreshListFragment decides when a page is needed and calls doBackgroundLoad, which builds a
 * POST request for the current page. The JSON reply comes back through onDataChanged in the base
 * class to onJSONResponse, which passes the rows to the adapter. refreshData changes the gender
 * filter and reloads from page 1. Page numbers are shared with the base class through
 * getCurrentPage, so a request always asks for whatever page the base class last set.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.TopPeopleAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.TopPeopleResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopTotalFragment extends BaseRefreshListFragment {

    private List<TopPeopleResult.Data> datas;
    /**
     * Kept in a field so that onJSONResponse can push each received page into the same adapter
     * that createListAdapter gave to the list view.
     */
    private TopPeopleAdapter adapter;
    /**
     * Sent as the ranking order in every request; only the value 2 also adds cityId to the query
     * string.
     */
    private int orderBy = 3;
    /**
     * Empty until refreshData sets it, and read by getDatas on every request, so a new filter also
     * applies to later load-more pages.
     */
    private String gender = "";
    private int cityId = 1607;

    /**
     * The given bundle is attached as the fragment's arguments; nothing in this class reads them.
     */
    public static TopTotalFragment newInstance(Bundle args) {
        TopTotalFragment fragment = new TopTotalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentCreatedView(View rootView, ListView listView, Bundle savedInstanceState) {
        datas = new ArrayList<>();

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));
        // The divider is one unit tall, converted to pixels by Dimens, so its thickness follows
        // the screen density.
        int height = Dimens.getInstance().toPixel(1);
        listView.setDividerHeight(height);
    }

    @Override
    public void doLoadCache() {

    }

    @Override
    public CommonAdapter createListAdapter() {
        adapter = new TopPeopleAdapter(getActivity(), datas, R.layout.item_top_people);
        return adapter;
    }

    @Override
    public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), UserCenterActivity.class);
        // The row is read through the adapter rather than from datas, because datas is replaced by
        // every response and holds only the most recent page.
        TopPeopleResult.Data data = (TopPeopleResult.Data) parent.getAdapter().getItem(position);
        intent.putExtra("ID", data.getUserID());
        startActivity(intent);
    }

    @Override
    public void onJSONResponse(JSONObject response) {
        TopPeopleResult result = GsonParser.getInstance().parse(response, TopPeopleResult.class);
        Basis basis = result.getBasis();
        // Status values other than 0 and 1 change nothing here; the spinner has already been
        // stopped by the base class before this method runs.
        switch (basis.getStatus()) {
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // An empty first page clears the rows; an empty later page leaves them untouched.
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    adapter.dataChanged(getCurrentPage(), datas);
                } else {
                    datas = new ArrayList<>();
                    adapter.dataChanged(getCurrentPage(), datas);
                }
                break;
        }
    }

    @Override
    public void doBackgroundLoad(int index) {
        getDatas();
    }

    public void refreshData(String gender) {
        this.gender = gender;
        // Posting runs the reload on the UI thread after pending layout, and notifyRefreshPage
        // sets the page to 1 before doBackgroundLoad reads it.
        getRefreshLayout().post(
                new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshing(true);
                        notifyRefreshPage();
                        doBackgroundLoad(getCurrentPage());
                    }
                }
        );
    }

    private void getDatas() {
        SearchData data = new SearchData();
        // Each request asks for 20 rows of the current page, so page 3 covers rows 41 to 60 if the
        // server counts pages from 1.
        data.setIndex(getCurrentPage());
        data.setOrderBy(orderBy);
        data.setSize(20);
        data.setConditions("");

        // The query string is built in static QueryStringUtils state: recycle is called, the
        // GENDER and CID tags are added under PEOPLE_TOP, and peopleTop is read afterwards, so the
        // tags must be added before that read.
        QueryStringUtils.recycle();
        QueryStringUtils.addQueryData(
                QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.GENDER, gender);
        // the city filter only applies when ranking by city
        if (orderBy == 2) {
            QueryStringUtils.addQueryData(
                    QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.CID, String.valueOf(cityId));
        } else {
            QueryStringUtils.addQueryData(
                    QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.CID, "");
        }

        data.setQueryString(QueryStringUtils.peopleTop);

        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        // The fragment registers itself as the listener, so the reply reaches onDataChanged or
        // onErrorHappened in the base class.
        request.setUIDataListener(this);
        request.sendPostRequest("http://api.backend.example/1003",
                PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

}
