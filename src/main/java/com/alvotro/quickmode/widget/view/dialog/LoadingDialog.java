/*
 * Loading dialog in builder style. Builder collects the message and orientation into a
 * LoadingParams, and create passes it to the AbsDialog constructor. onCreate inflates the layout,
 * sets it as content and has the params apply the text, orientation and a fixed size to the inner
 * LinearLayout. The params object is shared by reference with the builder and read only in
 * onCreate, so builder calls made after create but before the first show still reach the dialog.
 */
package com.alvotro.quickmode.widget.view.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotro.quickmode.R;

/**
 * LoadingDialog 带动画的对话框 建造者模式
 *
 */
public class LoadingDialog extends AbsDialog {


    /**
     * Holds the builder's values until onCreate; Builder writes its fields directly.
     */
    static class LoadingParams extends AbsLoadingParams<LoadingDialog> {

        // 横向/纵向
        public int          mOrientation;
        // 显示的文字
        public CharSequence mDialogMessage;

        /**
         * Passes the context up so apply can read dimension resources through getContext.
         */
        public LoadingParams(Context context) {
            super(context);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void apply(LoadingDialog dialog) {

            // dimension
            int mVerticalDimen = (int) getContext().getResources().getDimension(R.dimen.dimens_xxhdpi_160dp);
            // getDimension returns pixels for the current screen density; the int cast drops any
            // fraction.
            int mHorizontalWidth = (int) getContext().getResources().getDimension(R.dimen.dimens_xxhdpi_256dp);
            int mHorizontalHeight = (int) getContext().getResources().getDimension(R.dimen.dimens_xxdpi_72dp);

            // 1. message
            dialog.mLoadingText.setText(mDialogMessage);

            // 2.Orientation
            dialog.mLinearLayout.setOrientation(mOrientation);

            // 3. size
            ViewGroup.LayoutParams layoutParams = dialog.mLinearLayout.getLayoutParams();
            // Reads the orientation back from the layout. mOrientation defaults to 0, which is
            // LinearLayout.HORIZONTAL, so an unset orientation gets the wide, short size, and any
            // value other than 0 or 1 falls to default and keeps the layout's own size.
            switch (dialog.mLinearLayout.getOrientation()){
                case LinearLayout.HORIZONTAL:
                    layoutParams.width      = mHorizontalWidth;
                    layoutParams.height     = mHorizontalHeight;
                    break;
                case LinearLayout.VERTICAL:
                    layoutParams.width      = mVerticalDimen;
                    layoutParams.height     = mVerticalDimen;
                    break;
                default:
                    break;
            }
        }
    }

    public static class Builder implements AbsDialog.IBuilder<LoadingDialog> {

        private Context         mContext;
        private LoadingParams   P;

        /**
         * Creates the params up front so every setter writes into the same object that create
         * hands to the dialog.
         */
        public  Builder(Context context) {
            mContext = context;
            P = new LoadingParams(mContext);
        }

        @Override
        public Builder setMessage(CharSequence msg) {
            P.mDialogMessage = msg;
            return this;
        }

        @Override
        public Builder setMessage(String msg) {
            P.mDialogMessage = msg;
            return this;
        }

        @Override
        public Builder setMessage(int msgResId) {
            // Resolves the string at call time with the builder's context.
            P.mDialogMessage = mContext.getString(msgResId);
            return this;
        }

        /**
         * 设置对话框展示的方向
         *
         * @param orientation
         * @return
         */
        public Builder setOrientation(int orientation) {
            // Expects LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1); apply chooses the
            // dialog size from this value.
            P.mOrientation = orientation;
            return this;
        }

        /**
         * 创建加载框
         * @return
         */
        @Override
        public LoadingDialog create() {
            // Passes P itself, not a copy, so every dialog created from the same builder shares
            // one params object.
            return new LoadingDialog(mContext, P);
        }
    }


    /** 对话框内容布局 */
    private View                    mLoadingContentView;

    // container
    private LinearLayout            mLinearLayout;          // 内容

    // content
    private TextView                mLoadingText;           // 自定义提示文字,如"正在加载中..."

    // 父类持有传递的参数
    public LoadingDialog(Context context, AbsLoadingParams<LoadingDialog> params) {
        // Uses the default loading theme chosen in AbsDialog.
        super(context, params);
    }

    public LoadingDialog(Context context, int theme, AbsLoadingParams<AbsDialog> params) {
        super(context, theme, params);
    }

    /**
     * 初始化对话框布局
     */
    private void initDialog() {
        // Inflated with no parent, so the root's layout_ attributes are dropped; setContentView
        // later supplies the window's own params.
        mLoadingContentView = getLayoutInflater()
                .inflate(R.layout.model_loading_dialog_layout, null);
        // findViewByID
        mLoadingText        = (TextView) mLoadingContentView    .findViewById(R.id.loading_text);
        // apply reads both of these fields, so they must be set before it runs.
        mLinearLayout      = (LinearLayout) mLoadingContentView.findViewById(R.id.LinearLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built before super.onCreate so they already exist for setContentView and apply
        // below.
        initDialog();
        super.onCreate(savedInstanceState);

        // getParams must hold a LoadingParams here; params of any other type would fail the cast
        // that follows.
        setContentView(mLoadingContentView);
        // 获取Dialog的属性对象，并将属性赋值给控件
        LoadingParams params =
                (LoadingParams) getParams();
        // 自定义参数的实现
        params.apply(this);

    }

}
