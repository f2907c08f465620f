/*
 * Opens the official activity's page in the web screen when its link span is tapped, sliding left
 * to right.
 */
package com.galvitra.yuehan.app.activity.detail;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galvitra.yuehan.app.activity.YHWebViewActivity;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.entity.WebData;

/**
 * The "点击此处查看详情" link of an official activity: opens its page (Url) in the web screen.
 */
class SpanClickListener extends ClickableSpan {

    private final OfficialActivitiesDetailActivity activity;

    SpanClickListener(OfficialActivitiesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Title and URL are read from activityInfo when the link is tapped, so they come from the
        // detail loaded most recently.
        WebData webData = new WebData();
        webData.setTitle(activity.activityInfo.getTitle());
        webData.setData(activity.activityInfo.getUrl());
        ActivityScenes scenes = QModelHelper.getActivityScenes(activity, YHWebViewActivity.class);
        // The page reaches YHWebViewActivity as a WebData extra under the key "web_data".
        scenes.putExtra("web_data", webData);
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }
}
