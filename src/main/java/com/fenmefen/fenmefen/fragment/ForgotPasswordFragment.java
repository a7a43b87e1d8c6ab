/*
 * A one-field form for requesting a password reset by e-mail. The address is checked when the
 * field loses focus and again when the reset button is pressed. A valid address goes to the
 * presenter only when a network is available; otherwise a toast appears. The presenter, set
 * through handle and started on resume, answers with progress, a busy state, an error toast or a
 * success dialog whose dismissal leaves the screen. A global layout listener keeps the focused
 * field and the reset button scrolled into view. The inflated view is held in contentView.
 */
package com.fenmefen.fenmefen.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.NotificationPresenter;
import com.fenmefen.fenmefen.contract.NotificationView;
import com.fenmefen.fenmefen.fragment.dialog.BaseDialog;
import com.fenmefen.fenmefen.util.EmailValidator;
import com.fenmefen.fenmefen.util.NetworkUtils;

public class ForgotPasswordFragment extends BaseFragment
        implements View.OnFocusChangeListener, NotificationPresenter {

    private NotificationView presenter;
    private View      contentView;
    private ScrollView scrollContainer;

    private EditText                emailField;
    private View                    resetButton;

    public ForgotPasswordFragment() {
        screenTag = "ForgotPasswordFragment";
    }

    private void clearEmailError() {
        emailField.setError(null);
    }

    private void bindViews(View view) {
        scrollContainer = (ScrollView) view.findViewById(R.id.scrollContainer);
        emailField = (EditText) view.findViewById(R.id.forgot_password_email);
        emailField.setOnFocusChangeListener(this);
        resetButton = view.findViewById(R.id.forgot_password_reset_button);
        resetButton.setOnClickListener(clickedView -> onResetClicked(clickedView));
    }

    private void onResetClicked(View clickedView) {
        if (validateForm()) {
            // validateEmail sets errors but never clears them, so a message left by an earlier
            // failed check would stay after the address is corrected.
            clearEmailError();
            hideKeyboard();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                presenter.resetPassword(emailField.getText().toString());
            } else {
                showToastResource(R.string.VALIDATION_NO_INTERNET);
            }
        }
    }

    private void setFormBusy(boolean busy) {
        // Both the field and the button are disabled while busy, so the address cannot change and
        // the request cannot be sent twice.
        emailField.setEnabled(!busy);
        resetButton.setEnabled(!busy);
    }

    private void scrollToView(View view, int spacing) {
        Rect buttonRect = new Rect(), viewRect = new Rect();
        resetButton.getHitRect(buttonRect);
        view.getHitRect(viewRect);
        // The hit rects are copied here because getChildVisibleRect overwrites buttonRect and
        // viewRect below. The visible union decides whether to scroll, and the hit-rect union
        // decides where to scroll.
        Rect boundingRect = new Rect(buttonRect);
        boundingRect.union(viewRect);
        scrollContainer.getChildVisibleRect(resetButton, buttonRect, null);
        scrollContainer.getChildVisibleRect(view, viewRect, null);
        Rect triggerRect = new Rect(buttonRect);
        triggerRect.union(viewRect);
        int height = scrollContainer.getHeight();
        int scrollOffset = scrollContainer.getScrollY();
        // Take a container 800 px high at scrollY 0, spacing 8, and both unions ending at 900: the
        // target y is 900 - 800 + 8 = 108, leaving 8 px below the lower view. Nothing scrolls when
        // the union already fits between scrollY and scrollY + height.
        if (triggerRect.bottom > scrollOffset + height) {
            // It is below the visible area, so scroll it up
            scrollContainer.scrollTo(boundingRect.left, boundingRect.bottom - height + spacing);
        } else if (triggerRect.top < scrollOffset) {
            // It is above the visible area, so scroll it down
            scrollContainer.scrollTo(boundingRect.left, boundingRect.top - spacing);
        }
    }

    private void scrollToFocusedField(final int spacing) {
        // Only the e-mail field is tracked, so focus anywhere else leaves the scroll position
        // alone.
        final View focused = this.emailField.hasFocus() ? this.emailField : null;

        if (focused != null) {
            // Posted instead of run inside the layout callback, so the scroll happens in a later
            // turn of the UI message queue.
            contentView.post(() -> scrollToView(focused, spacing));
        }
    }

    private void onSuccessDismissed(View clickedView) {
        goBack();
    }

    private void showError(String message) {
        showToast(message);
    }

    private boolean validateForm() {
        if (!validateEmail()) {
            // Focus moves to the field so the error set by validateEmail is shown there.
            emailField.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateEmail() {
        String email = emailField.getText().toString();
        // The empty check comes first, so an empty field gets its own message instead of the
        // format error.
        if (email.isEmpty()) {
            emailField.setError(getActivity().getString(R.string.VALIDATION_EMAIL_EMPTY));
            return false;
        }
        if (!EmailValidator.isValidEmail(email)) {
            emailField.setError(getActivity().getString(R.string.VALIDATION_EMAIL_NOT_VALID));
            return false;
        }
        return true;
    }

    @Override
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.PASSWORD_HEADER);
    }

    @Override
    public void showProgress() {
        showProgressOverlay();
    }

    @Override
    public void hideProgress() {
        hideProgressOverlay();
    }

    @Override
    public void showResetError(String message) {
        showError(message);
    }

    @Override
    public void showSuccessDialog() {
        BaseDialog dialog = BaseDialog.create(
                this::onSuccessDismissed,
                R.string.PASSWORD_SUCCESS_TITLE,
                R.string.PASSWORD_SUCCESS_MESSAGE,
                R.string.GENERAL_OK
        );
        dialog.show(getChildFragmentManager(), "BaseDialog");
    }

    @Override
    public void handle(NotificationView forgotPasswordActionListener) {
        this.presenter = forgotPasswordActionListener;
    }

    @Override
    public void setBusy(boolean busy) {
        if (getActivity() != null) {
            // Switches to the UI thread, so the presenter may call this from any thread. It is
            // skipped once the fragment has no activity.
            getActivity().runOnUiThread(() -> setFormBusy(busy));
        }
    }

    @Override
    public void onFocusChange(View focusedView, boolean hasFocus) {
        switch (focusedView.getId()) {
            case R.id.forgot_password_email:
            // The address is checked only when focus leaves the field, so typing is not
            // interrupted by errors.
            if (!hasFocus) validateEmail();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        bindViews(contentView);

        final int spacing = container.getContext().getResources()
                .getDimensionPixelSize(R.dimen.view_spacing_small);

        // Fires on every global layout pass of the view tree, not just once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> scrollToFocusedField(spacing));
        return contentView;
    }
}
