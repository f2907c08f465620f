/*
 * Loads the same people ranking as TopNewPeopleFragment, but with orderBy 2, so each request
 * carries a city id as well as a gender filter. doBackgroundLoad builds the request and posts it
 * with this fragment as listener, and onJSONResponse pushes the results into the adapter. A tap
 * opens the user's profile activity. refreshData swaps the gender filter and reloads.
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

public class TopSameCityFragment extends BaseRefreshListFragment {

    /**
     * Set to 2, which makes doBackgroundLoad send cityId as the CID tag.
     */
    private int orderBy = 2;


    private String gender = "";

    /**
     * Sent as its decimal string, so the CID tag carries "1607"; nothing in this class changes it.
     */
    private int cityId = 1607;

    private TopPeopleAdapter adapter;

    private List<TopPeopleResult.Data> datas;


    public static TopSameCityFragment newInstance(Bundle bundle) {

        TopSameCityFragment fragment = new TopSameCityFragment();

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
        datas = new ArrayList<>();

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_light)));

        final int dividerHeight = Dimens.getInstance().toPixel(1);

        mListView.setDividerHeight(dividerHeight);
    }

    @Override
    public void doBackgroundLoad(int page) {

        SearchData data = new SearchData();

        data.setIndex(getCurrentPage());

        data.setOrderBy(orderBy);

        data.setSize(20);

        data.setConditions("");

        // The peopleTop query state is static and shared with TopNewPeopleFragment; recycle() runs
        // before this request's tags are added.
        QueryStringUtils.recycle();

        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.GENDER, gender);

        // Always true here, since orderBy stays 2.
        if (orderBy == 2) {

            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.CID,
                    String.valueOf(cityId));
        } else {

            QueryStringUtils.addQueryData(QueryStringUtils.QueryType.PEOPLE_TOP, QueryStringUtils.Tag.CID, "");

        }

        // Reads the query text just built, so this line must come after both addQueryData calls.
        data.setQueryString(QueryStringUtils.peopleTop);

        RequestEntity entity = new RequestEntity(data);

        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());

        request.setUIDataListener(this);

        request.sendPostRequest("http://api.app-server.example/1003", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));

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
    public void onJSONResponse(JSONObject response) {

        TopPeopleResult result = GsonParser.getInstance().parse(response, TopPeopleResult.class);

        Basis basis = result.getBasis();

        // Status 1 passes the server list, or a fresh empty list when ListUtils reports none, to
        // the adapter with the current page. Status 0 goes to onErrorHappened, and other statuses
        // change nothing.
        switch (basis.getStatus()) {

            case 1:

                if (!ListUtils.isEmpty(result.getData())) {

                    datas = result.getData();

                    adapter.dataChanged(getCurrentPage(), datas);
                } else {

                    datas = new ArrayList<>();

                    adapter.dataChanged(getCurrentPage(), datas);
                }
                break;

            case 0:

                onErrorHappened(basis.getStatus(), basis.getMsg());

                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), UserCenterActivity.class);

        // The tapped row's user id is passed under the key "ID".
        intent.putExtra("ID", ((TopPeopleResult.Data) parent.getAdapter().getItem(position)).getUserID());

        startActivity(intent);
    }

    /**
     * Stores the new gender filter, then queues the reload on the refresh layout so it runs on the
     * UI thread. It shows the spinner, calls notifyRefreshPage, and loads the page the base class
     * then reports.
     */
    public void refreshData(String gender) {

        this.gender = gender;

        getRefreshLayout().post(new Runnable() {

            @Override
            public void run() {

                getRefreshLayout().setRefreshing(true);

                notifyRefreshPage();

                doBackgroundLoad(getCurrentPage());
            }
        });

    }
}
