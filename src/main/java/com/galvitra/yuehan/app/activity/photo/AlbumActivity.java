package com.galvitra.yuehan.app.activity.photo;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.app.pojo.entity.ImageItem;
import com.alvotro.quickmode.utils.image.BitmapHelper;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * Picks a picture from the phone's album (the TuSDK album component) for the photo publishing
 * screen: it joins the shared selection with its preview and the screen closes with RESULT_OK;
 * a cancelled album closes it with nothing added.
 */
public class AlbumActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    @Override
    protected void initActivity() {
        TuSdkGeeV1.albumCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                if (result != null && error == null && result.imageFile != null) {
                    String path = result.imageFile.getPath();
                    ImageItem image = new ImageItem();
                    image.setImagePath(path);
                    image.setBitmap(BitmapHelper.decodeSampled(path, 240, 240, Bitmap.Config.ARGB_8888));
                    AlbumBitmaps.tempSelectBitmap.add(image);
                    setResult(RESULT_OK);
                }
                finish();
            }
        }).showComponent();
    }
}
