/*
 * Drives the consent and splash screens through Robolectric and checks where each one leads. The
 * agreement tests build AgreementActivity, press its buttons or back, then read the "share"
 * preferences and the next started intent. The helper next then starts the requested screen, so
 * the chain can go on to the first help screen and the main screen. The splash test moves the main
 * looper's clock forward instead of sleeping, so its timing check does not depend on real time.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvalia.c2v.common.activity.AgreementActivity;
import com.galvalia.c2v.common.activity.HelpFirstActivity;
import com.galvalia.c2v.common.activity.MainActivity;
import com.galvalia.c2v.common.activity.SplashActivity;

import java.time.Duration;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstScreensTest extends AppTest {

    @Test
    public void agreeStoresConsentAndOpensFirstHelpWhichOpensMain() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The permission request is made during setup, before any tap, so it is the last one the
        // shadow recorded; assertArrayEquals also checks the order of the three permissions.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(agreement).getLastRequestedPermission().requestedPermissions);
        agreement.findViewById(R.id.btn_agree).performClick();
        assertTrue(agreement.getSharedPreferences("share", 0).getBoolean("isAgree", false));
        HelpFirstActivity help = next(agreement, HelpFirstActivity.class);
        help.findViewById(R.id.btn_clost).performClick();
        Intent main = shadowOf(help).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TASK set, the main screen starts in a cleared task, so back
        // from it cannot return to the help or agreement screens.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void disagreeGoesHomeWithoutConsent() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.btn_notagree).performClick();
        Intent home = shadowOf(agreement).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Reading with a default of false makes a missing key count as no consent, so this passes
        // only if nothing wrote true.
        assertFalse(agreement.getSharedPreferences("share", 0).getBoolean("isAgree", false));
    }

    @Test
    public void backTwiceExitsButOnceOnlyWarns() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The first press only shows the exit_txt toast and must leave the activity running; only
        // the second press finishes it.
        agreement.onBackPressed();
        assertEquals(agreement.getString(R.string.exit_txt), ShadowToast.getTextOfLatestToast());
        assertFalse(agreement.isFinishing());
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void splashShowsNameThenOpensMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.titleBarText)).getText());
        // idleFor advances the looper's clock. At 2900 ms nothing has started yet, and 200 ms more
        // (3100 ms in all) passes three seconds, so the main screen's intent must appear between
        // the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
