/*
 * Shows a list of contracts, each row with its contract id and the name of its current tariff, and
 * hands the tapped contract to OnContractClickListener. The list passed in is kept by reference,
 * so changes the caller makes to it appear only once the adapter is notified.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.ContractDto;

import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.ContractViewHolder> {
    public interface OnContractClickListener {
        void onContractSelected(ContractDto contract);
    }


    public static class ContractViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView contractId;
        private final TextView tariff;


        public ContractViewHolder(View view) {
            super(view);
            rootView = view;
            contractId = (TextView) view.findViewById(R.id.adapter_item_contract_id);
            tariff = (TextView) view.findViewById(R.id.adapter_item_contract_tariff);
        }
    }


    private final List<ContractDto> contracts;
    private OnContractClickListener listener;


    public ContractAdapter(List<ContractDto> contracts, OnContractClickListener listener) {
        this.contracts = contracts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return contracts.size();
    }

    @Override
    public void onBindViewHolder(ContractViewHolder holder, int position) {
        ContractDto item = contracts.get(position);
        holder.contractId.setText(item.getContractId());
        // Each contract needs a non-null current tariff, since its name is read directly.
        holder.tariff.setText(item.getCurrentTariff().getName());

        // The listener holds the contract object rather than a position, so a tap reports the
        // contract shown at the last bind.
        holder.rootView.setOnClickListener(v -> {
            onItemClick(item, v);
        });
    }

    @Override
    public ContractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        var view = inflater.inflate(R.layout.adapter_item_contract, parent, false);

        return new ContractAdapter.ContractViewHolder(view);
    }


    private void onItemClick(ContractDto item, View view) {
        // With no listener, taps are ignored.
        if (listener != null)
            listener.onContractSelected(item);
    }
}
