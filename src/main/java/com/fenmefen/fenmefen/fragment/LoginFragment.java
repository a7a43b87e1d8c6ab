/*
 * Runs a login form: onCreateView inflates the layout, routes clicks and focus changes to this
 * fragment, and adds a layout listener that keeps the focused field and the login button on
 * screen. A DashboardView passed to handle is started in onResume and gets the button actions and
 * the login request. It calls back through setLoading, onLoginFailed, showFleetManagerError and
 * the open methods, which lock the form, show errors or push new screens. A login request goes out
 * only when the local checks pass and a network is available.
 */
package com.fenmefen.fenmefen.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.DashboardPresenter;
import com.fenmefen.fenmefen.contract.DashboardView;
import com.fenmefen.fenmefen.fragment.dialog.BaseDialog;
import com.fenmefen.fenmefen.network.AppInfo;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.presenter.ChargeStatusPresenter;
import com.fenmefen.fenmefen.presenter.PasswordResetPresenter;
import com.fenmefen.fenmefen.presenter.SettingsPresenter;
import com.fenmefen.fenmefen.util.EmailValidator;
import com.fenmefen.fenmefen.util.NetworkUtils;

public class LoginFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, DashboardPresenter {
    private EditText emailField;
    private EditText passwordField;
    private View loginButton;
    private View contentView;
    private ScrollView scrollView;
    private View forgotPasswordButton;
    private View noAccountButton;
    private View privacyButton;

    /**
     * Set only by handle and used without a null check in onResume and onClick, so handle must run
     * before the fragment resumes or takes a click.
     */
    private DashboardView loginPresenter;

    public LoginFragment() {
        super();
        screenTag = "LoginFragment";
    }

    /**
     * Called only after validateForm has passed, so errors left from an earlier attempt or from
     * focus validation are gone before the request is sent.
     */
    private void clearErrors() {
        emailField.setError(null);
        passwordField.setError(null);
    }

    private void bindViews(View rootView) {
        this.scrollView = (ScrollView) rootView.findViewById(R.id.scrollContainer);
        this.emailField = (EditText) rootView.findViewById(R.id.login_email);
        this.passwordField = (EditText) rootView.findViewById(R.id.login_password);
        this.loginButton = rootView.findViewById(R.id.login_login);
        this.forgotPasswordButton = rootView.findViewById(R.id.login_forgot_pass);
        this.noAccountButton = rootView.findViewById(R.id.login_no_account);
        this.privacyButton = rootView.findViewById(R.id.login_privacy);


        emailField.setOnFocusChangeListener(this);
        passwordField.setOnFocusChangeListener(this);

        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        noAccountButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    /**
     * Locks only the two fields and the login button; the forgot-password, no-account and privacy
     * buttons stay usable while a login is running.
     */
    private void setFormBusy(boolean busy) {
        boolean enabled = !busy;
        emailField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        loginButton.setEnabled(enabled);
    }

    /**
     * Scrolls so that the given field and the login button fit on screen together, with spacing
     * added as a margin on the side it scrolls toward.
     */
    private void scrollToView(View view, int spacing) {
        //Find the hit rectangle of both the view and the login button
        final Rect buttonRect = new Rect();
        loginButton.getHitRect(buttonRect);
        final Rect viewRect = new Rect();
        view.getHitRect(viewRect);

        //Find smallest rect that contains both
        final Rect boundingRect = new Rect(buttonRect);
        // The union is copied now because getChildVisibleRect below writes into buttonRect and
        // viewRect, and the scroll target must come from the hit rects.
        boundingRect.union(viewRect);


        // These results are used only to decide whether to scroll; the scroll position itself
        // comes from boundingRect.
        scrollView.getChildVisibleRect(loginButton, buttonRect, null);
        scrollView.getChildVisibleRect(view, viewRect, null);

        Rect triggerRect = new Rect(buttonRect);
        triggerRect.union(viewRect);

        // Example: height 800, scrollY 0, spacing 8 and a rect bottom at 900 takes the first
        // branch and scrolls to 900 - 800 + 8 = 108; a rect already inside 0..800 triggers no
        // scroll.
        int scrollHeight = scrollView.getHeight();
        int scrollStart = scrollView.getScrollY();
        //If the bounding rect bottom is below the visible frame
        if (triggerRect.bottom > scrollStart + scrollHeight) {
            //Scroll down so that the bottom of the rect is visible
            scrollView.scrollTo(boundingRect.left, boundingRect.bottom - scrollHeight + spacing);
        } else if (triggerRect.top < scrollStart) {
            //If the area between the two is above the visible frame, scroll towards it
            scrollView.scrollTo(boundingRect.left, boundingRect.top - spacing);
        }
    }

    /**
     * Only the email and password fields are handled; with neither focused nothing scrolls. The
     * scroll is posted so it runs after the layout pass that called this.
     */
    private void scrollToFocusedField(int spacing) {
        final View focusedField;
        if (emailField.hasFocus()) {
            focusedField = emailField;
        } else if (passwordField.hasFocus()) {
            focusedField = passwordField;
        } else {
            focusedField = null;
        }

        if (focusedField != null) {
            contentView.post(() -> scrollToView(focusedField, spacing));
        }
    }

    /**
     * The same message goes on both fields, since the server result does not say which one is
     * wrong. The login button is made focusable in touch mode just long enough to take focus away
     * from the fields, then reset so a later tap clicks it at once.
     */
    private void showCredentialsError() {
        emailField.setError(UbiApp.getInstance().getResources().getString(R.string.VALIDATION_CREDENTIALS_INCORRECT));
        passwordField.setError(UbiApp.getInstance().getResources().getString(R.string.VALIDATION_CREDENTIALS_INCORRECT));

        loginButton.setFocusableInTouchMode(true);
        loginButton.requestFocus();
        loginButton.setFocusableInTouchMode(false);
    }

    /**
     * The arguments bundle is empty; the presenter is attached later through handle.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Email is checked first and the password only when the email passes, so one press reports at
     * most one new error and moves focus to that field.
     */
    private boolean validateForm() {
        View firstFailed = null;

        if (!validateEmail()) {
            firstFailed = emailField;
        } else if (!validatePassword()) {
            firstFailed = passwordField;
        }

        if (firstFailed != null) {
            firstFailed.requestFocus();
        }

        return firstFailed == null;
    }

    private boolean validateEmail() {
        String emailStr = emailField.getText().toString();
        if (emailStr.isEmpty()) {
            emailField.setError(getActivity().getString(R.string.VALIDATION_EMAIL_EMPTY));
            return false;
        } else if (!EmailValidator.isValidEmail(emailStr)) {
            emailField.setError(getActivity().getString(R.string.VALIDATION_EMAIL_NOT_VALID));
            return false;
        }
        return true;
    }

    /**
     * Six characters is the minimum, and the same number is passed as the message argument.
     * Example: "abcde" has length 5 and fails, "abcdef" passes.
     */
    private boolean validatePassword() {
        String passwordStr = passwordField.getText().toString();
        if (passwordStr.length() < 6) {
            passwordField.setError(getActivity().getString(R.string.VALIDATION_TOO_SHORT_PASSWORD, 6));
            return false;
        }
        return true;
    }

    /**
     * The presenter is built with the new fragment and not kept here; the fragment is pushed onto
     * stack 9, as in openNoAccount and openPrivacy.
     */
    @Override
    public void openForgotPassword() {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        new PasswordResetPresenter(fragment, RemoteApi.getInstance());
        pushFragment(fragment, 9);
    }

    @Override
    public void onResume() {
        super.onResume();
        loginPresenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_LOGIN);
    }

    @Override
    public void openNoAccount() {
        NoAccountScreenFragment fragment = new NoAccountScreenFragment();
        new SettingsPresenter(fragment);
        pushFragment(fragment, 9);
    }

    @Override
    public void onLoginFailed() {
        // The presenter may call back off the UI thread, and after the fragment has detached, when
        // getActivity() is null. In that case the error is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showCredentialsError());
        }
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
    public void handle(DashboardView presenter) {
        this.loginPresenter = presenter;
    }

    /**
     * Like onLoginFailed, this may be called off the UI thread, so the change is sent to the UI
     * thread, and it is dropped once the fragment is detached.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> setFormBusy(isLoading));
        }
    }

    /**
     * The privacy page is shown in a WebViewFragment, whose presenter gets the address from
     * AppInfo and the title string.
     */
    @Override
    public void openPrivacy() {
        WebViewFragment fragment = new WebViewFragment();
        new ChargeStatusPresenter(fragment, AppInfo.getPrivacyAddress(), UbiApp.getInstance().getString(R.string.LOGIN_PRIVACY));
        pushFragment(fragment, 9);
    }

    /**
     * Login steps run in order: local checks, clearing old errors, hiding the keyboard, a network
     * check, then the request with the current field text. A failed local check stops everything
     * else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forgot_pass:
                loginPresenter.onForgotPasswordClicked();
                break;
            case R.id.login_login:
                if (validateForm()) {
                    clearErrors();

                    hideKeyboard();
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loginPresenter.login(emailField.getText().toString(), passwordField.getText().toString());
                    } else {
                        showToastResource(R.string.VALIDATION_NO_INTERNET);
                    }
                }
                break;
            case R.id.login_no_account:
                loginPresenter.onNoAccountClicked();
                break;
            case R.id.login_privacy:
                loginPresenter.onPrivacyClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Each field is checked only when it loses focus, not while it is being typed into.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //Simple validation when the focus changes
        switch (v.getId()) {
            case R.id.login_email:
                if (!hasFocus) {
                    validateEmail();
                }
                break;
            case R.id.login_password:
                if (!hasFocus) {
                    validatePassword();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_login, container, false);
        bindViews(contentView);

        //On every layout pass, check if the focused field needs to be scrolled into view
        int verticalSpacing = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.view_spacing_small);
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> scrollToFocusedField(verticalSpacing);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        return contentView;
    }

    /**
     * Shown through the child fragment manager with the tag "BaseDialog"; the three resources are
     * the title, message and button text.
     */
    @Override
    public void showFleetManagerError() {
        BaseDialog.create(null, R.string.DIALOG_ERROR_FLEET_MANAGER_TITLE, R.string.DIALOG_ERROR_FLEET_MANAGER_MESSAGE, R.string.GENERAL_OK)
                .show(getChildFragmentManager(), "BaseDialog");
    }

    @Override
    public void setNoAccountVisible(boolean visible) {
        // GONE, not INVISIBLE, so the button's space is freed when it is hidden.
        noAccountButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
