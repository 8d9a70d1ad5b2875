/*
 * Runs the withdrawal screen: on creation it fetches the wallet balance and fee rate, builds a
 * payout-method chooser, and recomputes the amount after fees whenever the amount text changes.
 * Tapping withdraw checks the amount, the account and the rate, asks for the pay password, and
 * only then posts the withdrawal with the chosen method type. The fee rate fetched by getBalance
 * is shared state: until it arrives the arrival preview stays at zero and withdraw is refused, and
 * withdraw turns it from a percentage into a fraction.
 */
package com.sk.weichat.ui.newpay;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.mine.redpacket.PayPasswordVerifyDialog;
import com.sk.weichat.util.NumUtils;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.PayDailog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CnyWithdrawActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.change_type_img)
    ImageView changeTypeImg;
    private Dialog dialog;
    @BindView(R.id.sixe_text)
    TextView sixeText;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tv_Arrive)
    TextView tvArrive;
    @BindView(R.id.tv_Withdraw)
    TextView tvWithdraw;
    @BindView(R.id.choose_pay)
    TextView choosePay;
    @BindView(R.id.etAddress)
    EditText etAddress;

    /**
     * Method code sent as the withdrawal type: "1" when the chooser returns "wx", "2" for any
     * other choice; the default of "1" matches the WeChat label before the chooser is used.
     */
    private String txType = "1";
    /**
     * balance and withdrawRate hold strings read from the wallet reply; they stay null until a
     * reply with data arrives, and withdrawRate is a percentage, such as 0.6 for 0.6%.
     */
    private String balance;
    private String withdrawRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cny_withdraw);
        ButterKnife.bind(this);
        tvTitleCenter.setText(getResources().getString(R.string.withdraw));
        // The request finishes later and fills the rate then, so the watcher and the withdraw
        // check below must cope with it being missing.
        getBalance();
        // The chooser is built once and reused by both the chooser text and the change icon; its
        // callback only sets txType and swaps the icon and label of choosePay.
        dialog = PayDailog.createDialog(CnyWithdrawActivity.this, new PayDailog.PaychooseListener() {
            @Override
            public void clickSure(String payType) {
                if (payType.equals("wx")){
                    txType ="1";
                    Drawable drawable = getResources().getDrawable(R.drawable.withdrawal_icon_wxt);
                    // setCompoundDrawables draws with the bounds already set, so the drawable is
                    // sized to its own minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    choosePay.setCompoundDrawables(drawable, null, null, null);
                    choosePay.setText(getResources().getString(R.string.wechat));
                }else {
                    txType ="2";
                    Drawable drawable = getResources().getDrawable(R.drawable.pay_icon_zfb);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    choosePay.setCompoundDrawables(drawable, null, null, null);
                    choosePay.setText(getResources().getString(R.string.mine_alipay));
                }

            }
        });
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole current text rather than the editable passed in, and shows zero
                // for empty text.
                String num = editMoney.getText().toString();
                if(TextUtils.isEmpty(num)){
                    tvArrive.setText("￥ 0");
                }else {
                    if (!TextUtils.isEmpty(num)) {
                        // A lone "." is caught here because Double.parseDouble(".") throws
                        // NumberFormatException, and so is a fee rate that has not arrived.
                        if (".".equals(num) || TextUtils.isEmpty(withdrawRate)) {
                            tvArrive.setText("￥ 0");
                        }else{
                            // Removes the fee percentage from the amount: with rate 0.6 and amount
                            // 100, (100 - 0.6) * 100 = 9940, shown as ￥99.4 after dividing by 100.
                            double arrive = (100 - Double.parseDouble(withdrawRate)) * Double.parseDouble(num);
                            tvArrive.setText("￥"+arrive/100);
                        }
                    }
                }
            }
        });
    }


    private void getBalance() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("access_token",coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().WALLET_LIST)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        // A reply without data leaves balance and rate unchanged, so the fee line
                        // is not filled in.
                        if (result.getData()==null){
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            balance = jsonObject.optString("balance");
                            // optString gives an empty string when a key is missing, which the
                            // withdraw check treats the same as a rate that never arrived.
                            withdrawRate = jsonObject.optString("withdrawRate");
                            tvFee.setText(getResources().getString(R.string.cny_withdraw_tip1) +
                                    NumUtils.big(withdrawRate) + getString(R.string.cny_withdraw_tip2) );

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    @OnClick({R.id.choose_pay,R.id.tv_Withdraw, R.id.iv_title_left,R.id.change_type_img, R.id.all_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the label and the icon open the same payout-method chooser.
            case R.id.choose_pay:
            case R.id.change_type_img:
                dialog.show();
                break;
            case R.id.tv_Withdraw:
                final String money = editMoney.getText().toString();
                final String address = etAddress.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.please_input_withdraw_amount));
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.please_input_withdraw_account));
                    return;
                }
                // The fee is worked out from the rate that comes with the balance.
                if (TextUtils.isEmpty(withdrawRate)) {
                    ToastUtil.showErrorData(mContext);
                    return;
                }
                // A local pay-password dialog, separate from the chooser field of the same name;
                // the withdrawal is sent only after the password is fully entered, carrying the
                // amount and account captured when withdraw was tapped.
                PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
                // The amount is shown as typed with a yuan suffix, without reformatting.
                dialog.setMoney(money+"元");
                dialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
                    @Override
                    public void onInputFinish(String secret) {
                        withdraw(secret, money, address);
                    }
                });
                dialog.show();
                break;
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.all_money:
                // Setting the text fires the watcher, so the arrival preview updates to the full
                // balance less the fee.
                editMoney.setText(NumUtils.big(balance));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the withdrawal. Result code 1 shows success and closes the screen; any other code
     * shows the server's message, and a network error the network tip.
     */
    private void withdraw(String secret, String money, String address) {
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token",coreManager.getSelfStatus().accessToken);
        params.put("totalAmount",money);
        params.put("type",txType);
        // The percentage rate is sent as a fraction: 0.6 becomes 0.006.
        params.put("fee",Double.parseDouble(withdrawRate)/100 + "");
        params.put("address",address);
        HttpUtils.post().url(coreManager.getConfig().WALLET_WITHDRAW)
                .params(params)
                .addSecret(secret)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        if (result.getResultCode()==1){
                            ToastUtil.showToast(mContext,getResources().getString(R.string.withdraw_success));
                            finish();
                        }else {
                            ToastUtil.showToast(mContext,result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }
}
