/*
 * An immutable holder for the app's details, built from a server answer or from the DBHelper
 * cache.
 */
package com.lorsator.item;

public class ItemAbout {

    /**
     * DBHelper passes its columns 0 to 7 to the constructor in this exact order, so reordering the
     * parameters breaks the cache.
     */
    private String appName, appLogo, contact, website, developedby, titu_urlwvhome, urlhome, liveUrl;

    public ItemAbout(String appName, String appLogo, String contact, String website, String developedby,
                     String titu_urlwvhome, String urlhome, String liveUrl) {
        this.appName = appName;
        this.appLogo = appLogo;
        this.contact = contact;
        this.website = website;
        this.developedby = developedby;
        this.titu_urlwvhome = titu_urlwvhome;
        this.urlhome = urlhome;
        this.liveUrl = liveUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getContact() {
        return contact;
    }

    public String getWebsite() {
        return website;
    }

    public String getDevelopedby() {
        return developedby;
    }

    public String getTitu_urlwvhome() {
        return titu_urlwvhome;
    }

    public String getUrlhome() {
        return urlhome;
    }

    public String getLiveUrl() {
        return liveUrl;
    }
}
