package com.lorsator.interfaces;

/**
 * Status, privacy text and latest version all arrive as plain strings.
 */
public interface AboutListener {
    void onStart();
    void onEnd(String success, String privacy, String appLatestVersion);
}
