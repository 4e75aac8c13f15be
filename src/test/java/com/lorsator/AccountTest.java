/*
 * Robolectric tests that drive the login, profile, theme, dark mode and suggestion features
 * through BaseActivity's navigation drawer, against the API server and static state that AppTest
 * resets. The open helper calls the drawer handler, checks which activity was started and builds
 * that activity from the same intent. Because Robolectric does not resume the base screen when
 * another screen finishes, tests call resume so BaseActivity's onResume refreshes the drawer. The
 * checks depend on the server's data: an account whose name is "Ana Lopez", a theme list whose
 * second entry is "Ocean", and a "suggestions" array.
 */
package com.lorsator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.lorsator.ei.*;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;
import com.lorsator.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    private Menu menu(BaseActivity a) {
        // The drawer's menu lets tests read item titles and visibility directly.
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    // Clicks a drawer item and opens the activity it starts.
    private <T extends Activity> T open(BaseActivity a, int navId, Class<T> cls) {
        // Calling the listener directly has the same effect as tapping the item.
        a.onNavigationItemSelected(menu(a).findItem(navId));
        // getNextStartedActivity removes the intent from the queue, so each call sees a later
        // start.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is ready to use.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void login(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.editText_login_email)).setText(email);
        ((EditText) a.findViewById(R.id.editText_login_password)).setText(password);
        // The click starts the login request; callers wait for its result.
        a.findViewById(R.id.button_login).performClick();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void resume(Activity a) {
        // Runs BaseActivity's onResume, where the drawer is updated for the current login.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    @Test
    public void loginShowsProfileAndLogoutReverts() {
        // While logged out, the profile item is hidden.
        BaseActivity a = startApp();
        assertFalse(menu(a).findItem(R.id.nav_profile).isVisible());
        Activity login = open(a, R.id.nav_login, LoginActivity.class);
        login(login, "ana@example.com", "secret1");
        // The request is asynchronous; waitFor runs the looper until LoginActivity finishes itself
        // on success.
        waitFor(login::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        resume(a);
        // While logged in, the login item reads "Logout" and the profile item shows.
        assertEquals("Logout", "" + menu(a).findItem(R.id.nav_login).getTitle());
        assertTrue(menu(a).findItem(R.id.nav_profile).isVisible());

        Activity profile = open(a, R.id.nav_profile, ProfileActivity.class);
        // The profile is fetched in the background, so the test waits for the name before checking
        // the other fields.
        waitFor(() -> text(profile, R.id.textView_profile_name).equals("Ana Lopez"));
        assertEquals("ana@example.com", text(profile, R.id.textView_profile_email));
        assertEquals("+593 99 000 0001", text(profile, R.id.textView_profile_phone));

        // a restart restores the login
        Constants.isLogged = false;
        // The constructor finds the stored logged flag and sets isLogged again.
        new SharedPref(a);
        assertTrue(Constants.isLogged);

        // Tapping the item while logged in logs out and still starts LoginActivity, as open
        // asserts.
        open(a, R.id.nav_login, LoginActivity.class);
        resume(a);
        assertFalse(Constants.isLogged);
        assertEquals("Login", "" + menu(a).findItem(R.id.nav_login).getTitle());
        assertFalse(menu(a).findItem(R.id.nav_profile).isVisible());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndUnverified() {
        Activity login = open(startApp(), R.id.nav_login, LoginActivity.class);
        // With both fields empty, only the email field gets an error.
        login(login, "", "");
        assertNotNull(((EditText) login.findViewById(R.id.editText_login_email)).getError());
        login(login, "ana@example.com", "");
        // With an email but no password, the error moves to the password field.
        assertNotNull(((EditText) login.findViewById(R.id.editText_login_password)).getError());
        // No toast means neither case sent a request.
        assertNull(ShadowToast.getTextOfLatestToast());

        login(login, "ana@example.com", "wrong");
        waitFor(() -> "Email or password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        // ApiServer.shared() is reused by later tests, so the old secret is put back in finally
        // even when the wait fails.
        String secret = server.secret;
        server.secret = "other";
        try {
            login(login, "ana@example.com", "secret1");
            // With the secret changed, the correct password brings a dialog instead of a login.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            server.secret = secret;
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(Constants.isLogged);
    }

    @Test
    public void pickedThemeRecoloursBase() {
        BaseActivity a = startApp();
        Activity theme = open(a, R.id.nav_themes, ThemeActivity.class);
        RecyclerView list = theme.findViewById(R.id.recyclerView_theme);
        // The server's list has two themes, and the second is picked.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Ocean", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        // Picking a theme closes the theme screen at once.
        assertTrue(theme.isFinishing());
        resume(a);
        GradientDrawable toolbar = (GradientDrawable) a.findViewById(R.id.toolbar).getBackground();
        // After resume, the toolbar's gradient holds the picked theme's two colours in order.
        assertArrayEquals(new int[]{Color.parseColor("#2193B0"), Color.parseColor("#6DD5ED")}, toolbar.getColors());
    }

    @Test
    public void storedDarkModeHoldsOnStartAndSettingChangesIt() {
        // Stored before startApp, so the first screen starts in night mode.
        new SharedPref(RuntimeEnvironment.getApplication()).setDarkMode(Constants.DARK_MODE_ON); // chosen before this start
        BaseActivity a = startApp();
        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, a.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The bg colour resolves to its night value, which shows the night resources are in use.
        assertEquals(Color.parseColor("#121212"), a.getColor(R.color.bg));
        Activity setting = open(a, R.id.nav_settings, SettingActivity.class);
        assertTrue(((RadioButton) setting.findViewById(R.id.radio_dark_on)).isChecked());
        // Choosing off changes AppCompat's default night mode at once, with no restart.
        setting.findViewById(R.id.radio_dark_off).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(new Methods(setting).isDarkMode());
        setting.findViewById(R.id.radio_dark_system).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void suggestionIsStoredAndEmptyRefused() {
        BaseActivity a = startApp();
        a.onNavigationItemSelected(menu(a).findItem(R.id.nav_sug));
        // The suggestion screen is a view inside BaseActivity, so the test waits until its field
        // exists.
        waitFor(() -> a.findViewById(R.id.editText_suggestion) != null);
        JsonArray suggestions = server.data.getAsJsonArray("suggestions");
        // The server stores each suggestion in this array, so the count taken before tells whether
        // one was added.
        int count = suggestions.size();
        EditText editText = a.findViewById(R.id.editText_suggestion);
        // Submitting an empty text only shows a prompt and sends nothing.
        a.findViewById(R.id.button_submit).performClick();
        assertEquals("Write your suggestion", ShadowToast.getTextOfLatestToast());

        editText.setText("More jazz");
        a.findViewById(R.id.button_submit).performClick();
        waitFor(() -> "Thank you for your suggestion".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one entry is added, at index count, holding the typed message.
        assertEquals(count + 1, suggestions.size());
        assertEquals("More jazz", suggestions.get(count).getAsJsonObject().get("message").getAsString());
        // On success the field is cleared for the next suggestion.
        assertEquals("", editText.getText().toString());
    }
}
