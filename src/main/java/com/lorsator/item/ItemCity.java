/*
 * An immutable city entry with id, name and tagline. Its id is sent as the cityId of radio-by-city
 * requests.
 */
package com.lorsator.item;

public class ItemCity {

    private String cityId, cityName, cityTagline;

    public ItemCity(String id, String name, String tagline) {
        this.cityId = id;
        this.cityName = name;
        this.cityTagline = tagline;
    }

    public String getId() {
        return cityId;
    }

    public String getName() {
        return cityName;
    }

    public String getTagline() {
        return cityTagline;
    }
}
