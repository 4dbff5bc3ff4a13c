/*
 * Feeds an Android list view with one row per StateModel, showing the poster's nickname and
 * avatar, creation time, content, like count, a like icon and a GridView of images. Besides
 * setList, the owner can register an OnClickLisener. Tapping a row's like icon reports that row's
 * position to it, and the adapter itself changes no data. Rows are recycled through a ViewHolder
 * in the view's tag, and the like icon and click handler are set again on each getView call.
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

import com.bumptech.glide.Glide;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.StateModel;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends BaseAdapter {
    private Context mContext;
    private List<StateModel> list = new ArrayList<>();
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnClickLisener listener;

    /**
     * Callback for taps on a row's like icon, receiving the row position.
     */
    public interface OnClickLisener {
        public void click(int position);
    }

    public StateAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<StateModel> list) {
        // Stores the caller's list object and sends no change notice, so refreshing is left to the
        // caller.
        this.list = list;
    }

    public void setListener(OnClickLisener listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates without attaching; the list view attaches the returned row.
            convertView = mInflater.inflate(R.layout.item_forum, viewGroup, false);

            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
            holder.likeImg = (ImageView) convertView.findViewById(R.id.type_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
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

        holder.nameText.setText(list.get(position).nickname);
        // Loads the avatar only when the URL contains "http"; otherwise headImg keeps whatever
        // image it already holds.
        if (list.get(position).user_image != null && list.get(position).user_image.contains("http"))
            Glide.with(mContext).load(list.get(position).user_image).into(holder.headImg);
        holder.timeText.setText(list.get(position).created_at);
        holder.titleText.setText(list.get(position).content);
        holder.likeText.setText("点赞  " + list.get(position).like);
        // Splits the list on commas and keeps only non-empty names, e.g. "a.jpg,,b.jpg" gives
        // plist [a.jpg, b.jpg], and an empty string gives an empty plist.
        String[] srr = list.get(position).images.split(",");
        List<String> plist = new ArrayList<String>();
        for (int i = 0; i < srr.length; i++) {
            if (!srr[i].isEmpty()) {
                plist.add(srr[i]);
            }
        }

        // A new adapter is built per call, so a recycled row's grid shows this item's images.
        ImageAdapter adapter = new ImageAdapter(mContext, plist);
        holder.gridView.setAdapter(adapter);

        // is_like 0 shows forum_like_n; any other value, e.g. 1, shows forum_like_h.
        if (list.get(position).is_like == 0) {
            holder.likeImg.setBackgroundResource(R.mipmap.forum_like_n);
        } else {
            holder.likeImg.setBackgroundResource(R.mipmap.forum_like_h);
        }

        // A new handler is attached each time because recycled rows change position. It captures
        // the final position, so tapping a row that now shows item 5 reports 5.
        holder.likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.click(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public ImageView likeImg, headImg;
        public TextView timeText, titleText, seeText, likeText, nameText;
        public GridView gridView;
    }
}
