/*
 * Shows the layout's notice text with two character ranges colored blue and made clickable. Each
 * range opens WebViewActivity with a title and a URL taken from string resources. The span offsets
 * 13–18 and 20–26 are applied to whatever text the layout holds, so they must line up with the
 * intended phrases in it. Confirm notifies the optional listener and dismisses, and cancel
 * dismisses and ends the process with System.exit(0). Because the dialog is not cancelable, one of
 * these two buttons must be pressed.
 */
package com.drarilia.chuangye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.ui.WebViewActivity;

public class XieyiDialog extends Dialog {

    /**
     * Set only through the Activity constructor; the one-argument constructor skips init entirely,
     * so it sets no layout and leaves context null.
     */
    private Context context;
    private LayoutInflater inflater;
    private DialogClickLisener listener;
    /**
     * This shared span covers only the first range; the second range gets its own new span because
     * setting an already attached span again would move it rather than add a second copy.
     */
    private ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);

    public XieyiDialog(Activity context, int theme) {
        super(context, theme);
        init(context);
    }

    public XieyiDialog(Context context) {
        super(context);
    }


    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }


    private void initView() {
        setContentView(R.layout.dialog_xieyi);
        TextView contentText = (TextView) findViewById(R.id.content_text);
        // The TextView's text is copied out as a plain string, so the offsets index its
        // characters; with start 13 and end 18 a span covers characters 13 through 17.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(contentText.getText().toString());
        // SPAN_EXCLUSIVE_INCLUSIVE would only matter if text were later inserted at a range edge,
        // and the builder is not edited after these calls.
        spannableString.setSpan(blueSpan,13,18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),20,26,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Button sureBtn = (Button) findViewById(R.id.sure_btn);
        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        setCancelable(false);
        // Starts the viewer from the stored context; because the constructor takes an Activity, no
        // new-task flag is needed to launch it.
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url",context.getString(R.string.app_user));
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The base call applies the link color and underline; underline is then turned off
                // and the shadow cleared.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url",context.getString(R.string.app_agreement));
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        spannableString.setSpan(userAgreement,13,18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(agreement,20,26,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan handlers; without
        // it the ranges would be colored but not tappable.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableString);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Declining ends the whole process right after the dialog is dismissed, not just
                // this screen.
                System.exit(0);
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; confirming then only dismisses.
                if(listener != null){
                    listener.positive();
                }
                dismiss();
            }
        });
    }

    public interface DialogClickLisener{
        public void positive();
    }
}
