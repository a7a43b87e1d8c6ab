package com.fenmefen.fenmefen.contract;

import android.net.Uri;

import com.fenmefen.fenmefen.presenter.Startable;

import java.util.List;

/**
 * View for the photo form and photo picker.
 */
public interface PhotoView extends Startable {
    /**
     * Eleven positional arguments; the final ones are the loading flag, photo id and photo Uri.
     */
    void showPhotoForm(String userName, List<String> tags, String title, String location, String uploaderName, String createdDate, String modifiedDate, String modifiedBy, boolean isLoading, String photoId, Uri photoUri);
    void showPhotoPicker();
}
