/*
 * Abstract expandable-list adapter keeping two parallel lists: the groups and, at the same index,
 * the list of that group's children. refreshData routes data through an
 * OnExpandableRefreshDataCallback; the default one replaces both lists on page 1, appends group
 * and child pairs on later pages, and on empty asks the attached
 * BasicRefreshExpandableListFragment to notifyReductionPage. Group and child rows recycle
 * convertView, with the holder stored in the view's tag and bound by subclass methods.
 */
package com.alvotro.quickmode.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表Adapter抽象类
 */
public abstract class BasicExpandableListViewAdapter<E, V> extends BaseExpandableListAdapter implements IRefreshExpandableListData<E, V> {

    /**
     * group数据
     */
    private List<E> groups;

    /**
     * child数据
     */
    private List<List<V>> childs;

    /**
     * Context
     */
    private Context context;

    /**
     * group布局资源id
     */
    private int mGroupsLayoutResource;

    /**
     * child布局资源id
     */
    private int mChildsLayoutResource;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * group ViewHolder
     */
    private BasicViewHolder mGroupsViewHolder;

    /**
     * child ViewHolder
     */
    private BasicViewHolder mChildsViewHolder;

    /**
     * 最近一次刷新是否有数据
     */
    private boolean isRefresh;

    private BasicRefreshExpandableListFragment mRefreshExpandableListFragment;

    //刷新数据回调
    private OnExpandableRefreshDataCallback<E, V> mCallback;

    /**
     * 初始化 BasicExpandableListViewAdapter
     */
    public BasicExpandableListViewAdapter(Context context, int mGroupsLayoutResId, int mChildsLayoutResId) {
        groups = new ArrayList<>();
        childs = new ArrayList<>();
        this.context = context;
        this.mGroupsLayoutResource = mGroupsLayoutResId;
        this.mChildsLayoutResource = mChildsLayoutResId;
        // The inflater is taken from the constructor's context; a later setContext does not
        // replace it.
        inflater = LayoutInflater.from(getContext());

        //refresh callback
        mCallback = new OnExpandableRefreshDataCallback<E, V>() {
            @Override
            public void onRefresh(final List<E> groupList, List<List<V>> childList) {
                // Both lists are refilled together so group i keeps lining up with child list i.
                groups.clear();
                groups.addAll(groupList);
                childs.clear();
                childs.addAll(childList);
            }

            @Override
            public void onLoad(List<E> groupList, List<List<V>> childList) {
                E groupsData;
                List<V> childsData;
                // Pairs are taken by index up to the group count: childList needs at least as many
                // entries as groupList, and extra child lists are ignored; 2 groups with 2 child
                // lists add two of each.
                for (int i = 0; i < groupList.size(); i++) {
                    groupsData = groupList.get(i);
                    childsData = childList.get(i);
                    groups.add(groupsData);
                    childs.add(childsData);
                }
            }

            @Override
            public void onEmpty() {
                // No null check here: the fragment must be set through
                // setRefreshExpandableListFragment before an empty refresh arrives.
                mRefreshExpandableListFragment.notifyReductionPage();
            }
        };
    }

    public BasicRefreshExpandableListFragment getRefreshExpandableListFragment() {
        return mRefreshExpandableListFragment;
    }

    public void setRefreshExpandableListFragment(BasicRefreshExpandableListFragment refreshExpandableListFragment) {
        this.mRefreshExpandableListFragment = refreshExpandableListFragment;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the child list at the same index as the group, so childs must have an entry for
        // every group.
        return childs.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child position alone, so they restart at 0 in every group; group ids
        // are the group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A holder is created only for a newly inflated view and kept in its tag; the
        // mGroupsViewHolder field just holds the one used last.
        if (convertView == null) {
            convertView = inflater.inflate(mGroupsLayoutResource, parent, false);

            mGroupsViewHolder = onCreateGroupViewHolder();
            mGroupsViewHolder.findViewById(convertView);
            convertView.setTag(mGroupsViewHolder);
        } else {
            mGroupsViewHolder = (BasicViewHolder) convertView.getTag();
        }
        final E groupItem = groups.get(groupPosition);
        onLoadInflaterGroupData(convertView, mGroupsViewHolder, groupItem, groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows follow the same holder-in-tag pattern with their own layout resource and
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(mChildsLayoutResource, parent, false);

            mChildsViewHolder = onCreateChildViewHolder();
            mChildsViewHolder.findViewById(convertView);
            convertView.setTag(mChildsViewHolder);
        } else {
            mChildsViewHolder = (BasicViewHolder) convertView.getTag();
        }

        final V childItem = childs.get(groupPosition).get(childPosition);
        onLoadInflaterChildData(convertView, mChildsViewHolder, childItem, groupPosition, childPosition, isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean refreshData(int page, List<E> groupList, List<List<V>> childList, OnExpandableRefreshDataCallback<E, V> callback) {
        // A non-empty callback passed in replaces the stored one for later calls too.
        if (!CommonUtils.isEmpty(callback)) {
            mCallback = callback;
        }
        // Only both lists being null counts as empty and returns false; a single null list still
        // goes down the refresh or load path and returns true.
        if (null == groupList && null == childList) {
            //置为默认值
            if (!CommonUtils.isEmpty(mCallback)) {
                mCallback.onEmpty();
            }
            isRefresh = false;
        } else {
            //刷新
            /**
             * 第一页：刷新
             */
            if (page == 1) {
                if (!CommonUtils.isEmpty(mCallback)) {
                    mCallback.onRefresh(groupList, childList);
                }
                /**
                 * 后续页：加载更多
                 */
            } else if (page > 1 && groupList != null || childList != null) {
                if (!CommonUtils.isEmpty(mCallback)) {
                    mCallback.onLoad(groupList, childList);
                }
            }
            isRefresh = true;
        }
        notifyDataSetChanged();
        // Logs whether the last refresh had data, the same value that is returned.
        LogUtils.d("BasicExpandableListViewAdapter--notifyDataSetChanged[" + isRefresh + "]");
        return isRefresh;
    }

    /**
     * 获取Context
     *
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置Context
     *
     * @param context Context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化 group ViewHolder
     *
     * @return group ViewHolder
     */
    public abstract BasicViewHolder onCreateGroupViewHolder();

    /**
     * 初始化 child ViewHolder
     *
     * @return child ViewHolder
     */
    public abstract BasicViewHolder onCreateChildViewHolder();

    /**
     * 设置刷新数据回调
     */
    public interface OnExpandableRefreshDataCallback<E, V> {

        /**
         * 刷新
         *
         * @param groupList group数据
         */
        public abstract void onRefresh(List<E> groupList, List<List<V>> childList);

        /**
         * 加载
         *
         * @param groupList group数据
         */
        public abstract void onLoad(List<E> groupList, List<List<V>> childList);

        /**
         * 空
         */
        public abstract void onEmpty();
    }
}
