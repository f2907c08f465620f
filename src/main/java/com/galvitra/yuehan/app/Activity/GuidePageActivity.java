/*
 * Shows the guide images as swipeable pages in a full-screen pager, with the action bar hidden.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.graphics.displayer.RecyclingBitmapDisplayer;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.AutoPagerAdapter;
import com.alvotro.quickmode.widget.view.QMImageView;

public class GuidePageActivity extends BaseActivity {
    private ViewPager mGuidePager;
    /**
     * One page is built per entry, in this order, so adding an id adds a page without other
     * changes.
     */
    private static final int[] resourceIds = {
            R.mipmap.yh_guide_page_01,
            R.mipmap.yh_guide_page_02,
            R.mipmap.yh_guide_page_03
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_guide_pager_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        getNavigationLayout().setDisplayActionBarEnabled(false);
        mGuidePager = (ViewPager) findViewById(R.id.guide_pager);
        // Each page inflates the item layout, but only its image view is kept and handed to the
        // adapter, holding a recycling drawable created from the resource. With three ids, views
        // holds three image views at indices 0 to 2.
        View[] views = new View[resourceIds.length];
        for (int i = 0; i < resourceIds.length; i++) {
            View pageView = getLayoutInflater().inflate(R.layout.yh_guide_page_item, null, false);
            QMImageView page = (QMImageView) pageView.findViewById(R.id.guide_page_img);
            RecyclingBitmapDisplayer.RecyclingBitmapDrawable drawable =
                    ImageProcessor.ScalingUtils.createRecyclingBitmapDrawable(getResources(), resourceIds[i]);
            page.setImageDrawable(drawable);
            views[i] = page;
        }
        AutoPagerAdapter adapter = new AutoPagerAdapter(views);
        mGuidePager.setAdapter(adapter);
    }
}
