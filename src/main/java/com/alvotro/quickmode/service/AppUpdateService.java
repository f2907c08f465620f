/*
 * Background service that downloads an APK described by an UpdateInfo in its start intent and then
 * opens it for installation. onStartCommand unpacks the bundle built by AutoUpdateBuilder,
 * download hands the uri and name to a DownloadTask, doInBackground streams the body into a file
 * under packageDir while publishing byte counts, and onPostExecute dismisses the shared progress
 * dialog, stops the service and calls installApk. The task writes the service's apkFile and
 * progress fields. onCreate may switch packageDir to internal storage, and it runs before any task
 * builds paths from it.
 */
package com.alvotro.quickmode.service;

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
import com.alvotro.quickmode.utils.common.AutoUpdateBuilder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.widget.view.dialog.FastDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdateService extends Service {

    // 文件存储
    private File apkFile;
    // 软件包路径
    private String packageDir = QModel.getDownloadStoragePath();
    // 下载进度
    private int progress;

    public AppUpdateService() {
    }

    /**
     * Each call starts a new AsyncTask; uri goes in as params[0] and apkName as params[1], the
     * order doInBackground reads them in.
     */
    protected void download(String uri, String apkName){
        DownloadTask task = new DownloadTask();
        task.execute(uri, apkName);
    }

    protected void installApk(File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from Storage's suffix lookup; FLAG_ACTIVITY_NEW_TASK is required
        // because the activity is started from a service context rather than an activity.
        intent.setDataAndType(Uri.fromFile(file), Storage.getInstance().findMimeBySuffix(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    /**
     * Both paths are made canonical so that '..' segments and symbolic links are resolved before
     * the prefix test, and the added trailing separator keeps a sibling such as /data/dl2 from
     * matching base /data/dl. Example: dir /data/dl and file /data/dl/../x.apk resolve to
     * /data/dl/ and /data/x.apk, so the result is false.
     */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String base = dir.getAbsoluteFile().getCanonicalPath();
        if(!base.endsWith(File.separator)){
            base += File.separator;
        }
        return file.getAbsoluteFile().getCanonicalPath().startsWith(base);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        //外部存储不可用时使用内部存储目录
        if(!Storage.getInstance().isStorageAvailable()){
            // Ends with a separator because doInBackground joins packageDir and apkName by plain
            // concatenation.
            packageDir = getFilesDir().getPath()+ File.separator;
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog whenever the service stops, including after an early return
        // or a failed download.
        FastDialogBuilder.dismissProgressDialog();
        LogUtils.d("AppUpdateService:[UpdateService-onDestroy]");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The bundle arrives under EXTRA_UPDATE_BUNDLE and holds the UpdateInfo under
        // EXTRA_UPDATE_INFO, the keys AutoUpdateBuilder.update and startService use.
        Bundle bundle = intent.getBundleExtra(AutoUpdateBuilder.EXTRA_UPDATE_BUNDLE);
        if(!CommonUtils.isEmpty(bundle)){
            UpdateInfo updateInfo = (UpdateInfo) bundle.getSerializable(AutoUpdateBuilder.EXTRA_UPDATE_INFO);
            if(!CommonUtils.isEmpty(updateInfo)){
                String uri = updateInfo.getUri();
                String apkName = updateInfo.getApkName();
                download(uri, apkName);
            }
        }
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * doInBackground runs on a worker thread, while onProgressUpdate and onPostExecute run on the
     * main thread, so only those two touch the dialog directly.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {

        private File downloadDir = null;

        @Override
        protected void onPostExecute(File file) {
            // A null file means an early return or an exception in doInBackground, and each of
            // those paths has already called stopSelf.
            if(!CommonUtils.isEmpty(file)){
                FastDialogBuilder.dismissProgressDialog();
                stopSelf();
                BasicActivity.ToastAsist.showShortHandleToast(AppUpdateService.this, "下载完成");
                installApk(file);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the running byte total, measured against the max set from
            // contentLength.
            FastDialogBuilder.getProgressDialog().setProgress(values[0]);
        }

        @Override
        protected File doInBackground(String... params) {
            File file = null;
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String uri = params[0];
                String apkName = params[1];
                // A missing uri or apkName stops the service and returns null before any
                // connection is opened.
                if(CommonUtils.isEmpty(uri)){
                    stopSelf();
                    LogUtils.e("AppUpdateService:[download 'uri' cannot be null!]");
                    return file;
                }
                if(CommonUtils.isEmpty(apkName)){
                    stopSelf();
                    LogUtils.e("AppUpdateService:[download 'apkName' cannot be null!]");
                    return file;
                }
                URL url = new URL(uri);
                connection = (HttpURLConnection)url.openConnection();
                // Requesting identity encoding keeps the body uncompressed, so the bytes read line
                // up with getContentLength, which is -1 when the length is unknown.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                final int contentLength = connection.getContentLength();
                LogUtils.d("contentLength:" + contentLength);
                // The dialog is set up on the UI thread: this runs on the task's worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FastDialogBuilder.getProgressDialog().setMessage("当前下载地址:"+uri);
                        FastDialogBuilder.getProgressDialog().setCanceledOnTouchOutside(false);
                        FastDialogBuilder.getProgressDialog().setMax(contentLength);
                    }
                });
                // Status codes of 400 and above end the task before any directory or file is
                // touched.
                if(connection.getResponseCode() >= 400){
                    stopSelf();
                    BasicActivity.ToastAsist.showShortHandleToast(AppUpdateService.this, "下载失败");
                    return file;
                }
                downloadDir = new File(packageDir);
                // apkName is appended to packageDir as given, so a name containing '..' could
                // point outside the directory; isWithinDir rejects that before anything is created
                // or deleted.
                apkFile = new File(packageDir+apkName+".apk");
                if(!isWithinDir(downloadDir, apkFile)){
                    stopSelf();
                    LogUtils.e("AppUpdateService:[download 'apkName' is not a valid file name!]");
                    return file;
                }
                // 创建下载目录
                if(!downloadDir.exists()){
                    downloadDir.mkdirs();
                }
                // 如果已经存在旧的apk文件则删除，重新下载
                if(apkFile.exists()){
                    // A failed delete is only not logged; the FileOutputStream opened below
                    // truncates an existing file anyway.
                    if(apkFile.delete()){
                        LogUtils.d("delete old file success!");
                    }
                }
                is = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                fos = new FileOutputStream(apkFile);
                // Reset because the field belongs to the service and outlives any single task.
                progress = 0;
                // Each chunk adds its length before it is written; for example, reads of 1024,
                // 1024 and 300 bytes publish 1024, 2048 and 2348.
                while((len = is.read(buffer))!=-1){
                    progress+=len;
                    publishProgress(progress);
                    fos.write(buffer, 0, len);
                }
                // The finally block repeats these closes so that exception paths also release the
                // stream and connection.
                fos.close();
                is.close();
                connection.disconnect();
                // Set only after the whole body is written, so any exception leaves the result
                // null.
                file = apkFile;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                stopSelf();
            } catch (IOException e) {
                e.printStackTrace();
                stopSelf();
            } finally {
                try {
                    if(fos != null){
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if(is != null){
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(connection != null){
                    connection.disconnect();
                }
            }
            return file;
        }
    }

}
