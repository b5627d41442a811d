/*
 * Feeds a ListView with one row per ChoiceDeviceShouQuanResult, showing its nickname, number and
 * time. The list is stored by reference, not copied, so changes to it appear once the owner calls
 * notifyDataSetChanged. getView recycles rows and keeps their three TextViews in a ViewHolder
 * stored as the row's tag.
 */
package com.jalrofen.yuema.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.bean.ChoiceDeviceShouQuanResult;

import java.util.List;

/**
 * Authorisation records: nickname, number and time.
 */
public class DeviceRecordAdapter extends BaseAdapter {
    private List<ChoiceDeviceShouQuanResult> list;
    private Context context;

    public DeviceRecordAdapter(List<ChoiceDeviceShouQuanResult> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered. The holder then spares
        // later reuses the three findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shouquan_record, null);
            holder = new ViewHolder();
            holder.record_nickname_tv = (TextView) convertView.findViewById(R.id.record_nickname_tv);
            holder.record_number_tv = (TextView) convertView.findViewById(R.id.record_number_tv);
            holder.record_time_tv = (TextView) convertView.findViewById(R.id.record_time_tv);
            convertView.setTag(holder);
        } else {
            // The adapter has a single row layout, so a recycled view's tag is the ViewHolder set
            // when that row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        ChoiceDeviceShouQuanResult result = list.get(position);
        holder.record_nickname_tv.setText(result.getNickname());
        holder.record_number_tv.setText(result.getNumber());
        holder.record_time_tv.setText(result.getTime());
        return convertView;
    }

    private class ViewHolder {
        TextView record_nickname_tv;
        TextView record_number_tv;
        TextView record_time_tv;
    }
}
