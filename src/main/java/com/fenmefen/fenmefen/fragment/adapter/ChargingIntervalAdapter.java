/*
 * Lists the charging intervals of one charging process, each row with start time, duration and
 * consumed energy. With no process set the list is empty. setChargingProcess swaps the process and
 * redraws every row, and only the last row shows the bottom placeholder.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.ChargingIntervalDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.util.DateTimeUtils;
import com.fenmefen.fenmefen.util.FormatUtils;

public class ChargingIntervalAdapter extends RecyclerView.Adapter<ChargingIntervalAdapter.ChargingIntervalViewHolder> {
    public static class ChargingIntervalViewHolder extends RecyclerView.ViewHolder {
        private final TextView startsAt;
        private final TextView duration;
        private final TextView usage;
        private final View bottomPlaceholder;


        public ChargingIntervalViewHolder(View view) {
            super(view);
            startsAt = (TextView) view.findViewById(R.id.row_starts_at);
            duration = (TextView) view.findViewById(R.id.row_duration);
            usage = (TextView) view.findViewById(R.id.row_usage);
            bottomPlaceholder = view.findViewById(R.id.row_bottom_placeholder);
        }
    }


    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder, which reads it unchecked, is
     * not called.
     */
    private ChargingProcessDto chargingProcess;


    public ChargingIntervalAdapter(ChargingProcessDto process) {
        chargingProcess = process;
    }

    @Override
    public int getItemCount() {
        // A non-null process must have a non-null interval list, since its size is read directly.
        return (chargingProcess != null) ? chargingProcess.getChargingIntervals().size() : 0;
    }

    @Override
    public void onBindViewHolder(ChargingIntervalViewHolder holder, int position) {
        ChargingIntervalDto item = chargingProcess.getChargingIntervals().get(position);

        holder.startsAt.setText(DateTimeUtils.formatTime(item.getStartsAt()));
        holder.duration.setText(DateTimeUtils.formatDuration(item.getStartsAt(), item.getEndsAt()));
        // Consumption is turned into a whole number with longValue before it is formatted as
        // energy.
        holder.usage.setText(FormatUtils.formatEnergy(item.getConsumption().longValue(), true));
        // Only the last row shows the placeholder: with 3 intervals, position 2 gives 2 + 1 == 3,
        // so it is visible. Other rows set GONE because recycled holders keep their old
        // visibility.
        holder.bottomPlaceholder.setVisibility((position + 1 == getItemCount()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public ChargingIntervalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        var view = inflater.inflate(R.layout.adapter_item_charging_event_screen, parent, false);

        return new ChargingIntervalViewHolder(view);
    }


    public void setChargingProcess(ChargingProcessDto process) {
        chargingProcess = process;
        // A full refresh is needed because both the row count and which row is last can change.
        this.notifyDataSetChanged();
    }


}
