package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.MainActivity;
import com.galvalia.c2v.common.activity.NfcStartActivity;
import com.galvalia.c2v.common.activity.SettingActivity;
import com.galvalia.c2v.common.util.Installation;
import com.galvalia.common.zxing.CaptureActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTest {

    @Test
    public void storesDeviceIdAndOpensSettingsSiteAndLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Installation.id(main), PreferencesUtils.getString(main, "imeiCode"));
        main.findViewById(R.id.NFC).performClick();
        assertEquals(NfcStartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.QRCode).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.Setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.RegularGoods).performClick();
        Intent uid = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, uid.getAction());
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
        controller.pause().stop().restart().start().resume();
        MainActivity main = controller.get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
