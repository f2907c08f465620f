/*
 * Frame that holds a ViewPager of given pages plus a radio-button indicator, and advances the
 * pages on a timer. addNavigationViews sets the pages and builds the indicator. startAutoSlide
 * begins a cycle: updateSlidingEvent sends a delayed message, the handler posts mSlideRun after a
 * second delay, and mSlideRun moves to the next page and sends the next message. currentPosition
 * is shared by the timer, page-change and indicator callbacks, so each continues from where the
 * others left off.
 */
package com.alvotro.quickmode.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.util.List;

public class AutoSlideViewPager extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener,
		AutoPagerIndicator.OnIndicatorChangedListener {

	public static final int DEFAULT_SLIDE_TIME = 1500;

	public static final int AUTO_SLIDE = 0;
	public static final int STOP_SLIDE = 1;

	private AutoPagerAdapter mAdPagerAdapter;
	private ViewPager mAutoPagerView;
	private AutoPagerIndicator mPagerIndicator;
	private LayoutInflater mInflater;
	/**
	 * Each cycle waits delayMillis twice, once for the message and once for the posted runnable,
	 * so with the default 1500 a page changes about every 3000 ms.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case AUTO_SLIDE:
					postDelayed(mSlideRun, delayMillis);
					break;
				case STOP_SLIDE:
					mHandler.removeCallbacks(mSlideRun);
					break;

				default:
					break;
			}
		}
	};

	private Runnable mSlideRun = new Runnable() {
		@Override
		public void run() {
			// Wraps after the last page: with viewCount 3 the order is 0, 1, 2, 0.
			if (currentPosition < viewCount - 1) {
				currentPosition += 1;
			} else {
				currentPosition = 0;
			}
			mAutoPagerView.setCurrentItem(currentPosition);
			updateSlidingEvent();
		}
	};

	/**
	 * An empty array makes a null views argument give viewCount 0 instead of failing.
	 */
	private View[] views = new View[0];
	// 自动切換控制时间，默认1500毫秒
	private int delayMillis = DEFAULT_SLIDE_TIME;
	// 执行指令
	private int order = AUTO_SLIDE;

	// 当前界面
	private int currentPosition = 0;
	// 界面总数
	private int viewCount = 0;
	// 指示当前广告是否已开始轮播
	private boolean isStarting = false;

	public AutoSlideViewPager(Context context) {
		super(context);
		initView(context, null);
	}

	public AutoSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AutoSlideViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AutoSlideViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAutoPagerView = new ViewPager(getContext());
		mAutoPagerView.setOnTouchListener(this);
		mAutoPagerView.setOnPageChangeListener(this);
		addView(mAutoPagerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void startAutoSlide(int setSlideDelayMillis) {
		LogUtils.d("startAutoSlide");
		this.isStarting = true;
		this.order = AUTO_SLIDE;
		// A delay of 0 or less falls back to 1500.
		delayMillis = setSlideDelayMillis <= 0 ? DEFAULT_SLIDE_TIME : setSlideDelayMillis;
		updateSlidingEvent();
	}

	public void restartAutoSlide() {
		// Skipped while already started, so repeated release events do not start a second timer
		// chain.
		if (!isStarting) {
			delayMillis = delayMillis <= 0 ? DEFAULT_SLIDE_TIME : delayMillis;
			startAutoSlide(delayMillis);
		}
	}

	public void stopSlide() {
		LogUtils.d("stopSlide");
		this.isStarting = false;
		this.order = STOP_SLIDE;
		// A slide already posted is dropped now rather than when the delayed stop message comes.
		mHandler.removeMessages(AUTO_SLIDE);
		mHandler.removeCallbacks(mSlideRun);
		// The delayed STOP_SLIDE message removes mSlideRun once more when it arrives.
		updateSlidingEvent();
	}

	public void updateSlidingEvent() {
		mHandler.sendEmptyMessageDelayed(order, delayMillis);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void addNavigationViews(int indicatorGravity, View... views) {
		addNavigationViews(R.layout.model_radio_tab, R.drawable.selector_pager_indicator, indicatorGravity, views);
	}

    public void addNavigationViews(int indicatorLayoutResID, int drawableResID, int indicatorGravity, View... views) {
        // A null argument keeps the previous pages; after releaseViews that previous value is null
        // and reading its length fails.
        if (views != null) {
            this.views = views;
        }
        viewCount = this.views.length;
        initIndicator(indicatorLayoutResID, drawableResID, indicatorGravity);
        mAdPagerAdapter = new AutoPagerAdapter(this.views);
        mAutoPagerView.setAdapter(mAdPagerAdapter);
        mAdPagerAdapter.notifyDataSetChanged();
    }

	public void releaseViews() {
		views = null;
	}

	public void initIndicator(int indicatorLayoutResID, int drawableResID, int indicatorGravity) {
        mPagerIndicator = new AutoPagerIndicator(getContext());
        mPagerIndicator.builderIndicator(getViewCount(), indicatorLayoutResID, drawableResID);
        List<RadioButton> buttons = mPagerIndicator.getIndicatorButtons();
        if (buttons != null && buttons.size() > 0) {
            // Marks the indicator for the page the pager starts on; currentPosition must be below
            // the button count.
            buttons.get(currentPosition).setChecked(true);
        }
        mPagerIndicator.setOnIndicatorChangedListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = indicatorGravity;
        addView(mPagerIndicator, params);
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Needs the indicator built by addNavigationViews first.
		currentPosition = position;
		mPagerIndicator.getIndicatorButtons().get(currentPosition).setChecked(true);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				LogUtils.d("MotionEvent.ACTION_MOVE");
				stopSlide();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				LogUtils.d("MotionEvent.ACTION_UP");
				restartAutoSlide();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onIndicatorChanged(AutoPagerIndicator autoPagerIndicator, int checkId) {
		LogUtils.d("onIndicatorChanged");
		// Maps the checked radio id to its index in the button list, which is also the page index.
		currentPosition = autoPagerIndicator.getIndicatorButtons().indexOf(autoPagerIndicator.findViewById(checkId));
		mAutoPagerView.setCurrentItem(currentPosition);
		((RadioButton) autoPagerIndicator.findViewById(checkId)).setChecked(true);
	}
}
