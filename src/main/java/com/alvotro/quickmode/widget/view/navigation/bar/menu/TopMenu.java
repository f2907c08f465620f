/*
 * A text menu item for the action bar, built on a TextView subclass, that sets its label, colour,
 * typeface and compound icons through the Menu contract and can animate visibility changes. create
 * builds one on the activity from QModel and gives it the default label style: pixel size from
 * Dimens.toPixel(16), project_red colour and ST_HEITI_LIGHT. All text overloads end in the
 * four-argument String version, which applies the size as pixels. Icons are kept in a four-slot
 * Drawables holder, so setting one side keeps the others.
 */
package com.alvotro.quickmode.widget.view.navigation.bar.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.graphics.TypefaceBuilder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.SDKSupport;
import com.alvotro.quickmode.widget.view.SLTextView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class TopMenu extends SLTextView implements Menu {

    /**
     * Converted through Dimens.toPixel before use, since the four-argument menuText applies sizes
     * as pixels.
     */
    public final static float ACTIONBAR_MENU_TEXT_SIZE = 16;
    /**
     * Off by default, so setVisibility acts like a plain View until
     * setVisibilityAnimationEnabled(true) is called.
     */
    private boolean isVisibilityAnimationEnabled = false;
    private com.alvotro.quickmode.graphics.Drawables drawables = new com.alvotro.quickmode.graphics.Drawables();

    public TopMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopMenu(Context context) {
        // R.style.MenuStyle_ActionBarMenu is handed on as the defStyle argument of the
        // three-argument constructor, as in the AttributeSet constructor below.
        this(context,null,R.style.MenuStyle_ActionBarMenu);
    }

    public TopMenu(Context context, AttributeSet attrs) {
        this(context,attrs,R.style.MenuStyle_ActionBarMenu);
    }

    /**
     * 创建一个ActionBar菜单项
     * actionMenuID 菜单ID
     * menuTextResID 菜单字符串资源ID
     */
    public static TopMenu create(int actionMenuID,int menuTextResID){
        BasicActivity activity = QModel.getInstance().getActivityContext();
        TopMenu actionMenu = new TopMenu(activity);
        actionMenu.setId(actionMenuID);
        actionMenu.menuText(menuTextResID);
        return actionMenu;
    }

    @Override
    public void setVisibility(int visibility) {
        if (isVisibilityAnimationEnabled){
            // A running animation is cleared first so transitions do not overlap; VISIBLE gets
            // fade_in and every other value, unknown ones included, gets slide_out_to_left,
            // attached before super.setVisibility changes the state.
            clearAnimation();
            switch (visibility){
                case View.VISIBLE:
                    setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                    break;
                case View.INVISIBLE:
                case View.GONE:
                default:
                    setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_left));
                    break;
            }
        }
        super.setVisibility(visibility);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setMenuIconDirection(com.alvotro.quickmode.graphics.Drawables drawables){
        if (null == drawables) throw new NullPointerException("Drawables is null");
        // From API 17 the relative setter makes the left and right slots act as start and end,
        // which swap sides in right-to-left layouts; each drawable is shown at its intrinsic size
        // and a null slot shows nothing.
        if (SDKSupport.isSupportTargetApiVersion(Build.VERSION_CODES.JELLY_BEAN_MR1)){
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawables.drawableLeft,drawables.drawableTop,drawables.drawableRight,drawables.drawableBottom);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(drawables.drawableLeft,drawables.drawableTop,drawables.drawableRight,drawables.drawableBottom);
        }
    }

    public boolean isVisibilityAnimationEnabled() {
        return isVisibilityAnimationEnabled;
    }

    public void setVisibilityAnimationEnabled(boolean isVisibilityAnimationEnabled) {
        this.isVisibilityAnimationEnabled = isVisibilityAnimationEnabled;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setMenuIconDirection(Drawable iconDrawable,DrawablePosition direction){
        // Only the chosen slot changes, so a null drawable clears one side and a null direction
        // throws NullPointerException in the switch.
        switch (direction){
            case DRAWABLE_LEFT:
                drawables.drawableLeft = iconDrawable;
                break;
            case DRAWABLE_TOP:
                drawables.drawableTop = iconDrawable;
                break;
            case DRAWABLE_RIGHT:
                drawables.drawableRight = iconDrawable;
                break;
            case DRAWABLE_BOTTOM:
                drawables.drawableBottom = iconDrawable;
                break;
            default:
                break;
        }
        setMenuIconDirection(drawables);
    }

    @Override
    public void menuText(int menuTextResID) {
        //解决Studio预览问题
        if (!isInEditMode()) menuText(menuTextResID,Dimens.getInstance().toPixel(ACTIONBAR_MENU_TEXT_SIZE));
    }

    @Override
    public void menuText(int menuTextResID, float menuTextSize) {
        // Resource-id chain: project_red here, then ST_HEITI_LIGHT, whereas the String chain ends
        // with Typeface.DEFAULT.
        menuText(menuTextResID,menuTextSize,getResources().getColor(R.color.project_red));
    }

    @Override
    public void menuText(int menuTextResID, float menuTextSize, int menuTextColor) {
        menuText(menuTextResID,menuTextSize,menuTextColor,TypefaceBuilder.ST_HEITI_LIGHT);
    }

    @Override
    public void menuText(int menuTextResID, float menuTextSize, int menuTextColor, Typeface typeface) {
        String menuText = getResources().getString(menuTextResID);
        menuText(menuText,menuTextSize,menuTextColor,typeface);
    }

    @Override
    public void menuText(String menuText) {
        // Example: menuText("Save") becomes toPixel(16) pixels, project_red and Typeface.DEFAULT.
        menuText(menuText,Dimens.getInstance().toPixel(ACTIONBAR_MENU_TEXT_SIZE));
    }

    @Override
    public void menuText(String menuText, float menuTextSize) {
        menuText(menuText,menuTextSize,getResources().getColor(R.color.project_red));
    }

    @Override
    public void menuText(String menuText, float menuTextSize, int menuTextColor) {
        menuText(menuText,menuTextSize,menuTextColor,Typeface.DEFAULT);
    }

    @Override
    public void menuText(String menuText, float menuTextSize, int menuTextColor, Typeface typeface) {
        setText(menuText);
        // COMPLEX_UNIT_PX uses the size as given, so callers pass pixels here, not sp as
        // BottomMenu takes.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,menuTextSize);
        setTextColor(menuTextColor);
        setTypeface(typeface);
    }

    @Override
    public void menuIcon(com.alvotro.quickmode.graphics.Drawables drawables) {
        setMenuIconDirection(drawables);
        // The caller's holder is kept by reference, so later single-side setters write into that
        // same object, and edits the caller makes to it appear on the next icon change.
        this.drawables = drawables;
    }

    @Override
    public void menuIcon(int menuIconResID, DrawablePosition drawablePosition) {
        menuIcon(CommonUtils.obtainDrawable(getContext(), menuIconResID), drawablePosition);
    }

    @Override
    public void menuIcon(Drawable menuIcon, DrawablePosition drawablePosition) {
        setMenuIconDirection(menuIcon,drawablePosition);
    }

    @Override
    public void menuIcon(Bitmap bitmap, DrawablePosition drawablePosition) {
        menuIcon(CommonUtils.obtainDrawable(getContext(),bitmap), drawablePosition);
    }
}
