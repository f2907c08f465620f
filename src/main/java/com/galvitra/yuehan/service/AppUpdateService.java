/*
 * Downloads an update package and hands it to the system installer. onStartCommand reads an
 * UpdateInfo from the update_bundle extra and starts DownloadTask. The task streams the file on a
 * worker thread into packageDir and reports byte counts to the shared progress dialog. Back on the
 * main thread, it dismisses the dialog, stops the service and launches an ACTION_VIEW intent for
 * the saved file. packageDir defaults to the download storage path and switches to internal file
 * storage in onCreate when external storage is unavailable.
 */
package com.galvitra.yuehan.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.device.Storage;
import com.alvotro.quickmode.entity.UpdateInfo;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.dialog.FastDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdateService extends Service {
    private int progress;
    private File apkFile;
    /**
     * Concatenated directly with the file name, so it is expected to end with a separator, as the
     * internal fallback built in onCreate does.
     */
    private String packageDir = QModel.getDownloadStoragePath();

    protected void download(String uri, String apkName) {
        new DownloadTask().execute(uri, apkName);
    }

    protected void installApk(File apkFile) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the file suffix, here always .apk. NEW_TASK is needed because a
        // service context starts the activity.
        i.setDataAndType(Uri.fromFile(apkFile), Storage.getInstance().findMimeBySuffix(apkFile));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Runs before any download, so the task sees the final directory; for example, with no
        // external storage and apkName "app", the file goes to the files directory as app.apk.
        if (!Storage.getInstance().isStorageAvailable()) {
            packageDir = getFilesDir().getPath() + File.separator;
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog whenever the service ends, including after a failed or
        // stopped download.
        FastDialogBuilder.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // UpdateInfo must sit inside a bundle under update_bundle, keyed update_info; if either is
        // missing, nothing is downloaded and the service is not stopped.
        Bundle bundle = intent.getBundleExtra("update_bundle");
        if (!CommonUtils.isEmpty(bundle)) {
            UpdateInfo info = (UpdateInfo) bundle.getSerializable("update_info");
            if (!CommonUtils.isEmpty(info)) {
                download(info.getUri(), info.getApkName());
            }
        }
        // Lets the system recreate the service after it is killed, without a guarantee that
        // onStartCommand is called again.
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * 功    能：更新程序任务。
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {
        /**
         * Handle on packageDir, whose directories are created on demand before the file is
         * written.
         */
        private File dir = null;

        @Override
        protected File doInBackground(String... params) {
            File result = null;
            HttpURLConnection urlConnection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String uri = params[0];
                String apkName = params[1];

                // An empty uri or apkName stops the service and returns null, so onPostExecute
                // does nothing.
                if (CommonUtils.isEmpty(uri)) {
                    AppUpdateService.this.stopSelf();
                    LogUtils.e("AppUpdateService:[download 'uri' cannot be null!]");
                    return result;
                }

                if (CommonUtils.isEmpty(apkName)) {
                    AppUpdateService.this.stopSelf();
                    LogUtils.e("AppUpdateService:[download 'apkName' cannot be null!]");
                    return result;
                }

                URL url = new URL(uri);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Identity encoding keeps the body uncompressed, so getContentLength gives the
                // byte count the progress bar is scaled to; it is -1 when the server sends no
                // length.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();

                int contentLength = urlConnection.getContentLength();

                LogUtils.d("contentLength:" + contentLength);

                // The dialog is set up on the UI thread: this runs on the task's worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //设置任务提示信息
                        FastDialogBuilder.getProgressDialog().setMessage("当前下载地址:" + uri);
                        //设置任务不可取消
                        FastDialogBuilder.getProgressDialog().setCanceledOnTouchOutside(false);
                        FastDialogBuilder.getProgressDialog().setMax(contentLength);
                    }
                });

                // Any status of 400 or above stops the service and returns null; lower codes go on
                // to the download.
                if (urlConnection.getResponseCode() >= 400) {
                    AppUpdateService.this.stopSelf();
                    // Shown through the main thread's handler: this runs on the task's worker thread.
                    BasicActivity.ToastAsist.showShortHandleToast(AppUpdateService.this, "下载失败");
                    return result;
                } else {
                    this.dir = new File(packageDir);
                    apkFile = new File(packageDir + apkName + ".apk");
                    // 判断 sd卡上的文件夹是否存在
                    if (!this.dir.exists()) {
                        this.dir.mkdirs();
                    }
                    // 如果存在包文件则删除重新下载
                    if (apkFile.exists()) {
                        if (apkFile.delete()) {
                            LogUtils.d("delete old file success!");
                        }
                    }
                }

                is = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                fos = new FileOutputStream(apkFile);
                progress = 0;

                // Each chunk adds to a running total that is published before the write; with full
                // reads, a 2500-byte file publishes 1024, 2048 and 2500.
                while ((len = is.read(buffer)) != -1) {
                    progress += len;
                    this.publishProgress(progress);
                    fos.write(buffer, 0, len);
                }

                // Closing here means result is set only after the whole body is written; the
                // finally block repeats the closes for the exception paths.
                fos.close();
                is.close();
                urlConnection.disconnect();
                result = apkFile;
            } catch (MalformedURLException e) {
                // Network or file errors stop the service and leave result null.
                e.printStackTrace();
                AppUpdateService.this.stopSelf();
            } catch (IOException e) {
                e.printStackTrace();
                AppUpdateService.this.stopSelf();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(File result) {
            // Only a non-empty result reaches the installer; on failure, the dialog stays until
            // onDestroy closes it.
            if (!CommonUtils.isEmpty(result)) {
                FastDialogBuilder.dismissProgressDialog();
                AppUpdateService.this.stopSelf();
                ToastUtils.displayMidToast(AppUpdateService.this, "下载完成");
                installApk(result);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the cumulative byte count, measured against the setMax(contentLength)
            // set earlier.
            int length = values[0];
            FastDialogBuilder.getProgressDialog().setProgress(length);
        }
    }
}
