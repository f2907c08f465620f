/*
 * Configurable dialog with a title bar, message, spinning progress image, custom view area and two
 * buttons. Builder writes every option into one QMProgressParams, and create hands it to the
 * constructor. onCreate inflates the layout, looks up all views, wires both buttons to this dialog
 * and calls apply, which fills texts, toggles each section's visibility and stores the button
 * listeners. show starts an AsyncTask that builds the rotation animation off the main thread and
 * sets it on the rotating image. onClick routes a button press to the stored listener and then
 * dismisses.
 */
package com.alvotro.quickmode.widget.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.utils.ViewLayoutParams;
import com.alvotro.quickmode.widget.view.SLButton;
import com.alvotro.quickmode.widget.view.SLTextView;

/**
 * QMProgressDialog 自定义对话框，建造者模式
 *
 */
public class QMProgressDialog extends Dialog implements View.OnClickListener {

    /**
     * ProgressDialog 点击监听事件抽象类
     *
     */
    public interface OnClickListener {
        /**
         * 点击监听事件抽象类
         * @param dialog 资源的Dialog
         * @param which 点击正向负向
         */
        void onClick(QMProgressDialog dialog, int which);
    }

    /**
     * ProgressDialog对象参数
     *
     */
    public static class QMProgressParams {

        /**
         * Used for the inflater below; Builder uses its own copy of the context for resource
         * lookups.
         */
        public Context              mContext;
        /**
         * Stays null when the params are built with a null context; setView with a layout id then
         * has no inflater to use.
         */
        public LayoutInflater       mInflater;

        // base param
        public Drawable             mDialogIcon;
        /**
         * Shown in the title text view; an empty value hides that text view but not the
         * surrounding title layout.
         */
        public CharSequence         mDialogTitle;
        public CharSequence         mDialogMessage;
        /**
         * Stored on the dialog only when the matching button text is also non-empty; see apply.
         */
        protected OnClickListener   mPositiveClickListener;
        protected OnClickListener   mNegativeClickListener;

        public CharSequence         mPositiveText;// 确定
        public CharSequence         mNegativeText;// 取消

        /**
         * Added to the custom view container in apply with full-match layout params.
         */
        public View                 mCustomView;  // 自定义View

        // 旋转动画下面的文字
        public CharSequence         mDialogProgressText;

        // 定制param
        public boolean              isDisplayDialogTitleLayout      = false;// 是否显示标题布局
        public boolean              isDisplayDialogMessageLayout    = false;// 是否显示正文布局
        /**
         * Of the four section switches, only the progress image starts visible, so a bare Builder
         * yields just the spinner and its text.
         */
        public boolean              isDisplayDialogProgressImageLayout = true;// 是否显示进度图标布局
        public boolean              isDisplayDialogButtonLayout     = false;// 是否显示按钮布局

        /**
         * The inflater is created only for a non-null context.
         */
        public QMProgressParams(Context context) {
            this.mContext = context;
            if (this.mContext != null) {
                this.mInflater = LayoutInflater.from(this.mContext);
            }
        }

        /**
         * 将参数设置到对话框对象上
         *
         * @param dialog
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void apply(QMProgressDialog dialog) {

            // title
            if (allowDisplay(dialog.mDialogTitle, this.mDialogTitle)) {
                // allowDisplay above has already made the title text visible, since the title is
                // non-empty.
                dialog.mDialogTitle.setText(this.mDialogTitle);
            }
            // message
            if (allowDisplay(dialog.mDialogMessage, this.mDialogMessage)) {
                dialog.mDialogMessage.setText(this.mDialogMessage);
            }

            // 开关控制显示内容
            if(this.isDisplayDialogTitleLayout){
                // The section switches run after the text checks. A title layout turned off here
                // stays hidden even when a title was set, while a layout turned on can still hold
                // an empty text view that allowDisplay hid.
                dialog.mDialogTitleLayout.setVisibility(View.VISIBLE);
            }else{
                dialog.mDialogTitleLayout.setVisibility(View.GONE);
            }
            if(this.isDisplayDialogMessageLayout){
                dialog.mDialogMessageLayout.setVisibility(View.VISIBLE);
            }else{
                dialog.mDialogMessageLayout.setVisibility(View.GONE);
            }

            // The same flag is read again in show to decide whether the rotation animation starts.
            if(this.isDisplayDialogProgressImageLayout){
                dialog.mDialogProgressImageLayout.setVisibility(View.VISIBLE);
            }else{
                dialog.mDialogProgressImageLayout.setVisibility(View.GONE);
            }

            if(this.isDisplayDialogButtonLayout){
                dialog.mDialogButtonLayout.setVisibility(View.VISIBLE);
            }else{
                dialog.mDialogButtonLayout.setVisibility(View.GONE);
            }

            // progress_text
            if(allowDisplay(dialog.mDialogProgressText,this.mDialogProgressText)){
                // An empty progress text hides the label under the spinning image.
                dialog.mDialogProgressText.setText(this.mDialogProgressText);
            }

            // custom view
            if (allowDisplay(dialog.mDialogViewContainer, this.mCustomView)) {
                // A view that already has a parent cannot be added; setView with attachToRoot true
                // returns the parent rather than the inflated view.
                ViewGroup.LayoutParams params = ViewLayoutParams.FULL_MATCH.obtain(ViewGroup.LayoutParams.class);
                dialog.mDialogViewContainer.addView(this.mCustomView, params);
            }

            // button
            if (allowDisplay(dialog.mPositiveButton, this.mPositiveText) &&
                    allowDisplay(dialog.mPositiveButton, this.mPositiveClickListener)) {
                // Reached only when both text and listener are non-empty. The second allowDisplay
                // call sets the final visibility of the same button, so text "OK" with a null
                // listener leaves it gone. A visible button therefore always has its listener
                // stored.
                dialog.mPositiveButton.setText(this.mPositiveText);
                dialog.mPositiveClickListener = this.mPositiveClickListener;
            }

            if (allowDisplay(dialog.mNegativeButton, this.mNegativeText) &&
                    allowDisplay(dialog.mNegativeButton, this.mNegativeClickListener)) {
                // Same rule for the negative button: both its text and listener are needed for it
                // to show.
                dialog.mNegativeButton.setText(this.mNegativeText);
                dialog.mNegativeClickListener = this.mNegativeClickListener;
            }

        }

        /**
         * 值为空时隐藏视图，否则显示视图
         *
         * @param view
         * @param value
         * @return 值不为空时返回true
         */
        protected boolean allowDisplay(View view, Object value) {
            // Visibility is set as a side effect, so each call both tests the value with
            // CommonUtils.isEmpty and hides or shows the view.
            boolean result = false;
            if (CommonUtils.isEmpty(value)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                result = true;
            }
            return result;
        }

    }

    /**
     *
     * 异步设置旋转动画
     *
     */
    class DialogAsyncTask extends AsyncTask<ImageView,Void,Void> {
        /**
         * Set in doInBackground and read in onPostExecute; it stays null when execute received no
         * images.
         */
        private ImageView mImage;

        @Override
        protected Void doInBackground(ImageView... images) {
            //        自定义旋转动画
            if (images != null) {
                // rotate is the enclosing dialog's field, so each show replaces it. The pivot at
                // half width and half height spins the image about its centre: one full turn every
                // 600 ms, repeated forever.
                rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                //插值器 匀速直线插值器
                rotate.setInterpolator(new LinearInterpolator());

                //重复次数 （-1）为无限循环
                rotate.setRepeatCount(Animation.INFINITE);

                //动画时间 毫秒为单位
                rotate.setDuration(600);

                // Only the first image passed to execute is used.
                mImage = images[0];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            //动画开始
            if (mImage != null) {
                // onPostExecute runs on the main thread, so touching the view is allowed here,
                // unlike in doInBackground.
                mImage.setAnimation(rotate);
            }
        }
    }

    /**
     * QMProgressDialog建造者
     *
     */
    public static class Builder {

        /**
         * One params object per builder; create passes it by reference, so later builder calls
         * still change an earlier dialog until its onCreate has applied them, and show reads the
         * progress image flag anew each time.
         */
        private QMProgressParams P;
        private Context mContext;

        public Builder(Context context) {
            this.mContext   = context;
            this.P          = new QMProgressParams(this.mContext);
        }

        /**
         * 设置图标
         *
         * @param drawable
         * @return
         */
        public Builder setIcon(Drawable drawable) {
            this.P.mDialogIcon = drawable;
            return this;
        }

        /**
         * 设置图标
         *
         * @param res
         * @return
         */
        public Builder setIcon(int res) {
            // Resolves the drawable through CommonUtils with the builder's context.
            this.P.mDialogIcon = CommonUtils.obtainDrawable(mContext, res);
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(CharSequence title) {
            this.P.mDialogTitle = title;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.P.mDialogTitle = title;
            return this;
        }

        /**
         * 设置标题
         *
         * @param titleResId
         * @return
         */
        public Builder setTitle(int titleResId) {
            // The string resource is resolved at once with the builder's context, not when the
            // dialog is created.
            this.P.mDialogTitle = this.mContext.getString(titleResId);
            return this;
        }

        /**
         * 设置弹出框正文
         *
         * @param msg
         * @return
         */
        public Builder setMessage(CharSequence msg) {
            this.P.mDialogMessage = msg;
            return this;
        }

        /**
         * 设置对话框正文
         *
         * @param msg
         * @return
         */
        public Builder setMessage(String msg) {
            this.P.mDialogMessage = msg;
            return this;
        }

        /**
         * 设置弹出框正文
         *
         * @param msgResId
         * @return
         */
        public Builder setMessage(int msgResId) {
            this.P.mDialogMessage = this.mContext.getString(msgResId);
            return this;
        }

        /**
         * 设置自定义视图
         *
         * @param v
         * @return
         */
        public Builder setView(View v) {
            this.P.mCustomView = v;
            return this;
        }

        /**
         * 设置自定义视图
         *
         * @param layoutID
         * @return
         */
        public Builder setView(int layoutID) {
            // Inflates without a parent, so the layout root's layout_ attributes are dropped and
            // the full-match params from apply are used instead.
            this.setView(layoutID, null, false);
            return this;
        }

        /**
         * 设置自定义视图
         *
         * @param layoutID
         * @return
         */
        public Builder setView(int layoutID, ViewGroup parent, boolean attachToRoot) {
            // Needs the inflater held by QMProgressParams, which exists only when the builder got
            // a non-null context.
            this.P.mCustomView = this.P.mInflater.inflate(layoutID, parent, attachToRoot);
            return this;
        }

        /**
         * 设置图片下面的文案
          */
        public Builder setProgressText(CharSequence progressText) {
            this.P.mDialogProgressText = progressText;
            return this;
        }

        /**
         * 设置图片下面的文案
         */
        public Builder setProgressText(String progressText) {
            this.P.mDialogProgressText = progressText;
            return this;
        }

        /**
         * 设置图片下面的文案
         */
        public Builder setProgressText(int textResId) {
            this.P.mDialogProgressText = this.mContext.getString(textResId);
            return this;
        }

        /**
         * 设置正向按钮
         *
         * @param text
         * @param listener
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            // Text and listener must both be non-empty for the button to show; a null listener
            // hides the button in apply.
            this.P.mPositiveText = text;
            this.P.mPositiveClickListener = listener;
            return this;
        }

        /**
         * 设置负向按钮
         *
         * @param text
         * @param listener
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.P.mNegativeText = text;
            this.P.mNegativeClickListener = listener;
            return this;
        }

        /**
         * 展示图片
         *
         * @param isDisplay   true or false
         * @return
         */
        public Builder setDisplayProgressImage(boolean isDisplay) {
            // show reads this flag too; with it false the rotation task is never started.
            this.P.isDisplayDialogProgressImageLayout = isDisplay;
            return this;
        }

        /**
         * 展示按钮
         *
         * @param isDisplay   true or false
         * @return
         */
        public Builder setDisplayButton(boolean isDisplay) {
            // Hides the whole button row; inside a visible row each button still follows its own
            // text-and-listener rule.
            this.P.isDisplayDialogButtonLayout = isDisplay;
            return this;
        }

        /**
         * 展示正文
         *
         * @param isDisplay   true or false
         * @return
         */
        public Builder setDisplayMessage(boolean isDisplay) {
            this.P.isDisplayDialogMessageLayout = isDisplay;
            return this;
        }

        /**
         * 展示标题
         *
         * @param isDisplay   true or false
         * @return
         */
        public Builder setDisplayTitle(boolean isDisplay) {
            this.P.isDisplayDialogTitleLayout = isDisplay;
            return this;
        }

        /**
         * 创建QMProgressDialog
         *
         * @return
         */
        public QMProgressDialog create() {
            // create does not show the dialog; the views are built in onCreate, which runs on the
            // first show.
            return new QMProgressDialog(mContext,this.P);
        }

    }

    /** 持有用户传递的对话框参数 */
    private QMProgressParams mParams;

    // container
    protected LinearLayout mDialogViewContainer;        // 存放自定义view的布局
    protected RelativeLayout mDialogTitleLayout;        // 标题布局，包括图标和标题
    protected RelativeLayout mDialogMessageLayout;      // 正文布局
    protected RelativeLayout mDialogProgressImageLayout;// 默认图标布局
    protected LinearLayout mDialogButtonLayout;         // 按钮布局

    // content
    protected ImageView mDialogIcon;                // 标题栏图标
    protected SLTextView mDialogTitle;              // 标题栏文字
    protected SLTextView mDialogMessage;            // 正文展示内容
    protected ImageView mDialogProgressImageShape;  // 圈
    protected ImageView mDialogProgressRotateShape; // 圈+扇面
    protected SLTextView mDialogProgressText;       // 动画下面的文字

    // 按钮
    protected SLButton mPositiveButton;             // 确定：positive
    protected SLButton mNegativeButton;             // 取消：negative

    // 按钮监听
    protected OnClickListener mPositiveClickListener;
    protected OnClickListener mNegativeClickListener;

    /**
     * Built by DialogAsyncTask on each show while the progress image section is displayed.
     */
    private RotateAnimation rotate;

    protected QMProgressDialog(Context context, QMProgressParams params) {
        // Falls back to the DialogStyle theme when no theme is given.
        this(context, R.style.DialogStyle, params);
    }

    protected QMProgressDialog(Context context, int themeResId, QMProgressParams params) {
        super(context, themeResId);
        this.mParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be looked up after setContentView and before apply, because apply writes
        // straight into these fields.
        super.onCreate(savedInstanceState);
        // 加载内容布局
        setContentView(R.layout.model_progress_dialog_layout);

        // loadContent
        mDialogIcon                         = (ImageView) findViewById(R.id.dialog_icon);
        mDialogTitle                        = (SLTextView) findViewById(R.id.dialog_title_text);
        mDialogMessage                      = (SLTextView) findViewById(R.id.dialog_message_text);
        mDialogViewContainer                = (LinearLayout) this.findViewById(R.id.dialog_custom_view_layout);
        mDialogTitleLayout                  = (RelativeLayout) this.findViewById(R.id.dialog_title_layout);
        mDialogMessageLayout                = (RelativeLayout) this.findViewById(R.id.dialog_message_layout);
        mDialogProgressImageLayout          = (RelativeLayout) this.findViewById(R.id.dialog_progress_image_layout);
        mDialogButtonLayout                 = (LinearLayout) this.findViewById(R.id.dialog_btn_layout);
        mDialogProgressImageShape           = (ImageView) findViewById(R.id.dialog_progress_image_shape);
        mDialogProgressRotateShape          = (ImageView) findViewById(R.id.dialog_progress_rotate_shape);
        mDialogProgressText                 = (SLTextView) findViewById(R.id.dialog_progress_text);

        // 1.获取按钮对象
        mPositiveButton                     = (SLButton) findViewById(R.id.dialog_positive_button);
        mNegativeButton                     = (SLButton) findViewById(R.id.dialog_negative_button);
        // 2.设置按钮点击事件
        mPositiveButton.setOnClickListener(this);
        // This dialog handles clicks for both buttons; onClick tells them apart by view id.
        mNegativeButton.setOnClickListener(this);

        // 获取Dialog参数对象的属性列表，并把参数属性赋值给Dialog对象
        this.mParams.apply(this);

    }

    @Override
    public void show() {
        // The first super.show call runs onCreate, so the rotating image view exists before the
        // task receives it.
        super.show();
        if(mParams.isDisplayDialogProgressImageLayout) {
            // A new task is made on every show, since an AsyncTask instance can be executed only
            // once.
            new DialogAsyncTask().execute(mDialogProgressRotateShape);
        }
    }

    /**
     * 回调
     * @param v
     */
    @Override
    public void onClick(View v) {

        // which is the clicked view's resource id, not a DialogInterface button constant, so
        // listeners compare it with the R.id values; every click, matched or not, ends in dismiss.
        int which = v.getId();
        if (which == R.id.dialog_positive_button) {
            this.mPositiveClickListener.onClick(this,which);
        } else if (which == R.id.dialog_negative_button) {
            this.mNegativeClickListener.onClick(this,which);
        }
        // 消失对话框 默认点击按钮后消失对话框
        this.dismiss();
    }
}
