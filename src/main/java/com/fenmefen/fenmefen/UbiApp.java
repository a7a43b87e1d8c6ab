/*
 * Application subclass with multidex support. At startup it stores itself in a static field so
 * other code can reach the application context, and it makes JSON the default ToStringBuilder
 * style.
 */
package com.fenmefen.fenmefen;

import android.content.Context;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class UbiApp extends androidx.multidex.MultiDexApplication {

    private static UbiApp instance;

    public static Context getInstance() {
        return instance;
    }

    public static synchronized void setInstance(UbiApp instance) {
        UbiApp.instance = instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(this);
        ToStringBuilder.setDefaultStyle(ToStringStyle.JSON_STYLE);
    }

}
