/*
 * Lists items from an SsoView presenter and opens a consumption screen for the item tapped.
 * handle() attaches the presenter and onResume starts it. onSsoLoaded and onSsoEmpty switch
 * between the list container and the empty view. A tap reaches onSsoClick and goes to
 * presenter.showConsumption, while openConsumption builds a ConsumptionFragment with its presenter
 * and pushes it.
 */
package com.fenmefen.fenmefen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.contract.SsoPresenter;
import com.fenmefen.fenmefen.contract.SsoView;
import com.fenmefen.fenmefen.fragment.adapter.SsoAdapter;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.presenter.ConsumptionPresenter;
import com.fenmefen.fenmefen.util.PreferenceStore;

import java.util.List;

public class SimpleSocketFragment extends BaseFragment implements SsoAdapter.SsoClickListener, SsoPresenter {

    private RelativeLayout listContainer;
    private LinearLayout emptyView;
    private RecyclerView socketList;
    private SsoAdapter adapter;

    /**
     * Set only through handle(); onResume and onSsoClick use it without a null check.
     */
    private SsoView presenter;

    public SimpleSocketFragment() {
        this.screenTag = "SimpleSocketFragment";
    }

    public static SimpleSocketFragment newInstance() {
        SimpleSocketFragment fragment = new SimpleSocketFragment();

        // An empty arguments Bundle is attached so getArguments() is non-null.
        fragment.setArguments(new Bundle());

        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();

        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_SIMPLE_SOCKETS);
    }

    @Override
    public void handle(SsoView presenter) {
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
    public void onSsoLoaded(List<SsoDto> ssos) {
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // Each load replaces the adapter; the layout manager set in onCreateView stays in place.
        adapter = new SsoAdapter(ssos, this);
        socketList.setAdapter(adapter);
    }

    @Override
    public void onSsoEmpty() {
        // Hides the whole list container, not just the RecyclerView, and shows the empty view.
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openConsumption(String meterCode, String meterTitle) {
        ConsumptionFragment fragment = ConsumptionFragment.newInstance();
        // Wires the presenter to the new fragment and to the shared RemoteApi and PreferenceStore
        // instances, with 1 as first argument and null as fourth; SmartCablesFragment passes 0 as
        // the first argument.
        new ConsumptionPresenter(1, meterCode,
                meterTitle, null, fragment, RemoteApi.getInstance(), PreferenceStore.getInstance());

        pushFragment(fragment, 3);
    }

    @Override
    public void onSsoClick(SsoDto dto) {
        presenter.showConsumption(dto);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_simplesockets, container, false);

        listContainer = rootView.findViewById(R.id.simple_sockets_list_container);
        emptyView = rootView.findViewById(R.id.simple_sockets_list_empty);

        Context context = rootView.getContext();
        socketList = rootView.findViewById(R.id.list);
        // The layout manager is set at creation because the adapter only arrives later, in
        // onSsoLoaded.
        socketList.setLayoutManager(new LinearLayoutManager(context));

        return rootView;
    }

}
