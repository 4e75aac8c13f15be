/*
 * Robolectric tests for how the app routes links from Home's text views, its two web views and the
 * start-up message dialog, and for the video and TV screens those links open. A table test sets
 * each URL in Constants.itemAbout, triggers each of four entry points and hands the result to
 * assertOpens. assertOpens takes the next started intent and checks one of three outcomes: a
 * system ACTION_VIEW, a load in the same web view, or a player screen that it builds and checks is
 * playing or loading the link. Intents left over from start-up are drained first, because next()
 * takes them in order.
 */
package com.lorsator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.lorsator.ei.*;
import com.lorsator.item.ItemAbout;
import com.lorsator.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class LinkRoutingTest extends AppTest {

    /**
     * Base URL for the table rows; the markers after "?" decide where a link is routed.
     */
    static final String H = "https://tv.example/";
    // ACTION_VIEW to the system, or a load in the same web view
    static final String VIEW = "view", PAGE = "page";
    /**
     * Short names keep the routing table readable.
     */
    static final Class<?> VP = ActivityVideoPlayer.class, AD = ActivityVideoPlayerAd.class, RT = ActivityRtmpPlayer.class, WA = WebViewROA_Ad.class;

    @Test
    public void headerAndPageLinksOpenTheirScreens() {
        BaseActivity activity = startApp();
        while (next() != null) ;
        // Entry points 0 and 1 are text views, so their slots hold null and index i stays aligned
        // with the table's columns.
        WebView[] views = {null, null, activity.findViewById(R.id.webView), activity.findViewById(R.id.webViewtvf)};
        // Expected outcome for each entry point; for example "a.mpd?avpad_" opens the ad player
        // from the contact text, goes to the system from the website text, loads in place on the
        // home page and opens the ad player on the TV page.
        Object[][] table = {{H + "a.m3u8?avp_", VP, VP, VP, VP}, {H + "a.mpd?avpad_", AD, VIEW, PAGE, AD}, {H + "a.mp4", AD, AD, AD, AD}, {H + "a.mp4?avp_", VP, VP, VP, VP},
                {"rtmp://tv.example/a", RT, RT, RT, RT}, {"rtsp://tv.example/a", RT, RT, RT, RT}, {H + "a?wv_ad", WA, WA, PAGE, WA},
                {H + "news", VIEW, VIEW, PAGE, PAGE}, {"market://details?id=x", VIEW, VIEW, VIEW, VIEW}};
        for (Object[] row : table) { // url, Home's contact text, website text, home page, TV page
            String url = (String) row[0];
            // The URL fills both link fields, so every entry point in a row gets the same link.
            Constants.itemAbout = new ItemAbout("", "", url, url, "", "", "", "");
            for (int i = 0; i < 4; i++) {
                if (i < 2) {
                    // Index 0 clicks the contact text and index 1 the website text.
                    activity.findViewById(i == 0 ? R.id.textView_titu2 : R.id.textView_tituurlwvh).performClick();
                } else {
                    // True means the app's client took the link itself; for PAGE rows it then
                    // loads the link in the same view.
                    assertTrue(shadowOf(views[i]).getWebViewClient().shouldOverrideUrlLoading(views[i], url));
                }
                // row[i + 1] skips the URL in column 0.
                assertOpens(views[i], url, row[i + 1]);
            }
        }
    }

    @Test
    public void homePageStepsBackOncePerPressAndLinksNoAppTakesDoNothing() {
        BaseActivity activity = startApp();
        WebView home = activity.findViewById(R.id.webView), tv = activity.findViewById(R.id.webViewtvf);
        // Without this, Back would have no page history to go back to.
        shadowOf(home).setCanGoBack(true);
        // one press of Back, given to the page's key listener as a device's WebView does (Robolectric's doesn't)
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(home, "getListenerInfo"), "mOnKeyListener");
        // A press sends both DOWN and UP, yet only one goBack may follow.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            keys.onKey(home, KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(1, shadowOf(home).getGoBackInvocations());
        while (next() != null) ;
        // With checkActivities on, starting an intent that no activity can handle throws; each
        // link below must still be taken without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no phone, mail or video app here
        // An .m3u8 link without the avp_ markers needs an outside video app, just as the phone and
        // mail links do.
        for (String url : new String[]{"tel:123", "mailto:a@tv.example", H + "a.m3u8"}) {
            for (WebView view : new WebView[]{home, tv}) {
                assertTrue(url, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
            }
        }
        // No intent was started for any of these six links.
        assertNull(next());
    }

    @Test
    public void messageDialogLinksOpenTheirScreens() {
        // The deep copy is put back in finally, because later tests share the server's data.
        JsonObject about = server.data.getAsJsonObject("about"), saved = about.deepCopy();
        // Columns: message link, message class, logged-in flag and the screens opened in order;
        // for example "?g_o_avpad_" opens WebViewROA_Ad and then ActivityVideoPlayerAd.
        String[][] table = {{H + "a?g_o_", "", "", "[.WebViewROA_Ad]"}, {H + "a.m3u8?g_o_avpad_", "", "", "[.WebViewROA_Ad, .ActivityVideoPlayerAd]"},
                {H + "?registrar", "", "", "[.LoginActivity]"}, {"", "2", "1", "[.WebViewROA]"}};
        try {
            // Makes the server ask the app to show its message dialog at start-up.
            about.addProperty("mensaje_dialog", "true");
            for (String[] row : table) { // url, class, logged in, screens opened in order
                about.addProperty("mensaje_url", row[0]);
                about.addProperty("mensaje_class", row[1]);
                // Emptying the list makes startApp wait for a new load, which reads this row's
                // settings.
                Constants.arrayList_radio.clear();
                startApp();
                waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                // Set after start-up, before the dialog is answered: row[2] "1" means logged in,
                // as in the class row.
                Constants.isLogged = !row[2].isEmpty();
                while (next() != null) ;
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // An always-true condition gives the looper one 50 ms run, so the click's work
                // gets done.
                waitFor(() -> true);
                List<String> opened = new ArrayList<>();
                for (Intent i; (i = next()) != null; ) { // latest first; store pages aside
                    // Intents without a component, such as store pages, are skipped.
                    if (i.getComponent() != null) {
                        opened.add(0, i.getComponent().getShortClassName());
                        // Only "?g_o_" links pass themselves on as the "link" extra; the register
                        // and class rows pass none.
                        assertEquals(row[0].contains("?g_o_") ? row[0] : null, i.getStringExtra("link"));
                    }
                }
                // Compares the start order with the row, for example "[.LoginActivity]" for the
                // "?registrar" link.
                assertEquals(row[3], opened.toString());
            }
        } finally {
            server.data.add("about", saved);
        }
    }

    @Test
    public void videoPlayerPlaysTheLiveUrlAndReleasesItOrFailsWithoutDetails() {
        BaseActivity activity = startApp();
        // The nav_rtmp item starts ActivityVideoPlayer on the live URL.
        MenuItem liveVideo = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_rtmp);
        activity.onNavigationItemSelected(liveVideo);
        // next() holds the intent from that tap, so the player is built exactly as the app asked.
        ActivityController<?> c = Robolectric.buildActivity(ActivityVideoPlayer.class, next()).setup();
        Player player = player(c.get());
        // The player's first item is the live URL from the about details.
        assertEquals(Constants.itemAbout.getLiveUrl(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> player.getPlaybackState() >= Player.STATE_READY); // READY or ENDED
        c.destroy();
        // Destroying the screen releases the player, which leaves it IDLE.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());

        Constants.itemAbout = null; // a first start offline: no details, no live link
        activity.onNavigationItemSelected(liveVideo);
        Robolectric.buildActivity(ActivityVideoPlayer.class, next()).setup();
        // With no details there is no URL, and the player shows its error toast.
        waitFor(() -> "This video can't be played".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tvEnVivoShowsTheTvPageOnlyToLoggedInUsers() {
        BaseActivity activity = startApp();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.tvenvivo));
        // While logged out, the TV item sends the user to LoginActivity instead.
        assertEquals(".LoginActivity", next().getComponent().getShortClassName());
        Constants.isLogged = true;
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.tvenvivo));
        // While logged in, BaseActivity finishes and WebViewROA is started.
        assertTrue(activity.isFinishing());
        Intent intent = next();
        WebViewROA screen = Robolectric.buildActivity(WebViewROA.class, intent).setup().get();
        WebView view = screen.findViewById(R.id.webView_roa);
        // The page loads Constants.webv_url with JavaScript turned on.
        assertEquals(Constants.webv_url, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        shadowOf(view).setCanGoBack(true);
        // Back first steps back through page history, and finishes the screen only when there is
        // none.
        screen.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        shadowOf(view).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Constants.isLogged = false;
        // Reusing the same intent after logout makes the screen finish at once and start
        // LoginActivity.
        assertTrue(Robolectric.buildActivity(WebViewROA.class, intent).setup().get().isFinishing());
        assertEquals(".LoginActivity", next().getComponent().getShortClassName());
    }

    // Checks what the router did; a screen it starts must open the link.
    private void assertOpens(WebView view, String url, Object expected) {
        // Takes exactly one intent per entry point, so each row and column is checked on its own.
        Intent intent = next();
        if (expected == PAGE) {
            // For PAGE nothing is started; the web view itself loaded the URL.
            assertNull(url, intent);
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
        } else if (expected == VIEW) {
            assertEquals(url, Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        } else {
            assertEquals(url, ((Class<?>) expected).getName(), intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra("link"));
            // Clears older toasts so that an earlier error can't satisfy the RT wait.
            ShadowToast.reset();
            ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) expected, intent).setup();
            if (expected == WA) {
                // WebViewROA_Ad must load the link in its own web view.
                assertEquals(url, shadowOf((WebView) c.get().findViewById(R.id.webView_roa)).getLastLoadedUrl());
            } else if (expected == RT) { // without RTMP and RTSP support the player's error shows
                waitFor(() -> "This video can't be played".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                // The player must hold the link and must not be IDLE.
                assertEquals(url, player(c.get()).getCurrentMediaItem().localConfiguration.uri.toString());
                assertNotEquals(url, Player.STATE_IDLE, player(c.get()).getPlaybackState());
                // The ad player has one banner in ll_ad_video; the plain player has none.
                assertEquals(expected == AD ? 1 : 0, ((ViewGroup) c.get().findViewById(R.id.ll_ad_video)).getChildCount()); // the ad's banner
            }
            // Destroying each screen releases its player before the next entry point is tried.
            c.destroy();
        }
    }

    private static Intent next() {
        // Removes and returns the oldest intent not yet taken, or null when none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Player player(Activity activity) {
        // The player screens show their player in playerView_video.
        return ((PlayerView) activity.findViewById(R.id.playerView_video)).getPlayer();
    }
}
