/*
 * Holds the drawable resource id that a data tile shows as its image.
 */
package com.veltavia.yoga.paralax_class;

public class ItemData {

    private int imageRes;

    public int getImageRes() {
        return imageRes;
    }
}
