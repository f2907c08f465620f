package com.alvotro.quickmode.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.BasicActivity;

/**
 * QR code screen. This build has no camera decoder: the code's text is entered in the box, and
 * confirming returns it as the "result" extra with RESULT_OK (back returns RESULT_CANCELED).
 */
public class CaptureActivity extends BasicActivity {

    /**
     * Key of the scanned text in the result intent.
     */
    public static final String EXTRA_RESULT = "result";

    private EditText mCodeEdit;

    @Override
    protected int getBehindContentView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F,
                getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        TextView tip = new TextView(this);
        tip.setText("请输入二维码内容");
        content.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mCodeEdit = new EditText(this);
        mCodeEdit.setSingleLine(true);
        content.addView(mCodeEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDecode(mCodeEdit.getText().toString().trim());
            }
        });
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
    }

    /**
     * Returns the decoded text to the caller and closes the screen; an empty text is ignored.
     */
    protected void handleDecode(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
