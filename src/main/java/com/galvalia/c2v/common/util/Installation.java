/*
 * Provides a per-install identifier that survives app restarts. The first call makes sure the
 * app's external Documents directory exists, writes a random UUID to a file there if the file is
 * absent, then reads the file back and caches the text in a static field. Later calls return the
 * cached value without touching the disk. Because the method is synchronized on the class,
 * concurrent first calls within the process cannot both generate an ID.
 */
package com.galvalia.c2v.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * ユーザ毎に重複しない固有IDを持つアプリの起動ファイル
 * (該当APPのIDを取り出す)
 *
 */
public class Installation {
	/**
	 * 起動ファイル名
	 */
    private static final String INSTALLATION = "CITS_INSTALLATION";
    /**
     * 一時ID
     */
    private static String sID = null;

    /**
     * 一時IDの設定
     * @param context Context
     * @return sID sID
     */
    public synchronized static String id(Context context) {
        // The cached value is set only after a successful read, so every call before that re-reads
        // the file.
        if (sID == null) {
            String path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
    	    isFolderExists(path);
            File installation = new File(path, INSTALLATION);
            try {
                // An existing file is never overwritten, which keeps the same ID across launches.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // The checked IOException is wrapped; sID stays null, so the next call retries
                // from the start.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
    public static void isFolderExists(String strFolder)
    {
    	/** 
    	* 描述：判断某一文件夹是否存在，如果不存在则创建该文件夹
    	*/

    File file = new File(strFolder);

    // mkdirs also creates any missing parent directories.
    if (!file.exists())
    {
     file.mkdirs();
    }
    }
    
    /**
     * ファイルを読み取ってIDを作成する
     * @param installation ファイル
     * @return IDを作成する
     * @throws IOException ファイル読み取りエラー
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The buffer is sized to the whole file, so the ID is read in one piece.
        byte[] bytes = new byte[(int) f.length()];
        try {
            f.readFully(bytes);
        } finally {
            f.close();
        }
        // Decoded with the platform default charset, the same one getBytes uses when writing, so
        // the UUID text round-trips.
        return new String(bytes);
    }

    /**
     * 新しいIDをファイルに書き込む
     * @param installation ファイル
     * @throws IOException ファイル書き込みエラー
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A 36-character hyphenated random UUID string.
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
            out.flush();
        } catch (IOException e) {
            // A partial file would be read back as the ID
            installation.delete();
            throw e;
        } finally {
            out.close();
        }
    }

}
