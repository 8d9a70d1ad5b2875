/*
 * Mutable product item from the shop list. The choose flag records whether the user has ticked the
 * item. Prices are held as strings, so any arithmetic on them needs parsing first.
 */
package com.sk.weichat.bean;

/**
 * 商城的商品，choose 记录是否被勾选
 */
public class Goods {
    private String path;
    private String goods_name;
    private String goods_price;
    private String goods_id;
    private String store_price;
    /**
     * Starts as false, so a newly built item is unticked until setChoose(true) is called.
     */
    private boolean choose;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStore_price() {
        return store_price;
    }

    public void setStore_price(String store_price) {
        this.store_price = store_price;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
