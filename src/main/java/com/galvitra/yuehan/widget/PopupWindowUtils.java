/*
 * Keeps one shared popup per Context that callers fill with a layout, toggle at the bottom of a
 * root view, and pair with dimming of the Activity behind it. getInstance builds the popup once
 * per Context; setContentView attaches the layout and a dismiss hook that forwards to whatever
 * listener is set when the popup closes, so the listener may be set before or after the content.
 * showBottom then shows or hides the popup on alternate calls.
 */
package com.galvitra.yuehan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * PopupWindow 工具类
 */
public class PopupWindowUtils {
    private Context context;
    /**
     * One instance at a time. A call with a different Context replaces it with a new instance
     * built for that Context.
     */
    private static PopupWindowUtils instance;
    private PopupWindow popupWindow;

    private PopupWindowUtils(Context context){
        this.context = context;
        initPopupWindow();
    }

    public static PopupWindowUtils getInstance(Context context){
        // Contexts are compared by reference, and a new instance starts with a fresh popup that
        // has no content view, so setContentView is needed again after a Context change.
        if(instance == null || instance.context != context){
            instance = new PopupWindowUtils(context);
        }
        return instance;
    }

    private void initPopupWindow(){
        // Full width, with the height taken from the content.
        popupWindow = new PopupWindow(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    //设置布局
    public PopupWindowUtils setContentView(View layoutView) {
        popupWindow.setContentView(layoutView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener is read when the popup closes, not when this hook is installed.
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });

        // Returns this object so calls can be chained.
        return this;
    }


    //显示popupWindow底部居中
    public void showBottom(View rootView) {
        // Acts as a toggle: a call while the popup is showing closes it instead of showing it
        // again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    //关闭popupWindow
    public void dismiss(){
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    //popupWindow 消失回调接口
    public interface OnPopDismissListener {
        void onDismiss();
    }

    private OnPopDismissListener mDismissListener;

    //设置消失回调
    public void setOnPopDismissListener(OnPopDismissListener onPopDismiss) {
        this.mDismissListener = onPopDismiss;
    }

    //修改背景透明度
    public void backgroundAlpha(float bgAlpha){
        // The Context given to getInstance must be an Activity; any other Context fails this cast.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }

}
