package com.lorsator.interfaces;

/**
 * Status, verification state and message all arrive as plain strings.
 */
public interface AboutListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message);
}
