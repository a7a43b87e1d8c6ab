/*
 * Wraps a SharedPreferences editor. Each put turns its value into a String, encrypts it with the
 * SecurityStorage, turns the bytes into text with the encoder and stores it under the unchanged
 * key. Each put records its key. apply and commit pass the recorded keys to the listener and then
 * empty the list. remove and clear go straight to the wrapped editor and record nothing.
 */
package app.prefs.editor;

import android.content.SharedPreferences;

import app.crypto.api.SecurityStorage;

import app.security.util.EncodingCodec;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class EncryptedEditor implements SharedPreferences.Editor {

//>> Construction:

    public EncryptedEditor(final SharedPreferences.Editor editor, final SecurityStorage securable,
        final Function1<? super byte[], String> encoder,  final KeysChangedListener listener) {
        this(editor, securable, encoder, listener, new ArrayList<>());
    }

    /**
     * The given list is kept as is, so whoever else holds it sees keys added and cleared.
     */
    public EncryptedEditor(final SharedPreferences.Editor editor, final SecurityStorage securable,
        final Function1<? super byte[], String> encoder,  final KeysChangedListener listener,
        final List<String> changedKeys) {
        this.editor = editor;
        this.securable =  securable;
        // The cast lets invoke take a byte[]; a function accepting any supertype of byte[] also
        // accepts one.
        this.encoder = (Function1<byte[], String>) encoder;
        this.listener = listener;
        this.changedKeys = changedKeys;
    }

//>> SharedPreferences.Editor:

    @Override public void apply() {
        // Keys are reported before the write is queued, whereas commit reports them only after
        // writing, even when it returns false.
        notifyChangedKeys();
        editor.apply();
    }

    @Override public SharedPreferences.Editor clear() {
        editor.clear();
        return this;
    }

    @Override public boolean commit() {
        boolean result = editor.commit();
        notifyChangedKeys();
        return result;
    }

    @Override public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return putString(key, EncodingCodec.INSTANCE.encodeBoolean(value));
    }

    @Override public SharedPreferences.Editor putFloat(String key, float value) {
        // Numbers are stored as decimal text, for example 1.5f as "1.5", before encryption.
        return putString(key, String.valueOf(value));
    }

    @Override public SharedPreferences.Editor putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    @Override public SharedPreferences.Editor putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

    @Override public SharedPreferences.Editor putString(String key, String value) {
        try {
            final String result;
            // A null value skips encryption and stores null, which the Android editor treats as a
            // removal; the key is still recorded.
            if (value != null) {
                final byte[] encrypted = securable.encryptString(value);
                result = encoder.invoke(encrypted);
            } else {
                result = null;
            }
            editor.putString(key, result);
            // If encryption or encoding throws, the editor is untouched and the key is not
            // recorded.
            changedKeys.add(key);
            return this;
        } catch(final Throwable e) {
            // rethrow never returns; T is inferred as an unchecked type, so checked exceptions
            // such as InvalidKeyException need no throws clause.
            throw rethrow(e);
        }
    }

    @Override public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        final String result;
        if (values != null) {result = EncodingCodec.INSTANCE.encodeStringSet(values);} else {result = null;}
        return putString(key, result);
    }

    @Override public SharedPreferences.Editor remove(String key) {
        editor.remove(key);
        return this;
    }

//>> Impl.:

    private void notifyChangedKeys() {
        if (!changedKeys.isEmpty()) {
            // The listener gets a copy, so the clear below leaves it intact; a key put twice
            // appears twice.
            listener.onKeysChanged(CollectionsKt.toList(changedKeys));
            changedKeys.clear();
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast is erased at runtime, so the thrown object propagates unchanged.
        throw (T) thrown;
    }

//>> Data:

    private final List<String> changedKeys;
    private final KeysChangedListener listener;
    private final Function1<byte[], String> encoder;

    private final SharedPreferences.Editor editor;
    private final SecurityStorage securable;
}
