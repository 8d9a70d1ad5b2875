/*
 * Builds and shows a share sheet anchored to the bottom of the screen. Its top row is a
 * horizontally scrolling list of contacts built from JSON objects, and fixed share action labels
 * sit below it. createDialog inflates the layout and passes the list to initDialogView, which
 * looks up the views and attaches the adapter; createDialog then sizes the window and shows it.
 * The dialog, its views and the context live in static fields, so each createDialog call replaces
 * those of the previous one. The adapter reads the static context when it inflates rows, loads
 * avatars and shows toasts.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.sk.weichat.R;
import com.sk.weichat.helper.AvatarHelper;
import com.sk.weichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareBottomDialog {

    /**
     * Shared with the cancel listener, so Cancel dismisses whichever dialog the latest
     * createDialog call stored here.
     */
    private static Dialog shareBottomDialog;
    private static RecyclerView recyclerFriends;
    private static TextView tvFriendsCircle;
    private static TextView tvWeChatFriends;
    private static TextView tvQQZone;
    private static TextView tvQQ;
    private static TextView tvWeibo;
    private static TextView tvCollection;
    private static TextView tvShareCode;
    private static TextView tvDownLoad;
    private static TextView tvReport;
    private static TextView tvCancel;
    private static List<JSONObject> friendsList = new ArrayList<>();
    private static MyFriendAdapter adapter;
    /**
     * Read by the adapter for inflation, Glide and toasts; assigned in createDialog before show,
     * so it is set by the time rows are bound.
     */
    private static Context context;

    /**
     * Returns a dialog that is already showing and can be cancelled with back or an outside tap.
     * objectList holds one JSONObject per contact row; a null list produces no rows.
     */
    public static Dialog createDialog(Context context, List<JSONObject> objectList) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_find_pool_share_layout, null, false);
        initDialogView(inflate, objectList);
        shareBottomDialog = new Dialog(context, R.style.BuyDialog);
        shareBottomDialog.setCancelable(true);
        shareBottomDialog.setContentView(inflate);
        ShareBottomDialog.context = context;
        // Window attributes are adjusted after setContentView: full screen width, height fitted to
        // the sheet, pinned to the bottom edge.
        Window window = shareBottomDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        shareBottomDialog.show();
        return shareBottomDialog;
    }

    /**
     * Each view is kept in a static field. Of the action labels, only Download and Cancel get
     * click listeners here.
     */
    private static void initDialogView(View inflate, List<JSONObject> objectList) {
        recyclerFriends = inflate.findViewById(R.id.recyclerFriends);
        tvFriendsCircle = inflate.findViewById(R.id.tvFriendsCircle);
        tvWeChatFriends = inflate.findViewById(R.id.tvWeChatFriends);
        tvQQZone = inflate.findViewById(R.id.tvQQZone);
        tvQQ = inflate.findViewById(R.id.tvQQ);
        tvWeibo = inflate.findViewById(R.id.tvWeibo);
        tvCollection = inflate.findViewById(R.id.tvCollection);
        tvShareCode = inflate.findViewById(R.id.tvShareCode);
        tvDownLoad = inflate.findViewById(R.id.tvDownLoad);
        tvReport = inflate.findViewById(R.id.tvReport);
        tvCancel = inflate.findViewById(R.id.tvCancel);

        tvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The adapter keeps the caller's list object itself rather than a copy.
        adapter = new MyFriendAdapter(objectList);
        recyclerFriends.setAdapter(adapter);
        // Horizontal orientation lays the contacts out in a single sideways-scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerFriends.setLayoutManager(linearLayoutManager);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBottomDialog.dismiss();
            }
        });
    }

    /**
     * Binds one row per JSONObject, showing its nickname and a circular avatar.
     */
    public static class MyFriendAdapter extends RecyclerView.Adapter<MyFriendAdapter.MainViewHolder> {
        private final List<JSONObject> friendsList;

        public MyFriendAdapter(List<JSONObject> objectList) {
            this.friendsList = objectList;
        }

        @NonNull
        @Override
        public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_friends_layout, parent, false);
            return new MainViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull final MainViewHolder holder, int position) {
            // optString does not throw on a missing key, so an entry without "toNickname" or
            // "toUserId" still binds.
            JSONObject jsonObject = friendsList.get(position);
            String toNickname = jsonObject.optString("toNickname");
            final String toUserId = jsonObject.optString("toUserId");
            holder.tvNickName.setText(toNickname);
            // The avatar URL is derived from the user id alone; the false flag is passed through
            // as it stands.
            final String avatarUrl = AvatarHelper.getAvatarUrl(toUserId, false);

            // The image is requested as a Bitmap so that setResource below receives one to round.
            // The app logo is shown if loading fails, and centerCrop fills the view before
            // rounding.
            Glide.with(context)
                    .load(avatarUrl)
                    .asBitmap()
                    .error(R.mipmap.pic_app_logo)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.ivAvatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Replaces the default behaviour of setting the raw bitmap: it wraps
                            // the bitmap in a drawable clipped to a circle.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.ivAvatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return friendsList == null ? 0 : friendsList.size();
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvNickName;
            private final ImageView ivAvatar;

            public MainViewHolder(@NonNull View itemView) {
                super(itemView);
                tvNickName = itemView.findViewById(R.id.tvNickName);
                ivAvatar = itemView.findViewById(R.id.ivAvatar);
                // The listener is attached once per inflated row, not on every bind, so recycled
                // rows keep it.
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast(context, "...");
                    }
                });
            }
        }
    }
}
