/*
 * A contact screen with four tappable lines: phone, fax, mail and website. Every tap sends that
 * line's displayed text to the presenter, which is set through handle and started on each resume.
 * The title is the imprint navigation string, read straight from the application.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.AuthPresenter;
import com.fenmefen.fenmefen.contract.AuthView;
import com.fenmefen.fenmefen.util.ExternalAppsManager;

/**
 * Imprint screen. Each contact line's shown text goes to the presenter, which sends it back
 * through openDialer, openMailApp or openBrowser to open the dialer, mail or browser app.
 */
public class ImprintFragment extends BaseFragment
        implements AuthPresenter {

    private AuthView presenter;

    private TextView phone;
    private TextView fax;

    private TextView mail;
    private TextView website;

    public ImprintFragment() {
        screenTag = "ImprintFragment";
    }

    private void bindViews() {
        phone = (TextView) rootView.findViewById(R.id.fragment_imprint_phone);
        fax = (TextView) rootView.findViewById(R.id.fragment_imprint_fax);
        mail = (TextView) rootView.findViewById(R.id.fragment_imprint_mail);
        website = (TextView) rootView.findViewById(R.id.fragment_imprint_website);

        // Each listener reads the text of its own field and does not use the clicked view.
        phone.setOnClickListener(phoneClickedView -> callPhone(phoneClickedView));
        fax.setOnClickListener(faxClickedView -> sendFax(faxClickedView));
        mail.setOnClickListener(mailClickedView -> sendMail(mailClickedView));
        website.setOnClickListener(websiteClickedView -> openWebsite(websiteClickedView));
    }

    private void callPhone(View phoneClickedView) {
        presenter.onPhoneClicked(phone.getText().toString());
    }

    private void sendFax(View faxClickedView) {
        // The fax number gets its own presenter call, separate from the phone number's.
        presenter.onFaxClicked(fax.getText().toString());
    }

    private void sendMail(View mailClickedView) {
        presenter.onMailClicked(mail.getText().toString());
    }

    private void openWebsite(View websiteClickedView) {
        presenter.onWebsiteClicked(website.getText().toString());
    }

    public static ImprintFragment newInstance() {
        return new ImprintFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void openBrowser(String website) {
        // The address string goes to the external website helper exactly as the presenter passed
        // it.
        ExternalAppsManager.openWebsite(getActivity(), website);
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getString(R.string.NAV_IMPRINT);
    }

    @Override
    public void handle(AuthView imprintActionListener) {
        this.presenter = imprintActionListener;
    }

    @Override
    public void openDialer(String phone) {
        ExternalAppsManager.dialNumber(getActivity(), phone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before bindViews, which looks up all four lines through rootView.
        rootView = inflater.inflate(R.layout.fragment_imprint, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void openMailApp(String email) {
        // The same call as the support screen's mail handler: two empty strings fill the helper's
        // remaining arguments.
        ExternalAppsManager.shareEmail(getActivity(), email, "", "");
    }
}
