/*
 * Checks the QR path. The scanner opens on a shadow camera, preview frames carrying a generated QR
 * code go through the camera's preview callback, and the serial screen the scanner opens is then
 * submitted to the service. @Before registers one camera and saves a location in preferences, and
 * the records must carry that location. The helpers are used in the order openScanner, frame,
 * scan, submit. The scanner's controller is kept in a field so a test can pause that scanner
 * later.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.NCodeFakeActivity;
import com.galvalia.c2v.common.activity.NCodeProofActivity;
import com.galvalia.c2v.common.activity.NCodeRemindActivity;
import com.galvalia.c2v.common.activity.SnNoActivity;
import com.galvalia.c2v.common.constants.WSConstants;
import com.galvalia.common.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class QrCheckTest extends AppTest {
    /**
     * Kept so a test can pause the same scanner it opened and then check that the camera was
     * released.
     */
    private ActivityController<CaptureActivity> scanner;

    @Before
    public void cameraAndLocation() {
        // Registers camera 0 with the shadow, giving the scanner a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "lat", "34.69");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "lon", "135.50");
        // Saved with the current time; the QR record is expected to carry the 34.69 latitude
        // stored here.
        PreferencesUtils.putLong(RuntimeEnvironment.getApplication(), "locationTime", System.currentTimeMillis());
    }

    /** Opens the scanner, and its preview surface comes up. */
    private CaptureActivity openScanner() {
        scanner = Robolectric.buildActivity(CaptureActivity.class).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.preview_view);
        // The fake holder does not create a surface by itself, so each registered callback is told
        // the surface was created, letting the scanner go on as it would with a real preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner.get();
    }

    /** A camera preview frame (NV21) showing a QR code of the text. */
    private static void frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the preview size, so each preview pixel maps to one matrix cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full-size luma plane followed by a chroma plane half that size, so 640x480
        // needs 307200 + 153600 = 460800 bytes. Filling with 128 makes the chroma neutral, leaving
        // a grey-scale picture.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written: dark modules become 0 and light ones 255.
                nv21[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private SnNoActivity scan(String code) throws Exception {
        CaptureActivity capture = openScanner();
        // The camera field is read by reflection, and the text is QRCODE_MAIN_URL followed by the
        // product code.
        frame(ReflectionHelpers.getField(capture, "camera"), WSConstants.QRCODE_MAIN_URL + code);
        return next(capture, SnNoActivity.class);
    }

    private static <T extends Activity> T submit(SnNoActivity snno, String serial, Class<T> result) {
        ((EditText) snno.findViewById(R.id.snNo)).setText(serial);
        snno.findViewById(R.id.snNoSubmit).performClick();
        // Waits for either a new screen or an alert dialog. A ProgressDialog is also an
        // AlertDialog, so it is excluded; otherwise it would end the wait early.
        waitFor(() -> shadowOf(snno).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return result == null ? null : next(snno, result);
    }

    @Test
    public void frameWithOtherTextKeepsScanningAndProductCodeOpensSerialScreen() throws Exception {
        CaptureActivity capture = openScanner();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        frame(camera, "https://elsewhere.example/A0001");
        // A URL without the QRCODE_MAIN_URL prefix gives the format toast, and the preview keeps
        // running, so a later frame can still be read.
        assertEquals(capture.getString(R.string.msg_qrcode_format), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(camera).isPreviewing());
        frame(camera, WSConstants.QRCODE_MAIN_URL + "A0001");
        // A matching code finishes the scanner and starts the serial screen; pausing the scanner
        // afterwards must release the camera.
        assertTrue(capture.isFinishing());
        next(capture, SnNoActivity.class);
        scanner.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void rightSerialOpensQrProofAndIsRecordedAndScanOpensScanner() throws Exception {
        NCodeProofActivity proof = submit(scan("A0001"), "SN3001", NCodeProofActivity.class);
        assertEquals("Genuine product (QR).", text(proof, R.id.proofText));
        assertEquals("Lot: L-77", text(proof, R.id.extensionName1));
        assertEquals("Serial number: SN3001", text(proof, R.id.snnoGamen));
        JSONObject record = record(1);
        assertEquals("insertNCodeAuthOpenResult", record.getString("methodName"));
        assertEquals(WSConstants.QRCODE_MAIN_URL + "A0001", record.getString("twoDBarCode"));
        // Here authResult is read as a number, while the NFC tests read it as a string.
        assertEquals(1, record.getInt("authResult"));
        assertEquals("34.69", record.getString("latitude"));
        // tap finds the view showing the qrcode label and clicks its nearest clickable ancestor;
        // the scanner must be what opens.
        tap(proof, R.string.qrcode);
        next(proof, CaptureActivity.class);
    }

    @Test
    public void wrongSerialOpensQrFakeWithInquiryImageForTheLanguage() throws Exception {
        NCodeFakeActivity fake = submit(scan("A0001"), "SN9999", NCodeFakeActivity.class);
        assertEquals("The serial number does not match this code.", text(fake, R.id.ncodeproofText));
        ImageButton inquiry = fake.findViewById(R.id.ncode_link1);
        // The inquiry image follows the saved Language. With none saved the English image is
        // expected; after saving ja_JP, a screen rebuilt from the same intent must show the
        // Japanese image.
        assertEquals(R.drawable.mt_inquiry_en, shadowOf(inquiry.getDrawable()).getCreatedFromResId());
        assertEquals(2, record(1).getInt("authResult"));
        PreferencesUtils.putString(fake, "Language", "ja_JP");
        fake = Robolectric.buildActivity(NCodeFakeActivity.class, fake.getIntent()).setup().get();
        assertEquals(R.drawable.mt_inquiry_jp, shadowOf(((ImageButton) fake.findViewById(R.id.ncode_link1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownCodeOpensRemindAndOtherCompanysCodeShowsDialog() throws Exception {
        // An unknown product code leads to remind. B0001 shows a dialog instead of a screen, so
        // submit gets null and only the dialog is checked.
        assertTrue(shows(submit(scan("Z9999"), "SN1", NCodeRemindActivity.class), R.string.msg_remind));
        SnNoActivity snno = scan("B0001");
        submit(snno, "X1", null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(snno.getString(R.string.msg_qrcode_noverfiy), shadowOf(dialog).getMessage().toString());
        // No record at all may reach the service, including from the first check in this test.
        assertFalse(service.records().size() > 0);
    }

    @Test
    public void qrProofWithoutAResultKeepsItsLayoutText() {
        // The intent holds only barcodeFlg and no result map, so the layout's own text stays and
        // the field stays empty.
        NCodeProofActivity proof = Robolectric.buildActivity(NCodeProofActivity.class, new Intent().putExtra("barcodeFlg", "1")).setup().get();
        assertTrue(shows(proof, R.string.ncode_proof_link1));
        assertEquals("", text(proof, R.id.extensionName1));
    }
}
