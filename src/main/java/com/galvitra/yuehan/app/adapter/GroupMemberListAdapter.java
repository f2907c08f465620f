/*
 * Binds each GroupMember to a row with an avatar, the name with a sex icon, a role label and a
 * private-chat button. On each bind the button gets a new listener that opens a RongIM private
 * chat with that member. Each bind also calls YHanService.joinGroup with the member's team ID and
 * the group name given to the constructor.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.GroupMember;
import com.galvitra.yuehan.service.YHanService;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

import io.rong.imkit.RongIM;

/**
 * @Desc 群成员适配器
 * 
 */

public class GroupMemberListAdapter extends
		BasicListViewAdapter<GroupMember> {

	private boolean isAdmin;
	private String mGroupName;

	/**
	 * The groupName passed here is the name sent with joinGroup on every bind.
	 */
	public GroupMemberListAdapter(Context context, int resource,
			String groupName, boolean isAdmin) {
		super(context, resource);
		mGroupName = groupName;
		this.isAdmin = isAdmin;
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new ViewHolder();
	}

	@Override
	public void onLoadInflaterData(View convertView, BasicViewHolder holder,
			final GroupMember data, final int position) { 
		ViewHolder viewHolder = (ViewHolder) holder;
		// 封装数据
		String theName = data.getUserName();
		String theRoleName = data.getRoleName();
		String theSex = data.getSex();

		// The icons go on the end side of the name through relative compound drawables, an API
		// available from level 17.
		final int newMaleIcon = R.mipmap.yh_new_male;
		final int newFemaleIcon = R.mipmap.yh_new_female;

		viewHolder.mMemberHeader.setFromURLImage(data.getPortrait());

		// getSex() must not be null. "2" gets the female icon and "1" the male icon. Any other
		// value clears the drawable.
		if (theSex.equals("2")) {
			viewHolder.mMemberName.setCompoundDrawablesRelativeWithIntrinsicBounds(
					0, 0, newFemaleIcon, 0);
		} else if (theSex.equals("1")) {
			viewHolder.mMemberName.setCompoundDrawablesRelativeWithIntrinsicBounds(
					0, 0, newMaleIcon, 0);
		} else {
			viewHolder.mMemberName.setCompoundDrawablesRelativeWithIntrinsicBounds(
					0, 0, 0, 0);
		}
		// An empty name or role name clears the view's text.
		if (!CommonUtils.isEmpty(theName)) {
			viewHolder.mMemberName.setText(theName);
		} else {
			viewHolder.mMemberName.setText("");
		}
		// A role name is shown with the "类型:" prefix, so a role of X displays as "类型:X".
		if (!CommonUtils.isEmpty(theRoleName)) {
			viewHolder.mMemberRoleName.setText("类型:" + theRoleName);
		} else {
			viewHolder.mMemberRoleName.setText("");
		}

		// Each bind replaces the button's listener, so a recycled row chats with the member it now
		// shows. The user ID is sent as a string.
		viewHolder.mMemberPrivateChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RongIM.getInstance().startPrivateChat(
						getContext(), String.valueOf(data.getUserID()),
						data.getUserName());
			}
		});

		// 加入群组
		YHanService.joinGroup(data.getTeamID(), mGroupName);

	}

	static class ViewHolder extends BasicViewHolder {

		private QMImageView mMemberHeader;
		private TextView mMemberName;
		private TextView mMemberRoleName;
		private Button mMemberPrivateChat;

		@Override
		public void findViewById(View convertView) {
			mMemberHeader = (QMImageView) convertView
					.findViewById(R.id.member_header);
			mMemberName = (TextView) convertView
					.findViewById(R.id.member_name);
			mMemberRoleName = (TextView) convertView
					.findViewById(R.id.member_role_name);
			mMemberPrivateChat = (Button) convertView
					.findViewById(R.id.member_private_chat);
		}
	}
}
