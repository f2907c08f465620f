/*
 * Builds a chat input bar in code: a row holding the emoticon button, edit text, "+" button and
 * send button sits above a fixed-height FrameLayout panel whose children are the emoticon pager
 * and every view passed to add, with at most one child visible. Button and touch listeners go
 * through togglePanel and hideAutoView, which swap the panel and the soft keyboard and report each
 * open or close to the KeyBoardBarViewListener. Text changes decide whether "+" or send shows, and
 * send passes the text through encodeEmoticons first. The nested EmoticonsPageView splits the
 * emoticon list into grid pages and hands key clicks back to the bar.
 */
package com.lantavel;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.bean.EmoticonBean;
import com.lantavel.utils.EmojiCovertToString;
import com.lantavel.utils.EmoticonsRexgexUtils;
import com.lantavel.view.I;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat input bar: an edit text with an emoticon button, a send button (or a "+" button while
 * the text is empty, when an extra panel was added) and, below it, a panel that shows the
 * emoticon pages or the added views in place of the soft keyboard.
 * <p>
 * Supported emoji are sent as "{0x&lt;hex&gt;}" tokens.
 */
public class EmotionsKeyBoardBar extends LinearLayout {

    /**
     * Neither the emoticon panel nor an added panel is open.
     */
    public static final int KEYBOARD_STATE_NONE = 100;

    /**
     * The emoticon panel or an added panel is open.
     */
    public static final int KEYBOARD_STATE_FUNC = 102;

    /**
     * Converted by dp for the panel's layout height and for the height passed to
     * OnKeyBoardStateChange, e.g. 660 pixels at density 3.
     */
    private static final int PANEL_HEIGHT_DP = 220;

    /**
     * Told when a panel opens or closes and when the send button is pressed.
     */
    public interface KeyBoardBarViewListener {

        /**
         * This class passes KEYBOARD_STATE_FUNC with the panel height in pixels when a panel
         * opens, and KEYBOARD_STATE_NONE with 0 when it closes.
         */
        void OnKeyBoardStateChange(int state, int height);

        /**
         * @param msg the typed text, supported emoji written as "{0x&lt;hex&gt;}"
         */
        void OnSendBtnClick(String msg);
    }

    /**
     * The emoticons the keyboard offers, in page order.
     */
    public static class Builder {

        private final List<EmoticonBean> emoticons;

        public Builder(List<EmoticonBean> emoticons) {
            // A null list becomes empty so setBuilder never pages a null. A given list is kept as
            // the same object, so changes to it show at the next setBuilder.
            this.emoticons = emoticons == null ? new ArrayList<EmoticonBean>() : emoticons;
        }
    }

    private final EditText mEtChat;

    private final TextView mFaceButton;

    private final TextView mAppsButton;

    private final TextView mSendButton;

    private final FrameLayout mPanel;

    private final EmoticonsPageView mEmoticonsPageView;

    /**
     * Views passed to add, in order; the "+" button opens only the first.
     */
    private final List<View> mAppViews = new ArrayList<>();

    private KeyBoardBarViewListener mListener;

    public EmotionsKeyBoardBar(Context context) {
        this(context, null);
    }

    public EmotionsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF7F7F7);
        bar.setPadding(dp(6), dp(4), dp(6), dp(4));

        mFaceButton = createBarButton(context, "\uD83D\uDE0A", 22);
        bar.addView(mFaceButton, new LayoutParams(dp(40), dp(40)));

        mEtChat = new EditText(context);
        // getIdentifier returns 0 when the app has no id resource of that name, and a generated id
        // is used instead.
        int etId = getResources().getIdentifier("et_chat", "id", context.getPackageName());
        mEtChat.setId(etId != 0 ? etId : View.generateViewId());
        mEtChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEtChat.setMaxLines(4);
        // Zero width with weight 1 makes the edit text take the room the buttons leave.
        LayoutParams etParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        etParams.leftMargin = dp(4);
        etParams.rightMargin = dp(4);
        bar.addView(mEtChat, etParams);

        mAppsButton = createBarButton(context, "+", 24);
        // Shown only by updateSendButton, once a panel was added and the text is empty.
        mAppsButton.setVisibility(GONE);
        bar.addView(mAppsButton, new LayoutParams(dp(40), dp(40)));

        mSendButton = createBarButton(context, "发送", 15);
        mSendButton.setTextColor(Color.WHITE);
        mSendButton.setBackgroundColor(0xFF1E90FF);
        mSendButton.setPadding(dp(12), 0, dp(12), 0);
        bar.addView(mSendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(34)));

        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPanel = new FrameLayout(context);
        mPanel.setBackgroundColor(0xFFF0F0F0);
        mPanel.setVisibility(GONE);
        mEmoticonsPageView = new EmoticonsPageView(context);
        mPanel.addView(mEmoticonsPageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The panel sits under the bar at a fixed height and stays hidden until togglePanel opens
        // it.
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(PANEL_HEIGHT_DP)));

        // Called after every view exists, since each listener refers to them.
        initListeners();
    }

    private TextView createBarButton(Context context, String text, int textSizeSp) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setTextColor(0xFF666666);
        button.setClickable(true);
        return button;
    }

    private void initListeners() {
        mFaceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(mEmoticonsPageView);
            }
        });
        mAppsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAppViews.isEmpty()) {
                    togglePanel(mAppViews.get(0));
                }
            }
        });
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The text is not cleared here; the owner calls clearEditText when it wants
                    // that.
                    mListener.OnSendBtnClick(encodeEmoticons(mEtChat.getText().toString()));
                }
            }
        });
        // A touch on the edit text brings the soft keyboard back in place of an open panel. The
        // owner may set its own click listener on it, so this listens to touches.
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    hideAutoView();
                }
                // Returning false leaves the touch to the edit text, so focus, cursor placing and
                // any click listener still work.
                return false;
            }
        });
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, clearEditText included, so the "+" and send choice follows
                // the text.
                updateSendButton();
            }
        });
        // Only clicks matter to the bar; the display and page callbacks are left empty.
        mEmoticonsPageView.addIViewListener(new I.IView() {
            @Override
            public void onItemClick(EmoticonBean bean) {
                onEmoticonClick(bean);
            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {
            }

            @Override
            public void onPageChangeTo(int position) {
            }
        });
    }

    private void onEmoticonClick(EmoticonBean bean) {
        if (bean.getEventType() == EmoticonBean.FACE_TYPE_DEL) {
            // A down and up pair of delete key events makes the edit text erase before the cursor
            // as a hardware backspace would.
            mEtChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            mEtChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        } else if (bean.getEventType() == EmoticonBean.FACE_TYPE_NOMAL && bean.getContent() != null) {
            String content = bean.getContent();
            SpannableString text = new SpannableString(content);
            // Fills the spannable with the spans for this content before it replaces the
            // selection.
            EmoticonsRexgexUtils.setTextFace(getContext(), mEtChat, content, text, -2, -2);
            Editable editable = mEtChat.getText();
            // A selection position of -1 (no cursor) is clamped to 0; min and max cover a
            // selection made backwards, e.g. start 5 and end 2 replace the range from 2 to 5.
            int start = Math.max(mEtChat.getSelectionStart(), 0);
            int end = Math.max(mEtChat.getSelectionEnd(), 0);
            editable.replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    /**
     * Writes each supported emoji code point as "{0x&lt;hex&gt;}", the form the server keeps.
     */
    private static String encodeEmoticons(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            // codePointAt reads a surrogate pair as one code point, and charCount then advances i
            // by 2, so emoji above 0xFFFF are matched whole.
            int codePoint = text.codePointAt(i);
            // Lowercase hex without leading zeros: code point 0x1F600 gives "1f600", written as
            // "{0x1f600}" when isEmoticon accepts it.
            String hex = Integer.toHexString(codePoint);
            if (EmojiCovertToString.isEmoticon(hex)) {
                builder.append("{0x").append(hex).append('}');
            } else {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private void updateSendButton() {
        // Exactly one of "+" and send is visible: "+" only when a panel was added and the text is
        // empty.
        boolean showApps = !mAppViews.isEmpty() && mEtChat.getText().length() == 0;
        mAppsButton.setVisibility(showApps ? VISIBLE : GONE);
        mSendButton.setVisibility(showApps ? GONE : VISIBLE);
    }

    /**
     * Opens the panel with this content, or, when it is already open, closes it and brings
     * back the soft keyboard.
     */
    private void togglePanel(View content) {
        // A second press for the panel content already showing closes it and gives the edit text
        // the soft keyboard again.
        if (mPanel.getVisibility() == VISIBLE && content.getVisibility() == VISIBLE) {
            hideAutoView();
            mEtChat.requestFocus();
            showSoftInput();
            return;
        }
        // The keyboard goes first so it does not stay up under the panel; opening other content
        // while the panel shows just switches the visible child.
        hideSoftInput();
        for (int i = 0; i < mPanel.getChildCount(); i++) {
            View child = mPanel.getChildAt(i);
            child.setVisibility(child == content ? VISIBLE : GONE);
        }
        mPanel.setVisibility(VISIBLE);
        if (mListener != null) {
            // Sent on every open, also when switching from one panel content to another.
            mListener.OnKeyBoardStateChange(KEYBOARD_STATE_FUNC, dp(PANEL_HEIGHT_DP));
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEtChat, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtChat.getWindowToken(), 0);
        }
    }

    /**
     * Sets the emoticons of the emoticon pages.
     */
    public void setBuilder(Builder builder) {
        // A null builder clears the pages; otherwise the pages are rebuilt from its list.
        mEmoticonsPageView.setEmoticons(builder == null ? new ArrayList<EmoticonBean>() : builder.emoticons);
    }

    /**
     * Adds a panel (for example extra actions) that the "+" button opens while the text is
     * empty.
     */
    public void add(View view) {
        // A view can have only one parent, so it leaves its old one before joining the panel;
        // addView would otherwise throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Starts hidden so only togglePanel's loop makes it visible.
        view.setVisibility(GONE);
        mPanel.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAppViews.add(view);
        // The first added panel can turn the send button into "+" when the text is empty.
        updateSendButton();
    }

    public EmoticonsPageView getEmoticonsPageView() {
        return mEmoticonsPageView;
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
        mListener = listener;
    }

    public EditText getEt_chat() {
        return mEtChat;
    }

    public void clearEditText() {
        mEtChat.setText("");
    }

    /**
     * Shows the bar, focuses the edit text and opens the soft keyboard.
     */
    public void show() {
        setVisibility(VISIBLE);
        // The panel closes first, and focus comes before showSoftInput, which needs the edit text
        // focused.
        hideAutoView();
        mEtChat.requestFocus();
        showSoftInput();
    }

    /**
     * Closes the open panel (emoticons or an added one).
     */
    public void hideAutoView() {
        // Returning early keeps the listener from hearing KEYBOARD_STATE_NONE when nothing was
        // open.
        if (mPanel.getVisibility() != VISIBLE) {
            return;
        }
        mPanel.setVisibility(GONE);
        if (mListener != null) {
            mListener.OnKeyBoardStateChange(KEYBOARD_STATE_NONE, 0);
        }
    }

    /**
     * Closes the open panel and the soft keyboard; the bar itself stays.
     */
    public void hideKeyBoardBar() {
        hideAutoView();
        hideSoftInput();
        // Dropping focus keeps the keyboard from reopening on its own for this edit text.
        mEtChat.clearFocus();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The emoticon pages: 3 rows of 7 keys, the last key of each page deleting.
     */
    public static class EmoticonsPageView extends ViewPager {

        private static final int COLUMNS = 7;

        /**
         * Three rows of seven give 21 cells and one is kept for the delete key, so 20 emoticons
         * per page; 45 emoticons give pages of 20, 20 and 5, each ending with delete.
         */
        private static final int PER_PAGE = COLUMNS * 3 - 1;

        private final List<I.IView> mIViewListeners = new ArrayList<>();

        private final List<List<EmoticonBean>> mPages = new ArrayList<>();

        /**
         * One shared delete key with no content is appended to every page.
         */
        private final EmoticonBean mDeleteKey = new EmoticonBean(EmoticonBean.FACE_TYPE_DEL, null);

        public EmoticonsPageView(Context context) {
            super(context);
            setAdapter(new PagesAdapter());
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (I.IView listener : mIViewListeners) {
                        listener.onPageChangeTo(position);
                    }
                }
            });
        }

        public void addIViewListener(I.IView listener) {
            // Null and an already added listener are ignored, so each is told once per event.
            if (listener != null && !mIViewListeners.contains(listener)) {
                mIViewListeners.add(listener);
            }
        }

        void setEmoticons(List<EmoticonBean> emoticons) {
            mPages.clear();
            for (int i = 0; i < emoticons.size(); i += PER_PAGE) {
                // The sublist is copied because adding the delete key to a sublist view would
                // insert it into the caller's list.
                List<EmoticonBean> page = new ArrayList<>(emoticons.subList(i, Math.min(i + PER_PAGE, emoticons.size())));
                page.add(mDeleteKey);
                mPages.add(page);
            }
            getAdapter().notifyDataSetChanged();
            // Jumps to the first page without animation, since the previous page may no longer
            // exist.
            setCurrentItem(0, false);
        }

        private void onKeyClick(EmoticonBean bean) {
            // Iterates a copy so a listener may register others during the call without breaking
            // the loop.
            for (I.IView listener : new ArrayList<>(mIViewListeners)) {
                listener.onItemClick(bean);
            }
        }

        private class PagesAdapter extends PagerAdapter {

            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged, so a new emoticon list shows at once.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page list is captured so the grid's click handler maps its position straight
                // to a key.
                final List<EmoticonBean> page = mPages.get(position);
                GridView grid = new GridView(getContext());
                grid.setNumColumns(COLUMNS);
                grid.setGravity(Gravity.CENTER);
                grid.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
                grid.setAdapter(new KeysAdapter(page));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onKeyClick(page.get(position));
                    }
                });
                container.addView(grid, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        }

        private class KeysAdapter extends BaseAdapter {

            private final List<EmoticonBean> mKeys;

            KeysAdapter(List<EmoticonBean> keys) {
                mKeys = keys;
            }

            @Override
            public int getCount() {
                return mKeys.size();
            }

            @Override
            public Object getItem(int position) {
                return mKeys.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView is reused, and its size, style and text are set again every
                // time.
                TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                        getResources().getDisplayMetrics());
                key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                EmoticonBean bean = mKeys.get(position);
                if (bean.getEventType() == EmoticonBean.FACE_TYPE_DEL) {
                    key.setTextColor(0xFF666666);
                    key.setText("\u232B");
                } else {
                    String content = bean.getContent() == null ? "" : bean.getContent();
                    SpannableString text = new SpannableString(content);
                    // The emoticon image takes two thirds of the cell, e.g. 144 pixels at density
                    // 3 gives 96.
                    int imageSize = size * 2 / 3;
                    EmoticonsRexgexUtils.setTextFace(getContext(), key, content, text, imageSize, imageSize);
                    key.setText(text);
                }
                // Called each time a key is bound, so the grid's rebinding can report a key more
                // than once.
                for (I.IView listener : mIViewListeners) {
                    listener.onItemDisplay(bean);
                }
                return key;
            }
        }
    }
}
