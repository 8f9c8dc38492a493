/*
 * Immutable pair of a product name and a product info string, both set once in the constructor.
 */
package com.sydenix.topsaler;

// Class to hold product data
class Product
{
    private final String proName;
    private final String proInfo;

    public Product(String proName, String proInfo)
    {
        this.proName = proName;
        this.proInfo = proInfo;
    }

    public String getProName() {
        return proName;
    }

    public String getProInfo() {
        return proInfo;
    }
}
