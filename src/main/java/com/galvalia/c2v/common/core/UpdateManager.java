/*
 * Drives an in-app update flow: dialogs announce a new version from the shared Global fields, then
 * either pass a download URL to the browser or download the APK on a worker thread and launch the
 * package installer. Worker threads never touch views. They post message codes to mHandler
 * (progress, finish, error, cancel) or to cHandler (URL reachable or not), and those handlers
 * update the dialogs on the thread that built this object. The forceUpdate flag, set by whichever
 * notice dialog was shown last, decides whether a dismissal, error or cancel re-shows the forced
 * dialog or exits the app. interceptFlag is the only signal from the UI to the download loop.
 */
package com.galvalia.c2v.common.core;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.util.ApplicationEx;
import com.galvalia.c2v.common.util.Installation;
import com.galvalia.c2v.common.util.PhoneInfoUtil;
import com.galvalia.c2v.common.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * Must be constructed on a thread with a Looper, because both handler fields are created with the
 * no-argument Handler constructor when the object is built.
 */
public class UpdateManager {

    /**
     * This bar and the two labels below are inflated again each time showDownloadDialog runs, and
     * always before the download thread starts, because mHandler writes to them.
     */
    private ProgressBar mProgress;

    /**
     * Holds whichever notice, store-choice, forced or error dialog was created last; USER_CANCEL
     * handling reads it so a second forced dialog is not stacked on top of one already shown.
     */
    private Dialog noticeDialog;

    /**
     * Dismissed by its cancel button, by mHandler on error or cancel, and by the download runnable
     * once download() returns.
     */
    private Dialog downloadDialog;

    /* 保存先パス */
    private String savePath;

    /* ダウンロード進捗（%） */
    private int progress;

    /**
     * Message codes for mHandler; the negative codes mean a failed download or a user abort.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final int DOWNLOAD_ERROR = -1;

    private static final int USER_CANCEL = -2;

    private Context mContext;

    private String imeiCode;

    /**
     * Written on the UI thread and polled by the download thread once per buffer, so it is
     * volatile to make the write visible across threads.
     */
    private volatile boolean interceptFlag = false;

    /* 強制更新かどうか */
    private boolean forceUpdate = false;

    private Dialog noticeNetDialog;

    /**
     * Shared spinner used while checkUrl probes; removeProgressDialog sets it to null, so the next
     * show builds a fresh one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * URL probed by checkUrl; cHandler opens this same value in the browser when the probe
     * succeeds.
     */
    private String address;

    /**
     * false makes download() use downloadDir1 and true makes it use downloadDir2; it turns true on
     * the first failure, so only one retry ever happens.
     */
    private boolean secondUrl = false;

    private TextView progessValue;

    private TextView progessFileSizeValue;

    /**
     * Runs on the constructing thread and turns the download thread's message codes into view
     * updates, installation, or a return to the forced dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    progessValue.setText(mContext.getString(R.string.version_downLoad_finish_file_size) + StringUtil.parseInt(progress) + "%");
                    // Integer arithmetic on the server-reported KB size: with fileSize "2048" and
                    // progress 50, 2048 * 50 / 100 gives 1024, shown as "1,024KB/2,048KB".
                    int trueProgress = Integer.parseInt(Global.fileSize) * progress / 100;

                    progessFileSizeValue.setText(StringUtil.stringFormat("%,d", trueProgress) + "KB" + "/" + StringUtil.stringFormat("%,d", Integer.parseInt(Global.fileSize)) + "KB");
                    break;
                case DOWN_OVER:
                    progessValue.setText(mContext.getString(R.string.version_downLoad_finish_file_size) + "100%");
                    progessFileSizeValue.setText(StringUtil.stringFormat("%,d", Integer.parseInt(Global.fileSize)) + "KB" + "/" + StringUtil.stringFormat("%,d", Integer.parseInt(Global.fileSize)) + "KB");
                    // Labels are set to their full values first, because installApk ends by
                    // killing the process.
                    installApk();
                    break;
                case DOWNLOAD_ERROR:
                    Toast.makeText(mContext, R.string.DOWNLOAD_ERROR, Toast.LENGTH_LONG).show();
                    downloadDialog.dismiss();
                    // Also set here so a loop still running stops at its next check.
                    interceptFlag = true;
                    if (forceUpdate) {
                        showforceNoticeDialog();
                    }
                    break;
                case USER_CANCEL:
                    downloadDialog.dismiss();
                    interceptFlag = true;
                    // The cancel button has already shown the forced dialog
                    if (forceUpdate && !noticeDialog.isShowing()) {
                        showforceNoticeDialog();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 描述：別スレッドでダウンロードします。
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            // Reset on each run so every new download starts from downloadDir1, even after an
            // earlier run switched to the second URL.
            secondUrl = false;

            download();
            // Reached after success, cancel or both URLs failing, since download() catches its own
            // I/O errors.
            downloadDialog.dismiss();
        }
    };

    /**
     * コンストラクタ.
     *
     * @param context
     * @param imeiCode
     */
    public UpdateManager(Context context, String imeiCode) {

        this.mContext = context;
        // The stored id comes from Installation.id, not from the imeiCode argument.
        this.imeiCode = Installation.id(mContext);
    }

    /**
     * 更新のお知らせダイアログを表示します.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showNoticeDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.version_has_update));
        builder.setCancelable(false);
        // Global.fileSize must parse as an integer; "2048" is shown as "2,048KB" under the version
        // name.
        builder.setMessage(new StringBuffer().append(mContext.getString(R.string.version_update_version_no)).append(Global.serverVersionName).append("\n").append(mContext.getString(R.string.version_update_version_size)).append(StringUtil.stringFormat("%,d", Integer.parseInt(Global.fileSize)) + "KB").append("\n").append("\n").append(mContext.getString(R.string.version_update_message)).toString());

        builder.setNegativeButton(mContext.getString(R.string.version_update_immediate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // downloadDir1 is probed first through checkUrl; downloadDir2 is opened directly
                // only when downloadDir1 is empty, and an error dialog appears when both are
                // empty.
                if ((TextUtils.isEmpty(Global.downloadDir1)) && (TextUtils.isEmpty(Global.downloadDir2))) {
                    showErrorDialog();
                } else if (!TextUtils.isEmpty(Global.downloadDir1)) {
                    checkUrl(Global.downloadDir1);
                } else {
                    browserOpened = UpdateManager.this.goToBrowerOrGoogle(Global.downloadDir2);
                    if (!browserOpened) {
                        showErrorDialog();
                    }
                }
            }
        });
        builder.setPositiveButton(mContext.getString(R.string.version_update_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noticeDialog = builder.create();

        // Optional mode: later cancels and errors only close their dialogs instead of forcing the
        // update or exiting.
        forceUpdate = false;

        noticeDialog.show();
    }

    /**
     * ストア更新プロンプトはどうこう影響。.
     */
    public void showUpdateTypeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.version_has_update));
        builder.setCancelable(false);
        builder.setMessage(new StringBuffer().append(mContext.getString(R.string.download_by_store)).toString());
        builder.setNegativeButton(mContext.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // In forced mode, acknowledging the store notice closes the whole app.
                if (forceUpdate) {
                    ApplicationEx.getInstance().exit();
                }
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * インターネット接続情報収集.
     */
    private void checkNetType() {
        PhoneInfoUtil phoneInfoUtil = new PhoneInfoUtil();
        final String netType = phoneInfoUtil.checkConnected(mContext);
        // Wi-Fi goes straight on; no network shows a toast and, when forced, still opens the
        // download dialog; any other type first asks the user to confirm.
        if (StringUtil.isEqual(COMMConstants.NET_WIFI, netType)) {
            checkDownlondType();
        } else if (StringUtil.isEqual(COMMConstants.NET_NOT_OPEN, netType)) {
            Toast.makeText(mContext, R.string.COMM_NET_NOT_OPEN, Toast.LENGTH_LONG).show();
            if (forceUpdate) {
                showDownloadDialog();
            }
        } else {
            noticeNet();
        }

    }

    /**
     * インターネット接続プロンプトはどうこう影響.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void noticeNet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.version_has_update));
        builder.setMessage(mContext.getString(R.string.version_wifi_notice));
        builder.setNegativeButton(mContext.getString(R.string.version_btn_wifi_notice_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming means the user accepts downloading over the current connection.
                checkDownlondType();
            }
        });
        builder.setPositiveButton(mContext.getString(R.string.version_btn_wifi_notice_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (forceUpdate) {

                    // Declining in forced mode returns to the forced dialog rather than letting
                    // the app continue.
                    showforceNoticeDialog();
                }
            }
        });
        noticeNetDialog = builder.create();
        noticeNetDialog.show();
    }

    /**
     * 強制選択アップデートプロンプトはどうこう影響.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showforceNoticeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.version_has_update));
        builder.setMessage(new StringBuffer().append(mContext.getString(R.string.version_update_version_no)).append(Global.serverVersionName).append("\n").append(mContext.getString(R.string.version_update_version_size)).append(StringUtil.stringFormat("%,d", Integer.parseInt(Global.fileSize)) + "KB").append("\n").append("\n").append(mContext.getString(R.string.version_update_force_message)).toString());
        builder.setCancelable(false);
        builder.setNegativeButton(mContext.getString(R.string.version_update_immediate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ((TextUtils.isEmpty(Global.downloadDir1)) && (TextUtils.isEmpty(Global.downloadDir2))) {
                    showErrorDialog();
                } else if (!TextUtils.isEmpty(Global.downloadDir1)) {
                    checkUrl(Global.downloadDir1);
                } else {
                    browserOpened = UpdateManager.this.goToBrowerOrGoogle(Global.downloadDir2);
                    if (!browserOpened) {
                        showErrorDialog();
                    } else {
                        // Once the browser has taken over the download in forced mode, the app
                        // exits so the old version is not used.
                        ApplicationEx.getInstance().exit();
                    }
                }
            }
        });
        builder.setPositiveButton(mContext.getString(R.string.version_update_not), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Refusing a forced update always ends the app.
                ApplicationEx.getInstance().exit();
            }
        });

        noticeDialog = builder.create();
        // Set again on the built dialog so neither back press nor an outside touch can dismiss it.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);

        // Set after the dialog is built but before it shows, so every handler below sees forced
        // mode.
        forceUpdate = true;

        noticeDialog.show();
    }

    /**
     * ストアはどうこうそれとも使用単機.
     */
    private void checkDownlondType() {

        // storeFlg 1 routes the user to the store notice; any other value downloads inside the
        // app.
        if (Global.storeFlg == 1) {
            showUpdateTypeDialog();
        } else {
            showDownloadDialog();
        }

    }

    /**
     * ダウンロード進捗ダイアログを表示し、ダウンロードを開始します.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showDownloadDialog() {

        // Cleared before the thread starts, otherwise a previous cancel would stop the new
        // download at its first loop check.
        interceptFlag = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.version_has_update));
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        progessValue = (TextView) v.findViewById(R.id.progessValue);
        progessFileSizeValue = (TextView) v.findViewById(R.id.progessFileSizeValue);

        // The same view is passed again below; the second call has the same effect.
        builder.setView(v);

        builder.setCancelable(false);
        builder.setView(v);
        builder.setNegativeButton(mContext.getString(R.string.version_update_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ダウンロードを中断する

                interceptFlag = true;
                if (forceUpdate) {

                    showforceNoticeDialog();
                }
            }
        });

        downloadDialog = builder.create();
        downloadDialog.show();
        // Labels start at 0% and "0KB/<total>KB" because the first DOWN_UPDATE arrives only after
        // the first buffer is read.
        progessValue.setText(mContext.getString(R.string.version_downLoad_finish_file_size) + "0%");
        progessFileSizeValue.setText("0KB" + "/" + StringUtil.stringFormat("%,d", Integer.parseInt(Global.fileSize)) + "KB");
        downloadApk();
    }

    /**
     * new thread.
     */
    private void downloadApk() {
        new Thread(mdownApkRunnable).start();
    }

    /**
     * 指定アドレスをブラウザで開きます.
     *
     * @param address
     * @return Returns true if goToBrowerOrGoogle successful.
     */
    private boolean goToBrowerOrGoogle(String address) {
        try {
            Uri uri = Uri.parse(address);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A new task flag is needed because mContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (Exception e) {
            // Any exception, for example no app able to handle the URI, counts as failure and
            // returns false.
            e.printStackTrace();
            return false;
        }
        return true;

    }

    private boolean browserOpened = true;

    /**
     * URLに接続できるか確認し、結果をcHandlerに通知します.
     */
    public void checkUrl(String url) {
        // The spinner cannot be cancelled; cHandler removes it whatever the probe result.
        showProgressDialog(mContext.getResources().getString(R.string.COMM_LOADING), false);
        this.address = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL myURL = new URL(UpdateManager.this.address);
                    HttpURLConnection http = (HttpURLConnection) myURL.openConnection();
                    http.setUseCaches(false);

                    int code;
                    http.setInstanceFollowRedirects(true);
                    // Connect and read each time out after 3 seconds, so an unreachable host falls
                    // back quickly.
                    http.setConnectTimeout(3 * 1000);
                    http.setReadTimeout(3 * 1000);
                    try {

                        http.connect();
                    } catch (Exception e) {
                        // A failed connect is only logged; getResponseCode below connects again,
                        // and if that throws, the outer catch posts -1.
                        e.printStackTrace();
                    }

                    code = http.getResponseCode();
                    // Any status from 100 to 399 counts as reachable; redirects are followed
                    // first, so usually the final status is tested.
                    if (code >= 100 && code < 400) {
                        cHandler.sendEmptyMessage(1);
                    } else {
                        cHandler.sendEmptyMessage(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    public Handler cHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the constructing thread after the probe thread posts 1 or -1.
            removeProgressDialog();
            switch (msg.what) {
                case 1:
                    browserOpened = goToBrowerOrGoogle(address);
                    break;
                case -1:
                    // When the probe fails, downloadDir2 is the fallback; if it is empty,
                    // browserOpened is set to false and the error dialog follows.
                    if (TextUtils.isEmpty(Global.downloadDir2)) {
                        browserOpened = false;
                    } else {
                        browserOpened = goToBrowerOrGoogle(Global.downloadDir2);
                    }
                    break;
                default:
                    break;
            }

            // A forced update exits only after the browser has really opened the download URL.
            if (forceUpdate) {
                if (browserOpened) {
                    ApplicationEx.getInstance().exit();
                }
            }
            if (browserOpened == false) {
                showErrorDialog();
            }
        }
    };

    /**
     * エラーダイアログを表示します.
     */
    public void showErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.version_has_update));
        builder.setCancelable(false);
        builder.setMessage(new StringBuffer().append(mContext.getString(R.string.DOWNLOAD_ERROR)).toString());
        builder.setNegativeButton(mContext.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (forceUpdate) {
                    ApplicationEx.getInstance().exit();
                }
            }
        });

        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * カスタム名で進捗バーダイアログ、パラメータ設定プロンプト内容、進捗、クリックキャンセルボタンしているかどうか タッチ キャンセル。.
     *
     * @param mMessage          表示メッセージ
     * @param touchCancleStatus true: キャンセル可能、false: キャンセル不可
     */
    public void showProgressDialog(String mMessage, boolean touchCancleStatus) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        // An empty message keeps whatever text the reused dialog already had.
        if (!TextUtils.isEmpty(mMessage)) {
            mProgressDialog.setMessage(mMessage);
        }

        // The same flag controls both back-press and outside-touch cancelling.
        mProgressDialog.setCanceledOnTouchOutside(touchCancleStatus);
        mProgressDialog.setCancelable(touchCancleStatus);
        mProgressDialog.show();
    }

    /**
     * プログレスバーダイアログを非表示にします。.
     */
    public void removeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * APKをダウンロードします。失敗時は2番目のURLで再試行します。
     */
    private void download() {

        try {
            // Saves to the app's external Downloads directory when storage is mounted, otherwise
            // to a fixed internal path.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                savePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            } else {

                savePath = "/app/download";
            }

            String url = !secondUrl ? Global.downloadDir1 : Global.downloadDir2;

            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            // Asks for an unencoded body so the reported content length matches the bytes actually
            // read.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(5000);
            conn.connect();
            int length = conn.getContentLength();

            // getContentLength gives -1 when the server sends no length; fileSize "2048" then
            // gives 2048 * 1024 = 2,097,152 bytes.
            if (length <= 0) {
                // サイズが取得できない場合はサーバー通知のサイズ（KB）を使う
                length = StringUtil.formatInt(Global.fileSize) * 1024;
            }
            InputStream is = conn.getInputStream();
            File file = new File(savePath);
            file.listFiles();
            if (!file.exists()) {
                file.mkdir();
            }
            // The file name comes from the server and is checked against the folder before
            // anything is written.
            File ApkFile = resolveInDir(savePath, Global.fileName);
            FileOutputStream fos = new FileOutputStream(ApkFile);
            int count = 0;
            byte[] buf = new byte[1024];
            while (true) {
                // The cancel flag is checked before each read, so a cancel takes effect after at
                // most one more 1 KB buffer.
                if (interceptFlag) {
                    mHandler.sendEmptyMessage(USER_CANCEL);
                    break;
                }
                int numread = is.read(buf);
                count += numread;
                // Float division keeps fractions: 512,000 of 1,024,000 bytes gives 0.5 * 100 = 50.
                progress = (int) (((float) count / length) * 100);
                mHandler.sendEmptyMessage(DOWN_UPDATE);
                // read returns -1 at end of stream, which ends the loop and triggers installation
                // through DOWN_OVER.
                if (numread <= 0) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                    break;
                }
                fos.write(buf, 0, numread);
            }
            fos.close();
            is.close();
        } catch (MalformedURLException e1) {
            // The first failure resets progress and retries once with downloadDir2; a failure on
            // the second URL posts DOWNLOAD_ERROR instead.
            if (!secondUrl) {
                progress = 0;
                secondUrl = true;
                download();
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
            e1.printStackTrace();
        } catch (IOException e) {
            if (!secondUrl) {
                progress = 0;
                secondUrl = true;
                download();
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
            e.printStackTrace();
        }
    }

    /**
     * 保存先フォルダ内のファイルを取得します.
     */
    private static File resolveInDir(String dir, String name) throws IOException {
        // Canonical paths resolve "..", so names like "../x.apk" land outside the folder and are
        // rejected.
        File baseDir = new File(dir).getCanonicalFile();
        File target = new File(baseDir, name).getCanonicalFile();
        // The trailing separator stops a sibling such as "/dl2/x" from matching the base "/dl".
        if (!target.getPath().startsWith(baseDir.getPath() + File.separator)) {
            throw new IOException("File name outside download folder: " + name);
        }
        return target;
    }

    /**
     * ダウンロードしたAPKをインストールします.
     */
    private void installApk() {
        File apkfile;
        try {
            // The same name check as download(), so the installer only opens a file inside the
            // save folder.
            apkfile = resolveInDir(savePath, Global.fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N onward a content URI from FileProvider is used with grant flags; older
        // versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = "jp.co.talnolor.c2v.CID19019MTCN.fileprovider";
            uri = FileProvider.getUriForFile(mContext, authority, new File(apkfile.getAbsolutePath()));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read and write URI permission is granted to every activity that can handle the install
        // intent, so the chosen installer can open the file.
        List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            mContext.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The installer is started before the app kills its own process, letting the installer
        // replace the running version.
        mContext.startActivity(intent);
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        if (forceUpdate) {
            showforceNoticeDialog();
        }
    }
}
