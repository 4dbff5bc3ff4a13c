/*
 * Binds the publish screen's view fields to the views in its layout and releases them again. The
 * constructor looks up each id under a root view, casting to the field's widget type where it has
 * one, and assigns the result into the activity. unbind nulls every field it set along with the
 * stored target. Construction must follow setContentView, because every lookup is required and
 * fails on a missing view.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private PublishActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole content layout is searched.
   */
  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type; the quoted text names
    // the field in that failure.
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.cancel_text, "field 'cancelText'", TextView.class);
    target.publishText = Utils.findRequiredViewAsType(source, R.id.publish_text, "field 'publishText'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.industryEdit = Utils.findRequiredViewAsType(source, R.id.industry_edit, "field 'industryEdit'", TextView.class);
    target.initialCapitalEdit = Utils.findRequiredViewAsType(source, R.id.initial_capital_edit, "field 'initialCapitalEdit'", TextView.class);
    target.ratioEdit = Utils.findRequiredViewAsType(source, R.id.ratio_edit, "field 'ratioEdit'", TextView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.qqEdit = Utils.findRequiredViewAsType(source, R.id.qq_edit, "field 'qqEdit'", EditText.class);
    target.wechatEdit = Utils.findRequiredViewAsType(source, R.id.wechat_edit, "field 'wechatEdit'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.stateContentEdit = Utils.findRequiredViewAsType(source, R.id.state_content_edit, "field 'stateContentEdit'", EditText.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
    target.stateCoverImage = Utils.findRequiredViewAsType(source, R.id.state_cover_image, "field 'stateCoverImage'", ImageView.class);
    target.projectBox = Utils.findRequiredViewAsType(source, R.id.project_box, "field 'projectBox'", LinearLayout.class);
    target.stateBox = Utils.findRequiredViewAsType(source, R.id.state_box, "field 'stateBox'", LinearLayout.class);
    // The protect_text id fills projectText, matching the activity's annotation, so renaming the
    // id means changing both places.
    target.projectText = Utils.findRequiredViewAsType(source, R.id.protect_text, "field 'projectText'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // The two tab indicators are plain Views, so they are found without a type cast.
    target.projectView = Utils.findRequiredView(source, R.id.protect_view, "field 'projectView'");
    target.stateView = Utils.findRequiredView(source, R.id.state_view, "field 'stateView'");
  }

  /**
   * A second call throws IllegalStateException because target is already null; after the first
   * call the activity sees null in every field bound here.
   */
  @Override
  public void unbind() {
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelText = null;
    target.publishText = null;
    target.titleEdit = null;
    target.industryEdit = null;
    target.initialCapitalEdit = null;
    target.ratioEdit = null;
    target.phoneEdit = null;
    target.qqEdit = null;
    target.wechatEdit = null;
    target.contentEdit = null;
    target.stateContentEdit = null;
    target.coverImage = null;
    target.stateCoverImage = null;
    target.projectBox = null;
    target.stateBox = null;
    target.projectText = null;
    target.stateText = null;
    target.gridView = null;
    target.projectView = null;
    target.stateView = null;
  }
}
