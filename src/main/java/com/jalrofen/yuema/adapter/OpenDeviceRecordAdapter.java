/*
 * Lists OpenDeviceRecord entries, one row each with the record's time, its number and a state
 * label. The state text and color come from the record's open field: the string "1" gives the
 * green unlock label, and any other value, including null, gives the red lock label. Rows reuse a
 * tagged ViewHolder, so the three TextViews are looked up once per inflated view.
 */
package com.jalrofen.yuema.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.bean.OpenDeviceRecord;

import java.util.List;

public class OpenDeviceRecordAdapter extends BaseAdapter {
    private List<OpenDeviceRecord> openDeviceRecords;
    private Context context;

    public OpenDeviceRecordAdapter(List<OpenDeviceRecord> openDeviceRecords, Context context) {
        this.openDeviceRecords = openDeviceRecords;
        this.context = context;
    }

    @Override
    public int getCount() {
        return openDeviceRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return openDeviceRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates item_open_device and stores the holder as its tag; the getTag
        // cast on recycled rows depends on that.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_open_device, null);
            holder = new ViewHolder();
            holder.open_time = (TextView) convertView.findViewById(R.id.open_time);
            holder.open_user = (TextView) convertView.findViewById(R.id.open_user);
            holder.open_state = (TextView) convertView.findViewById(R.id.open_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.open_time.setText(openDeviceRecords.get(position).getTime());
        holder.open_user.setText(openDeviceRecords.get(position).getNumber());
        // Comparing from the literal side sends a null open value to the else branch instead of
        // throwing.
        if("1".equals(openDeviceRecords.get(position).getOpen())){
            holder.open_state.setTextColor(Color.GREEN);
            holder.open_state.setText("开锁");
        }else{
            holder.open_state.setTextColor(Color.RED);
            holder.open_state.setText("关锁");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView open_time;
        TextView open_user;
        TextView open_state;
    }

    public interface ListItemClickHelp {
        public void onClick(int position);
    }
}
