/*
 * Persists login details and per-user settings in a SharedPreferences instance obtained once
 * through PreferenceProvider in default mode, with every key looked up from StringTable by numeric
 * id. Callers share one lazily created instance. The private helpers wrap each get or put, and
 * each write opens its own editor and applies it. restoreSettings copies the stored tokens into
 * RemoteApi and the username and id into Session, and saveSettings writes those same four values
 * back under the same ids, so a save followed later by a restore round-trips them.
 */
package com.fenmefen.fenmefen.util;

import android.content.SharedPreferences;

import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.session.Session;
import app.strings.StringTable;

public final class PreferenceStore implements SessionCallback {
   private static final String firstKey = StringTable.getString(-1044621259807L);
   private static final String secondKey = StringTable.getString(-1100455834655L);
   private static final String thirdKey = StringTable.getString(-1160585376799L);
   private static final String fourthKey = StringTable.getString(-1199240082463L);
   private static final String fifthKey = StringTable.getString(-1250779690015L);
   private static PreferenceStore instance = null;
   private final SharedPreferences preferences;

   private PreferenceStore() {
      this.preferences = (new PreferenceProvider(UbiApp.getInstance())).getPreferences(PreferenceProvider.PreferenceMode.DEFAULT);
   }

   private boolean readBoolean(String key, boolean defaultValue) {
      return this.preferences.getBoolean(key, defaultValue);
   }

   /**
    * Creates the store on the first call and returns that same object on every later call.
    */
   public static PreferenceStore getInstance() {
      if(instance == null) {
         instance = new PreferenceStore();
      }

      return instance;
   }

   private String readString(String key, String defaultValue) {
      return this.preferences.getString(key, defaultValue);
   }

   /**
    * apply() updates the in-memory preferences at once and writes to disk in the background, so a
    * read straight after this already sees the new value.
    */
   private void writeBoolean(String key, boolean value) {
      SharedPreferences.Editor prefEditor = this.preferences.edit();
      prefEditor.putBoolean(key, value);
      prefEditor.apply();
   }

   private void writeString(String key, String value) {
      SharedPreferences.Editor prefEditor = this.preferences.edit();
      prefEditor.putString(key, value);
      prefEditor.apply();
   }

   @Override
   public void resetFlags() {
      // Sets each of these flags to true, the same value getFlag returns when a key was never
      // written.
      this.setFlag(StringTable.getString(-662369170463L), true);
      this.setFlag(StringTable.getString(-735383614495L), true);
      this.setFlag(StringTable.getString(-804103091231L), true);
      this.setFlag(StringTable.getString(-872822567967L), true);
      this.setFlag(StringTable.getString(-954426946591L), true);
   }

   @Override
   public String getUserRole() {
      // This is the same key id that setUserRole writes, so this returns the last role set; until
      // one is set it returns the StringTable default.
      String key = StringTable.getString(-516340282399L);
      return this.readString(key, StringTable.getString(-559289955359L));
   }

   @Override
   public void setFlag(String key, boolean value) {
      this.writeBoolean(key, value);
   }

   @Override
   public boolean getFlag(String key) {
      // A flag that was never written reads as true.
      return this.readBoolean(key, true);
   }

   @Override
   public void setUserRole(String role) {
      this.writeString(StringTable.getString(-516340282399L), role);
   }

   public void restoreSettings() {
      // Missing entries come back as null for the three strings and 0 for the user id, and these
      // are passed on unchanged.
      RemoteApi.setAccessToken(this.preferences.getString(StringTable.getString(-207102637087L), null));
      RemoteApi.setRefreshToken(this.preferences.getString(StringTable.getString(-262937211935L), null));
      Session.getInstance().setUsername(this.preferences.getString(StringTable.getString(-323066754079L), null));
      Session.getInstance().setUserId(this.preferences.getInt(StringTable.getString(-361721459743L), 0));
   }

   public void saveSettings() {
      // All four values go through one editor and one apply, so they are stored together instead
      // of as four separate writes.
      SharedPreferences.Editor prefEditor = this.preferences.edit();
      prefEditor.putString(StringTable.getString(-207102637087L), RemoteApi.getAccessToken());
      prefEditor.putString(StringTable.getString(-262937211935L), RemoteApi.getRefreshToken());
      prefEditor.putString(StringTable.getString(-323066754079L), Session.getInstance().getUsername());
      prefEditor.putInt(StringTable.getString(-361721459743L), Session.getInstance().getUserId());
      prefEditor.apply();
   }
}
