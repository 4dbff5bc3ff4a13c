/*
 * Binds and unbinds MainActivity's thirteen view fields: the tab boxes, the pager, and each tab's
 * icon and label. The constructor resolves each id in the given source view and casts it into the
 * matching field; unbind reverses this by nulling the same fields.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so it only works once the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout or the view is of another
    // type, naming the field in the message; all thirteen ids must be present.
    target.homeBox = Utils.findRequiredViewAsType(source, R.id.home_box, "field 'homeBox'", RelativeLayout.class);
    target.findBox = Utils.findRequiredViewAsType(source, R.id.find_box, "field 'findBox'", RelativeLayout.class);
    target.myBox = Utils.findRequiredViewAsType(source, R.id.my_box, "field 'myBox'", RelativeLayout.class);
    target.forumBox = Utils.findRequiredViewAsType(source, R.id.forum_box, "field 'forumBox'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.homeImg = Utils.findRequiredViewAsType(source, R.id.home_img, "field 'homeImg'", ImageView.class);
    target.findImg = Utils.findRequiredViewAsType(source, R.id.find_img, "field 'findImg'", ImageView.class);
    target.forumImg = Utils.findRequiredViewAsType(source, R.id.forum_img, "field 'forumImg'", ImageView.class);
    target.myImg = Utils.findRequiredViewAsType(source, R.id.my_img, "field 'myImg'", ImageView.class);
    target.homeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'homeText'", TextView.class);
    target.forumText = Utils.findRequiredViewAsType(source, R.id.forum_text, "field 'forumText'", TextView.class);
    target.myText = Utils.findRequiredViewAsType(source, R.id.my_text, "field 'myText'", TextView.class);
    target.findText = Utils.findRequiredViewAsType(source, R.id.find_text, "field 'findText'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws IllegalStateException, since target is nulled on the first call
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBox = null;
    target.findBox = null;
    target.myBox = null;
    target.forumBox = null;
    target.viewPager = null;
    target.homeImg = null;
    target.findImg = null;
    target.forumImg = null;
    target.myImg = null;
    target.homeText = null;
    target.forumText = null;
    target.myText = null;
    target.findText = null;
  }
}
