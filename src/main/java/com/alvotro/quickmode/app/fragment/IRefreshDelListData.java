package com.alvotro.quickmode.app.fragment;

import android.view.View;

import com.alvotro.quickmode.holder.BasicViewHolder;

import java.util.List;

/**
 * MobileData 下拉刷新列表视图数据接口
 *
 *
 */
public interface IRefreshDelListData<E> {

	/**
	 * 刷新数据
	 *
	 * @param page 下载页数
	 * @param data 最后得到的数据
	 * 
	 * @return 如果需要默认刷新视图，则返回true,否则需要手动调用{@link BasicRefreshListFragment#showNotData(boolean)}
	 */
	public boolean refreshData(int page, List<E> data,
							   BasicDelListViewAdapter.OnRefreshDataCallback<E> callback);
	
	/**
	 * Inflate数据绑定
	 * 
	 * @param view 下拉刷新列表行视图
	 * @param holder 下拉刷新列表ViewHolder
	 * @param item 每项数据
	 * @param position item位置
	 */
	public void onLoadInflaterData(View view, BasicViewHolder holder,
								   E item, int position);
}
