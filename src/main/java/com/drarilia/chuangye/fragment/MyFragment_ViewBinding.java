/*
 * Connects MyFragment's annotated view fields to the matching views in its layout, then clears
 * them again. The constructor looks up each id in the given root view and fails if a view is
 * missing or of another type. unbind sets every field to null and may run only once; a second call
 * throws.
 */
package com.drarilia.chuangye.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a repeat unbind is detected.
   */
  private MyFragment target;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Each lookup carries the field's name for the error raised when the id is missing or the view
    // has the wrong class.
    target.projectBox = Utils.findRequiredViewAsType(source, R.id.project_box, "field 'projectBox'", RelativeLayout.class);
    target.stateBox = Utils.findRequiredViewAsType(source, R.id.state_box, "field 'stateBox'", RelativeLayout.class);
    target.feedBox = Utils.findRequiredViewAsType(source, R.id.feed_box, "field 'feedBox'", RelativeLayout.class);
    target.settingBox = Utils.findRequiredViewAsType(source, R.id.setting_box, "field 'settingBox'", RelativeLayout.class);
    target.updateBox = Utils.findRequiredViewAsType(source, R.id.update_box, "field 'updateBox'", LinearLayout.class);
    target.collectBox = Utils.findRequiredViewAsType(source, R.id.collect_box, "field 'collectBox'", RelativeLayout.class);
    target.pointBox = Utils.findRequiredViewAsType(source, R.id.point_box, "field 'pointBox'", RelativeLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.pointText = Utils.findRequiredViewAsType(source, R.id.point_text, "field 'pointText'", TextView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logoutBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails at the check above.
    this.target = null;

    target.projectBox = null;
    target.stateBox = null;
    target.feedBox = null;
    target.settingBox = null;
    target.updateBox = null;
    target.collectBox = null;
    target.pointBox = null;
    target.nameText = null;
    target.headImg = null;
    target.pointText = null;
    target.collectText = null;
    target.logoutBtn = null;
  }
}
