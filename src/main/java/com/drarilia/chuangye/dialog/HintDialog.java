/*
 * Modal confirmation dialog with two buttons, whose body text is fixed at construction and whose
 * title and confirm label can be changed afterwards. The constructor inflates the layout and wires
 * both buttons. Each click dismisses the dialog first, then calls the matching callback on the
 * listener if one was set.
 */
package com.drarilia.chuangye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilia.chuangye.R;

public class HintDialog extends Dialog {

    private DialogClickLisener listener;
    private TextView contentText;
    private Button sureBtn,cancleBtn;
    private String title,content,sure;
    private TextView titleText;


    /**
     * Writes straight to titleText, which works because the constructor has already run init and
     * looked the view up.
     */
    public void setTitle(String title) {
        this.title = title;
        titleText.setText(title);
    }
    public void setSureText(String sure) {
        this.sure = sure;
        sureBtn.setText(sure);
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public HintDialog(Activity context, int theme,String content) {
        super(context, theme);
        this.content = content;
        init();
    }
    private void init(){
        setContentView(R.layout.dialog_normal1);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        contentText.setText(content);
        // When init runs from the constructor, title and sure are still null, so both branches
        // leave the layout's default text; later changes arrive through setTitle and setSureText.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        if(!TextUtils.isEmpty(sure)){
            sureBtn.setText(sure);
        }
        // Back key and outside taps cannot close it, so the user has to press one of the two
        // buttons.
        setCancelable(false);
        initActions();
    }

    public interface DialogClickLisener{
        public void positive();
        /**
         * Invoked by the cancel button, after the dialog is dismissed.
         */
        public void nativee();
    }
    private void initActions() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed; the button then only dismisses.
                if(listener != null){
                    listener.positive();
                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.nativee();
                }
            }
        });
    }

}
