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

import java.util.List;

/**
 * Grid cells showing pictures by address. The entry "1" is the add tile: it shows a "+" and a
 * tap on it calls the listener's addImg.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private OnClickLisener listener;

    public ImageAdapter(Context context, List<String> list) {
        mContext = context;
        setList(list);
    }

    /**
     * Keeps the caller's list by reference. The caller refreshes.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setListener(OnClickLisener listener) {
        this.listener = listener;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.addText = (TextView) convertView.findViewById(R.id.add_text);
            holder.addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addImg();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String item = list.get(position);
        if ("1".equals(item)) {
            holder.image.setVisibility(View.GONE);
            holder.addText.setVisibility(View.VISIBLE);
        } else {
            holder.addText.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item).into(holder.image);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView addText;
    }

    /**
     * Called when the add tile is tapped.
     */
    public interface OnClickLisener {
        void addImg();
    }
}
