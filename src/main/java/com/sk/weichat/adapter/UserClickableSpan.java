/*
 * Makes a nickname inside styled text tappable. The static helpers append a nickname to a
 * SpannableStringBuilder and cover exactly those characters with a span that remembers the user id
 * and nickname. The span is drawn in the given color or a default link color, without underline. A
 * tap asks the server for the friend relationship with that user, and the returned status decides
 * whether the own-profile page, the friend profile page or the stranger page opens. The context
 * passed in is kept and later used both for resources and for starting those activities.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.find.StrangerInfoActivity;
import com.sk.weichat.ui.mine.MineMessageActivity;
import com.sk.weichat.ui.mine.PersonalInfoActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserClickableSpan extends ClickableSpan {
    private String userId;
    private String nickName;
    /**
     * Link color as an ARGB int, where -1 means no color was given, so updateDrawState falls back
     * to the resource color. Because -1 is also the int value of opaque white, an explicit white
     * is treated the same as the default.
     */
    int color = -1;//链接的颜色
    private Context context;


    /**
     * 默认的颜色
     *
     * @param context
     * @param userId
     * @param nickName
     */
    public UserClickableSpan(Context context, String userId, String nickName) {
        // Passing -1 selects the default link color from resources at draw time.
        this(-1, context, userId, nickName);
    }

    /***
     * @param color       链接颜色
     * @param context
     * @param userId
     * @param nickName
     */
    public UserClickableSpan(int color, Context context, String userId, String nickName) {
        // The field is only overwritten when a real color was passed, so otherwise the -1 default
        // stays.
        if (color != -1) {
            this.color = color;
        }
        this.context = context;
        this.userId = userId;
        this.nickName = nickName;
    }

    @Override
    public void onClick(View v) {
        // No page opens here directly; which page opens depends on the reply to the relationship
        // query.
        getFriendsRelationShip(this.userId);
    }


    /**
     * Sends the current user's access token and the target id to the relationship endpoint. The
     * reply data is a JSON string that onResponse parses.
     */
    private void getFriendsRelationShip(final String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getSelfStatus(context).accessToken);
        params.put("userId", userId);
        HttpUtils.get().url(CoreManager.requireConfig(context).GETFRIENDSRELATIONSHIP)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // When the reply has no data, no page is opened.
                        if (result.getData() == null) {
                            return;
                        }
                        Logger.d(result.getData());
                        try {
                            JSONObject object = new JSONObject(result.getData());
                            // optInt yields 0 when status is absent, so a reply without status is
                            // treated as non-friend and opens the stranger page. Any non-zero
                            // status takes the friend branch.
                            if (object.optInt("status") != 0) {
                                //查看个人主页
                                if (userId.equals(CoreManager.requireSelf(context).getUserId())) {
                                    context.startActivity(new Intent(context, MineMessageActivity.class));
                                    return;
                                }
                                Intent intent = new Intent(context, PersonalInfoActivity.class);
                                intent.putExtra("userId", userId);
                                intent.putExtra("isAttention", "1");
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("comeFrom", "FindPoolFragment");
                                context.startActivity(intent);

                            } else {
                                //非好友查看陌生人主页
                                context.startActivity(new Intent(context, StrangerInfoActivity.class)
                                        .putExtra("userId", userId)
                                        .putExtra("isAttention", "0")
                                        .putExtra("nickName", nickName));


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });

    }

    @Override
    public void updateDrawState(TextPaint ds) {// 覆盖 ClickableSpan 类的此方法
        // Runs whenever the span text is drawn. The value -1 means the link_nick_name_color
        // resource is used.
        if (color == -1) {
            ds.setColor(context.getResources().getColor(R.color.link_nick_name_color));
        } else {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);// ture 带下划线   false 去除下划线
    }

    public static void setClickableSpan(Context mContext, SpannableStringBuilder builder, String nickName, String userid) {
        builder.append(nickName);
        // After the append, the nickname occupies the last nickName.length() characters, so start
        // equals the length before appending. For example, "Hi " (3 characters) plus "Tom" gives
        // length 6, start 3 and end 6.
        int start = builder.length() - nickName.length();
        int end = start + nickName.length();
        // EXCLUSIVE_EXCLUSIVE keeps text that is later inserted right before or after the name out
        // of the clickable range.
        builder.setSpan(new UserClickableSpan(mContext, userid, nickName), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setReplayClickableSpan(Context mContext, SpannableStringBuilder builder, String replyText, String nickName, String userid) {
        builder.append(nickName);
        Logger.d(builder.length()+builder.toString());

        // Uses the same range arithmetic as setClickableSpan, so the span covers only the nickname
        // just appended.
        int start = builder.length() - nickName.length();
        int end = start + nickName.length();
        builder.setSpan(new UserClickableSpan(mContext, userid, nickName), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


}
