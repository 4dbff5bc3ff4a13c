package com.drarilia.chuangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.LabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of label names for a dropdown filter; the checked row is shown in tab_color.
 */
public class GirdDropDownAdapter extends BaseAdapter {
    private Context mContext;
    private List<LabelModel> list = new ArrayList<>();
    /**
     * Position of the chosen row, -1 while nothing is chosen.
     */
    private int checkItem = -1;

    public GirdDropDownAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference. The caller refreshes.
     */
    public void setList(List<LabelModel> list) {
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drop_down, viewGroup, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(list.get(position).name);
        holder.text.setTextColor(mContext.getResources().getColor(
                position == checkItem ? R.color.tab_color : R.color.text_color));
        return convertView;
    }

    private class ViewHolder {
        public TextView text;
    }
}
