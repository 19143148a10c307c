/*
 * Data holder for one recharge option: a title and a price, both kept as text.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 充值档位
 */
public class ProductBean {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
