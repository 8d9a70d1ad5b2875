/*
 * Looks up the recharge screen's views inside a root view and stores them in the activity's
 * fields. Clicks on the back icon, the two payment-type icons and the recharge text all go to the
 * activity's single onViewClicked, which tells them apart by view id. unbind undoes this once: it
 * clears the activity fields, then detaches each click listener.
 */
package com.sk.weichat.ui.newpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sk.weichat.R;

public class CnyRechargeActivity_ViewBinding implements Unbinder {
  private CnyRechargeActivity target;

  /**
   * Clickable views are kept here as well as in the activity, so unbind can still detach their
   * listeners after the activity fields have been set to null.
   */
  private View ivTitleLeftView;

  private View typeWxView;

  private View typeAlipayView;

  private View tvRechargeView;

  @UiThread
  public CnyRechargeActivity_ViewBinding(CnyRechargeActivity target) {
    // With no root given, the search starts at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CnyRechargeActivity_ViewBinding(final CnyRechargeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once with an exception naming the field and method when the id is
    // absent from the layout, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    // The debouncing listener drops a repeated click that comes before it re-enables itself, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    target.recyMoney = Utils.findRequiredViewAsType(source, R.id.recy_money, "field 'recyMoney'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.type_wx, "field 'typeWx' and method 'onViewClicked'");
    target.typeWx = Utils.castView(view, R.id.type_wx, "field 'typeWx'", ImageView.class);
    typeWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_alipay, "field 'typeAlipay' and method 'onViewClicked'");
    target.typeAlipay = Utils.castView(view, R.id.type_alipay, "field 'typeAlipay'", ImageView.class);
    typeAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Recharge, "field 'tv_Recharge' and method 'onViewClicked'");
    target.tv_Recharge = Utils.castView(view, R.id.tv_Recharge, "field 'tv_Recharge'", TextView.class);
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CnyRechargeActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here rather than touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.recyMoney = null;
    target.typeWx = null;
    target.typeAlipay = null;
    target.tv_Recharge = null;

    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    typeWxView.setOnClickListener(null);
    typeWxView = null;
    typeAlipayView.setOnClickListener(null);
    typeAlipayView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
  }
}
