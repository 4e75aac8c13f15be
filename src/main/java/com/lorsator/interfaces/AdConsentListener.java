/*
 * A single callback, with no arguments, for consent updates.
 */
package com.lorsator.interfaces;

public interface AdConsentListener {
    void onConsentUpdate();
}
