/*
 * Prepares and toggles a floating window. Chained setters fill one WindowManager.LayoutParams, and
 * addView picks or inflates the view to display and runs an optional setup callback on it. show
 * and hide then attach or detach that view through the system window manager. isShowing and
 * mCurrentView are shared by these calls: show must follow an addView, and changing the view while
 * shown first detaches the old one.
 */
package com.alvotro.quickmode.widget.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class WindowManagerBuilder {

	private boolean isShowing = false;
	private Context mContext;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;
	private LayoutInflater mInflater;
	private View mCurrentView;
	private OnAddViewCallback mOnAddViewCallback;

	public WindowManagerBuilder(Context context) {
		if (context != null) {
			// Keeping the application context means the builder holds no reference to the caller's
			// activity; with a null context mContext stays null and the lookups below throw.
			mContext = context.getApplicationContext();
		}
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutParams = new WindowManager.LayoutParams();
	}

	public WindowManagerBuilder setSize(int width, int height) {
		mLayoutParams.width = width;
		mLayoutParams.height = height;
		return this;
	}

	public WindowManagerBuilder setFormat(int format) {
		mLayoutParams.format = format;
		return this;
	}

	public WindowManagerBuilder setFlag(int flags) {
		mLayoutParams.flags = flags;
		return this;
	}

	public WindowManagerBuilder setGravity(int gravity) {
		mLayoutParams.gravity = gravity;
		return this;
	}

	public WindowManagerBuilder setTypes(int type) {
		mLayoutParams.type = type;
		return this;
	}
	/**
	 * setDimAmount:背景focus源(取值为0-1，为0则背景为全透明，为1则背景为全黑)
	 * */
	public WindowManagerBuilder setDimAmount(float dimAmount) {
		mLayoutParams.dimAmount = dimAmount;
		return this;
	}

	public WindowManagerBuilder setX(int x) {
		mLayoutParams.x = x;
		return this;
	}

	public WindowManagerBuilder setY(int y) {
		mLayoutParams.y = y;
		return this;
	}

	public WindowManagerBuilder setAlpha(float alpha) {
		mLayoutParams.alpha = alpha;
		return this;
	}

	public WindowManagerBuilder setWindowAnimations(int style) {
		mLayoutParams.windowAnimations = style;
		return this;
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}

	/**
	 * Replaces the params object itself, so values from earlier setters are dropped and later
	 * setters write into the object passed here.
	 */
	public WindowManagerBuilder setLayoutParams(WindowManager.LayoutParams layoutParams) {
		this.mLayoutParams = layoutParams;
		return this;
	}

	/**
	 * Only records the view and does not display it; show must be called. Swapping in a different
	 * view while shown removes the old one first, while passing the same view keeps it attached.
	 */
	public WindowManagerBuilder addView(View v) {
		if (isShowing && v != mCurrentView) {
			hide();
		}
		mCurrentView = v;
		// The callback runs on every addView, including later ones, since it stays stored until
		// replaced.
		if (mOnAddViewCallback != null) {
			mOnAddViewCallback.onSetting(mCurrentView);
		}
		return this;
	}

	public WindowManagerBuilder addView(int layoutResId) {
		// With a null root the inflated root's own layout_ attributes are ignored; size and
		// position come from mLayoutParams instead.
		View displayView = mInflater.inflate(layoutResId, null, false);
		addView(displayView);
		return this;
	}

	public WindowManagerBuilder addView(int layoutResId, OnAddViewCallback callback) {
		View displayView = mInflater.inflate(layoutResId, null, false);
		addView(displayView, callback);
		return this;
	}

	public WindowManagerBuilder addView(View v, OnAddViewCallback callback) {
		this.mOnAddViewCallback = callback;
		addView(v);
		return this;
	}

	public OnAddViewCallback getOnAddViewCallback() {
		return mOnAddViewCallback;
	}

	public WindowManagerBuilder setOnAddViewCallback(OnAddViewCallback onAddViewCallback) {
		this.mOnAddViewCallback = onAddViewCallback;
		return this;
	}

	public void show() {
		if (mCurrentView == null) {
			throw new NullPointerException("view is null,Please add view!");
		}
		// Removing and re-adding applies any params changed since the last show.
		if (isShowing) {
			hide();
		}
		isShowing = true;
		mWindowManager.addView(mCurrentView, mLayoutParams);
	}
	public void hide() {
		// The flag guard makes a second hide a no-op instead of a removeView on a view already
		// detached.
		if (isShowing) {
			isShowing = false;
			mWindowManager.removeView(mCurrentView);
		}
	}

	public interface OnAddViewCallback {
		void onSetting(View view);
	}

	public interface OnShowWindowCallback {
		void onShow();
	}

	public interface OnHideWindowCallback {
		void onHide();
	}
}
