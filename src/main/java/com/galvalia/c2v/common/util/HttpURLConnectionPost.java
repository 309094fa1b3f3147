package com.galvalia.c2v.common.util;

import com.galvalia.c2v.authlib.util.DataSyncUtil;

/**
 * Posts JSON to the web service; the transport is authlib's DataSyncUtil.
 */
public class HttpURLConnectionPost {

    public static String readContentFromPost(String url, String content) throws Exception {
        // Same timeouts and error handling as DataSyncUtil: an error status throws with the error
        // body as its message.
        return DataSyncUtil.readContentFromPost(url, content);
    }
}
