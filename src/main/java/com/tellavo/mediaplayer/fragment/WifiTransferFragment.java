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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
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
        String dir = DataHelper.getInstance(context).getDownloadDir(context);
        server = new NanoHTTPD(0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getMethod() != Method.POST) {
                    return newFixedLengthResponse(Response.Status.OK, MIME_HTML, FORM);
                }
                try {
                    Map<String, String> files = new HashMap<>();
                    session.parseBody(files);
                    List<String> names = session.getParameters().get("file");
                    if (files.isEmpty() || names == null) {
                        return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "没有收到文件");
                    }
                    new File(dir).mkdirs();
                    for (int i = 0; i < names.size(); i++) {
                        // NanoHTTPD 把同名的第 2、3… 个文件记为 file2、file3…
                        Path tmp = Paths.get(files.get(i == 0 ? "file" : "file" + (i + 1)));
                        Files.copy(tmp, Paths.get(dir, new File(names.get(i)).getName()), StandardCopyOption.REPLACE_EXISTING);
                    }
                    return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "已保存 " + names.size() + " 个文件");
                } catch (Exception e) {
                    Logger.error(e);
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "保存失败");
                }
            }
        };
        try {
            server.start();
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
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
        server.stop();
    }
}
