/*
 * The first of two steps for publishing an activity. On creation it shows the action bar with a
 * "next step" menu item and a title, and places ActionTypeFragment as the content. When "next
 * step" is tapped, it reads the fragment's choice. If neither a personal activity nor a nearby
 * group is chosen, it shows a tip and stays. Otherwise it opens PublishAcSecondStep and passes any
 * chosen group as the "nearbyGroup" extra.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.view.View;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.ActionTypeFragment;
import com.galvitra.yuehan.app.pojo.response.NearbyGroup;
import com.alvotro.quickmode.app.SceneFactory;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.tip.TipHelper;
import com.alvotro.quickmode.app.anim.SceneAnimation;
import com.alvotro.quickmode.display.DisplayScaler;
import com.alvotro.quickmode.utils.ViewIds;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.MenuItemView;

public class PublishAcFirstStep extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initActivity() {
		NavigationLayout navigationLayout = getNavigationLayout();
		navigationLayout.setDisplayActionBarEnabled(true);

		ActionBar actionBar = navigationLayout.getActionBar();

		MenuItemView nextStepBtn = new MenuItemView(this);
		// onClick matches this id to recognise the "next step" tap.
		nextStepBtn.setId(ViewIds.MENU_NEXT_STEP);
		nextStepBtn.setMenuText(R.string.next_step, DisplayScaler.getInstance().scale(16.0F));
		actionBar.addMenuItem(nextStepBtn, ActionBar.Side.RIGHT);
		nextStepBtn.setOnClickListener(this);
		
		actionBar.setTitle("发布活动(1/2)", DisplayScaler.getInstance().scale(20.0F));
		
		switchFragment(ActionTypeFragment.class, 
				null, SceneAnimation.Direction.LEFT_TO_RIGHT.toSlideDirection());
	}

	@Override
	public void onClick(View view) {
		if (ViewIds.MENU_NEXT_STEP == view.getId()) {
			// The lookup uses the fragment's class name as its tag, so the fragment shown in
			// initActivity must be registered under that same tag.
			ActionTypeFragment actionTypeFragment = (ActionTypeFragment) getSupportFragmentManager().
			findFragmentByTag(ActionTypeFragment.class.getName());
			// The scene is created before the choice is checked, but it is only started once the
			// check passes.
			ActivityScenes scene = SceneFactory.createActivityScenes(this, PublishAcSecondStep.class);
			NearbyGroup nearbyGroup = actionTypeFragment.getNearbyGroup();
			// Going on needs either the personal option or a group. A personal choice with no
			// group goes ahead without an extra, and the second step then sends it as type 1 with
			// TID 0.
			if (!actionTypeFragment.isChoosePersonal() && nearbyGroup == null) {
				TipHelper.showMessage(this, "请选择发布活动类型");
				return;
			} 
			
			if (nearbyGroup != null) {
				// The key must match the one PublishAcSecondStep reads with
				// getSerializableExtra("nearbyGroup").
				scene.putExtra("nearbyGroup", nearbyGroup);
			}
			
			scene.start(SceneAnimation.Direction.LEFT_TO_RIGHT, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}
}
