/*
 * A contact screen with two tappable lines whose handling lives in the presenter. The presenter
 * arrives through handle and is started on every resume, so handle must be called before the
 * fragment resumes. The title is a fixed string resource and is not taken from the presenter.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.ErrorPresenter;
import com.fenmefen.fenmefen.contract.ErrorView;
import com.fenmefen.fenmefen.util.ExternalAppsManager;

/**
 * Support contact screen. Tapping the e-mail or phone text sends the shown text to the presenter.
 * The presenter then answers through openMailApp or openDialer, which open the matching
 * external app.
 */
public class CustomerSupportFragment extends BaseFragment
        implements ErrorPresenter {

    private ErrorView presenter;

    private TextView email;
    private TextView phone;

    public CustomerSupportFragment() {
        screenTag = "CustomerSupportFragment";
    }

    private void bindViews() {
        email = (TextView) rootView.findViewById(R.id.customer_support_email);
        phone = (TextView) rootView.findViewById(R.id.customer_support_phone);

        email.setOnClickListener(emailClickedView -> sendEmail(emailClickedView));
        phone.setOnClickListener(phoneClickedView -> callPhone(phoneClickedView));
    }

    private void sendEmail(View emailClickedView) {
        // The text shown on screen is what gets sent, so the presenter receives exactly what the
        // layout displays.
        presenter.onMailClicked(email.getText().toString());
    }

    private void callPhone(View phoneClickedView) {
        presenter.onPhoneClicked(phone.getText().toString());
    }

    public static CustomerSupportFragment newInstance() {
        return new CustomerSupportFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.CUSTOMER_SUPPORT_HEADER);
    }

    @Override
    public void openMailApp(String email) {
        // Hands the address to the external mail helper, with two empty strings for its remaining
        // arguments.
        ExternalAppsManager.shareEmail(getActivity(), email, "", "");
    }

    @Override
    public void handle(ErrorView problemsActionListener) {
        this.presenter = problemsActionListener;
    }

    @Override
    public void openDialer(String phone) {
        // The number goes to the dialer exactly as the presenter passed it.
        ExternalAppsManager.dialNumber(getActivity(), phone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews attaches the click listeners, so taps only reach the presenter once the view
        // has been created.
        rootView = inflater.inflate(R.layout.fragment_customer_support, container, false);
        bindViews();
        return rootView;
    }
}
