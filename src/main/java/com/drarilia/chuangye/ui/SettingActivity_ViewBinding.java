/*
 * Binds the eight SettingActivity view fields to their layout views by id. Each view is required
 * to exist with the stated type, and the quoted field name labels the failure. unbind nulls the
 * target before clearing the fields, so calling it a second time throws.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Searches the activity's window decor view as the root.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.xieyiBox = Utils.findRequiredViewAsType(source, R.id.xieyi_box, "field 'xieyiBox'", RelativeLayout.class);
    target.zhengceBox = Utils.findRequiredViewAsType(source, R.id.zhengce_box, "field 'zhengceBox'", RelativeLayout.class);
    target.pwdBox = Utils.findRequiredViewAsType(source, R.id.pwd_box, "field 'pwdBox'", RelativeLayout.class);
    target.versionBox = Utils.findRequiredViewAsType(source, R.id.version_box, "field 'versionBox'", RelativeLayout.class);
    target.zhuxiaoBox = Utils.findRequiredViewAsType(source, R.id.zhuxiao_box, "field 'zhuxiaoBox'", RelativeLayout.class);
    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.clearText = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first is what makes a repeat unbind hit the exception above.
    this.target = null;

    target.xieyiBox = null;
    target.zhengceBox = null;
    target.pwdBox = null;
    target.versionBox = null;
    target.zhuxiaoBox = null;
    target.backText = null;
    target.titleText = null;
    target.clearText = null;
  }
}
