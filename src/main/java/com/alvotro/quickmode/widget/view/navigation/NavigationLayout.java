/*
 * Inflates one navigation layout holding an action bar, tab bar, bottom bar and a content frame,
 * adds it as its own child, and stacks its children top to bottom. The display setters switch each
 * bar between VISIBLE and GONE, and caller content is inflated into or added to the frame. The
 * popup methods share one lazily created PopupWindow together with a content view and offsets,
 * which toggle shows at the bottom center of the layout. A window must exist, through
 * setPopupContentView, setPopupContent or setNavigationPopupWindow, before toggle is called.
 */
package com.alvotro.quickmode.widget.view.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.BottomBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

@TargetApi(16)
/**
 * an all-powerful navigation-controller , responsibile for dealing with top-bar , tab-bar , bottom-bar etc
 * and load content view .
 */
public class NavigationLayout extends ViewGroup {

	/**
	 * These flags change the bars only through the setters; initView never applies them, so the
	 * bars start with the visibility the inflated layout gives them.
	 */
	private boolean isDisplayActionBarEnabled = true;
	
	private boolean isDisplayTabBarEnabled = false;
	
	private boolean isDisplayBottomBarEnabled = false;
	
	private View mNavigationLayoutRoot;
	
	private ActionBar mActionBar;
	
	private TabBar mTabBar;
	
	private FrameLayout mActionBarContainer;
	
	private ViewGroup mNavigationLayoutContentView;
	
	private BottomBar mBottomBar;
	
	private PopupWindow mPopupWindow;

	
	private View mPopupContentView;

	/**
	 * Offsets handed to showAtLocation in toggle.
	 */
	private int mYOff;
	
	private int mXOff;
	
	private LayoutInflater mInflater;
	
	/**
	 * Last resource id inflated by setNavigationLayoutContentView(int, LayoutParams).
	 */
	private int layoutID = 0;

	@TargetApi(11)
	public NavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public NavigationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public NavigationLayout(Context context) {
		super(context);
		initView(context, null);
	}
	
	private void initView(Context context , AttributeSet attrs ){
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false so it gets layout params from this group, then added
		// once below as the only child; the findViewById casts throw ClassCastException if the
		// layout holds other types under these ids.
		mNavigationLayoutRoot = mInflater.inflate(R.layout.model_navigationbar_layout, this, false);
		mActionBar = (ActionBar) mNavigationLayoutRoot.findViewById(R.id.top_bar);
		mTabBar = (TabBar) mNavigationLayoutRoot.findViewById(R.id.tab_bar);
		mActionBarContainer = (FrameLayout) mNavigationLayoutRoot.findViewById(R.id.actionBarContainer);
		mBottomBar = (BottomBar) mNavigationLayoutRoot.findViewById(R.id.bottom_bar);

		// Forces the bottom bar horizontal whatever the layout XML says.
		mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
		addView(mNavigationLayoutRoot);
	}
	
	
	private PopupWindow createPopupWindow(int width, int height){
		// Builds a window only when none exists, so width and height matter only on the first
		// call; later calls return the same window unchanged.
		if(CommonUtils.isEmpty(mPopupWindow)){
			mPopupWindow = new PopupWindow(width, height);
			mPopupWindow.setOutsideTouchable(true);
		}
		return mPopupWindow;
	}
	public void setPopupContentView(View contentView, int xoff, int yoff){
		// The whole body runs only when no window exists yet, so a second call keeps the old
		// content and offsets; setPopupContent replaces them.
		if(CommonUtils.isEmpty(mPopupWindow)){
			createPopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			 mPopupWindow.setAnimationStyle(R.style.AnimationPopup);
			 mPopupContentView = contentView;
			 // A null contentView leaves the window without content, but the offsets are still
			 // stored.
			 if(mPopupWindow!=null&&mPopupContentView!=null){
				 mPopupWindow.setContentView(mPopupContentView);
			 }
			 mXOff = xoff;
			 mYOff = yoff;
		}
	}
	
	public void dismissPopup(){
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}
	
	public void toggle(){
		// Throws NullPointerException if no window has been created or set.
		if(!mPopupWindow.isShowing()){
			 mPopupWindow.showAtLocation((View) mNavigationLayoutRoot.findViewById(R.id.navigation_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, mXOff, mYOff);
		}else{
			 dismissPopup();
		}
	}

	public void togglePopup(){
		toggle();
	}

	public void hidePopup(){
		dismissPopup();
	}

	/**
	 * Unlike setPopupContentView, this replaces the content and offsets of an existing popup.
	 */
	public void setPopupContent(View contentView, int xoff, int yoff){
		// Creates the window when needed but, unlike setPopupContentView, sets no animation style;
		// an existing window keeps its size and gets the new content.
		createPopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).setContentView(contentView);
		mPopupContentView = contentView;
		mXOff = xoff;
		mYOff = yoff;
	}

	public void setPopupView(View contentView, int xoff, int yoff){
		setPopupContent(contentView, xoff, yoff);
	}

	/**
	 * 测量
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int width = 0;
		int height = 0;

		// 重要的方法，由于如果我们自定义view的每个childView都是具有多种大小状态的view时，我们通过该方法就可以重用所有子view的测量过程（具有综合平衡的能力）
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		// 获得childView的数量
		int childs = this.getChildCount();
		// Width ends as the last child's width while heights add up; children of 48 and 200 px
		// give height 248.
		for (int i = 0; i < childs; i++) {
			View child = getChildAt(i);
			width = child.getMeasuredWidth();
			height += child.getMeasuredHeight();
		}

		// EXACTLY uses the spec size; AT_MOST and UNSPECIFIED use the summed child size, even when
		// it exceeds the AT_MOST limit.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
	}

	/**
	 * 布局
	 */
	protected void onLayout(boolean changed, int l, int t, int r,
			int b) {

		// 获得childView的数量
		int childs = this.getChildCount();
		int mHeight = 0;

		for (int i = 0; i < childs; i++) {
			View child = getChildAt(i);
			int childHeight = child.getMeasuredHeight();
			// Each child fills the full width r - l and sits below the previous one; heights 48
			// and 200 place them at 0–48 and 48–248.
			child.layout(0, mHeight, r - l, mHeight + childHeight);
			mHeight += childHeight;
		}
	}
		
	public boolean isDisplayActionBarEnabled() {
		return isDisplayActionBarEnabled;
	}

	public boolean isDisplayTabBarEnabled() {
		return isDisplayTabBarEnabled;
	}


	public boolean isDisplayBottomBarEnabled() {
		return isDisplayBottomBarEnabled;
	}

	
	/**
	 * GONE also removes the bar from layout, so the content below moves up.
	 */
	public void setDisplayActionBarEnabled(boolean isEnabled){
		this.isDisplayActionBarEnabled = isEnabled;
		if(isDisplayActionBarEnabled){
			mActionBar.setVisibility(View.VISIBLE);
		}else{
			mActionBar.setVisibility(View.GONE);
		}
	}
	
	
	public void setDisplayTabBarEnabled(boolean isEnabled){
		this.isDisplayTabBarEnabled = isEnabled;
		if(isDisplayTabBarEnabled){
			mTabBar.setVisibility(View.VISIBLE);
		}else{
			mTabBar.setVisibility(View.GONE);
		}
	}

	
	public void setDisplayBottomBarEnabled(boolean isEnabled){
		this.isDisplayBottomBarEnabled = isEnabled;
		if(isDisplayBottomBarEnabled){
			mBottomBar.setVisibility(View.VISIBLE);
		}else{
			mBottomBar.setVisibility(View.GONE);
		}
	}
	

	public void setNavigationPopupWindow(PopupWindow popupWindow){
		this.mPopupWindow = popupWindow;
	}
	
	
	public PopupWindow getNavigationPopupWindow(){
		// Returns null whenever CommonUtils.isEmpty reports the window as empty.
		return !CommonUtils.isEmpty(mPopupWindow)?mPopupWindow:null;
	}
	
	public View getPopupContentView(){
		return mPopupContentView;
	}
	
	
	public void setNavigationLayoutContentView(int layoutID,LayoutParams lp){
		this.layoutID = layoutID;
		// The frame is passed only so the inflater builds matching layout params; the root must be
		// a ViewGroup or the cast throws.
		this.mNavigationLayoutContentView = (ViewGroup) getLayoutInflater().inflate(this.layoutID, mActionBarContainer,false);
		setNavigationLayoutContentView(mNavigationLayoutContentView,lp);
	}
	

	public void setNavigationLayoutContentView(View layoutView,LayoutParams lp){
		this.mNavigationLayoutContentView = (ViewGroup) layoutView;
		// Adds without removing earlier content, so repeated calls stack several views in the
		// frame while the field tracks only the newest.
		mActionBarContainer.addView(mNavigationLayoutContentView,lp);
	}

	
	public View getNavigationLayoutContentView(){
		return mNavigationLayoutContentView;
	}
	
	public ActionBar getActionBar(){
		return mActionBar;
	}
	
	public TabBar getTabBar(){
		return mTabBar;
	}
	
	public BottomBar getBottomBar(){
		return mBottomBar;
	}
	
	public LayoutInflater getLayoutInflater(){
		return mInflater;
	}
}
