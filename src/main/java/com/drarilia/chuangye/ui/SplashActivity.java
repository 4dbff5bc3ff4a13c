package com.drarilia.chuangye.ui;

import android.content.Intent;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.dialog.XieyiDialog;

/**
 * Launcher. The first launch asks for consent to the agreements (declining exits inside
 * XieyiDialog); after that it opens login when no user is stored, else the main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initActions() {
        super.initActions();
        if (sharedPreferencesDB.isFirst()) {
            XieyiDialog dialog = new XieyiDialog(this, R.style.dialog);
            dialog.setListener(new XieyiDialog.DialogClickLisener() {
                @Override
                public void positive() {
                    sharedPreferencesDB.setFirst(false);
                    goOn();
                }
            });
            dialog.show();
        } else {
            goOn();
        }
    }

    private void goOn() {
        if (sharedPreferencesDB.getUserId().isEmpty()) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        finish();
    }
}
