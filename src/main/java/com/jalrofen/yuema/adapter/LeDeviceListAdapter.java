/*
 * Feeds a ListView with one row per Device from the list given to the constructor, reusing
 * recycled rows through a ViewHolder stored in each row's tag. Each row shows the device name, or
 * the MAC address when the name is null, and a status text picked from the device's isstate code.
 */
package com.jalrofen.yuema.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.bean.Device;

import java.util.ArrayList;

/**
 * Scan results. Rows take no clicks themselves, so the ListView's item click is what fires.
 */
public class LeDeviceListAdapter extends BaseAdapter {
    /**
     * This is the caller's own list, not a copy. Changes made to it elsewhere reach the rows once
     * the adapter is notified, because getCount and getView read it directly.
     */
    private ArrayList<Device> listdevice;
    private Context context;

    public LeDeviceListAdapter(Context context, ArrayList<Device> listdevice) {
        this.context = context;
        this.listdevice = listdevice;
    }

    @Override
    public int getCount() {
        return listdevice.size();
    }

    @Override
    public Object getItem(int position) {
        return listdevice.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the device when
        // the list is reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row. The row is inflated and its two
        // TextViews are cached in the tag, so later reuses skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_device, null);
            holder = new ViewHolder();
            holder.ununitem_device_name = (TextView) convertView.findViewById(R.id.ununitem_device_name);
            holder.ununitem_device_state = (TextView) convertView.findViewById(R.id.ununitem_device_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Device device = listdevice.get(position);
        // unnamed devices show their address
        holder.ununitem_device_name.setText(device.getDname() != null ? device.getDname() : device.getDmac());
        // Only codes 2 and 1 get their own text. Every other value, including 0 and any unknown
        // code, falls through to the last branch.
        if (device.getIsstate() == 2) {
            holder.ununitem_device_state.setText("已连接");
        } else if (device.getIsstate() == 1) {
            holder.ununitem_device_state.setText("连接中");
        } else {
            holder.ununitem_device_state.setText("未连接");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView ununitem_device_name;
        TextView ununitem_device_state;
    }
}
