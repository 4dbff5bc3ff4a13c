/*
 * Binds six views of MyPointsActivity's layout into the activity's fields and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root and passes it to
 * the two-argument constructor, which looks up each id and casts it to the field's widget type.
 * unbind drops the stored target first, so any later call throws.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class MyPointsActivity_ViewBinding implements Unbinder {
  private MyPointsActivity target;

  /**
   * Binding must run after the activity's content view is set, or the decor view holds none of
   * these ids and the required lookups throw.
   */
  public MyPointsActivity_ViewBinding(MyPointsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPointsActivity_ViewBinding(MyPointsActivity target, View source) {
    this.target = target;

    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.huoquText = Utils.findRequiredViewAsType(source, R.id.huoqu_text, "field 'huoquText'", TextView.class);
    target.zhichuText = Utils.findRequiredViewAsType(source, R.id.zhichu_text, "field 'zhichuText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tixianBtn = Utils.findRequiredViewAsType(source, R.id.tixian_btn, "field 'tixianBtn'", Button.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.count_text, "field 'countText'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPointsActivity target = this.target;
    // A null target means unbind already ran once; the exception makes a second call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backText = null;
    target.huoquText = null;
    target.zhichuText = null;
    target.listView = null;
    target.tixianBtn = null;
    target.countText = null;
  }
}
