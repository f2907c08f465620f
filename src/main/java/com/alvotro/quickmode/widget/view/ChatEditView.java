/*
 * A chat input bar that pairs an EditText with a paged emotion picker and switches between the
 * soft keyboard and that picker. Construction inflates the layout, loads two slide animations,
 * builds the picker pages and their indicator, and wires the send, face and keyboard icons to
 * sendMessage, toggleEmotions and toggleSoftInput. Picking an emotion appends its tag drawn as an
 * image span, and replaceTargetForEmotion scans text off the main thread for tags and returns a
 * span-decorated copy. Keyboard state is this class's own flag, set only by the two toggle
 * methods.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.entity.Emotion;
import com.alvotro.quickmode.utils.common.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatEditView extends FrameLayout implements View.OnClickListener, ChatExpressionGridView.OnSelectEmotionListener, ViewPager.OnPageChangeListener {

    /**
     * Receives the text only after it passes the empty and size checks; when null, a valid send
     * still clears the box and closes the picker.
     */
    private OnSendListener mOnSendListener;

    /**
     * The show animation makes the grid and indicator VISIBLE when it starts, and the hide
     * animation sets them GONE only when it ends. So while a hide is running, the grid still reads
     * VISIBLE in the toggle checks.
     */
    private Animation mSlideVisible;
    private Animation mSlideHide;

    private View mChatExpressView;
    private ChatExpressionGridView mChatExpressionGridView;
    private AutoPagerIndicator mAutoPagerIndicator;

    private ImageView mSendKeyBoard;
    private EditText mSendEdit;

    private ImageView mSendFace;
    private ImageView mSendButton;

    /**
     * Pixel bounds given to every emotion drawable when its span is built; init sets both from the
     * 24dp dimension.
     */
    private int mEmotionWidth = 0;
    private int mEmotionHeight = 0;

    /**
     * Limit in bytes, not characters, because sendMessage compares it to
     * content.getBytes().length. With the UTF-8 default on Android, 100 Chinese characters take
     * 300 bytes and are rejected at 250.
     */
    private int mLimitSize = 250;

    private LinearLayout mCustomContainer;
    /**
     * Set and cleared only by toggleSoftInput and toggleEmotions; the keyboard itself is never
     * queried.
     */
    private boolean isSoftInputVisible = false;

    /**
     * Picker page index, kept by onPageSelected and used to check the matching indicator button.
     */
    private int mCurrentPosition = 0;

    public ChatEditView(Context context) {
        super(context);
        this.initSendEditView(context);
    }

    public ChatEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSendEditView(context);
    }

    public ChatEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initSendEditView(context);
    }

    public ChatEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initSendEditView(context);
    }

    /**
     * 初始化输入框
     */
    private void initSendEditView(Context context) {
        // Inflated with attachToRoot false and added to this frame as the last step of init, after
        // all lookups and listeners are in place.
        mChatExpressView = LayoutInflater.from(context).inflate(R.layout.model_chat_expression_layout, this, false);

        mSlideVisible = AnimationUtils.loadAnimation(context, R.anim.slide_visible);
        mSlideVisible.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Showing the views at the start of the animation lets the slide-in be drawn;
                // without this, the GONE views would animate invisibly.
                mChatExpressionGridView.setVisibility(View.VISIBLE);
                mAutoPagerIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSlideHide = AnimationUtils.loadAnimation(context, R.anim.slide_hide);
        mSlideHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mChatExpressionGridView.setVisibility(View.GONE);
                mAutoPagerIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Pages must be built here, before initIndicator, because the indicator is sized from
        // getViewCount, which stays 0 until createChatExpression succeeds.
        mChatExpressionGridView = (ChatExpressionGridView) mChatExpressView.findViewById(R.id.chat_expression_groups);
        mChatExpressionGridView.createChatExpression();
        mChatExpressionGridView.setOnPageChangeListener(this);
        mChatExpressionGridView.setOnSelectEmotionListener(this);

        this.initIndicator(R.layout.model_radio_tab, R.drawable.selector_pager_indicator);

        mSendKeyBoard = (ImageView) mChatExpressView.findViewById(R.id.send_keyboard);
        mSendEdit = (EditText) mChatExpressView.findViewById(R.id.send_edit);

        // getDimension returns pixels as a float; the cast drops the fraction.
        mEmotionWidth = (int) getResources().getDimension(R.dimen.dimens_ldpi_24dp);
        mEmotionHeight = (int) getResources().getDimension(R.dimen.dimens_ldpi_24dp);

        mSendFace = (ImageView) mChatExpressView.findViewById(R.id.send_face);
        mSendButton = (ImageView) mChatExpressView.findViewById(R.id.send_btn);
        mCustomContainer = (LinearLayout) mChatExpressView.findViewById(R.id.chat_expression_groups_sender);

        mSendButton.setOnClickListener(this);
        mSendFace.setOnClickListener(this);
        mSendKeyBoard.setOnClickListener(this);

        // Each finger-up on the edit box flips the keyboard state. Returning false lets the
        // EditText still handle the touch for focus and cursor placement.
        mSendEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleSoftInput();
                }
                return false;
            }
        });
        this.addView(mChatExpressView);
    }


    /**
     * 初始化指示器
     *
     * @param indicatorLayoutResID
     * @param drawableResID
     */
    public void initIndicator(int indicatorLayoutResID, int drawableResID) {
        // The indicator gets one button per picker page. The button at mCurrentPosition is checked
        // only when the list is non-empty, so a failed emotion load leaves it blank.
        mAutoPagerIndicator = (AutoPagerIndicator) mChatExpressView.findViewById(R.id.chat_expression_indicator);
        mAutoPagerIndicator.builderIndicator(mChatExpressionGridView.getViewCount(),indicatorLayoutResID,drawableResID);

        List<RadioButton> buttons = mAutoPagerIndicator.getIndicatorButtons();
        if (buttons != null && buttons.size() > 0){
            buttons.get(mCurrentPosition).setChecked(true);
        }
    }

    /**
     * 切换表情键盘显示与隐藏
     */
    public void toggleEmotions() {
        // Showing the picker first hides the keyboard. Because the check is isFocusable rather
        // than focus, a focusable edit box takes this branch on every show.
        if (mChatExpressionGridView.getVisibility() == View.GONE) {

            if (mSendEdit.isFocusable() || isSoftInputVisible) {
                isSoftInputVisible = false;
                CommonUtils.hideSoftKeyboard(getContext(), mSendEdit);
            }

            // One Animation instance drives both views, so they slide together and its listener
            // runs once for both.
            mChatExpressionGridView.startAnimation(mSlideVisible);
            mAutoPagerIndicator.startAnimation(mSlideVisible);
        } else {
            // Also reached while a hide is still running, since the grid stays VISIBLE until that
            // animation ends; the hide then restarts.
            mChatExpressionGridView.startAnimation(mSlideHide);
            mAutoPagerIndicator.startAnimation(mSlideHide);
        }
    }

    /**
     * 切换软键盘显示隐藏
     */
    public void toggleSoftInput() {
        // When the flag says hidden, any open picker slides away first, so the keyboard and the
        // picker are never opened together by this method.
        if (isSoftInputVisible) {
            isSoftInputVisible = false;
            CommonUtils.hideSoftKeyboard(getContext(), mSendEdit);
        } else {
            if (mChatExpressionGridView.getVisibility() == View.VISIBLE) {
                mChatExpressionGridView.startAnimation(mSlideHide);
                mAutoPagerIndicator.startAnimation(mSlideHide);
            }
            isSoftInputVisible = true;
            CommonUtils.toggleKeyboard(getContext(), mSendEdit);
        }
    }

    /**
     * 发送信息
     */
    protected void sendMessage() {
        // The checks run in order: empty text shows one toast, text over the byte limit shows
        // another, and only text that passes both is delivered. The box is then cleared and any
        // open picker is closed.
        String content = mSendEdit.getText().toString();
        if (CommonUtils.isEmpty(content)) {
            BasicActivity.ToastAsist.showShortHandleToast(ChatEditView.this.getContext(), R.string.model_comment_is_not_null);
        } else if (content.getBytes().length > mLimitSize) {
            BasicActivity.ToastAsist.showShortHandleToast(ChatEditView.this.getContext(), R.string.model_exceeded_number_of_comments);
        } else {
            if (mOnSendListener != null) {
                mOnSendListener.onSend(content);
            }
            mSendEdit.setText("");
            if (mChatExpressionGridView.getVisibility() == View.VISIBLE) {
                this.toggleEmotions();
            }
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnSendListener(OnSendListener listener) {
        mOnSendListener = listener;
    }

    public OnSendListener getOnSendListener() {
        return mOnSendListener;
    }

    @Override
    public void onClick(View v) {
        // Three separate ifs rather than else-if; the ids differ, so at most one branch runs per
        // click.
        int id = v.getId();

        if (id == R.id.send_btn){
            this.sendMessage();
        }

        if (id == R.id.send_face){
            this.toggleEmotions();
        }

        if (id == R.id.send_keyboard){
            this.toggleSoftInput();
        }
    }


    @Override
    public void onSelected(Emotion emotion) {

        // The tag becomes the span text, and the image comes from the mipmap named after the file
        // without ".png", so "smile.png" resolves the resource "smile". The result is appended at
        // the end of the text, not at the cursor.
        String tag = emotion.getTag();
        int resId = CommonUtils.getResourcesId(R.mipmap.class, emotion.getFile().replace(".png",""));

        // The cast holds because the Drawable overload always builds a SpannableString.
        SpannableString emotionStr = (SpannableString) this.getEmotionText(tag, 0, tag.length(), resId);

        mSendEdit.append(emotionStr);
    }

    public Spannable getEmotionText(CharSequence source, int start, int end, int id) {
        // Resolves the resource id to a drawable and delegates, so both overloads share the same
        // bounds and span rules.
        Drawable drawable = CommonUtils.obtainDrawable(this.getContext(), id);
        return this.getEmotionText(source, start, end, drawable);
    }

    public Spannable getEmotionText(CharSequence source, int start, int end, Drawable drawable){
        // The passed drawable is resized in place to the current emotion size. A later
        // setEmotionWidth or setEmotionHeight affects only spans built after it.
        drawable.setBounds(0, 0, mEmotionWidth, mEmotionHeight);
        // The SpannableString constructor copies any spans already on a Spanned source. This is
        // how the loop in replaceTargetForEmotion keeps earlier images while adding new ones.
        SpannableString emotionStr = new SpannableString(source);
        ImageSpan imageSpan = new ImageSpan(drawable);
        // With EXCLUSIVE_EXCLUSIVE, text typed at either edge of the tag does not join the image
        // span.
        emotionStr.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return emotionStr;
    }

    /**
     * doInBackground runs on a worker thread, so onReplaceStart and onReplaceChanged are called
     * off the main thread. onReplaceComplete runs on the main thread through onPostExecute.
     */
    public void replaceTargetForEmotion(final String sourceText, final OnEmotionReplaceCallback callback){
        final AsyncTask<String, Void, SpannableString> task = new AsyncTask<String, Void, SpannableString>() {

            @Override
            protected void onPostExecute(SpannableString spannable) {
                if (callback != null) {
                    callback.onReplaceComplete(spannable);
                }
            }

            @Override
            protected SpannableString doInBackground(String... params) {

                List<Emotion> emotionList = mChatExpressionGridView.getEmotions();

                // Starts as an unspanned copy. Match offsets found in params[0] stay valid for it,
                // because adding spans never changes the characters.
                SpannableString emotionStr = new SpannableString(params[0]);

                if (callback != null) {
                    callback.onReplaceStart(emotionList);
                }

                // Emotions with an empty tag are skipped. The square brackets of each tag are
                // escaped so that a tag like "[smile]" becomes the regex "(\[smile\])" and matches
                // that literal text wherever it occurs.
                for (Emotion emotion : emotionList){

                    String source = emotion.getTag();
                    if (CommonUtils.isEmpty(source)){
                        continue;
                    }
                    Pattern p = Pattern.compile("(" + source.replace("[","\\[").replace("]","\\]") + ")");
                    Matcher m = p.matcher(params[0]);

                    while(m.find()) {
                        int resId = CommonUtils.getResourcesId(R.mipmap.class, emotion.getFile().replace(".png",""));
                        if (callback != null) {
                            // The callback sees the string before this match's image span is
                            // added.
                            callback.onReplaceChanged(emotion,emotionStr,m.start(), m.end());
                        }
                        // Each match produces a new SpannableString that carries all earlier spans
                        // plus one more covering m.start() to m.end().
                        emotionStr = (SpannableString) getEmotionText(emotionStr, m.start(), m.end(), resId);
                    }
                }
                return emotionStr;
            }
        };
        task.execute(sourceText);
    }

    /**
     * 页面滚动时
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面切换时
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // The index is safe because the indicator was built with one button per page.
        mCurrentPosition = position;
        mAutoPagerIndicator.getIndicatorButtons().get(mCurrentPosition).setChecked(true);
    }


    /**
     * 页面状态改变时
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置表情宽度
     * @param width
     */
    public void setEmotionWidth(int width) {
        // Non-positive or unchanged values are ignored; spans that already exist keep their old
        // bounds.
        if (width > 0 && width != mEmotionWidth){
            mEmotionWidth = width;
        }
    }

    public int getEmotionWidth(){
        return mEmotionWidth;
    }

    /**
     * 设置表情高度
     * @param height
     */
    public void setEmotionHeight(int height) {
        if (height > 0 && height != mEmotionHeight){
            mEmotionHeight = height;
        }
    }

    public int getEmotionHeight(){
        return mEmotionHeight;
    }

    public int getLimitSize() {
        return mLimitSize;
    }

    /**
     * Not validated; with 0, every non-empty message fails the size check.
     */
    public void setLimitSize(int mLimitSize) {
        this.mLimitSize = mLimitSize;
    }

    public ImageView getSendKeyBord() {
        return mSendKeyBoard;
    }

    /**
     * Only the field changes; the inflated icon and its click listener stay as they were.
     */
    public void setSendKeyBord(ImageView sendKeyBoard) {
        this.mSendKeyBoard = sendKeyBoard;
    }

    public ImageView getSendButton() {
        return mSendButton;
    }

    public void setSendButton(ImageView mSendButton) {
        this.mSendButton = mSendButton;
    }

    public LinearLayout getCustomContainer() {
        return mCustomContainer;
    }

    public void setCustomContainer(LinearLayout mCustomContainer) {
        this.mCustomContainer = mCustomContainer;
    }

    public ChatExpressionGridView getChatExpressionGridView() {
        return mChatExpressionGridView;
    }

    public void setChatExpressionGridView(ChatExpressionGridView mChatExpressionGridView) {
        this.mChatExpressionGridView = mChatExpressionGridView;
    }

    /**
     * Called from sendMessage with the raw EditText text once it passes validation.
     */
    public interface OnSendListener {
        void onSend(CharSequence source);
    }

    /**
     * Start and changed callbacks come from the worker thread; complete comes on the main thread
     * with the finished spannable.
     */
    public interface OnEmotionReplaceCallback {
        void onReplaceComplete(SpannableString value);
        void onReplaceStart(List<Emotion> emotions);
        void onReplaceChanged(Emotion emotion, SpannableString changedString, int start, int end);
    }
}
