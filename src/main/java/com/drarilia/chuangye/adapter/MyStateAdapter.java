/*
 * Feeds an Android list view with one row per StateModel, showing the creation time, content text,
 * like count, a status icon and a nested GridView of the item's images. The owner passes a Context
 * and then supplies data through setList. getView fills each row and reuses child views through a
 * ViewHolder stored in the row's tag. Image names come from the model's comma-separated images
 * field and are handed to a new ImageAdapter for each row.
 */
package com.drarilia.chuangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.StateModel;

import java.util.ArrayList;
import java.util.List;

public class MyStateAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 until setList is called.
     */
    private List<StateModel> list = new ArrayList<>();


    public MyStateAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<StateModel> list) {
        // Stores the caller's list object and sends no change notice, so refreshing is left to the
        // caller.
        this.list = list;
    }

    /**
     * 总数
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * 当前位置的id
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 创建每个item的界面
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates without attaching; the list view attaches the returned row.
            convertView = mInflater.inflate(R.layout.item_state, viewGroup, false);
            holder = new ViewHolder();
            holder.stateImg = (ImageView) convertView.findViewById(R.id.type_img);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.content_text);
            holder.seeText = (TextView) convertView.findViewById(R.id.see_text);
            holder.likeText = (TextView) convertView.findViewById(R.id.like_text);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the holder saved at inflation.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.timeText.setText(list.get(position).created_at);
        holder.titleText.setText(list.get(position).content);
        // The view count is hidden rather than filled for these rows.
        holder.seeText.setVisibility(View.GONE);
        holder.likeText.setText("点赞 " + list.get(position).like);

        // Status is compared by its string form: "0" picks shenhe, "1" picks fabu, and anything
        // else, e.g. 2, picks jujie.
        if (list.get(position).status.toString().equals("0")) {
            holder.stateImg.setBackgroundResource(R.mipmap.shenhe);
        } else if (list.get(position).status.toString().equals("1")) {
            holder.stateImg.setBackgroundResource(R.mipmap.fabu);
        } else {
            holder.stateImg.setBackgroundResource(R.mipmap.jujie);
        }

        // Splits the list on commas and drops empty pieces. For example, "a.jpg,,b.jpg," splits to
        // [a.jpg, "", b.jpg], because split removes trailing empties, and leaves plist as [a.jpg,
        // b.jpg]. An empty string yields an empty plist.
        String[] srr = list.get(position).images.split(",");
        List<String> plist = new ArrayList<String>();
        for (int i = 0; i < srr.length; i++) {
            if (!srr[i].isEmpty()) {
                plist.add(srr[i]);
            }
        }
        // A fresh adapter is built on every call, so a recycled row's grid is rebound to this
        // item's images.
        ImageAdapter adapter = new ImageAdapter(mContext, plist);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    private class ViewHolder {
        public ImageView stateImg;
        public TextView timeText, titleText, seeText, likeText;
        public GridView gridView;
    }
}
