/*
 * Handles push-service broadcasts. When a notification arrives, it stamps the arrival time in
 * preferences. When the user opens one, it parses the extra JSON payload into a NotificationInfo
 * and launches a two-activity stack: HomeActivity underneath and a type-specific screen on top.
 * The pushType field picks the top screen. Types 1 to 3 carry the parsed model as an extra and
 * record a read time, while type 4 opens a web page at the payload's msg. printBundle renders a
 * bundle's extras as key/value lines, reading known push keys with their typed getters.
 */
package com.galvitra.yuehan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galvitra.quickmodel.utils.PreferencesUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.MyFollowActivity;
import com.galvitra.yuehan.app.activity.MessageActivity;
import com.galvitra.yuehan.app.Activity.WebActivity;
import com.galvitra.yuehan.app.pojo.response.NotificationInfo;
import com.galvitra.yuehan.utils.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class YHPushReceiver extends BroadcastReceiver {
    /**
     * Key of the extra that carries the parsed NotificationInfo to the top activity for push types
     * 1 to 3.
     */
    public final static String EXTRA_PUSH_OBJECT = "push_object";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 推送消息接收
            Log.i("info","currentTimeMillis == "+System.currentTimeMillis());
            // Stores the arrival time as epoch milliseconds in string form under JPushTimeMillis;
            // the opened branch writes JPushReadMillis in the same format.
            PreferencesUtils.getPreferences(context).put("JPushTimeMillis", String.valueOf(System.currentTimeMillis()));

        }

        // Tested on its own, not as an else of the block above, so both checks run for every
        // broadcast; the else-if chain below hangs off this test only.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 推送消息被打开
            SharedPreferences.getInstance().obtainLoginStatus();
            // The extras JSON string attached to the notification; JSONReflector maps its fields
            // onto NotificationInfo.
            String pushJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(pushJson);
                NotificationInfo model = JSONReflector.toModel(jsonObject, NotificationInfo.class, Reflector.ReflectType.DEFAULT);
                // Index 0 is the back-stack root: startActivities places HomeActivity beneath the
                // chosen screen, so pressing back from that screen lands on home instead of
                // leaving the app.
                Intent[] intents = new Intent[2];
                intents[0] = new Intent(context,HomeActivity.class);
                // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
                // with SINGLE_TOP reuses an existing HomeActivity instead of stacking another one.
                intents[0].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // 判断推送类型，如果是1 跳转消息
                int pushType;
                // A missing or empty pushType falls back to 1, the message screen; for example,
                // pushType "3" parses to 3 and opens ActivitiesInfoActivity.
                if (!CommonUtils.isEmpty(model.getPushType())) {
                    pushType = Integer.valueOf(model.getPushType());
                }else{
                    pushType = 1;
                }
                // A type outside 1 to 4 matches no case, so nothing is launched and no read time
                // is stored.
                switch (pushType){
                    case 1:
                        intents[1] = new Intent(context,MessageActivity.class);
                        intents[1].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents[1].putExtra(EXTRA_PUSH_OBJECT,model);
                        context.startActivities(intents);
                        // The read time is written only after the activities start; the type 4
                        // branch does not write it.
                        PreferencesUtils.getPreferences(context).put("JPushReadMillis", String.valueOf(System.currentTimeMillis()));
                        break;
                    case 2:
                        intents[1] = new Intent(context,MyFollowActivity.class);
                        intents[1].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents[1].putExtra(EXTRA_PUSH_OBJECT,model);
                        context.startActivities(intents);
                        PreferencesUtils.getPreferences(context).put("JPushReadMillis", String.valueOf(System.currentTimeMillis()));
                        break;
                    case 3:
                        intents[1] = new Intent(context,ActivitiesInfoActivity.class);
                        intents[1].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents[1].putExtra(EXTRA_PUSH_OBJECT,model);
                        context.startActivities(intents);
                        PreferencesUtils.getPreferences(context).put("JPushReadMillis", String.valueOf(System.currentTimeMillis()));
                        break;
                    case 4:
                        intents[1] = new Intent(context,WebActivity.class);
                        intents[1].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Type 4 passes no model: msg is used as the page address, with a fixed
                        // title and userId set to false.
                        intents[1].putExtra("uri",model.getMsg());
                        intents[1].putExtra("title","约汗资讯");
                        intents[1].putExtra("userId", false);
                        context.startActivities(intents);
                        break;
                }
            } catch (JSONException e) {
                // A malformed payload or a reflection failure only prints the stack trace, and no
                // activity is opened.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 通知

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key. The notification id is read as an int and the connection flag
        // as a boolean, because Bundle.getString returns null for non-string values. Alert text
        // goes through Html.fromHtml so markup is rendered.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_ALERT)) {
                sb.append("\nkey:" + key + ", value:" + Html.fromHtml(bundle.getString(key)));
            }
            else if (key.equals(JPushInterface.EXTRA_MESSAGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
            else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
