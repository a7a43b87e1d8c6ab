/*
 * Shows invoices grouped by month in an expandable list. Each group is one entry of the model's
 * month keys, and its children are the invoices kept under that key in the model's group map.
 * Every lookup turns a group position into a month key through getMonthKeys and then reads that
 * key's list through getGroups, so each month key needs a list in the group map. Ids are plain
 * positions and hasStableIds is false.
 */
package com.fenmefen.fenmefen.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.model.InvoiceGroups;
import com.fenmefen.fenmefen.util.FeeFormatter;

public class BillsExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private InvoiceGroups billsModel;


    public BillsExpandableAdapter(InvoiceGroups model, Context context) {
        billsModel = model;
        this.context = context;
    }


    /**
     * Hands back a typed InvoiceDto through the model's own lookup, where getChild returns an
     * untyped Object read through the key list and map.
     */
    public InvoiceDto getInvoice(int group, int child) {
        return billsModel.getInvoice(group, child);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Position to key to list: group 0, child 2 is the third invoice stored under the first
        // month key.
        return billsModel.getGroups().get(billsModel.getMonthKeys().get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is unique only within a group; child 0 of every group gets id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in; a reused row keeps its
        // views, and both texts below overwrite the previous invoice's values.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bills_group_item, null);
        }

        TextView id = (TextView) convertView.findViewById(R.id.item_bills_id);
        TextView value = (TextView) convertView.findViewById(R.id.item_bills_value);

        id.setText(billsModel.getGroups().get(billsModel.getMonthKeys().get(groupPosition)).get(childPosition).getInvoiceNumber());
        // The number and amount are read through the same key-and-list path as getChild, so both
        // texts come from the same invoice.
        value.setText(FeeFormatter.formatMonetary(billsModel.getGroups().get(billsModel.getMonthKeys().get(groupPosition)).get(childPosition).getAmount()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return billsModel.getGroups().get(billsModel.getMonthKeys().get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return billsModel.getGroups().get(billsModel.getMonthKeys().get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // Group order is the order of the month key list.
        return billsModel.getMonthKeys().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bills_group_header, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.item_bills_header_name);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.item_bills_more);

        // The header text is the month key itself, unformatted.
        name.setText(billsModel.getMonthKeys().get(groupPosition));
        // The arrow is rotated to 180 when the group is expanded and back to 0 when collapsed;
        // this runs on every header bind, so a recycled header also turns to the right angle.
        arrow.animate().rotation(isExpanded ? 180 : 0).start();

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks, so the list's child click listener fires for
        // invoices.
        return true;
    }
}
