/*
 * Wraps a SharedPreferences whose stored values are encoded ciphertext strings. Reads take the
 * stored text, decode it to bytes, decrypt it with the SecurityStorage and turn it back to UTF-8
 * text. The typed getters then parse that text. Writes go through a new EncryptedEditor per edit
 * call, which gets the same storage and encoder and this object as its KeysChangedListener.
 * onKeysChanged relays the reported keys to the registered listeners. Keys are stored as given, so
 * only values are hidden.
 */
package app.security.prefs;

import android.content.SharedPreferences;

import app.crypto.api.SecurityStorage;
import app.prefs.editor.EncryptedEditor;
import app.prefs.editor.KeysChangedListener;
import app.security.util.EncodingCodec;
import kotlin.jvm.functions.Function1;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * SharedPreferences over another file that holds every value encrypted as text. Writes go through
 * EncryptedEditor; reads decrypt the text and parse it back to the asked type. Change listeners
 * hear of the keys the editor reports.
 */
public final class SecurePreferences implements SharedPreferences, KeysChangedListener {

    /**
     * The underlying file; each value it holds is the encoder's text of a ciphertext.
     */
    private final SharedPreferences preferences;
    private final SecurityStorage securityStorage;
    private final Function1<String, byte[]> decoder;
    private final Function1<byte[], String> encoder;
    /**
     * A copy-on-write set lets a listener register or unregister while onKeysChanged iterates, and
     * ignores a listener added twice.
     */
    private final Set<OnSharedPreferenceChangeListener> listeners = new CopyOnWriteArraySet<>();

    public SecurePreferences(SharedPreferences preferences, SecurityStorage securityStorage,
                             Function1<String, byte[]> decoder, Function1<byte[], String> encoder) {
        this.preferences = preferences;
        this.securityStorage = securityStorage;
        this.decoder = decoder;
        this.encoder = encoder;
    }

    /** Booleans and string sets come back typed; numbers stay text, as nothing marks them. */
    @Override public Map<String, ?> getAll() {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Each stored value is cast to String, then decoded and decrypted before its type is
            // guessed.
            String value = decrypt((String) entry.getValue());
            if (EncodingCodec.INSTANCE.isBooleanString(value)) {
                result.put(entry.getKey(), EncodingCodec.INSTANCE.decodeBoolean(value));
            } else if (EncodingCodec.INSTANCE.isStringSetString(value)) {
                result.put(entry.getKey(), EncodingCodec.INSTANCE.decodeStringSet(value));
            } else {
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

    @Override public String getString(String key, String defValue) {
        // A null from the underlying file means the key is absent, so the default is returned
        // without decrypting.
        String value = preferences.getString(key, null);
        return value == null ? defValue : decrypt(value);
    }

    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        String value = getString(key, null);
        return value == null ? defValues : EncodingCodec.INSTANCE.decodeStringSet(value);
    }

    @Override public int getInt(String key, int defValue) {
        String value = getString(key, null);
        // The typed getters all go through getString. Decrypted text that is not a number, say
        // "abc", makes parseInt throw NumberFormatException instead of returning the default.
        return value == null ? defValue : Integer.parseInt(value);
    }

    @Override public long getLong(String key, long defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Long.parseLong(value);
    }

    @Override public float getFloat(String key, float defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Float.parseFloat(value);
    }

    @Override public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        // Decoding is left to EncodingCodec, the same codec getAll uses to spot booleans.
        return value == null ? defValue : EncodingCodec.INSTANCE.decodeBoolean(value);
    }

    @Override public boolean contains(String key) {
        // Checks the underlying file directly, so no decryption happens.
        return preferences.contains(key);
    }

    @Override public Editor edit() {
        // Each call wraps a fresh underlying editor, so two editors from two calls keep separate
        // pending changes.
        return new EncryptedEditor(preferences.edit(), securityStorage, encoder, this);
    }

    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.add(listener);
    }

    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener loop is outer. With two listeners and keys [a, b], calls go L1 a, L1 b, L2 a,
     * L2 b.
     */
    @Override public void onKeysChanged(List<String> changed) {
        for (OnSharedPreferenceChangeListener listener : listeners) {
            for (String key : changed) {
                listener.onSharedPreferenceChanged(this, key);
            }
        }
    }

    private String decrypt(String value) {
        try {
            // Decodes the text to ciphertext bytes, decrypts them and reads the plain bytes as
            // UTF-8.
            return new String(securityStorage.decrypt(decoder.invoke(value)), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            // Lets the checked InvalidKeyException from decrypt escape a getter that cannot
            // declare it.
            throw rethrow(e);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
