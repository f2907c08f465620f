/*
 * A dialog that offers two choices through the buttons with ids publish_personal and publish_group
 * in its layout. Those buttons are looked up only in onCreate, which runs on the first show() or
 * create(), so getPersonal and getGroup return null before then, and click handlers must be
 * attached after that point. The setters only replace the stored references and do not change the
 * views shown.
 */
package com.galvitra.yuehan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.galvitra.yuehan.R;

public class PublishingActivitiesDialog extends Dialog {
    private Button personal;
    private Button group;

    public PublishingActivitiesDialog(Context context) {
        super(context);
    }

    public PublishingActivitiesDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PublishingActivitiesDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_publish_activities_dialog);
        personal = (Button) findViewById(R.id.publish_personal);
        group = (Button) findViewById(R.id.publish_group);
    }

    public Button getPersonal() {
        return personal;
    }

    public void setPersonal(Button personal) {
        this.personal = personal;
    }

    public Button getGroup() {
        return group;
    }

    public void setGroup(Button group) {
        this.group = group;
    }
}
