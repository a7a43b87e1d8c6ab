/*
 * Supplies the shared helpers that the security modules build on: Base64 codecs as Kotlin function
 * objects, a check against the device's SDK level, a calendar supplier, and the private
 * SECURITY_PREFS preferences file. The codec and calendar functions are stateless singletons, so
 * repeated calls hand back the same instance. Only the preferences lookup uses the held Context.
 */
package app.security.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import app.security.util.CalendarYearAdder;
import app.security.util.Threshold;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Calendar;

public final class CommonModule {

    private final Context context;

    public CommonModule(Context context) {
        this.context = context;
    }

    public Function1<String, byte[]> base64Decoder() {
        return Base64Decoder.INSTANCE;
    }

    public Function1<byte[], String> base64Encoder() {
        return Base64Encoder.INSTANCE;
    }

    /**
     * The checker holds the running SDK_INT, so isBelow(x) is true when the device's level is
     * under x.
     */
    public Threshold createVersionChecker() {
        return new Threshold(Build.VERSION.SDK_INT);
    }

    public CalendarYearAdder createCalendarProvider() {
        return new CalendarYearAdder(CalendarFactory.INSTANCE);
    }

    public SharedPreferences getSecurityPreferences() {
        // Only this app can read the file.
        return context.getSharedPreferences("SECURITY_PREFS", Context.MODE_PRIVATE);
    }

    static final class Base64Decoder extends Lambda<byte[]> implements Function1<String, byte[]> {
        public static final Base64Decoder INSTANCE = new Base64Decoder();

        Base64Decoder() {
            super(1);
        }

        @Override
        public final byte[] invoke(String it) {
            // It throws IllegalArgumentException on malformed input.
            return Base64.decode(it, Base64.DEFAULT);
        }
    }

    static final class Base64Encoder extends Lambda<String> implements Function1<byte[], String> {
        public static final Base64Encoder INSTANCE = new Base64Encoder();

        Base64Encoder() {
            super(1);
        }

        @Override
        public final String invoke(byte[] it) {
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so
            // stored strings can contain newlines.
            return Base64.encodeToString(it, Base64.DEFAULT);
        }
    }

    static final class CalendarFactory extends Lambda<Calendar> implements Function0<Calendar> {
        public static final CalendarFactory INSTANCE = new CalendarFactory();

        CalendarFactory() {
            super(0);
        }

        @Override
        public final Calendar invoke() {
            // Each call gives a new Calendar set to the current time in the default zone and
            // locale.
            return Calendar.getInstance();
        }
    }
}
