/*
 * Shows a list screen in a RecyclerView whose rows come from the presenter. The presenter
 * registers itself through handle, is started in onResume and stopped in onPause, and pushes a
 * list of ExternalSsoDto through onExternalSsoLoaded, which puts a new adapter on the list. The
 * adapter reports navigation taps back through onNavigateTo, which hands the coordinate to
 * GeoUtils. A toolbar menu item asks the presenter to switch to the map, and the progress calls
 * map onto the base class overlay.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.contract.ExternalSsoPresenter;
import com.fenmefen.fenmefen.contract.ProgressView;
import com.fenmefen.fenmefen.fragment.adapter.ChargePointAdapter;
import com.fenmefen.fenmefen.util.GeoUtils;

import java.util.List;

public class ChargePointsListFragment extends BaseFragment implements ExternalSsoPresenter, ChargePointAdapter.OnNavigateListener {

    /**
     * Supplied through handle. onResume, onPause and the map menu item all dereference it, so
     * handle must run before the fragment resumes.
     */
    private ProgressView presenter;
    private RecyclerView chargePointsList;

    public static ChargePointsListFragment newInstance() {
        Bundle args = new Bundle();
        ChargePointsListFragment fragment = new ChargePointsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ChargePointsListFragment() {
        screenTag = "ChargePointsListFragment";
    }

    @Override
    public void onPause() {
        // The presenter is stopped before super.onPause, which mirrors onResume, where start runs
        // after super.onResume.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_CHARGE_POINTS);
    }

    @Override
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean isBackAllowed() {
        return false;
    }

    @Override
    public void onNavigateTo(LatLng point) {
        // This guards against calls after the fragment is detached. In that state getActivity
        // returns null and there is no context to launch navigation from.
        if (getActivity() != null) {
            GeoUtils.openNavigation(getActivity(), point);
        }
    }

    @Override
    public void handle(ProgressView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onExternalSsoLoaded(List<ExternalSsoDto> providers) {
        // Each load builds a fresh adapter rather than updating the current one. chargePointsList
        // must already exist, so this relies on onCreateView having run.
        ChargePointAdapter adapter = new ChargePointAdapter(providers, this);
        chargePointsList.setAdapter(adapter);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_menu_charge_points_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the show_map item is handled here. Returning false for any other item leaves it to
        // other handlers.
        if (item.getItemId() == R.id.show_map) {
            presenter.showMap();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charge_points_list, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Without this call the framework never calls onCreateOptionsMenu, so the map item would
        // not appear in the toolbar.
        setHasOptionsMenu(true);
        chargePointsList = rootView.findViewById(R.id.charge_points_list_main);
    }
}
