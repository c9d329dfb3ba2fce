/* Stand-in for the maker's upload client (com.fenvolin.weidian.buyer.upload), which no registry serves: a small
   working replacement. On a background thread it POSTs each file's bytes with HttpURLConnection to
   <gateway>/upload?scope=<scope>&name=<file name>, the gateway being the system property thor.gateway, and reads
   the answer {"status":{"code":0,"message":"..."},"result":{"url":"...",...}}. The results (in the files' order),
   or for an image batch their URLs, reach onSuccess; a non-zero code, an HTTP or I/O error reaches onError.
   Callbacks arrive on the main thread, and none after a cancel. */
package com.fenvolin.weidian.buyer.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDBUploadAgent {

    public static final int ERROR_IO = -1;

    public interface Callback<T> {
        void onSuccess(T data, Map ext);

        void onError(int code, String msg);
    }

    public static class Cancelable {
        private volatile boolean canceled;

        public void cancel() {
            canceled = true;
        }
    }

    private static final Map<String, List<Cancelable>> RUNNING = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Cancels every upload started with this tag. */
    public static void cancel(String tag) {
        synchronized (RUNNING) {
            List<Cancelable> list = RUNNING.remove(tag);
            if (list != null) {
                for (Cancelable c : list) {
                    c.cancel();
                }
            }
        }
    }

    /** Uploads the files one after another; ext comes back with onSuccess. */
    public static Cancelable uploadImageBatch(Context context, String tag, String scope, List<File> files,
                                              final Callback<List<String>> callback, final Map<String, String> ext) {
        return upload(tag, scope, files, new Callback<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> results, Map none) {
                List<String> urls = new ArrayList<>();
                for (JSONObject result : results) {
                    urls.add(result == null ? null : result.getString("url"));
                }
                callback.onSuccess(urls, ext);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /** Uploads the files one after another; the server's result for each file reaches onSuccess. */
    public static Cancelable upload(final String tag, final String scope, final List<File> files,
                                    final Callback<List<JSONObject>> callback) {
        final Cancelable cancelable = new Cancelable();
        synchronized (RUNNING) {
            if (!RUNNING.containsKey(tag)) {
                RUNNING.put(tag, new ArrayList<Cancelable>());
            }
            RUNNING.get(tag).add(cancelable);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<JSONObject> results = new ArrayList<>();
                int code = 0;
                String message = null;
                try {
                    for (File file : files) {
                        if (cancelable.canceled) {
                            break;
                        }
                        JSONObject answer = post(scope, file);
                        JSONObject status = answer.getJSONObject("status");
                        code = status == null ? ERROR_IO : status.getIntValue("code");
                        if (code != 0) {
                            message = status == null ? "no status in the answer" : status.getString("message");
                            break;
                        }
                        results.add(answer.getJSONObject("result"));
                    }
                } catch (Exception e) {
                    code = e instanceof HttpError ? ((HttpError) e).code : ERROR_IO;
                    message = e.getMessage();
                }
                synchronized (RUNNING) {
                    List<Cancelable> list = RUNNING.get(tag);
                    if (list != null) {
                        list.remove(cancelable);
                    }
                }
                final int finalCode = code;
                final String finalMessage = message;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelable.canceled) {
                            return;
                        }
                        if (finalCode == 0) {
                            callback.onSuccess(results, null);
                        } else {
                            callback.onError(finalCode, finalMessage);
                        }
                    }
                });
            }
        }, "WDBUploadAgent").start();
        return cancelable;
    }

    private static JSONObject post(String scope, File file) throws IOException {
        String gateway = System.getProperty("thor.gateway");
        if (gateway == null || gateway.isEmpty()) {
            throw new IOException("no gateway: the system property thor.gateway is not set");
        }
        if (gateway.endsWith("/")) {
            gateway = gateway.substring(0, gateway.length() - 1);
        }
        URL url = new URL(gateway + "/upload?scope=" + URLEncoder.encode(scope == null ? "" : scope, "UTF-8")
                + "&name=" + URLEncoder.encode(file.getName(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
            connection.setFixedLengthStreamingMode(file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            int httpCode = connection.getResponseCode();
            if (httpCode / 100 != 2) {
                throw new HttpError(httpCode, "HTTP " + httpCode + " " + connection.getResponseMessage());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream response = connection.getInputStream();
            try {
                copy(response, body);
            } finally {
                response.close();
            }
            JSONObject answer = JSON.parseObject(body.toString("UTF-8"));
            if (answer == null) {
                throw new IOException("empty answer");
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
