package com.fenmefen.fenmefen.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenmefen.R;
import com.fenmefen.fenmefen.activity.BaseActivity;

/**
 * Simple base dialog.
 * If dialog uses a {@link View.OnClickListener} for positive button use {@link #create(View.OnClickListener, int, int, int)}
 */
public class BaseDialog extends DialogFragment {

    protected DialogInterface.OnClickListener negativeListener;
    protected View.OnClickListener clickListener;
    protected int titleResId;
    protected int messageResId;
    protected int positiveResId;
    protected int negativeResId;

    protected String tag = "BaseDialog";

    /**
     * Builds a one-button dialog. The listener is run from the positive button's own View click
     * handler, installed in onStart(), and the dialog is closed after it.
     */
    public static BaseDialog create(View.OnClickListener clickListener, int title, int message, int positive) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setup(clickListener, null, title, message, positive, 0);
        return baseDialog;
    }

    /**
     * The listener runs before closeDialog(), so it still sees the dialog open. A null listener
     * only closes the dialog.
     */
    private void onPositiveClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        closeDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("value", tag);
            ((BaseActivity) getActivity()).getAnalytics().logEvent("screen_resume", bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The positive button was given a null listener in createBuilder() and is rewired here.
        // This needs the dialog from onCreateDialog to be an AlertDialog; any other type fails the
        // cast.
        final AlertDialog dialog = (AlertDialog) getDialog();
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setOnClickListener(createClickListener());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        return builder.create();
    }

    protected void closeDialog() {
        hideKeyboard();
        dismiss();
    }

    protected AlertDialog.Builder createBuilder() {
        // Zero in titleResId, messageResId or negativeResId means that part is left out.
        // positiveResId is always used.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (titleResId != 0) {
            TextView title = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.dialog_title, null);
            title.setText(titleResId);
            builder.setCustomTitle(title);
        }
        if (messageResId != 0) {
            builder.setMessage(messageResId);
        }
        // Add action buttons
        builder.setPositiveButton(positiveResId, null);
        if (negativeResId != 0) {
            builder.setNegativeButton(negativeResId, negativeListener);
        }
        return builder;
    }

    protected View.OnClickListener createClickListener() {
        // Subclasses override this to send positive clicks to their own handler. It is called from
        // onStart(), so the override applies to every dialog built through this class.
        return v -> onPositiveClick(v);
    }

    protected void hideKeyboard() {
        // getActivity() can be null once the fragment is detached. The cast requires the host to be a
        // BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideKeyboard();
        }
    }

    /**
     * Must be called before the dialog is built. The values are plain fields, not arguments, so
     * they are lost if the fragment is recreated by the system.
     */
    protected void setup(View.OnClickListener clickListener,
                       DialogInterface.OnClickListener negativeListener,
                       int title, int message, int positive, int negative) {
        this.clickListener = clickListener;
        this.negativeListener = negativeListener;
        titleResId = title;
        messageResId = message;
        positiveResId = positive;
        negativeResId = negative;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("value", tag);
            ((BaseActivity) getActivity()).getAnalytics().logEvent("screen_create", bundle);
        }
    }
}
