/*
 * Receives the keys an EncryptedEditor stored, on apply or commit.
 */
package app.prefs.editor;

import java.util.List;

public interface KeysChangedListener {
    void onKeysChanged(List<String> changed);
}
