/*
 * Shows an alert dialog with an editable alias field under a custom title built from the device
 * number, with OK and Cancel buttons. newInstance stores the listener, initial alias and device
 * number on the fragment and calls setup with no title or message, so BaseDialog's builder only
 * adds the buttons. onCreateDialog then adds the title and the input view.
 */
package com.fenmefen.fenmefen.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmefen.R;

import java.util.Locale;

/**
 * Dialog that asks for a device alias. The title is "<deviceNumber> <alias label>", and OK reports
 * the typed text to the AliasListener.
 */
public class DeviceAliasDialog extends BaseDialog {

    private AliasListener aliasListener;
    private EditText aliasInput;
    private String initialAlias;
    private String deviceNumber;

    public DeviceAliasDialog() {
        tag = "DeviceAliasDialog";
    }

    public interface AliasListener {
        void onAliasEntered(String alias);
    }

    /**
     * Overridden so that onStart in BaseDialog wires OK to this class's own private handler;
     * BaseDialog's private onPositiveClick cannot be reached from here.
     */
    @Override
    protected View.OnClickListener createClickListener() {
        return v -> onPositiveClick(v);
    }

    private void onPositiveClick(View v) {
        if (aliasListener != null) {
            // aliasInput is assigned in onCreateDialog, which runs before onStart installs this
            // handler, so it is set by the time OK can be clicked.
            aliasListener.onAliasEntered(String.valueOf(aliasInput.getText()));
        }
        closeDialog();
    }

    public static DeviceAliasDialog newInstance(AliasListener listener, String aliasName, String deviceNumber) {
        DeviceAliasDialog deviceAliasDialog = new DeviceAliasDialog();
        deviceAliasDialog.aliasListener = listener;
        deviceAliasDialog.initialAlias = aliasName;
        deviceAliasDialog.deviceNumber = deviceNumber;
        // Zero title and message keep createBuilder from adding its own title or message; Cancel
        // gets a null listener, so it only dismisses.
        deviceAliasDialog.setup(null, null, 0, 0, R.string.GENERAL_OK, R.string.GENERAL_CANCEL);
        return deviceAliasDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        TextView title = (TextView)inflater.inflate(R.layout.dialog_title, null);
        title.setText(String.format(Locale.US, "%s %s", deviceNumber, getActivity().getResources().getString(R.string.DIALOG_ALIAS_NAME)));
        builder.setCustomTitle(title);
        View root = inflater.inflate(R.layout.dialog_device_alias, null);
        aliasInput = root.findViewById(R.id.dialog_device_alias_input);
        if (initialAlias != null) {
            // append rather than setText leaves the cursor after the prefilled alias.
            aliasInput.append(initialAlias);
        }
        builder.setView(root);
        final Dialog dialog = builder.create();
        // Runs on both gaining and losing focus, and each time asks this dialog's window to keep
        // the soft keyboard visible.
        aliasInput.setOnFocusChangeListener((view, hasFocus) -> dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE));
        return dialog;
    }
}
