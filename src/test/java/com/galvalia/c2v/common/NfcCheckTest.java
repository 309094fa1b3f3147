/*
 * Checks tag reading on the NFC screen from start to finish. A tag from PufTagStandIn is delivered
 * the way foreground dispatch would deliver it, and the screen talks to the service in the
 * background. The test then follows the screen the screen opens (proof, fake, serial entry,
 * remind) or the toast it shows. The @Before step makes NFC present and on and grants fine
 * location, and check simulates a GPS fix before the tag arrives so the record can carry
 * coordinates. The last two tests skip the tag and build their screens from an intent holding a
 * SerializableMap.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.EditText;

import com.galvalia.c2v.authlib.constant.AuthConstant;
import com.galvalia.c2v.common.activity.FakeActivity;
import com.galvalia.c2v.common.activity.NCodeRemindActivity;
import com.galvalia.c2v.common.activity.NfcStartActivity;
import com.galvalia.c2v.common.activity.ProofActivity;
import com.galvalia.c2v.common.activity.SnNoActivity;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.dto.SerializableMap;

import java.util.HashMap;


import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import standin.PufTagStandIn;

public class NfcCheckTest extends AppTest {
    /**
     * The UID the genuine-tag tests expect the service to know; used with SECRET it leads to the
     * proof screen.
     */
    static final String UID = "3C112233445566";
    /**
     * The key given to the tag. Keeping UID but changing this key leads to the fake screen, and
     * keeping it with another UID gives the tag error toast.
     */
    static final String SECRET = "00112233445566778899AABBCCDDEEFF";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void nfcOnAndLocationKnown() {
        // The hardware flag, the system feature and the enabled state together make NFC look
        // present and on. The unknown-tag test later clears the enabled state and then the
        // hardware flag to reach the other two messages.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // Lets the screen read the fix that check simulates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Holds the tag to the NFC screen (foreground dispatch) and returns the screen it opens. */
    private <T extends Activity> T check(Tag tag, Class<T> result) {
        // The screen is set up before the tag arrives; the adapter shadow then holds the pending
        // intent the screen registered for dispatch.
        ActivityController<NfcStartActivity> controller = Robolectric.buildActivity(NfcStartActivity.class).setup();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.68);
        location.setLongitude(139.76);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // foreground dispatch: the system fills the screen's pending intent with the tag
        Intent fillIn = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        try {
            // Sending fills the screen's pending intent with the tag. The activity start this
            // causes is taken back from the application shadow and handed to the same controller
            // as a new intent.
            shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent().send(app, 0, fillIn);
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        NfcStartActivity nfc = controller.get();
        // The tag is checked in the background, so this idles the looper until either a screen was
        // started or a toast appeared. Peek leaves the intent in place for next to take.
        waitFor(() -> shadowOf(nfc).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // A null result class means the caller expects a toast rather than a new screen.
        return result == null ? null : next(nfc, result);
    }

    @Test
    public void genuineTagOpensProofWithMessagesAndIsRecordedWithLocation() throws Exception {
        ProofActivity proof = check(PufTagStandIn.tag(UID, SECRET), ProofActivity.class);
        assertEquals("Genuine product.\nThank you for your purchase.", text(proof, R.id.proofText));
        assertEquals("Product: Lipstick 01", text(proof, R.id.extensionName1));
        assertEquals("Serial number: SN0001", text(proof, R.id.snnoGamen));
        // record(1) waits until the service holds exactly one record; the coordinates come back as
        // the same strings check simulated.
        JSONObject record = record(1);
        assertEquals(UID, record.getString("suid"));
        assertEquals("1", record.getString("authResult"));
        assertEquals("35.68", record.getString("latitude"));
        assertEquals("139.76", record.getString("longitude"));

        // A second check of the same tag must get a history line counting the first check.
        proof = check(PufTagStandIn.tag(UID, SECRET), ProofActivity.class);
        assertTrue(text(proof, R.id.lastHistoryTimeTxt).startsWith("Checked 1 time(s) before."));
    }

    @Test
    public void tagWithAnotherSecretOpensFakeAndIsRecorded() throws Exception {
        // The same UID with a different key gives authResult "2" and the counterfeit message.
        FakeActivity fake = check(PufTagStandIn.tag(UID, "0102"), FakeActivity.class);
        assertEquals("This product may be a counterfeit.", text(fake, R.id.fakeText));
        assertEquals("2", record(1).getString("authResult"));
    }

    @Test
    public void unknownTagAndNfcOffOrAbsentShowTheirMessages() {
        // An unknown UID with the known key opens no screen; only the AUTH_TAG_ERROR toast is
        // shown.
        check(PufTagStandIn.tag("3C000000000001", SECRET), null);
        assertEquals(app.getString(R.string.AUTH_TAG_ERROR), ShadowToast.getTextOfLatestToast());
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        // With NFC off, the message appears during setup with no tag involved; removing the
        // hardware flag then changes it to NOT_SUPPORT_NFC.
        Robolectric.buildActivity(NfcStartActivity.class).setup();
        assertEquals(app.getString(R.string.OPEN_NFC_FIRST), ShadowToast.getTextOfLatestToast());
        ShadowNfcAdapter.setNfcHardwareExists(false);
        Robolectric.buildActivity(NfcStartActivity.class).setup();
        assertEquals(app.getString(R.string.NOT_SUPPORT_NFC), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagWithoutServiceSerialAsksItChecksInputAndShowsTypedNumber() {
        SnNoActivity snno = check(PufTagStandIn.tag("3C998877665544", "FFEEDDCCBBAA99887766554433221100"), SnNoActivity.class);
        EditText input = snno.findViewById(R.id.snNo);
        String[][] cases = {{"", "sn_no_null"}, {"AB#1", "snno_specialword"}, {"ＡＢ１", "SNNO_FORMAT_ERROR"},
                {"123456789012345678901", "SNNO_LENGH_ERROR"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            snno.findViewById(R.id.snNoSubmit).performClick();
            assertEquals(snno.getString(snno.getResources().getIdentifier(c[1], "string", snno.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        // A valid serial goes to the service, and the proof screen must show the typed value.
        input.setText("XY-123");
        snno.findViewById(R.id.snNoSubmit).performClick();
        waitFor(() -> shadowOf(snno).peekNextStartedActivity() != null);
        assertEquals("Serial number: XY-123", text(next(snno, ProofActivity.class), R.id.snnoGamen));
    }

    @Test
    public void verdictTheServiceCannotGiveOpensRemind() {
        // Builds the serial screen directly with authType "1" and a UID the service does not know,
        // so no tag read is involved.
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        map.put("authType", "1");
        map.put("suid", "3C000000000002");
        com.galvalia.c2v.common.dto.SerializableMap msg = new com.galvalia.c2v.common.dto.SerializableMap();
        msg.setMap(map);
        SnNoActivity snno = Robolectric.buildActivity(SnNoActivity.class, new Intent().putExtra("Msg", msg)).setup().get();
        ((EditText) snno.findViewById(R.id.snNo)).setText("SN1");
        snno.findViewById(R.id.snNoSubmit).performClick();
        waitFor(() -> shadowOf(snno).peekNextStartedActivity() != null);
        // When the service has no verdict for that serial, the remind screen with msg_remind
        // follows.
        assertTrue(shows(next(snno, NCodeRemindActivity.class), R.string.msg_remind));
    }

    /**
     * Both result screens get the same message, with authResult "1" and no location. Building both
     * must take less than AuthConstant.DELAY_TIME, so neither may wait for a fresh fix.
     */
    @Test
    public void resultScreensOpenAtOnceWithoutFreshLocationOrAuthMsgAndRecordWithoutLocation() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("suid", UID);
        map.put("authResult", "1");
        SerializableMap msg = new SerializableMap();
        msg.setMap(map);
        Intent intent = new Intent().putExtra(COMMConstants.PARAM_KEY_MSG, msg);
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(FakeActivity.class, intent).setup();
        ProofActivity proof = Robolectric.buildActivity(ProofActivity.class, intent).setup().get();
        assertTrue(System.currentTimeMillis() - start < AuthConstant.DELAY_TIME);
        // The message carries no product name, so the field stays empty.
        assertEquals("", text(proof, R.id.extensionName1));
        // Each screen sends one record, two in all; no fix was simulated in this test, so the
        // first record has no latitude key.
        waitFor(() -> service.records().size() == 2);
        assertFalse(service.records().get(0).has("latitude"));
    }
}
