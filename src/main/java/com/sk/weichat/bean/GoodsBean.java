/*
 * Immutable product entry attached to a published post: all five values are set once in the
 * constructor and exposed only through getters, with the same field names as Goods.
 */
package com.sk.weichat.bean;

/**
 * 发布时带上的商品
 */
public class GoodsBean {
    private String path;
    private String goods_name;
    private String goods_price;
    private String goods_id;
    private String store_price;

    /**
     * Argument order matters: goods_price comes before goods_id and store_price comes last, and
     * all are strings, so swapped arguments still compile.
     */
    public GoodsBean(String path, String goods_name, String goods_price, String goods_id, String store_price) {
        this.path = path;
        this.goods_name = goods_name;
        this.goods_price = goods_price;
        this.goods_id = goods_id;
        this.store_price = store_price;
    }

    public String getPath() {
        return path;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getStore_price() {
        return store_price;
    }
}
