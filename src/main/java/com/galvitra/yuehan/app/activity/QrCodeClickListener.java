/*
 * Opens the signed-in user's QR code card when the view is clicked, through YHanHelper and the
 * personal page screen passed in.
 */
package com.galvitra.yuehan.app.activity;

import android.view.View;

import com.galvitra.yuehan.app.YHanHelper;

/**
 * Opens the signed-in user's QR code card.
 */
class QrCodeClickListener implements View.OnClickListener {

    private final UserPersonalPageActivity activity;

    QrCodeClickListener(UserPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YHanHelper.getMyQRCode(activity);
    }
}
