/*
 * Shows the discover list. Creating the view sets up the shared HomeActivity toolbar, binds a
 * ListView to a FoundAdapter over an empty list, and then loads data. initData first replays any
 * cached JSON response so rows show at once, then posts a request; both paths go through
 * onJSONResponse, which replaces the rows and refreshes the cache only on status 1 with a
 * non-empty list. Row taps open one of four activities chosen by position alone. The host must be
 * a HomeActivity, because initToolbar casts to it, and must implement
 * OnFoundFragmentInteractionListener, which onAttach checks.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.PeopleNearbyActivity;
import com.galvitra.yuehan.app.Activity.PeopleSearchActivity;
import com.galvitra.yuehan.app.Activity.TopPeopleActivity;
import com.galvitra.yuehan.app.Activity.VenueListActivity;
import com.galvitra.yuehan.app.adapter.FoundAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.FoundListResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现Fragment
 */
public class FoundFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key that newInstance writes the title under and onAttach reads it back from.
     */
    private static final String ARG_TITLE = "title";

    private String title;
    /**
     * Belongs to the host activity; initToolbar fetches it again each time it runs.
     */
    private Toolbar toolbar;

    private ListView listView;
    private FoundAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter; onJSONResponse swaps the reference for the
     * parsed list before passing it to refreshDatas.
     */
    private List<FoundListResult.Data> datas;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed must check it for null.
     */
    private OnFoundFragmentInteractionListener mListener;

    public FoundFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment FoundFragment.
     */
    public static FoundFragment newInstance(String title) {
        // The title goes through the arguments Bundle rather than a field, so it is still there
        // when the framework recreates the fragment through the empty constructor.
        FoundFragment fragment = new FoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_found, container, false);

        // Runs before the list is built; getActivity() must already be a HomeActivity or the cast
        // inside throws ClassCastException.
        initToolbar();

        listView = (ListView) rootView.findViewById(R.id.listview_found);
        // The adapter must exist before initData runs, because a cached response is applied
        // synchronously through onJSONResponse, which calls adapter.refreshDatas.
        datas = new ArrayList<>();
        adapter = new FoundAdapter(getActivity(), datas, R.layout.item_found);
        listView.setAdapter(adapter);
        // A fully transparent colour makes the divider empty space between rows.
        listView.setDivider(new ColorDrawable(0x00000000));
        // Ten units converted to pixels are used for both the divider height and the top and
        // bottom padding, so the gap above the first row and below the last matches the gap
        // between rows.
        int dividerHeight = Dimens.getInstance().toPixel(10);
        listView.setDividerHeight(dividerHeight);
        listView.setPadding(0, dividerHeight, 0, dividerHeight);
        listView.setOnItemClickListener(this);

        initData();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The host shows and hides this fragment instead of recreating it, and another fragment
        // may have changed the shared toolbar, so the title and spinner state are set again
        // whenever it becomes visible.
        if(!hidden) {
            initToolbar();
        }
    }

    private void initToolbar() {
        ((HomeActivity) getActivity()).showToolbar();
        toolbar = ((HomeActivity) getActivity()).getToolbar();
        ((HomeActivity) getActivity()).setHomeAsUpEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("发现");
        ((TextView) toolbar.findViewById(R.id.spinner_toolbar)).setVisibility(View.GONE);
    }

    private void initData() {
        try {
            // The cache key is the class's simple name, the same key that cacheResponse uses in
            // onJSONResponse.
            String strJson = SharedPreferences.getInstance().getCache(FoundFragment.class.getSimpleName());
            if(!TextUtils.isEmpty(strJson)) {
                // A cached string that fails to parse is only printed; the network request below
                // is still sent.
                onJSONResponse(new JSONObject(strJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                onJSONResponse(response);
            }

            // Errors are ignored, so the list keeps whatever the cache supplied, or stays empty.
            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {

            }
        });
        // The body is an empty RequestEntity serialized as a JSON object.
        request.sendPostRequest("http://api.sample-host.example/1001", PojoUtils.toJSONString(new RequestEntity(), JSONReflector.JSONType.OBJECT));
    }

    /**
     * 服务器返回数据的回调
     * @param response
     */
    private void onJSONResponse(JSONObject response) {
        // Handles both the cached JSON and a fresh server response.
        FoundListResult result = GsonParser.getInstance().parse(response, FoundListResult.class);
        Basis basis = result.getBasis();
        switch (basis.getStatus()) {
            case 1:
                // Any status other than 1, or an empty data list, leaves both the shown rows and
                // the cache as they were, so an empty reply never wipes a previously cached list.
                if (!ListUtils.isEmpty(result.getData())) {
                    SharedPreferences.getInstance().cacheResponse(FoundFragment.class.getSimpleName(), response.toString());
                    datas = result.getData();
                    adapter.refreshDatas(datas);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Forwards to the host only while attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFoundFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read at attach time; if none were set, title stays null.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
        setHasOptionsMenu(false);
        if (context instanceof OnFoundFragmentInteractionListener) {
            mListener = (OnFoundFragmentInteractionListener) context;
        } else {
            // A host that does not implement the interface fails at once, when the fragment
            // attaches.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Navigation depends only on the row position, not on the row's data: 0 opens the venue
        // list, 1 nearby people, 2 people search, 3 top people; any other position does nothing.
        switch (position) {
            case 0:
                intent = new Intent();
                intent.setClass(getActivity(), VenueListActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent();
                intent.setClass(getActivity(), PeopleNearbyActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent();
                intent.setClass(getActivity(), PeopleSearchActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent();
                intent.setClass(getActivity(), TopPeopleActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFoundFragmentInteractionListener {
        void onFoundFragmentInteraction(Uri uri);
    }
}
