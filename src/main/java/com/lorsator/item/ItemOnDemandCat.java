/*
 * An immutable on-demand category entry. It is Serializable so it can travel in a fragment's
 * argument Bundle.
 */
package com.lorsator.item;

import java.io.Serializable;

public class ItemOnDemandCat implements Serializable {

    private String id, name, image, totalItems;

    public ItemOnDemandCat(String id, String name, String image, String totalItems) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.totalItems = totalItems;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTotalItems() {
        return totalItems;
    }
}
