/*
 * Two network helpers: one hands an APK download to the system DownloadManager, and the other
 * reads a URL fully into memory on the calling thread.
 */
package com.cyrario.yunshuiku.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载相关的小工具
 */
public class StringUtils {

    /**
     * 交给系统下载管理器下载新版本安装包，下载完成后点通知栏即可安装
     */
    public static void updateDownload(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("云水库");
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved as yunshuiku.apk in the app-specific external Downloads directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "yunshuiku.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned download id is not kept, so progress and completion are visible only
        // through the notification.
        manager.enqueue(request);
        ToastUtils.showShort("开始下载新版本");
    }

    /**
     * 读取网络图片的全部字节；会阻塞，须在子线程调用
     */
    public static byte[] getImage(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        // Connecting and each read are limited to 5 seconds each, and a timeout reaches the caller
        // as an exception.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("GET");
        // try-with-resources closes the stream and finally releases the connection, even when
        // reading throws. The whole body is buffered, so its size is bounded only by memory.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
