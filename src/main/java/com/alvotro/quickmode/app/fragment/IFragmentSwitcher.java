package com.alvotro.quickmode.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

/**
 * fragment切换功能的接口
 */
public interface IFragmentSwitcher {

    /**
     * 提供slide动画效果的fragment元素切换方式
     *
     * @param context                context容器
     * @param mFragmentResourceId    碎片容器的id
     * @param targetFragment         切换目标碎片
     * @param targetFragmentBundle   切换目标碎片的Bundle数据包
     * @param slideDirection         切换方向
     */
    public void switchFragment(Context context, int mFragmentResourceId, Class<? extends Fragment> targetFragment,
                               Bundle targetFragmentBundle, SwitchLayoutAnimation.SlideDirection slideDirection);

}
