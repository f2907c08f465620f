/*
 * Lists one user's photos through the BasicRefreshListFragment cycle. The first load, pull-down
 * and pull-up each send the same request with the supplied listener. The page number is not passed
 * in; onWriteStream writes the request body and reads getCurrentPage() together with mUserId,
 * which is set on first load. onJSONResponse parses the reply into SportPhoto items and acts on
 * its status code: it shows a message, fills the adapter, or reports an empty page. Tapping a row
 * opens PhotoAlbumDetail for that photo.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.PhotoAlbumDetail;
import com.galvitra.yuehan.app.activity.PhotoAlbumListActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.SportPhoto;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.app.fragment.BasicRefreshListFragment;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.QMImageView;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's photos ("随拍", the user of the ALBUM_USER_ID argument; 0 is the signed-in user), page
 * by page; tapping one opens its detail.
 */
public class PhotoAlbumListFragment extends BasicRefreshListFragment {

    private AlbumListAdapter mAlbumListAdapter;
    /**
     * Set in onLoadRefreshListFragment before the first request is sent, because onWriteStream
     * puts it into every query body.
     */
    private int mUserId;

    @Override
    public void onLoadRefreshListFragment(View rootView, PullToRefreshListView mPullToRefreshListView,
                                          OnResponseListener onResponseListener) {
        // Bundle.getInt returns 0 when the key is missing, so a screen opened without the argument
        // queries user 0.
        mUserId = getArgumentBundle().getInt(PhotoAlbumListActivity.ALBUM_USER_ID);
        getNavigationLayout().setDisplayActionBarEnabled(false);
        // The action bar is hidden before the first request goes out.
        NetworkRequester.obtainUserPhoto(getActivity(), onResponseListener);
    }

    @Override
    public Class getType() {
        return SportPhoto.class;
    }

    @Override
    public void onPullDownRefresh(OnResponseListener onResponseListener, int currentPage) {
        // The currentPage argument is not passed on; the page number reaches the server through
        // getCurrentPage() in onWriteStream.
        NetworkRequester.obtainUserPhoto(getActivity(), onResponseListener);
    }

    @Override
    public void onPullUpToRefresh(OnResponseListener onResponseListener, int currentPage) {
        NetworkRequester.obtainUserPhoto(getActivity(), onResponseListener);
    }

    @Override
    public ListAdapter createListAdapter() {
        mAlbumListAdapter = new AlbumListAdapter(getActivity(), R.layout.yh_photo_album_list_item);
        return mAlbumListAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onJSONResponse(JSONObject response) throws JSONException, IllegalAccessException {
        // getType() makes ResultEntity parse the data as SportPhoto objects, which allows the
        // unchecked List<SportPhoto> cast in case 1.
        ResultEntity resultEntity = new ResultEntity(response, getType());
        Basis basis = resultEntity.getBasis();
        // Status 0 shows the server's message, 1 passes the page's photos to the adapter, and 2
        // means the page has no data. Any other status is ignored with no feedback.
        switch (basis.getStatus()) {
            case 0:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), basis.getMsg(), Toast.LENGTH_LONG);
                break;
            case 1:
                // The current page number goes to refreshData with the list, so the adapter knows
                // which page these rows belong to.
                mAlbumListAdapter.refreshData(getCurrentPage(), (List<SportPhoto>) resultEntity.getData(), null);
                break;
            case 2:
                BasicActivity.ToastAsist.showHandleToast(getActivity(), R.string.list_refresh_data_null, Toast.LENGTH_LONG);
                // After the "no data" toast, notifyReductionPage is called so the base class
                // handles a page that brought no rows.
                notifyReductionPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWriteStream(AbClientExecutor executor, HttpURLConnection connection)
            throws JSONException, IllegalAccessException {
        SearchData data = new SearchData();
        // This is the page number the pull methods leave to the body, read at the moment the
        // request is written.
        data.setIndex(getCurrentPage());
        // The user filter is added to QueryUtils' shared SHOOT query before shootQueryString is
        // read on the next line; reversing the two steps would send a query without the user id.
        QueryUtils.addQueryData(QueryUtils.QueryType.SHOOT, QueryUtils.Tag.USER_ID, String.valueOf(mUserId));
        data.setQueryString(QueryUtils.shootQueryString);
        // The SearchData is wrapped in a RequestEntity and written to the connection as a single
        // JSON object.
        executor.doWrite(PojoUtils.toJSONString(new RequestEntity(data), JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onCorrectItemClick(AdapterView<?> parent, Object item, long id) {
        ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), PhotoAlbumDetail.class);
        // The row item is cast to SportPhoto, and its id tells the detail screen which photo to
        // show.
        scenes.putExtra(PhotoAlbumDetail.PHOTO_ALBUM_ID, ((SportPhoto) item).getId());
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }

    /**
     * One photo per row: its first picture, its text, its praise and comment counts.
     */
    static class AlbumListAdapter extends BasicListViewAdapter<SportPhoto> {

        AlbumListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public BasicViewHolder onLoadHolder() {
            return new ViewHolder();
        }

        @Override
        public void onLoadInflaterData(View convertView, BasicViewHolder holder, SportPhoto data, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            String moments = data.getMomentUrl();
            // getMomentUrl holds comma-separated picture URLs, and only the first is shown:
            // "a.jpg,b.jpg" gives "a.jpg". A null value is shown as an empty URL.
            viewHolder.mImage.setFromURLImage(moments == null ? "" : moments.split(",")[0]);
            viewHolder.mContent.setText(data.getContent());
            // With 3 praises and 5 comments the row reads "赞 3  评论 5".
            viewHolder.mCount.setText("赞 " + data.getPraise() + "  评论 " + data.getComments());
        }

        class ViewHolder extends BasicViewHolder {

            QMImageView mImage;
            TextView mContent;
            TextView mCount;

            @Override
            public void findViewById(View convertView) {
                // Binds the three row views once per holder, so onLoadInflaterData can fill them
                // without looking them up again.
                mImage = (QMImageView) convertView.findViewById(R.id.album_list_image);
                mContent = (TextView) convertView.findViewById(R.id.album_list_content);
                mCount = (TextView) convertView.findViewById(R.id.album_list_count);
            }
        }
    }
}
