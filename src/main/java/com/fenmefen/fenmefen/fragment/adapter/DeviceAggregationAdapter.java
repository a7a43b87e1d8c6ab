/*
 * Draws a per-device consumption chart: each row shows a device name, a bar whose width is a share
 * of the row, and the energy used. ChargingConsumptionScale holds the aggregation and works out
 * each bar's length, and updateAggregation swaps the data inside that same object before redrawing
 * every row. Tapping a row reports its position to the PositionListener.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceSummaryDto;
import com.fenmefen.fenmefen.util.ChargingConsumptionScale;
import com.fenmefen.fenmefen.util.FormatUtils;

public class DeviceAggregationAdapter extends RecyclerView.Adapter<DeviceAggregationAdapter.DeviceSummaryViewHolder> {
    public static class DeviceSummaryViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView title;
        private final TextView barDescription;
        private final View chart;


        public DeviceSummaryViewHolder(View view) {
            super(view);
            rootView = view;
            title = (TextView) view.findViewById(R.id.row_title);
            chart = view.findViewById(R.id.row_chart);
            barDescription = (TextView) view.findViewById(R.id.row_bar_description);
        }
    }


    /**
     * Created once in the constructor and reused; only its aggregation changes. A null aggregation
     * gives no rows.
     */
    private ChargingConsumptionScale chartModel;
    private PositionListener listener;


    public DeviceAggregationAdapter(ChargingProcessDeviceAggregationDto aggregation, PositionListener listener) {
        chartModel = new ChargingConsumptionScale(aggregation);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (chartModel.getAggregation() != null) ? chartModel.getAggregation().getItems().size() : 0;
    }

    @Override
    public void onBindViewHolder(DeviceSummaryViewHolder holder, int position) {
        ChargingProcessDeviceSummaryDto item = chartModel.getAggregation().getItems().get(position);

        holder.title.setText(item.getDeviceName());

        // The bar value is divided by 100 because widthPercent takes a fraction: a value of 75
        // becomes 0.75, three quarters of the width.
        float barHeight = chartModel.barHeight(item);
        // The cast requires the chart's parent to be a PercentRelativeLayout, whose params carry
        // the percent info.
        var layoutParams = (PercentRelativeLayout.LayoutParams) holder.chart.getLayoutParams();
        layoutParams.getPercentLayoutInfo().widthPercent = barHeight / 100;
        // Changing the percent info in place does not trigger a measure pass, so layout is
        // requested explicitly.
        holder.chart.requestLayout();

        holder.barDescription.setText(FormatUtils.formatEnergy(item.getConsumption().longValue(), true));

        // Each bind replaces the listener with one holding this bind's position.
        holder.rootView.setOnClickListener((view) -> {
            onItemClick(position, view);
        });
    }

    @Override
    public DeviceSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        var view = inflater.inflate(R.layout.adapter_item_charging_processes, parent, false);

        return new DeviceSummaryViewHolder(view);
    }


    public void updateAggregation(ChargingProcessDeviceAggregationDto aggregation) {
        chartModel.setAggregation(aggregation);
        this.notifyDataSetChanged();
    }


    private void onItemClick(int position, View view) {
        // The listener is called without a null check, so it must be set when rows can be tapped.
        listener.onPositionSelected(position);
    }
}
