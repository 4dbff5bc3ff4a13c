/*
 * Feeds an Android list view with one row per ProjectModel, showing the project image, poster
 * avatar, creation time, project name, view and like counts, and poster nickname. The owner builds
 * it with a Context and passes data through setList. The list view then drives getCount, getItem
 * and getView. Each inflated row carries a ViewHolder in its tag, so child views are looked up
 * once and reused when the row is recycled.
 */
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
import com.drarilia.chuangye.model.ProjectModel;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 until setList is called.
     */
    private List<ProjectModel> list = new ArrayList<>();


    public HomeAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<ProjectModel> list) {
        // Stores the caller's list object and sends no change notice, so refreshing the list view
        // is left to the caller.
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
        // The id is the position itself, e.g. row 3 gets id 3.
        return position;
    }

    /**
     * 创建每个item的界面
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates with the parent for layout params but without attaching, since the list
            // view attaches the returned row.
            convertView = mInflater.inflate(R.layout.item_home, viewGroup, false);

            holder = new ViewHolder();
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.content_text);
            holder.seeText = (TextView) convertView.findViewById(R.id.see_text);
            holder.likeText = (TextView) convertView.findViewById(R.id.like_text);
            holder.userNameText = (TextView) convertView.findViewById(R.id.username_text);

            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the holder saved at inflation, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads only when the URL contains "http"; otherwise the ImageView keeps whatever image it
        // already holds.
        if (list.get(position).user_image != null && list.get(position).user_image.contains("http"))
            Glide.with(mContext).load(list.get(position).user_image).into(holder.headImg);

        if (list.get(position).project_image != null && list.get(position).project_image.contains("http"))
            Glide.with(mContext).load(list.get(position).project_image).into(holder.imageview);

        holder.timeText.setText(list.get(position).created_at);
        holder.titleText.setText(list.get(position).project_name);
        // The number is appended as text, e.g. a view value of 12 shows "浏览 12".
        holder.seeText.setText("浏览 " + list.get(position).view);
        holder.likeText.setText("点赞 " + list.get(position).like);
        holder.userNameText.setText(list.get(position).nickname);
        return convertView;
    }

    /**
     * Caches a row's child views so binding a recycled row needs no lookups.
     */
    private class ViewHolder {
        public ImageView imageview, headImg;
        public TextView timeText, titleText, seeText, likeText, userNameText;
    }
}
