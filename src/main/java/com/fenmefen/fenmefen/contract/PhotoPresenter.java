package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for photos, bound to a PhotoView.
 */
public interface PhotoPresenter extends ValueHandler<PhotoView> {
    void pickPhoto();
    void cancelPhoto();
    void loadPhoto();
    void refreshPhoto();
    void selectPhoto(String photoId);
    void uploadPhoto();
    void setPhotoCaption(String photoId, String title);
    /**
     * Tags arrive as one string, while PhotoView receives them as a list.
     */
    void setPhotoTags(String photoId, String tags);
    void clearPhoto();
}
