/*
 * Binds the text input and the button of PersonalInfoEditActivity into its fields, reading them
 * from the window's decor view unless another root view is given, and clears them when unbind is
 * called.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class PersonalInfoEditActivity_ViewBinding implements Unbinder {
  private PersonalInfoEditActivity target;

  public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.update_pwd, "field 'updateBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PersonalInfoEditActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.updateBtn = null;
  }
}
