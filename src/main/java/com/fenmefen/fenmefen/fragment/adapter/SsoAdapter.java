/*
 * Binds simple socket rows that show the name, id, contract number, current tariff name,
 * assignment start date, public or non-public icon, device group and address. Each missing part
 * falls back to the placeholder string. Unlike the list adapters built on BaseListAdapter, this
 * one extends RecyclerView.Adapter directly and takes its own SsoClickListener. It reports only a
 * tap on the switch button, passing the DTO last bound to the tapped holder.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.util.DateTimeUtils;

import java.util.List;

public class SsoAdapter extends RecyclerView.Adapter<SsoAdapter.SsoViewHolder> {

    /**
     * The caller's list is kept itself, so later changes to it are reflected in getItemCount and
     * binding once RecyclerView is notified.
     */
    private final List<SsoDto> items;
    /**
     * May be null, and onSwitchClick checks for that before each call.
     */
    private final SsoClickListener listener;

    public SsoAdapter(List<SsoDto> data, SsoClickListener listener) {
        this.items = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final SsoViewHolder holder, int position) {
        SsoDto dto = items.get(position);
        holder.dto = dto;
        holder.idText.setText(dto.getSsoName());
        holder.simpleSocketIdText.setText(dto.getSsoId());

        if (dto.getContract() != null) {
            holder.contractText.setText(dto.getContract().getContractNumber());
        } else {
            holder.contractText.setText(R.string.placeholder);
        }

        // The tariff name needs both a contract and a current tariff; if either is null, the
        // placeholder is shown.
        if (dto.getContract() != null && dto.getContract().getCurrentTariff() != null) {
            holder.tariffText.setText(dto.getContract().getCurrentTariff().getName());
        } else {
            holder.tariffText.setText(R.string.placeholder);
        }

        if (dto.getStartFrom() != null) {
            holder.assignedSinceText.setText(dto.getStartFrom().toString(
                    DateTimeUtils.getFormatter()));
        } else {
            holder.assignedSinceText.setText(R.string.placeholder);
        }

        int drawableId;
        // The Boolean is checked for null before unboxing, so null counts as not public and shows
        // ic_block instead of throwing.
        if (dto.getChargePointIsPublic() != null && dto.getChargePointIsPublic()) {
            drawableId = R.drawable.ic_accept;
        } else {
            drawableId = R.drawable.ic_block;
        }
        // The icon is placed on the left only; the zeros leave the top, right and bottom without
        // drawables.
        holder.publicText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);

        holder.deviceGroupText.setText(dto.getDeviceGroupName());

        // A null address puts the placeholder in all four fields. When an address is present, each
        // of its fields is set as it is, even if that field is null.
        if (dto.getAddress() != null) {
            holder.streetText.setText(dto.getAddress().getStreet());
            holder.zipCodeText.setText(dto.getAddress().getPostalCode());
            holder.cityText.setText(dto.getAddress().getCity());
            holder.countryText.setText(dto.getAddress().getCountry());
        } else {
            holder.streetText.setText(R.string.placeholder);
            holder.zipCodeText.setText(R.string.placeholder);
            holder.cityText.setText(R.string.placeholder);
            holder.countryText.setText(R.string.placeholder);
        }
    }

    @Override
    public SsoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_simplesocket, parent, false);
        final SsoViewHolder holder = new SsoViewHolder(view);
        holder.switchButton.setOnClickListener(v -> onSwitchClick(holder, v));
        return holder;
    }

    /**
     * Passes the holder's bound DTO to onSsoClick; with no listener, the tap is ignored.
     */
    private void onSwitchClick(SsoViewHolder holder, View view) {
        if (listener != null) {
            listener.onSsoClick(holder.dto);
        }
    }

    public static class SsoViewHolder extends RecyclerView.ViewHolder {
        private final TextView idText;
        private final TextView simpleSocketIdText;
        private final TextView contractText;
        private final TextView tariffText;
        private final TextView assignedSinceText;
        private final TextView publicText;
        private final TextView deviceGroupText;
        private final Button switchButton;
        private SsoDto dto;
        private final TextView streetText;
        private final TextView zipCodeText;
        private final TextView cityText;
        private final TextView countryText;

        public SsoViewHolder(View view) {
            super(view);
            idText = (TextView) view.findViewById(R.id.item_sso_id);
            simpleSocketIdText = (TextView) view.findViewById(R.id.item_sso_simple_socket_id);
            contractText = (TextView) view.findViewById(R.id.item_sso_contract);
            tariffText = (TextView) view.findViewById(R.id.item_sso_tariff);
            assignedSinceText = (TextView) view.findViewById(R.id.item_sso_assigned_since);
            publicText = (TextView) view.findViewById(R.id.item_sso_public);
            deviceGroupText = (TextView) view.findViewById(R.id.item_sso_device_group);
            switchButton = (Button) view.findViewById(R.id.item_sso_switch);
            streetText = (TextView) view.findViewById(R.id.item_sso_street);
            zipCodeText = (TextView) view.findViewById(R.id.item_sso_zipcode);
            cityText = (TextView) view.findViewById(R.id.item_sso_city);
            countryText = (TextView) view.findViewById(R.id.item_sso_country);
        }

        @Override
        public String toString() {
            // Before the first bind this prints empty quotes, where the other adapters' holders
            // print null.
            return super.toString() + " '" + (dto != null ? dto.toString() : "") + "'";
        }
    }

    /**
     * Receives the DTO of the row whose switch button was tapped.
     */
    public interface SsoClickListener {
        void onSsoClick(SsoDto dto);
    }
}
