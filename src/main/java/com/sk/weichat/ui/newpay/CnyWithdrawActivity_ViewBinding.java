/*
 * Connects the withdrawal screen's layout to its activity: it looks up eleven views by id, writes
 * them into the activity's fields, and hangs a debounced click listener on five of them, the back
 * icon, the change icon, the all-money text, the withdraw text and the chooser text, each calling
 * onViewClicked. The other six, such as the amount and account inputs and the fee and arrival
 * texts, get fields but no listener. unbind reverses this once, nulling every field before
 * detaching each listener.
 */
package com.sk.weichat.ui.newpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sk.weichat.R;

public class CnyWithdrawActivity_ViewBinding implements Unbinder {
  private CnyWithdrawActivity target;

  /**
   * Saved apart from the activity fields so the listeners can be removed in unbind after those
   * fields are nulled.
   */
  private View ivTitleLeftView;

  private View changeTypeImgView;

  private View allMoneyView;

  private View tvWithdrawView;

  private View choosePayView;

  @UiThread
  public CnyWithdrawActivity_ViewBinding(CnyWithdrawActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it
    // does before ButterKnife.bind in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CnyWithdrawActivity_ViewBinding(final CnyWithdrawActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once with a message naming the field and method, so a layout without
    // one of these views fails when the binding is built.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_type_img, "field 'changeTypeImg' and method 'onViewClicked'");
    target.changeTypeImg = Utils.castView(view, R.id.change_type_img, "field 'changeTypeImg'", ImageView.class);
    changeTypeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sixeText = Utils.findRequiredViewAsType(source, R.id.sixe_text, "field 'sixeText'", TextView.class);
    // The typed lookup checks that the found view is an EditText; a view of another type in the
    // layout fails here rather than at first use.
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'editMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.all_money, "field 'allMoney' and method 'onViewClicked'");
    target.allMoney = Utils.castView(view, R.id.all_money, "field 'allMoney'", TextView.class);
    allMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.tv_Arrive, "field 'tvArrive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_Withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
    target.tvWithdraw = Utils.castView(view, R.id.tv_Withdraw, "field 'tvWithdraw'", TextView.class);
    tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_pay, "field 'choosePay' and method 'onViewClicked'");
    target.choosePay = Utils.castView(view, R.id.choose_pay, "field 'choosePay'", TextView.class);
    choosePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CnyWithdrawActivity target = this.target;
    // The target doubles as the bound flag: once nulled, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.changeTypeImg = null;
    target.sixeText = null;
    target.editMoney = null;
    target.allMoney = null;
    target.tvFee = null;
    target.tvArrive = null;
    target.tvWithdraw = null;
    target.choosePay = null;
    target.etAddress = null;

    // Listeners are cleared so the views no longer hold callbacks that reference the activity.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    changeTypeImgView.setOnClickListener(null);
    changeTypeImgView = null;
    allMoneyView.setOnClickListener(null);
    allMoneyView = null;
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
    choosePayView.setOnClickListener(null);
    choosePayView = null;
  }
}
