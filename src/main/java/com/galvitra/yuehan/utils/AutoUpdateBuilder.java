/*
 * Compares the update info a callback supplies with the installed version code and, only when the
 * offered code is strictly greater, shows a yes/no prompt. A yes either shows a progress dialog
 * and starts AppUpdateService with the info packed in a bundle, or opens the offered URI through
 * ACTION_VIEW. The builder keeps the context and app icon from construction until release(), which
 * drops both; after that startUpdateService returns at once because mContext is null, so a new
 * builder must come from build(context).
 */
package com.galvitra.yuehan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvotro.quickmode.app.Releasable;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.entity.UpdateInfo;
import com.alvotro.quickmode.utils.common.Version;
import com.alvotro.quickmode.widget.view.dialog.FastDialogBuilder;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.service.AppUpdateService;

/**
 * The app's update check: when the backend offers a newer version code than the installed one,
 * asks the user, then downloads the APK with the app's AppUpdateService or opens it in the browser.
 */
public class AutoUpdateBuilder implements Releasable {

    /**
     * SERVICE downloads inside the app through AppUpdateService; BROWSER hands the offered URI to
     * whatever activity handles ACTION_VIEW.
     */
    public enum DownloadType {
        SERVICE,
        BROWSER
    }

    /**
     * Gives the offered version when the check runs.
     */
    public interface UpdateInfoCallback {
        UpdateInfo getUpdateInfo();
    }

    /**
     * The info is nested: it sits in a Bundle under EXTRA_UPDATE_INFO, and that bundle travels in
     * the intent under EXTRA_UPDATE_BUNDLE, so the receiving side must read both levels with these
     * keys.
     */
    private static final String EXTRA_UPDATE_BUNDLE = "update_bundle";
    private static final String EXTRA_UPDATE_INFO = "update_info";

    private Context mContext;
    private Drawable mAppIcon;

    /**
     * When the package lookup fails, mAppIcon stays null and null is what the dialogs receive as
     * their icon.
     */
    private AutoUpdateBuilder(Context context) {
        mContext = context;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mAppIcon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static AutoUpdateBuilder build(Context context) {
        return new AutoUpdateBuilder(context);
    }

    /**
     * Shows the update prompt when the callback offers a version newer than the installed one.
     */
    public void startUpdateService(UpdateInfoCallback callback, final DownloadType type) {
        if (mContext == null || callback == null) {
            return;
        }
        final UpdateInfo updateInfo = callback.getUpdateInfo();
        // Equal codes count as no update: an offered 12 against an installed 12 returns here,
        // while an offered 13 shows the prompt.
        if (updateInfo == null || updateInfo.getNewVersion() <= Version.getInstance().obtainVersionCode()) {
            return;
        }
        FastDialogBuilder.showPromptDialog(mContext, mAppIcon,
                mContext.getString(R.string.ic_update_app_found_a_new_version),
                updateInfo.getUpdateMessage(),
                mContext.getString(R.string.ic_update_app_positive_name),
                mContext.getString(R.string.ic_update_app_negative_name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FastDialogBuilder.dismissPromptDialog();
                        // The prompt is dismissed first, then the download type captured at call
                        // time picks the path.
                        download(updateInfo, type);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FastDialogBuilder.dismissPromptDialog();
                    }
                });
    }

    private void download(UpdateInfo updateInfo, DownloadType type) {
        switch (type) {
            case SERVICE:
                // The service reports its progress in this dialog and closes it when it is done.
                FastDialogBuilder.showProgressDialog(mContext, mAppIcon,
                        mContext.getString(R.string.model_update_start_download), ProgressDialog.STYLE_HORIZONTAL);
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_UPDATE_INFO, updateInfo);
                Intent service = new Intent(mContext, AppUpdateService.class);
                service.putExtra(EXTRA_UPDATE_BUNDLE, bundle);
                mContext.startService(service);
                break;
            case BROWSER:
                // A null or empty URI gives a failure toast instead of an activity start.
                if (!TextUtils.isEmpty(updateInfo.getUri())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUri()));
                    mContext.startActivity(browse);
                } else {
                    ToastUtils.displayMidToast(mContext, "下载失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Also dismisses any open prompt, so its listeners cannot call download on a builder whose
     * context has been dropped.
     */
    @Override
    public void release() {
        FastDialogBuilder.dismissPromptDialog();
        mContext = null;
        mAppIcon = null;
    }
}
