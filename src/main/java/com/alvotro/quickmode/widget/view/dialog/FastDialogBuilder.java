/*
 * Static helpers that keep at most one progress dialog and one alert dialog in static fields. Each
 * show call first dismisses and clears the matching field, then builds a new dialog, stores it and
 * shows it. The dismiss methods and release clear the fields again. The getters return whatever is
 * stored, which is null after a dismiss.
 */
package com.alvotro.quickmode.widget.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.utils.common.LogUtils;

/**
 * FastDialogBuilder 快捷生成对话框
 *
 */
public class FastDialogBuilder {

    /**
     * 自定义样式的Dialog
     */
    private static DefinedProgressDialog mProgressDialog;

    /**
     * 默认显示的Dialog
     */
    private static AlertDialog mAlertDialog;

    public FastDialogBuilder() {
    }

    /**
     * 释放资源
     */
    public static void release() {
        // Clears both dialogs, so the static fields no longer hold them or the context they were
        // built with.
        dismissProgressDialog();
        dismissPromptDialog();
    }

    /**
     * 隐藏加载框：mProgressDialog
     */
    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // dismiss hides the dialog; cancel then also fires any cancel listener before the
            // field is cleared.
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
            // Clearing the field lets the next show build a fresh dialog and makes
            // getProgressDialog return null.
            mProgressDialog = null;
        }
    }

    /**
     * 隐藏提示框：mAlertDialog
     */
    public static void dismissPromptDialog() {
        // Does nothing when no alert is stored, so calling it twice is harmless.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
    }

    public static AlertDialog getAlertDialog() {
        return mAlertDialog;
    }

    public static DefinedProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    /**
     * 重新赋值ProgressDialog的message内容
     * @param context
     * @param msgRes 对话框文字内容
     * @param msgArgs 对话框文字的占位符
     */
    public static void setProgressDialogMessage(Context context, int msgRes, Object[] msgArgs) {
        // Does nothing while no progress dialog is stored; otherwise it formats the resource with
        // msgArgs, for example a resource "%1$d files" with {3} gives "3 files".
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(context.getString(msgRes, msgArgs));
        }
    }

    /**
     * 显示进度Dialog
     * @param context
     * @param handleIconRes
     * @param handleTitleRes
     */
    public static void showProgressDialog(Context context,
                                          int handleIconRes, int handleTitleRes) {
        // Resolves the icon and title from resources and always uses the horizontal bar style.
        FastDialogBuilder.showProgressDialog(context,
                context.getDrawable(handleIconRes),
                context.getString(handleTitleRes),
                ProgressDialog.STYLE_HORIZONTAL);

    }

    /**
     * 显示进度Dialog
     * @param context
     * @param handleIcon
     * @param handleTitle
     * @param progressStyle
     *           ProgressDialog.STYLE_HORIZONTAL,ProgressDialog.STYLE_SPINNER
     */
    public static void showProgressDialog(Context context,
                                          Drawable handleIcon, String handleTitle, int progressStyle) {

        // Dismissing first leaves the field null, so the check below always passes and every call
        // builds a new dialog with the given context instead of reusing the old one.
        dismissProgressDialog();

        if (mProgressDialog == null) {
            mProgressDialog = new DefinedProgressDialog(context,R.style.DialogStyle);
        }

        // 设置滚动框样式
        mProgressDialog.setProgressStyle(progressStyle);

        mProgressDialog.setTitle(handleTitle);

        mProgressDialog.setIcon(handleIcon);

        mProgressDialog.show();
    }

    /**
     * 显示对话框
     * @param context
     * @param handleIconRes
     * @param handleTitleRes
     * @param msgRes
     * @param posNameRes
     * @param negNameRes
     * @param pClickListener
     * @param nClickListener
     */
    public static void showPromptDialog(Context context,
                                    int handleIconRes, int handleTitleRes, int msgRes,
                                    int posNameRes, int negNameRes,
                                    DialogInterface.OnClickListener pClickListener,
                                    DialogInterface.OnClickListener nClickListener
                                    ) {

        // Resolves every resource through the context, then delegates to the string overload
        // below.
        FastDialogBuilder.showPromptDialog(context,
                context.getDrawable(handleIconRes),
                context.getString(handleTitleRes),
                context.getString(msgRes),
                context.getString(posNameRes),
                context.getString(negNameRes),
                pClickListener,
                nClickListener
                );


    }

    /**
     *
     * @param context
     * @param handleIcon 标题图标
     * @param handleTitle 标题
     * @param msg 正文
     * @param posName 确定按钮
     * @param negName 取消按钮
     * @param pClickListener 确定监听
     * @param nClickListener 取消监听
     */
    public static void showPromptDialog(Context context,
                                    Drawable handleIcon, String handleTitle,String msg,
                                    String posName, String negName,
                                    DialogInterface.OnClickListener pClickListener,
                                    DialogInterface.OnClickListener nClickListener
                                    ) {

        // Same pattern as the progress dialog: the stored alert is cleared, so the builder below
        // runs on every call.
        FastDialogBuilder.dismissPromptDialog();

        if(mAlertDialog == null){
            // Uses DialogStyle, the same theme as the progress dialog; a null listener gives a
            // button that only closes the dialog.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(context,R.style.DialogStyle)
                    .setTitle(handleTitle)
                    .setIcon(handleIcon)
                    .setMessage(msg)
                    .setPositiveButton(posName, pClickListener)
                    .setNegativeButton(negName, nClickListener);
            LogUtils.d("showPromptDialog---localBuilder");
            // The built dialog is kept in the static field so that dismissPromptDialog and
            // getAlertDialog can reach it.
            mAlertDialog = localBuilder.create();
            // 点击弹出框外部不消失
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
        // The context must be an Activity or this cast throws ClassCastException; the dialog is
        // shown only when that Activity is not finishing and the dialog is not already showing.
        Activity activity = (Activity) context;
        if ((!activity.isFinishing()) && mAlertDialog != null
                && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }

    }

}
