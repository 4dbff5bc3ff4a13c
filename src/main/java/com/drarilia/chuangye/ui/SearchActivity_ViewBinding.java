/*
 * Binds each SearchActivity view field to its layout view by id, and clears those fields again on
 * unbind. Every lookup requires the view to exist, most of them with the stated type, and the
 * quoted field name labels the failure if it does not. unbind can run only once: it drops the
 * target first, so a second call throws.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.view.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Searches the activity's window decor view as the root.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'editText'", EditText.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
    target.hotFlowLayout = Utils.findRequiredViewAsType(source, R.id.hot_flow_layout, "field 'hotFlowLayout'", FlowLayout.class);
    target.historyBox = Utils.findRequiredViewAsType(source, R.id.history_box, "field 'historyBox'", RelativeLayout.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.projectText = Utils.findRequiredViewAsType(source, R.id.protect_text, "field 'projectText'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.informationText = Utils.findRequiredViewAsType(source, R.id.infomation_text, "field 'informationText'", TextView.class);
    // These three fields are plain Views, so the lookup checks only that they exist, not their
    // type.
    target.projectView = Utils.findRequiredView(source, R.id.protect_view, "field 'projectView'");
    target.stateView = Utils.findRequiredView(source, R.id.state_view, "field 'stateView'");
    target.informationView = Utils.findRequiredView(source, R.id.information_view, "field 'informationView'");
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target before clearing the fields is what makes a repeat call hit the exception
    // above.
    this.target = null;

    target.backText = null;
    target.searchText = null;
    target.deleteImg = null;
    target.editText = null;
    target.mFlowLayout = null;
    target.hotFlowLayout = null;
    target.historyBox = null;
    target.searchBox = null;
    target.listView = null;
    target.projectText = null;
    target.stateText = null;
    target.informationText = null;
    target.projectView = null;
    target.stateView = null;
    target.informationView = null;
  }
}
