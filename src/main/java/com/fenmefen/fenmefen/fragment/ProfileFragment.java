/*
 * Shows the user's profile fields, a push-notification switch, a device alias list and a contract
 * list, all filled by a DeviceAliasView presenter that handle() attaches and onResume starts.
 * Clicks from both adapters and from the switch are forwarded to the presenter. The
 * presenter-facing callbacks update the views, open DeviceAliasDialog for renaming, or push
 * ContractDetailsFragment for a contract. Views are looked up once in onCreateView, so every
 * callback that touches them needs the view to exist.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;
import com.fenmefen.fenmefen.contract.DeviceAliasPresenter;
import com.fenmefen.fenmefen.contract.DeviceAliasView;
import com.fenmefen.fenmefen.fragment.adapter.ContractAdapter;
import com.fenmefen.fenmefen.fragment.adapter.DeviceAliasAdapter;
import com.fenmefen.fenmefen.fragment.dialog.DeviceAliasDialog;
import com.fenmefen.fenmefen.presenter.ContractPresenter;
import com.fenmefen.fenmefen.util.FormatUtils;

import java.util.List;

public class ProfileFragment extends BaseFragment implements DeviceAliasPresenter, DeviceAliasAdapter.OnDeviceAliasClickListener, ContractAdapter.OnContractClickListener {


    private TextView firstName, firstNameLabel, lastName, lastNameLabel, street, zipCodeCity, country, timezone;
    private SwitchCompat pushSwitch;
    private RecyclerView deviceList, contractList;
    private LinearLayout contractsEmpty;

    private DeviceAliasAdapter deviceAdapter;
    private ContractAdapter contractAdapter;

    /**
     * Only onPushToggled checks this for null; onResume and the other forwarders assume handle()
     * has already run.
     */
    private DeviceAliasView presenter;

    public ProfileFragment() {
        this.screenTag = "ProfileFragment";
    }

    private void initViews() {

        firstName = rootView.findViewById(R.id.profile_first_name);
        firstNameLabel = rootView.findViewById(R.id.profile_first_name_label);
        lastName = rootView.findViewById(R.id.profile_last_name);
        lastNameLabel = rootView.findViewById(R.id.profile_last_name_label);
        street = rootView.findViewById(R.id.profile_street);
        zipCodeCity = rootView.findViewById(R.id.profile_zip_code_city);
        country = rootView.findViewById(R.id.profile_country);
        timezone = rootView.findViewById(R.id.profile_timezone);

        pushSwitch = rootView.findViewById(R.id.profile_push_notifications);

        deviceList = rootView.findViewById(R.id.profile_device_list);
        contractList = rootView.findViewById(R.id.profile_contract_list);
        contractsEmpty = rootView.findViewById(R.id.profile_contracts_empty);

        // Registered after the lookup, so any later setChecked that changes the state, including
        // one from showPushEnabled, also reaches onPushToggled and is sent to the presenter.
        pushSwitch.setOnCheckedChangeListener(this::onPushToggled);
    }

    private void onPushToggled(CompoundButton v, boolean checked) {
        // Guards against toggles that arrive before a presenter is attached.
        if (presenter != null) {
            presenter.setPushEnabled(checked);
        }
    }

    /**
     * Receives the alias that the dialog returns, together with the device entry captured when the
     * dialog was opened.
     */
    private void onAliasChanged(DeviceAliasDto dto, String alias) {
        presenter.saveAlias(dto, alias);
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }


    @Override
    public void onResume() {
        super.onResume();

           presenter.start();
    }

    @Override
    public void showProfile(String firstNameText, String lastNameText, String streetText, String zipCodeCityText, String countryText, boolean isPersonal) {


        firstName.setText(FormatUtils.orDash(firstNameText));
        lastName.setText(FormatUtils.orDash(lastNameText));
        street.setText(FormatUtils.orDash(streetText));
        zipCodeCity.setText(FormatUtils.orDash(zipCodeCityText));
        country.setText(FormatUtils.orDash(countryText));
        // For a personal profile the two labels read first name and last name; otherwise the first
        // label becomes the single name label and the second is blanked, while both value fields
        // are still filled.
        firstNameLabel.setText(isPersonal ? UbiApp.getInstance().getString(R.string.MY_PROFILE_FIRST_NAME) : UbiApp.getInstance().getString(R.string.MY_PROFILE_NAME));
        lastNameLabel.setText(isPersonal ? UbiApp.getInstance().getString(R.string.MY_PROFILE_LAST_NAME) : "");
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_PROFILE);
    }

    @Override
    public void showNoContracts() {
        // Hides the list and shows the empty placeholder, the reverse of what onContractsLoaded
        // does.
        contractList.setVisibility(View.GONE);
        contractsEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void editAlias(DeviceAliasDto dto) {
        // The lambda captures dto so the saved alias is tied to the entry being edited; the dialog
        // is shown on the child fragment manager under the tag DeviceAliasDialog.
        DeviceAliasDialog dialog = DeviceAliasDialog.newInstance(alias -> onAliasChanged(dto, alias), dto.getAlias(), dto.getDeviceNumber());

        dialog.show(getChildFragmentManager(), "DeviceAliasDialog");
    }

    @Override
    public void onContractsLoaded(List<ContractDto> contracts) {
        contractList.setVisibility(View.VISIBLE);
        contractsEmpty.setVisibility(View.GONE);

        // Each load replaces the previous adapter, with this fragment as the contract click
        // listener.
        contractAdapter = new ContractAdapter(contracts, this);
        contractList.setAdapter(contractAdapter);
    }

    @Override
    public void onDeviceAliasSelected(DeviceAliasDto alias) {
        presenter.showAlias(alias);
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
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void handle(DeviceAliasView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPushEnabled(boolean enabled) {
        pushSwitch.setChecked(enabled);
    }

    @Override
    public void onContractSelected(ContractDto contract) {
        presenter.showContract(contract);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        initViews();


        return rootView;
    }

    @Override
    public void openContract(ContractDto contract) {
        ContractDetailsFragment fragment = ContractDetailsFragment.newInstance();
        // The ContractPresenter is built around the new fragment with the chosen contract and is
        // not stored here.
        new ContractPresenter(fragment, contract);

        pushFragment(fragment, 6);

    }

    @Override
    public void showTimeZone(String timeZone) {
        timezone.setText(timeZone);
    }

    @Override
    public void onAliasesLoaded(List<DeviceAliasDto> aliases) {


        // Devices have no empty state; an empty list still produces a new, empty adapter.
        deviceAdapter = new DeviceAliasAdapter(aliases, this);
        deviceList.setAdapter(deviceAdapter);
    }
}
