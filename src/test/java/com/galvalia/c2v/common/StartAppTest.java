/*
 * Launches the app as the home screen would. It asks the package manager for the launch intent,
 * builds FristActivity with it, and builds whichever activity that one starts. The start test lays
 * the resulting screen out at 1080x1920, draws it with native graphics into a PNG under target,
 * prints its visible texts, and expects the agreement screen on a fresh install. The second test
 * seeds the "share" preferences: with isAgree true and lastVersionCode 1 the launch opens main,
 * and changing lastVersionCode to 0 brings the agreement screen back.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalia.c2v.common.activity.AgreementActivity;
import com.galvalia.c2v.common.activity.FristActivity;
import com.galvalia.c2v.common.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher activity of the manifest, run as the phone would; prints the screen it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    private Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity first = Robolectric.buildActivity(FristActivity.class, launcher).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        // The class is found by name from the intent, so the test follows whichever screen the
        // first activity chose.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        View root = screen.getWindow().getDecorView();
        // Measuring and laying out at exactly the bitmap's size makes draw fill the whole
        // 1080x1920 picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        System.out.println("Picture: target/start-screen.png");
        assertEquals(AgreementActivity.class, screen.getClass());
    }

    private static void print(View view) {
        // Only shown text views with non-empty text are printed, visiting children depth-first in
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void agreedLaunchOpensMainAndUpdateAsksAgain() throws Exception {
        android.content.SharedPreferences share = RuntimeEnvironment.getApplication().getSharedPreferences("share", 0);
        // commit writes at once and synchronously, so the launch that follows reads both values.
        share.edit().putInt("lastVersionCode", 1).putBoolean("isAgree", true).commit();
        assertEquals(MainActivity.class, launch().getClass());
        share.edit().putInt("lastVersionCode", 0).commit();
        assertEquals(AgreementActivity.class, launch().getClass());
    }
}
