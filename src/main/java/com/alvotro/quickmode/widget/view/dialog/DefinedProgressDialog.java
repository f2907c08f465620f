package com.alvotro.quickmode.widget.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog in a given theme that a touch outside does not close.
 */
public class DefinedProgressDialog extends ProgressDialog {

    public DefinedProgressDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }
}
