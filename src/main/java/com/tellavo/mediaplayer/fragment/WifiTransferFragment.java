/*
 * Runs a small HTTP server for as long as this view exists and shows its address. Any request
 * other than POST gets the upload form; a POST is parsed as multipart, each uploaded file is
 * copied under its original name into the download directory, and the reply says how many were
 * saved. The server is created in onCreateView and stopped in onDestroyView.
 */
package com.tellavo.mediaplayer.fragment;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * WIFI传输：页面存在期间在手机上开一个上传网页，上传的文件存入下载目录
 */
public class WifiTransferFragment extends BaseFragment {
    private static final String FORM = "<html><head><meta charset=\"utf-8\"></head><body><form method=\"post\" enctype=\"multipart/form-data\">"
            + "<input type=\"file\" name=\"file\" multiple><input type=\"submit\" value=\"上传\"></form></body></html>";
    private NanoHTTPD server;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tvAddress = new TextView(context);
        tvAddress.setGravity(Gravity.CENTER);
        tvAddress.setTextSize(18);
        // Read once here; the server thread uses this captured value for every upload.
        String dir = DataHelper.getInstance(context).getDownloadDir(context);
        // Port 0 makes the system choose a free port, which is read back with getListeningPort for
        // the address text.
        server = new NanoHTTPD(0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getMethod() != Method.POST) {
                    return newFixedLengthResponse(Response.Status.OK, MIME_HTML, FORM);
                }
                try {
                    Map<String, String> files = new HashMap<>();
                    // parseBody stores each uploaded file in a temporary file and fills files with
                    // field name to temporary path; plain text fields do not enter this map.
                    session.parseBody(files);
                    new File(dir).mkdirs();
                    int saved = 0;
                    // 每个文件的临时路径和原文件名在 files 与参数中同名（file、file1、file2…）
                    for (Map.Entry<String, String> upload : files.entrySet()) {
                        // getName drops any directory part of the submitted name, so "a/b.mp4" is
                        // saved as "b.mp4" directly in dir.
                        String name = new File(session.getParameters().get(upload.getKey()).get(0)).getName();
                        if (name.isEmpty()) continue;
                        // An existing file of the same name is overwritten.
                        Files.copy(Paths.get(upload.getValue()), Paths.get(dir, name), StandardCopyOption.REPLACE_EXISTING);
                        saved++;
                    }
                    // Covers a POST without file parts, such as one carrying only a text field,
                    // which is answered with 400.
                    if (saved == 0) {
                        return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "没有收到文件");
                    }
                    return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "已保存 " + saved + " 个文件");
                } catch (Exception e) {
                    Logger.error(e);
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "保存失败");
                }
            }
        };
        try {
            server.start();
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
            // The connection IP is an int that formatIpAddress turns into dotted form for display.
            String ip = Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
            tvAddress.setText("在电脑浏览器中打开\nhttp://" + ip + ":" + server.getListeningPort());
        } catch (IOException e) {
            tvAddress.setText("WIFI传输服务启动失败");
        }
        return tvAddress;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here ties the server's lifetime to the view; a recreated view starts a new
        // server, possibly on another port.
        server.stop();
    }
}
