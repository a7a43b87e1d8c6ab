/*
 * Drives a bottom sheet that shows details of the selected map item's ExternalSsoDto, and forwards
 * its route, street view and support buttons to a MarkerSheetListener. The constructor finds the
 * buttons, starts the BottomSheetBehavior hidden and creates MarkerSheetViews, which holds the
 * detail views and does the binding. Callers pass an item to setSelectedItem, which rebinds only
 * when the sso id changes, then call show to bring the sheet to the collapsed state. updatePower
 * and updateTariff patch the held dto and rebind just that section. States reported by the
 * behavior are passed to the listener and switch the root between GONE and VISIBLE.
 */
package com.fenmefen.fenmefen.fragment.marker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.FlexibleFeeDto;
import com.fenmefen.fenmefen.api.dto.FlexibleTariffDto;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoPowerDto;
import com.fenmefen.fenmefen.util.FeeFormatter;
import com.fenmefen.fenmefen.util.FormatUtils;

import java.util.Locale;

public class MarkerSheet implements View.OnClickListener {

    private View root;
    /**
     * Held as given and separate from selectedItem's own marker, which is what the route button
     * reads.
     */
    private Marker marker;
    private SsoMarkerItem selectedItem;
    /**
     * Changed only through setLastState; the sheet's own state changes do not update it.
     */
    private int lastState = BottomSheetBehavior.STATE_HIDDEN;
    private BottomSheetBehavior sheetBehavior;
    private boolean enabled = true;
    private MarkerSheetViews sheetViews;
    private MarkerSheetListener listener;
    private Button seeRouteButton;
    private Button supportButton;
    private Button streetViewButton;

    public MarkerSheet(View root) {
        this.root = root;
        initViews();
    }

    private void initViews() {
        seeRouteButton = root.findViewById(R.id.marker_see_route);
        streetViewButton = root.findViewById(R.id.marker_see_street_view);
        supportButton = root.findViewById(R.id.marker_support);
        seeRouteButton.setOnClickListener(this);
        streetViewButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);

        // BottomSheetBehavior.from needs root to carry a bottom sheet behavior inside a
        // CoordinatorLayout. Hideable is set before the hidden state is requested, because only a
        // hideable sheet can be hidden.
        sheetBehavior = BottomSheetBehavior.from(root);
        sheetBehavior.setHideable(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        sheetViews = new MarkerSheetViews(root);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The listener hears each new state before visibility changes. Hidden makes the
                // root GONE, taking it out of layout, and any other state makes it VISIBLE again.
                if (listener != null) {
                    listener.onStateChanged(newState);
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    root.setVisibility(View.GONE);
                } else {
                    root.setVisibility(View.VISIBLE);
                }
            }
        });
        // INVISIBLE, unlike GONE, keeps the root laid out while not drawn, until show makes it
        // visible.
        root.setVisibility(View.INVISIBLE);
    }

    public Marker getMarker() {
        return marker;
    }

    public int getLastState() {
        return lastState;
    }

    public void hide() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void show() {
        // The callback leaves the root GONE after a hide, so it is made visible before the state
        // change. Only a hidden or settling sheet is moved to collapsed; an expanded or dragging
        // sheet keeps its state.
        root.setVisibility(View.VISIBLE);
        int currentState = sheetBehavior.getState();
        if (currentState == BottomSheetBehavior.STATE_HIDDEN ||
                currentState == BottomSheetBehavior.STATE_SETTLING) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void setSelectedItem(SsoMarkerItem selectedItem) {
        // A null item keeps the current one. Otherwise the new item's dto must be non-null, since
        // its id is read. An item with the same sso id as the current one is ignored, so the
        // earlier SsoMarkerItem and its marker stay selected and nothing is rebound.
        if (selectedItem != null) {
            if (this.selectedItem == null ||
                    this.selectedItem.getDto() == null ||
                    !this.selectedItem.getDto().getSsoId().equals(selectedItem.getDto().getSsoId())) {
                this.selectedItem = selectedItem;
                sheetViews.bind(selectedItem.getDto());
            }
        }

        // Content is scrolled back to the top only while the sheet is hidden or settling, so a
        // sheet that is open keeps its scroll position.
        int currentState = sheetBehavior.getState();
        if (currentState == BottomSheetBehavior.STATE_HIDDEN ||
                currentState == BottomSheetBehavior.STATE_SETTLING) {
            root.scrollTo(0, 0);
        }
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public void setListener(MarkerSheetListener listener) {
        this.listener = listener;
    }

    public void setProgressVisible(boolean shouldShow) {
        sheetViews.progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public void updatePower(ExternalSsoPowerDto power) {
        // Needs a selected item. The dto is written as well as the view, so the held item matches
        // what is shown.
        selectedItem.getDto().setDevicePower(power);
        sheetViews.bindPower(power);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {
        // Each action needs a listener and a selected item. The route also needs the marker the
        // renderer attached to the item and that marker's position, and support needs the item's
        // dto. A click that misses any of these does nothing.
        switch (v.getId()) {
            case R.id.marker_see_route:
                if (listener != null && selectedItem != null
                        && selectedItem.getMarker() != null
                        && selectedItem.getMarker().getPosition() != null) {
                    listener.onRouteRequested(selectedItem.getMarker().getPosition());
                }
                break;
            case R.id.marker_see_street_view:
                if (listener != null && selectedItem != null) {
                    listener.onStreetViewRequested(selectedItem);
                }
                break;
            case R.id.marker_support:
                if (listener != null && selectedItem != null
                        && selectedItem.getDto() != null) {
                    listener.onSupportRequested(selectedItem.getDto());
                }
                break;
        }
    }

    public void updateTariff(FlexibleTariffDto newTariff) {
        // Needs a selected item. Whether the fee block is visible comes from that item's
        // direct-access flag, not from the new tariff.
        selectedItem.getDto().setFlexibleTariff(newTariff);
        sheetViews.bindTariff(selectedItem.isDirectAccess(), newTariff);
    }

    /**
     * Detail views looked up once from root, plus the logic that binds an ExternalSsoDto into them
     * and fits the sheet height to the result.
     */
    public static class MarkerSheetViews {

        private final View root;
        private final TextView addressText;
        private final TextView secondaryAddressText;
        private final TextView idText;
        private final ImageView icon;
        private final TextView powerText;
        private final TextView tariffText;
        private final LinearLayout tariffContainer;
        private final TextView openingTimeText;
        private final LinearLayout openingContainer;
        private final LinearLayout daInfo;
        private final TextView plugFeeText;
        private final TextView workFeeText;
        private final TextView councilFeeText;
        private final TextView timeFeeText;
        private final TextView timeInfoText;
        private final TextView surchargesTitle;
        private final FrameLayout progressBar;
        private final View bottomSheetRoot;

        MarkerSheetViews(View root) {
            this.root = root;
            bottomSheetRoot = root.findViewById(R.id.bottom_sheet_root);
            icon = root.findViewById(R.id.marker_icon);
            addressText = root.findViewById(R.id.marker_address);
            daInfo = root.findViewById(R.id.marker_da_info);
            plugFeeText = root.findViewById(R.id.marker_da_info_plug_fee);
            workFeeText = root.findViewById(R.id.marker_da_info_work_fee);
            surchargesTitle = root.findViewById(R.id.marker_da_info_surcharges_title);
            councilFeeText = root.findViewById(R.id.marker_da_info_council_fee);
            timeFeeText = root.findViewById(R.id.marker_da_info_time_fee);
            timeInfoText = root.findViewById(R.id.marker_da_info_time_info);
            secondaryAddressText = root.findViewById(R.id.marker_secondary_address);
            idText = root.findViewById(R.id.marker_id);
            powerText = root.findViewById(R.id.marker_power);
            tariffText = root.findViewById(R.id.marker_tariff);
            tariffContainer = root.findViewById(R.id.marker_tariff_container);
            openingTimeText = root.findViewById(R.id.marker_opening_time);
            openingContainer = root.findViewById(R.id.marker_opening_container);
            progressBar = root.findViewById(R.id.progress_bar);
        }

        void bind(ExternalSsoDto sso) {
            // A missing address shows "-". The icon comes from a new SsoMarkerItem around the same
            // dto, so it matches the unselected map pin for that state and direct-access flag.
            addressText.setText(sso.getAddress() != null ? sso.getAddress().toSingleAddressString() : "-");
            icon.setImageDrawable(MarkerIcons.getPinDrawable(new SsoMarkerItem(sso), false));
            String secondaryAddress = sso.getFullSecondaryAddress();
            // Secondary address, tariff text and opening times each hide their row when null or
            // empty.
            if (secondaryAddress != null && !secondaryAddress.isEmpty()) {
                secondaryAddressText.setText(secondaryAddress);
                secondaryAddressText.setVisibility(View.VISIBLE);
            } else {
                secondaryAddressText.setVisibility(View.GONE);
            }
            idText.setText(sso.getSsoId());
            if (sso.getTariff() != null && !sso.getTariff().isEmpty()) {
                tariffContainer.setVisibility(View.VISIBLE);
                tariffText.setText(sso.getTariff());
            } else {
                tariffContainer.setVisibility(View.GONE);
            }
            if (sso.getOpeningTimes() != null && !sso.getOpeningTimes().isEmpty()) {
                openingContainer.setVisibility(View.VISIBLE);
                openingTimeText.setText(sso.getOpeningTimes());
            } else {
                openingContainer.setVisibility(View.GONE);
            }
            // Power and fees are bound through the same methods the update calls use, and binding
            // ends by resizing the sheet to the new content.
            bindTariff(sso.isDirectAccess(), sso.getFlexibleTariff());
            bindPower(sso.getDevicePower());
            expandSheet();
        }

        private void clampHeight(int expandSize) {
            // Sets the sheet height to the smaller of the content height and expandSize: with
            // expandSize 600 px, content of 450 px gives 450 and content of 900 px gives 600. The
            // check runs again from a posted task, because the height read here may predate the
            // latest layout.
            ViewGroup.LayoutParams params = root.getLayoutParams();
            int measuredHeight = bottomSheetRoot.getHeight();
            if (measuredHeight >= expandSize) {
                params.height = expandSize;
            } else {
                params.height = measuredHeight;
            }
            root.setLayoutParams(params);
            root.post(() -> clampHeightAgain(expandSize));
        }

        private void clampHeightAgain(int expandSize) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            int measuredHeight = bottomSheetRoot.getHeight();
            // Applies the same limit with a height read after another pass. It then scrolls back
            // to the top when root is a NestedScrollView.
            if (measuredHeight < expandSize) {
                params.height = measuredHeight;
            } else {
                params.height = expandSize;
            }
            root.setLayoutParams(params);
            if (root instanceof NestedScrollView) {
                ((NestedScrollView) root).smoothScrollTo(0, 0);
            }
        }

        private void expandSheet() {
            UbiApp app = (UbiApp) UbiApp.getInstance();
            // getDimension returns pixels as a float; the cast drops any fraction.
            int expandSize = (int) app.getResources().getDimension(R.dimen.bottom_sheet_expanded_size);

            // re-measure the content before limiting the sheet height
            bottomSheetRoot.requestLayout();
            bottomSheetRoot.invalidate();

            // Posting gives the layout requested above a chance to run first, so that clampHeight
            // can read the height of the newly bound content.
            bottomSheetRoot.post(() -> clampHeight(expandSize));
        }

        void bindPower(ExternalSsoPowerDto power) {
            if (power != null) {
                // The value is narrowed to float before formatting, then followed by a space and
                // the unit; a null power shows the placeholder string.
                powerText.setText(FormatUtils.formatDecimal((float) power.getValue()) + " " + power.getUnit());
            } else {
                powerText.setText(R.string.placeholder);
            }
        }

        void bindTariff(boolean isDa, FlexibleTariffDto tariff) {
            // A tariff with no fees is treated like no tariff, and every fee row is hidden.
            // getFees must not return null here.
            if (tariff != null && !tariff.getFees().isEmpty()) {
                // The block is shown only for direct access, but the rows inside it are filled
                // either way.
                daInfo.setVisibility(isDa ? View.VISIBLE : View.GONE);
                String currency = tariff.getCurrency();
                FlexibleFeeDto plugInFee = tariff.getPlugInFee();
                FlexibleFeeDto workFee = tariff.getWorkFee();
                FlexibleFeeDto councilWorkFee = tariff.getProviderWorkFee();
                FlexibleFeeDto councilPlugInFee = tariff.getProviderPlugInFee();
                FlexibleFeeDto councilOverStayFee = tariff.getProviderOverstayFee();
                if (plugInFee != null) {
                    String plugInFeeStr = FeeFormatter.formatPricePerUnit(plugInFee, currency);
                    plugFeeText.setVisibility(View.VISIBLE);
                    plugFeeText.setText(String.format(Locale.US,"%s %s", UbiApp.getInstance().getText(R.string.CHARGE_POINTS_PLUG_FEE), plugInFeeStr));
                } else {
                    plugFeeText.setVisibility(View.GONE);
                }
                // The per-kWh price adds the user price of the work fee and of the provider work
                // fee, counting each missing one as 0. For example, 0.30 and 0.05 give 0.35, and
                // with neither present the row still shows 0 in the tariff's currency.
                Double kWhPrice = 0.0;
                workFeeText.setVisibility(View.VISIBLE);
                if (workFee != null && workFee.getUserPricePerUnit() != null) {
                    kWhPrice += workFee.getUserPricePerUnit();
                }
                if (councilWorkFee != null && councilWorkFee.getUserPricePerUnit() != null) {
                    kWhPrice += councilWorkFee.getUserPricePerUnit();
                }
                String kWhPriceFormatted = FeeFormatter.formatAmount(kWhPrice, currency);
                workFeeText.setText(String.format(Locale.US,"%s %s", UbiApp.getInstance().getText(R.string.CHARGE_POINTS_PRICE_KWH), kWhPriceFormatted));
                // The surcharges heading appears when either the provider plug-in fee or the
                // overstay fee exists.
                if (councilPlugInFee != null  || councilOverStayFee != null) {
                    surchargesTitle.setVisibility(View.VISIBLE);
                } else {
                    surchargesTitle.setVisibility(View.GONE);
                }
                if (councilPlugInFee != null) {
                    String councilPlugInFeeStr = FeeFormatter.formatPricePerUnit(councilPlugInFee, currency);
                    councilFeeText.setVisibility(View.VISIBLE);
                    councilFeeText.setText(String.format(Locale.US,"%s %s", UbiApp.getInstance().getText(R.string.CHARGE_POINTS_PRICE_COUNCIL), councilPlugInFeeStr));
                } else {
                    councilFeeText.setVisibility(View.GONE);
                }
                if (councilOverStayFee != null) {
                    String councilOverStayFeeStr = FeeFormatter.formatPricePerUnit(councilOverStayFee, currency);
                    timeFeeText.setVisibility(View.VISIBLE);
                    // The free interval fills the time-fee label. The info string takes the free
                    // interval twice, then the formatted overstay price and the penalty interval,
                    // in that order.
                    timeFeeText.setText(String.format(Locale.US,"%s %s", UbiApp.getInstance().getString(R.string.CHARGE_POINTS_PRICE_TIME, councilOverStayFee.getFreeInterval()), councilOverStayFeeStr));
                    timeInfoText.setVisibility(View.VISIBLE);
                    timeInfoText.setText(UbiApp.getInstance().getString(R.string.CHARGE_POINTS_PRICE_TIME_INFO, councilOverStayFee.getFreeInterval(), councilOverStayFee.getFreeInterval(), councilOverStayFeeStr, councilOverStayFee.getPenaltyInterval()));
                } else {
                    timeFeeText.setVisibility(View.GONE);
                    timeInfoText.setVisibility(View.GONE);
                }
            } else {
                // Without a usable tariff every fee view is hidden, including the work-fee row
                // that the other branch always shows.
                daInfo.setVisibility(View.GONE);
                plugFeeText.setVisibility(View.GONE);
                workFeeText.setVisibility(View.GONE);
                surchargesTitle.setVisibility(View.GONE);
                councilFeeText.setVisibility(View.GONE);
                timeFeeText.setVisibility(View.GONE);
                timeInfoText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onStateChanged receives each state that the BottomSheetBehavior reports.
     */
    public interface MarkerSheetListener {
        void onStateChanged(int newState);
        void onRouteRequested(LatLng destination);
        void onStreetViewRequested(SsoMarkerItem selectedMarker);
        void onSupportRequested(ExternalSsoDto selectedDto);
    }
}
