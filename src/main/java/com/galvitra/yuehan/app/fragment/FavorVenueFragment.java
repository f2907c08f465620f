/*
 * Loads a paged list of favorited venues from a JSON POST endpoint into the list that
 * BaseRefreshListFragment manages. onFragmentCreatedView prepares datas and the row spacing, and
 * createListAdapter builds a FavorVenueListAdapter over that list. doBackgroundLoad triggers
 * initData, which posts the query for the current page with this fragment as the listener.
 * onJSONResponse then parses the reply and gives the page's venues to the adapter. Tapping a row
 * opens VenueInfoActivity for that venue.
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
import com.galvitra.yuehan.app.Activity.VenueInfoActivity;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.FavorVenueListAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.FavorListData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.FavorVenueListResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavorVenueFragment extends BaseRefreshListFragment {

    /**
     * Holds the latest page's venues; each successful reply reassigns it.
     */
    private List<FavorVenueListResult.Data> datas;
    private FavorVenueListAdapter adapter;

    public static FavorVenueFragment newInstance(Bundle bundle) {
        FavorVenueFragment fragment = new FavorVenueFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
        // Created first so the adapter built in createListAdapter has a non-null list.
        datas = new ArrayList<>();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.translate)));
        // Dimens converts 10 to pixels for the gap between venue rows.
        int dividerHeight = Dimens.getInstance().toPixel(10);
        mListView.setDividerHeight(dividerHeight);
    }

    @Override
    public void doBackgroundLoad(int page) {
        // The page parameter is not used; initData asks getCurrentPage() instead.
        initData();
    }

    @Override
    public void doLoadCache() {

    }

    @Override
    public CommonAdapter createListAdapter() {
        adapter = new FavorVenueListAdapter(getActivity(), datas, R.layout.item_venue_list);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject jsonObject) {
        // Parses the reply into FavorVenueListResult; the status inside its Basis decides what
        // happens.
        FavorVenueListResult result = GsonParser.getInstance().parse(jsonObject, FavorVenueListResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
            // Status 0 sends the status and message to onErrorHappened; statuses other than 0 and
            // 1 match no case and are ignored.
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // An empty result still goes to dataChanged, as a new empty list with the current
                // page number, so the adapter can tell the page held nothing.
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
    public void onCorrectItemClicked(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), VenueInfoActivity.class);
        // This item type exposes getID() rather than getId(); the value travels under the key
        // "venueId", which VenueInfoActivity must read.
        intent.putExtra("venueId", ((FavorVenueListResult.Data) adapterView.getAdapter().getItem(position)).getID());
        startActivity(intent);
    }

    private void initData() {
        // favor list type 4: venues
        FavorListData listData = new FavorListData(4, 10, getCurrentPage(), "");
        // Places the list query in the request envelope that PojoUtils serializes as a JSON
        // object.
        RequestEntity requestEntity = new RequestEntity(listData);
        JsonVolleyHelper jsonVolleyHelper = new JsonVolleyHelper(getActivity());
        // Registers this fragment so the reply reaches onJSONResponse.
        jsonVolleyHelper.setUIDataListener(this);
        jsonVolleyHelper.sendPostRequest("http://api.sportsapp.example/126", PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }
}
