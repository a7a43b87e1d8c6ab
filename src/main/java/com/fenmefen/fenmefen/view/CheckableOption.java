/*
 * A clickable row with a label and a checkbox image whose checked flag serves as the view's
 * selected state. A click flips the flag, swaps the image between green and grey, then tells the
 * optional OnToggleListener. setSelected changes the flag and image without telling the listener.
 * getEnglishName returns the English text when the label came from a string resource.
 */
package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;

import java.util.Locale;

public class CheckableOption extends LinearLayout {

    public interface OnToggleListener {
        public void onToggle(boolean checked);
    }

    private LinearLayout mainView;
    private TextView nameView;
    private ImageView checkBox;
    private boolean checked;

    /**
     * -1 means the label was set as plain text. Resource IDs are positive, which is why
     * getEnglishName tests for > 0.
     */
    private int nameStringId = -1;
    private OnToggleListener listener;

    public CheckableOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = false;
        // Must run before any setter, because the setters use nameView and checkBox.
        initViews();
    }

    private void toggle() {
        checked = !checked;
        updateCheckbox();
    }

    private void initViews() {
        inflate(getContext(), R.layout.checkable_option, this);
        mainView = findViewById(R.id.checkable_option_main_view);
        nameView = findViewById(R.id.checkable_option_name);
        checkBox = findViewById(R.id.checkable_option_checkbox);

        mainView.setOnClickListener((v) -> onOptionClicked(v));
        updateCheckbox();
    }

    private void onOptionClicked(View v) {
        toggle();
        if (listener != null) {
            // The listener receives the state after the flip.
            listener.onToggle(checked);
        }
    }

    private void updateCheckbox() {
        checkBox.setImageResource(checked ? R.drawable.checkbox_green_bigger : R.drawable.checkbox_grey_bigger);
    }

    public String getEnglishName() {
        if (nameStringId > 0) {
            // A copy, so the app's shared Configuration keeps its locale.
            Configuration conf = new Configuration(UbiApp.getInstance().getResources().getConfiguration());
            conf.setLocale(Locale.ENGLISH);
            // The context from createConfigurationContext resolves strings for English whatever
            // the app locale is.
            Context ctx = UbiApp.getInstance().createConfigurationContext(conf);
            return ctx.getResources().getString(nameStringId);
        } else {
            // Falls back to the text as shown, in the current locale.
            return nameView.getText().toString();
        }
    }

    /**
     * Reports the checked flag, not the selected state kept by View.
     */
    @Override
    public boolean isSelected() {
        return checked;
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Does not reset nameStringId, so an earlier resource ID still decides what getEnglishName
     * returns.
     */
    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNameStringId(int resId) {
        nameStringId = resId;
        nameView.setText(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        checked = selected;
        updateCheckbox();
    }
}
