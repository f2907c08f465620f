/*
 * Loads a paged list of favorited community posts from a JSON POST endpoint and shows it in the
 * list that BaseRefreshListFragment manages. When the view is created, the fragment creates datas,
 * reads the stored login user's id and sets spacing and padding. createListAdapter wraps datas in
 * a FavorAdapter, and doBackgroundLoad sends the request for the current page. The helper calls
 * back onJSONResponse with the reply, which updates the adapter page by page. A row tap opens
 * CommunityPostsInfoActivity with the post's id.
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
import com.galvitra.yuehan.app.Activity.CommunityPostsInfoActivity;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.FavorAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.FavorListData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CommunityResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavorPostsFragment extends BaseRefreshListFragment {

    /**
     * Backing list for the adapter; each successful reply replaces it rather than adding to it.
     */
    private List<CommunityResult.Data> datas;
    private FavorAdapter adapter;

    /**
     * Taken from the stored login user in onFragmentCreatedView and held for the fragment's
     * lifetime.
     */
    private int userId;

    public static FavorPostsFragment newInstance(Bundle bundle) {
        FavorPostsFragment fragment = new FavorPostsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
        // Must be set before createListAdapter wraps it, or the adapter gets a null list.
        datas = new ArrayList<>();
        userId = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        // Keeps focusable views inside a row from taking focus, so taps on a row reach the list's
        // item-click handling.
        mListView.setItemsCanFocus(false);
        // A ColorDrawable of 0 is fully transparent, so only the divider height shows as space.
        mListView.setDivider(new ColorDrawable(0));
        // Horizontal padding of 16 and vertical padding of 10, each converted to pixels by Dimens;
        // the 10 also serves as the divider height, so the space around the list matches the gaps
        // between rows.
        int padding = Dimens.getInstance().toPixel(16);
        int height = Dimens.getInstance().toPixel(10);
        mListView.setDividerHeight(height);
        mListView.setPadding(padding, height, padding, height);
    }

    @Override
    public void doBackgroundLoad(int page) {
        // Ignores the page argument; request() reads getCurrentPage() itself.
        request();
    }

    @Override
    public void doLoadCache() {

    }

    @Override
    public CommonAdapter createListAdapter() {
        adapter = new FavorAdapter(getActivity(), datas, R.layout.item_my_posts);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject jsonObject) {
        // The reply is parsed as CommunityResult; its Basis status chooses between the error and
        // data paths.
        CommunityResult result = GsonParser.getInstance().parse(jsonObject, CommunityResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
            // Status 0 reports the server message through onErrorHappened; any status other than 0
            // or 1 is not handled and leaves the list as it was.
            case 0:
                onErrorHappened(basis.getStatus(), basis.getMsg());
                break;
            case 1:
                // When the page has no items, a new empty list is still sent to dataChanged so the
                // adapter learns that page is empty.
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
        Intent intent = new Intent(getActivity(), CommunityPostsInfoActivity.class);
        // Reads the post from the view's adapter and passes its id under the key "ID", which the
        // detail screen must use to read it.
        intent.putExtra("ID", ((CommunityResult.Data) adapterView.getAdapter().getItem(position)).getId());
        startActivity(intent);
    }

    private void request() {
        // favor list type 6: posts
        FavorListData listData = new FavorListData(6, 10, getCurrentPage(), "");
        // Wraps the query in the request envelope, which is serialized as a JSON object for the
        // POST body.
        RequestEntity requestEntity = new RequestEntity(listData);
        JsonVolleyHelper jsonVolleyHelper = new JsonVolleyHelper(getActivity());
        // Routes the reply back to this fragment's onJSONResponse.
        jsonVolleyHelper.setUIDataListener(this);
        jsonVolleyHelper.sendPostRequest("http://api.sportsapp.example/126", PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }
}
