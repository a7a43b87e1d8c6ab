/*
 * Drives an account settings screen as a chain of calls: start loads the profile, then contracts,
 * then MM devices, then SSO devices, and the last step builds the alias list. Each step begins
 * from the previous step's success callback. Progress is shown at each step and hidden when the
 * SSO step finishes or any step fails, so one indicator spans the chain. Saving an alias deletes
 * or updates it on the server, reruns the device part of the chain and posts an event on the
 * EventBus. The cached profile is shared by profile loading and push toggling, which compares
 * against it to skip redundant updates.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.ProfileDto;
import com.fenmefen.fenmefen.api.dto.PushNotificationSettings;
import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.contract.DeviceAliasPresenter;
import com.fenmefen.fenmefen.contract.DeviceAliasView;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventsBase;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingsPresenter implements DeviceAliasView {

    /**
     * Receives every display call; the constructor registers this object with it through handle.
     */
    private DeviceAliasPresenter   view;
    private DataApi                apiService;
    private ProfileDto             profile;
    /**
     * Last fetched device lists, replaced on each successful fetch; buildDeviceAliases reads both,
     * and it runs after the MM fetch and then the SSO fetch have succeeded.
     */
    private List<MmDto>       mmDevices;
    private List<SsoDto> ssoDevices;
    private List<ContractDto> contracts;

    public AccountSettingsPresenter(DeviceAliasPresenter view, DataApi apiService) {
        this.view = view;
        this.apiService = apiService;
        // Placeholder profile so setPushEnabled can read it before loadProfile's result arrives.
        profile = new ProfileDto();
        // Registration happens before any fetch; loading begins when the view calls start.
        view.handle(this);
    }
  
    /**
     * For example, saving "" removes the alias, while saving "Garage" updates it.
     */
    private void saveDeviceAlias(DeviceAliasDto alias) {
        // Progress stays visible through the delete or update and the device reload that follows,
        // and is hidden when the SSO fetch completes or a call fails.
        view.showProgress();
        // An empty alias is deleted, a non-empty one goes through update.
        if (alias.getAlias().isEmpty()) {
            deleteDeviceAlias(alias);
        } else {
            updateDeviceAlias(alias);
        }
    }

    /**
     * Time zone and locale come from the last profile loadProfile stored, or from the
     * placeholder's values if none has arrived yet.
     */
    private void updatePushNotifications(boolean enabled) {
        view.showProgress();
        PushNotificationSettings settings = new PushNotificationSettings();
        settings.setTimeZone(profile.getTimeZone());
        settings.setLocale(FormatUtils.lowercasePrefix(profile.getLocale()));
        settings.setCanReceivePushNotifications(enabled);
        apiService.updatePushSettings(settings, new DataApi.CompletionCallback() {
            @Override public void onComplete() {
                // The cached flag changes only after the server confirms, so a later
                // setPushEnabled compares against the saved state.
                profile.setCanReceivePushNotifications(enabled);
                view.showPushEnabled(enabled);
                view.hideProgress();
            }
            @Override public void onError(String message) {
                // On failure the switch is set to the opposite of the request, which is the state
                // the cached profile still holds.
                view.showPushEnabled(!enabled);
                view.showError(message);
                view.hideProgress();
            }
        });
    }

    /**
     * Second link of the chain; it moves on to device loading whether the contract list is null,
     * empty or filled.
     */
    private void loadContracts() {
        view.showProgress();
        apiService.fetchContracts(new PageQuery(), new DataApi.ResultCallback<List<ContractDto>>() {
            @Override public void onResult(List<ContractDto> result) {
                contracts = result;
                if (contracts == null || contracts.isEmpty()) {
                    view.showNoContracts();
                } else {
                    view.onContractsLoaded(contracts);
                }
                refreshDevices();
            }
            @Override public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }
        });
    }

    /**
     * Entry point of the device part of the chain, shared by contract loading and both alias save
     * paths.
     */
    private void refreshDevices() {
        fetchMmDevices();
    }

    /**
     * First link of the chain, started by start.
     */
    private void loadProfile() {
        view.showProgress();
        apiService.fetchProfile(new DataApi.ResultCallback<ProfileDto>() {
            @Override
            public void onResult(ProfileDto result) {
                // A null body keeps the placeholder, which a later setPushEnabled reads.
                if (result != null)
                    profile = result;
                // Profile, time zone and push switch are shown only when an address exists;
                // without one they are skipped, but contracts still load.
                if (result != null && result.getAddress() != null) {
                    // A missing or empty name1 marks a personal account, which shows first and
                    // last name instead of name1 and name2.
                    boolean personal = result.getName1() == null || result.getName1().isEmpty();
                    String name1   = personal ? result.getFirstName() : result.getName1();
                    String name2   = personal ? result.getLastName() : result.getName2();
                    String street  = result.getAddress().getStreet();
                    // Postal code and city are joined by one space, e.g. "10115" and "Berlin" give
                    // "10115 Berlin".
                    String zipCodeCity = result.getAddress().getPostalCode() + " " + result.getAddress().getCity();
                    String country = result.getAddress().getCountry();
                    view.showProfile(name1, name2, street, zipCodeCity, country, personal);
                    view.showTimeZone(result.getTimeZone());
                    view.showPushEnabled(result.isCanReceivePushNotifications());
                }
                loadContracts();
            }
            @Override public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }
        });
    }

    /**
     * Last link of the chain; it builds the aliases and then hides the progress.
     */
    private void loadSsoDevices() {
        view.showProgress();
        apiService.fetchSsos(new DataApi.ResultCallback<List<SsoDto>>() {
            @Override public void onResult(List<SsoDto> result) {
                ssoDevices = result;
                buildDeviceAliases();
                view.hideProgress();
            }
            @Override public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }
        });
    }
 
    /**
     * Third link of the chain; on success it hands over to the SSO fetch.
     */
    private void fetchMmDevices() {
        view.showProgress();
        apiService.fetchMms(new DataApi.ResultCallback<List<MmDto>>() {
            @Override public void onResult(List<MmDto> result) {
                mmDevices = result;
                loadSsoDevices();
            }
            @Override public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }
        });
    }

    /**
     * MM entries come first, then SSO entries. A device whose name equals its id gets an empty
     * alias: id "A1" with name "A1" yields "", and with name "Garage" yields "Garage". The empty
     * value is the same one saveDeviceAlias treats as a deletion.
     */
    private void buildDeviceAliases() {
        List<DeviceAliasDto> aliases = new ArrayList<>();

        for (MmDto device : mmDevices) {
            DeviceAliasDto alias = new DeviceAliasDto();
            alias.setDeviceNumber(device.getMmId());
            alias.setAlias(device.getMmId().equals(device.getMmName()) ? "" : device.getMmName());
            aliases.add(alias);
        }
        for (SsoDto device : ssoDevices) {
            DeviceAliasDto alias = new DeviceAliasDto();
            alias.setDeviceNumber(device.getSsoId());
            alias.setAlias(device.getSsoId().equals(device.getSsoName()) ? "" : device.getSsoName());
            aliases.add(alias);
        }

        view.onAliasesLoaded(aliases);
    }

    /**
     * The boolean result is ignored; any answer that is not an error reloads devices and posts a
     * plain EventsBase.
     */
    private void deleteDeviceAlias(DeviceAliasDto alias) {
        apiService.deleteAlias(alias, new DataApi.BooleanCallback() {
            @Override public void onBoolean(boolean successful) {
                refreshDevices();
                EventBus.getInstance().post(new EventsBase());
            }
            @Override public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }
        });
    }

    /**
     * The flag is ignored; success reloads devices and posts the same event as a delete.
     */
    private void updateDeviceAlias(DeviceAliasDto alias) {
        apiService.updateAlias(alias, new DataApi.FlagCallback() {
            @Override public void onFlag(boolean flag) {
                refreshDevices();
                EventBus.getInstance().post(new EventsBase());
            }
            @Override public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }
        });
    }

    @Override
    public void saveAlias(DeviceAliasDto alias, String value) {
        // The passed object is changed before saving, so it carries the new text even if the
        // server call fails.
        alias.setAlias(value);
        saveDeviceAlias(alias);
    }

    @Override
    public void showAlias(DeviceAliasDto alias) {
        view.editAlias(alias);
    }

    @Override
    public void showContract(ContractDto contract) {
        view.openContract(contract);
    }

    @Override
    public void start() {
        loadProfile();
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        // Skips the request when the value already matches the cached profile, whose flag changes
        // only after a confirmed update.
        if (enabled != profile.isCanReceivePushNotifications()) {
            updatePushNotifications(enabled);
        }
    }
}
