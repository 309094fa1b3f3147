/*
 * Checks the settings screens. Each row of the settings screen opens its own screen when its text
 * is tapped. The language screen marks the saved language, moves the mark on a click, and on save
 * stores the choice and restarts main in that language. The language is saved through
 * PreferencesUtils before the screen is built, since the title it shows on creation already
 * depends on it.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.HelpActivity;
import com.galvalia.c2v.common.activity.LanguageActivity;
import com.galvalia.c2v.common.activity.MainActivity;
import com.galvalia.c2v.common.activity.ProtocolActivity;
import com.galvalia.c2v.common.activity.SettingActivity;
import com.galvalia.c2v.common.activity.VersionActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTest {

    @Test
    public void settingsOpensEachScreenWithItsContentAndBackReturns() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // new_icon must start hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.new_icon).getVisibility());
        tap(setting, R.string.setLang);
        next(setting, LanguageActivity.class);
        // Several taps follow on the same settings screen; each next takes the intent of the tap
        // just before it.
        tap(setting, R.string.usage_agreement);
        ProtocolActivity protocol = next(setting, ProtocolActivity.class);
        assertEquals(setting.getString(R.string.usage_agreement), text(protocol, R.id.titleBarText));
        assertTrue(shows(protocol, R.string.msg_protocol));
        tap(setting, R.string.help);
        assertTrue(shows(next(setting, HelpActivity.class), R.string.msg_help));
        tap(setting, R.string.version_information);
        VersionActivity version = next(setting, VersionActivity.class);
        // The version text is compared with a fixed value, and the date with the release_date
        // resource.
        assertEquals("1.0.0", text(version, R.id.versionCode));
        assertEquals(version.getString(R.string.release_date), text(version, R.id.updateTime));
        version.findViewById(R.id.btnBack).performClick();
        assertTrue(version.isFinishing());
    }

    @Test
    public void languageMarksSavedOneAndSavingReopensMainInTheChosenLanguage() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "Language", "ja_JP");
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // With ja_JP saved, the screen starts with its Japanese title, and row 0 carries the mark.
        assertEquals("言語", text(language, R.id.titleBarText));
        ListView list = language.findViewById(R.id.langList);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selectImg).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.selectImg).getVisibility());
        // Clicking row 2 moves the mark; populateItems makes the list rebuild its rows so the new
        // visibility can be read.
        list.getChildAt(2).performClick();
        shadowOf(list).populateItems();
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.selectImg).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.selectImg).getVisibility());
        language.findViewById(R.id.btnSave).performClick();
        // Row 2 saves zh_CN; saving then starts main with CLEAR_TASK, and main shows its Chinese
        // texts.
        assertEquals("zh_CN", PreferencesUtils.getString(language, "Language"));
        Intent intent = shadowOf(language).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = next(language, MainActivity.class);
        assertEquals("真伪鉴定", text(main, R.id.titleBarText));
        assertEquals("二维码认证", text(main, R.id.QRCode));
    }
}
