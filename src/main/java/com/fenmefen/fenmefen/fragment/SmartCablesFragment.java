/*
 * Lists cables from an MmoView presenter in one of two forms, a regular list or a fleet-user list,
 * and handles support and consumption requests from rows. onMmosLoaded and onFleetUsersLoaded
 * switch the single adapter field and the two header views. onMmoEmpty swaps the list container
 * for the empty view. Row actions arrive through BaseListAdapter.OnItemActionListener and go to
 * the presenter, while sendSupportMail and openConsumption are the MmoPresenter methods that start
 * an email or push a ConsumptionFragment.
 */
package com.fenmefen.fenmefen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.external.BaseMmoDto;
import com.fenmefen.fenmefen.contract.MmoPresenter;
import com.fenmefen.fenmefen.contract.MmoView;
import com.fenmefen.fenmefen.fragment.adapter.BaseListAdapter;
import com.fenmefen.fenmefen.fragment.adapter.FleetUserMmAdapter;
import com.fenmefen.fenmefen.fragment.adapter.MmAdapter;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.session.Session;
import com.fenmefen.fenmefen.presenter.ConsumptionPresenter;
import com.fenmefen.fenmefen.util.ExternalAppsManager;
import com.fenmefen.fenmefen.util.PreferenceStore;

import java.util.List;

public class SmartCablesFragment extends BaseFragment implements MmoPresenter,BaseListAdapter.OnItemActionListener {

    private RelativeLayout listContainer;
    private LinearLayout emptyView;
    private RecyclerView cableList;
    /**
     * Holds whichever adapter the last load created, either MmAdapter or FleetUserMmAdapter.
     */
    private BaseListAdapter adapter;

    /**
     * Column headers whose contract column and id title change with the list type.
     */
    private TextView headerId, headerContract;

    private MmoView presenter;

    public SmartCablesFragment() {
        this.screenTag = "SmartCablesFragment";
    }

    public static SmartCablesFragment newInstance() {
        SmartCablesFragment fragment = new SmartCablesFragment();

        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void sendSupportMail(String recipient, String cableIdentifier, String contractNumber) {
        String title = UbiApp.getInstance().getResources().getString(R.string.SMART_CABLES_EMAIL_TITLE);
        // The message resource gets three format arguments in this order: cable identifier,
        // contract number, then the current session username.
        String message = UbiApp.getInstance().getResources().getString(R.string.SMART_CABLES_EMAIL_MESSAGE, cableIdentifier, contractNumber, Session.getInstance().getUsername());
        // Passes recipient, subject and body to ExternalAppsManager.shareEmail using the hosting
        // activity.
        ExternalAppsManager.shareEmail(getActivity(), recipient, title, message);
    }

    @Override
    public void onSupportRequested(BaseMmoDto model) {
        // Forwards the row's model unchanged; the presenter decides what happens next.
        presenter.requestSupport(model);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_SMART_CABLES);
    }

    @Override
    public void handle(MmoView presenter) {
        this.presenter = presenter;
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
    public void onMmosLoaded(List<MmDto> mmos) {
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);


        adapter = new MmAdapter(mmos, this);
        cableList.setAdapter(adapter);
        // Regular rows show the contract header column and use SMART_CABLES_HEADER as the id
        // title.
        headerContract.setVisibility(View.VISIBLE);
        headerId.setText(R.string.SMART_CABLES_HEADER);
    }

    @Override
    public void onMmoEmpty() {
        // Only visibility changes; the current adapter and headers stay as they were.
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openConsumption(String meterCode, String meterTitle) {
        ConsumptionFragment fragment = ConsumptionFragment.newInstance();
        // Same wiring as the socket list, but with 0 as the first argument and 2 as the
        // pushFragment argument.
        new ConsumptionPresenter(0, meterCode,
                meterTitle, null, fragment, RemoteApi.getInstance(), PreferenceStore.getInstance());

        pushFragment(fragment, 2);
    }

    @Override
    public void onConsumptionRequested(BaseMmoDto dto) {
        presenter.showConsumption(dto);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_smartcables, container, false);

        listContainer = rootView.findViewById(R.id.smart_cables_list_container);
        emptyView = rootView.findViewById(R.id.smart_cables_list_empty);
        headerId =  rootView.findViewById(R.id.smart_cables_header_id);
        headerContract =  rootView.findViewById(R.id.smart_cables_header_contract);
        Context context = rootView.getContext();
        cableList = rootView.findViewById(R.id.list);
        // The layout manager is set at creation, before either load callback attaches an adapter.
        cableList.setLayoutManager(new LinearLayoutManager(context));

        return rootView;
    }

    @Override
    public void onFleetUsersLoaded(List<FleetUserMmDto> mmos) {
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        adapter = new FleetUserMmAdapter(mmos, this);
        cableList.setAdapter(adapter);
        // Fleet-user rows hide the contract header column and use the fleet-user id title;
        // onMmosLoaded shows the column again.
        headerContract.setVisibility(View.GONE);
        headerId.setText(R.string.SMART_CABLES_HEADER_FLEET_USER);
    }
}
