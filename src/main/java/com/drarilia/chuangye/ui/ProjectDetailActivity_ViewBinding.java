/*
 * Binds the sixteen views of ProjectDetailActivity to its fields by id and clears them on unbind.
 * One constructor reads them from the activity window's decor view, the other from a given root
 * view.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilia.chuangye.R;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
  private ProjectDetailActivity target;

  /**
   * The decor view is used here, so the activity's content view must already be set when this
   * runs, or the lookups below fail.
   */
  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent or the view has another type, and
   * the quoted field name appears in that error. A failure partway leaves the earlier fields
   * already assigned.
   */
  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.industry_text = Utils.findRequiredViewAsType(source, R.id.industry_text, "field 'industry_text'", TextView.class);
    target.startup_funds_text = Utils.findRequiredViewAsType(source, R.id.startup_funds_text, "field 'startup_funds_text'", TextView.class);
    target.profit_ratio_text = Utils.findRequiredViewAsType(source, R.id.profit_ratio_text, "field 'profit_ratio_text'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.username_text = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'username_text'", TextView.class);
    target.see_text = Utils.findRequiredViewAsType(source, R.id.see_text, "field 'see_text'", TextView.class);
    target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", TextView.class);
    target.phone_value_text = Utils.findRequiredViewAsType(source, R.id.phone_value_text, "field 'phone_value_text'", TextView.class);
    target.qq_value_text = Utils.findRequiredViewAsType(source, R.id.qq_value_text, "field 'qq_value_text'", TextView.class);
    target.wechat_value_text = Utils.findRequiredViewAsType(source, R.id.wechat_value_text, "field 'wechat_value_text'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeBtn'", Button.class);
    target.collectBtn = Utils.findRequiredViewAsType(source, R.id.collect_button, "field 'collectBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ProjectDetailActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so they cannot be reached
    // through it after unbind.
    target.imageView = null;
    target.backText = null;
    target.titleText = null;
    target.industry_text = null;
    target.startup_funds_text = null;
    target.profit_ratio_text = null;
    target.headImg = null;
    target.username_text = null;
    target.see_text = null;
    target.time_text = null;
    target.phone_value_text = null;
    target.qq_value_text = null;
    target.wechat_value_text = null;
    target.contentText = null;
    target.likeBtn = null;
    target.collectBtn = null;
  }
}
