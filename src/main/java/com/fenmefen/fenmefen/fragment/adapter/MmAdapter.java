/*
 * Binds meter module rows that show the name, contract number, tariff product name, assignment
 * start date, meter serial number and module id. The tariff and the date are found in two steps.
 * First, findMmAttribution picks the contract's attribution whose mm id matches the row. Then
 * findTariffAttribution picks the contract's tariff attribution that starts on exactly the same
 * validFrom as that attribution. Any missing link in this chain shows the placeholder string. The
 * switch and report buttons pass the holder's bound DTO to the inherited listener.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.MmAttributionDTO;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.TariffAttributionDTO;
import com.fenmefen.fenmefen.util.DateTimeUtils;

import java.util.List;

public class MmAdapter extends BaseListAdapter<MmDto, MmAdapter.MmViewHolder> {

    public MmAdapter(List<MmDto> data, OnItemActionListener listener) {
        super(data, listener);
    }

    /**
     * Returns the first attribution whose mm id equals the row's mm id. It returns null when there
     * is no contract, the attribution list is empty, or nothing matches. For example, with
     * attributions for ids A and B and a row id of B, the second attribution is returned.
     */
    private MmAttributionDTO findMmAttribution(MmDto dto) {
        if (dto.getContract() != null && !dto.getContract().getMmAttributions().isEmpty()) {
            for (MmAttributionDTO mmAttributionDTO : dto.getContract().getMmAttributions()) {
                if (mmAttributionDTO.getMmId().equals(dto.getMmId())) {
                    return mmAttributionDTO;
                }
            }
        }
        return null;
    }

    /**
     * Matches on exact equality of the start dates. For example, if the module attribution starts
     * at D and a tariff attribution also starts at D, that tariff attribution is returned. A
     * tariff starting at any other date is not matched, even if it covers D. A null module
     * attribution returns null at once.
     */
    private TariffAttributionDTO findTariffAttribution(MmDto dto, MmAttributionDTO mmAttributionDTO) {
        if (mmAttributionDTO != null && dto.getContract() != null && !dto.getContract().getTariffAttributions().isEmpty()) {
            for (TariffAttributionDTO tariffAttributionDTO : dto.getContract().getTariffAttributions()) {
                if (tariffAttributionDTO.getValidFrom().equals(mmAttributionDTO.getValidFrom())) {
                    return tariffAttributionDTO;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final MmViewHolder holder, int position) {
        MmDto dto = items.get(position);
        holder.dto = dto;
        holder.idText.setText(dto.getMmName());

        if (dto.getContract() != null) {
            holder.contractText.setText(dto.getContract().getContractNumber());
        } else {
            holder.contractText.setText(R.string.placeholder);
        }

        MmAttributionDTO mmAttDTO = findMmAttribution(dto);

        // This must run after findMmAttribution, because the tariff match depends on the
        // attribution found there.
        TariffAttributionDTO tariffAttDTO = findTariffAttribution(dto, mmAttDTO);
        // The placeholder is shown both when no tariff attribution matches and when the match has
        // no product name.
        if (tariffAttDTO != null && tariffAttDTO.getProductName() != null) {
            holder.tariffText.setText(tariffAttDTO.getProductName());
        } else {
            holder.tariffText.setText(R.string.placeholder);
        }

        // The assignment date comes from the module attribution, not the tariff, and is formatted
        // by DateTimeUtils.formatDate.
        if (mmAttDTO != null && mmAttDTO.getValidFrom() != null) {
            holder.assignedSinceText.setText(DateTimeUtils.formatDate(mmAttDTO.getValidFrom()));
        } else {
            holder.assignedSinceText.setText(R.string.placeholder);
        }

        holder.meterNumberText.setText(dto.getMeterModuleSerialNumber());
        holder.smartCableIdText.setText(dto.getMmId());
    }

    @Override
    public MmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_smartcable, parent, false);
        final MmViewHolder holder = new MmViewHolder(view);
        // As in the other adapters, the listeners are set once and read holder.dto at click time,
        // so recycled holders report their current row.
        holder.switchButton.setOnClickListener(v -> onSwitchClick(holder, v));
        holder.reportButton.setOnClickListener(v -> onReportClick(holder, v));
        return holder;
    }

    private void onSwitchClick(MmViewHolder holder, View view) {
        if (listener != null) {
            listener.onConsumptionRequested(holder.dto);
        }
    }

    private void onReportClick(MmViewHolder holder, View view) {
        if (listener != null) {
            listener.onSupportRequested(holder.dto);
        }
    }

    public static class MmViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView idText;
        private final TextView contractText;
        private final Button switchButton;
        private final TextView tariffText;
        private final TextView assignedSinceText;
        private final TextView meterNumberText;
        private final TextView reportButton;
        private final TextView smartCableIdText;
        private MmDto dto;

        public MmViewHolder(View view) {
            super(view);
            this.itemView = view;
            idText = (TextView) view.findViewById(R.id.item_mm_id);
            contractText = (TextView) view.findViewById(R.id.item_mm_contract);
            switchButton = (Button) view.findViewById(R.id.item_mm_switch);
            tariffText = (TextView) view.findViewById(R.id.item_mm_tariff);
            assignedSinceText = (TextView) view.findViewById(R.id.item_mm_assigned_since);
            meterNumberText = (TextView) view.findViewById(R.id.item_mm_meter_number);
            reportButton = (TextView) view.findViewById(R.id.item_mm_report);
            smartCableIdText = (TextView) view.findViewById(R.id.item_mm_smart_cable_id);
        }

        @Override
        public String toString() {
            // Appends the bound DTO, or the literal text null before the first bind.
            return super.toString() + " '" + (dto != null ? dto.toString() : "null") + "'";
        }
    }
}
