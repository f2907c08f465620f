/*
 * A radio-button navigation item for BottomBar that sets its label and a compound icon through the
 * Menu contract. create inflates it from a layout and applies id, text and icon. Icon setters keep
 * a four-slot Drawables holder, so setting one side keeps icons already placed at the others, and
 * every change reapplies the whole set. The menuText overloads funnel into the four-argument
 * String version and fill in defaults on the way, except menuText(int), which changes only text
 * and typeface.
 */
package com.alvotro.quickmode.widget.view.navigation.bar.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.graphics.TypefaceBuilder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.SDKSupport;
import com.alvotro.quickmode.widget.view.SLRadioButton;

public class BottomMenu extends SLRadioButton implements Menu{

    /**
     * Passed to setTextSize(float), which reads its value as sp.
     */
    public final static float BOTTOM_BAR_MENU_TEXT_SIZE = 16;//BottomBar底部菜单TextSize
    /**
     * Icons currently shown at each side; menuIcon(Drawables) copies fields into it rather than
     * replacing it, so it stays owned by this menu.
     */
    private com.alvotro.quickmode.graphics.Drawables drawables = new com.alvotro.quickmode.graphics.Drawables();

    public BottomMenu(Context context) {
        super(context);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 创建一个底部菜单项
     * bottomMenuID 菜单ID
     * menuIconResID 菜单图标ResID
     * menuText 菜单文字资源ID
     * direction 菜单图标位置
     */
    public static BottomMenu create(int bottomMenuID,int menuIconResID,int menuText,DrawablePosition direction){
        BasicActivity activity = QModel.getInstance().getActivityContext();
        ViewGroup bottomBar = activity.getNavigationLayout().getBottomBar();
        // The bar is passed as parent so the root gets layout params from it, but with
        // attachToRoot false the menu is not added; the caller adds it, for example through
        // BottomBar.addBottomMenu. The layout's root must be a BottomMenu for this cast to
        // succeed.
        BottomMenu bottomMenu = (BottomMenu)activity.getLayoutInflater().inflate(R.layout.model_radio_tab,bottomBar,false);
        bottomMenu.setId(bottomMenuID);
        bottomMenu.setText(menuText);
        bottomMenu.menuIcon(menuIconResID,direction);
        return bottomMenu;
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setMenuIconDirection(Drawable iconDrawable,DrawablePosition direction){
        // Only the chosen slot changes, so TOP then LEFT shows both icons; a null drawable clears
        // that side, and a null direction makes the switch throw NullPointerException.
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
        setText(menuTextResID);
        // Only text and typeface change here; size and colour stay as they were, unlike the other
        // overloads.
        setTypeface(TypefaceBuilder.ST_HEITI_LIGHT);
    }

    @Override
    public void menuText(int menuTextResID, float menuTextSize) {
        // Resource-id chain: white here, Typeface.DEFAULT next, then the string is looked up and
        // handed to the String version.
        menuText(menuTextResID, menuTextSize, Color.WHITE);
    }

    @Override
    public void menuText(int menuTextResID, float menuTextSize, int menuTextColor) {
        menuText(menuTextResID, menuTextSize, menuTextColor, Typeface.DEFAULT);
    }

    @Override
    public void menuText(int menuTextResID, float menuTextSize, int menuTextColor, Typeface typeface) {
        String menuText = getResources().getString(menuTextResID);
        menuText(menuText, menuTextSize, menuTextColor, typeface);
    }

    @Override
    public void menuText(String menuText) {
        // String chain: 16 sp here, then project_red colour, then Typeface.DEFAULT.
        float menuTextSize = BOTTOM_BAR_MENU_TEXT_SIZE;
        menuText(menuText,menuTextSize);
    }

    @Override
    public void menuText(String menuText, float menuTextSize) {
        int menuTextColor = getResources().getColor(R.color.project_red);
        menuText(menuText, menuTextSize, menuTextColor);
    }

    @Override
    public void menuText(String menuText, float menuTextSize,int menuTextColor) {
        menuText(menuText, menuTextSize, menuTextColor, Typeface.DEFAULT);
    }

    @Override
    public void menuText(String menuText, float menuTextSize, int menuTextColor, Typeface typeface) {
        setText(menuText);
        // setTextSize(float) reads sp, so 16 stays 16 sp at any screen density.
        setTextSize(menuTextSize);
        setTextColor(menuTextColor);
        setTypeface(typeface);
    }

    @Override
    public void menuIcon(com.alvotro.quickmode.graphics.Drawables drawables) {
        // Applied first, so a null holder throws before any slot is copied; copying fields means
        // later edits to the caller's object do not change this menu.
        setMenuIconDirection(drawables);
        this.drawables.drawableLeft = drawables.drawableLeft;
        this.drawables.drawableTop = drawables.drawableTop;
        this.drawables.drawableRight = drawables.drawableRight;
        this.drawables.drawableBottom = drawables.drawableBottom;
    }

    @Override
    public void menuIcon(int menuIconResID, DrawablePosition drawablePosition) {
        menuIcon(CommonUtils.obtainDrawable(getContext(), menuIconResID), drawablePosition);
    }

    @Override
    public void menuIcon(Drawable menuIcon, DrawablePosition drawablePosition) {
        setMenuIconDirection(menuIcon, drawablePosition);
    }

    @Override
    public void menuIcon(Bitmap bitmap, DrawablePosition drawablePosition) {
        menuIcon(CommonUtils.obtainDrawable(getContext(),bitmap), drawablePosition);
    }
}
