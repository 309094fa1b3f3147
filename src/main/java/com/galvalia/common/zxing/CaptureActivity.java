/*
 * Reads QR codes from the camera preview. onResume starts the camera when the preview surface
 * already exists; otherwise surfaceCreated starts it once the surface appears, and hasSurface
 * chooses between the two. Each preview frame then goes to onPreviewFrame, which decodes it with
 * ZXing and hands any decoded text to handleDecode. onPause stops the preview and releases the
 * camera, so the next onResume opens it afresh.
 */
package com.galvalia.common.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.common.application.MyApplication;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.WSConstants;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.galvalia.c2v.common.util.Installation;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * QRコード読取画面：カメラのプレビューからQRコードを読み取り、シリアル番号画面へ遷移する
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * Stays true across pause and resume while the surface lives. No new surfaceCreated arrives
     * then, so onResume must start the camera itself.
     */
    private boolean hasSurface;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.capture);
        super.onCreate(savedInstanceState);
        setTitleBarText(getString(R.string.qrcode));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released whenever the screen leaves.
        if (camera != null) {
            // Clearing the callback before stopping keeps frames from reaching onPreviewFrame
            // while the camera is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera, and the next call
            // then throws a NullPointerException. That exception is caught below, like the
            // RuntimeException thrown when the camera is busy.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            toastShow(getString(R.string.msg_camera_framework_bug));
        }
    }

    /**
     * Each preview frame is searched for a QR code; a frame without one leaves scanning on.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the whole frame, unmirrored, and reads its first width times height bytes as
        // luminance, which fits the default NV21 preview format.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            handleDecode(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (ReaderException e) {
            // QRコードが見つからない
        } finally {
            reader.reset();
        }
    }

    /**
     * Only the product site's codes are checked: any other text shows msg_qrcode_format and
     * scanning goes on.
     */
    private void handleDecode(String text) {
        MyApplication application = (MyApplication) getApplication();
        if (application.mVibrator != null) {
            // Vibrates for 200 ms on every decoded code, including one rejected just below.
            application.mVibrator.vibrate(200);
        }
        // The return leaves the camera running, so the next frame is decoded as before.
        if (!text.startsWith(WSConstants.QRCODE_MAIN_URL)) {
            toastShow(getString(R.string.msg_qrcode_format));
            return;
        }
        NCodeAuthResult ncodeAuth = new NCodeAuthResult();
        ncodeAuth.setQrCode(text);
        ncodeAuth.setAuthType(AuthEnum.AUTH_TYPE.QR_CODE.getCode());
        ncodeAuth.setImeiCode(Installation.id(this));
        ncodeAuth.setCustomerCode(WSConstants.CUSTOMER_CODE);
        // Set to the literal "1" for every code scanned here.
        ncodeAuth.setDeviceType("1");
        dropToNextController(COMMConstants.TARGETACTIVITY_SNNO, "ncodeAuth", ncodeAuth, false);
    }
}
