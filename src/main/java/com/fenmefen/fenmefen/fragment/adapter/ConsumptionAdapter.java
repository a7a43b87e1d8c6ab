/*
 * Lists the charging processes of a charging summary, one row per process with start date, start
 * time, duration, energy and an optional total fee. Tapping a row reports its index to a
 * PositionListener. setConsumption swaps the data and redraws every row. setShowPrice only stores
 * the flag, so rows already on screen keep their layout until they are bound again.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.model.ChargingSummary;
import com.fenmefen.fenmefen.util.DateTimeUtils;
import com.fenmefen.fenmefen.util.FeeFormatter;
import com.fenmefen.fenmefen.util.FormatUtils;

public class ConsumptionAdapter extends RecyclerView.Adapter<ConsumptionAdapter.ConsumptionViewHolder> {
    public static class ConsumptionViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView startDate;
        private final TextView startTime;
        private final TextView duration;
        private final TextView price;
        private final TextView usage;
        private final View bottomPlaceholder;


        public ConsumptionViewHolder(View view) {
            super(view);
            rootView = view;
            startDate = (TextView) view.findViewById(R.id.row_start_date);
            startTime = (TextView) view.findViewById(R.id.row_start_time);
            duration = (TextView) view.findViewById(R.id.row_duration);
            price = (TextView) view.findViewById(R.id.row_price);
            usage = (TextView) view.findViewById(R.id.row_usage);
            bottomPlaceholder = view.findViewById(R.id.row_bottom_placeholder);
        }
    }


    /**
     * A null summary gives an empty list.
     */
    private ChargingSummary consumption;
    private boolean showPrice;
    /**
     * Called without a null check when a row is tapped, so it must be set for tappable rows.
     */
    private PositionListener listener;


    public ConsumptionAdapter(ChargingSummary consumption, boolean showPrice, PositionListener listener) {
        this.consumption = consumption;
        this.showPrice = showPrice;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A non-null summary needs a non-null aggregation and item list, as both are read
        // unchecked.
        return (consumption != null) ? consumption.getAggregation().getItems().size() : 0;
    }

    @Override
    public void onBindViewHolder(ConsumptionViewHolder holder, int position) {
        ChargingProcessDto item = consumption.getAggregation().getItems().get(position);

        holder.startDate.setText(DateTimeUtils.formatDate(item.getStartsAt()));
        holder.startTime.setText(DateTimeUtils.formatTime(item.getStartsAt()));
        holder.duration.setText(DateTimeUtils.formatDuration(item.getStartsAt(), item.getEndsAt()));
        holder.usage.setText(FormatUtils.formatEnergy(item.getConsumption().longValue(), true));

        // Each bind replaces the row's listener with one holding this bind's position, so a
        // recycled row reports its new index.
        holder.rootView.setOnClickListener((view) -> {
            onItemClick(position, view);
        });

        // Both branches set the price visibility and the energy gravity, because recycled holders
        // keep whatever the previous row had.
        if (showPrice) {
            holder.price.setVisibility(View.VISIBLE);
            holder.usage.setGravity(Gravity.CENTER);
            // The fee is worked out from the whole process object by FeeFormatter, not from fields
            // read here.
            String totalFee = FeeFormatter.formatTotalFee(item);
            holder.price.setText(totalFee);
        } else {
            holder.price.setVisibility(View.GONE);
            // With no price column, the energy text is pushed to the right and centred vertically.
            holder.usage.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        // The placeholder appears only after the last row: with 5 items, only position 4 shows it.
        holder.bottomPlaceholder.setVisibility((position + 1 == getItemCount()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public ConsumptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        var view = inflater.inflate(R.layout.adapter_item_consumption_screen, parent, false);

        return new ConsumptionViewHolder(view);
    }


    public void setConsumption(ChargingSummary consumption) {
        this.consumption = consumption;
        this.notifyDataSetChanged();
    }

    /**
     * No redraw happens here; visible rows change only once they are rebound, for example after
     * setConsumption.
     */
    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }


    private void onItemClick(int position, View view) {
        // Only the index into the summary's items is passed on; the listener has to look the
        // process up itself.
        listener.onPositionSelected(position);
    }
}
