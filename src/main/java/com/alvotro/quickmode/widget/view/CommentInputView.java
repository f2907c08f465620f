package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ChatEditView used as the comment box of a detail screen, shown in a popup over the list.
 */
public class CommentInputView extends ChatEditView {

    public CommentInputView(Context context) {
        super(context);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
