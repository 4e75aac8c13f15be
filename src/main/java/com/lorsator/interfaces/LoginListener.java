/*
 * Start and end callbacks; the end one also carries a registered name and email.
 */
package com.lorsator.interfaces;

public interface LoginListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, String userRegName, String userRegEmail);
}
