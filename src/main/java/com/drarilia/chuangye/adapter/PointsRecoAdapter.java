package com.drarilia.chuangye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.PointModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Points ledger rows: what the entry was for, when, and the signed amount.
 */
public class PointsRecoAdapter extends BaseAdapter {
    private Context mContext;
    private List<PointModel> list = new ArrayList<>();

    public PointsRecoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference. The caller refreshes.
     */
    public void setList(List<PointModel> list) {
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_points, viewGroup, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.pointsText = (TextView) convertView.findViewById(R.id.points_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PointModel model = list.get(position);
        holder.titleText.setText(TextUtils.isEmpty(model.description) ? model.source : model.description);
        holder.timeText.setText(model.created_at);
        // Income is stored positive and spending negative: 10 shows "+10", -5 shows "-5".
        holder.pointsText.setText(model.points > 0 ? "+" + model.points : String.valueOf(model.points));
        holder.pointsText.setTextColor(mContext.getResources().getColor(
                model.points > 0 ? R.color.tab_color : R.color.text_color));
        return convertView;
    }

    private class ViewHolder {
        public TextView titleText, timeText, pointsText;
    }
}
