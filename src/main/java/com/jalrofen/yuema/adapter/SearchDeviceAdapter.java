/*
 * Shows found Device entries with their dname and a connection state label, and forwards taps on
 * each row's item_earch_ll layout to the ListItemClickHelp given at construction. The label comes
 * from getIsstate: 2 shows connected, 1 shows connecting, and any other value shows not connected.
 * The ViewHolder constructor looks up the three views and sets itself as the row tag, and getView
 * then reads it back from the tag on both fresh and recycled rows.
 */
package com.jalrofen.yuema.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.bean.Device;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {
    private List<Device> listdevice;
    private Context context;
    /**
     * Must be non-null before any row is tapped, because the click handler calls it without a
     * check.
     */
    public ListItemClickHelp mListItemClickHelp;

    public SearchDeviceAdapter(List<Device> listdevice, Context context, ListItemClickHelp callback) {
        this.listdevice = listdevice;
        this.context = context;
        this.mListItemClickHelp = callback;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_device, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.ununitem_device_name.setText(listdevice.get(position).getDname());
        if (listdevice.get(position).getIsstate()==2) {
            holder.ununitem_device_state.setText("已连接");
        } else if(listdevice.get(position).getIsstate()==1){
            holder.ununitem_device_state.setText("正在连接中..");
        }else {
            holder.ununitem_device_state.setText("未连接");
        }

        final View view = convertView;
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a tap on a recycled row reports its current position.
        holder.item_earch_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListItemClickHelp.onClick(view, parent, position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        LinearLayout item_earch_ll;
        TextView ununitem_device_name;
        TextView ununitem_device_state;

        ViewHolder(View v) {
            item_earch_ll = (LinearLayout) v.findViewById(R.id.item_earch_ll);
            ununitem_device_name = (TextView) v.findViewById(R.id.ununitem_device_name);
            ununitem_device_state = (TextView) v.findViewById(R.id.ununitem_device_state);
            v.setTag(this);
        }
    }

    public interface ListItemClickHelp {
        /**
         * Called with the whole row view first, the list's parent ViewGroup as v, and the position
         * of the tapped row.
         */
        public void onClick(View view, View v, int position);
    }
}
