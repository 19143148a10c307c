/*
 * One selectable device price that ties the price text to a device serial and a supplier id.
 * PriceStoreAdapter shows only the price.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 设备价格选项
 */
public class PriceStoreBean {
    /**
     * Held as a String, so PriceStoreAdapter can pass it straight to setText.
     */
    private String price;
    private String devsn;
    private int suplierid;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public int getSuplierid() {
        return suplierid;
    }

    public void setSuplierid(int suplierid) {
        this.suplierid = suplierid;
    }
}
