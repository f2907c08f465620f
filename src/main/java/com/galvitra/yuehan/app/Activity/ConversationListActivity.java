/*
 * Shows a screen with the conversation list layout, whose navigation bar gets an up button and a
 * blue title.
 */
package com.galvitra.yuehan.app.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

public class ConversationListActivity extends BaseActivity {

    /**
     * Set from the navigation layout in initActivity, so it stays null until onCreate has run.
     */
    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_conversation_list_layout);

        initActivity();
    }

    @Override
    protected void initActivity() {

        mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The title size of 20 is converted to pixels through the Dimens singleton before it is
        // passed in.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_about_title, Dimens.getInstance().toPixel(20.0F),
                getResources().getColor(R.color.text_blue_2), Typeface.DEFAULT);

    }

}
