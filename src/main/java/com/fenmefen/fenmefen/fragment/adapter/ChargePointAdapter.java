/*
 * Lists charge points as expandable cards: each row shows the address and pin, a distance when a
 * location is known, and hidden details that a header click opens. The adapter keeps at most one
 * row open by tracking the open holder and the point it shows, and onBindViewHolder brings those
 * two back in line as holders are recycled. Click listeners are set once per holder and read the
 * holder's current dto, so they act on whatever point the holder was last bound to. The navigate
 * button passes the point's location to OnNavigateListener.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.maps.android.SphericalUtil;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.fragment.marker.MarkerIcons;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.util.EnglishLocale;
import com.fenmefen.fenmefen.util.FormatUtils;
import com.fenmefen.fenmefen.util.GeoUtils;
import com.fenmefen.fenmefen.util.LocationManager;
import com.fenmefen.fenmefen.util.ViewAnimations;

import java.util.List;

public class ChargePointAdapter extends RecyclerView.Adapter<ChargePointAdapter.ChargePointViewHolder> {
    private final List<ExternalSsoDto> points;
    /**
     * The holder whose details are currently open, or null when none is; toggleSelection sets it
     * together with selectedPoint, and onBindViewHolder moves or clears it.
     */
    private ChargePointAdapter.ChargePointViewHolder selectedHolder;
    /** The expanded row's charge point, which a holder bound to it takes over when rows recycle. */
    private ExternalSsoDto selectedPoint;
    private final OnNavigateListener listener;

    /**
     * Receives the map position of the charge point whose navigate button was tapped.
     */
    public interface OnNavigateListener {
        void onNavigateTo(LatLng location);
    }


    public static class ChargePointViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup root;
        private final View header, content;
        private final ImageView icon, navigateButton;
        private final TextView address, distance, secondaryAddress, pointId, tariff, openingTime;
        private final LinearLayout tariffContainer, openingContainer;
        /**
         * The point this holder was last bound to; it stays null until the first bind, which
         * toString allows for.
         */
        private ExternalSsoDto dto;


        public ChargePointViewHolder(View view) {
            super(view);
            // The row layout's root must be a ViewGroup, or this cast throws.
            root = (ViewGroup) view;
            header = view.findViewById(R.id.point_header);
            content = view.findViewById(R.id.point_content);
            icon = (ImageView) view.findViewById(R.id.point_icon);
            address = (TextView) view.findViewById(R.id.point_address);
            distance = (TextView) view.findViewById(R.id.point_distance);
            navigateButton = (ImageView) view.findViewById(R.id.point_navigate);
            secondaryAddress = (TextView) view.findViewById(R.id.point_secondary_address);
            pointId = (TextView) view.findViewById(R.id.point_id);
            tariff = (TextView) view.findViewById(R.id.point_tariff);
            tariffContainer = (LinearLayout) view.findViewById(R.id.point_tariff_container);
            openingTime = (TextView) view.findViewById(R.id.point_opening_time);
            openingContainer = (LinearLayout) view.findViewById(R.id.point_opening_container);
        }


        @Override
        public String toString() {
            return super.toString() + " '" + ((dto != null) ? dto.toString() : "") + "'";
        }
    }


    public ChargePointAdapter(List<ExternalSsoDto> items, OnNavigateListener listener) {
        points = items;
        this.listener = listener;
    }

    @Override
    public ChargePointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while leaving RecyclerView to add the view itself.
        var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_charge_point, parent, false);
        var holder = new ChargePointViewHolder(view);

        // Listeners take the holder, not a position, so after recycling they still act on the
        // holder's current dto and position.
        holder.header.setOnClickListener(v -> onHeaderClick(holder, v));
        holder.navigateButton.setOnClickListener(v -> onNavigateClick(holder, v));

        return holder;
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Override
    public void onBindViewHolder(ChargePointViewHolder holder, int position) {
        ExternalSsoDto item = points.get(position);
        // The marker wrapper supplies both the pin drawable and the position used for the distance
        // below.
        SsoMarkerItem marker = new SsoMarkerItem(item);

        holder.dto = item;
        holder.address.setText((item.getAddress() != null) ? item.getAddress().toSingleAddressString() : "-");
        holder.icon.setImageDrawable(MarkerIcons.getPinDrawable(marker, false));

        // Distance is shown only when LocationManager reports a changed location, and is hidden
        // otherwise so a recycled row never shows another point's distance.
        if (LocationManager.isLocationChanged()) {
            // The int cast drops the fraction: 1234.9 metres becomes 1234 before formatting.
            int distance = (int) SphericalUtil.computeDistanceBetween(LocationManager.getLastLatLng(), marker.getPosition());
            holder.distance.setText(FormatUtils.formatDistanceWithUnit(distance, EnglishLocale.isEnglishLocale()));
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }

        // Each optional field sets its visibility in both branches because a recycled holder still
        // carries the previous row's state.
        String secondaryAddress = item.getFullSecondaryAddress();
        if ((secondaryAddress != null) && !secondaryAddress.isEmpty()) {
            holder.secondaryAddress.setText(secondaryAddress);
            holder.secondaryAddress.setVisibility(View.VISIBLE);
        } else
            holder.secondaryAddress.setVisibility(View.GONE);

        holder.pointId.setText(item.getSsoId());
        // A null or empty tariff hides the whole tariff container, not only its text.
        if ((item.getTariff() != null) && !item.getTariff().isEmpty()) {
            holder.tariffContainer.setVisibility(View.VISIBLE);
            holder.tariff.setText(item.getTariff());
        } else
            holder.tariffContainer.setVisibility(View.GONE);

        if ((item.getOpeningTimes() != null) && !item.getOpeningTimes().isEmpty()) {
            holder.openingContainer.setVisibility(View.VISIBLE);
            holder.openingTime.setText(item.getOpeningTimes());
        } else
            holder.openingContainer.setVisibility(View.GONE);

        // Only the selected holder keeps its content open; every other bound row is collapsed
        // without animation. The selection follows the charge point, not a recycled holder.
        if (item == selectedPoint)
            selectedHolder = holder;
        else if (selectedHolder == holder)
            selectedHolder = null;
        // The match is by object identity. Example: holder A is open on point P and is rebound to
        // point Q, so selectedHolder becomes null and A is collapsed; when P later binds to holder
        // B, B becomes selected and opens. A list rebuilt with new point objects matches nothing.
        int visibility = (selectedHolder == holder) ? View.VISIBLE : View.GONE;
        holder.content.setVisibility(visibility);
    }

    /**
     * Tapping a different row collapses the open one, if any, and expands the tapped one; tapping
     * the open row collapses it. Both selection fields are set together at the end so the next
     * bind sees them agree.
     */
    private void toggleSelection(ChargePointViewHolder viewHolder) {
        if (selectedHolder != viewHolder) {
            if (selectedHolder != null)
                ViewAnimations.collapse(selectedHolder.content, 500);
            ViewAnimations.expand(viewHolder.content, 500);
        } else {
            ViewAnimations.collapse(viewHolder.content, 500);
            // Nulling the local makes the two assignments below clear the selection.
            viewHolder = null;
        }

        selectedHolder = viewHolder;
        selectedPoint = (viewHolder != null) ? viewHolder.dto : null;
    }


    private void onHeaderClick(ChargePointViewHolder viewHolder, View v) {
        // A holder that has been removed or is not yet laid out reports NO_POSITION; such clicks
        // are ignored so no detached row becomes selected.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION)
            return;

        toggleSelection(viewHolder);
    }


    private void onNavigateClick(ChargePointViewHolder viewHolder, View v) {
        // With no listener or no address (shown as "-") the click does nothing.
        if (listener != null && viewHolder.dto.getAddress() != null) {
            // The destination is the address location converted through GeoUtils.
            var destinationPosition = GeoUtils.toLatLng(viewHolder.dto.getAddress().getLocation());
            listener.onNavigateTo(destinationPosition);
        }
    }
}
