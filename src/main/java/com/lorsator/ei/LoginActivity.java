/*
 * Shows an email and password form and, when both are filled, posts a login request through
 * LoadLogin. The reply decides the outcome: a server error toast, a verify dialog for status "-1",
 * or a toast with the server's message. On status "1", the user that LoadLogin stored in
 * Constants.itemUser is marked as logged in, saved to SharedPref, and the screen closes.
 */
package com.lorsator.ei;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsator.asyncTasks.LoadLogin;
import com.lorsator.interfaces.LoginListener;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;
import com.lorsator.utils.SharedPref;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Methods methods = new Methods(this);
        findViewById(R.id.toolbar_login).setBackground(methods.getGradientDrawableToolbar(true));
        EditText editText_email = findViewById(R.id.editText_login_email), editText_password = findViewById(R.id.editText_login_password);
        findViewById(R.id.button_login).setOnClickListener(v -> {
            // Only the email is trimmed, so spaces in or around the password are sent as typed.
            String email = editText_email.getText().toString().trim(), password = editText_password.getText().toString();
            // Empty fields get an inline error and no request is sent. The email is checked first,
            // so only one error shows at a time.
            if (email.isEmpty()) {
                editText_email.setError(getString(R.string.login_required));
            } else if (password.isEmpty()) {
                editText_password.setError(getString(R.string.login_required));
            } else {
                new LoadLogin(new LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd(String success, String verifyStatus, String message, String userRegName, String userRegEmail) {
                        if (!success.equals("1")) {
                            methods.showToast(getString(R.string.error_server));
                        } else if (verifyStatus.equals("-1")) {
                            methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                        } else {
                            methods.showToast(message);
                            if (verifyStatus.equals("1")) {
                                Constants.isLogged = true;
                                // This runs after LoadLogin's onPostExecute has set
                                // Constants.itemUser, which it does before calling onEnd.
                                new SharedPref(LoginActivity.this).setLoginDetails(Constants.itemUser);
                                finish();
                            }
                        }
                    }
                }, methods.getAPIRequest(Constants.METHOD_LOGIN, 0, "", "", "", "", "", "", email, password, "", "", "", "", null)).execute();
            }
        });
    }
}
