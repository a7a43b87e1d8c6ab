/*
 * Lists device aliases, each row with the device number and its alias, and hands the tapped alias
 * object to OnDeviceAliasClickListener. With no listener set, taps are ignored.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;

import java.util.List;

public class DeviceAliasAdapter extends RecyclerView.Adapter<DeviceAliasAdapter.DeviceAliasViewHolder> {
    public interface OnDeviceAliasClickListener {
        void onDeviceAliasSelected(DeviceAliasDto alias);
    }


    public static class DeviceAliasViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView deviceNumber;
        private final TextView alias;


        public DeviceAliasViewHolder(View view) {
            super(view);
            rootView = view;
            deviceNumber = (TextView) view.findViewById(R.id.item_device_alias_id);
            alias = (TextView) view.findViewById(R.id.item_device_alias);
        }
    }


    /**
     * Kept by reference; the row count follows the list's current size.
     */
    private final List<DeviceAliasDto> aliases;
    private OnDeviceAliasClickListener listener;


    public DeviceAliasAdapter(List<DeviceAliasDto> aliases, OnDeviceAliasClickListener listener) {
        this.aliases = aliases;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return aliases.size();
    }

    @Override
    public void onBindViewHolder(DeviceAliasViewHolder holder, int position) {
        var item = aliases.get(position);

        holder.deviceNumber.setText(item.getDeviceNumber());
        holder.alias.setText(item.getAlias());
        // The listener holds the alias object bound here, so a tap reports what the row shows now.
        holder.rootView.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public DeviceAliasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while RecyclerView adds the view itself.
        var view = inflater.inflate(R.layout.adapter_item_device_alias, parent, false);

        return new DeviceAliasAdapter.DeviceAliasViewHolder(view);
    }


    private void onItemClick(DeviceAliasDto item, View view) {
        if (listener != null)
            listener.onDeviceAliasSelected(item);
    }
}
