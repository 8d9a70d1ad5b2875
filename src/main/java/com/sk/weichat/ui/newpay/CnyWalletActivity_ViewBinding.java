/*
 * Binds the wallet screen: the balance text and the recharge and withdraw texts go into activity
 * fields, while the back and right title icons are only wired for clicks and get no field. Every
 * click goes to the activity's onViewClicked, which must tell the four views apart by id; unbind
 * clears the three fields and then the four listeners.
 */
package com.sk.weichat.ui.newpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sk.weichat.R;

public class CnyWalletActivity_ViewBinding implements Unbinder {
  private CnyWalletActivity target;

  private View tvRechargeView;

  private View tvWithdrawView;

  private View ivTitleLeftView;

  private View ivTitleRightView;

  @UiThread
  public CnyWalletActivity_ViewBinding(CnyWalletActivity target) {
    // The single-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CnyWalletActivity_ViewBinding(final CnyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.moneySize = Utils.findRequiredViewAsType(source, R.id.money_size, "field 'moneySize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_Recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_Recharge, "field 'tvRecharge'", TextView.class);
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
    target.tvWithdraw = Utils.castView(view, R.id.tv_Withdraw, "field 'tvWithdraw'", TextView.class);
    tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound here, so the activity holds no reference to this icon and unbind has
    // no activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onViewClicked'");
    ivTitleRightView = view;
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
    CnyWalletActivity target = this.target;
    // A binding can be undone once; the null target marks it as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneySize = null;
    target.tvRecharge = null;
    target.tvWithdraw = null;

    // Listeners are removed through the saved view references, which stay usable after the
    // activity fields are nulled.
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
  }
}
