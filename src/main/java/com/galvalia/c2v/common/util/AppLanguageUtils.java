package com.galvalia.c2v.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Language codes in the form BaseActivity compares: language, then _COUNTRY, then _Script
 * where present ("en", "ja_JP", "zh_CN_Hans").
 */
public class AppLanguageUtils {

    /**
     * The first language of the phone's own settings.
     */
    public static Locale getSystemPreferredLanguage() {
        // Resources.getSystem gives the device configuration, so a language applied to the app's
        // own contexts does not change this result.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static String getLanguageStr(Locale locale) {
        StringBuilder str = new StringBuilder(locale.getLanguage());
        if (!locale.getCountry().isEmpty()) {
            str.append('_').append(locale.getCountry());
        }
        if (!locale.getScript().isEmpty()) {
            str.append('_').append(locale.getScript());
        }
        return str.toString();
    }

    /**
     * A context whose resources are in the given language.
     */
    public static Context attachBaseContext(Context context, String language) {
        String[] parts = language.split("_");
        // A one-part code like "en" gives an empty country; parts after the third are ignored.
        Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
        if (parts.length > 2) {
            // Locale constructors take no script, so the Builder adds it: "zh_CN_Hans" gives zh,
            // CN, Hans. An ill-formed script throws IllformedLocaleException.
            locale = new Locale.Builder().setLocale(locale).setScript(parts[2]).build();
        }
        // Copied so that the given context's own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
