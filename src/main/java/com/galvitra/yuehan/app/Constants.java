/*
 * Holds view ids for the app's top and bottom menu items, each computed once at class load by
 * hashing a fixed name.
 */
package com.galvitra.yuehan.app;

/**
 * 常量类
 *
 */
public final class Constants {
    /**
     * 注册页下一页按钮
     */
    public static final int TOP_MENU_NEXT_ID = createID("register_next_menu");
    public static final int TOP_MENU_SEND_ID = createID("send");
    public static final int TOP_MENU_FOUND_PW_COMPLETE_ID = createID("found_pw_complete");

    /**
     * 首页头部的菜单
     * 城市列表按钮
     */
    public static final int TOP_MENU_CITY_ID = createID("city_list");
    /**
     * 筛选按钮
     */
    public static final int TOP_MENU_FILTER_ID = createID("filter_menu");
    /**
     * 查找按钮
     */
    public static final int TOP_MENU_FIND_ID = createID("find_menu");
    /**
     * 在首页的查找的搜索按钮
     */
    public static final int TOP_MENU_LOOKING_FOR_SEARCH_ID = createID("looking_for_search");
    /**
     * 右菜单id
     */
    public static final int TOP_MENU_SET_ID = createID("top_menu_set");
    /**
     * 我的群组
     */
    public static final int BOTTOM_MENU_MY_GROUP_ID = createID("my_group");
    /**
     * 创建群组
     */
    public static final int BOTTOM_MENU_CREATE_GROUP_ID = createID("create_group");
    /**
     * 我的消息
     */
    public static final int BOTTOM_MENU_MY_MESSAGE_ID = createID("my_message");
    /**
     * 我的好友
     */
    public static final int BOTTOM_MENU_MY_FRIEND_ID = createID("my_friend");


    /**
     * 由名称的哈希值创建一个id
     */
    public static int createID(String text){
        // String.hashCode depends only on the characters, so the same name gives the same id on
        // every call and every run. That is what lets a menu's setId and a click handler's
        // comparison agree. A null text throws NullPointerException.
        return text.hashCode();
    }
}
