/*
 * Settings screen. It opens the user agreement and privacy pages in a web view, opens the
 * password, version and account-closing screens, and measures and clears a cache folder. initViews
 * sets the folder path and the clear action reuses it, so the size shown and the files deleted
 * come from the same directory. Both count only its plain top-level files. Password change and
 * account closing send a user with an empty id to the login screen instead.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.dialog.HintDialog;

import java.io.File;

public class SettingActivity extends BaseActivity {
  @BindView(R.id.xieyi_box)
  RelativeLayout xieyiBox;
  @BindView(R.id.zhengce_box)
  RelativeLayout zhengceBox;
  @BindView(R.id.pwd_box)
  RelativeLayout pwdBox;
  @BindView(R.id.version_box)
  RelativeLayout versionBox;
  @BindView(R.id.zhuxiao_box)
  RelativeLayout zhuxiaoBox;
  @BindView(R.id.back_text)
  TextView backText;
  @BindView(R.id.title_text)
  TextView titleText;
  @BindView(R.id.clear_text)
  TextView clearText;

  @Override
  protected void initViews() {
    super.initViews();
    setContentView(R.layout.activity_setting);
    ButterKnife.bind(this);

    titleText.setText("设置");

    expandViewTouchDelegate(backText, 10, 10, 10, 10);

    // App-specific files folder on external storage, shared with the clear action below.
    filePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/files/";
    // -1 means the path is missing or cannot be listed. In that case the label keeps its layout text.
    long fileSize = getFileSize(filePath);
    if (fileSize != -1){
      // Integer division truncates to whole mebibytes: 5,500,000 bytes shows 5M, and anything
      // under 1,048,576 bytes shows 0M.
      clearText.setText(fileSize / 1024 / 1024 + "M");
    }
  }

  /**
   * Both login-guarded actions come here, passing type 1 to the login screen.
   */
  private void gotoLogin() {
    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    intent.putExtra("type", 1);
    startActivity(intent);
  }

  String filePath;

  /**
   * Returns the length in bytes of an existing regular file, or of the plain files directly inside
   * a directory (those that clearing deletes). A path that is missing or cannot be listed gives -1.
   */
  public long getFileSize(String filePath) {
    File file = new File(filePath);
    if (file.exists() && file.isFile()) {
      return file.length();
    }
    File[] files = file.listFiles();
    if (files != null) {
      long size = 0;
      for (File child : files) {
        // Subdirectories add nothing, which matches what deleteFilesInDirectory removes.
        size += child.isFile() ? child.length() : 0;
      }
      return size;
    }
    return -1;
  }

  @Override
  protected void initActions() {
    super.initActions();
    backText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    xieyiBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", getResources().getString(R.string.app_user));
        intent.putExtra("title", "用户协议");
        startActivity(intent);
      }
    });

    zhengceBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", getResources().getString(R.string.app_agreement));
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
      }
    });

    pwdBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty user id counts as not logged in.
        if (sharedPreferencesDB.getUserId().isEmpty()) {
          gotoLogin();
        } else {
          startActivity(new Intent(getApplicationContext(), PasswordActivity.class));
        }
      }
    });

    versionBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getApplicationContext(), VersionActivity.class));
      }
    });

    zhuxiaoBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (sharedPreferencesDB.getUserId().isEmpty()) {
          gotoLogin();
        } else {
          startActivity(new Intent(getApplicationContext(), ZhuxiaoActivity.class));
        }
      }
    });

    clearText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks for confirmation first; the negative callback does nothing.
        HintDialog dialog = new HintDialog(SettingActivity.this, R.style.dialog, "是否清理缓存？");
        dialog.setListener(new HintDialog.DialogClickLisener() {
          @Override
          public void nativee() {

          }

          @Override
          public void positive() {
            // The label is set to 0M after deleting; the folder is not measured again.
            deleteFilesInDirectory(filePath);
            clearText.setText("0M");
          }
        });
        dialog.show();
      }
    });
  }

  /**
   * Deletes the plain files directly inside the given directory.
   * directoryPath the directory holding the files
   */
  public void deleteFilesInDirectory(String directoryPath) {
    File directory = new File(directoryPath);
    File[] files = directory.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isFile()) {
          file.delete();
        }
      }
    }
  }

}
