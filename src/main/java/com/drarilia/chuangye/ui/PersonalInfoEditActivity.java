/*
 * Single-field editor shared by nickname and intro editing. initData reads "type" and "value" from
 * the starting intent, and initViews needs them for the title, hint and size of the field. Type 1
 * means nickname and any other type means intro. Saving returns the typed text under "data" and
 * closes the screen.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarilia.chuangye.R;

public class PersonalInfoEditActivity extends BaseActivity {

    @BindView(R.id.edit)
    EditText editText;
    @BindView(R.id.update_pwd)
    Button updateBtn;
    private int type;
    private String value = "";

    @Override
    protected void initData() {
        super.initData();

        // Without a "type" extra this is 0, which gives the intro mode.
        type = getIntent().getIntExtra("type", 0);
        value = getIntent().getStringExtra("value");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_personal_info_edit);
        ButterKnife.bind(this);
        initTob(type == 1 ? "昵称" : "个人简介");

        if (type == 1) {
            editText.setHint("请输入昵称");
        } else {
            editText.setHint("请输入个人简介");
            // The intro field gets a fixed height of 300 pixels; requestLayout makes the new size
            // take effect.
            editText.getLayoutParams().height = 300;
            editText.requestLayout();

        }

        editText.setText(value);
    }

    @Override
    protected void initActions() {
        super.initActions();

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("data", editText.getText().toString());
                // The caller branches on its own requestCode and reads "data", so this result code
                // is not what decides the handling.
                setResult(type == 1 ? PersonalInfoActivity.REQUEST_NAME : PersonalInfoActivity.REQUEST_INTRO, intent);
                finish();
            }
        });
    }
}
