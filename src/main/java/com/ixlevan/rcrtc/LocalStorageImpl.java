/*
 * Stores typed key/value settings in a single SharedPreferences file named PREFS_NAME. Each getter
 * and setter opens that file again, so the class holds no state besides the context. Reads return
 * the given default when a key is absent. Writes go through commit(), which writes synchronously
 * on the calling thread and whose boolean result is discarded here.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevan.rtc.LocalStorage;

class LocalStorageImpl extends LocalStorage {

  private static final String TAG = "LocalStorageImpl";
  private static final String PREFS_NAME = "RCRTC";
  private final Context mApplicationContext;

  LocalStorageImpl(Context applicationContext) {
    mApplicationContext = applicationContext;
  }

  @Override
  public boolean readBooleanSetting(String name, boolean defaultValue) {
    // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    // The default is used only for a missing key; a key stored under a different type makes the
    // typed getter throw ClassCastException.
    return settings.getBoolean(name, defaultValue);
  }

  @Override
  public int readIntegerSetting(String name, int defaultValue) {
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    return settings.getInt(name, defaultValue);
  }

  @Override
  public long readLongSetting(String name, long defaultValue) {
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    return settings.getLong(name, defaultValue);
  }

  @Override
  public String readStringSetting(String name, String defaultValue) {
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    return settings.getString(name, defaultValue);
  }

  @Override
  public void saveBooleanSetting(String name, boolean value) {
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean(name, value);
    // commit() blocks until the write is on disk, so calling this on the UI thread stalls it for
    // that time.
    editor.commit();
  }

  @Override
  public void saveIntegerSetting(String name, int value) {
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(name, value);
    editor.commit();
  }

  @Override
  public void saveLongSetting(String name, long value) {
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong(name, value);
    editor.commit();
  }

  @Override
  public void saveStringSetting(String name, String value) {
    SharedPreferences settings = mApplicationContext.getSharedPreferences(PREFS_NAME, 0);
    SharedPreferences.Editor editor = settings.edit();
    // Passing null as the value removes the key, so later reads return the caller's default.
    editor.putString(name, value);
    editor.commit();
  }
}
