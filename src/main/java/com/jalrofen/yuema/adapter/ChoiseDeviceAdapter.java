/*
 * Feeds a list view with one row per User.ListBean, showing each entry's name and showing a marker
 * only on the row whose MAC equals Globals.lastAddress. Rows are recycled through a ViewHolder
 * kept as the view tag, so every call rebinds both the text and the marker visibility from the
 * list.
 */
package com.jalrofen.yuema.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.util.Globals;

import java.util.List;

public class ChoiseDeviceAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes show up after notifyDataSetChanged; position
     * indexes straight into it.
     */
    private List<User.ListBean> choisedevice;
    private Context context;
    public ChoiseDeviceAdapter(List<User.ListBean> choisedevice, Context context) {
        this.choisedevice=choisedevice;
        this.context = context;

    }
    @Override
    public int getCount() {
        return choisedevice.size();
    }

    @Override
    public Object getItem(int position) {
        return choisedevice.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and caches its two TextViews in the tag; recycled
        // rows read that holder back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choise_device, null);
            holder = new ViewHolder();
            holder.choise_device_name= (TextView) convertView.findViewById(R.id.choise_device_name);
            holder.isdangqian_tv= (TextView) convertView.findViewById(R.id.isdangqian_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.choise_device_name.setText(choisedevice.get(position).getName());
        Log.e("--->getName()",choisedevice.get(position).getName());
        if(Globals.lastAddress.equals(choisedevice.get(position).getMac())){
            holder.isdangqian_tv.setVisibility(View.VISIBLE);
        }else{
            // The GONE branch is needed because a recycled row may still show the marker left from
            // an earlier device.
            holder.isdangqian_tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView choise_device_name;
        TextView isdangqian_tv;
    }
}
