/*
 * Shows a paged, pull-to-refresh list of activities from the server, filtered by query data kept
 * in QueryUtils under the ACTIVITIES type. newInstance stores a sport id in FragmentBundles, and
 * onLoadRefreshListFragment reads it back as a sport filter, builds the action bar filter menu and
 * requests week days for a tab header. Every list request body is written in onWriteStream from
 * the current page, the city id and the accumulated query strings, and responses reach
 * onJSONResponse, which fills the adapter. Picking a week tab or returning from HobbyActivity
 * changes the query, resets paging and reloads.
 */
package com.galvitra.yuehan.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.activity.HobbyActivity;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.adapter.ActivitiesListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Activities;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.app.pojo.response.WeekDay;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.app.fragment.utils.FragmentBundles;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.SLRadioButton;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 活动
 */
public class ActivitiesListFragment extends BasicRefreshListFragment implements View.OnClickListener {
    /**
     * Sport ids chosen in HobbyActivity, comma-joined; ids 3 and 7 give "3,7", and a single chosen
     * sport gives just its id.
     */
    private String hobby = "";
    private ActivitiesListAdapter mActivitiesListAdapter;

    /**
     * Request code passed to sceneToForResult in onClick and matched again in onActivityResult.
     */
    public static final int REQUEST_FILTER = 1000;

    /**
     * The bundle goes into FragmentBundles under this class's name rather than into fragment
     * arguments, and onLoadRefreshListFragment reads it back with the same key, so a later call
     * replaces the bundle of an earlier one.
     */
    public static ActivitiesListFragment newInstance(int sportId) {
        ActivitiesListFragment f = new ActivitiesListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sport_id", sportId);

        FragmentBundles.getInstance().put(ActivitiesListFragment.class.getName(), bundle);
        return f;
    }

    /**
     * @return 返回响应类型
     */
    @Override
    public Class getType() {
        // Passed to ResultEntity in onJSONResponse so the response data is parsed as a list of
        // Activities.
        return Activities.class;
    }

    /**
     * @param listener 监听响应
     * @param nextPage 下一页
     * @desc 下拉刷新
     */
    @Override
    public void onPullDownRefresh(OnResponseListener listener, int nextPage) {
        // Pulling down and pulling up send the same request; nextPage is not used here, because
        // the page index goes into the body through getCurrentPage() in onWriteStream.
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.activitiesPage(getActivity(), listener);
    }

    /**
     * @param listener 监听响应
     * @param nextPage 下一页
     * @desc 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(OnResponseListener listener, int nextPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.activitiesPage(getActivity(), listener);
    }

    /**
     * @return ActivitiesListAdapter实例
     * @desc 创建自定义ListView适配器
     */
    @Override
    public BasicListViewAdapter createListAdapter() {
        // Kept in a field so onJSONResponse can hand parsed pages to refreshData.
        mActivitiesListAdapter = new ActivitiesListAdapter(getActivity(), R.layout.yh_main_recommend_activities_layout);
        return mActivitiesListAdapter;
    }

    /**
     * @param result 返回Json
     */
    @Override
    public void onJSONResponse(JSONObject result) {
        showDialog(R.string.yh_dialog_loading_tips);
        ResultEntity resultEntity = new ResultEntity(result, getType());
        Basis basis = resultEntity.getBasis();
        // Status chooses the branch: 0 only closes the dialog, 1 gives the list to the adapter for
        // the current page, 2 shows an empty-data toast, still refreshes the adapter and then
        // restores the page number so the next pull asks for the same page again. Any other status
        // just closes the dialog.
        int status = basis.getStatus();
        basis.getMsg();
        List<Activities> mActivitiesList = (List<Activities>) resultEntity.getData();
        switch (status) {
            case 0:// 出错
                break;
            case 1:// 成功
                mActivitiesListAdapter.refreshData(getCurrentPage(), mActivitiesList, null);
                break;
            case 2:// 暂无数据
                BasicActivity.ToastAsist.showHandleToast(getActivity(), R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                // 重置refreshData
                mActivitiesListAdapter.refreshData(getCurrentPage(), mActivitiesList, null);
                // 恢复页码
                notifyReductionPage();
                break;
        }
        // Closes the loading dialog opened by the request in every branch, including the error
        // one.
        dismissHandleDialog();
    }

    /**
     * Fetches the week days and, on success, puts a horizontally scrolling row of radio tabs above
     * the list; failure or status 0 leaves the list without this header.
     */
    private void initWeekDay(final PullToRefreshListView mPullToRefreshListView) {
        NetworkRequester.getWeekDay(getActivity(), new AsyncURLConnJSONResponse() {
            @Override
            @TargetApi(21)
            public void onHandle(JSONObject result) throws JSONException {
                ResultEntity resultEntity = new ResultEntity(result, WeekDay.class);
                Basis basis = resultEntity.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();
                switch (status) {
                    case 0:// 出错
                        BasicActivity.ToastAsist.showHandleToast(getActivity(), msg, Toast.LENGTH_LONG);
                        break;
                    case 1:// 成功
                        final List<WeekDay> weekDayArray = (List<WeekDay>) resultEntity.getData();
                        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
                        scrollView.setHorizontalScrollBarEnabled(false);
                        RadioGroup tabGroup = new RadioGroup(getActivity());
                        tabGroup.setBackground(CommonUtils.obtainDrawable(getActivity(), R.mipmap.yh_normal_bg));
                        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // checkedId works as an index into weekDayArray only because each
                                // tab's id is set to its loop index below.
                                WeekDay weekDay = weekDayArray.get(checkedId);
                                // The tab's date becomes the START_TIME filter; notifyRefreshPage
                                // resets paging before the new request so results start from the
                                // first page.
                                QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.START_TIME, weekDay.getDate());
                                notifyRefreshPage();
                                showDialog(R.string.yh_dialog_loading_tips);
                                NetworkRequester.activitiesPage(getActivity(), getOnResponseListener());
                            }
                        });

                        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
                        try {
                            for (int i = 0; i < weekDayArray.size(); i++) {
                                // Inflated without attaching (false) so the tab can be configured
                                // first and then added to tabGroup once.
                                SLRadioButton tab = (SLRadioButton) getLayoutInflater().inflate(R.layout.yh_radio_button, tabGroup, false);
                                if (i == 0) {
                                    tab.setChecked(true);
                                }
                                WeekDay weekDay = weekDayArray.get(i);
                                tab.setId(i);
                                // The server date is parsed as "yyyy-MM-dd" and shown as "MM.dd"
                                // under the weekday name.
                                Date date = CommonUtils.dateFormat("yyyy-MM-dd", weekDay.getDate());
                                String dateStr = CommonUtils.dateFormat("MM.dd", date);
                                tab.setGravity(Gravity.CENTER);
                                tab.setText(weekDay.getWeek() + "\n" + dateStr);
                                // Builds the checked/unchecked text colours from the selector XML;
                                // this and the date parsing are what the catch below handles.
                                tab.setTextColor(ColorStateList.createFromXml(getResources(), getResources().getXml(R.color.selector_checked_text_red)));
                                tab.setBackgroundResource(R.drawable.selector_week_day);
                                int padding = getResources().getDimensionPixelSize(R.dimen.dimens_10dp);
                                tab.setPadding(padding, padding, padding, padding);
                                tabGroup.addView(tab);
                            }
                            scrollView.addView(tabGroup);
                            // The header is added only after every tab is built; an exception in
                            // any tab skips the rest of the loop and this line, so no header
                            // appears.
                            mPullToRefreshListView.getRefreshableView().addHeaderView(scrollView);
                        } catch (ParseException | XmlPullParserException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                // The week day request sends an empty RequestEntity with no search data.
                RequestEntity requestEntity = new RequestEntity();
                clientExecutor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
            }

            // Failures are ignored, so the list simply shows no week header.
            @Override
            public void onFailure(HttpError error, Object message) {

            }
        });
    }

    /**
     * @param clientExecutor    请求执行器
     * @param httpURLConnection 连接
     * @desc 写入请求数据
     */
    @Override
    public void onWriteStream(AbClientExecutor clientExecutor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        // The body carries the page index, the city from SharedPreferences added as the AREA
        // filter on every write, and QueryUtils.activityQueryStrings, which holds the STID and
        // START_TIME filters set elsewhere in this class.
        SearchData searchData = new SearchData();
        searchData.setIndex(getCurrentPage());
        int cityId = SharedPreferences.getInstance().obtainCityId();
        QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.AREA, String.valueOf(cityId));

        searchData.setQueryString(QueryUtils.activityQueryStrings);
        // 请求实体
        RequestEntity requestEntity = new RequestEntity(searchData);
        clientExecutor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * @param rootView 加载根视图
     * @desc 将定制化的内容加载
     */
    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener listener) {
        // BOTH turns on pull down and pull up, which call onPullDownRefresh and onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        // 接收运动ID
        Bundle bundle = getFragmentBundles().get(ActivitiesListFragment.class.getName());

        getNavigationLayout().setDisplayActionBarEnabled(false);
        // The bundle is absent when the fragment was not created through newInstance.
        if (bundle != null) {
            int sportId = bundle.getInt("sport_id");
            // getInt returns 0 for a missing key, so 0 means no sport filter is added.
            if (sportId != 0) {
                QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.STID, String.valueOf(sportId));
            }
        }
        final ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayHomeAsTitle(R.string.yh_find_page_title_txt, Dimens.getInstance().toPixel(20));

        // 属性设置 [筛选]
        TopMenu filterMenu = new TopMenu(getActivity());
        // The fixed id is what onClick compares against to recognise this menu.
        filterMenu.setId(Constants.TOP_MENU_FILTER_ID);
        filterMenu.setCompoundDrawablePadding(Dimens.getInstance().toPixel(3));
        filterMenu.menuText(R.string.yh_filter_menu_txt, Dimens.getInstance().toPixel(16), getResources().getColor(R.color.text_blue_2));
        filterMenu.setMenuIconDirection(CommonUtils.obtainDrawable(getActivity(), R.mipmap.yh_ic_city_list_arrow), Menu.DrawablePosition.DRAWABLE_RIGHT);
        filterMenu.setOnClickListener(this);
        mActionBar.addMenu(filterMenu, ActionBar.Module.LEFT);

        // Built last, after the action bar is set up; the header appears whenever the week day
        // response arrives.
        initWeekDay(mPullToRefreshListView);
    }

    @Override
    public void onClick(View v) {
        // Only the filter menu is handled; clicks from other views are ignored.
        int id = v.getId();
        // 筛选
        if (id == Constants.TOP_MENU_FILTER_ID) {
            ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), HobbyActivity.class);
            // Opens HobbyActivity for a result under REQUEST_FILTER; the chosen sports come back
            // through onActivityResult.
            scenes.sceneToForResult(REQUEST_FILTER, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
        }
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object itemObject, long id) {
        Activities activities = (Activities) itemObject;
        ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), ActivitiesDetailActivity.class);
        // The detail screen receives only the activity id under "activities_key".
        scenes.putExtra("activities_key", activities.getId());
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }

    @Override
    public void onDestroyView() {
        // QueryUtils.recycle is called before the base class tears the view down.
        QueryUtils.recycle();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the filters unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILTER) {
                Sport sport = data.getParcelableExtra("sport");
                // A single "sport" extra takes precedence; otherwise the "sports" list is joined.
                if (sport == null) {
                    ArrayList<Sport> mSports = data.getParcelableArrayListExtra("sports");
                    hobby = "";
                    for (Sport sport1 : mSports) {
                        // Each id gets a trailing comma, so ids 3 and 7 first give "3,7," and the
                        // cut below removes the last comma to give "3,7"; an empty list leaves
                        // hobby as "", which is still written as the STID filter.
                        hobby += sport1.getId() + ",";
                    }
                    if (!hobby.isEmpty()) {
                        hobby = hobby.substring(0, hobby.length() - 1);
                    }
                } else {
                    hobby = String.valueOf(sport.getId());
                }

                // Replaces any sport filter from newInstance or earlier choices, then resets
                // paging and reloads from the first page.
                QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.STID, hobby);
                notifyRefreshPage();
                NetworkRequester.activitiesPage(getActivity(), this.getOnResponseListener());
            }
        }
    }
}
