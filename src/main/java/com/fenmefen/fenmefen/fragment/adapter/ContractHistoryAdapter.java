/*
 * Lists device contract records, each row with the start date and time, the end date and time, and
 * the device name. Every displayed value goes through FormatUtils.orDash, so values the formatters
 * or records leave empty are handled in one place. Rows get no click handling.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.DeviceContractRecordDto;
import com.fenmefen.fenmefen.util.DateTimeUtils;
import com.fenmefen.fenmefen.util.FormatUtils;

import java.util.List;

public class ContractHistoryAdapter extends RecyclerView.Adapter<ContractHistoryAdapter.ContractHistoryViewHolder> {
    public static class ContractHistoryViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView startDate, startTime, endDate, endTime, device;


        public ContractHistoryViewHolder(View view) {
            super(view);
            rootView = view;
            startDate = (TextView) view.findViewById(R.id.contract_history_row_start_date);
            startTime = (TextView) view.findViewById(R.id.contract_history_row_start_time);
            endDate = (TextView) view.findViewById(R.id.contract_history_row_end_date);
            endTime = (TextView) view.findViewById(R.id.contract_history_row_end_time);
            device = (TextView) view.findViewById(R.id.contract_history_row_device);
        }
    }


    /**
     * Kept by reference; the row count follows the list's current size.
     */
    private final List<DeviceContractRecordDto> records;


    public ContractHistoryAdapter(List<DeviceContractRecordDto> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(ContractHistoryViewHolder holder, int position) {
        var item = records.get(position);

        // Date and time are formatted from the same validFrom value into separate columns.
        holder.startDate.setText(FormatUtils.orDash(DateTimeUtils.formatDate(item.getValidFrom())));
        holder.startTime.setText(FormatUtils.orDash(DateTimeUtils.formatTime(item.getValidFrom())));

        // The end columns apply the same date and time split to validTo.
        holder.endDate.setText(FormatUtils.orDash(DateTimeUtils.formatDate(item.getValidTo())));
        holder.endTime.setText(FormatUtils.orDash(DateTimeUtils.formatTime(item.getValidTo())));

        // The device name also goes through orDash, like the dates.
        holder.device.setText(FormatUtils.orDash(item.getDeviceName()));
    }

    @Override
    public ContractHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while RecyclerView adds the view itself.
        var view = inflater.inflate(R.layout.adapter_item_contracts_component_history, parent, false);

        return new ContractHistoryViewHolder(view);
    }
}
