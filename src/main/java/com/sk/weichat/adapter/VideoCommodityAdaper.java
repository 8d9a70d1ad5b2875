/*
 * Shows a list of products, each held as a JSONObject, as rows with an image, a name and a price.
 * The list is kept by reference, and both getItemCount and binding read it as it is at that
 * moment. Tapping a row opens a product web page for that item's goods_id in WebViewActivity.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.ui.tool.WebViewActivity;

import java.util.List;

import org.json.JSONObject;

public class VideoCommodityAdaper extends RecyclerView.Adapter<VideoCommodityAdaper.ProductListViewHolder> {

    /**
     * Each item is read for the goods_id, goods_name, goods_price and path keys. optString turns a
     * missing key into an empty string.
     */
    private List<JSONObject> list;
    private Context mContext;

    public VideoCommodityAdaper(List<JSONObject> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_videocommodity, null));
    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        TextView description;
        TextView price;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.product_list_item_icon);
            description = itemView.findViewById(R.id.product_list_item_description);
            price = itemView.findViewById(R.id.product_list_item_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the item used is the one this
                    // holder currently shows, not the one it was first bound to.
                    JSONObject object = list.get(getLayoutPosition());
                    String pk = object.optString("goods_id");
                    // The goods id is put into both the goods_id and id query parameters, followed
                    // by typeDetail=2, the app's user name and a value taken from a string
                    // resource.
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                            .putExtra("url", "https://mall.example/pages/classify/goodDetail/goodDetail?goods_id=" + pk + "&id=" + pk + "&typeDetail=2&userName=" + MyApplication.USERNAME + "&password=" + mContext.getString(R.string.mall_password)));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, int position) {
        JSONObject object = list.get(position);
        holder.description.setText(object.optString("goods_name"));
        // The currency sign is always prepended, so a missing goods_price shows a bare sign.
        holder.price.setText("￥" + object.optString("goods_price"));
        // Glide loads the image asynchronously. A recycled holder has its earlier request replaced
        // by this new load.
        Glide.with(mContext).load(object.optString("path")).into(holder.icon);

    }

    @Override
    public int getItemCount() {
        // This method has no null guard, so the list passed to the constructor must be non-null.
        return list.size();
    }
}
