/*
 * Binds blacklist rows from follow-result items; convert only sets a click listener on each row's
 * delete button and binds no item data to views.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.FollowResult;

import java.util.List;

public class BlacklistAdapter extends CommonAdapter<FollowResult.Data> {

	public BlacklistAdapter(Context context,
			List<FollowResult.Data> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, FollowResult.Data item, int position) {

		Button btnDel = holder.getView(R.id.btn_blacklist_delete);
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
}
