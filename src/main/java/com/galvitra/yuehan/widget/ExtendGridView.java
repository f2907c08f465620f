/*
 * Adds a lookup from an adapter position to the child view the grid currently shows for it.
 */
package com.galvitra.yuehan.widget;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * GridView控件扩展类
 */
public class ExtendGridView extends GridView {

    public ExtendGridView(Context context) {
        super(context);
    }

    /**
     * 根据position获取指定postion的view,需配其他属性（position 指定position）
     *
     * @param pos 位置索引
     * @return 可见时返回对应的view，否则返回null
     */
    public View GetViewByPosition(int pos) {
        // Children exist only for visible cells, indexed from the first visible position: with
        // positions 10 to 17 on screen, pos 12 maps to child 2 and pos 20 returns null.
        int firstListItemPosition = this.getFirstVisiblePosition();
        int lastListItemPosition = this.getLastVisiblePosition();
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return null;
        } else {
            int childIndex = pos - firstListItemPosition;
            return this.getChildAt(childIndex);
        }
    }
}
