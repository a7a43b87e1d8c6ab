/*
 * On start, passes a fixed location to the view's showPanorama, and supplies the title it was
 * built with as the subtitle.
 */
package com.fenmefen.fenmefen.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.contract.SubtitlePresenter;
import com.fenmefen.fenmefen.contract.SubtitleView;

public class LocationPresenter implements SubtitleView {

    private SubtitlePresenter view;
    private LatLng location;
    private String title;

    public LocationPresenter(SubtitlePresenter view, LatLng location, String title) {
        this.view = view;
        this.location = location;
        this.title = title;
        view.handle(this);
    }

    @Override
    public String getSubtitle() {
        // Returns the constructor's title argument.
        return title;
    }

    @Override
    public void start() {
        view.showPanorama(location);
    }
}
