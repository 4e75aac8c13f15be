/*
 * A single click callback that takes no arguments.
 */
package com.lorsator.interfaces;

public interface CityClickListener {
    void onClick();
}
