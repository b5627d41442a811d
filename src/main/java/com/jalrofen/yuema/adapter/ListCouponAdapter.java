/*
 * Shows each ChoiceDeviceShouQuanResult as one checkable row whose text is its nickname and number
 * joined by two spaces. getView sets only that text and leaves the checked state of the
 * CheckedTextView untouched.
 */
package com.jalrofen.yuema.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.bean.ChoiceDeviceShouQuanResult;

import java.util.List;

/**
 * Authorised users as checkable rows; the multipleChoice ListView keeps the checks.
 */
public class ListCouponAdapter extends BaseAdapter {
    private List<ChoiceDeviceShouQuanResult> list;
    private Context context;

    public ListCouponAdapter(List<ChoiceDeviceShouQuanResult> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. No holder is kept, so findViewById runs on every
        // call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_manage_list, null);
        }
        CheckedTextView manage_item_ctv = (CheckedTextView) convertView.findViewById(R.id.manage_item_ctv);
        // String concatenation prints a null field as the word null, so a null nickname with
        // number 42 gives "null  42".
        manage_item_ctv.setText(list.get(position).getNickname() + "  " + list.get(position).getNumber());
        return convertView;
    }
}
