/*
 * Checks the main screen. Creating it stores the value of Installation.id under "imeiCode", each
 * button starts the expected activity or a view intent, and the screen goes through a background
 * round trip. Lifecycle events are counted through a dynamic proxy registered on the application,
 * and back handling is checked with two presses.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.MainActivity;
import com.galvalia.c2v.common.activity.NfcStartActivity;
import com.galvalia.c2v.common.activity.SettingActivity;
import com.galvalia.c2v.common.util.Installation;
import com.galvalia.common.zxing.CaptureActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTest {

    @Test
    public void storesDeviceIdAndOpensSettingsSiteAndLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup alone must have written the value, and it must equal what Installation.id returns
        // for the same context.
        assertEquals(Installation.id(main), PreferencesUtils.getString(main, "imeiCode"));
        main.findViewById(R.id.NFC).performClick();
        assertEquals(NfcStartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the oldest started intent, so each assertion right after
        // a click sees that click's intent; grouping clicks before the reads would pair them
        // wrongly.
        main.findViewById(R.id.QRCode).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.Setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.RegularGoods).performClick();
        Intent uid = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, uid.getAction());
        // Only the fixed part of the URL is compared; whatever follows customerCode= is not
        // checked.
        assertTrue(uid.getDataString().contains("checksninit?language=EN&customerCode="));
        main.findViewById(R.id.url1).performClick();
        assertEquals("http://cosmetics-shop.example/verification/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.url2).performClick();
        assertEquals("http://cosmetics-shop.example/verification/inquiry/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.url3).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void leavingAndComingBackKeepsTheScreenAndBackTwiceExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> calls = new ArrayList<>();
        // The proxy implements every ActivityLifecycleCallbacks method by recording the method's
        // name and returning null, which is valid because those methods return void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                        (proxy, method, args) -> {
                            calls.add(method.getName());
                            return null;
                        }));
        // The callbacks are registered after setup, so only this round trip is counted, and it
        // must fire exactly one pause and one stop.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, Collections.frequency(calls, "onActivityPaused"));
        assertEquals(1, Collections.frequency(calls, "onActivityStopped"));
        MainActivity main = controller.get();
        // As on the agreement screen, the first back press leaves the activity running and the
        // second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
