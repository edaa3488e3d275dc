/*
 * Serializable root that holds all layout categories and sticker categories together, so both can
 * be stored or passed as one object.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefMain implements Serializable {

    public ArrayList<LayoutDefinitionCategory> categories;
    public ArrayList<StickerCategory> stickerCategory;

    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories, ArrayList<StickerCategory> stickerCategory) {
        this.categories = categories;
        this.stickerCategory = stickerCategory;

    }
}
