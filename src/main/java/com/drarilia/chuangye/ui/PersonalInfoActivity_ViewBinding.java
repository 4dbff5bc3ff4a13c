/*
 * Binds the profile screen's avatar, nickname and intro labels, their row containers and both sex
 * options into PersonalInfoActivity's fields, and clears them on unbind. The one-argument
 * constructor roots the lookups at the window's decor view and passes it to the two-argument
 * constructor. There each id is found and cast to the field's widget type, so a missing id or a
 * mismatched type fails during binding rather than on first use. unbind clears the target before
 * the fields and throws if called again.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Call only after the activity has set its content view, since every lookup here is required.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    // The image views and their RelativeLayout rows are bound separately; the rows take the taps
    // and the images show selection.
    target.nanImg = Utils.findRequiredViewAsType(source, R.id.nan_img, "field 'nanImg'", ImageView.class);
    target.nvImg = Utils.findRequiredViewAsType(source, R.id.nv_img, "field 'nvImg'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.introText = Utils.findRequiredViewAsType(source, R.id.intro_text, "field 'introText'", TextView.class);
    target.nameBox = Utils.findRequiredViewAsType(source, R.id.name_box, "field 'nameBox'", RelativeLayout.class);
    target.introBox = Utils.findRequiredViewAsType(source, R.id.intro_box, "field 'introBox'", RelativeLayout.class);
    target.nanBox = Utils.findRequiredViewAsType(source, R.id.nan_box, "field 'nanBox'", RelativeLayout.class);
    target.nvBox = Utils.findRequiredViewAsType(source, R.id.nv_box, "field 'nvBox'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A cleared target signals a previous unbind; repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nanImg = null;
    target.nvImg = null;
    target.headImg = null;
    target.nameText = null;
    target.introText = null;
    target.nameBox = null;
    target.introBox = null;
    target.nanBox = null;
    target.nvBox = null;
  }
}
