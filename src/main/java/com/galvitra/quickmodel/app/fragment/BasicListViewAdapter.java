package com.galvitra.quickmodel.app.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic List Adapter ,and implements IRefreshListData function.
 * <p>
 * E is The entity type that set data.
 */
public abstract class BasicListViewAdapter<E> extends BaseAdapter implements IRefreshListData<E> {

    /**
     * List set data.
     */
    private List<E> mData = new ArrayList<>();

    /**
     * View Cache {@link SparseArray}
     */
    private SparseArray<View> mConvertViews = new SparseArray<>();

    /**
     * Result of the most recent refreshData call. It stays NONE until the first call.
     */
    private RefreshStatus mRefreshStatus = RefreshStatus.NONE;

    /**
     * The List View Refresh Data Callback Function.
     */
    private OnRefreshDataCallback<E> mCallback = new SimpleRefreshDataCallback<E>() {
        @Override
        public void onRefresh(BasicListViewAdapter adapter, List<E> data) {
            refreshDataList(data);
        }

        @Override
        public void onLoad(BasicListViewAdapter adapter, List<E> data) {
            loadDataList(data);
        }

        @Override
        public void onEmpty() {
            if (mRefreshListFragment != null) {
                mRefreshListFragment.notifyReductionPage();
            }
        }
    };

    /**
     * IRefreshListData  onLoadInflaterData implement need in the class, the create BasicViewHolder object.
     *
     * @return the basic view holder
     */
    public abstract BasicViewHolder onLoadHolder();

    /**
     * List View Item Layout Resource IDs.
     */
    private int resource;
    /**
     * The BasicListAdapter used to getContext();
     */
    private Context context;

    /**
     * The Last Data is or isn't been refreshed,
     */
    private boolean isRefresh;

    /**
     * The refresh listener is or isn't.
     */
    private BasicRefreshListViewFragment mRefreshListFragment;

    /**
     * Instantiates a new Basic list view adapter.
     *
     * @param context  the context
     * @param resource the resource
     */
    public BasicListViewAdapter(Context context, int resource) {
        this.resource = resource;
        this.context = context;
    }

    public BasicRefreshListViewFragment getRefreshListFragment() {
        return mRefreshListFragment;
    }

    public void setRefreshListFragment(BasicRefreshListViewFragment refreshListFragment) {
        this.mRefreshListFragment = refreshListFragment;
    }

    /**
     * Refresh the Data List.
     *
     * @param data the set data.
     */
    public void refreshDataList(List<E> data) {
        // The list is cleared and refilled in place, so a list given to setData or returned by
        // getData stays the live backing list.
        mData.clear();
        mData.addAll(data);
    }

    /**
     * Load data list.
     *
     * @param data the data
     */
    public void loadDataList(List<E> data) {
        // Rows are appended in order after the existing ones. Duplicates are kept.
        for (int i = 0; i < data.size(); i++) {
            mData.add(data.get(i));
        }
    }

    /**
     * Get  View Count Method.
     *
     * @return the count
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * @param position the position
     * @return the item
     * @see android.widget.Adapter#getItem(int).
     */
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * @param position the position
     * @return the item id
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when rows are inserted or removed.
        return position;
    }

    /**
     * Get ListView Item View(Adapter Override {@link android.widget.Adapter#getView(int, View, ViewGroup)}) ，
     * <p>
     * and  SparseArray Cache the View gain by position.
     * <p/>
     * Next time will be get the View if the position be needed by mConvertViews.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mItemView;
        BasicViewHolder mHolder;
        // Views are cached by position and convertView is not used. Once a position has a view it
        // keeps that view and holder, even after clearData or setResource. onLoadInflaterData must
        // therefore rebind every field each time.
        if (mConvertViews.get(position) == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mItemView = inflater.inflate(resource, parent, false);
            mHolder = onLoadHolder();
            mHolder.findViewById(mItemView);
            mConvertViews.put(position, mItemView);
            mItemView.setTag(mHolder);
        } else {
            mItemView = mConvertViews.get(position);
            mHolder = (BasicViewHolder) mItemView.getTag();
        }
        // Unchecked cast. Rows must really be of type E.
        E item = (E) getItem(position);
        onLoadInflaterData(mItemView, mHolder, item, position);
        return mItemView;
    }

    /**
     * Refresh data.
     *
     * @param page     the page
     * @param data     the data
     * @param callback the callback
     * @return the boolean
     * @see IRefreshListData#refreshData(int, List, OnRefreshDataCallback)
     */
    @Override
    public boolean refreshData(int page, List<E> data, OnRefreshDataCallback<E> callback) {

        // A callback given here replaces the stored one for all later calls, unless
        // CommonUtils.isEmpty reports it empty.
        if (!CommonUtils.isEmpty(callback)) {
            mCallback = callback;
        }

        // Empty or null page: page 1 clears the list, while later pages keep the rows already
        // shown. onEmpty runs and the method returns false.
        if (data == null || data.isEmpty()) {
            if (page == 1) {
                clearData();
            }
            if (!CommonUtils.isEmpty(mCallback)) {
                mCallback.onEmpty();
            }
            mRefreshStatus = RefreshStatus.EMPTY;
            isRefresh = false;
        } else {
            // Page 1 clears first, so old rows are gone even if the callback ignores the data.
            // Pages above 1 append. A page of 0 or below runs neither branch, but still returns
            // true.
            if (page == 1) {// refresh data
                clearData();
                if (!CommonUtils.isEmpty(mCallback)) {
                    mCallback.onRefresh(this, data);
                }
                mRefreshStatus = RefreshStatus.SUCCESS_REFRESH;
            } else if (page > 1) {// load data
                if (!CommonUtils.isEmpty(mCallback)) {
                    mCallback.onLoad(this, data);
                }
                mRefreshStatus = RefreshStatus.SUCCESS_LOAD;
            }
            isRefresh = true;
        }

        // Always notified, so the list redraws after a clear as well.
        notifyDataSetChanged();
        return isRefresh;
    }

    public RefreshStatus getRefreshStatus() {
        return mRefreshStatus;
    }

    public static enum RefreshStatus {
        NONE, SUCCESS_REFRESH, SUCCESS_LOAD, FAIL, EMPTY
    }

    /**
     * Is refresh boolean.
     *
     * @return the boolean
     */
    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Clear data.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<E> getData() {
        return mData;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(List<E> data) {
        // The adapter keeps the caller's list, not a copy, and later refreshes and loads mutate
        // it.
        mData = data;
    }

    /**
     * Gets resource.
     *
     * @return the resource
     */
    public int getResource() {
        return resource;
    }

    /**
     * Sets resource.
     *
     * @param resource the resource
     */
    public void setResource(int resource) {
        this.resource = resource;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Sets context.
     *
     * @param context the context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    final protected void simpleSetTextView(TextView view, String invalue) {
        // A null or empty value shows as an empty string rather than the text "null".
        view.setText(TextUtils.isEmpty(invalue) ? "" : invalue);
    }

    final protected void simpleSetTextViewInHtml(TextView view, String invalue) {
        view.setText(TextUtils.isEmpty(invalue) ? "" : Html.fromHtml(invalue));
    }

    public OnRefreshDataCallback<E> getOnRefreshDataCallback() {
        return mCallback;
    }

    public void setOnRefreshDataCallback(OnRefreshDataCallback<E> mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Default behaviour: replace rows on refresh, append on load, and do nothing when empty.
     * Subclass it to override a single step.
     */
    public static class SimpleRefreshDataCallback<E> implements OnRefreshDataCallback<E> {
        @Override
        public void onRefresh(BasicListViewAdapter adapter, List<E> data) {
            adapter.refreshDataList(data);
        }

        @Override
        public void onLoad(BasicListViewAdapter adapter, List<E> data) {
            adapter.loadDataList(data);
        }

        @Override
        public void onEmpty() {

        }
    }


    /**
     * On refresh data callback.
     *
     * @param <E> the type parameter
     */
    public static interface OnRefreshDataCallback<E> {

        /**
         * Refresh list data.
         *
         * @param adapter the adapter
         * @param data    the data
         */
        void onRefresh(BasicListViewAdapter adapter, List<E> data);


        /**
         * Load List Data.
         *
         * @param adapter the adapter
         * @param data    the data
         */
        void onLoad(BasicListViewAdapter adapter, List<E> data);


        /**
         * There is No Data.
         */
        void onEmpty();
    }

}
