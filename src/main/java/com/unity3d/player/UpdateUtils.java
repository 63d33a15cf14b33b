/*
 * Handles in-app APK updates. isNeedUpdate compares version strings, and showUpdateDialog shows a
 * non-cancelable dialog whose button clears old APKs and starts an asynchronous OkHttp download.
 * The download streams to "<newVersion>.apk" while updating progress on the UI thread, then
 * dismisses the dialog and launches the installer. context must be an Activity, since it is cast
 * for runOnUiThread. showUpdateDialog must run first because it sets the view fields that the
 * download callbacks use.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateUtils {
    private Dialog dialog;
    private final String apkUrl,apkDesc,newVersion;
    private final Context context;
    private TextView tvUpdate,tvProgress;
    private ProgressBar progressBar;

    public UpdateUtils(Context context, String apkUrl,String apkDesc,String newVersion) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.apkDesc = apkDesc;
        this.newVersion = newVersion;
    }

    /**
     * Compares the first three dot-separated parts numerically, and the first differing part
     * decides. Example: installed 1.2.9 against new 1.3.0 gives equal first parts, then 2 < 3, so
     * true. Equal versions give false. Fewer than three parts or a non-numeric part throws, which
     * is caught and yields false.
     */
    public static boolean isNeedUpdate(Context context, String newVersion) {
        try {
            String[] oldVersions = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName.split("\\.");
            String[] newVersions = newVersion.split("\\.");
            for(int i=0;i<3;i++){
                int oldV = Integer.parseInt(oldVersions[i]);
                int newV = Integer.parseInt(newVersions[i]);
                if(oldV==newV) continue;
                else return oldV < newV;
            }
        }catch (Exception e){
            Log.d("是否需要更新", e.getMessage());
        }
        return false;
    }

    public void showUpdateDialog(){
        dialog = new Dialog(context,R.style.Update_Dialog);
        dialog.setContentView(R.layout.update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Kept in fields because the download and failure callbacks update these views later.
        tvUpdate = dialog.findViewById(R.id.tv_update);
        tvProgress = dialog.findViewById(R.id.tv_progress);
        progressBar = dialog.findViewById(R.id.progress_bar);
        TextView tvVersion = dialog.findViewById(R.id.tv_version);
        tvVersion.setText("V"+newVersion+" is ready !");

        TextView tvDesc = dialog.findViewById(R.id.tv_desc);
        tvDesc.setText(apkDesc);
        // On failure downloadFailed shows the button again, so the user can tap it to retry.
        tvUpdate.setOnClickListener(view -> {
            tvUpdate.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            deleteApk(context);
            initDownload();
        });
    }

    /**
     * Deletes every file in the app's external "apk" directory, including partial files from
     * failed downloads.
     */
    public static void deleteApk(Context context){
        File apkDir = new File(context.getExternalFilesDir("apk")+"/");
        if(apkDir.exists()){
            File[] apks = apkDir.listFiles();
            if(apks!=null){
                for(File apk:apks){
                    apk.delete();
                }
            }
        }
    }

    private void initDownload(){
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(apkUrl).build();
        Log.d("apkUrl",apkUrl);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d("下载失败: ",String.valueOf(e.getMessage()));
                downloadFailed();
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                // An unknown length (-1) still passes this check, and the progress bar then
                // becomes indeterminate.
                if(response.isSuccessful() && body != null && body.contentLength()!=0){
                    InputStream is = body.byteStream();
                    saveFile(is,context.getExternalFilesDir("apk")+"/"+newVersion+".apk",body.contentLength());
                }else{
                    Log.d("下载失败: ","获取body失败");
                    response.close();
                    downloadFailed();
                }
            }
        });
    }
    private void saveFile(InputStream is,String fileName,long file_length){
        // Both streams are closed when the block exits. The copy runs on OkHttp's callback thread
        // in 10240-byte chunks.
        try (is; FileOutputStream fos = new FileOutputStream(fileName)) {
            Log.d("Dev",fileName);
            Log.d("Dev",file_length+"");
            byte[] buf = new byte[10240];
            int len;
            long read_length = 0L;
            Log.d("Dev","开始写入");
            while((len = is.read(buf)) != -1){
                fos.write(buf,0,len);
                read_length += len;
                long finalRead_length = read_length;
                ((Activity)context).runOnUiThread(()->{
                    progressBar.setIndeterminate(file_length < 1);
                    if(file_length < 1) return;
                    progressBar.setMax((int) file_length);
                    progressBar.setProgress((int) finalRead_length);
                    int preProgress = (int)(finalRead_length*100/file_length);
                    tvProgress.setText(preProgress+"%");
                });
            }
            // Closing here makes sure the file is fully written before install; the resource block
            // closes them again at exit.
            is.close();
            fos.close();
            Log.d("Dev","下载完成，开始安装");
            ((Activity)context).runOnUiThread(()->{
                dialog.dismiss();
                installApk(new File(fileName));
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one partway through, lands here; the partial file is removed
            // by deleteApk on the next attempt.
            downloadFailed();
        }
    }
    private void downloadFailed(){
        ((Activity)context).runOnUiThread(()->{
            tvProgress.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.VISIBLE);
        });
    }
    private void installApk(File apk){
        String fileName = apk.getName();
        Log.d("fileName",fileName);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set because context is not guaranteed to be an Activity by its type.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = context.getPackageName()+".fileprovider";
            Log.d("authority",authority);
            Uri apkUri = FileProvider.getUriForFile(context,authority,apk);
            Log.d("apkUri",apkUri.toString());
            installIntent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        }else{
            installIntent.setDataAndType(Uri.fromFile(apk),"application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }
}
