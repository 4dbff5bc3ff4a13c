/*
 * Offers two picture-source options and a cancel button, reporting the choice to the listener as
 * an integer: 1 for paizhaoText and 2 for xiangceText. The three-argument constructor can replace
 * the second option's label with content. The one-argument constructor keeps the layout's text.
 */
package com.drarilia.chuangye.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilia.chuangye.R;

public class SelectPicDialog extends Dialog {

    private static ProgressDialog mSaveDialog;
    private DialogClickLisener listener;
    private TextView paizhaoText,xiangceText;
    private Button cancleBtn;
    private Context context;
    private String content;

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public SelectPicDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectPicDialog(Context context, int theme, String content) {
        super(context, theme);
        // context and content must be assigned before init runs, because init reads content to
        // decide the second label.
        this.context = context;
        this.content = content;
        init(context);
    }

    private void init(Context context){
        setContentView(R.layout.dialog_pic_select);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        paizhaoText = (TextView) findViewById(R.id.paizhao_text);
        xiangceText = (TextView) findViewById(R.id.xiance_text);
        // A null content, as left by the one-argument constructor, keeps the layout's own label.
        if(null != content){
            xiangceText.setText(content);
        }
        initActions();
    }

    public interface DialogClickLisener{
        public void positive(int position);
    }
    private void initActions() {
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        paizhaoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both options dismiss before calling the listener, which has to be set by then
                // since there is no null check.
                dismiss();
                listener.positive(1);
            }
        });
        xiangceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.positive(2);
            }
        });
    }

}
