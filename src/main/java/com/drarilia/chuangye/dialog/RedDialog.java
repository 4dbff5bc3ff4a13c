/*
 * Shows an amount passed in at construction with a fixed suffix appended, plus a confirm button
 * and a close image. Confirm calls the listener and then dismisses, while the close image only
 * dismisses. setListener must be called before confirm is pressed, because that handler has no
 * null check.
 */
package com.drarilia.chuangye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.chuangye.R;

public class RedDialog extends Dialog {

    private DialogClickLisener listener;
    private TextView coinText;
    private Button okBtn;
    private ImageView deleteImg;

    private String content;

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }



    public RedDialog(Activity context, int theme, String content) {
        super(context, theme);
        this.content = content;
        init();
    }
    private void init(){
        setContentView(R.layout.dialog_red);
        coinText = (TextView) findViewById(R.id.coin_text);
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        okBtn = (Button) findViewById(R.id.ok_btn);
        // content is joined as text, so "50" is shown as "50" followed by the suffix; a null
        // content would show the word null.
        coinText.setText(content+"个金币");
        setCancelable(false);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                listener.positive();
                dismiss();
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface DialogClickLisener{
        public void positive();
    }

}
