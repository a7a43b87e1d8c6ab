/*
 * A text field in a frame with a label and a clear button. Clicking the button empties the field.
 * Its public methods forward to the inner EditText, and setName also makes the label visible.
 */
package com.fenmefen.fenmefen.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmefen.R;

public class ClearableEditText extends FrameLayout {

    private TextView nameView;
    private EditText editText;
    private ImageView clearButton;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.clearable_edit_text, this);
        nameView = findViewById(R.id.clearable_edit_text_name);
        editText = findViewById(R.id.clearable_edit_text);
        clearButton = findViewById(R.id.clearable_edit_text_clear);

        clearButton.setOnClickListener((v) -> clearText(v));
    }

    private void clearText(View v) {
        // Like any text change, this notifies every TextWatcher added through
        // addTextChangedListener.
        editText.setText("");
    }

    public String getText() {
        // Returns a String snapshot of the current contents, not the live Editable.
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setName(String name) {
        nameView.setVisibility(VISIBLE);
        nameView.setText(name);
    }

    /**
     * Watchers attach to the inner EditText, so they see typing and setText calls alike.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
