/*
 * Loads a paged list of favorited activities from a JSON POST endpoint and shows it in the
 * refreshable list that BaseRefreshListFragment manages. The methods override that base class's
 * hooks. The view hook creates datas and styles the dividers, createListAdapter wraps datas in a
 * SportsAdapter, and doBackgroundLoad sends the request for the current page. This fragment is
 * registered as the helper's listener, so the reply comes back to onJSONResponse, which passes the
 * page's items to the adapter. Tapping a row opens ActivitiesInfoActivity for that item's id.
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
import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.SportsAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.FavorListData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CommonSport;
import com.galvitra.yuehan.app.pojo.response.SportsResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavorActivitiesFragment extends BaseRefreshListFragment {

    /**
     * Reassigned on each successful reply, to the response's list or a new empty list, rather than
     * filled in place.
     */
    private List<CommonSport> datas;
    private SportsAdapter adapter;

    /**
     * Attaches the given bundle as the fragment's arguments; none of the methods here read them.
     */
    public static FavorActivitiesFragment newInstance(Bundle bundle) {
        FavorActivitiesFragment fragment = new FavorActivitiesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
        // The list must exist before createListAdapter runs, or the adapter would be built over
        // null.
        datas = new ArrayList<>();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.translate)));
        // Dimens turns 10 into device pixels for the gap between rows.
        int dividerHeight = Dimens.getInstance().toPixel(10);
        mListView.setDividerHeight(dividerHeight);
    }

    @Override
    public void doBackgroundLoad(int page) {
        // The page argument is not used; getSports reads getCurrentPage() itself.
        getSports();
    }

    /**
     * Left empty, so there is no cached content to show before the network reply.
     */
    @Override
    public void doLoadCache() {

    }

    @Override
    public CommonAdapter createListAdapter() {
        adapter = new SportsAdapter(getActivity(), datas, R.layout.item_fragment_activity);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject jsonObject) {
        // Parses the whole reply into SportsResult; the status inside its Basis picks the branch
        // below.
        SportsResult result = GsonParser.getInstance().parse(jsonObject, SportsResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
            // Status 0 goes to the base error handler with the server's message; any status other
            // than 0 or 1 matches no case and changes nothing.
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // An empty page still calls dataChanged, with a new empty list, so the adapter
                // hears about every page; for example, page 3 returning no items passes (3, []).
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
        Intent intent = new Intent(getActivity(), ActivitiesInfoActivity.class);
        // The item is taken from the view's own adapter, not from datas; ActivitiesInfoActivity
        // must read the id under the same key "activityId".
        intent.putExtra("activityId", ((CommonSport) adapterView.getAdapter().getItem(position)).getId());
        startActivity(intent);
    }

    public void getSports() {
        // favor list type 7: activities
        FavorListData listData = new FavorListData(7, 10, getCurrentPage(), "");
        // Wraps the list query in the envelope that PojoUtils serializes as a JSON object.
        RequestEntity requestEntity = new RequestEntity(listData);
        JsonVolleyHelper jsonVolleyHelper = new JsonVolleyHelper(getActivity());
        // Without this the reply would not reach onJSONResponse.
        jsonVolleyHelper.setUIDataListener(this);
        // A new helper is built on every call, so each load or refresh sends its own independent
        // request.
        jsonVolleyHelper.sendPostRequest("http://api.sportsapp.example/126", PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }
}
