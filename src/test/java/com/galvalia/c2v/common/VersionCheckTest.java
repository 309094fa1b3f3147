package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.MainActivity;
import com.galvalia.c2v.common.activity.SettingActivity;
import com.galvalia.c2v.common.constants.WSConstants;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VersionCheckTest extends AppTest {

    private JSONObject newer(String updateForce) throws Exception {
        return service.data().getJSONObject("version").put("versionCode", 2).put("versionName", "2.0.0").put("updateForce", updateForce);
    }

    private static AlertDialog dialogShown() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static Intent browser(MainActivity main) {
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void olderAppGetsUpdateDialogAndUpdateNowOpensUrl1() throws Exception {
        String url1 = newer("1").getString("url1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = dialogShown();
        assertTrue(message(dialog).contains("2.0.0"));
        assertTrue(message(dialog).contains("2,048KB"));
        assertTrue(message(dialog).contains(main.getString(R.string.version_update_message)));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent opened = browser(main);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith(url1));
    }

    @Test
    public void unreachableOrRefusingUrl1FallsBackToUrl2ThenToTheErrorDialog() throws Exception {
        newer("1").put("url1", "http://127.0.0.1:1/c2v.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialogShown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(browser(main).getDataString().endsWith("/mirror/c2v.apk"));

        // the stand-in answers 404 for a path other than its own url1 and url2
        newer("1").put("url1", "http://" + WSConstants.GPSAC_WEB_SERVICE_HOST_PREFIXTMP + "/gone/c2v.apk");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialogShown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(browser(main).getDataString().endsWith("/mirror/c2v.apk"));

        service.data().getJSONObject("version").put("url2", "");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog first = dialogShown();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals(main.getString(R.string.DOWNLOAD_ERROR), message(dialogShown()));
    }

    @Test
    public void forcedUpdateNotNowExits() throws Exception {
        newer("0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = dialogShown();
        assertTrue(message(dialog).contains(main.getString(R.string.version_update_force_message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void appBelowMinimumGetsForcedDialogFromAnyCall() throws Exception {
        service.data().put("minVersionCode", 2);
        newer("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(message(dialogShown()).contains(main.getString(R.string.version_update_force_message)));
    }

    @Test
    public void settingsCheckSaysNewestOrTimeoutOrMarksNewVersion() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.checkVersionClick(null);
        waitFor(() -> setting.getString(R.string.VERSION_IS_NEWEST).equals(ShadowToast.getTextOfLatestToast()));

        newer("1");
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.checkVersionClick(null);
        dialogShown();
        assertTrue(PreferencesUtils.getBoolean(again, "isNewVersion", false));
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.new_icon).getVisibility());

        service.stop();
        ShadowToast.reset();
        reopened.checkVersionClick(null);
        waitFor(() -> setting.getString(R.string.SERVER_CONNECT_TIMEOUT).equals(ShadowToast.getTextOfLatestToast()));
        service.start();
    }
}
