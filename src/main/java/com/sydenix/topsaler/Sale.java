/*
 * Holds one sale as two master info strings, an integer master id and its product list, all fixed
 * at construction and exposed through getters.
 */
package com.sydenix.topsaler;

import java.util.List;

class Sale {
    private final String master_info1;
    private final String master_info2;
    private final int masterId;
    private final List<Product> products;

    public Sale(String master_info1, String master_info2, int masterId, List<Product> products) {
        this.master_info1 = master_info1;
        this.master_info2 = master_info2;
        this.masterId = masterId;
        // The list is kept as passed, so changes made through the caller's reference show up
        // through getProducts.
        this.products = products;
    }

    public String getMasterInfo1() {
        return master_info1;
    }

    public String getMasterInfo2() {
        return master_info2;
    }

    public int getMasterId() {
        return masterId;
    }

    public List<Product> getProducts() {
        return products;
    }
}
