/*
 * Runs a support-request form with four input groups. Description options allow several choices
 * plus free text. The LED group allows one choice. The display group allows one choice, or free
 * text in its place. The form also takes an optional photo from the camera or gallery, and contact
 * details. Whether an LED or display choice is made is held in selectedLedIndex and
 * selectedDisplayIndex. attachmentUri is set when the camera launches or a gallery result arrives,
 * and cleared on removal or failure. onSendClick gathers all values into one submitSupportRequest
 * call on the object given to handle(). That object answers through the show* methods with
 * validation dialogs, progress, messages and prefilled contact details, so handle must run before
 * onCreateView.
 */
package com.fenmefen.fenmefen.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.PhotoPresenter;
import com.fenmefen.fenmefen.contract.PhotoView;
import com.fenmefen.fenmefen.fragment.dialog.BaseDialog;
import com.fenmefen.fenmefen.util.ExifRotator;
import com.fenmefen.fenmefen.util.LocaleHelper;
import com.fenmefen.fenmefen.view.CheckableOption;
import com.fenmefen.fenmefen.view.ClearableEditText;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SupportFragment extends BaseFragment implements PhotoPresenter{

    /**
     * Used both as the permission request code and as the camera activity request code, so one
     * value links the permission result to the photo result.
     */
    private static final int REQUEST_ATTACHMENT_CAMERA = 0x12C;
    private static final int REQUEST_ATTACHMENT_GALLERY = 0x12D;


    /**
     * Set by handle(). bindViews, onResume and onSendClick all call it without a null check.
     */
    private PhotoView presenter;
    private LinearLayout mainView;

    private TextView addressText, pointIdText;
    /**
     * Lists keep layout order, and selectedLedIndex and selectedDisplayIndex are indices into
     * them. descriptionOptions and ledOptions hold six entries, displayOptions holds five.
     */
    private List<CheckableOption> descriptionOptions, ledOptions, displayOptions;
    private ClearableEditText otherDescriptionInput, otherDisplayInput;
    /**
     * -1 means nothing chosen. selectedDisplayIndex 5 stands for the free-text entry in
     * otherDisplayInput, which sits just past the five display options in the list.
     */
    private int selectedLedIndex = -1, selectedDisplayIndex = -1;

    private TextView addPhotoText;
    /**
     * For the camera it points at the file created in dispatchCameraIntent. For the gallery it
     * comes from the result intent. It stays null when no attachment is held.
     */
    private Uri attachmentUri;
    private ImageView addPhotoCameraButton, addPhotoGalleryButton;
    private LinearLayout attachmentLayout;
    private ImageView thumbnailView, removeAttachmentButton;

    private EditText messageInput;
    private ClearableEditText nameInput, emailInput, mobileInput;
    private CheckableOption callMeBackOption;
    private Button sendButton;

    public SupportFragment() {
        screenTag = "SupportScreenFragment";
    }

    /**
     * Dialog OK callback for the empty-email error: puts the cursor back in the email field so it
     * can be filled in.
     */
    private  void onEmailEntryRetry(View view) {
        focusEmailInput();
    }

    private void onEmailInvalidRetry(View view) {
        focusEmailInput();
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment SupportFragment.
     */
    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    /**
     * Makes the display group single-choice. It first undoes the old choice: it clears the free
     * text when that choice was slot 5, otherwise it unticks the old option. It then stores the
     * new index. Example: option 1 is ticked and the user ticks option 3, so option 1 is unticked
     * and the index becomes 3. Unticking the current option leaves the index at -1.
     */
    private void onDisplayOptionChanged(CheckableOption option, boolean isSelected) {
        hideKeyboard();
        if (selectedDisplayIndex != -1) {
            if (selectedDisplayIndex == 5) {
                // Clearing the text fires the watcher with length 0, which leaves
                // selectedDisplayIndex alone, so the assignment below still decides it.
                otherDisplayInput.setText("");
            } else {
                displayOptions.get(selectedDisplayIndex).setSelected(false);
            }
        }

        selectedDisplayIndex = isSelected ? displayOptions.indexOf(option) : -1;
    }

    private void focusEmailInput() {
        emailInput.requestFocus();
    }

    /**
     * Same single-choice rule as the display group, but with no free-text slot, so every index
     * here is a real option.
     */
    private void onLedOptionChanged(CheckableOption option, boolean isSelected) {
        hideKeyboard();
        if (selectedLedIndex != -1)
            ledOptions.get(selectedLedIndex).setSelected(false);

        selectedLedIndex = isSelected ? ledOptions.indexOf(option) : -1;
    }

    /**
     * Labels are set by list position, so bindViews must have filled the list in layout order
     * first.
     */
    private void applyDescriptionLabels() {
        descriptionOptions.get(0).setNameStringId(R.string.SUPPORT_DESCRIPTION_SECTION_OPTION1);
        descriptionOptions.get(1).setNameStringId(R.string.SUPPORT_DESCRIPTION_SECTION_OPTION2);
        descriptionOptions.get(2).setNameStringId(R.string.SUPPORT_DESCRIPTION_SECTION_OPTION3);
        descriptionOptions.get(3).setNameStringId(R.string.SUPPORT_DESCRIPTION_SECTION_OPTION4);
        descriptionOptions.get(4).setNameStringId(R.string.SUPPORT_DESCRIPTION_SECTION_OPTION5);
        descriptionOptions.get(5).setNameStringId(R.string.SUPPORT_DESCRIPTION_SECTION_OPTION6);
        otherDescriptionInput.setName(UbiApp.getInstance().getResources().getString(R.string.SUPPORT_FREE_OPTION));
    }

    private void applyDisplayLabels() {
        displayOptions.get(0).setNameStringId(R.string.SUPPORT_DISPLAY_SECTION_OPTION1);
        displayOptions.get(1).setNameStringId(R.string.SUPPORT_DISPLAY_SECTION_OPTION2);
        displayOptions.get(2).setNameStringId(R.string.SUPPORT_DISPLAY_SECTION_OPTION3);
        displayOptions.get(3).setNameStringId(R.string.SUPPORT_DISPLAY_SECTION_OPTION4);
        displayOptions.get(4).setNameStringId(R.string.SUPPORT_DISPLAY_SECTION_OPTION5);
        otherDisplayInput.setName(UbiApp.getInstance().getResources().getString(R.string.SUPPORT_FREE_OPTION));
    }

    private void applyLedLabels() {
        ledOptions.get(0).setNameStringId(R.string.SUPPORT_LED_SECTION_OPTION1);
        ledOptions.get(1).setNameStringId(R.string.SUPPORT_LED_SECTION_OPTION2);
        ledOptions.get(2).setNameStringId(R.string.SUPPORT_LED_SECTION_OPTION3);
        ledOptions.get(3).setNameStringId(R.string.SUPPORT_LED_SECTION_OPTION4);
        ledOptions.get(4).setNameStringId(R.string.SUPPORT_LED_SECTION_OPTION5);
        ledOptions.get(5).setNameStringId(R.string.SUPPORT_LED_SECTION_OPTION6);
    }

    /**
     * If the camera permission is already granted, the camera opens at once. Otherwise the
     * fragment-level request sends the answer to onRequestPermissionsResult, which continues in
     * onCameraPermissionResult.
     */
    private void requestCameraPermission() {
        Activity context = getActivity();
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            dispatchCameraIntent();
        } else {
            String[] permissions = {Manifest.permission.CAMERA};
            requestPermissions(permissions, REQUEST_ATTACHMENT_CAMERA);
        }
    }

    /**
     * Reads outWidth and outHeight, filled by a bounds-only decode, and doubles the sample size
     * while both halved dimensions still reach the target. Example: 4000x3000 with target 400x300
     * has halves 2000x1500. Those pass at 1, 2 and 4 (500x375), so the result is 8, and the
     * decoded image is 500x375.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already at or under the target in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Creates an empty JPEG file in the app's cache directory for the camera to write into. It
     * returns null when the file cannot be created.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDirectory = getActivity().getCacheDir();
        File imageFile = null;

        try {
            // createTempFile adds a unique part between prefix and suffix, so two photos taken
            // within the same second do not collide.
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        } catch (IOException e) {
            Log.e(screenTag, "error create file");
        }

        return imageFile;
    }

    /**
     * Returns the English names of the ticked description options in list order, followed by the
     * free text if any. Example: options 1 and 4 ticked plus typed text gives three entries. The
     * list is empty when nothing is chosen.
     */
    private List<String> collectSelectedDescriptions() {
        List<String> result = new ArrayList<>();

        for ( CheckableOption option : descriptionOptions) {
            if(option.isSelected()) {
                result.add(option.getEnglishName());
            }
        }

        if (!otherDescriptionInput.getText().isEmpty()) {
            result.add(otherDescriptionInput.getText());
        }

        return result;
    }

    /**
     * Returns the typed text for slot 5, the chosen option's English name for 0–4, and an empty
     * string when nothing is chosen.
     */
    private String getSelectedDisplayName() {
        String result = "";

        if (selectedDisplayIndex != -1) {
            if (selectedDisplayIndex ==  5) {
                result = otherDisplayInput.getText();
            } else {
                result = displayOptions.get(selectedDisplayIndex).getEnglishName();
            }
        }

        return result;
    }

    private String getSelectedLedName() {
        String result = "";

        if (selectedLedIndex != -1) {
            result = ledOptions.get(selectedLedIndex).getEnglishName();
        }

        return result;
    }

    /**
     * Creates the output file, shares it through a FileProvider URI and asks a camera app to write
     * the photo there. If the file cannot be created, nothing is launched.
     */
    private void dispatchCameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = createImageFile();
            if (photoFile != null) {
                // attachmentUri is stored before launch because onActivityResult's camera branch
                // reads the photo from it, not from the result intent.
                attachmentUri = FileProvider.getUriForFile(getActivity(), "com.fenmefen.fileprovider", photoFile);
                // On API 21 and lower the URI grant flags act on the intent's ClipData, so the URI
                // is added there too, giving the camera app write access.
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP){
                    intent.setClipData(ClipData.newRawUri("", attachmentUri));
                }
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, attachmentUri);

                startActivityForResult(intent, REQUEST_ATTACHMENT_CAMERA);
            }
        } catch (ActivityNotFoundException anfe) {
            // No camera app took the photo, so there is no attachment.
            attachmentUri = null;
        }
    }

    /**
     * Asks the system document picker for any openable image. The chosen content URI comes back
     * through onActivityResult as data.getData().
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_ATTACHMENT_GALLERY);
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        mainView = (LinearLayout)rootView.findViewById(R.id.support_main_view);

        addressText = (TextView)rootView.findViewById(R.id.support_point_address);
        pointIdText = (TextView)rootView.findViewById(R.id.support_point_id);
        descriptionOptions = new ArrayList<>();
        descriptionOptions.add((CheckableOption)rootView.findViewById(R.id.support_description_option1));
        descriptionOptions.add((CheckableOption)rootView.findViewById(R.id.support_description_option2));
        descriptionOptions.add((CheckableOption)rootView.findViewById(R.id.support_description_option3));
        descriptionOptions.add((CheckableOption)rootView.findViewById(R.id.support_description_option4));
        descriptionOptions.add((CheckableOption)rootView.findViewById(R.id.support_description_option5));
        descriptionOptions.add((CheckableOption)rootView.findViewById(R.id.support_description_option6));
        // The free-text description field is kept apart from descriptionOptions, so
        // collectSelectedDescriptions reads it separately.
        otherDescriptionInput = (ClearableEditText)rootView.findViewById(R.id.support_description_option7);
        ledOptions = new ArrayList<>();
        ledOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_led_option1));
        ledOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_led_option2));
        ledOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_led_option3));
        ledOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_led_option4));
        ledOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_led_option5));
        ledOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_led_option6));
        displayOptions = new ArrayList<>();
        displayOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_option1));
        displayOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_option2));
        displayOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_option3));
        displayOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_option4));
        displayOptions.add((CheckableOption)rootView.findViewById(R.id.support_display_option5));
        // This free-text field takes the role of display slot 5 and is not added to
        // displayOptions.
        otherDisplayInput = (ClearableEditText)rootView.findViewById(R.id.support_display_option6);

        addPhotoText = (TextView)rootView.findViewById(R.id.support_add_photo);
        addPhotoCameraButton = (ImageView)rootView.findViewById(R.id.support_add_photo_camera);
        addPhotoGalleryButton = (ImageView)rootView.findViewById(R.id.support_add_photo_gallery);
        attachmentLayout = (LinearLayout)rootView.findViewById(R.id.support_attachment);
        thumbnailView = (ImageView)rootView.findViewById(R.id.support_thumbnail);
        removeAttachmentButton = (ImageView)rootView.findViewById(R.id.support_remove_attachment);

        messageInput = (EditText)rootView.findViewById(R.id.support_message);
        nameInput = (ClearableEditText)rootView.findViewById(R.id.support_name);
        emailInput = (ClearableEditText)rootView.findViewById(R.id.support_email);
        mobileInput = (ClearableEditText)rootView.findViewById(R.id.support_mobile);
        callMeBackOption = (CheckableOption)rootView.findViewById(R.id.support_call_me_back);
        sendButton = (Button)rootView.findViewById(R.id.support_send_button);

        nameInput.setName(UbiApp.getInstance().getResources().getString(R.string.SUPPORT_MESSAGE_SECTION_NAME));
        emailInput.setName(UbiApp.getInstance().getResources().getString(R.string.SUPPORT_MESSAGE_SECTION_EMAIL));
        mobileInput.setName(UbiApp.getInstance().getResources().getString(R.string.SUPPORT_MESSAGE_SECTION_MOBILE));
        // Brings up a phone-number keyboard for the mobile field.
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        callMeBackOption.setName(UbiApp.getInstance().getResources().getString(R.string.SUPPORT_MESSAGE_SECTION_CALL_BACK));

        applyDescriptionLabels();
        applyLedLabels();
        applyDisplayLabels();

        for (CheckableOption option :
                descriptionOptions) {
            // Description options are independent checkboxes, so a change only hides the keyboard
            // and tracks no selection.
            option.setListener((boolean selected) -> {
                onDescriptionChanged(selected);
            });
        }

        for (CheckableOption option :
                ledOptions) {
            option.setListener((boolean selected) -> {
                onLedChanged(option, selected);
            });
        }

        for (CheckableOption option :
                displayOptions) {
            option.setListener((boolean selected) -> {
                onDisplayChanged(option, selected);
            });
        }

        // Any touch on the form calls hideKeyboard. Returning false leaves the event for the touched
        // views to handle.
        rootView.setOnTouchListener((View v, MotionEvent event) -> {
            return onFormTouch(v, event);
        });

        mainView.setOnTouchListener((View v, MotionEvent event) -> {
            return onMainViewTouch(v, event);
        });

        // Typing in the free-text display field counts as choosing slot 5.
        otherDisplayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, such as after onDisplayOptionChanged clears it, does not change the
                // current choice.
                if(s.length()>0) {
                    // A previously ticked real option is unticked so only one display choice stays
                    // visible.
                    if (selectedDisplayIndex != -1 && selectedDisplayIndex != 5) {
                        displayOptions.get(selectedDisplayIndex).setSelected(false);
                    }
                    selectedDisplayIndex = 5;
                }
            }
        });

        addPhotoCameraButton.setOnClickListener((View v) -> {
            onAddPhotoCameraClick(v);
        });

        addPhotoGalleryButton.setOnClickListener((View v) -> {
            onAddPhotoGalleryClick(v);
        });

        removeAttachmentButton.setOnClickListener((View v) -> {
            onRemoveAttachmentClick(v);
        });

        sendButton.setOnClickListener((View v) -> {
            onSendClick(v);
        });

        // Asks the presenter for stored contact details, which come back in showContactDetails.
        presenter.loadContactDetails();

    }

    private void onDescriptionChanged(boolean selected) {
        hideKeyboard();
    }

    private void onLedChanged(CheckableOption option, boolean selected) { onLedOptionChanged(option, selected);}

    private void onDisplayChanged(CheckableOption option, boolean selected) { onDisplayOptionChanged(option, selected); }

    private boolean onFormTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    private boolean onMainViewTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    private void onAddPhotoCameraClick(View view) {
        requestCameraPermission();
    }

    private void onAddPhotoGalleryClick(View view) {
        openGallery();
    }

    /**
     * Drops the attachment and restores the add-photo state, reversing what the success branch of
     * onActivityResult shows.
     */
    private void onRemoveAttachmentClick(View v) {
        attachmentUri = null;
        attachmentLayout.setVisibility(View.GONE);
        addPhotoCameraButton.setVisibility(View.VISIBLE);
        addPhotoGalleryButton.setVisibility(View.VISIBLE);
        addPhotoText.setText(getResources().getString(R.string.SUPPORT_MESSAGE_SECTION_ADD_PHOTO));
    }

    /**
     * Reads every form value at the moment of sending. Unchosen LED or display groups are sent as
     * empty strings, and a missing photo as a null URI.
     */
    private void onSendClick(View v) {
        List<String> descriptions = collectSelectedDescriptions();
        String ledName = getSelectedLedName();
        String displayName = getSelectedDisplayName();
        // messageInput is a plain EditText, so its Editable is turned into a String. The
        // ClearableEditText fields already return a String.
        String body = messageInput.getText().toString();
        String name = nameInput.getText();
        String email = emailInput.getText();
        String mobile = mobileInput.getText();
        boolean isCallMeBackSelected = callMeBackOption.isSelected();
        // Sends the app's chosen locale language rather than the device locale.
        String language = LocaleHelper.getAppLocale().getLanguage();

        presenter.submitSupportRequest(getResources().getString(R.string.SUPPORT_BODY_FORMAT), descriptions, ledName, displayName, body, name,
                email, mobile, isCallMeBackSelected, language, attachmentUri);
    }

    @Override
    public void showEmailEmptyError() {
        // Tapping OK on this dialog moves focus to the email field.
        BaseDialog.create(this::onEmailEntryRetry, R.string.VALIDATION_ENTRY_ERROR,
                R.string.VALIDATION_EMAIL_EMPTY, R.string.GENERAL_OK)
                .show(getFragmentManager(), "BaseDialog");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The CAMERA permission request is made from this fragment, so its answer arrives here and
        // is passed on.
        onCameraPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.SUPPORT_SCREEN_TITLE);
    }

    @Override
    public void handle(PhotoView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmailInvalidError() {
        BaseDialog.create(this::onEmailInvalidRetry, R.string.VALIDATION_ENTRY_ERROR, R.string.VALIDATION_EMAIL_NOT_VALID, R.string.GENERAL_OK)
                .show(getFragmentManager(), "BaseDialog");
    }

    @Override
    public void showProgress() {showProgressOverlay();}

    @Override
    public void hideProgress() {
        hideProgressOverlay();
    }

    @Override
    public void showError(String message) {
    showToast(message);
    }

    @Override
    public void showSuccess() {
        showToastResource(R.string.SUPPORT_SUCCESS_MESSAGE);
    }

    /**
     * Handles both camera and gallery results the same way. It reads the image through a file
     * descriptor, decodes a downsampled bitmap, applies the EXIF rotation and shows a thumbnail.
     * Any failure leaves attachmentUri null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ATTACHMENT_CAMERA || requestCode == REQUEST_ATTACHMENT_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                // For the camera, attachmentUri already points at the file made in
                // dispatchCameraIntent.
                if (requestCode == REQUEST_ATTACHMENT_GALLERY) {
                    attachmentUri = data.getData();
                }

                Rect rect = new Rect();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode only fills outWidth and outHeight, with no pixel memory, so
                // the sample size can be worked out.
                options.inJustDecodeBounds = true;

                FileDescriptor fileDescriptor;
                ParcelFileDescriptor parcelFileDescriptor;
                try {
                    // Opens the content read-only. If it cannot be found, the attachment is
                    // dropped and the form is left unchanged.
                    parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(attachmentUri, "r");
                    fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                } catch (FileNotFoundException e) {
                    attachmentUri = null;
                    return;
                }
                BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options);

                // Calculate inSampleSize
                float ratio = (float) options.outWidth / options.outHeight;
                int imageHeight = getResources().getDimensionPixelSize(R.dimen.support_image_height);
                options.inSampleSize = calculateInSampleSize(options, (int) (ratio * imageHeight), imageHeight);
                // Switching this back makes the next decode produce real pixels at the chosen
                // sample size.
                options.inJustDecodeBounds = false;

                Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options);

                // check EXIF orientation
                image = ExifRotator.rotateBitmapByExif(fileDescriptor, image);
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ignored) {
                }

                // A null result leaves the form as it was, with no attachment.
                if (image == null) {
                    attachmentUri = null;
                    return;
                } else {
                    // INVISIBLE hides the add buttons but keeps their layout space.
                    thumbnailView.setImageBitmap(image);
                    addPhotoText.setText(getResources().getString(R.string.SUPPORT_PHOTO));
                    attachmentLayout.setVisibility(View.VISIBLE);
                    addPhotoCameraButton.setVisibility(View.INVISIBLE);
                    addPhotoGalleryButton.setVisibility(View.INVISIBLE);
                    Log.d(screenTag, "get photo success");
                }

            } else {
                // A cancelled camera leaves an empty file behind, which is not sent.
                attachmentUri = null;
                Log.d(screenTag, "get photo failure");
            }
        }
    }

    /**
     * Counts as granted only when the array is non-empty and every entry is granted. Any denial,
     * or an empty result, counts as refused.
     */
    public void onCameraPermissionResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        boolean granted = false;

        if (grantResults.length > 0) {
            granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        if (granted) {
            // Only the camera request code is acted on. Other codes are ignored in both branches.
            if (requestCode == REQUEST_ATTACHMENT_CAMERA) {
                dispatchCameraIntent();
            }
        } else {
            if (requestCode == REQUEST_ATTACHMENT_CAMERA) {
                showToastResource(R.string.DIALOG_CAMERA_PERMISSION_DISABLED);
            }
        }
    }

    @Override
    public void showChargePoint(String address, String pointId) {
        addressText.setText(address);
        pointIdText.setText(pointId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_support, container, false);
        // Must follow the inflation, since bindViews looks up every view through rootView.
        bindViews();
        return rootView;
    }

    @Override
    public void showContactDetails(String name, String email) {
        emailInput.setText(email);
        nameInput.setText(name);
    }

    @Override
    public void goBack() {
        // getActivity returns null once the fragment is detached, so nothing is done then.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
