package com.drarilia.chuangye.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.db.SharedPreferencesDB;

/**
 * Base of every screen. onCreate runs initData, then initViews, then initActions, so data read
 * from the intent is ready before the views are built and the views exist before listeners go on.
 */
public class BaseActivity extends FragmentActivity {

    protected SharedPreferencesDB sharedPreferencesDB;
    protected int page = 1;
    protected int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferencesDB = SharedPreferencesDB.getInstance(this);
        initData();
        initViews();
        initActions();
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initActions() {
    }

    /**
     * Puts the title into the layout's title bar; its back text closes the screen.
     */
    protected void initTob(String title) {
        ((TextView) findViewById(R.id.title_text)).setText(title);
        View backText = findViewById(R.id.back_text);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expandViewTouchDelegate(backText, 10, 10, 10, 10);
    }

    /**
     * Widens the touch area of a view by the given pixels on each side, once it is laid out.
     */
    public void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
