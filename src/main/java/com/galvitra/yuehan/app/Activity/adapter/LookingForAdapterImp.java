/*
 * Supplies a TabBar select group with one radio for each string in radioTexts, extending the base
 * adapter declared in LookingForActivity. Each createRadioBuild call returns a builder with shared
 * background, text size and color, plus the text at that position. Only position 0 starts checked.
 */
package com.galvitra.yuehan.app.activity.adapter;

import android.content.Context;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.lookingfor.LookingForActivity;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

public class LookingForAdapterImp extends LookingForActivity.BaseLookingForAdapter{

    private String[] radioTexts;

    public LookingForAdapterImp(Context context, String[] radioTexts) {
        super(context);
        this.radioTexts = radioTexts;
    }

    @Override
    public int getRadioCount() {
        // A null array yields zero radios rather than a NullPointerException.
        return radioTexts == null ? 0 : radioTexts.length;
    }

    @Override
    public TabBar.TabBarSelectGroup.GroupBuilder createRadioBuild(TabBar.TabBarSelectGroup group, int position) {
        TabBar.TabBarSelectGroup.GroupBuilder builder = new TabBar.TabBarSelectGroup.GroupBuilder();
        if(position == 0){//默认第一个
            builder.setChecked(true);
        }

        // getDimension returns the dimension resource's value converted to pixels.
        float textSize = getContext().getResources().getDimension(R.dimen.dimens_8dp);

        builder.setBackground(R.drawable.selector_tab_group);
        builder.setTextSize(textSize);
        builder.setTextColor(R.drawable.selector_color_transfer);
        // position must be below getRadioCount, since it indexes radioTexts directly.
        builder.setText(radioTexts[position]);

        return builder;
    }

}
