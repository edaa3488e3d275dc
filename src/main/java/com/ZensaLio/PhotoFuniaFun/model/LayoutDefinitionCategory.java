/*
 * Names a group of layouts either by text or by a drawable resource, and shows whichever one was
 * given on a TextView.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinitionCategory implements Serializable {

    public String catName;
    public int catRes;

    public ArrayList<LayoutDefinition> layoutDefinitions;

    public LayoutDefinitionCategory(String catName, ArrayList<LayoutDefinition> layoutDefs) {
        this.catName = catName;
        this.layoutDefinitions = layoutDefs;
    }

    public LayoutDefinitionCategory(int catRes, ArrayList<LayoutDefinition> layoutDefs) {
        this.catRes = catRes;
        this.layoutDefinitions = layoutDefs;
    }

    /**
     * Each branch clears what the other sets, so a reused TextView never shows both a label and an
     * icon. With no name, catRes is drawn at the left.
     */
    public void setCatName(TextView textView) {
        if (catName != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setText(this.catName);
        } else {
            textView.setText("");
            textView.setCompoundDrawablesWithIntrinsicBounds(catRes, 0, 0, 0);
        }

    }
}
