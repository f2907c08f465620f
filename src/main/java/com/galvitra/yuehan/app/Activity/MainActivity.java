/*
 * Acts as a launch relay. It registers itself in the application's activity list and starts
 * RongIMConnectService. It then finishes at once when the intent carries finish=true, or otherwise
 * moves on to FlashActivity with a fade-in.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.QModelHelper;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.service.RongIMConnectService;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	((YHanApplication) getApplication()).addActivity(this);
	setContentView(R.layout.activity_main);

	Intent intentService = new Intent(this, RongIMConnectService.class);
	startService(intentService);

	// The service is started before this check, so a finish request still issues a start command
	// to it.
	if (getIntent().getBooleanExtra("finish", false)) {
	    finish();
	} else {
	    ActivityScenes scenes = QModelHelper.getActivityScenes(this,
		    FlashActivity.class);
	    scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.FADE_IN, true);
	}
    }

}
