package com.drarilia.chuangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.InformationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for news rows, each showing title, picture, time and view count.
 */
public class InformationChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<InformationModel> list = new ArrayList<>();

    public InformationChildAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference; null (a response without "data") counts as empty.
     * The caller refreshes.
     */
    public void setList(List<InformationModel> list) {
        this.list = list == null ? new ArrayList<InformationModel>() : list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_information, viewGroup, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.seeText = (TextView) convertView.findViewById(R.id.see_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InformationModel model = list.get(position);
        holder.titleText.setText(model.title);
        // Only addresses containing "http" are loaded; otherwise a recycled row's picture is
        // cleared.
        if (model.image != null && model.image.contains("http")) {
            Glide.with(mContext).load(model.image).into(holder.imageview);
        } else {
            Glide.with(mContext).clear(holder.imageview);
        }
        holder.timeText.setText(model.created_at);
        holder.seeText.setText("浏览 " + model.view);
        return convertView;
    }

    private class ViewHolder {
        public ImageView imageview;
        public TextView titleText, timeText, seeText;
    }
}
