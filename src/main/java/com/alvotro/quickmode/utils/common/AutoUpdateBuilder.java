/*
 * Process-wide helper that checks for a newer app version and, if there is one, asks the user and
 * starts the download either through AppUpdateService or by opening the download URL in a browser.
 * startUpdateService gets an UpdateInfo from a callback and passes resolved strings to
 * checkUpdate, which compares version codes and shows a prompt dialog. The SERVICE choice runs
 * update, which shows the horizontal progress dialog and starts the service with the info packed
 * under EXTRA_UPDATE_BUNDLE and EXTRA_UPDATE_INFO. A single static instance keeps the context from
 * its first build call until release clears it.
 */
package com.alvotro.quickmode.utils.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.Releasable;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.entity.UpdateInfo;
import com.alvotro.quickmode.service.AppUpdateService;
import com.alvotro.quickmode.widget.view.dialog.FastDialogBuilder;

/**
 * 自动更新操作类
 */
public class AutoUpdateBuilder implements Releasable {

    /**
     * Chooses what the prompt's positive button does in checkUpdate: SERVICE downloads inside the
     * app, BROWSER opens the URL with an ACTION_VIEW intent.
     */
    public enum DownloadType{
        SERVICE,
        BROWSER
    }
    /**
     * Created lazily by build and cleared by release, after which the next build call captures a
     * new context.
     */
    private static AutoUpdateBuilder builder = null;
    private Context mContext;
    private Drawable mAppIcon;//Dialog图标
    public static final String EXTRA_UPDATE_BUNDLE = "update_bundle";
    public static final String EXTRA_UPDATE_INFO = "update_info";

    private AutoUpdateBuilder(Context context){
        mContext = context;
        try {
            // Loads this app's own icon for the dialogs; if the package lookup fails, the
            // exception is only printed and mAppIcon stays null.
            PackageInfo mPackageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            mAppIcon = mPackageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static AutoUpdateBuilder build(Context context){
        // Only the first call's context is kept; contexts passed later are ignored until release
        // resets the instance.
        if(builder == null)builder = new AutoUpdateBuilder(context);
        return builder;
    }

    /**
     * 检查更新
     * @param updateInfo 网络更新信息接口包装类
     * @param title 检查更新提示对话框标题
     * @param msg 检查更新提示对话框消息内容
     * @param positiveName 检查更新提示对话框确定按钮显示名称
     * @param negativeName 检查更新提示对话框取消按钮显示名称
     * @param type 更新方式
     * @param toastStr 没有新版本时显示的Toast文字
     */
    protected void checkUpdate(final UpdateInfo updateInfo,
                               String title,
                               String msg,
                               String positiveName,
                               String negativeName,
                               final DownloadType type,
                               String toastStr){
        int curVersion = Version.getInstance().obtainVersionCode();
        int newVersion = updateInfo.getNewVersion();
        // Strictly greater, so equal codes count as current. Example: installed 12 and server 13
        // shows the prompt; server 12 takes the toast branch.
        if(newVersion > curVersion ){
            FastDialogBuilder.showPromptDialog(mContext, mAppIcon, title, msg, positiveName, negativeName,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (type){
                                case SERVICE:
                                    // update opens the progress dialog before the prompt is
                                    // dismissed.
                                    update(updateInfo);
                                    cancelPromptDialog();
                                    break;
                                case BROWSER:
                                    String uriStr = updateInfo.getUri();
                                    if(!CommonUtils.isEmpty(uriStr)){//跳转浏览器下载指定url资源
                                        Uri uri = Uri.parse(uriStr);
                                        Intent browse = new Intent(Intent.ACTION_VIEW, uri);
                                        mContext.startActivity(browse);
                                    }else {
                                        // Reached when the URI is empty, so no intent is sent.
                                        BasicActivity.ToastAsist.showShortHandleToast(mContext, "下载失败");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPromptDialog();
                        }
                    });
        }else {
            // Both callers that delegate here pass an empty toastStr, so through them no message
            // appears when there is no newer version.
            if(!CommonUtils.isEmpty(toastStr)){
                BasicActivity.ToastAsist.showLongHandleToast(mContext, toastStr);
            }
        }
    }

    /**
     * 检查更新
     * @param updateInfo 网络更新信息接口包装类
     * @param titleRes 检查更新提示对话框标题
     * @param msgRes 检查更新提示对话框消息内容
     * @param positiveNameRes 检查更新提示对话框确定按钮显示名称
     * @param negativeNameRes 检查更新提示对话框取消按钮显示名称
     * @param type 更新方式
     */
    protected void checkUpdate(final UpdateInfo updateInfo,
                               int titleRes,
                               int msgRes,
                               int positiveNameRes,
                               int negativeNameRes,
                               final DownloadType type){
        // Resolves all four string resources and delegates with an empty toast text.
        checkUpdate(updateInfo,
                mContext.getString(titleRes),
                mContext.getString(msgRes),
                mContext.getString(positiveNameRes),
                mContext.getString(negativeNameRes), type, "");
    }

    /**
     * 显示下载进度框并启动更新服务
     * @param updateInfo 网络更新信息接口包装类
     */
    protected void update(UpdateInfo updateInfo){
        // Shown on the caller's thread here; AppUpdateService later sets its message and max,
        // updates progress and dismisses it.
        FastDialogBuilder.showProgressDialog(mContext, mAppIcon, mContext.getString(R.string.model_update_start_download), ProgressDialog.STYLE_HORIZONTAL);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_UPDATE_INFO, updateInfo);
        // startService wraps this bundle under EXTRA_UPDATE_BUNDLE, the key
        // AppUpdateService.onStartCommand reads.
        startService(AppUpdateService.class, bundle);
    }

    /**
     * 取消显示更新提示框
     */
    public void cancelPromptDialog(){
        FastDialogBuilder.dismissPromptDialog();
    }

    /**
     * 取消显示更新进度条
     */
    public void cancelProgressDialog(){
        FastDialogBuilder.dismissProgressDialog();
    }

    /**
     * 启动服务
     * @param targetClass 目标服务类
     * @param extraBundle 转递Bundle对象
     */
    protected void startService(Class<?> targetClass, Bundle extraBundle){
        Intent service = new Intent(mContext, targetClass);
        service.putExtra(EXTRA_UPDATE_BUNDLE, extraBundle);
        mContext.startService(service);
    }

    /**
     * 提供更新信息的回调接口
     */
    public interface UpdateInfoCallback{
        UpdateInfo getUpdateInfo();
    }
    /**
     * 有新版本时提示更新,使用默认的标题和按钮名称
     * @param callback UpdateInfoCallback接口
     * @param type 更新方式
     */
    public void startUpdateService(UpdateInfoCallback callback,  final DownloadType type){
        // Uses the default title and button resources; the message text comes from
        // UpdateInfo.getUpdateMessage, not from a resource.
        startUpdateService(R.string.ic_update_app_found_a_new_version,
                R.string.ic_update_app_positive_name,
                R.string.ic_update_app_negative_name,
                callback, type);
    }
    /**
     * 有新版本时提示更新
     * @param callback UpdateInfoCallback接口
     * @param titleRes 提示框显示标题
     * @param positiveNameRes 确定按钮名称
     * @param negativeNameRes 取消按钮名称
     * @param type 更新方式
     */
    public void startUpdateService(int titleRes,
                                   int positiveNameRes,
                                   int negativeNameRes,
                                   UpdateInfoCallback callback,
                                   final DownloadType type){
        final UpdateInfoCallback mCallback = callback;
        // When CommonUtils.isEmpty reports the callback or its UpdateInfo as empty, the check ends
        // with no dialog and no toast.
        if(!CommonUtils.isEmpty(mCallback)){
            final UpdateInfo updateInfo = mCallback.getUpdateInfo();
            if(!CommonUtils.isEmpty(updateInfo)){
                checkUpdate(updateInfo,
                        mContext.getString(titleRes),
                        updateInfo.getUpdateMessage(),
                        mContext.getString(positiveNameRes),
                        mContext.getString(negativeNameRes),
                        type, "");
            }
        }
    }


    @Override
    public void release() {
        // Drops only the static reference; dialogs already on screen are not dismissed here.
        if(builder!=null){
            builder = null;
        }
    }
}
