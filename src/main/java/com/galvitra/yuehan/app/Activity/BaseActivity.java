/*
 * Common base for the app's screens. It holds the request codes, intent extra keys and publish
 * type constants shared across activities, requires each subclass to implement initActivity, and
 * forwards resume and pause to the JPush interface. It also offers a date picker that can chain
 * into a 24-hour time picker and writes a formatted date or date-time into a given TextView. The
 * last picked year, month, day, hour and minute live in fields seeded from the current time in
 * onCreate, so the short overload reopens at the previous choice.
 */
package com.galvitra.yuehan.app.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.jpush.android.api.JPushInterface;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.impl.SwitchFragmentActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.util.Calendar;

/**
 *Activity基类
 *
 */
public abstract class BaseActivity extends SwitchFragmentActivity {
    /**
     * 主线程信息
     */
    public static final int UPDATE_SERVICE_FLAG = 5555;

    /**
     * 日志开关,用于设置软件的调试和正常打印日志
     */
    public static boolean DEBUG=false;

    /**
     * 请求码
     */
    /**
     * 打开相机的请求码
     */
    public static final int REQUEST_CODE_OPEN_CAMERA = 99;
    /**
     * 打开图库的请求码
     */
    public static final int REQUEST_CODE_OPEN_IMAGES =100;
    /**
     * 打开候选框的请求码
     */
    public static final int REQUEST_CODE_CAPTURE = 101;
    /**
     * 剪切框的请求码
     */
    public static final int REQUEST_CODE_CUTOUT_PICTURE = 102;
    /**
     * 完善资料的请求码
     */
    public static final int REQUEST_CODE_PERFECT_INFO = 103;
    /**
     * 城市列表界面
     */
    public static final int REQUEST_CODE_CITY_LIST = 104;
    /**
     * 运动列表请求码
     */
    public static final int REQUEST_CODE_PUBLISHING_SPORTS = 105;
    /**
     * 场馆列表请求码
     */
    public static final int REQUEST_CODE_VENUE_LIST = 106;
    /**
     * 请求码:选择群组
     * 用于我的页面，扫一扫选择群组
     */
    public static final int REQUEST_CODE_CHOOSE_GROUP = 107;
    /**
     * 请求码:判断该请求状态是否有读取权限
     */
    public static final int REQUEST_CODE_IS_READ = 108;
    /**
     * 请求码:扫描二维码
     */
    public static final int REQUEST_CODE_SCAN_QR = 109;
    /**
     * 请求码:发布
     */
    public static final int EXTRA_TYPE_PUBLISH = 110;
    /**
     * 请求码:选择群组
     * 用于我的页面，选择我的群组
     */
    public static final int EXTRA_TYPE_CHOOSE_GROUP = 111;
    /**
     * 请求码:选择场馆
     */
    public static final int EXTRA_TYPE_CHOOSE_VENUE = 112;
    /**
     * 请求码:选择运动
     */
    public static final int EXTRA_TYPE_CHOOSE_SPORTS = 113;
    /**
     * 请求码:选择活动
     */
    public static final int EXTRA_TYPE_CHOOSE_ACTIVITIES = 114;
    /**
     * 请求码：选择爱好
     */
    public static final int EXTRA_CHOOSE_HOBBY = 120;

    /**
     * 请求码：创建群组
     */
    public static final int EXTRA_CREATE_GROUP = 121;
    /**
     * 请求码：编辑群组
     */
    public static final int EXTRA_EDIT_GROUP = 122;
    /**
     * 请求码：我的群组
     */
    public static final int EXTRA_MY_GROUP = 123;
    /**
     * 请求码：编辑活动
     */
    public static final int REQUEST_CODE_EDIT_ACTIVITIES = 124;
    /**
     * 请求码:编辑运动圈
     */
    public static final int REQUEST_CODE_EDIT_GROUP = 125;
    /**
     * 请求码:选择活动
     */
    public static final int REQUEST_CODE_CHOOSE_ACTIVITIES = 126;
    /**
     * 请求码:更新个人信息
     */
    public static final int REQUEST_CODE_UPDATE_USER = 141;

    /**
     * 简单过滤操作请求码
     */
    public static final int REQUEST_FILTER = 1000;
    /**
     * 选择我加入的群组
     */
    public static final int REQUEST_USER_GROUP = 10053;

    /**
     * 类型:用户名
     */
    public static final String EXTRA_USER_NAME = "extra_type";
    /**
     * 类型:用户头像
     */
    public static final String EXTRA_USER_HEADER = "user_header";
    /**
     * 选择群组
     */
    public static final String EXTRA_GROUP = "extra_group";
    /**
     * 群组详情
     */
    public static final String EXTRA_GROUP_DETAIL = "extra_group_detail";
    /**
     * 选择场馆列表
     */
    public static final String EXTRA_VENUES = "extra_venues";
    /**
     * 选择场馆
     */
    public static final String EXTRA_VENUE = "extra_venue";
    /**
     * 选择运动列表
     */
    public static final String EXTRA_SPORTS = "sports";
    /**
     * 选择运动
     */
    public static final String EXTRA_SPORT = "sport";
    /**
     * 运动ID
     */
    public static final String EXTRA_SPORT_ID = "sport_id";
    /**
     * 运动名
     */
    public static final String EXTRA_SPORT_NAME = "sport_name";
    /**
     * 场馆ID
     */
    public static final String EXTRA_VENUE_ID = "extra_venue_id";
    /**
     * 城市
     */
    public static final String EXTRA_CITY = "extra_city";
    /**
     * 城市ID
     */
    public static final String EXTRA_CITY_ID = "extra_city_id";
    /**
     * 群组ID
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     *  类型:详情类型
     */
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * 类型:详情标识
     */
    public static final String EXTRA_TYPE_FLAG = "extra_type_flag";
    /**
     * 发布类型：构造
     */
    public static final String EXTRA_PUBLISHING_TYPE = "publishing_type";
    /**
     * 选择数据
     */
    public static final String EXTRA_EDIT_DATA = "extra_edit_data";
    /**
     * 编辑类型
     */
    public static final String EXTRA_EDIT_TYPE = "extra_edit_type";
    /**
     * 编辑群组对象
     */
    public static final String EXTRA_PUBLISHING_GROUP_OBJECT = "publishing_group_object";
    public static final String EXTRA_PUBLISHING_PERSONAL_ID = "publishing_personal_id";
    /**
     * 发布类型
     */
    public static final String EXTRA_PUBLISHING_EDIT_TYPE = "publishing_edit_type";
    /**
     * 收藏活动
     */
    public static final String EXTRA_COLLECT_ACTIVITIES = "collect_activities";
    /**
     * 收藏场馆
     */
    public static final String EXTRA_COLLECT_VENUE = "collect_venue";
    /**
     * 收藏群组
     */
    public static final String EXTRA_COLLECT_GROUP = "collect_group";
    /**
     *  申请好友id
     */
    public static final String EXTRA_APPLY_USER_ID = "apply_user_id";
    /**
     * 申请好友用户头像
     */
    public static final String EXTRA_APPLY_USER_HEADER = "apply_user_header";
    /**
     * 申请好友用户用户名
     */
    public static final String EXTRA_APPLY_USER_NAME = "apply_user_name";
    /**
     * 二维码
     */
    public static final String EXTRA_QR_CODE = "qr_code";
    /**
     * 二维码用户头像
     */
    public static final String EXTRA_QR_CODE_USER_HEADER= "qr_code_user_header";
    /**
     * 二维码用户名
     */
    public static final String EXTRA_QR_CODE_USER_NAME = "qr_code_user_name";
    /**
     * 二维码用户区域
     */
    public static final String EXTRA_QR_CODE_USER_AREA = "qr_code_user_area";

    /**
     * 二维码用户性别
     */
    public static final String EXTRA_QR_CODE_USER_SEX = "qr_code_user_sex";
    /**
     * 选择活动详情的键
     */
    public static final String DETAIL_ACTIVITIES_ID_KEY = "activities_key";

    /**
     * The subclasses here call this from onCreate right after setContentView, so view lookups
     * inside it find the layout.
     */
    protected abstract void initActivity();
    /**
     * 类型:发布运动圈
     */
    public static final int TYPE_PUBLISH_GROUP = 0;
    /**
     * 发布基本信息
     */
    public static final int  TYPE_PUBLISH_PERSONAL = 1;
    /**
     * 类型:编辑
     */
    public static final int TYPE_PUBLISH_EDIT = 2;
    /**
     * 类型:复制
     */
    public static final int TYPE_PUBLISH_COPY = 3;

    /**
     * 类型:时间选择
     */
    private Calendar calendar;
    /**
     * Last chosen date and time. The Calendar month is zero-based, so mMonth runs from 0 to 11 and
     * is shifted by one only when it is formatted.
     */
    private int mYear,mMonth,mDayOfMonth,mHourOfDay,mMinute;
    /**
     * Holds the date text and then the time text for one picker session. showDatePicker replaces
     * it with a new builder on every call, and the listeners read this field rather than a local
     * copy.
     */
    private StringBuilder dateStringBuilder;

    public YHanApplication getYHanApp(){
        // The cast throws ClassCastException if the application object is not a YHanApplication.
        return (YHanApplication) getApplication();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside super.onCreate, which the subclasses here call before initActivity, so
        // the seeded values are in place before any picker can open.
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Hook required by the superclass; it returns the left-menu layout resource for every subclass
     * that does not override it.
     */
    @Override
    protected int getBehindContentView() {
        return R.layout.yh_personal_center_left_menu;
    }

    protected void showDatePicker(final TextView textView,boolean isShowTime){
        showDatePicker(textView, mYear,mMonth,mDayOfMonth,mHourOfDay,mMinute,isShowTime);
    }
    protected void showDatePicker(final TextView textView, int year, int monthOfYear,
                                  int dayOfMonth,int hourOfDay,int minute,final boolean isShowTime){
        // A fresh builder on each call clears text left from an earlier session. The date dismiss
        // listener relies on an empty builder to tell a cancel from a confirmed date.
        dateStringBuilder = new StringBuilder();
        // The final true argument puts the time picker in 24-hour mode, and it opens at the
        // hourOfDay and minute passed in.
        final TimePickerDialog mTimePickerDialog = new TimePickerDialog(this,R.style.DialogStyle_Light_Dialog,new TimePickerDialog.OnTimeSetListener() {
            // Per-dialog flag, like the one in the date listener, so only the first onTimeSet
            // appends.
            boolean alreadyShow=false;
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (!alreadyShow){
                    mHourOfDay = hourOfDay;
                    mMinute = minute;
                    // Hour and minute are padded to two digits: hour 9 and minute 7 append "
                    // 09:07" after the date, with a leading space.
                    dateStringBuilder.append(" ")
                            .append(mHourOfDay < 10? "0"+mHourOfDay:mHourOfDay)
                            .append(":")
                            .append(mMinute < 10? "0"+mMinute:mMinute);
                    alreadyShow = true;
                }

            }
        },hourOfDay,minute,true);
        mTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on both confirm and cancel. A cancelled time picker leaves the builder
                // holding only the date, so the text shows the date alone.
                textView.setText(dateStringBuilder);
            }
        });

        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this,
                R.style.DialogStyle_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    //由于对话框存在两次顺序点击,故需要对此进行过滤
            boolean alreadyShow=false;
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (!alreadyShow){
                    mYear = year;
                    mMonth = month;
                    mDayOfMonth = day;
                    // The month is stored zero-based and printed plus one, and both parts are
                    // padded to two digits. Month index 2 and day 5 append "-03-05" after the
                    // year.
                    dateStringBuilder.append(mYear)
                            .append("-")
                            .append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1)
                            .append("-")
                            .append(mDayOfMonth < 10 ? "0" + mDayOfMonth : mDayOfMonth);
                    // The date appears at once. When isShowTime is set, the time is appended later
                    // and shown by the time dialog's dismiss listener.
                    textView.setText(dateStringBuilder);
                    alreadyShow = true;
                }
            }
        },year,monthOfYear,dayOfMonth);
        // Dismiss fires after onDateSet when a date is confirmed, and also on cancel. A cancelled
        // date dialog keeps the text shown; a chosen date opens the time picker when isShowTime is
        // set, or else is written to the text.
        mDatePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.d("dismiss");
                if (dateStringBuilder.length() == 0) {
                    return;
                }
                if (isShowTime){
                    mTimePickerDialog.show();
                }else {
                    textView.setText(dateStringBuilder);
                }
            }
        });
        mDatePickerDialog.show();

    }

    /**
     * Static, so any Context can open the partner detail screen. The user id travels under the key
     * user_id.
     */
    public static void sceneToUserdetail(Context context, int userid){
        ActivityScenes scenes = QModelHelper.getActivityScenes(context,PartnerDetailActivity.class);
        scenes.putExtra("user_id",userid);
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT,false);
    }
    @Override
    protected void onResume() {
        // The push calls run before super.onResume here and before super.onPause below, so the
        // JPush interface sees each foreground change of every subclass.
        JPushInterface.resumePush(this);
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }
}
