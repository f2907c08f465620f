/*
 * Shows sport news as a paged pull-to-refresh list and opens a tapped item's page in an in-app web
 * view. The first load and both pull directions call NetworkRequester.pageNews(). onWriteStream()
 * then writes a body holding only the current page index. onJSONResponse() hands a successful
 * reply's items to the adapter built in createListAdapter().
 */
package com.galvitra.yuehan.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.YHWebViewActivity;
import com.galvitra.yuehan.app.adapter.SportNewsListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.SportNews;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.entity.WebData;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SportNewsListFragment extends BasicRefreshListFragment {

    private SportNewsListAdapter mSportNewsListAdapter;
    /**
     * Holds the latest reply's items and is replaced, not appended to, on each successful
     * response.
     */
    private List<SportNews> sportNewsList = new ArrayList<>();;

    public SportNewsListFragment() {
    }


    /*============================接口覆盖====================================*/


    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        // The news url becomes the web data, with utf-8 and text/html as encoding and mime type.
        // The title and icon go to the web screen as well.
        SportNews sportNews =(SportNews) item;

        ActivityScenes activityScenes = QModelHelper.getActivityScenes(getActivity(), YHWebViewActivity.class);

        WebData webData = new WebData();
        webData.setTitle(sportNews.getTitle());
        webData.setData(sportNews.getUrl());
        webData.setEncoding("utf-8");
        webData.setMimeType("text/html");
        webData.setImageUrl(sportNews.getIcon());

        // The web page shows load progress and allows built-in zoom.
        webData.setUseProgress(true);
        webData.setBuiltInZoom(true);

        activityScenes.putExtra("web_data", webData);
        activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }



    /*============================接口覆盖====================================*/



    @Override
    public Class getType() {
        // Each reply is parsed into a list of SportNews items.
        return SportNews.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        // currentPage is not passed on here; onWriteStream() reads the page itself when the
        // request body is written.
        NetworkRequester.pageNews(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        NetworkRequester.pageNews(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mSportNewsListAdapter = new SportNewsListAdapter(getActivity(), R.layout.yh_sport_news_list_item);
        return mSportNewsListAdapter;
    }

    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        ResultEntity resultEntity = new ResultEntity(response, getType());

        Basis basis = resultEntity.getBasis();

        int status = basis.getStatus();

        String msg = basis.getMsg();

        // Only status 1 changes the list; other statuses leave the shown items as they were.
        switch (status){
            case 1:
                sportNewsList = (List<SportNews>)resultEntity.getData();
                // No refresh callback is given, so this class adds no handling of its own for an
                // empty page.
                mSportNewsListAdapter.refreshData(getCurrentPage(), sportNewsList, null);
                break;

        }
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection httpURLConnection) throws JSONException, IllegalAccessException {
        // Only the page index is sent, with no filters or keyword.
        SearchData news = new SearchData();
        news.setIndex(getCurrentPage());

        RequestEntity requestEntity = new RequestEntity(news);

        executor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView, OnResponseListener onResponseListener) {

        // getDimension() returns pixels as a float, and the casts drop the fraction: 52.5 px
        // becomes 52.
        int padding = (int) getResources().getDimension(R.dimen.dimens_20dp);
        int paddingRight = (int) getResources().getDimension(R.dimen.dimens_20dp);
        int height = (int) getResources().getDimension(R.dimen.dimens_30dp);

        ListView listView = mPullToRefreshListView.getRefreshableView();

        // setDivider(null) resets ListView's divider height to 0, so the 30dp height must be set
        // after it. The result is blank space between items with no drawn line.
        listView.setDivider(null);
        listView.setHeaderDividersEnabled(false);
        // Adds 20dp of padding at the start and end sides, and none at top or bottom.
        listView.setPaddingRelative(padding, 0, paddingRight, 0);
        listView.setDividerHeight(height);

        // BOTH enables refreshing by pulling down and loading more by pulling up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        getNavigationLayout().setDisplayActionBarEnabled(false);

        // Requests the first page on load; unlike the search fragment, no loading dialog is shown.
        NetworkRequester.pageNews(getActivity(), onResponseListener);
    }
}
