/*
 * Feeds an Android list view with one row per ProjectModel, showing a status icon, project image,
 * creation time, name, and view and like counts. The owner passes a Context to the constructor and
 * data through setList. The list view then calls getCount, getItem and getView. Rows are recycled
 * through a ViewHolder kept in each row's tag, so child views are found only when a row is first
 * inflated.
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

public class MyProjectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 until setList is called.
     */
    private List<ProjectModel> list = new ArrayList<>();


    public MyProjectAdapter(Context context) {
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
        // The id is simply the position, e.g. row 2 gets id 2.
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
            convertView = mInflater.inflate(R.layout.item_project, viewGroup, false);

            holder = new ViewHolder();
            holder.stateImg = (ImageView) convertView.findViewById(R.id.type_img);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.content_text);
            holder.seeText = (TextView) convertView.findViewById(R.id.see_text);
            holder.likeText = (TextView) convertView.findViewById(R.id.like_text);

            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the holder saved at inflation, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        // Status is compared by its string form: "0" picks shenhe, "1" picks fabu, and any other
        // value, e.g. 2, falls through to jujie. Because every branch sets an icon, a recycled row
        // never keeps the previous item's icon.
        if (list.get(position).status.toString().equals("0")) {
            holder.stateImg.setBackgroundResource(R.mipmap.shenhe);
        } else if (list.get(position).status.toString().equals("1")) {
            holder.stateImg.setBackgroundResource(R.mipmap.fabu);
        } else {
            holder.stateImg.setBackgroundResource(R.mipmap.jujie);
        }

        // Loads only when the URL contains "http"; otherwise the ImageView keeps whatever image it
        // already holds.
        if (list.get(position).project_image != null && list.get(position).project_image.contains("http"))
            Glide.with(mContext).load(list.get(position).project_image).into(holder.imageview);

        holder.timeText.setText(list.get(position).created_at);
        holder.titleText.setText(list.get(position).project_name);
        holder.seeText.setText("浏览 " + list.get(position).view);
        holder.likeText.setText("点赞 " + list.get(position).like);
        return convertView;
    }

    private class ViewHolder {
        public ImageView imageview, stateImg;
        public TextView timeText, titleText, seeText, likeText;
    }
}
