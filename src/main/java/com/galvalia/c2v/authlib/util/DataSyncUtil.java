package com.galvalia.c2v.authlib.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the web service and returns its answer.
 */
public class DataSyncUtil {
    /** 接続・読込タイムアウト(ms) */
    private static final int TIME_OUT = 10000;

    /**
     * Returns the body of a 2xx answer. Network failures propagate as they are; a 4xx/5xx answer
     * throws an Exception whose message is the error body.
     */
    public static String readContentFromPost(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // The 10 s limit applies to connecting and to each read separately, not to the whole
            // call.
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // Sent as UTF-8, matching the charset named in Content-Type.
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // From 400 up the body is in getErrorStream; getInputStream would throw instead.
            if (code >= 400) {
                throw new Exception(read(connection.getErrorStream()));
            }
            return read(connection.getInputStream());
        } finally {
            // Runs on every path, including the throw for an error status.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        // getErrorStream can give null when there is no body; the message is then empty.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            buffer.write(buf, 0, len);
        }
        in.close();
        // Decoded once at the end, so a multibyte character split across two 1024-byte reads still
        // comes out whole.
        return buffer.toString("UTF-8");
    }
}
