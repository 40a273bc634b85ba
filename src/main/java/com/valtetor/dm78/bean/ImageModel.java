package com.valtetor.dm78.bean;

import java.util.ArrayList;

/**
 * Sent by the page's bigImageHandler bridge call: every picture URL of the page and the index of
 * the tapped one, which the gallery opens first.
 */
public class ImageModel {

    private ArrayList<String> imgs;
    private int index;

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
