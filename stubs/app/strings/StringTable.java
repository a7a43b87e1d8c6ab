/*
 * Stand-in for the app's hidden-string table, StringTable.getString. The real table turns each id
 * into a hidden plain string; this one decodes nothing and holds no text: it gives an opaque
 * placeholder made from the id alone, the same for the same id, of letters and digits only, so
 * that it still works as a key, a header name or a charset-like token.
 */
package app.strings;

public final class StringTable {

    private StringTable() {
    }

    public static String getString(long id) {
        return "s" + Long.toUnsignedString(id, 36);
    }
}
