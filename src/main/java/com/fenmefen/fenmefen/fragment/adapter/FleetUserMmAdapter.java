/*
 * Binds fleet user entries to rows that show the resource identifier, a description, and start and
 * end dates. The description is the alias, or the identifier again when there is no alias. Each
 * holder keeps the DTO it was last bound to. The click listeners, which are set once when the
 * holder is created, read that DTO at click time and pass it to the listener inherited from
 * BaseListAdapter. A missing date shows the placeholder string.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.util.DateTimeUtils;

import java.util.List;

/**
 * Rows of fleet user entries; the switch button asks for the row's consumption and the report
 * button for support.
 */
public class FleetUserMmAdapter extends BaseListAdapter<FleetUserMmDto, FleetUserMmAdapter.FleetUserMmViewHolder> {

    /**
     * The data and listener go to BaseListAdapter, whose items and listener fields this class
     * reads when binding and when handling clicks.
     */
    public FleetUserMmAdapter(List<FleetUserMmDto> data,
                              OnItemActionListener listener) {
        super(data, listener);
    }

    @Override
    public void onBindViewHolder(final FleetUserMmViewHolder holder, int position) {
        FleetUserMmDto dto = items.get(position);
        // The DTO is stored on the holder so the button handlers can report it without looking up
        // an adapter position.
        holder.dto = dto;
        holder.idText.setText(dto.getResourceIdentifier());
        // A null or empty alias falls back to the identifier; for example, alias "" makes both
        // text views show the resource identifier.
        if (dto.getAlias() != null && !dto.getAlias().isEmpty()) {
            holder.descriptionText.setText(dto.getAlias());
        } else {
            holder.descriptionText.setText(dto.getResourceIdentifier());
        }

        if (dto.getStartDate() != null) {
            // Dates are formatted with the shared formatter from DateTimeUtils, and a null date
            // shows the placeholder string.
            holder.startDateText.setText(dto.getStartDate().toString(DateTimeUtils.getFormatter()));
        } else {
            holder.startDateText.setText(R.string.placeholder);
        }

        if (dto.getEndDate() != null) {
            holder.endDateText.setText(dto.getEndDate().toString(DateTimeUtils.getFormatter()));
        } else {
            holder.endDateText.setText(R.string.placeholder);
        }
    }

    @Override
    public FleetUserMmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_smartcable_fleet_user, parent, false);
        final FleetUserMmViewHolder holder = new FleetUserMmViewHolder(view);
        // The listeners are attached once per holder and read holder.dto only when tapped, so a
        // recycled holder reports whatever row it was most recently bound to.
        holder.switchButton.setOnClickListener(v -> onSwitchClick(holder, v));
        holder.reportButton.setOnClickListener(v -> onReportClick(holder, v));
        return holder;
    }

    /**
     * Goes to onConsumptionRequested; with no listener, nothing happens.
     */
    private void onSwitchClick(FleetUserMmViewHolder holder,
                               View view) {
        if (listener != null) {
            listener.onConsumptionRequested(holder.dto);
        }
    }

    /**
     * Sends the bound DTO to onSupportRequested; with no listener, nothing happens.
     */
    private void onReportClick(FleetUserMmViewHolder holder,
                               View view) {
        if (listener != null) {
            listener.onSupportRequested(holder.dto);
        }
    }

    public static class FleetUserMmViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView idText;
        private final Button switchButton;
        /**
         * Not final because each bind replaces it, and it is null until the first bind.
         */
        private FleetUserMmDto dto;
        private final TextView descriptionText;
        private final TextView startDateText;
        private final TextView endDateText;
        private final TextView reportButton;

        public FleetUserMmViewHolder(View view) {
            super(view);
            this.itemView = view;
            idText = (TextView) view.findViewById(R.id.item_mm_id);
            switchButton = (Button) view.findViewById(R.id.item_mm_switch);
            descriptionText = (TextView) view.findViewById(R.id.item_mm_description);
            startDateText = (TextView) view.findViewById(R.id.item_mm_start_date);
            endDateText = (TextView) view.findViewById(R.id.item_mm_end_date);
            reportButton = (TextView) view.findViewById(R.id.item_mm_report);
        }

        @Override
        public String toString() {
            // Appends the bound DTO, or the literal text null before the first bind.
            return super.toString() + " '" + (dto != null ? dto.toString() : "null") + "'";
        }
    }
}
