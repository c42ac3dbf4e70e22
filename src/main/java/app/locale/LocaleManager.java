/*
 * Turns the "sdkLanguage" setting into a Locale, splitting values such as "zh_CN" at the
 * underscore into language and country. applyLocale saves the DeviceInfo locale once before
 * overwriting it, so restoreLocale can put it back. resolveLocale and getLanguageTag only read the
 * setting and fall back to the JVM default when it is empty.
 */
package app.locale;

import java.util.Locale;

import text.StringUtils;

import app.core.DeviceInfo;
import app.core.SdkContext;
import storage.SettingsStore;

public class LocaleManager {

  private SettingsStore settings;
  /**
   * Locale held by DeviceInfo before the first applyLocale; it is null when nothing is saved and
   * is cleared by restoreLocale.
   */
  private Locale cachedLocale;
  private DeviceInfo localeStore;

  public LocaleManager(SettingsStore sdkSettings, SdkContext context) {
    settings = sdkSettings;
    localeStore = context.getDeviceInfo();
  }

  public void applyLocale () {
    String language = settings.getString("sdkLanguage");
    if (!StringUtils.isEmpty(language)) {
      // Saved only when empty, so repeated calls keep the first locale and not one this class
      // already set.
      if (cachedLocale == null) {
        cachedLocale = localeStore.getLocale();
      }
      Locale locale;
      // "zh_CN" gives language zh and country CN, "en" gives language en alone; for "a_b_c" only a
      // and b are used.
      if (language.contains("_")) {
        String splits[] = language.split("_");
        locale = new Locale(splits[0], splits[1]);
      } else {
        locale = new Locale(language);
      }
      localeStore.setLocale(locale);
    }
  }

  public String getLanguageTag() {
    String language = settings.getString("sdkLanguage");
    if (StringUtils.isEmpty(language)) {
      // Returns Locale.toString() form, e.g. "en_US", matching the underscore format of the
      // setting.
      language = Locale.getDefault().toString();
    }
    return language;
  }

  public Locale resolveLocale () {
    Locale locale;
    String language = settings.getString("sdkLanguage");
    if (StringUtils.isEmpty(language)) {
      locale = Locale.getDefault();
    } else {
      if (language.contains("_")) {
        String splits[] = language.split("_");
        locale = new Locale(splits[0], splits[1]);
      } else {
        locale = new Locale(language);
      }
    }
    return locale;
  }

  public void restoreLocale () {
    if (cachedLocale != null) {
      localeStore.setLocale(cachedLocale);
      cachedLocale = null;
    }
  }
}
