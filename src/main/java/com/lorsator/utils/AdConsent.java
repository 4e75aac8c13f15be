package com.lorsator.utils;

import android.app.Activity;

import com.lorsator.interfaces.AdConsentListener;

// Stand-in for the ad network's consent form, which is not rebuilt here: consent counts as given at once.
public class AdConsent {

    private final AdConsentListener adConsentListener;

    public AdConsent(Activity activity, AdConsentListener adConsentListener) {
        this.adConsentListener = adConsentListener;
    }

    public void checkForConsent() {
        adConsentListener.onConsentUpdate();
    }
}
