/*
 * Wires the activity's ten view fields to their views by id and clears them again on unbind. Each
 * field is looked up in the given root and cast to its declared type. A missing or wrongly typed
 * view fails at construction with an error naming the field. unbind may be called once: it drops
 * the activity reference, then nulls every view field.
 */
package com.sk.weichat.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sk.weichat.R;
import com.sk.weichat.view.MergerStatus;

public class SelectGoodsActivity_ViewBinding implements Unbinder {
  private SelectGoodsActivity target;

  @UiThread
  public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target) {
    // With no root given, the lookup searches the whole window, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target, View source) {
    this.target = target;

    // The field description string only goes into the error message when the id is absent or the
    // type does not match.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tvRelease, "field 'tvRelease'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.merger = Utils.findRequiredViewAsType(source, R.id.merger, "field 'merger'", MergerStatus.class);
    target.textNullContext = Utils.findRequiredViewAsType(source, R.id.text_null_context, "field 'textNullContext'", TextView.class);
    target.btnTautology = Utils.findRequiredViewAsType(source, R.id.btn_tautology, "field 'btnTautology'", Button.class);
    target.linearNullContext = Utils.findRequiredViewAsType(source, R.id.linear_null_context, "field 'linearNullContext'", LinearLayout.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nestedScroll'", NestedScrollView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  /**
   * Subclasses that override this must call it so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectGoodsActivity target = this.target;
    // A second unbind is rejected rather than ignored, so callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvRelease = null;
    target.rlToolbar = null;
    target.merger = null;
    target.textNullContext = null;
    target.btnTautology = null;
    target.linearNullContext = null;
    target.nestedScroll = null;
    target.recycler = null;
  }
}
