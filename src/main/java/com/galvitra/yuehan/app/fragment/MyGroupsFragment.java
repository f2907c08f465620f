/*
 * Shows the user's groups in a refreshable list built on LookingForFragment. It reloads them
 * through NetworkRequester.getUserGroups on every resume and on each pull. A successful reply is
 * first mirrored into io.rong.imlib Group objects and pushed to YHanService.syncGroup, then shown
 * in the adapter. onWriteStream sends the search conditions, the page index and the group query
 * strings after adding empty TAGS and NAME entries. The "extra_type" value read on load decides
 * whether a tap opens GroupDetailActivity or returns the tapped group to the caller as a result.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.detail.GroupDetailActivity;
import com.galvitra.yuehan.app.adapter.GroupListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.NearbyGroup;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.service.YHanService;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.utils.ViewLayoutParams;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import io.rong.imlib.model.Group;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupsFragment extends LookingForFragment {

    private GroupListAdapter mSportGroupAdapter;

    /**
     * Search text sent as the request's conditions; it starts empty and is only set from the
     * search field's click handler.
     */
    private String mConditions = "";
    /**
     * Compared with BaseActivity.EXTRA_TYPE_CHOOSE_GROUP in onCorrectItemClick.
     */
    private int extraType;

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // Expects a bundle stored under this class's name. getInt gives 0 when "extra_type" is
        // missing, which leads to detail mode.
        extraType = getFragmentBundles().get(getClass().getName()).getInt("extra_type");

        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_groups_page_title_txt, Dimens.getInstance().toPixel(20));
    }

    private EditText searchEdit;
    private Button searchBtn;

    private void createSearchTab() {
        View searchView = getLayoutInflater().inflate(R.layout.yh_looking_for_search_layout, null, false);
        searchEdit = (EditText) searchView.findViewById(R.id.lf_search_edit);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                // The text is stored before the request goes out, so onWriteStream sends it as the
                // conditions.
                mConditions = searchEdit.getText().toString();
                NetworkRequester.activitiesPage(getActivity(), getOnResponseListener());
            }
        });
        // The search row is added to the navigation tab bar at full width and wrapped height.
        getNavigationLayout().getTabBar().addView(searchView, ViewLayoutParams.MATCH_AND_WRAP.obtain(LinearLayout.LayoutParams.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        showDialog(R.string.yh_dialog_loading_tips);
        // Reloading on every resume also refreshes the list after returning from a group's detail
        // screen.
        NetworkRequester.getUserGroups(getActivity(), getOnResponseListener());
    }

    @Override
    public Class getType() {
        return NearbyGroup.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        // Both pulls issue the same request; the page index reaches the server through
        // getCurrentPage() in onWriteStream.
        NetworkRequester.getUserGroups(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getUserGroups(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        // The third argument true is passed through to GroupListAdapter unchanged.
        mSportGroupAdapter = new GroupListAdapter(getActivity(), R.layout.yh_looking_for_group_list_item, true);
        return mSportGroupAdapter;
    }

    @SuppressWarnings({"unchecked", "all"})
    @Override
    public void onJSONResponse(JSONObject result) {
        showDialog(R.string.yh_dialog_loading_tips);
        ResultEntity resultEntity = new ResultEntity(result, getType());
        Basis basis = resultEntity.getBasis();
        int status = basis.getStatus();
        String msg = basis.getMsg();

        // Status 0 shows the server message, 1 syncs the groups and fills the list, and 2 reports
        // no data and steps the page back. Other values only dismiss the dialog.
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), msg, Toast.LENGTH_LONG);
                break;
            case 1:
                List<NearbyGroup> sportGroups = (List<NearbyGroup>) resultEntity.getData();


                List<Group> mGroups = new ArrayList<Group>();
                for (NearbyGroup group : sportGroups) {
                    // The numeric id becomes the Rong group id as text, so group 42 becomes "42";
                    // the logo string is parsed into a Uri.
                    Group rongGroup = new Group(String.valueOf(group.getId()), group.getName(), Uri.parse(group.getLogo()));
                    mGroups.add(rongGroup);
                }
                // Groups are synced before the adapter refresh, so the synced set matches the page
                // just received.
                YHanService.syncGroup(mGroups);


                mSportGroupAdapter.refreshData(getCurrentPage(), sportGroups, null);
                // On success the server's msg is also shown as a toast.
                BasicActivity.ToastAsist.showHandleToast(getActivity(), msg, Toast.LENGTH_LONG);
                break;
            case 2:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                notifyReductionPage();
                break;
            default:break;
        }

        dismissHandleDialog();
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection connection) throws JSONException, IllegalAccessException {
        SearchData data = new SearchData();
        data.setConditions(mConditions);
        data.setIndex(getCurrentPage());
        // Empty TAGS and NAME entries are added to the GROUP query on every write, before
        // groupQueryStrings is read into the body.
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.TAGS, "");
        QueryUtils.addQueryData(QueryUtils.QueryType.GROUP, QueryUtils.Tag.NAME, "");
        data.setQueryString(QueryUtils.groupQueryStrings);
        RequestEntity requestEntty = new RequestEntity(data);
        executor.doWrite(PojoUtils.toJSONString(requestEntty, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared static query state once this view goes away.
        QueryUtils.recycle();
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        NearbyGroup sportGroup = (NearbyGroup) item;
        // Every value except EXTRA_TYPE_CHOOSE_GROUP, including 0, opens the detail screen with
        // the group id under "extra_group_id".
        if (extraType != BaseActivity.EXTRA_TYPE_CHOOSE_GROUP) {
            ActivityScenes mActivityScenes = QModelHelper.getActivityScenes(getActivity(), GroupDetailActivity.class);
            mActivityScenes.putExtra("extra_group_id", sportGroup.getId());
            mActivityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
        } else {
            ActivityScenes data = QModelHelper.getActivityScenes(getActivity());
            data.putExtra("extra_group", sportGroup);
            // In choose mode the whole NearbyGroup is returned under "extra_group" with RESULT_OK
            // before the activity finishes.
            getActivity().setResult(Activity.RESULT_OK, data);
            data.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        }
    }
}
