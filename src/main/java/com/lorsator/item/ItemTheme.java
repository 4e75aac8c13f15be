/*
 * An immutable theme entry. Its two int colours are the ends of the gradient that ThemeActivity
 * previews and saves.
 */
package com.lorsator.item;

public class ItemTheme {

    private String id, name;
    private int firstColor, secondColor;

    public ItemTheme(String id, String name, int firstColor, int secondColor) {
        this.id = id;
        this.name = name;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }
}
