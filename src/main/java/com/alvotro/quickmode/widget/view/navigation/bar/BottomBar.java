/*
 * Groups BottomMenu radio buttons in one RadioGroup and turns its checked changes into BottomMenu
 * callbacks. Both constructors register the bar as its own checked-change listener. Each change
 * then looks up the checked child by id and hands it to the optional
 * OnBottomMenuCheckedChangedListener. Menus added through addBottomMenu or addBottomMenus get zero
 * width and weight 1, so in a horizontal bar they split the width evenly.
 */
package com.alvotro.quickmode.widget.view.navigation.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.BottomMenu;

import java.util.List;

public class BottomBar extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private OnBottomMenuCheckedChangedListener onBottomMenuCheckedChangedListener;
    private List<BottomMenu> menus;

    public BottomBar(Context context) {
        super(context);
        initBottomBar();
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBottomBar();
    }

    private void initBottomBar() {
        // RadioGroup keeps a single checked-change listener, so calling setOnCheckedChangeListener
        // from outside replaces this one and stops all forwarding to the BottomMenu listener.
        setOnCheckedChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addBottomMenus(LayoutParams params,BottomMenu...menus){
        // With no menus nothing is added; with several, they all share the one params object,
        // whose weight addBottomMenu sets to 1.
        if (menus.length > 0) {
            for (BottomMenu menu : menus) addBottomMenu(menu, params);
        }
    }

    public void addBottomMenus(BottomMenu...menus){
        LayoutParams params = new LayoutParams(0,LayoutParams.MATCH_PARENT);
        addBottomMenus(params,menus);
    }

    public void addBottomMenu(BottomMenu menu) {
        LayoutParams params = new LayoutParams(0,LayoutParams.MATCH_PARENT);
        params.weight = 1F;
        addBottomMenu(menu, params);
    }

    public void addBottomMenu(BottomMenu menu, LayoutParams params) {
        params.weight = 1F;//设置权重使得所有菜单项均分剩余空间
        addView(menu, params);
    }

    public void setBottomMenuCheckedChangedListener(OnBottomMenuCheckedChangedListener listener) {
        this.onBottomMenuCheckedChangedListener = listener;
    }

    public OnBottomMenuCheckedChangedListener getBottomMenuCheckedChangedListener() {
        return onBottomMenuCheckedChangedListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!CommonUtils.isEmpty(onBottomMenuCheckedChangedListener)) {
            // When the selection is cleared RadioGroup reports -1, for which findViewById gives
            // null, so listeners must accept a null menu.
            BottomMenu menu = (BottomMenu) group.findViewById(checkedId);
            onBottomMenuCheckedChangedListener.onBottomMenuCheckedChanged((BottomBar) group, menu, checkedId);
        }
    }

    public interface OnBottomMenuCheckedChangedListener {
        void onBottomMenuCheckedChanged(BottomBar group, BottomMenu menu, int checkedId);
    }
}
