package com.fenmefen.fenmefen;

import android.content.Context;

import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

public class UbiApp extends b.o.b_2 {

    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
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
        // Registered before anything else in onCreate, so code run after this can reach the
        // context through getInstance().
        setInstance(this);
        f_2.g(g_2.h_4);
    }

}
