/*
 * Holds a language's id and name, fixed at construction, together with a radio list that
 * setArrayList can swap out.
 */
package com.lorsator.item;

import java.util.ArrayList;

public class ItemLanguage {

    private String languageId;
    private String languageName;
    private ArrayList<ItemRadio> radioList;

    public ItemLanguage(String id, String name, ArrayList<ItemRadio> list) {
        super();
        this.languageId = id;
        this.languageName = name;
        this.radioList = list;
    }

    public ArrayList<ItemRadio> getArrayList() {
        return radioList;
    }

    public String getId() {
        return languageId;
    }

    public String getName() {
        return languageName;
    }

    /**
     * Assigns the reference as given, so the caller and this object share one list.
     */
    public void setArrayList(ArrayList<ItemRadio> list) {
        radioList = list;
    }
}
