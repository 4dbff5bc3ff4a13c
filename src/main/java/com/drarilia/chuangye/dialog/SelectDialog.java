/*
 * Shows LabelModel entries in a list, one row per entry showing its name, and hands the tapped
 * entry to the listener. The adapter reads the list field directly, so its count and rows come
 * from whatever that list holds when rows are built. The one-argument constructor leaves the list
 * empty. Tapping a row dismisses the dialog and then passes that entry, while cancel only
 * dismisses.
 */
package com.drarilia.chuangye.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog {

    private DialogClickLisener listener;
    private ListView listView;
    private Button cancleBtn;
    /**
     * Defaults to an empty list, so with the one-argument constructor the adapter reports zero
     * rows.
     */
    private List<LabelModel> list = new ArrayList<>();

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }
    public SelectDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectDialog(Context context, int theme,List<LabelModel> list) {
        super(context, theme);
        // Stores the caller's list object itself rather than a copy, so the rows reflect that same
        // list.
        this.list = list;
        init(context);
    }

    private void init(Context context){
        setContentView(R.layout.dialog_select);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                // The row position doubles as its id.
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Every row is inflated fresh and the passed-in recycled view is not reused; with
                // a null parent the root layout parameters of the row layout are not applied.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_item,null);
                ((TextView)item.findViewById(R.id.item_text)).setText(list.get(i).name);
                return item;
            }
        });
        initActions();
    }

    public interface DialogClickLisener{
        public void positive(LabelModel label);
    }
    private void initActions() {
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dismiss();
                // i is the row position, which indexes list directly because getItem maps
                // positions one to one; the listener must be set before any row is tapped.
                listener.positive(list.get(i));
            }
        });
    }

}
