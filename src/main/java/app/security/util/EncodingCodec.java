package app.security.util;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.LinkedHashSet;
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
        // A limit of -1 means no truncation, so the "..." marker is never added. "%" and "," in a
        // value are written as "%25" and "%2C", so a comma in a value does not split it on decode.
        return CollectionsKt.joinToString(values, ",", "string_set[", "]", -1, "...",
                value -> value.replace("%", "%25").replace(",", "%2C"));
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
        // An empty set encodes as "string_set[]" and decodes as an empty set. Duplicates collapse.
        Set<String> values = new LinkedHashSet<>();
        if (!withoutSuffix.isEmpty()) {
            for (String value : StringsKt.split(withoutSuffix, new String[]{","}, false, 0)) {
                values.add(value.replace("%2C", ",").replace("%25", "%"));
            }
        }
        return values;
    }
}
