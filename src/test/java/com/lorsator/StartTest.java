/*
 * Tests the app's start: the home screen with the about details, the banner and the cached about
 * record; the server-driven message and update dialogs; an offline start read from that cache; a
 * refused verification; the order in which back closes things; and the TV tab's web page. The
 * about record comes from the server fixture's data. Tests clear Constants.itemAbout and reload it
 * through DBHelper.getAbout to find out whether the start cached it. Dialogs appear only after a
 * server answer, so waitForDialog polls for the latest dialog that is showing.
 */
package com.lorsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.lorsator.ei.BaseActivity;
import com.lorsator.ei.R;
import com.lorsator.fragments.FragmentTV;
import com.lorsator.utils.Constants;
import com.lorsator.utils.DBHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class StartTest extends AppTest {

    static String text(android.view.View root, int id) {
        // Takes any root view, so the same lookup serves the activity's decor view and a dialog
        // window's decor view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlertDialog waitForDialog() {
        // Polls until a dialog exists and is showing, then returns that dialog cast to
        // AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsHomeAndBannerCachesDetailsAndDrawerLinksFollowThem() {
        BaseActivity a = startApp();
        assertEquals("Home", a.getSupportActionBar().getTitle().toString());
        // The app name arrives with the about answer, so it is polled before the other about texts
        // are read.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.textView_about_appname).equals("Lorsator Radio"));
        assertEquals("Our website", text(a.getWindow().getDecorView(), R.id.textView_tituurlwvh));
        assertEquals("Lorsator", text(a.getWindow().getDecorView(), R.id.textView_titu2));
        assertEquals("Rock Capital", text(a.getWindow().getDecorView(), R.id.textView_player_name));
        waitFor(() -> ((ImageView) a.findViewById(R.id.imageView_about_logo)).getDrawable() != null);
        // A single child in the ad container shows that the banner was added.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_adView)).getChildCount());
        // Clearing the in-memory record and then reading the database shows that the start stored
        // the about details there.
        Constants.itemAbout = null;
        new DBHelper(a).getAbout();
        assertEquals("Lorsator Radio", Constants.itemAbout.getAppName());

        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Refresh finishes this activity and starts a new one; b is built from that recorded
        // intent.
        a.onNavigationItemSelected(menu.findItem(R.id.nav_refresh));
        assertTrue(a.isFinishing());
        BaseActivity b = Robolectric.buildActivity(BaseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        menu = ((NavigationView) b.findViewById(R.id.nav_view)).getMenu();
        // The Facebook item is visible and the Twitter item hidden, following the about details
        // loaded at start.
        assertTrue(menu.findItem(R.id.nav_fb).isVisible());
        assertFalse(menu.findItem(R.id.nav_twitter).isVisible());
        b.onNavigationItemSelected(menu.findItem(R.id.nav_fb));
        assertEquals("https://facebook.com/lorsator", shadowOf(b).getNextStartedActivity().getDataString());
        b.onNavigationItemSelected(menu.findItem(R.id.nav_shareapp));
        Intent share = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.lorsator.ei"));
    }

    @Test
    public void serverMessageElseUpdateDialogShowsInsteadOfBannerAndCache() {
        JsonObject about = server.data.getAsJsonObject("about");
        // The about object is changed in place inside the shared data; the finally block restores
        // both fields it touches.
        about.addProperty("mensaje_dialog", "true");
        try {
            BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
            AlertDialog message = waitForDialog();
            // With mensaje_dialog "true", the start shows the server's message instead of the
            // banner, and the about record is not cached, as the null after reloading shows.
            assertEquals("Welcome to Lorsator Radio", text(message.getWindow().getDecorView(), android.R.id.message));
            assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_adView)).getChildCount());
            Constants.itemAbout = null;
            new DBHelper(a).getAbout();
            assertNull(Constants.itemAbout);

            about.addProperty("mensaje_dialog", "false");
            // With the message off and app_version "2", the update dialog shows; its positive
            // button opens the store page and finishes the activity.
            about.addProperty("app_version", "2");
            BaseActivity b = Robolectric.buildActivity(BaseActivity.class).setup().get();
            AlertDialog update = waitForDialog();
            assertEquals("A new version is out", text(update.getWindow().getDecorView(), android.R.id.message));
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("http://play.google.com/store/apps/details?id=com.lorsator.ei", shadowOf(b).getNextStartedActivity().getDataString());
            assertTrue(b.isFinishing());
        } finally {
            about.addProperty("mensaje_dialog", "false");
            about.addProperty("app_version", "1");
        }
    }

    @Test
    public void offlineStartReadsCachedDetailsAndSaysNotConnected() {
        // The first start runs online, so the about record gets cached for the offline start
        // below.
        startApp();
        // In-memory values are cleared so that b can only get them back from the cache.
        Constants.itemAbout = null;
        Constants.fb_url = "";
        Constants.arrayList_radio.clear(); // no radio list loads offline
        // No active network makes the next start offline.
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        BaseActivity b = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals("Lorsator Radio", Constants.itemAbout.getAppName());
        assertEquals("https://facebook.com/lorsator", Constants.fb_url);
        assertEquals(b.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.fab_play, R.id.imageView_player_play, R.id.imageView_desc_expand}) {
            // With the radio list empty, these controls start no service and open no dialog.
            b.findViewById(id).performClick(); // nothing to play or describe yet
        }
        assertNull(shadowOf(b).getNextStartedService());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedVerifyStatusShowsTheVerifyDialog() {
        // A secret the server does not expect makes it refuse verification, which shows the verify
        // dialog.
        server.secret = "another secret";
        try {
            Robolectric.buildActivity(BaseActivity.class).setup();
            AlertDialog dialog = waitForDialog();
            assertEquals("Unauthorized access", text(dialog.getWindow().getDecorView(), android.R.id.message));
        } finally {
            server.secret = "YOUR_API_SECRET";
        }
    }

    @Test
    public void backClosesDrawerThenPanelThenAsksToQuit() {
        BaseActivity a = startApp();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll(); // the close animation's frames
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        SlidingUpPanelLayout panel = a.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // With the drawer closed, back collapses the expanded panel; a third back asks to quit,
        // and the positive button finishes the activity.
        a.onBackPressed();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        a.onBackPressed();
        AlertDialog quit = waitForDialog();
        assertEquals(a.getString(R.string.sure_quit), text(quit.getWindow().getDecorView(), android.R.id.message));
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tvTabShowsPromoRefreshesAndFallsBackToTheErrorPage() throws IOException {
        BaseActivity a = startApp();
        // The TV tab is a child of the Home fragment, so it is searched for in that fragment's
        // child manager.
        Fragment main = a.getSupportFragmentManager().findFragmentByTag("Home");
        FragmentTV tv = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentTV) {
                tv = (FragmentTV) f;
            }
        }
        WebView web = tv.getView().findViewById(R.id.webViewtvf);
        String promo = "https://promos.example/tv/promos_tv.php";
        // The tab loads the promo page on start.
        assertEquals(promo, shadowOf(web).getLastLoadedUrl());
        web.loadUrl("https://promos.example/tv/other.php");
        // Refresh goes back to the promo page, not to whatever page was loaded last.
        tv.getView().findViewById(R.id.title_bar_refreshftv).performClick();
        assertEquals(promo, shadowOf(web).getLastLoadedUrl());
        // A load error for the promo page (-2 is WebViewClient.ERROR_HOST_LOOKUP) makes the client
        // load the bundled error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", promo);
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset fails the test with an IOException if error.html is missing from the
        // assets.
        a.getAssets().open("error.html").close();
    }
}
