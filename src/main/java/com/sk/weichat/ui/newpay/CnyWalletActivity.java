/*
 * Shows the wallet balance and links to the recharge, withdraw and charge record screens. Each
 * onResume posts the access token to the WALLET_LIST address, parses the returned data string as
 * JSON, and shows its balance through NumUtils.big. Null data or unparsable JSON leave the
 * previous text in place. onError does nothing, so after a failed request the last shown value
 * stays.
 */
package com.sk.weichat.ui.newpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.wallet.ChargeRecordActivity;
import com.sk.weichat.util.NumUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包：显示余额，进入充值、提现和充值记录。
 */
public class CnyWalletActivity extends BaseActivity {
    @BindView(R.id.money_size)
    TextView moneySize;
    @BindView(R.id.tv_Recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_Withdraw)
    TextView tvWithdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cny_wallet);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 充值、提现回来后余额可能已变，每次回到本页都重新读取
        getBalance();
    }

    /**
     * 从钱包接口读取余额
     */
    private void getBalance() {
        Map<String, String> params = new HashMap<String, String>();
        // getSelfStatus throws when no token is stored, so this page needs a signed-in user.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().WALLET_LIST)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        if (result.getData() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            // optString returns an empty string instead of throwing when the
                            // balance key is absent.
                            moneySize.setText(NumUtils.big(jsonObject.optString("balance")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    @OnClick({R.id.tv_Recharge, R.id.tv_Withdraw, R.id.iv_title_left, R.id.iv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_Recharge:
                // The balance is read again in onResume when these screens return, so no result is
                // awaited here.
                startActivity(new Intent(mContext, CnyRechargeActivity.class));
                break;
            case R.id.tv_Withdraw:
                startActivity(new Intent(mContext, CnyWithdrawActivity.class));
                break;
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_title_right:
                // 充值记录
                startActivity(new Intent(mContext, ChargeRecordActivity.class));
                break;
            default:
                break;
        }
    }
}
