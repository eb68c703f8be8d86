/*
 * Keeps the app's chosen language as one of the codes tc, sc or en in SPUtilService and turns it
 * into a Locale applied to a context's resources. When nothing is stored, getCurrentLocale works
 * out a code from the system locale and saves it, so later reads return the saved code. The same
 * stored code picks localized strings and the numeric language code, and any value other than en
 * or sc is treated as traditional Chinese.
 */
package com.calrevo.hk.srbp.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.calrevo.hk.common.pojo.I18NInfo;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.AppConfig;

import java.util.Locale;

/**
 * 语言切换工具类
 */
public class LanguageUtils {
    public final static String LANG_TC = "tc";
    public final static String LANG_SC = "sc";
    public final static String LANG_EN = "en";

    public static void saveLanguage(Context context, String language) {
        Log.d(AppConfig.LOG_TAG, "### saveLanguage lang:" + language);
        SPUtilService.setCurrentLang(context, language);
    }

    public static Locale getCurrentLocale(Context context) {
        String current = getCurrentLang(context);
        Log.d(AppConfig.LOG_TAG, "### loadLanguage current:" + current);
        // An empty stored value means no choice has been made yet; the system language is picked
        // and saved, so this branch runs only until a value is stored.
        if ("".equals(current)) {
            //System locale
            current = getDefaultLanguage(context);
            saveLanguage(context, current);
        }
        return getLocale(current);
    }

    /**
     * Unknown codes, including null, map to TRADITIONAL_CHINESE.
     */
    public static Locale getLocale(String current) {
        if (LANG_SC.equals(current)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (LANG_EN.equals(current)) {
            return Locale.ENGLISH;
        }
        return Locale.TRADITIONAL_CHINESE;
    }

    /**
     * accept simple chinaese, traditional chinese, english only.
     */
    public static String getDefaultLanguage(Context context) {
        // Example: zh-CN gives sc, zh-TW or zh-HK gives tc, en-US gives en, and a language such as
        // fr falls back to tc.
        final Locale locale = getLocale(context);
        String lang = LANG_TC;
        if (locale.getLanguage().toLowerCase().equals("zh")) {
            if (locale.getCountry().toLowerCase().equals("cn")) {
                lang = LANG_SC;
            }
        } else if (locale.getLanguage().toLowerCase().equals("en")) {
            lang = LANG_EN;
        }
        Log.d(AppConfig.LOG_TAG, "### getDefaultLanguage lang:" + lang);
        return lang;
    }

    public static Locale getLocale(Context context) {
        Resources resources = context.getResources();

        // From Android N the configuration holds a ranked LocaleList whose first entry is the
        // preferred locale; older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = resources.getConfiguration().getLocales();
            return localeList.get(0);
        } else return resources.getConfiguration().locale;
    }

    /**
     * Applies the locale to the given context's resources, then saves lang as the stored choice.
     */
    public static void setCurrentLang(Context context, String lang) {
        updateResources(context, getLocale(lang));
        saveLanguage(context, lang);
    }

    public static String getCurrentLang(Context context) {
        return SPUtilService.getCurrentLang(context);
    }

    /**
     * Applies the stored or system-derived locale and returns the resulting context; on API 17 and
     * later this is a new context, which callers must use in place of the original.
     */
    public static Context setLocal(Context context) {
        return updateResources(context, getCurrentLocale(context));
    }

    private static Context updateResources(Context context, Locale locale) {
        // Locale.setDefault changes the process-wide default, which affects locale-sensitive
        // formatting beyond this context.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // The configuration is copied so the change is made on the copy; on API 17 and later the
        // original Resources stay untouched and a new context carries the locale, while older
        // versions write the copy back into the shared Resources.
        Configuration config = new Configuration(res.getConfiguration());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }

    /**
     * Picks the field of i18nn that matches the stored code; the stored code must be non-null,
     * because equals is called on it.
     */
    public static String getI18nContent(Context context, I18NInfo i18nn) {
        String lang = getCurrentLang(context);
        if (lang.equals(LANG_EN)) {
            return i18nn.getEn();
        } else if (lang.equals(LANG_SC)) {
            return i18nn.getSc();
        }
        return i18nn.getTc();
    }

    public static String getI18nContent(Context context, String tc, String sc, String en) {
        String lang = getCurrentLang(context);
        if (lang.equals(LANG_EN)) {
            return en;
        } else if (lang.equals(LANG_SC)) {
            return sc;
        }
        return tc;
    }

    /**
     * get language code used by the project
     *
     * @param context
     * @return 0 sc  1 tc 2 en
     */
    public static int getLangageByProject(Context context) {
        // Same fallback as the other lookups: any stored value other than en or sc yields 1.
        String lang = getCurrentLang(context);
        if (LANG_EN.equals(lang)) {
            return 2;
        } else if (LANG_SC.equals(lang)) {
            return 0;
        }
        return 1;
    }

    public static String getCurrentLanguage(Context context) {
        return "";
    }
}
