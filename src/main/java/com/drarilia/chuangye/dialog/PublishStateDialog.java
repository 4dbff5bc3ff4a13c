/*
 * Lets the user type a message and toggle an image-based check mark before publishing. The toggle
 * state lives in select, which flips on each image tap. The confirm button dismisses and then
 * passes the current text and that flag to the listener, while cancel only dismisses. setListener
 * must be called before confirm is pressed, since that handler calls the listener without a null
 * check.
 */
package com.drarilia.chuangye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarilia.chuangye.R;

public class PublishStateDialog extends Dialog {

    private DialogClickLisener listener;
    private EditText editText;
    private Button sureBtn,cancleBtn;
    private ImageView selectImg;
    /**
     * Starts false and is the only record of the check state; the image is updated to match on
     * each tap.
     */
    private boolean select = false;

    public PublishStateDialog(Activity context, int theme) {
        super(context, theme);
        init();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    private void init(){
        setContentView(R.layout.dialog_publish_state);
        editText = (EditText) findViewById(R.id.content_edit);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        selectImg = (ImageView) findViewById(R.id.select_img);
        // Not cancelable, so the dialog closes only through its two buttons.
        setCancelable(false);
        initActions();
    }

    public interface DialogClickLisener{
        public void publish(String msg,boolean isSelect);
    }
    private void initActions() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.publish(editText.getText().toString(),select);
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is chosen from the old value before it flips: a tap while select is
                // false shows select_h and leaves select true.
                if(select){
                    selectImg.setBackgroundResource(R.mipmap.select_n);
                }else{
                    selectImg.setBackgroundResource(R.mipmap.select_h);
                }
                select = !select;
            }
        });
    }

}
