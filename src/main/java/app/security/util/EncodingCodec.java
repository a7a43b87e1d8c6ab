package app.security.util;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Set;

/**
 * Encodes values as tagged strings, such as "boolean(true)" or "string_set[a,b]", so a stored
 * string shows what type it holds.
 */
public final class EncodingCodec {

    public static final EncodingCodec INSTANCE = new EncodingCodec();

    private EncodingCodec() {

    }

    public String encodeBoolean(boolean value) {
        return "boolean(" + value + ")";
    }

    public boolean isBooleanString(String text) {
        return StringsKt.startsWith(text, "boolean(", false) &&
                StringsKt.endsWith(text, ")", false);
    }

    public boolean isStringSetString(String text) {
        return StringsKt.startsWith(text, "string_set[", false) &&
                StringsKt.endsWith(text, "]", false);
    }

    public String encodeStringSet(Set<String> values) {
        // A limit of -1 means no truncation, so the "..." marker is never added. Values that
        // contain a comma come back split on decode.
        return CollectionsKt.joinToString(values, ",", "string_set[", "]", -1, "...", null);
    }

    public boolean decodeBoolean(String text) {
        String withoutPrefix = StringsKt.removePrefix(text, "boolean(");
        String withoutSuffix = StringsKt.removeSuffix(withoutPrefix, ")");
        // Anything other than "true", in any case, decodes as false, including text that is not
        // well formed.
        return Boolean.parseBoolean(withoutSuffix);
    }

    public Set<String> decodeStringSet(String text) {
        String withoutPrefix = StringsKt.removePrefix(text, "string_set[");
        String withoutSuffix = StringsKt.removeSuffix(withoutPrefix, "]");
        // An empty set encodes as "string_set[]" and decodes as a set with one empty string, not
        // as an empty set. Duplicates collapse.
        return CollectionsKt.toSet(StringsKt.split(withoutSuffix, new String[]{","}, false, 0));
    }
}
