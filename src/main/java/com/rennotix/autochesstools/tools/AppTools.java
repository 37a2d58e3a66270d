package com.rennotix.autochesstools.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.rennotix.autochesstools.constant.CacheDataManage;

import java.util.Locale;

/**
 * 语言与版本
 */
public class AppTools {

    /**
     * The version this build reports to the server (the version header in BaseNetUtils).
     */
    private static final String VERSION_NAME = "1.8.3";

    /**
     * The saved "language" choices of LanguageSettingActivity, each with its locale and
     * PictureSelector's language number (LanguageConfig: 0 Chinese, 2 English, 3 Korean,
     * 6 Japanese, 7 Vietnamese). The first row is the app's default.
     */
    private static final String[][] LANGUAGES = {
            {"chinese", "zh", "CN", "0"},
            {"english", "en", "US", "2"},
            {"vietnam", "vi", "VN", "7"},
            {"jpan", "ja", "JP", "6"},
            {"korean", "ko", "KR", "3"},
    };

    /**
     * Keeps the system locale in CacheDataManage and applies the saved language.
     */
    public static void initLanguage(Context context) {
        CacheDataManage.getInstance().setLocale(Resources.getSystem().getConfiguration().locale);
        String[] language = getLanguage(context);
        CacheDataManage.getInstance().setLanguage(language[1] + "_" + language[2]);
        CacheDataManage.getInstance().setLanguageType(Integer.parseInt(language[3]));
        setLanguage(context, new Locale(language[1], language[2]));
    }

    public static Context attachBaseContext(Context context) {
        String[] language = getLanguage(context);
        setLanguage(context, new Locale(language[1], language[2]));
        return context;
    }

    public static void setLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * "system" follows the system language when the app has it, else the default row.
     */
    private static String[] getLanguage(Context context) {
        String type = (String) SPUtils.get(context, "language", "system");
        String systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        for (String[] language : LANGUAGES) {
            if (language[0].equals(type) || ("system".equals(type) && language[1].equals(systemLanguage))) {
                return language;
            }
        }
        return LANGUAGES[0];
    }

    /**
     * 是否有新版本：服务器版本号按段比较大于当前版本
     */
    public static boolean checkUpdate(String version) {
        if (version == null) {
            return false;
        }
        String[] newParts = version.trim().split("\\.");
        String[] oldParts = VERSION_NAME.split("\\.");
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            int newPart = i < newParts.length ? parseInt(newParts[i]) : 0;
            int oldPart = i < oldParts.length ? parseInt(oldParts[i]) : 0;
            if (newPart != oldPart) {
                return newPart > oldPart;
            }
        }
        return false;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
