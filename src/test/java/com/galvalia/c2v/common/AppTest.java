package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebServiceStandIn;

/** Runs each test with the web-service stand-in up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own service and
     * its own list of records.
     */
    protected final WebServiceStandIn service = new WebServiceStandIn();

    @Before
    public void startService() throws Exception {
        // Runs before each test, so the screens under test can reach the service as soon as they
        // are built.
        service.start();
    }

    /**
     * Runs even when the test fails, so a stopped service is never left running into the next
     * test.
     */
    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the background work the app started has shown its effect. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15000 ms limit is wall-clock time, not looper time, because the work being waited
        // for runs on real background threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks that background threads posted to the main looper. Without it,
            // results delivered to the UI never arrive and the condition stays false.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads 20 ms between polls instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The text a view of the screen shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the stand-in to have received this many check records, and gives the last. */
    protected JSONObject record(int count) {
        // Waits for the exact count, so an extra record ends in a timeout, not a pass. The count
        // is 1-based: record(1) is the first record.
        waitFor(() -> service.records().size() == count);
        return service.records().get(count - 1);
    }

    /** Taps the shown text, as a finger would: the nearest clickable view holding it. */
    protected static void tap(Activity activity, int text) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(text));
        // If the text is not shown, find returns null and this line throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** True when the screen shows the text. */
    protected static boolean shows(Activity activity, int text) {
        return find(activity.getWindow().getDecorView(), activity.getString(text)) != null;
    }

    private static View find(View view, String text) {
        // contentEquals compares whole text, including styled text, so a longer label that
        // contains the string does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts, as the system would, the activity that the given one asked for, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the started intent, so the next call sees the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as the system would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
