/*
 * Shows the logged-in user's profile. It paints the toolbar with the saved theme gradient, then
 * posts a profile request through LoadLogin carrying Constants.itemUser's id. When the answer
 * arrives it fills in the name, the email and the phone.
 */
package com.lorsator.ei;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsator.asyncTasks.LoadLogin;
import com.lorsator.interfaces.LoginListener;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Methods methods = new Methods(this);
        findViewById(R.id.toolbar_profile).setBackground(methods.getGradientDrawableToolbar(true));

        new LoadLogin(new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, String userRegName, String userRegEmail) {
                // Both flags must be "1". Otherwise a toast shows the server's own message when
                // success is "1", or the generic server error when it is not.
                if (success.equals("1") && verifyStatus.equals("1")) {
                    ((TextView) findViewById(R.id.textView_profile_name)).setText(userRegName);
                    ((TextView) findViewById(R.id.textView_profile_email)).setText(userRegEmail);
                    ((TextView) findViewById(R.id.textView_profile_phone)).setText(Constants.itemUser.getMobile());
                } else {
                    methods.showToast(success.equals("1") ? message : getString(R.string.error_server));
                }
            }
        }, methods.getAPIRequest(Constants.METHOD_PROFILE, 0, "", "", "", "", "", "", "", "", "", "", Constants.itemUser.getId(), "", null)).execute();
    }
}
