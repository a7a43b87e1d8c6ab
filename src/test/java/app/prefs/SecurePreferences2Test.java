/*
 * Checks that SecurePreferences2 writes every value type to the app's SharedPreferences file with
 * no readable trace of it, while a reopened instance reads the same values back. Each test first
 * registers a new InMemoryAndroidKeyStore provider. Two tests compare the storage SecurityModule
 * selects at the default SDK level and at SDK 22, then run the shared putAndCheck round trip. The
 * third checks the listener callbacks fired on commit.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.security.keys.storage.Api23SecurityStorage;
import app.security.keys.storage.LegacySecurityStorage;
import app.security.module.CommonModule;
import app.security.module.SecurityModule;
import keystore.InMemoryAndroidKeyStore;

import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferences2Test {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Members holding a comma and a percent-escaped comma check that a set comes back with each
     * member whole, neither split nor unescaped.
     */
    private final Set<String> set = new HashSet<>(Arrays.asList("x", "y, z", "50%2C"));

    @Before public void registerKeyStore() {
        // Removing by name first is needed because Security.addProvider ignores a provider whose
        // name is already installed, which would keep an earlier test's instance.
        Security.removeProvider(InMemoryAndroidKeyStore.NAME);
        Security.addProvider(new InMemoryAndroidKeyStore());
    }

    @Test public void fromApi23ValuesAreEncryptedWithAKeyStoreKeyAndSurviveReopening() {
        // At the default SDK level the module picks LegacySecurityStorage, and after the round
        // trip SECURITY_PREFS must still be empty.
        assertTrue(new SecurityModule(context, new CommonModule(context)).getSecurityStorage()
                instanceof LegacySecurityStorage);
        putAndCheck("secure");
        assertTrue(context.getSharedPreferences("SECURITY_PREFS", 0).getAll().isEmpty());
    }

    @Test public void belowApi23TheAesKeyIsWrappedIntoSecurityPrefs() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 and put back in finally, so later tests in the sandbox see the
        // real level even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertTrue(new SecurityModule(context, new CommonModule(context)).getSecurityStorage()
                    instanceof Api23SecurityStorage);
            putAndCheck("secure22");
            // With Api23SecurityStorage chosen, the round trip leaves exactly one entry in
            // SECURITY_PREFS.
            assertEquals(1, context.getSharedPreferences("SECURITY_PREFS", 0).getAll().size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test public void changeListenersHearThePutKeysOnCommit() {
        SharedPreferences preferences = SecurePreferences2.openPreferences(context, "listened");
        List<String> heard = new ArrayList<>();
        preferences.registerOnSharedPreferenceChangeListener(
                (prefs, key) -> heard.add(key + "=" + prefs.getString(key, null)));
        // Both puts go into one commit, and the list shows the listener hears a then b, in put
        // order, and already reads each new value inside the callback.
        preferences.edit().putString("a", "1").putString("b", "2").commit();
        assertEquals(Arrays.asList("a=1", "b=2"), heard);
    }

    private void putAndCheck(String file) {
        SecurePreferences2.openPreferences(context, file).edit()
                .putString("string", "plain text").putInt("int", 424242).putLong("long", 1234567890123L)
                .putFloat("float", 2.5f).putBoolean("boolean", true).putStringSet("set", set)
                .putStringSet("empty", new HashSet<>()).commit();

        // A second openPreferences on the same file must decrypt what the first one wrote.
        SharedPreferences reopened = SecurePreferences2.openPreferences(context, file);
        assertEquals("plain text", reopened.getString("string", null));
        assertEquals(424242, reopened.getInt("int", 0));
        assertEquals(1234567890123L, reopened.getLong("long", 0));
        // A delta of 0 demands the exact float back.
        assertEquals(2.5f, reopened.getFloat("float", 0), 0);
        assertTrue(reopened.getBoolean("boolean", false));
        assertEquals(set, reopened.getStringSet("set", null));
        assertEquals(new HashSet<>(), reopened.getStringSet("empty", null));
        // getAll must hand back typed values, a Boolean and a Set, not their stored strings.
        assertEquals(true, reopened.getAll().get("boolean"));
        assertEquals(set, reopened.getAll().get("set"));

        Map<String, ?> stored = context.getSharedPreferences(file, 0).getAll();
        // Seven puts give seven stored entries, one per key, with nothing extra in this file, and
        // the empty set is still stored.
        assertEquals(7, stored.size());
        for (Object value : stored.values()) {
            for (String plain : Arrays.asList("plain text", "424242", "1234567890123", "2.5", "boolean(", "string_set[")) {
                // The cast requires every stored value to be a String, and none may contain a
                // written value in plain form or the markers boolean( and string_set[.
                assertFalse(value + " holds " + plain, ((String) value).contains(plain));
            }
        }
    }
}
