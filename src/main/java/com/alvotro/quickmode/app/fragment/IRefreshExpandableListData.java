package com.alvotro.quickmode.app.fragment;

import android.view.View;

import com.alvotro.quickmode.holder.BasicViewHolder;

import java.util.List;

/**
 * ExpandableListView 下拉刷新列表视图数据接口
 *
 *
 */
public interface IRefreshExpandableListData<E, V> {

	/**
	 * 刷新数据
	 *
	 * @param page 下载页数
	 * @param groupData 最后得到的父数据
	 * @param childrenData 最后得到的子数据
	 * 
	 * @return 如果需要默认刷新视图，则返回true,否则需要手动调用{@link BasicRefreshExpandableListFragment#showNotData(boolean)}
	 */
	public boolean refreshData(int page, List<E> groupData,
			List<List<V>> childrenData, BasicExpandableListViewAdapter.OnExpandableRefreshDataCallback<E, V> callback);
	
	/**
	 * Inflate数据绑定
	 * 
	 * @param convertView 下拉刷新列表行视图
	 * @param holder ViewHolder
	 * @param group 父Item
	 * @param groupPosition 父Item索引
	 * @param isExpanded 父Item对应的子项或为true或为false
	 */
	public void onLoadInflaterGroupData(View convertView, BasicViewHolder holder, E group, int groupPosition, boolean isExpanded);
	
	/**
	 * Inflate数据绑定
	 * 
	 * @param convertView 下拉刷新列表行视图
	 * @param holder 下拉刷新列表ViewHolder
	 * @param child 子Item
	 * @param groupPosition 父Item索引
	 * @param childPosition 子Item索引
	 * @param isLastChild 是否是该父Item的子Item的最后一行
	 */
	public void onLoadInflaterChildData(View convertView, BasicViewHolder holder, V child, int groupPosition,
			int childPosition, boolean isLastChild);

}
