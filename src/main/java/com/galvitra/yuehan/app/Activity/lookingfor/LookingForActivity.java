/*
 * Abstract base for the "looking for" screens: it builds a centred action bar with a search field
 * and search menu, plus a row of radio tabs in the tab bar. Subclasses supply a
 * BaseLookingForAdapter that gives the tab count and one builder per tab, and they handle tab
 * changes in onTabBarSelectGroupItemClick. Subclasses must call initActivity themselves, as the
 * ones here do at the end of onCreate. The search field is added only after the first layout pass,
 * once the side areas of the action bar have been measured. The nested classes hold the row model
 * and list adapter for a popup menu, which the rest of the code can set through the pop-window
 * accessors.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.SDKSupport;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.util.ArrayList;
import java.util.List;

public abstract class LookingForActivity extends BaseActivity{

	private ActionBar mActionBar;
	private TabBar mTabBar;
	private PopupWindow mPopWindow;

	private View searchView;
	private EditText searchEdit;
	private TextView chooseText;
	private TopMenu searchMenu;
	/**
	 * Set once from getAdapter in initActivity; createTabBarSelectGroup reads it to size and fill
	 * the tabs.
	 */
	private BaseLookingForAdapter mISportsLookingForAdapter;
	private TabBar.TabBarSelectGroup mActionBarSelectGroup;
	/**
	 * Defaults to true and is only read and written through the accessors below.
	 */
	private boolean isAddLikeHeader = true;
	/**
	 * Order matters: the adapter is fetched and checked first because createTabBarSelectGroup
	 * calls it, and the search menu goes into the right area before createSearchTab measures that
	 * area.
	 */
	@Override
	protected void initActivity() {
		NavigationLayout mNavigationLayout = getNavigationLayout();
		mTabBar = mNavigationLayout.getTabBar();
		mActionBar = mNavigationLayout.getActionBar();
		mISportsLookingForAdapter = getAdapter();
		// Fails fast with an explicit NullPointerException instead of failing later inside the tab
		// loop.
		if (null == mISportsLookingForAdapter) {
			throw new NullPointerException("adapter is null!");
		}
		mActionBar.setDisplayHomeAsTitleEnabled(false);
		mActionBar.setActionBarGravity(Gravity.CENTER,ActionBar.Module.CENTER);

		mNavigationLayout.setDisplayTabBarEnabled(true);

		searchMenu = new TopMenu(this);
		searchMenu.setId(Constants.TOP_MENU_LOOKING_FOR_SEARCH_ID);
		searchMenu.menuIcon(
				CommonUtils.obtainDrawable(this,R.drawable.selector_search_icon),
				Menu.DrawablePosition.DRAWABLE_RIGHT);
		mActionBar.addCustomMenu(searchMenu, ActionBar.Module.RIGHT);

		createSearchTab();
		createTabBarSelectGroup();
	}

	private void createSearchTab() {
		// Inflated with attachToRoot false so the view is not added to the action bar yet;
		// onGlobalLayout adds it with computed layout params.
		searchView = getLayoutInflater().inflate(R.layout.yh_search_edit_text,
				mActionBar, false);
		searchEdit = (EditText) searchView.findViewById(R.id.search_edit);

		// Size the search field to the space left between the left and right action bar areas
		mActionBar
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed first so the search field is sized and added only once, not
						// again on every later layout pass.
						mActionBar.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						int max = Dimens.getInstance().getScreenWidth();
						int leftMeasuredWidth = mActionBar.getActionBarArea(
								ActionBar.Module.LEFT).getMeasuredWidth();
						int rightMeasuredWidth = mActionBar.getActionBarArea(
								ActionBar.Module.RIGHT).getMeasuredWidth();
						// Worked example: on a 1080 px screen with a 150 px left area and a 120 px
						// right area (the search menu), the field is 1080 - 150 - 120 = 810 px
						// wide. It uses the full screen width, not the width of the action bar.
						int width = (max - leftMeasuredWidth - rightMeasuredWidth);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								width, LinearLayout.LayoutParams.WRAP_CONTENT);
						mActionBar.addCustomMenu(searchView, layoutParams,
								ActionBar.Module.CENTER);
					}
				});
	}

	/**
	 * Creates one builder for each index from 0 to getRadioCount() - 1, so a count of 0 leaves the
	 * group empty.
	 */
	private void createTabBarSelectGroup(){
		mActionBarSelectGroup = new TabBar.TabBarSelectGroup(this);
		List<TabBar.TabBarSelectGroup.GroupBuilder> builders = new ArrayList<TabBar.TabBarSelectGroup.GroupBuilder>();
		for (int i = 0 ; i < mISportsLookingForAdapter.getRadioCount(); i++) {
			TabBar.TabBarSelectGroup.GroupBuilder builder = mISportsLookingForAdapter.createRadioBuild(mActionBarSelectGroup, i);
			builders.add(builder);
		}
		mActionBarSelectGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Forwards the raw checkedId to the subclass, which switches on it to pick
						// the fragment.
						onTabBarSelectGroupItemClick(mActionBarSelectGroup,checkedId);
					}
				});
		mActionBarSelectGroup.build(builders);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Attached full width, so the radio row spans the whole tab bar.
		mTabBar.addView(mActionBarSelectGroup, params);
	}


	public TabBar.TabBarSelectGroup getActionBarSelectGroup() {
		return mActionBarSelectGroup;
	}

	public void setActionBarSelectGroup(TabBar.TabBarSelectGroup mActionBarSelectGroup) {
		this.mActionBarSelectGroup = mActionBarSelectGroup;
	}

	public PopupWindow getPopWindow() {
		return mPopWindow;
	}

	public void setPopWindow(PopupWindow mPopWindow) {
		this.mPopWindow = mPopWindow;
	}

	public View getSearchView() {
		return searchView;
	}

	public void setSearchView(View searchView) {
		this.searchView = searchView;
	}

	public EditText getSearchEdit() {
		return searchEdit;
	}

	public void setSearchEdit(EditText searchEdit) {
		this.searchEdit = searchEdit;
	}

	public TextView getChooseText() {
		return chooseText;
	}

	public void setChooseText(TextView chooseText) {
		this.chooseText = chooseText;
	}

	public TopMenu getSearchMenu() {
		return searchMenu;
	}

	public void setSearchMenu(TopMenu searchMenu) {
		this.searchMenu = searchMenu;
	}

	public boolean isAddLikeHeader() {
		return isAddLikeHeader;
	}

	public void setIsAddLikeHeader(boolean isAddLikeHeader) {
		this.isAddLikeHeader = isAddLikeHeader;
	}

	public BaseLookingForAdapter getBaseLookingForAdapter() {
		return mISportsLookingForAdapter;
	}

	public void setBaseLookingForAdapter(
			BaseLookingForAdapter mISportsLookingForAdapter) {
		this.mISportsLookingForAdapter = mISportsLookingForAdapter;
	}

	/**
	 * Called once from initActivity; returning null makes initActivity throw.
	 */
	public abstract BaseLookingForAdapter getAdapter();

	/**
	 * Gets the group and the checked radio id for every check change in the tab group.
	 */
	public abstract void onTabBarSelectGroupItemClick(TabBar.TabBarSelectGroup resetActionBarSelectGroup, int checkedId);

	/**
	 * List adapter for popup rows: onLoadHolder supplies the holder, and onLoadInflaterData binds
	 * each PopupWindowItem's icon and text.
	 */
	public static class PopupWindowListAdapter extends BasicListViewAdapter<PopupWindowItem>{

		public PopupWindowListAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public BasicViewHolder onLoadHolder() {
			return new ViewHolder();
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onLoadInflaterData(View convertView, BasicViewHolder holder,
				PopupWindowItem data, int position) {
			ViewHolder viewHolder = (ViewHolder) holder;
			// The icon is applied as the view background and only when present; the text is always
			// set.
			if (null != data.getIcon()) {
				viewHolder.mIcon.setBackground(data.getIcon());
			}
			viewHolder.mText.setText(data.getText());
		}


		/**
		 * Looks up the icon and text views by id once per row view so binding does not search the
		 * layout again.
		 */
		static class ViewHolder extends BasicViewHolder{

			public ImageView mIcon;
			public TextView mText;

			@Override
			public void findViewById(View convertView) {
				mIcon = (ImageView) convertView.findViewById(R.id.popupWindowItemIcon);
				mText = (TextView) convertView.findViewById(R.id.popupWindowItemText);
			}
		}
	}

	/**
	 * One popup row. The context is kept so the resource-id setters can turn ids into a drawable
	 * or a string.
	 */
	public static class PopupWindowItem{

		private Context context;
		private Drawable icon;
		private String text;

		public PopupWindowItem(Context context){
			this.context = context;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public PopupWindowItem(Context context, int iconResId, String text){
			this(context);
			// An iconResId of 0 leaves icon null, so the adapter shows no icon for that row.
			if (iconResId != 0) {
				// On API 21 and later the platform Context.getDrawable is used; earlier versions
				// use the CommonUtils helper.
				if (SDKSupport.isSupportTargetApiVersion(21)) {
					icon = context.getDrawable(iconResId);
				}else{
					icon = CommonUtils.obtainDrawable(context, iconResId);
				}
			}
			this.text = text;
		}

		public PopupWindowItem(Context context, Drawable icon, String text){
			this(context);
			this.icon = icon;
			this.text = text;
		}

		public Drawable getIcon() {
			return icon;
		}

		/**
		 * Resolves the id through CommonUtils whatever the API level, unlike the constructor.
		 */
		public void setIcon(int resId){
			setIcon(CommonUtils.obtainDrawable(context, resId));
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public String getText() {
			return text;
		}

		public void setText(int resId){
			setText(context.getString(resId));
		}

		public void setText(String text) {
			this.text = text;
		}
	}


	/**
	 * Supplies the tabs to LookingForActivity: getRadioCount sets how many there are and
	 * createRadioBuild makes the builder for each position.
	 */
	public static abstract class BaseLookingForAdapter{

		private Context context;

		public BaseLookingForAdapter(Context context){
			this.context = context;
		}

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		/** 创建单选组 */
		public abstract TabBar.TabBarSelectGroup.GroupBuilder createRadioBuild(TabBar.TabBarSelectGroup group, int position);
		/**
		 * Read on every loop pass in createTabBarSelectGroup, so it should not change while the
		 * tabs are being built.
		 */
		public abstract int getRadioCount();
	}

}
