/*
 * Shows the six fixed amounts in a three-column grid and two payment buttons, keeping the choice
 * in checkedPosition and payType. Tapping an amount stores its position and rebinds every row so
 * only that row is selected. Tapping a payment button stores its key and flips the two selected
 * states. The recharge button passes payType and the chosen amount string to PaymentService.pay. A
 * true result shows the success toast and finishes; false shows the failure toast and stays on the
 * page.
 */
package com.sk.weichat.ui.newpay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sk.weichat.R;
import com.sk.weichat.pay.PaymentService;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

/**
 * 充值：选一个金额和支付方式（微信 / 支付宝），交给支付去付款。
 */
public class CnyRechargeActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.recy_money)
    RecyclerView recyMoney;
    @BindView(R.id.type_wx)
    ImageView typeWx;
    @BindView(R.id.type_alipay)
    ImageView typeAlipay;
    @BindView(R.id.tv_Recharge)
    TextView tv_Recharge;

    /**
     * 可选的充值金额（元）
     */
    private final String[] moneys = {"10", "20", "50", "100", "200", "500"};
    /**
     * 选中的金额下标，默认第一个
     */
    private int checkedPosition = 0;
    /**
     * 支付方式 "wx" 或 "alipay"，默认微信
     */
    private String payType = "wx";
    private MoneyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cny_recharge);
        // Binding must follow setContentView, since ButterKnife looks up the annotated views in
        // the layout just set.
        ButterKnife.bind(this);
        tvTitleCenter.setText(getResources().getString(R.string.recharge));
        recyMoney.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MoneyAdapter();
        recyMoney.setAdapter(adapter);
        // Matches the default payType of "wx", so the screen opens with the wx button marked.
        typeWx.setSelected(true);
        typeAlipay.setSelected(false);
    }

    @OnClick({R.id.iv_title_left, R.id.type_wx, R.id.type_alipay, R.id.tv_Recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.type_wx:
                payType = "wx";
                typeWx.setSelected(true);
                typeAlipay.setSelected(false);
                break;
            case R.id.type_alipay:
                payType = "alipay";
                typeWx.setSelected(false);
                typeAlipay.setSelected(true);
                break;
            case R.id.tv_Recharge:
                // Sends the amount in yuan as the string from moneys, for example "50" when the
                // third tile is chosen.
                boolean paid = PaymentService.pay(this, payType, moneys[checkedPosition]);
                if (paid) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.recharge_success));
                    finish();
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.recharge_failed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 金额列表，点一项即选中它
     */
    public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyHolder> {
        @NonNull
        @Override
        public MoneyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_money, parent, false);
            return new MoneyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MoneyHolder holder, final int position) {
            // Appends the yuan unit string, so position 3 shows "100" followed by that text.
            holder.tvMoney.setText(moneys[position] + getResources().getString(R.string.yuan));
            // The selected state drives the look of the chosen tile, and it is reset on every bind
            // so recycled holders show the right state.
            holder.tvMoney.setSelected(position == checkedPosition);
            holder.tvMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedPosition = position;
                    // Rebinding every row clears the old selection and marks the new one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return moneys.length;
        }

        public class MoneyHolder extends RecyclerView.ViewHolder {
            private final TextView tvMoney;

            public MoneyHolder(@NonNull View itemView) {
                super(itemView);
                tvMoney = itemView.findViewById(R.id.tv_money);
            }
        }
    }
}
