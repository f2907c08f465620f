package com.galvitra.yuehan.widget;

import android.view.View;

/**
 * 基础嵌套ViewHold类
 */
public abstract class BasicViewHolder {

    //ViewHolder中查找控件
    //每个ViewHolder擅自实现自己的控件查找方式
    public abstract void findViewById(View convertView);
}
