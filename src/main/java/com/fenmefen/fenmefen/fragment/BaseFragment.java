/*
 * Abstract base for fragments that forwards progress-overlay, keyboard, navigation and toast
 * requests to the hosting activity, skipping each when no activity is attached. During onCreate it
 * registers an optional broadcast receiver built from the subclass's filter and logs a
 * "screen_create" analytics event carrying screenTag; onResume logs "screen_resume" the same way.
 * onDestroy unregisters that receiver and clears the shared disposable container that subclasses
 * fill with subscriptions.
 */
package com.fenmefen.fenmefen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenmefen.fenmefen.activity.BaseActivity;
import com.fenmefen.fenmefen.activity.MainActivity;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    private BroadcastReceiver screenReceiver;

    /**
     * Defaults to the base class name, so a subclass that never reassigns it logs the same value
     * as every other such screen.
     */
    protected String screenTag = BaseFragment.class.getSimpleName();

    protected CompositeDisposable disposables;

    protected View rootView;

    public BaseFragment() {
        // Created in the constructor so it exists before any lifecycle callback; onDestroy clears
        // it, which disposes its contents but leaves it usable.
        disposables = new CompositeDisposable();
    }

    public abstract String getScreenName();

    protected void onScreenReceived(Intent intent) {
    }

    // Subclasses return a filter to receive broadcasts while the fragment exists
    protected IntentFilter createReceiverFilter() {
        return null;
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = createReceiverFilter();
        // Without a filter no receiver is created, screenReceiver stays null and onDestroy has
        // nothing to unregister.
        if (intentFilter == null) {
            return;
        }

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Forwards every matching broadcast to the overridable hook, which does nothing by
                // default.
                BaseFragment.this.onScreenReceived(intent);
            }
        };
        // Registered on the activity, so onDestroy must unregister it on that same activity.
        getActivity().registerReceiver(screenReceiver, intentFilter);
    }

    public void hideProgressOverlay() {
        if (getActivity() != null) {
            // The cast assumes the host is MainActivity; any other host throws ClassCastException
            // here and in the other MainActivity helpers.
            MainActivity activity = (MainActivity) getActivity();
            activity.hideProgress();
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.hideKeyboard();
        }
    }

    public void pushFragment(BaseFragment baseFragment, int stackIndex) {
        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.pushFragment(baseFragment, stackIndex);
        }
    }

    /**
     * Subclasses return false to report that back navigation should be refused.
     */
    public boolean isBackAllowed() {
        return true;
    }

    public void showProgressOverlay() {
        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.showProgress();
        }
    }

    public void showToastResource(int stringResource) {
        if (getActivity() != null) {
            showToast(getActivity().getResources().getString(stringResource));
        }
    }

    public void showToast(String message) {
        // Also skips the toast while the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), message + " ", Toast.LENGTH_LONG).show();
        }
    }

    // Opens the system settings page of this app
    protected void openAppSettings(int requestCode) {
        if (getActivity() == null) {
            return;
        }
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI selects this app's own details page in system settings.
        settingsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The requestCode is handed back to onActivityResult, letting callers tell this return
        // apart from others.
        startActivityForResult(settingsIntent, requestCode);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerScreenReceiver();
        if (getActivity() != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            Bundle bundle = new Bundle();
            bundle.putString("value", screenTag);
            activity.getAnalytics().logEvent("screen_create", bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            Bundle bundle = new Bundle();
            bundle.putString("value", screenTag);
            activity.getAnalytics().logEvent("screen_resume", bundle);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registration happened, and nulls the field so a repeated onDestroy
        // cannot unregister twice.
        if (screenReceiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(screenReceiver);
            }
            screenReceiver = null;
        }
        disposables.clear();
        super.onDestroy();
    }
}
