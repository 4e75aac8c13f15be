/*
 * On a reply that was read and carries status "1", builds the user from the status object's
 * fields, with an empty fifth argument and the normal login type. The listener then gets the
 * user's name and email. Any other outcome gives it two empty strings.
 */
package com.lorsator.asyncTasks;

import com.lorsator.interfaces.LoginListener;
import com.lorsator.item.ItemUser;
import com.lorsator.utils.Constants;

import org.json.JSONObject;

import okhttp3.RequestBody;

// Logs in (user_login) or reloads the profile (user_profile): on success the answer's user becomes Constants.itemUser.
public class LoadLogin extends LoadList<JSONObject> {

    private final LoginListener loginListener;

    public LoadLogin(LoginListener loginListener, RequestBody requestBody) {
        super(requestBody);
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
    }

    @Override
    JSONObject getItem(JSONObject obj) {
        return obj;
    }

    @Override
    protected void onPostExecute(String s) {
        // s confirms that the reply was read, and verifyStatus confirms that the server accepted
        // the login. With any other status, Constants.itemUser is left unchanged.
        if (s.equals("1") && verifyStatus.equals("1")) {
            Constants.itemUser = new ItemUser(status.optString(Constants.TAG_USER_ID), status.optString(Constants.TAG_USER_NAME),
                    status.optString(Constants.TAG_EMAIL), status.optString(Constants.TAG_PHONE), "", Constants.LOGIN_TYPE_NORMAL);
            loginListener.onEnd(s, verifyStatus, message, Constants.itemUser.getName(), Constants.itemUser.getEmail());
        } else {
            loginListener.onEnd(s, verifyStatus, message, "", "");
        }
    }
}
