/*
 * A single callback that takes an int position and a type string.
 */
package com.lorsator.interfaces;

public interface InterAdListener {
    void onClick(int position, String type);
}
