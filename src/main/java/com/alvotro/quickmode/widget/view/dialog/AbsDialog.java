/*
 * Base for dialogs driven by a params object. A builder that implements IBuilder fills an
 * AbsLoadingParams subclass and passes it to the dialog constructor. The dialog keeps it, and a
 * subclass later fetches it with getParams and calls apply on itself once its views exist.
 */
package com.alvotro.quickmode.widget.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.alvotro.quickmode.R;

/**
 * AbsDialog 父对话框，抽象类，进行规范化的封装对话框的有一定要素的属性
 * DialogParam 穿越进来需要赋值的对话框的部分属性，对话框的显示依靠生产者创建的对话框
 *
 */
public abstract class AbsDialog extends Dialog {

    /**
     *
     * ProgressDialog 对话框参数的抽象公共类
     *
     * @param <T>
     */
    public static abstract class AbsLoadingParams<T extends AbsDialog>{

        // 基础上下文
        private Context mContext;

        /**
         * Keeps the context so that apply can resolve resources such as dimensions for the dialog.
         */
        public AbsLoadingParams(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * Copies the collected values onto the dialog's views, so it may only run after the
         * subclass has inflated them, as LoadingDialog does in onCreate.
         */
        protected abstract void apply(T dialog);

    }

    /**
     *  对话框生产者生产对话框方法
     *
     * @param <T>
     */
    public interface IBuilder<T extends AbsDialog> {

        /**
         * 创建对话框，由子类协助实现
         *
         * @return
         */
        T create();

        /**
         * 设置显示内容
         *
         * @param message
         * @return
         */
        IBuilder setMessage(CharSequence message);

        /**
         * 设置显示内容
         *
         * @param message
         * @return
         */
        IBuilder setMessage(String message);

        /**
         * 设置显示内容
         *
         * @param messageResId
         * @return
         */
        IBuilder setMessage(int messageResId);

    }

    // 父类对话框持有一个对话框参数
    private AbsLoadingParams mParams;

    /**
     * Uses Theme_LoadingDialog when the caller gives no theme of its own.
     */
    protected AbsDialog(Context context, AbsLoadingParams params) {
        this(context, R.style.Theme_LoadingDialog, params);
    }

    protected AbsDialog(Context context, int themeResId, AbsLoadingParams params) {
        super(context, themeResId);
        mParams = params;
    }

    /**
     * Subclasses cast the result to their own params type before calling apply.
     */
    protected AbsLoadingParams getParams() {
        return mParams;
    }
}
