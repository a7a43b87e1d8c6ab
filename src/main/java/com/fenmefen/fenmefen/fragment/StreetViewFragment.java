package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.fenmefen.R;
import com.fenmefen.fenmefen.contract.SubtitleView;
import com.fenmefen.fenmefen.contract.SubtitlePresenter;

public class StreetViewFragment extends BaseFragment implements SubtitlePresenter {

  private SubtitleView presenter;
  private StreetViewPanoramaView streetView;
  private LinearLayout errorView;

  public StreetViewFragment() {
    screenTag = "StreetViewFragment";
  }

  public static StreetViewFragment newInstance() {
    StreetViewFragment fragment = new StreetViewFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_street_view, container, false);
    bindViews();
    // The panorama view receives the saved state before the view is returned, and its lifecycle calls
    // follow the fragment's lifecycle callbacks.
    streetView.onCreate(savedInstanceState);
    return rootView;
  }

  private void bindViews() {
    streetView = rootView.findViewById(R.id.fragment_street_view);
    errorView = rootView.findViewById(R.id.fragment_street_view_error);
  }

  @Override
  public void handle(SubtitleView presenter) {
    this.presenter = presenter;
  }

  @Override
  public String getScreenName() {
    return presenter.getSubtitle();
  }

  @Override
  public void showPanorama(LatLng latLng) {
    // The progress overlay is shown while the panorama is requested.
    showProgressOverlay();
    // The panorama arrives asynchronously; the location is captured in the callback.
    streetView.getStreetViewPanoramaAsync(panorama -> loadPanorama(latLng, panorama));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    streetView.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    streetView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    streetView.onResume();
    presenter.start();
  }

  private void loadPanorama(LatLng latLng, StreetViewPanorama streetViewPanorama) {
    // The change listener is registered before the position is set so the first location result is
    // not missed.
    streetViewPanorama.setOnStreetViewPanoramaChangeListener(this::showErrorIfMissing);
    streetViewPanorama.setPosition(latLng);
  }

  /**
   * Always hides the progress overlay first, then, if no panorama exists at the location (null
   * location or null links), swaps the street view for the error view.
   */
  private void showErrorIfMissing(StreetViewPanoramaLocation location) {
    hideProgressOverlay();
    boolean isEmpty = location == null || location.links == null;
    if (isEmpty) {
      streetView.setVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
    }
  }
}
