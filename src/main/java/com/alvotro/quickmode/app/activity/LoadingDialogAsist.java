/*
 * Shows and hides one LoadingDialog for an owning Activity, either through direct synchronized
 * calls or by posting SHOW_DIALOG_MSG and DISMISS_DIALOG_MSG to an internal Handler whose
 * handleMessage calls those same direct methods. The dialog is built on the first show and set
 * back to null after an effective dismiss, so a later show builds a fresh one. The Handler is
 * bound to the looper of the thread that constructs this helper, so the Handler-based variants let
 * other threads queue dialog changes onto that thread.
 */
package com.alvotro.quickmode.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alvotro.quickmode.widget.view.dialog.LoadingDialog;

/**
 * Activity 中等待加载辅助对话框
 */
public class LoadingDialogAsist {
	/**
	 * 显示对话框Massage消息
	 */
	public static final int SHOW_DIALOG_MSG = 0x0555;

    /**
     * 取消对话框Massage消息
     */
	public static final int DISMISS_DIALOG_MSG = 0x0566;

	// message
	public static final String EXTRA_DIALOG_MESSAGE = "extra_dialog_message";
	/**
	 * Bundle keys for the touch-outside and back-cancel flags carried by SHOW_DIALOG_MSG.
	 */
	public static final String EXTRA_DIALOG_CANCELED_TOUCH = "extra_dialog_canceled_touch";
	public static final String EXTRA_DIALOG_CANCELED_ABLE = "extra_dialog_canceled_able";

    /**
     * 持有对话框的Activity实例
     */
	private Activity mOwnerActivity;

	/**
	 * Null until the first show and again after each effective dismiss; shared by the direct and
	 * Handler paths.
	 */
	private LoadingDialog mDialog;

    private boolean isActive;

	private Handler mDialogHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case SHOW_DIALOG_MSG:
					// If the Bundle is null, the dialog shows empty text and cannot be cancelled
					// by touch or back.
					String message = "";
					boolean canceledTouch = false;
					boolean cancelable = false;
					if (bundle != null) {
						message = bundle.getString(EXTRA_DIALOG_MESSAGE);
						canceledTouch = bundle.getBoolean(EXTRA_DIALOG_CANCELED_TOUCH);
						cancelable = bundle.getBoolean(EXTRA_DIALOG_CANCELED_ABLE);
					}
					showLoadingDialog(message, canceledTouch, cancelable);
					break;
				case DISMISS_DIALOG_MSG:
					dismissLoadingDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 对话框构造函数
	 *
	 * @param context The Activity Context.
	 */
	public LoadingDialogAsist(Context context) {
		// The context must be an Activity; any other Context fails this cast with
		// ClassCastException.
		this.mOwnerActivity = (Activity) context;
	}

	public LoadingDialog getLoadingDialog() {
		return mDialog;
	}

    /**
     * 显示对话框
     * @param msg 消息
     * @param isCanceledTouch 是否触摸取消
     * @param isCancelable 是否是可取消
     */
    public synchronized void showLoadingDialog(String msg,
                                               boolean isCanceledTouch, boolean isCancelable) {
        // Message and cancel flags apply only when a new dialog is built; an existing dialog is
        // shown again with its old text and flags.
        if (mDialog == null && !mOwnerActivity.isFinishing()) {
            mDialog = new LoadingDialog.Builder(mOwnerActivity).setMessage(msg).create();
            mDialog.setOwnerActivity(this.mOwnerActivity);
            mDialog.setCanceledOnTouchOutside(isCanceledTouch);
            mDialog.setCancelable(isCancelable);
        }
        if (!mOwnerActivity.isFinishing() && !mOwnerActivity.isDestroyed()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    public synchronized void dismissLoadingDialog() {
		// Only a showing dialog is released; a dialog that exists but is hidden is kept and reused
		// by the next show.
		if (mDialog != null && mDialog.isShowing() && !mOwnerActivity.isDestroyed()) {
			mDialog.dismiss();
			mDialog.cancel();
			mDialog = null;
		}
	}

    /**
     * 显示对话框
     * @param msg 消息
     */
	public synchronized void showLoadingDialog(String msg) {
		// Defaults to a dialog that can be cancelled by an outside touch and by back.
		showLoadingDialog(msg, true, true);
	}

    /**
     * 显示对话框
     * @param resId 消息ID
     */
	public synchronized void showLoadingDialog(int resId) {
		showLoadingDialog(mOwnerActivity.getString(resId));
	}

	/**
	 * 显示对话框.
	 * (通过Handler消息队列)
	 * @param message 消息
	 */
	public synchronized void showHandleDialog(String message) {
		showHandleDialog(message, true, true);
	}

    /**
     * 显示对话框.
     * (通过Handler消息队列)
     * @param resId 消息ID
     */
	public synchronized void showHandleDialog(int resId) {
		showHandleDialog(mOwnerActivity.getString(resId));
	}

    /**
     * 显示对话框.
     * (通过Handler消息队列)
     * @param message 消息
     * @param isCanceledTouch 是否触摸取消
     * @param isCancelable 是否是可取消
     */
	public synchronized void showHandleDialog(String message,
			boolean isCanceledTouch, boolean isCancelable) {
		// Packs the arguments into a Bundle so handleMessage can unpack them on the Handler's
		// thread; for example, showHandleDialog("Loading", true, false) reaches
		// showLoadingDialog("Loading", true, false).
		Message handMessage = mDialogHandler.obtainMessage();
		handMessage.what = SHOW_DIALOG_MSG;
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_DIALOG_MESSAGE, message);
		bundle.putBoolean(EXTRA_DIALOG_CANCELED_TOUCH, isCanceledTouch);
		bundle.putBoolean(EXTRA_DIALOG_CANCELED_ABLE, isCancelable);
		handMessage.setData(bundle);
		mDialogHandler.sendMessage(handMessage);
	}

	/**
	 * 隐藏对话框.
	 * (通过Handler消息队列)
	 */
	public synchronized void dismissHandleDialog() {
		// This message queues behind any earlier show message, so a show followed by this dismiss
		// runs in that order.
		mDialogHandler.sendEmptyMessage(DISMISS_DIALOG_MSG);
	}

	public Handler getHandler() {
		return mDialogHandler;
	}

    public boolean isActive() {
        return isActive;
    }

    public Activity getOwnerActivity() {
        return mOwnerActivity;
    }

    public void setOwnerActivity(Activity ownerActivity) {
        this.mOwnerActivity = ownerActivity;
    }

    public LoadingDialog getDialog() {
        return mDialog;
    }
}
