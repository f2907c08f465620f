package com.alvotro.quickmode.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.BasicActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * QR code scanner. There is no camera here: its stand-in is the image file named by the system
 * property yuehan.camera.image (a run chooses it), the one frame the camera sees. The frame is
 * decoded with ZXing; a code found returns its text as the "result" extra with RESULT_OK, a frame
 * without one leaves the screen waiting (back returns RESULT_CANCELED).
 */
public class CaptureActivity extends BasicActivity {

    /**
     * Key of the scanned text in the result intent.
     */
    public static final String EXTRA_RESULT = "result";

    /**
     * System property naming the camera's frame.
     */
    public static final String FRAME_PROPERTY = "yuehan.camera.image";

    private TextView mTip;

    @Override
    protected int getBehindContentView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTip = new TextView(this);
        mTip.setGravity(Gravity.CENTER);
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        mTip.setText("将二维码放入框内, 即可自动扫描");
        FrameLayout content = new FrameLayout(this);
        content.addView(mTip);
        setContentView(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String text = decode(System.getProperty(FRAME_PROPERTY));
        if (TextUtils.isEmpty(text)) {
            mTip.setText("未发现二维码");
        } else {
            handleDecode(text);
        }
    }

    /**
     * The text of the QR code in the image file, or null when there is no file or no code in it.
     */
    static String decode(String path) {
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Returns the decoded text to the caller and closes the screen.
     */
    protected void handleDecode(String result) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
