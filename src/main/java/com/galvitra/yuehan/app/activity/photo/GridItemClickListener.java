package com.galvitra.yuehan.app.activity.photo;

import android.view.View;
import android.widget.AdapterView;

import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;

/**
 * The picture grid: the add tile (the cell after the chosen pictures) opens the camera / album
 * choice.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final PhotoMainActivity activity;

    GridItemClickListener(PhotoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == AlbumBitmaps.tempSelectBitmap.size()) {
            activity.getNavigationLayout().setPopupView(activity.popupView, 0, 0);
            activity.getNavigationLayout().togglePopup();
        }
    }
}
