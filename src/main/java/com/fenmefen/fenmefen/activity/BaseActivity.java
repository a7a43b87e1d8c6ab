/*
 * Shared base for screens: it lazily gets one analytics instance per activity, hides the soft
 * keyboard for the focused view, and uses isCreated to record whether the activity is between
 * onCreate and onDestroy.
 */
package com.fenmefen.fenmefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;

    protected boolean isCreated;

    public FirebaseAnalytics getAnalytics() {
        // Created on the first request and cached, so repeated calls return the same object.
        if (this.analytics == null) {
            this.analytics = FirebaseAnalytics.getInstance(this);
        }

        return this.analytics;
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to pass to the input method, so nothing
        // is hidden.
        if (getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns and cleared in onDestroy after super.onDestroy, so
        // it reads true from the end of creation until destruction.
        this.isCreated = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.isCreated = false;
    }
}
