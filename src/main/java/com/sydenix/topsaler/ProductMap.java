/*
 * Wraps a String-to-String map so it can be written to and rebuilt from an Android Parcel.
 * writeToParcel stores the keys and the values as two arrays, and the Parcel constructor pairs
 * them back by index.
 */
package com.sydenix.topsaler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ProductMap implements Parcelable {

    private Map<String,String> productMap = new HashMap<>();

    protected ProductMap(Parcel in){
       this.productMap = new HashMap<>();
       // keys and values are written as two parallel arrays
       String[] keys = in.createStringArray();
       String[] values = in.createStringArray();
       // Entries are paired by index up to the shorter array; if either array is null, the map
       // stays empty.
       if (keys != null && values != null) {
           for (int i = 0; i < Math.min(keys.length, values.length); i++) {
               productMap.put(keys[i], values[i]);
           }
       }
    }

    public ProductMap(Map<String, String> productMap){
        this.productMap = new HashMap<>();
        // Keeps the caller's map itself, so changes through getProductMap and through the caller's
        // reference affect the same map.
        this.productMap = productMap;
    }

    public Map<String,String> getProductMap(){
        return this.productMap;
    }

    public static final Parcelable.Creator<ProductMap> CREATOR = new Creator<ProductMap>() {
        @Override
        public ProductMap createFromParcel(Parcel in) {
            return new ProductMap(in);
        }

        @Override
        public ProductMap[] newArray(int size) {
            return new ProductMap[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For an unchanged HashMap, keySet and values iterate in the same order, so index i of
        // both arrays is one entry. The map must not change between these two writes.
        parcel.writeStringArray(this.productMap.keySet().toArray(new String[0]));
        parcel.writeStringArray(this.productMap.values().toArray(new String[0]));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
