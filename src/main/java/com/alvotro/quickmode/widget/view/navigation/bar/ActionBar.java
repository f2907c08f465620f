/*
 * Builds a horizontal bar of three LinearLayout areas: a wrap-content left area holding the back
 * menu, a weighted center area holding the title, and a wrap-content right area. The four enums
 * only name these areas. Every public add or get method maps its enum through area(), then adds
 * either a padded menu as tall as the bar or a custom view that is vertically centred at wrap
 * size. Views are detached from any previous parent before being added.
 */
package com.alvotro.quickmode.widget.view.navigation.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

/**
 * Top bar of a screen, made of three areas: LEFT (the back menu, then left menus), CENTER (the
 * title and custom views) and RIGHT (menus).
 */
public class ActionBar extends LinearLayout {

    /**
     * Area of the bar.
     */
    public enum Module {
        LEFT, CENTER, RIGHT
    }

    /**
     * Area of the bar where a menu goes.
     */
    public enum MenuGravity {
        LEFT, CENTER, RIGHT
    }

    /**
     * Area (container) of the bar.
     */
    public enum Position {
        LEFT, CENTER, RIGHT
    }

    /**
     * Side of the bar where a menu item goes.
     */
    public enum Side {
        LEFT, RIGHT
    }

    private static final float BAR_HEIGHT_DP = 48F;
    private static final float MENU_PADDING_DP = 10F;
    private static final float DEFAULT_TITLE_SIZE_SP = 20F;

    private LinearLayout mLeftArea;
    private LinearLayout mCenterArea;
    private LinearLayout mRightArea;
    private TopMenu mBackMenu;
    private TextView mTitleView;

    private Class<?> mHomeAsBackParent;
    private SwitchLayoutAnimation.SlideDirection mHomeAsBackParentSlidDirection =
            SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT;

    public ActionBar(Context context) {
        super(context);
        initActionBar(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionBar(context);
    }

    private void initActionBar(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A minimum height, not a fixed one, so taller content can still grow the bar. At density
        // 3, 48 dp is 144 px.
        setMinimumHeight(dp(BAR_HEIGHT_DP));

        mLeftArea = createArea(context, Gravity.CENTER_VERTICAL | Gravity.START);
        mCenterArea = createArea(context, Gravity.CENTER_VERTICAL | Gravity.START);
        mRightArea = createArea(context, Gravity.CENTER_VERTICAL | Gravity.END);
        addView(mLeftArea, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the center area whatever width the left and right areas
        // leave. A long title therefore ellipsizes instead of pushing the right menus off.
        addView(mCenterArea, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1F));
        addView(mRightArea, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The same resource color is used for the back arrow and the title.
        int color = getDefaultColor();
        mBackMenu = new TopMenu(context);
        // The chevron is a BackArrowDrawable 24 dp square, drawn in the bar color.
        mBackMenu.setMenuIconDirection(new BackArrowDrawable(color, dp(24F)), Menu.DrawablePosition.DRAWABLE_LEFT);
        mBackMenu.setPadding(dp(MENU_PADDING_DP), 0, dp(MENU_PADDING_DP), 0);
        mBackMenu.setGravity(Gravity.CENTER);
        mBackMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's onBackPressed, so the activity's own back
                // handling applies. With a non-activity context the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        mLeftArea.addView(mBackMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        // A single line with an end ellipsis keeps the title from wrapping inside the weighted
        // center area.
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setTextColor(color);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_SIZE_SP);
        mCenterArea.addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private LinearLayout createArea(Context context, int gravity) {
        LinearLayout area = new LinearLayout(context);
        area.setOrientation(HORIZONTAL);
        area.setGravity(gravity);
        return area;
    }

    private int getDefaultColor() {
        return getResources().getColor(R.color.project_red);
    }

    private int dp(float value) {
        // The cast truncates: 10 dp at density 1.5 is 15 px, and 24 dp at 1.33 is 31 px (31.92
        // cut).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout area(Enum<?> module) {
        // Matching by constant name makes Module, MenuGravity, Position and Side map alike. Any
        // name other than LEFT or CENTER, including Side.RIGHT, selects the right area.
        switch (module.name()) {
            case "LEFT":
                return mLeftArea;
            case "CENTER":
                return mCenterArea;
            default:
                return mRightArea;
        }
    }

    // ---------------------------------------------------------------- home (back and title)

    /**
     * Shows or hides the back menu.
     */
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        // GONE, not INVISIBLE, so the left area shrinks and the center area widens.
        mBackMenu.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the title.
     */
    public void setDisplayHomeAsTitleEnabled(boolean enabled) {
        mTitleView.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Shows the title with the text size in pixels.
     */
    public void setDisplayHomeAsTitle(String title, float textSize) {
        // textSize is in pixels, unlike the sp default set at construction. Calling this also
        // makes a hidden title visible again.
        mTitleView.setText(title);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTitleView.setVisibility(VISIBLE);
    }

    public void setDisplayHomeAsTitle(int titleResId, float textSize) {
        setDisplayHomeAsTitle(getResources().getString(titleResId), textSize);
    }

    public void setDisplayHomeAsTitle(int titleResId, float textSize, int textColor, Typeface typeface) {
        setDisplayHomeAsTitle(titleResId, textSize);
        mTitleView.setTextColor(textColor);
        mTitleView.setTypeface(typeface);
    }

    /**
     * Aliases for setDisplayHomeAsTitle, with the text size in pixels.
     */
    public void setTitle(String title, float textSize) {
        setDisplayHomeAsTitle(title, textSize);
    }

    public void setTitle(int titleResId, float textSize) {
        setDisplayHomeAsTitle(titleResId, textSize);
    }

    public TopMenu getBackMenu() {
        return mBackMenu;
    }

    public Class<?> getHomeAsBackParent() {
        return mHomeAsBackParent;
    }

    public SwitchLayoutAnimation.SlideDirection getHomeAsBackParentSlidDirection() {
        return mHomeAsBackParentSlidDirection;
    }

    // ---------------------------------------------------------------- areas

    public LinearLayout getActionBarArea(Module module) {
        return area(module);
    }

    /**
     * Returns the live area, so views added to it directly bypass the padding rules of addMenu.
     */
    public LinearLayout getContainer(Position position) {
        return area(position);
    }

    /**
     * Sets the gravity of the area's children.
     */
    public void setActionBarGravity(int gravity, Module module) {
        // Moves the children within that area only; the bar's own gravity is unchanged.
        area(module).setGravity(gravity);
    }

    /**
     * Uses the custom-view rules: wrap-content size, vertically centred.
     */
    public void addToContainer(View view, Position position) {
        addCustomMenu(view, area(position));
    }

    // ---------------------------------------------------------------- menus

    /**
     * Adds a menu to the area, as tall as the bar and padded on both sides.
     */
    public void addMenu(View menu, Module module) {
        addMenuTo(menu, area(module));
    }

    public void addMenu(View menu, MenuGravity gravity) {
        addMenuTo(menu, area(gravity));
    }

    public void addMenu(View menu, Position position) {
        addMenuTo(menu, area(position));
    }

    public void addMenuItem(View menu, Side side) {
        addMenuTo(menu, area(side));
    }

    /**
     * Adds a view to the area with wrap-content size.
     */
    public void addCustomMenu(View view, Module module) {
        addCustomMenu(view, area(module));
    }

    /**
     * Adds a view to the area with the given layout params.
     */
    public void addCustomMenu(View view, ViewGroup.LayoutParams params, Module module) {
        // Params are used as given; LinearLayout converts params of another type through its own
        // generateLayoutParams.
        detach(view);
        area(module).addView(view, params);
    }

    private void addMenuTo(View menu, LinearLayout area) {
        detach(menu);
        // Padding is added only when the menu has none on either side, so a menu with its own
        // horizontal padding keeps it. Top and bottom padding are kept either way.
        if (menu.getPaddingLeft() == 0 && menu.getPaddingRight() == 0) {
            menu.setPadding(dp(MENU_PADDING_DP), menu.getPaddingTop(), dp(MENU_PADDING_DP), menu.getPaddingBottom());
        }
        // A text menu centres its label within the full bar height it is given.
        if (menu instanceof TextView) {
            ((TextView) menu).setGravity(Gravity.CENTER);
        }
        area.addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void addCustomMenu(View view, LinearLayout area) {
        detach(view);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        area.addView(view, params);
    }

    private static void detach(View view) {
        // Removing the view from its old parent first avoids the exception addView throws for an
        // attached view. It also lets a view move between areas.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A left-pointing chevron.
     */
    private static class BackArrowDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mSize;

        BackArrowDrawable(int color, int size) {
            this.mSize = size;
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is a tenth of the size: for size 48, the stroke is 4.8 px, with round
            // caps and joins.
            mPaint.setStrokeWidth(size / 10F);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            // Points are fractions of the bounds, so the chevron scales with them. The tip sits
            // 30% across at half height, and the arms end 65% across, at 20% and 80% down.
            float w = getBounds().width();
            float h = getBounds().height();
            mPath.reset();
            mPath.moveTo(getBounds().left + w * 0.65F, getBounds().top + h * 0.2F);
            mPath.lineTo(getBounds().left + w * 0.3F, getBounds().top + h * 0.5F);
            mPath.lineTo(getBounds().left + w * 0.65F, getBounds().top + h * 0.8F);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because only the stroke pixels are painted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
