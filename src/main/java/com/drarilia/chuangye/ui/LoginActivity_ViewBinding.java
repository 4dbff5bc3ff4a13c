/*
 * Binds and unbinds LoginActivity's nine view fields: the constructor looks up each view by id and
 * casts it into the activity field, and unbind clears the same fields so the activity no longer
 * holds those views.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // With no source given, views are searched in the activity window's decor view, so
        // setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class; the quoted field name is used in that error message.
        target.skipText = Utils.findRequiredViewAsType(source, R.id.skip_text, "field 'skipText'", TextView.class);
        target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText'", TextView.class);
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
        target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwdEdit'", EditText.class);
        target.checkImg = Utils.findRequiredViewAsType(source, R.id.login_check, "field 'checkImg'", ImageView.class);
        target.protocolText = Utils.findRequiredViewAsType(source, R.id.login_protocol, "field 'protocolText'", TextView.class);
        target.yinText = Utils.findRequiredViewAsType(source, R.id.login_yin, "field 'yinText'", TextView.class);
        target.agText = Utils.findRequiredViewAsType(source, R.id.login_ag, "field 'agText'", TextView.class);
        target.skipLoginText = Utils.findRequiredViewAsType(source, R.id.skip_login_Text, "field 'skipLoginText'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind call throws; target is cleared before the fields, so the binder drops
        // its reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skipText = null;
        target.loginText = null;
        target.phoneEdit = null;
        target.pwdEdit = null;
        target.checkImg = null;
        target.protocolText = null;
        target.yinText = null;
        target.agText = null;
        target.skipLoginText = null;
    }
}
