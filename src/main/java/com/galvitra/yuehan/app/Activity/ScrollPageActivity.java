/*
 * Shows a swipeable introduction of four full-screen images with a row of radio-button indicators,
 * then sends the user to the login/register screen. onCreate registers the activity with the
 * application, inflates the layout and then runs setupToolbar, initView and initData in that
 * order. initView builds the pages and indicators from two parallel drawable arrays and keeps the
 * indicator in step with the pager through a page-change listener. Either button calls gotoHome,
 * which stores the current version code in preferences and then switches scenes.
 */
package com.galvitra.yuehan.app.Activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.QModelHelper;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.utils.common.Version;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.utils.SharedPreferences;

public class ScrollPageActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup groupIndicator;
    private Button btnPass, btnGo;
    private ViewPager pager;

    private SharedPreferences mSharedPreferences;

    /**
     * FLASH_PAGES and FLASH_INDICATORS are read with the same index in initView, so they must have
     * equal length; indicator i belongs to page i.
     */
    private static final int[] FLASH_PAGES = new int[]{R.drawable.run,
            R.drawable.basketball, R.drawable.badminton, R.drawable.outdoor};
    private static final int[] FLASH_INDICATORS = new int[]{R.drawable.selector_scroll_page_1,
            R.drawable.selector_scroll_page_2, R.drawable.selector_scroll_page_3,
            R.drawable.selector_scroll_page_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((YHanApplication) getApplication()).addActivity(this);

        setContentView(R.layout.activity_scroll_page);

        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        View[] views = new View[FLASH_PAGES.length];
        groupIndicator = (RadioGroup) findViewById(R.id.group_scroll_page_indicator);
        btnPass = (Button) findViewById(R.id.btn_scroll_page_pass);
        btnGo = (Button) findViewById(R.id.btn_scroll_page_go);
        btnGo.setOnClickListener(this);
        btnPass.setOnClickListener(this);

        //========add the radio-button indicators=======
        int radioBtnMargin = getResources().getDimensionPixelSize(R.dimen.dimens_5dp);
        for (int i = 0; i < FLASH_PAGES.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            // Using the loop index as the id lets onPageSelected pass the page position straight
            // to groupIndicator.check, for example page 2 checks the button with id 2.
            radioButton.setId(i);
            // An empty StateListDrawable replaces the default radio circle, so the checked state
            // is shown only by the selector background.
            radioButton.setButtonDrawable(new StateListDrawable());
            radioButton.setBackgroundResource(FLASH_INDICATORS[i]);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(radioBtnMargin, radioBtnMargin, radioBtnMargin, radioBtnMargin);
            // Equal weights spread the indicator buttons evenly across the group.
            params.weight = 1;

            groupIndicator.addView(radioButton, params);

            // for AutoPagerAdapter
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(FLASH_PAGES[i]);
            views[i] = imageView;
        }
        // Checks the first indicator to match the pager, which starts on page 0.
        groupIndicator.check(0);//initial check

        pager = (ViewPager) findViewById(R.id.pager_scroll_page_flash);
        PagerAdapter adapter = new AutoPagerAdapter(views);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                groupIndicator.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        mSharedPreferences = SharedPreferences.getInstance();
    }

    @Override
    public void setupToolbar() {

    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same gotoHome call.
        switch (v.getId()) {
            case R.id.btn_scroll_page_pass:
                gotoHome();
                break;
            case R.id.btn_scroll_page_go:
                gotoHome();
                break;
            default:
                break;
        }
    }

    /**
     * Depends on mSharedPreferences, which initData sets, so a click is only handled correctly
     * after onCreate has finished.
     */
    private void gotoHome() {
        // saving the current version-code to preference
        mSharedPreferences.saveVersion(Version.getInstance().obtainVersionCode());
        // go to the login/register screen
        ActivityScenes scenes = QModelHelper.getActivityScenes(this, LoginRegisterActivity.class);
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, true);
    }

    public class AutoPagerAdapter extends PagerAdapter {
        /**
         * The empty default means a null argument leaves getCount returning 0 instead of failing.
         */
        private View[] views = new View[]{};

        public AutoPagerAdapter(View... views) {
            if (views != null) {
                this.views = views;
            }
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem returned for this position.
            container.removeView(views[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the prebuilt views, not new ones. If the view still has a parent, every
            // child of the container is removed and the view is returned without being added
            // again. Otherwise it is added to the container.
            View view = views[position];
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                container.removeAllViews();
            } else {
                container.addView(view);
            }
            return view;
        }
    }
}
