package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ChatEditView used as the reply box of an activity detail screen, shown in a popup over the list.
 */
public class SendInputView extends ChatEditView {

    public SendInputView(Context context) {
        super(context);
    }

    public SendInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
