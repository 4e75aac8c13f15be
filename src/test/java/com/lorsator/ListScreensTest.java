/*
 * Drives the app's list screens under Robolectric: the language and city tabs, the drawer's
 * featured, favourites and on-demand entries, the toolbar search, and the failure, offline and
 * refused states with their retry button. Each test starts the BaseActivity through startApp,
 * takes whatever fragment fills content_frame_activity through top(), and compares the texts in
 * its RecyclerView rows with the data the shared server fixture serves. top() and search() idle
 * the main looper first, because fragment changes from a click only commit once queued main-thread
 * work has run. Tests that change the server's favourites, secret or running state put them back
 * in finally blocks.
 */
package com.lorsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsator.ei.BaseActivity;
import com.lorsator.ei.PlayService;
import com.lorsator.ei.R;
import com.lorsator.fragments.FragmentCity;
import com.lorsator.fragments.FragmentLanguage;
import com.lorsator.fragments.FragmentSearch;
import com.lorsator.item.ItemUser;
import com.lorsator.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListScreensTest extends AppTest {

    @Test
    public void tabsListLanguagesAndCitiesEachWithTheirRadios() {
        BaseActivity activity = startApp();
        Fragment language = tab(activity, FragmentLanguage.class);
        assertEquals(Arrays.asList("Spanish", "English"), rows(language, R.id.textView_name));
        // Row 1 is English, so the pushed screen takes that title and lists only the radios for
        // that language.
        click(language, 1);
        assertEquals("English", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Quito English Hits", "Rock Capital"), rows(top(activity), R.id.textView_radio_name));
        // Back pops the language's radio list, so top() is again the tabs' host and tab() can find
        // the city tab among its children.
        activity.onBackPressed();
        Fragment city = tab(activity, FragmentCity.class);
        assertEquals(Arrays.asList("Quito", "Madrid"), rows(city, R.id.textView_name));
        click(city, 1);
        assertEquals(Arrays.asList("Madrid Pop", "Rock Capital"), rows(top(activity), R.id.textView_radio_name));
    }

    @Test
    public void drawerListsFeaturedFavouritesAndOnDemandThatPlays() {
        // server.data is shared with other tests, so the original favourites array is kept here
        // and put back in the finally block.
        JsonArray favourites = server.data.getAsJsonArray("favourites");
        try {
            // A fresh array holds only the two entries added below: one radio and one on-demand
            // item, both for user_id 1.
            server.data.add("favourites", new JsonArray());
            server.data.getAsJsonArray("favourites").add(favourite("radio", "2"));
            server.data.getAsJsonArray("favourites").add(favourite("ondemand", "13"));
            // Logging in directly gives the favourites request user id "1", the same value
            // favourite() writes into each record.
            Constants.isLogged = true;
            Constants.itemUser = new ItemUser("1", "Ana Lopez", "ana@example.com", "", "", Constants.LOGIN_TYPE_NORMAL);
            BaseActivity activity = startApp();
            nav(activity, R.id.nav_featured);
            assertEquals(Arrays.asList("Radio Andes", "Quito English Hits"), rows(top(activity), R.id.textView_radio_name));
            nav(activity, R.id.nav_fav);
            // The radio favourite and the on-demand favourite appear together in one list.
            assertEquals(Arrays.asList("Madrid Pop", "Meet the Band"), rows(top(activity), R.id.textView_radio_name));
            nav(activity, R.id.nav_ondemand);
            Fragment categories = top(activity);
            assertEquals(Arrays.asList("Podcasts", "Interviews"), rows(categories, R.id.textView_name));
            // findViewById returns the first match in the tree, so this reads row 0's details; "2
            // items" agrees with the two rows that open when that category is clicked.
            assertEquals("2 items", text(categories, R.id.textView_details));
            click(categories, 0);
            Fragment items = top(activity);
            assertEquals(Arrays.asList("Morning Talk", "Tech Weekly"), rows(items, R.id.textView_radio_name));
            click(items, 1);
            // Tapping an on-demand item clears playTypeRadio, and PlayService then holds the
            // tapped item as its current station.
            assertFalse(Constants.playTypeRadio);
            assertEquals("Tech Weekly", PlayService.getInstance().getPlayingRadioStation().getRadioName());
        } finally {
            server.data.add("favourites", favourites);
        }
    }

    @Test
    public void searchFindsMatchingRadiosAndShowsEmptyAnswers() {
        BaseActivity activity = startApp();
        // A query of spaces only opens no screen, so the back stack stays empty.
        search(activity, "   ");
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        search(activity, "jazz");
        Fragment empty = top(activity);
        assertTrue(empty instanceof FragmentSearch);
        // The empty answer arrives after the request returns, so its text is polled for rather
        // than read once.
        waitFor(() -> text(empty, R.id.textView_empty).equals(activity.getString(R.string.no_data_found)));
        // An empty result is not a failure, so the retry button stays hidden.
        assertEquals(View.GONE, button(empty).getVisibility());
        activity.onBackPressed();
        // A two-word query still matches, giving exactly one radio.
        search(activity, "english hits");
        assertEquals(Arrays.asList("Quito English Hits"), rows(top(activity), R.id.textView_radio_name));
    }

    @Test
    public void failedOfflineAndRefusedLoadsThenRetry() {
        BaseActivity activity = startApp();
        // With the server stopped, the featured load fails and its screen shows the retry button;
        // the server restarts in finally even if this wait times out.
        server.stop();
        try {
            nav(activity, R.id.nav_featured);
            waitFor(() -> button(top(activity)).getVisibility() == View.VISIBLE);
        } finally {
            server.start();
        }
        Fragment featured = top(activity);
        // After the restart, one retry loads both featured rows and hides the button again.
        button(featured).performClick();
        assertEquals(2, rows(featured, R.id.textView_radio_name).size());
        assertEquals(View.GONE, button(featured).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app treats the device as offline, and the on-demand screen
        // shows the not-connected text with a visible retry button.
        shadowOf(cm).setActiveNetworkInfo(null);
        nav(activity, R.id.nav_ondemand);
        Fragment offline = top(activity);
        assertEquals(activity.getString(R.string.internet_not_connected), text(offline, R.id.textView_empty));
        assertEquals(View.VISIBLE, button(offline).getVisibility());
        // The network comes back before the retry so that the retry reaches the server, which now
        // rejects the wrong secret.
        shadowOf(cm).setActiveNetworkInfo(network);
        String secret = server.secret;
        server.secret = "wrong";
        try {
            button(offline).performClick();
            waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog may not exist yet, or may not have a message view yet, so both are
                // checked before its text is compared.
                TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
                return message != null && message.getText().toString().equals("Unauthorized access");
            });
        } finally {
            server.secret = secret;
        }
    }

    /**
     * Builds one favourites record in the shape the server data uses: user_id, type ("radio" or
     * "ondemand") and id.
     */
    private static JsonObject favourite(String type, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", "1");
        o.addProperty("type", type);
        o.addProperty("id", id);
        return o;
    }

    private static Fragment top(BaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_activity);
    }

    /**
     * Tab fragments live in the child manager of the fragment in the content frame; the first
     * instance of the class is returned, and an AssertionError fails the test when there is none.
     */
    private static Fragment tab(BaseActivity activity, Class<?> type) {
        for (Fragment f : top(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " not found");
    }

    private static void nav(BaseActivity activity, int id) {
        // Calls the drawer's selection handler with the real menu item, taking the same path as a
        // tap without opening the drawer.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    private static void search(BaseActivity activity, String query) {
        // Idles first so that queued main-thread work from the previous step has run before the
        // toolbar menu is read; setQuery with submit true then fires the search as a keyboard
        // submit would.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, true);
    }

    private static RecyclerView list(Fragment f) {
        // Each lookup goes through the fragment's current view, so it fails if the fragment has no
        // view yet.
        return f.getView().findViewById(R.id.recyclerView_list);
    }

    private static View button(Fragment f) {
        return f.getView().findViewById(R.id.button_try);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    // Waits for the screen's rows and returns the text of view textId in each.
    private static List<String> rows(Fragment f, int textId) {
        // getChildCount counts only rows laid out as child views, not the adapter's size, so rows
        // off screen would not be returned.
        waitFor(() -> f.getView() != null && list(f).getVisibility() == View.VISIBLE && list(f).getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(f).getChildCount(); i++) {
            texts.add(((TextView) list(f).getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void click(Fragment f, int row) {
        // The index is a child position in the list view, which equals the adapter position only
        // while the list is scrolled to the top.
        list(f).getChildAt(row).performClick();
    }
}
