/*
 * One playable item, either a live radio or an on-demand entry. Methods.getItemRadio fills the
 * fields for both kinds and records which kind in type. The favourite flag is the only field that
 * can change after construction.
 */
package com.lorsator.item;

import java.io.Serializable;

public class ItemRadio implements Serializable {

    /**
     * For on-demand entries, radioFreq holds the duration and the language and city names are
     * empty. type is "radio" or "ondemand".
     */
    private String radioId, radioName, radioUrl, radioFreq, radioImageUrl, languageName, cityName, description, type;
    private boolean isFavourite;

    public ItemRadio(String id, String name, String url, String freq, String imageUrl, String langName, String cityName,
                     String desc, String type, boolean isFav) {
        this.radioId = id;
        this.radioName = name;
        this.radioUrl = url;
        this.radioFreq = freq;
        this.radioImageUrl = imageUrl;
        this.languageName = langName;
        this.cityName = cityName;
        this.description = desc;
        this.type = type;
        this.isFavourite = isFav;
    }

    public String getRadioId() {
        return radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public String getRadioFreq() {
        return radioFreq;
    }

    public String getRadioImageurl() {
        return radioImageUrl;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    /**
     * The only mutator, so the favourite flag can be updated in place without rebuilding the item.
     */
    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }
}
