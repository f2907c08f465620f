/*
 * Shows a paged pull-to-refresh list of activities in one of two modes chosen by collect: when it
 * is 2 the list comes from getMyCollect, and otherwise it is the general activity list with a
 * search bar, week-day tabs and a sport filter. Each load starts through NetworkRequester with the
 * listener the base fragment supplies. onWriteStream then supplies the request body and
 * onJSONResponse feeds the reply into the adapter. In list mode the filters (title, start date and
 * sport ids) are kept in the static QueryUtils store, which onWriteStream sends and onDestroyView
 * recycles. Collect mode sends only mSearch and the page index.
 */
package com.galvitra.yuehan.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.activity.HobbyActivity;
import com.galvitra.yuehan.app.activity.lookingfor.LookingForActivityImp;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.adapter.ActivitiesListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.CollectSearchData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Activities;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.app.pojo.response.WeekDay;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.utils.FragmentBundles;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.utils.ViewLayoutParams;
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
 * Fragment whose mode is fixed once onLoadLookingForFragment reads collect; each later branch on
 * collect == 2 chooses between the collection request and the filtered activity request.
 */
public class ActivitiesListFragment2 extends LookingForFragment implements View.OnClickListener {

    /**
     * In list mode this holds the last title search, and the same text is also pushed into
     * QueryUtils as TITLE, which is the copy that reaches the request body.
     */
    private String mConditions = ""; // 搜索筛选的条件
    /**
     * Sent by onWriteStream only in collect mode, inside CollectSearchData.
     */
    private String mSearch = ""; // 搜索筛选的条件
    /**
     * Mode read from the fragment bundle: 2 selects collect mode and any other value selects the
     * plain list. It stays 0 when no bundle is found.
     */
    private int collect = 0; // 收藏的活动或者活动列表

    private EditText searchEdit; // 搜索框

    /**
     * Sport ids from the filter screen, joined by commas, rebuilt on each OK result and stored as
     * the STID query.
     */
    private String hobby = "";

    /**
     * Created in createListAdapter and filled by onJSONResponse for each page.
     */
    private ActivitiesListAdapter mActivitiesListAdapter;
    /**
     * Request code for the HobbyActivity filter screen, matched in onActivityResult.
     */
    public final static int REQUEST_FILTER = 1000;

    /**
     * The mode goes into the shared FragmentBundles store under this class's name rather than into
     * the fragment's arguments. onLoadLookingForFragment reads it back by the same key.
     */
    public static ActivitiesListFragment2 newInstance(Context mContent, int collect) {
        Bundle bundle = new Bundle();
        bundle.putInt("collect_activities", collect);
        FragmentBundles.getInstance().put(ActivitiesListFragment2.class.getName(), bundle);
        return (ActivitiesListFragment2) Fragment.instantiate(mContent,
                ActivitiesListFragment2.class.getName());
    }

    @Override
    public Class getType() {
        // Element type that onJSONResponse passes to ResultEntity, so the data list is parsed as
        // Activities.
        return Activities.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        if (collect == 2) {
            NetworkRequester.getMyCollect(getActivity(), onResponseListener);
        } else {
            NetworkRequester.activitiesPage(getActivity(), onResponseListener);
        }
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        showDialog(R.string.yh_dialog_loading_tips);
        if (collect == 2) {
            NetworkRequester.getMyCollect(getActivity(), onResponseListener);
        } else {
            NetworkRequester.activitiesPage(getActivity(), onResponseListener);
        }
    }

    @Override
    public ListAdapter createListAdapter() {
        // A reference is kept because onJSONResponse pushes each page into this adapter.
        mActivitiesListAdapter = new ActivitiesListAdapter(getActivity(),
                R.layout.yh_main_recommend_activities_layout);
        return mActivitiesListAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        showDialog(R.string.yh_dialog_loading_tips);

        // Parses the reply with Activities as the element type; the cast below assumes getData
        // returns a list of them.
        ResultEntity resultEntity = new ResultEntity(data, getType());
        Basis basis = resultEntity.getBasis();

        int status = basis.getStatus();
        String msg = basis.getMsg();

        List<Activities> mActivitiesList = (List<Activities>) resultEntity.getData();

        // Status 0 only shows the server message. Status 1 refreshes the adapter for the current
        // page. Status 2 shows the no-data toast, refreshes with whatever list came back, then
        // calls notifyReductionPage. Other statuses change nothing.
        switch (status) {
            case 0:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                break;
            case 1:
                mActivitiesListAdapter.refreshData(getCurrentPage(), mActivitiesList, null);
                break;
            case 2:
                BasicActivity.ToastAsist.showShortHandleToast(getActivity(), R.string.list_refresh_data_null);
                mActivitiesListAdapter.refreshData(getCurrentPage(), mActivitiesList, null);
                notifyReductionPage();
                break;
            default:
                break;
        }
        // Reached for every status, including unknown ones, so the loading dialog never stays open
        // after a reply.
        dismissHandleDialog();
    }

    /**
     * Fetches the week days once and, on status 1, puts a horizontal strip of radio tabs at the
     * top of the list as a header. Choosing a tab sets START_TIME to that day's date, resets
     * paging through notifyRefreshPage and reloads the activity list.
     */
    private void initWeekDay(final PullToRefreshListView mPullToRefreshListView) {
        NetworkRequester.getWeekDay(getActivity(), new AsyncURLConnJSONResponse() {

            @Override
            public void onWrite(AbClientExecutor abClientExecutor,
                                HttpURLConnection httpURLConnection) throws IOException, JSONException,
                    IllegalAccessException {
                // The week-day request sends a RequestEntity built with no search data.
                RequestEntity entity = new RequestEntity();
                abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onHandle(JSONObject data) throws JSONException {
                ResultEntity resultEntity = new ResultEntity(data, WeekDay.class);

                Basis basis = resultEntity.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();

                switch (status) {
                    case 0:
                        BasicActivity.ToastAsist.showShortHandleToast(getActivity(), msg);
                        break;
                    case 1:
                        // Final because the checked-change listener below indexes into it.
                        final List<WeekDay> weekDayArray = (List<WeekDay>) resultEntity
                                .getData();

                        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
                        scrollView.setHorizontalScrollBarEnabled(false);
                        RadioGroup tabGroup = new RadioGroup(getActivity());
                        tabGroup.setBackground(CommonUtils.obtainDrawable(
                                getActivity(), R.mipmap.yh_normal_bg));
                        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // checkedId is the list index, since each tab's id is set to its
                                // index below; a tab with id 3 selects weekDayArray.get(3).
                                final WeekDay weekDay = weekDayArray.get(checkedId);
                                showDialog(R.string.yh_dialog_loading_tips);
                                // The date is stored in the shared query before the refresh and
                                // the request, so onWriteStream finds it in activityQueryStrings.
                                QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.START_TIME, weekDay.getDate());
                                notifyRefreshPage();
                                NetworkRequester.activitiesPage(getActivity(), getOnResponseListener());
                            }
                        });

                        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
                        SLRadioButton tab;
                        try {
                            for (int index = 0; index < weekDayArray.size(); index++) {
                                tab = (SLRadioButton) getLayoutInflater().inflate(
                                        R.layout.yh_radio_button, tabGroup, false);
                                // Only the first tab starts checked.
                                if (index == 0) {
                                    tab.setChecked(true);
                                }
                                WeekDay weekDay = weekDayArray.get(index);
                                tab.setId(index);//通过RadioButton的Id去获取Label
                                // Parses the server date in year-month-day form and rewrites it as
                                // month.day, which becomes the second line of the label under the
                                // week name.
                                Date date = CommonUtils.dateFormat("yyyy-MM-dd", weekDay.getDate());
                                String dateStr = CommonUtils.dateFormat("MM.dd", date);
                                tab.setGravity(Gravity.CENTER);
                                tab.setButtonDrawable(android.R.color.transparent);
                                tab.setText(weekDay.getWeek() + "\n" + dateStr);
                                tab.setTextColor(ColorStateList.createFromXml(getResources(), getResources().getXml(R.color.selector_checked_text_red)));
                                tab.setBackgroundResource(R.drawable.selector_week_day);
                                int pix10 = Dimens.getInstance().toPixel(10);
                                tab.setPadding(pix10, pix10, pix10, pix10);
                                tabGroup.addView(tab);
                            }
                            // The header is attached only after every tab is built. A parse
                            // failure on any day skips the header entirely and leaves the list
                            // without tabs.
                            scrollView.addView(tabGroup);
                            mPullToRefreshListView.getRefreshableView().addHeaderView(scrollView);
                        } catch (ParseException | XmlPullParserException | IOException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onFailure(HttpError httpError, Object content) {

            }

        });

    }

    @Override
    public void onWriteStream(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        if (collect == 2) {
            CollectSearchData data = new CollectSearchData();
            data.setUCType(collect);
            data.setSearch(mSearch);
            data.setPageIndex(getCurrentPage());

            RequestEntity entity = new RequestEntity(data);
            abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        } else {
            SearchData data = new SearchData();
            data.setIndex(getCurrentPage());
            data.setQueryString(QueryUtils.activityQueryStrings);

            RequestEntity entity = new RequestEntity(data);
            abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        }

    }

    @Override
    public void onLoadLookingForFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {
        // The mode is read first because every later step here depends on it.
        Bundle bundle = getFragmentBundles().get(ActivitiesListFragment2.class.getName());
        if (bundle != null) {
            collect = bundle.getInt("collect_activities");
        }
        // BOTH lets the list be pulled down and pulled up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);

        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_activities_page_title_txt, Dimens.getInstance().toPixel(20));

        // The action bar, and with it the filter menu added below, is shown only in list mode.
        if (collect == 2) {
            getNavigationLayout().setDisplayActionBarEnabled(false);
        } else {
            getNavigationLayout().setDisplayActionBarEnabled(true);
        }

        TopMenu filterMenu = new TopMenu(getActivity());
        filterMenu.setId(Constants.TOP_MENU_FILTER_ID);
        filterMenu.setCompoundDrawablePadding(Dimens.getInstance().toPixel(3));
        filterMenu.menuText(R.string.yh_filter_menu_txt, Dimens.getInstance().toPixel(16));
        filterMenu.setMenuIconDirection(CommonUtils.obtainDrawable(getActivity(),
                R.mipmap.yh_ic_city_list_arrow), Menu.DrawablePosition.DRAWABLE_RIGHT);
        filterMenu.setOnClickListener(this);
        mActionBar.addMenu(filterMenu, ActionBar.Module.RIGHT);

        // The search tab and the week-day strip exist only in list mode. The week-day request runs
        // alongside the first page load below.
        if (collect != 2) {
            createSearchTab();
            initWeekDay(mPullToRefreshListView);
        }

        // Initial load, made without waiting for any pull gesture.
        if (collect == 2) {
            NetworkRequester.getMyCollect(getActivity(), getOnResponseListener());
        } else {
            NetworkRequester.activitiesPage(getActivity(), getOnResponseListener());
        }

        // Only a looking-for host (CollectsActivity) has a search menu to hook; ActivitiesActivity
        // is a plain host without one.
        if (!(getActivity() instanceof LookingForActivityImp)) {
            return;
        }
        getActivityContext().getSearchMenu().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDialog(R.string.yh_dialog_loading_tips);
                // Search text goes to mSearch in collect mode, which onWriteStream sends.
                // Otherwise it goes to mConditions and, as the title, to QueryUtils.
                if (collect == 2) {
                    mSearch = getActivityContext().getSearchEdit().getText().toString();
                } else {
                    mConditions = getActivityContext().getSearchEdit().getText().toString();
                    QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.TITLE, mConditions);
                }

                // notifyRefreshPage runs after the search text is saved and before the request, so
                // the body written for that request carries the new text.
                notifyRefreshPage();
                if (collect == 2) {
                    NetworkRequester.getMyCollect(getActivity(), getOnResponseListener());
                } else {
                    NetworkRequester.activitiesPage(getActivity(), getOnResponseListener());
                }
            }
        });
    }

    /**
     * Inflates the search bar into the navigation tab bar. Its button mirrors the host's search
     * menu but reads this fragment's own searchEdit.
     */
    private void createSearchTab() {
        // 创建一个搜索框
        View searchView = getLayoutInflater().inflate(R.layout.yh_looking_for_search_layout, null, false);
        searchEdit = (EditText) searchView.findViewById(R.id.lf_search_edit);
        Button searchBtn = (Button) searchView.findViewById(R.id.lf_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.yh_dialog_loading_tips);
                if (collect != 2) {
                    // As with the host's search menu, the text is kept in mConditions and also
                    // stored as the TITLE query before the refresh and reload.
                    mConditions = searchEdit.getText().toString();
                    QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.TITLE, mConditions);
                    notifyRefreshPage();
                    NetworkRequester.activitiesPage(getActivity(), getOnResponseListener());
                } else {
                    mSearch = searchEdit.getText().toString();
                    notifyRefreshPage();
                    NetworkRequester.getMyCollect(getActivity(), getOnResponseListener());
                }
            }
        });
        // Added to the tab bar with match-parent width and wrap-content height.
        getNavigationLayout().getTabBar().addView(searchView,
                ViewLayoutParams.MATCH_AND_WRAP.obtain(LinearLayout.LayoutParams.class));
    }

    @Override
    public void onClick(View v) {
        // Only the filter menu is handled here; it opens HobbyActivity for a result under
        // REQUEST_FILTER.
        if (v.getId() == Constants.TOP_MENU_FILTER_ID) {
            // 跳转到筛选活动页面
            final ActivityScenes scenes = QModelHelper.getActivityScenes(
                    getActivity(), HobbyActivity.class);
            scenes.sceneToForResult(REQUEST_FILTER, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
        }
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        // The cast assumes the adapter holds Activities. Only the item's id is passed to the
        // detail screen, under activities_key.
        Activities activities = (Activities) item;
        final ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), ActivitiesDetailActivity.class);
        scenes.putExtra("activities_key", activities.getId());
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }

    @Override
    public void onDestroyView() {
        // QueryUtils is static, so its query data is recycled here before the base class tears the
        // view down.
        QueryUtils.recycle();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are ignored, and in collect mode the filter result is dropped
        // too, because that request does not use the STID query.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILTER:
                    if (collect == 2) {
                        return;
                    }
                    // A single sport takes priority. Otherwise the sports list is joined with
                    // commas: ids 3 and 7 build "3,7," and the trailing comma is cut to give
                    // "3,7". An empty list leaves hobby empty, because of the length check.
                    Sport sport = data.getParcelableExtra("sport");
                    if (sport == null) {
                        ArrayList<Sport> mSports = data.getParcelableArrayListExtra("sports");
                        hobby = "";
                        for (Sport sport1 : mSports) {
                            hobby += String.valueOf(sport1.getId()) + ",";
                        }
                        if (hobby.length() > 0) {
                            hobby = hobby.substring(0, hobby.length() - 1);
                        }
                    } else {
                        hobby = String.valueOf(sport.getId());
                    }

                    // The sport ids are stored under STID, then paging resets and the activity
                    // list reloads with the new filter.
                    QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.STID, hobby);
                    notifyRefreshPage();
                    NetworkRequester.activitiesPage(getActivity(), getOnResponseListener());
                    break;
            }
        }
    }
}
