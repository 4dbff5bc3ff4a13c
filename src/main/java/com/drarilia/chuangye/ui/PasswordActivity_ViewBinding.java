/*
 * Binds the password screen's back label, three password fields and save button into
 * PasswordActivity's fields and clears them on unbind. The one-argument constructor takes the
 * window's decor view as the root for the two-argument one, which finds each id and casts it to
 * the field's widget type. unbind can run only once, because it drops the target first.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Must run after setContentView; otherwise the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
    this.target = target;

    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwdEdit'", EditText.class);
    target.newPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'newPwdEdit'", EditText.class);
    target.surePwdEdit = Utils.findRequiredViewAsType(source, R.id.sure_pwd_edit, "field 'surePwdEdit'", EditText.class);
    target.updataBtn = Utils.findRequiredViewAsType(source, R.id.update_pwd, "field 'updataBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    // A cleared target marks an earlier unbind, so a repeat call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backText = null;
    target.pwdEdit = null;
    target.newPwdEdit = null;
    target.surePwdEdit = null;
    target.updataBtn = null;
  }
}
