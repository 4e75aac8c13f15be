/*
 * Hosts the main screen: a navigation drawer that swaps content fragments into one frame, and a
 * sliding-up player panel whose collapsed and expanded views mirror playback run by PlayService.
 * Playback state lives in static fields of Constants: the item list, the current position, and
 * whether the item is a radio or an on-demand track. clickPlay and skipTrack write these fields
 * before sending PLAY, TOGGLE_PLAYPAUSE, NEXT or PREVIOUS intents to the service. changePlayPause,
 * changeText and seekUpdation read the same fields back to redraw the panel. onCreate binds views,
 * fetches app settings through loadAboutData, starts any pending push item and loads FragmentMain,
 * while onResume re-syncs the panel and reapplies theme colours. Other features are a sleep timer
 * built on AlarmManager and SharedPref, a volume popup, report and favourite calls to the server,
 * and description, update and message dialogs.
 */
package com.lorsator.ei;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pkmmte.view.CircularImageView;
import com.lorsator.asyncTasks.LoadAbout;
import com.lorsator.asyncTasks.LoadFav;
import com.lorsator.asyncTasks.LoadOnDemandViewed;
import com.lorsator.asyncTasks.LoadRadioViewed;
import com.lorsator.asyncTasks.LoadReport;
import com.lorsator.fragments.FragmentCity;
import com.lorsator.fragments.FragmentFavourite;
import com.lorsator.fragments.FragmentFeaturedRadio;
import com.lorsator.fragments.FragmentHome;
import com.lorsator.fragments.FragmentLanguage;
import com.lorsator.fragments.FragmentLanguageDetails;
import com.lorsator.fragments.FragmentMain;
import com.lorsator.fragments.FragmentOnDemandCat;
import com.lorsator.fragments.FragmentOnDemandDetails;
import com.lorsator.fragments.FragmentSearch;
import com.lorsator.fragments.FragmentSuggestion;
import com.lorsator.interfaces.AboutListener;
import com.lorsator.interfaces.InterAdListener;
import com.lorsator.interfaces.RadioViewListener;
import com.lorsator.interfaces.SuccessListener;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.AdConsent;
import com.lorsator.utils.Constants;
import com.lorsator.utils.DBHelper;
import com.lorsator.utils.Methods;
import com.lorsator.utils.SharedPref;
import com.lorsator.utils.SleepTimeReceiver;
import com.lorsator.utils.StatusBarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared modal spinner: shown while a push item is fetched and while a report is being sent,
     * and dismissed in those requests' onEnd callbacks.
     */
    ProgressDialog progressDialog;

    /**
     * Spinners for the expanded and collapsed panel; setBuffer swaps each one with the matching
     * play-control layout.
     */
    CircularProgressBar loaderProgress, loaderCollapseProgress;
    SeekBar songSeekBar;
    LinearLayout adViewLayout, playerExpandLayout, collapseColorLayout, playCollapseLayout;
    RelativeLayout expandLayout, collapseLayout, songSeekbarLayout;

    TextView playerNameText, songNameText, freqExpandText, radioExpandText, radioDurationText,
            songExpandText, radioNameExpandText, totalDurationText, songDurationText;
    RoundedImageView radioImage;
    CircularImageView playerImage;
    
    ImageView collapseButton, playerPlayButton, playerNextButton, nextExpandButton, playerPreviousButton, previousExpandButton, favExpandButton,
            descExpandButton, reportExpandButton, shareButton, volumeButton;
    public ImageView imageView_sleep;
    FloatingActionButton fabPlay;

    LoadAbout loadAbout;
    Methods methods;

    SharedPref sharedPref;
    DBHelper dbHelper;
    AdConsent adConsent;

    DrawerLayout drawerLayout;
    SlidingUpPanelLayout slidingPanelLayout;
    StatusBarView statusBarView;
    Toolbar toolbar;
    NavigationView navigationView;

    private InterAdListener interAdListener;
    FragmentManager fragmentManager;
    BottomSheetDialog descBottomSheet, reportDialog;

    MenuItem loginMenuItem;
    MenuItem profileMenuItem;
    View lollipopView;

    /**
     * panelExpanded is set when the panel reaches offset 1 and cleared at offset 0, so a mid-slide
     * callback can tell whether the drag started from the expanded state. appOpened turns true
     * only at the end of onCreate, and onResume checks it before reapplying theme colours.
     */
    Boolean panelExpanded = false, appOpened = false;
    /**
     * Request code that onRequestPermissionsResult compares against.
     */
    final int permissionRequestCode = 102;

    /**
     * seekHandler repeatedly posts seekUpdateRunnable to refresh the track position. The
     * no-argument Handler binds to the looper of the thread that builds the activity, so both
     * handlers run their callbacks on the UI thread.
     */
    private Handler seekHandler = new Handler();
    /**
     * Drives the once-per-second countdown text in the sleep-stop dialog; it is cleared before
     * each new countdown starts.
     */
    Handler sleepHandler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors act on every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SharedPref is created before super.onCreate because the dark-mode choice is read from it
        // first.
        sharedPref = new SharedPref(this);
        // Called before super.onCreate and setContentView, so whatever mode it sets is already in
        // place when the layout is inflated.
        SettingActivity.applyDarkMode(sharedPref.getDarkMode());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Global flag read by seekUpdation to choose which duration text view receives the current
        // position.
        Constants.isAppOpen = true;

        //show progress and hide after json complete
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        sharedPref.setCheckSleepTime();

        lollipopView = findViewById(R.id.view_lollipop);
        // view_lollipop is made visible only on API 21 and above; on older devices it keeps the
        // visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lollipopView.setVisibility(View.VISIBLE);
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        statusBarView = findViewById(R.id.statusBar);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        dbHelper = new DBHelper(this);

        // Handed to Methods, which calls it back with a menu id and a tag. Only callbacks tagged
        // "nav" are routed to navigateTo; any other tag is ignored here.
        interAdListener = (itemId, tag) -> {
            if (tag.equals("nav"))
                navigateTo(itemId);
        };
        methods = new Methods(this,interAdListener);
        // Methods receives the activity window to apply right-to-left layout and the status bar
        // colour before the drawer and panel are set up.
        methods.forceRTLIfSupported(getWindow());
        methods.setStatusColor(getWindow());

        fragmentManager = getSupportFragmentManager();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        slidingPanelLayout = findViewById(R.id.sliding_layout);

        // The activity is the drawer's item listener, so every drawer tap goes through
        // onNavigationItemSelected and then navigateTo.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        loginMenuItem = menu.findItem(R.id.nav_login);
        profileMenuItem = menu.findItem(R.id.nav_profile);

        if(!Constants.fb_url.trim().isEmpty()) {
            navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.nav_fb).getItemId());
            navigationView.getMenu().findItem(R.id.nav_fb).setVisible(true);
        }
        if(Constants.fb_url.length() == 0){
            navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.nav_fb).getItemId());
            navigationView.getMenu().findItem(R.id.nav_fb).setVisible(false);
        }

        // Must run after loginMenuItem and profileMenuItem are looked up just above;
        // updateLoginMenu does nothing while loginMenuItem is null.
        updateLoginMenu();

        loaderProgress = findViewById(R.id.loader);
        loaderCollapseProgress = findViewById(R.id.loader_collapse);
        songSeekBar = findViewById(R.id.seekbar_song);

        imageView_sleep = findViewById(R.id.imageView_sleep_expand);
        shareButton = findViewById(R.id.imageView_share);
        favExpandButton = findViewById(R.id.imageView_fav_expand);

        playerImage = findViewById(R.id.imageView_player);
        playerPreviousButton = findViewById(R.id.imageView_player_previous);
        previousExpandButton = findViewById(R.id.imageView_previous_expand);
        playerNextButton = findViewById(R.id.imageView_player_next);
        nextExpandButton = findViewById(R.id.imageView_next_expand);
        playerPlayButton = findViewById(R.id.imageView_player_play);
        descExpandButton = findViewById(R.id.imageView_desc_expand);
        volumeButton = findViewById(R.id.imageView_volume);

        playerNameText = findViewById(R.id.textView_player_name);
        songNameText = findViewById(R.id.textView_song_name);
        collapseButton = findViewById(R.id.imageView_collapse);
        reportExpandButton = findViewById(R.id.imageView_report_expand);

        fabPlay = findViewById(R.id.fab_play);
        radioImage = findViewById(R.id.imageView_radio);

        radioNameExpandText = findViewById(R.id.textView_radio_name_expand);
        radioExpandText = findViewById(R.id.textView_radio_expand);
        freqExpandText = findViewById(R.id.textView_freq_expand);
        songExpandText = findViewById(R.id.textView_song_expand);
        songDurationText = findViewById(R.id.textView_song_duration);
        radioDurationText = findViewById(R.id.textView_radio_duration);
        totalDurationText = findViewById(R.id.textView_total_duration);

        playerExpandLayout =findViewById(R.id.ll_player_expand);
        playCollapseLayout =findViewById(R.id.ll_play_collapse);
        songSeekbarLayout =findViewById(R.id.rl_song_seekbar);

        collapseLayout = findViewById(R.id.ll_collapse);
        collapseColorLayout = findViewById(R.id.ll_collapse_color);
        expandLayout = findViewById(R.id.ll_expand);
        // The expanded player starts fully transparent; the slide listener fades it in as the
        // panel is dragged up.
        expandLayout.setAlpha(0);
        adViewLayout = findViewById(R.id.ll_adView);

        // setIfPlaying writes to the play buttons and text views, so it has to come after all of
        // the findViewById calls above.
        setIfPlaying();

        // AdConsent runs this callback to place a banner ad in adViewLayout. checkForConsent is
        // triggered either here in the offline branch or after loadAboutData succeeds.
        adConsent = new AdConsent(this, () -> methods.showBannerAd(adViewLayout));

        // Online, the about data comes from the server and consent is checked only once it
        // arrives. Offline, the consent check runs at once, the about data is read back from the
        // local DBHelper copy, and a toast tells the user there is no connection.
        if (methods.isConnectingToInternet()) {
            loadAboutData();
        } else {
            adConsent.checkForConsent();
            dbHelper.getAbout();
            methods.showToast(getString(R.string.internet_not_connected));
        }

        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the final thumb position counts: when the user lets go, the bar's percentage
            // progress is turned into a playback position through Methods.getSeekFromPercentage
            // and the player's duration. An exception, such as a null player, is printed and the
            // seek is dropped.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int totalDuration = seekBar.getProgress();
                try {
                    Constants.exoPlayer_Radio.seekTo((int) Methods.getSeekFromPercentage(totalDuration, Constants.exoPlayer_Radio.getDuration()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the collapsed bar expands the panel. The empty click listener on expandLayout
        // just below consumes taps so they are not passed to the views underneath.
        collapseLayout.setOnClickListener(view ->
                slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED));

        expandLayout.setOnClickListener(view -> {
        });

        // Only the collapsed bar acts as the drag handle; the expanded content can be touched
        // without dragging the panel.
        slidingPanelLayout.setDragView(collapseLayout);
        slidingPanelLayout.setShadowHeight(0);
        slidingPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // Offset 0 means fully collapsed and 1 fully expanded. In between, the two layouts
                // cross-fade: at 0.3, expandLayout alpha is 0.3 and collapseLayout alpha 0.7. When
                // the drag starts from expanded, collapseLayout was GONE and is made visible again
                // before fading back in.
                if (slideOffset == 0) {
                    panelExpanded = false;
                    expandLayout.setVisibility(View.GONE);
                } else if (slideOffset > 0 && slideOffset < 1) {
                    if (panelExpanded) {
                        collapseLayout.setVisibility(View.VISIBLE);
                        expandLayout.setAlpha(slideOffset);
                        collapseLayout.setAlpha(1 - slideOffset);
                    } else {
                        expandLayout.setVisibility(View.VISIBLE);
                        expandLayout.setAlpha(0 + slideOffset);
                        collapseLayout.setAlpha(1 - slideOffset);
                    }
                } else {
                    panelExpanded = true;
                    collapseLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                }
            }
        });

        // The small play button acts only when the current item is a radio. The floating button
        // below calls clickPlay for either type, using the stored position and type.
        playerPlayButton.setOnClickListener(v -> {
            if (Constants.playTypeRadio) {
                clickPlay(Constants.pos, Constants.playTypeRadio);
            }
        });

        fabPlay.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(BaseActivity.this, R.color.colorPrimary)));
        fabPlay.setOnClickListener(view -> clickPlay(Constants.pos, Constants.playTypeRadio));

        // Next and previous in both panel states share skipTrack; true sends NEXT and false sends
        // PREVIOUS.
        playerNextButton.setOnClickListener(view -> skipTrack(true));
        nextExpandButton.setOnClickListener(view -> skipTrack(true));

        playerPreviousButton.setOnClickListener(view -> skipTrack(false));
        previousExpandButton.setOnClickListener(view -> skipTrack(false));

        // Favouriting needs a non-empty list and a logged-in user. A user who is not logged in is
        // sent through methods.clickLogin instead.
        favExpandButton.setOnClickListener(view -> {
            if (Constants.arrayList_radio.size() > 0) {
                if (Constants.isLogged) {
                    toggleFavourite(Constants.arrayList_radio.get(Constants.pos).getRadioId(), Constants.pos, Constants.arrayList_radio.get(Constants.pos).getType());
                } else {
                    methods.clickLogin();
                }
            }
        });

        // Shares plain text built from the current item's name, the app name and a store link made
        // from the package name.
        shareButton.setOnClickListener(view -> {
            if (Constants.arrayList_radio.size() > 0) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.listining_to) + " - " + Constants.arrayList_radio.get(Constants.pos).getRadioName() + " en la mejor app \n" + getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(shareIntent);
            }
        });

        collapseButton.setOnClickListener(view ->
                slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        );

        descExpandButton.setOnClickListener(view -> {
            if (Constants.arrayList_radio.size() > 0) {
                showBottomSheetDialog();
            }
        });

        volumeButton.setOnClickListener(view -> changeVolume());

        // The same icon opens the stop dialog while a sleep timer is stored as on, and the set
        // dialog otherwise.
        imageView_sleep.setOnClickListener(view -> {
            if (sharedPref.getIsSleepTimeOn()) {
                showSleepStopDialog();
            } else {
                showSleepSetDialog();
            }
        });

        // The report sheet opens only when there is a current item to report.
        reportExpandButton.setOnClickListener(view -> {
            if (Constants.arrayList_radio.size() > 0) {
                showReportDialog();
            }
        });

        // A pushRID other than "0" marks a pending push item. The spinner is shown here and
        // dismissed in the load callback. A pushType of "radio", in any letter case, loads a radio
        // station, and any other value loads an on-demand item.
        if (!Constants.pushRID.equals("0")) {
            progressDialog.show();
            if (Constants.pushType.equalsIgnoreCase("radio")) {
                playRadioPush();
            } else {
                playOnDemandPush();
            }
        }

        // setVisible returns the MenuItem itself, so the same call both shows or hides nav_twitter
        // and marks it checked.
        if(!Constants.twitter_url.trim().isEmpty()) {
            navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.nav_twitter).setVisible(true));
        }else{
            navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.nav_twitter).setVisible(false));
        }

        // From here on, onResume may reapply theme colours. Home is then marked checked in the
        // drawer and the theme is applied once before the first fragment loads.
        appOpened = true;
        navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.nav_home).getItemId());
        changeThemeColor();
        checkPer();

        // loadFrag already sets the toolbar title; the title is set again here to the same home
        // string.
        loadFrag(new FragmentMain(), getResources().getString(R.string.home), fragmentManager);
        getSupportActionBar().setTitle(getString(R.string.home));
        totalDurationText.setText("00:00");
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close an open drawer, then collapse an expanded
        // panel, then pop a fragment, and only with an empty back stack offer the quit dialog.
        // Before a pop, the title is taken from the tag of the fragment found at index (back stack
        // count minus one) in the fragment list.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (slidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            getSupportActionBar().setTitle(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag());
            super.onBackPressed();
        } else {
            openQuitDialog();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Returning true keeps the selected item highlighted in the drawer.
        navigateTo(menuItem.getItemId());
        return true;
    }

    /**
     * Every destination closes the drawer first. Content destinations replace the frame through
     * loadFrag, and the rest open another activity, a share sheet or a browser. An id with no case
     * here only closes the drawer.
     */
    private void navigateTo(int id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (id) {
            case R.id.nav_fav:
                loadFrag(new FragmentFavourite(), getResources().getString(R.string.favourite), fragmentManager);
                break;
            case R.id.tvenvivo:

                // Needs a non-empty item list and a logged-in user. The activity finishes,
                // WebViewROA opens, and any radio player is stopped.
                if(Constants.arrayList_radio.size() > 0){
                    if (Constants.isLogged) {
                        finish();
                        startActivity(new Intent(BaseActivity.this, WebViewROA.class));
                        if (Constants.exoPlayer_Radio != null) {
                            Constants.exoPlayer_Radio.stop();
                        }
                    } else {
                        methods.clickLogin();
                    }
                }
                break;
            case R.id.nav_home:
                loadFrag(new FragmentMain(), getResources().getString(R.string.home), fragmentManager);
                break;
            case R.id.nav_ondemand:
                loadFrag(new FragmentOnDemandCat(), getResources().getString(R.string.on_demand), fragmentManager);
                break;
            // The video player opens on top of this activity, and the radio player is stopped.
            case R.id.nav_rtmp:
                startActivity(new Intent(BaseActivity.this, ActivityVideoPlayer.class));
                if (Constants.exoPlayer_Radio != null) {
                    Constants.exoPlayer_Radio.stop();
                }
                break;
            case R.id.nav_featured:
                loadFrag(new FragmentFeaturedRadio(), getResources().getString(R.string.featured), fragmentManager);
                break;
            case R.id.nav_sug:
                loadFrag(new FragmentSuggestion(), getResources().getString(R.string.suggestion), fragmentManager);
                break;
            case R.id.nav_shareapp:
                Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
                shareAppIntent.setType("text/plain");
                shareAppIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " esta app va, genial compártela con todos en http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(shareAppIntent);
                break;
            case R.id.nav_themes:
                startActivity(new Intent(BaseActivity.this, ThemeActivity.class));
                break;
            case R.id.nav_settings:
                startActivity(new Intent(BaseActivity.this, SettingActivity.class));
                break;
            case R.id.nav_login:
                methods.clickLogin();
                break;
            case R.id.nav_profile:
                startActivity(new Intent(BaseActivity.this, ProfileActivity.class));
                break;
            // Facebook and Twitter items open their configured URLs with ACTION_VIEW.
            case R.id.nav_fb:
                String fbURL = Constants.fb_url;
                Intent browserIntent;
                browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(fbURL));
                startActivity(browserIntent);
                break;
            case R.id.nav_twitter:
                String twitterURL = Constants.twitter_url;
                browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(twitterURL));
                startActivity(browserIntent);
                break;
            // Refresh starts a fresh copy of this activity and finishes the current one, so
            // onCreate runs again from scratch.
            case R.id.nav_refresh:
                startActivity(new Intent(BaseActivity.this, BaseActivity.class));
                finish();
                break;

        }
    }

    /**
     * Swaps the login item between login and logout text and icons, and shows the profile item
     * only while logged in. Called from onCreate and again from each onResume, so it picks up a
     * login or logout done elsewhere.
     */
    private void updateLoginMenu() {
        if (loginMenuItem != null) {
            if (Constants.isLogged) {
                profileMenuItem.setVisible(true);
                loginMenuItem.setTitle(getResources().getString(R.string.logout));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));
            } else {
                profileMenuItem.setVisible(false);
                loginMenuItem.setTitle(getResources().getString(R.string.login));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
            }
        }
    }

    /**
     * Online only. The server reply decides the flag: a success of "1" with a status of "1" marks
     * the item at pos as favourite, and any other status clears it; the heart icon and a toast
     * with the server message follow. A success other than "1" leaves the item unchanged with no
     * message.
     */
    private void toggleFavourite(String rId, int pos, String type) {
        if (methods.isConnectingToInternet()) {
            new LoadFav(new SuccessListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String status, String message) {
                    if (success.equals("1")) {
                        if (status.equals("1")) {
                            Constants.arrayList_radio.get(pos).setIsFavourite(true);
                        } else {
                            Constants.arrayList_radio.get(pos).setIsFavourite(false);
                        }
                        changeFav(Constants.arrayList_radio.get(pos).getIsFavourite());
                        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }, methods.getAPIRequest(Constants.METHOD_FAV, 0, "", rId, "", "", "", type, "", "", "", "", Constants.itemUser.getId(), "", null)).execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads a single on-demand item by Constants.pushRID. LoadOnDemandViewed is expected to leave
     * the loaded item in Constants.itemRadio, which becomes the sole list entry before it is
     * played as on-demand at position 0.
     */
    private void playOnDemandPush() {

        new LoadOnDemandViewed(new RadioViewListener() {
            @Override
            public void onEnd(String success) {
                // pushRID is reset whether or not the load succeeded, so the same push is not
                // handled again by onNewIntent or by a later onCreate.
                Constants.pushRID = "0";
                progressDialog.dismiss();
                if (success.equals("1")) {
                    Constants.arrayList_radio.clear();
                    Constants.arrayList_radio.add(Constants.itemRadio);
                    clickPlay(0, false);
                }
            }
        }, methods.getAPIRequest(Constants.METHOD_SINGLE_ONDEMAND, 0, "", Constants.pushRID, "", "", "", "", "", "", "", "", Constants.itemUser.getId(), "", null)).execute();
    }

    /**
     * Radio version of playOnDemandPush. It uses the single-radio API method and plays position 0
     * in radio mode.
     */
    private void playRadioPush() {

        new LoadRadioViewed(new RadioViewListener() {
            @Override
            public void onEnd(String success) {
                Constants.pushRID = "0";
                progressDialog.dismiss();
                if (success.equals("1")) {
                    Constants.arrayList_radio.clear();
                    Constants.arrayList_radio.add(Constants.itemRadio);
                    clickPlay(0, true);
                }
            }
        }, methods.getAPIRequest(Constants.METHOD_SINGLE_RADIO, 0, "", Constants.pushRID, "", "", "", "", "", "", "", "", Constants.itemUser.getId(), "", null)).execute();
    }

    /**
     * Fetches app settings from the server. Verify statuses "-1" and "-2" show the
     * unauthorised-access dialog with the server message. Any other status is handled by the first
     * matching case: the custom message dialog, then the update dialog, then consent check and
     * local caching of the about data.
     */
    public void loadAboutData() {
        loadAbout = new LoadAbout(new AboutListener() {
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message) {
                String versionCode = "";
                if (!verifyStatus.equals("-1") && !verifyStatus.equals("-2")) {
                    try {
                        // Reads versionCode to compare with Constants.appVersion. If the package
                        // lookup fails, versionCode stays "", so the version comparison below
                        // still runs.
                        versionCode = String.valueOf(BaseActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (Constants.showMensajeDialogo) {
                        showMensajeAlert(Constants.mensaje_app);
                    } else if (Constants.showUpdateDialog && !Constants.appVersion.equals(versionCode)) {
                        showUpdateAlert(Constants.appUpdateMsg);
                    } else {
                        adConsent.checkForConsent();
                        dbHelper.addtoAbout();
                    }
                } else {
                    methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                }
            }
        }, methods.getAPIRequest(Constants.METHOD_ABOUT, 0, "", "", "", "", "", "", "", "", "", "", "", "", null));
        loadAbout.execute();
    }

    /**
     * The radioId parameter carries the type string ("radio" or "song") from showReportDialog,
     * which is sent in the type slot. The reported item's id is read from the current list
     * position. The report sheet is closed only when both success and status are "1".
     */
    private void sendReport(String radioId, String message) {
        if (methods.isConnectingToInternet()) {
            new LoadReport(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, String status, String message) {
                    progressDialog.dismiss();
                    if (success.equals("1")) {
                        if (status.equals("1")) {
                            reportDialog.dismiss();
                            methods.showToast(message);
                        }
                    } else {
                        methods.showToast(getString(R.string.error_server));
                    }
                }
            }, methods.getAPIRequest(Constants.METHOD_REPORT, 0, "", Constants.arrayList_radio.get(Constants.pos).getRadioId(), "", "", "", radioId, Constants.itemUser.getEmail(), "", "", "", Constants.itemUser.getId(), message, null)).execute();
        } else {
            methods.showToast(getString(R.string.internet_not_connected));
        }
    }

    /**
     * The stop button rebuilds a PendingIntent with the same receiver and the request code stored
     * in SharedPref. That makes it match the one registered by showSleepSetDialog, so cancelling
     * it and the alarm removes the pending sleep broadcast. The stored state is then reset to off
     * with time and id 0.
     */
    private void showSleepStopDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alert.setTitle(getString(R.string.sleep_time));
        View view1 = getLayoutInflater().inflate(R.layout.layout_dailog_time, null);
        alert.setView(view1);
        TextView textView_time = view1.findViewById(R.id.textView_time);

        alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });

        alert.setPositiveButton(getString(R.string.stop), (dialog, which) -> {
            Intent intent = new Intent(BaseActivity.this, SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseActivity.this, sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            sharedPref.setSleepTime(false, 0, 0);
        });
        // Any earlier countdown chain is removed before a new one starts, so the text is not
        // updated twice per second.
        sleepHandler.removeCallbacksAndMessages(null);
        updateSleepCountdown(textView_time, sharedPref.getSleepTime());
        alert.show();
    }

    /**
     * The minute picker runs from 1 to 120, starts at 1, and is added to the dialog's frame. Its
     * label tracks the value while it is dragged.
     */
    private void showSleepSetDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alert.setTitle(getString(R.string.sleep_time));
        View view1 = getLayoutInflater().inflate(R.layout.layout_dailog_selecttime, null);
        alert.setView(view1);

        TextView textView_timer_min = view1.findViewById(R.id.tv_min);
        textView_timer_min.setText("1 " + getString(R.string.min));

        FrameLayout frameLayout = view1.findViewById(R.id.fl);

        IndicatorSeekBar sleep_seekBar = IndicatorSeekBar.with(this)
                .min(1)
                .max(120)
                .progress(1)
                .thumbColor(sharedPref.getSecondColor())
                .indicatorColor(sharedPref.getFirstColor())
                .trackProgressColor(sharedPref.getFirstColor())
                .build();

        sleep_seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                textView_timer_min.setText(seekParams.progress + " " + getString(R.string.min));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }
        });
        frameLayout.addView(sleep_seekBar);

        alert.setPositiveButton(getString(R.string.set), (dialog, which) -> {
            String hours, minutes;
            // The minutes are split into zero-padded hours and minutes: 75 gives "01" and "15", so
            // "01:15" is passed to convertToMili, and the result is added to the current time to
            // get the end time.
            hours = String.valueOf(sleep_seekBar.getProgress() / 60);
            minutes = String.valueOf(sleep_seekBar.getProgress() % 60);
            hours = hours.length() == 1 ? "0" + hours : hours;
            minutes = minutes.length() == 1 ? "0" + minutes : minutes;
            long futureTime = methods.convertToMili(hours + ":" + minutes) + System.currentTimeMillis();
            // A random request code from 0 to 99 is stored with the end time. showSleepStopDialog
            // needs this same code to rebuild and cancel the matching PendingIntent.
            int requestID = new Random().nextInt(100);
            sharedPref.setSleepTime(true, futureTime, requestID);
            Intent intent = new Intent(BaseActivity.this, SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestID, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // setExact on API 19 and above fires at the stored time; older devices use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            }
        });
        alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Sends NEXT or PREVIOUS to PlayService. If no service instance exists yet, one is created and
     * initialised with the current item first. An empty list does nothing.
     */
    private void skipTrack(Boolean action) {

        if(Constants.arrayList_radio.size() > 0) {

            if (PlayService.getInstance() == null) {
                PlayService.createInstance().initialize(this, Constants.arrayList_radio.get(Constants.pos));
            }

            Intent intent = new Intent(this, PlayService.class);
            if (action) {
                intent.setAction("NEXT");
            } else {
                intent.setAction("PREVIOUS");
            }
            startService(intent);

        }
    }

    /**
     * Shows the remaining time as HH:MM:SS and re-runs every second while time remains and the
     * sleep timer is still stored as on. Each tick re-reads the end time from SharedPref. For
     * example, 3,725,000 ms left gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so
     * "01:02:05".
     */
    private void updateSleepCountdown(TextView textView, long endTime) {
        long timeLeft = endTime - System.currentTimeMillis();

        if (timeLeft > 0) {
            textView.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(timeLeft),
                    TimeUnit.MILLISECONDS.toMinutes(timeLeft) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(timeLeft) % TimeUnit.MINUTES.toSeconds(1)));

            sleepHandler.postDelayed(new Runnable() {
                public void run() {
                    if (sharedPref.getIsSleepTimeOn()) {
                        updateSleepCountdown(textView, sharedPref.getSleepTime());
                    }
                }
            }, 1000);
        }
    }

    /**
     * Opens a bottom sheet with the current item's name, city and HTML description. The
     * description is wrapped in a page whose text colour follows dark mode, white or black, on a
     * transparent WebView.
     */
    public void showBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_desc, null);

        descBottomSheet = new BottomSheetDialog(this);
        descBottomSheet.setContentView(view);
        // Clearing the sheet container's background lets the inflated layout's own background and
        // corners show.
        descBottomSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        descBottomSheet.show();

        Button btn_close = descBottomSheet.findViewById(R.id.button_detail_close);
        ViewCompat.setBackgroundTintList(btn_close, ColorStateList.valueOf(sharedPref.getFirstColor()));

        TextView txtTl = descBottomSheet.findViewById(R.id.textView_detail_title);
        TextView txtCity = descBottomSheet.findViewById(R.id.textView_detail_ciudad);

        txtTl.setText(Constants.arrayList_radio.get(Constants.pos).getRadioName());
        txtCity.setText(Constants.arrayList_radio.get(Constants.pos).getCityName());
        txtTl.setBackground(methods.getGradientDrawableToolbar(false));

        btn_close.setOnClickListener(view1 -> descBottomSheet.dismiss());

        WebView webView = descBottomSheet.findViewById(R.id.webView_bottom);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        String text = "";
        if (methods.isDarkMode()) {
            text = "<html><head>"
                    + "<style> body{color:#fff !important;text-align:left}"
                    + "</style></head>"
                    + "<body>"
                    + Constants.arrayList_radio.get(Constants.pos).getDescription()
                    + "</body></html>";
        } else {
            text = "<html><head>"
                    + "<style> body{color:#000 !important;text-align:left}"
                    + "</style></head>"
                    + "<body>"
                    + Constants.arrayList_radio.get(Constants.pos).getDescription()
                    + "</body></html>";
        }

        webView.setBackgroundColor(0);
        // Below API 21 the HTML goes through loadData; from API 21 on it goes through
        // loadDataWithBaseURL, with the given base URL and an empty history URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webView.loadData(text, "text/html;charset=UTF-8", "utf-8");
        } else {
            webView.loadDataWithBaseURL("blarg://ignored", text, "text/html;charset=UTF-8", "utf-8", "");
        }
    }

    /**
     * Picks the filled or outline heart for the expanded panel's favourite button.
     */
    public void changeFav(boolean isFav) {
        if (isFav) {
            favExpandButton.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.fav_hover_white));
        } else {
            favExpandButton.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.fav_white));
        }
    }

    /**
     * While buffering, both spinners show and both control rows turn INVISIBLE, which keeps their
     * space so the panel does not change size.
     */
    public void setBuffer(Boolean isBuffering) {
        if (isBuffering) {
            loaderProgress.setVisibility(View.VISIBLE);
            playerExpandLayout.setVisibility(View.INVISIBLE);
            loaderCollapseProgress.setVisibility(View.VISIBLE);
            playCollapseLayout.setVisibility(View.INVISIBLE);
        } else {
            loaderProgress.setVisibility(View.INVISIBLE);
            playerExpandLayout.setVisibility(View.VISIBLE);
            loaderCollapseProgress.setVisibility(View.INVISIBLE);
            playCollapseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for storage and phone-state permissions when either is missing. Runtime requests exist
     * only on API 23 and above, so older devices are not asked here.
     */
    public void checkPer() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a vertical volume popup next to the volume button. The bar's range is the music
     * stream's maximum and it starts at the current level. Each change writes straight to
     * STREAM_MUSIC with flags 0, so no system volume UI appears.
     */
    public void changeVolume() {
        RelativePopupWindow popupWindow = new RelativePopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_volume, null);

        ImageView ic1 = popupView.findViewById(R.id.iv1);
        ImageView ic2 = popupView.findViewById(R.id.iv2);
        ic1.setColorFilter(Color.BLACK);
        ic2.setColorFilter(Color.BLACK);

        VerticalSeekBar volumeBar = popupView.findViewById(R.id.seekbar_volume);
        volumeBar.getThumb().setColorFilter(sharedPref.getFirstColor(), PorterDuff.Mode.SRC_IN);
        volumeBar.getProgressDrawable().setColorFilter(sharedPref.getSecondColor(), PorterDuff.Mode.SRC_IN);

        final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(popupView);
        popupWindow.showOnAnchor(volumeButton, 1, 0);
    }

    /**
     * Stops the shared radio player if one exists; a null player is skipped.
     */
    public void stopExoPlayer() {
        if (Constants.exoPlayer_Radio != null) {
            Constants.exoPlayer_Radio.stop();
        }
    }

    /**
     * Fills the seek bar, elapsed time, total time and buffered percentage from the shared player.
     * On-demand playback, or a cleared Constants.isAppOpen, writes elapsed time to
     * songDurationText; radio with the app open writes it to radioDurationText. A null player or
     * service throws, and the catch stops the refresh loop.
     */
    public void seekUpdation() {
        try {
            if (!Constants.playTypeRadio || !Constants.isAppOpen) {
                songSeekBar.setProgress(Methods.getProgressPercentage(Constants.exoPlayer_Radio.getCurrentPosition(), Constants.exoPlayer_Radio.getDuration()));
                songDurationText.setText(methods.milliSecondsToTimer(Constants.exoPlayer_Radio.getCurrentPosition()));
                Log.e("duration", methods.milliSecondsToTimer(Constants.exoPlayer_Radio.getCurrentPosition()) + "");
                totalDurationText.setText(methods.milliSecondsToTimer(Constants.exoPlayer_Radio.getDuration()));
                songSeekBar.setSecondaryProgress(Constants.exoPlayer_Radio.getBufferedPercentage());
                // While PlayService reports playing, the next refresh is queued one second out.
                // Any queued copy is removed first, so only one refresh is ever pending from this
                // path.
                if (PlayService.getInstance().isPlaying()) {
                    seekHandler.removeCallbacks(seekUpdateRunnable);
                    seekHandler.postDelayed(seekUpdateRunnable, 1000);
                }
            } else {
                songSeekBar.setProgress(Methods.getProgressPercentage(Constants.exoPlayer_Radio.getCurrentPosition(), Constants.exoPlayer_Radio.getDuration()));
                radioDurationText.setText(methods.milliSecondsToTimer(Constants.exoPlayer_Radio.getCurrentPosition()));
                Log.e("duration", methods.milliSecondsToTimer(Constants.exoPlayer_Radio.getCurrentPosition()) + "");
                totalDurationText.setText(methods.milliSecondsToTimer(Constants.exoPlayer_Radio.getDuration()));
                songSeekBar.setSecondaryProgress(Constants.exoPlayer_Radio.getBufferedPercentage());
                if (PlayService.getInstance().isPlaying()) {
                    seekHandler.removeCallbacks(seekUpdateRunnable);
                    seekHandler.postDelayed(seekUpdateRunnable, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the refresh once the activity is destroyed, so the queued callback stops touching
     * views that are gone.
     */
    private Runnable seekUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isDestroyed()) {
                    seekUpdation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Exit finishes the activity and stops the radio player. The minimize button finishes the
     * activity without calling stopExoPlayer.
     */
    public void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        quitDialog.setTitle(R.string.app_name);
        quitDialog.setIcon(R.mipmap.app_icon);
        quitDialog.setMessage(getString(R.string.sure_quit));

        quitDialog.setPositiveButton(R.string.exit, (dialog, id) -> {
            finish();
            stopExoPlayer();
        });

        quitDialog.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
        });

        quitDialog.setNegativeButton(getString(R.string.minimizar), (dialog, id) -> finish());
        quitDialog.show();
    }

    /**
     * Each return to the screen refreshes the login menu and redraws the player from the current
     * service state. After a theme change made elsewhere, it recolours this activity and the
     * static views and adapters that the fragments expose, skipping any that are null.
     */
    @Override
    protected void onResume() {
        updateLoginMenu();
        Constants.isQuitDialog = true;
        setIfPlaying();
        if (appOpened && Constants.isThemeChanged) {
            changeThemeColor();
            if (FragmentCity.adapterCity != null) {
                FragmentCity.adapterCity.notifyDataSetChanged();
                ViewCompat.setBackgroundTintList(FragmentCity.button_try, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }
            if (FragmentLanguage.adapterLanguage != null) {
                FragmentLanguage.adapterLanguage.notifyDataSetChanged();
                ViewCompat.setBackgroundTintList(FragmentLanguage.button_try, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }         if (FragmentMain.appBarLayout != null) {
                FragmentMain.appBarLayout.setBackground(methods.getGradientDrawableToolbar(true));
            }         if (FragmentOnDemandCat.button_try != null) {
                ViewCompat.setBackgroundTintList(FragmentOnDemandCat.button_try, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }         if (FragmentOnDemandDetails.button_try != null) {
                ViewCompat.setBackgroundTintList(FragmentOnDemandDetails.button_try, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }         if (FragmentSearch.button_try != null) {
                ViewCompat.setBackgroundTintList(FragmentSearch.button_try, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }
            if (FragmentFeaturedRadio.button_try != null) {
                ViewCompat.setBackgroundTintList(FragmentFeaturedRadio.button_try, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }
            if (FragmentLanguageDetails.button_try != null) {
                ViewCompat.setBackgroundTintList(FragmentLanguageDetails.button_try, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }
            if (FragmentSuggestion.button_submit != null) {
                ViewCompat.setBackgroundTintList(FragmentSuggestion.button_submit, ColorStateList.valueOf(sharedPref.getFirstColor()));
            }
            }
            navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.nav_fb).getItemId());
            navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.nav_home).getItemId());
            super.onResume();
    }

    /**
     * Points the existing service at this activity through initNewContext, then redraws play or
     * pause and starts the seek refresh. With no service, the panel shows the paused state.
     */
    public void setIfPlaying() {
        if (PlayService.getInstance() != null) {
            PlayService.initNewContext(this);
            changePlayPause(PlayService.getInstance().isPlaying());
            seekUpdation();
        } else {
            changePlayPause(false);
        }
    }

    /**
     * The state is mirrored into Constants.isPlaying. When playing, the panel shows the station
     * the service reports; if that is null, icons and text are left unchanged. When paused, it
     * shows the item at Constants.pos, if the list is non-empty, with play icons.
     */
    public void changePlayPause(Boolean PlayPause) {
        Constants.isPlaying = PlayPause;
        if (PlayPause) {
            ItemRadio currentRadio = PlayService.getInstance().getPlayingRadioStation();
            if (currentRadio != null) {
                changeText(currentRadio);
                playerPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.pause_white));
                fabPlay.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.fab_pause));
            }
        } else {
            if(Constants.arrayList_radio.size() > 0) {
                changeText(Constants.arrayList_radio.get(Constants.pos));
            }
            playerPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.play_white));
            fabPlay.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.fab_play));
        }
    }

    /**
     * Radio mode shows frequency, song name and the radio elapsed-time text, and hides the track
     * seek bar. On-demand mode does the reverse, labelling the item "on demand". Both modes then
     * set the name and load the full image and a thumbnail through Picasso.
     */
    public void changeText(ItemRadio radio) {
        if (Constants.playTypeRadio) {
            radioDurationText.setText("00:00");
            freqExpandText.setText(radio.getRadioFreq());
            radioExpandText.setText(getString(R.string.radio));
            changeSongName(Constants.song_name);
            changeFav(radio.getIsFavourite());

            radioDurationText.setVisibility(View.VISIBLE);
            freqExpandText.setVisibility(View.VISIBLE);
            songExpandText.setVisibility(View.VISIBLE);
            songSeekbarLayout.setVisibility(View.GONE);
            // The home list adapters are refreshed only when the first two are non-null; the
            // featured adapter is refreshed in the same block.
            if (FragmentHome.adapterRadioList != null && FragmentHome.adapterRadioList_mostview != null) {
                FragmentHome.adapterRadioList.notifyDataSetChanged();
                FragmentHome.adapterRadioList_mostview.notifyDataSetChanged();
                FragmentHome.adapterRadioList_featured.notifyDataSetChanged();
            }
        } else {
            totalDurationText.setText("00:00");
            radioExpandText.setText(getString(R.string.on_demand));
            songNameText.setText(getString(R.string.on_demand));
            songExpandText.setText(radio.getRadioName());
            radioDurationText.setVisibility(View.GONE);
            freqExpandText.setVisibility(View.GONE);
            songExpandText.setVisibility(View.GONE);
            songSeekbarLayout.setVisibility(View.VISIBLE);
        }
        playerNameText.setText(radio.getRadioName());
        radioNameExpandText.setText(radio.getRadioName());
        Picasso.get().load(radio.getRadioImageurl()).placeholder(R.drawable.placeholder).into(radioImage);
        Picasso.get().load(methods.getImageThumbSize(radio.getRadioImageurl(), getString(R.string.home)))
                .placeholder(R.drawable.placeholder).into(playerImage);
    }

    /**
     * The song name is kept in Constants.song_name, so changeText can show it again after the
     * panel is redrawn.
     */
    public void changeSongName(String sName) {
        Constants.song_name = sName;
        songNameText.setText(sName);
        songExpandText.setText(sName);
    }

    public void changeThemeColor() {
        // ColorStateList uses the first state that matches, so checked drawer items get the first
        // theme colour and every other item is white.
        ColorStateList navigationViewColorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{android.R.attr.state_focused}, // focused
                new int[]{android.R.attr.state_pressed}
        }, new int[]{
                sharedPref.getFirstColor(),
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                Color.WHITE
        });

        // Clearing the flag means onResume does not recolour again until another theme change sets
        // it.
        Constants.isThemeChanged = false;
        statusBarView.setBackground(methods.getGradientDrawableToolbar(true));
        toolbar.setBackground(methods.getGradientDrawableToolbar(true));
        fabPlay.setBackgroundTintList(ColorStateList.valueOf(sharedPref.getFirstColor()));
        collapseColorLayout.setBackground(methods.getGradientDrawableToolbar(false));
        navigationView.setBackground(methods.getGradientDrawableToolbar(true));
        // Tint lists need API 21; older devices colour the thumb and progress drawables with
        // SRC_IN filters instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            songSeekBar.setThumbTintList(ColorStateList.valueOf(sharedPref.getFirstColor()));
            songSeekBar.setProgressTintList(ColorStateList.valueOf(sharedPref.getFirstColor()));
            songSeekBar.setSecondaryProgressTintList(ColorStateList.valueOf(sharedPref.getSecondColor()));
        } else {
            songSeekBar.getThumb().setColorFilter(sharedPref.getFirstColor(), PorterDuff.Mode.SRC_IN);
            songSeekBar.getProgressDrawable().setColorFilter(sharedPref.getSecondColor(), PorterDuff.Mode.SRC_IN);
        }
        navigationView.setItemTextColor(navigationViewColorStateList);
        navigationView.setItemIconTintList(navigationViewColorStateList);
    }

    /**
     * Shows the server's custom message. The positive button's action depends on
     * Constants.mensaje_app_url, and the negative button either just closes the dialog or finishes
     * the activity, depending on Constants.appMensajeCancel.
     */
    public void showMensajeAlert(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alert.setTitle(Constants.mensaje_app_titulo);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.ir_app_mensaje), (dialog, which) -> {

            String encodedLink = Constants.mensaje_app_url;
            String packageName = Constants.mensaje_app_class;

            Intent intent;

            if (encodedLink.equals("")) {

                // With no URL, a class value of "2" opens WebViewROA for logged-in users and login
                // otherwise. Because "2" is not blank, it also goes through the package lookup
                // below.
                if (packageName.equals("2")) {
                    if (Constants.isLogged) {
                        intent = new Intent(BaseActivity.this, WebViewROA.class);
                        BaseActivity.this.startActivity(intent);
                    } else {
                        methods.clickLogin();
                    }
                }

                if (!packageName.trim().isEmpty()) {

                    // A non-blank value is treated as a package name. If it can be launched, that
                    // app opens and this activity finishes; otherwise the store page for that
                    // package opens in a browser.
                    Intent launchIntent = BaseActivity.this.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent == null) {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                        startActivity(browserIntent);
                    } else {
                        BaseActivity.this.startActivity(launchIntent);
                        finish();
                    }
                }
            } else {

                // The URL checks are independent. A link containing "?g_o_avpad_" also contains
                // "?g_o_", so it starts both WebViewROA_Ad and ActivityVideoPlayerAd.
                if (encodedLink.contains("?g_o_")) {
                    intent = new Intent(BaseActivity.this, WebViewROA_Ad.class);
                    intent.putExtra("link", encodedLink);
                    BaseActivity.this.startActivity(intent);
                }

                if (encodedLink.contains("?g_o_avpad_")) {
                    intent = new Intent(BaseActivity.this, ActivityVideoPlayerAd.class);
                    intent.putExtra("link", encodedLink);
                    BaseActivity.this.startActivity(intent);
                }

                if (encodedLink.contains("?registrar")) {
                    if (Constants.isLogged) {
                        intent = new Intent(BaseActivity.this, WebViewROA.class);
                        BaseActivity.this.startActivity(intent);
                    } else {
                        methods.clickLogin();
                    }
                }
            }

        });

        if (Constants.appMensajeCancel) {
            alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> { });
        } else {
            alert.setNegativeButton(getString(R.string.exit), (dialog, which) -> finish());
        }

        alert.show();
    }

    /**
     * The report sheet tints its field and button with the first theme colour. Submitting needs a
     * logged-in user and non-empty text, and sends "radio" or "song" according to the current play
     * type.
     */
    @SuppressLint("RestrictedApi")
    public void showReportDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_report, null);
        reportDialog = new BottomSheetDialog(this);
        reportDialog.setContentView(view);
        reportDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        reportDialog.show();

        AppCompatEditText reportText = reportDialog.findViewById(R.id.editText_report);
        Button report_btn = reportDialog.findViewById(R.id.button_report);
        report_btn.setBackground(methods.getRoundDrawable(sharedPref.getFirstColor()));
       
        ViewCompat.setBackgroundTintList(reportText, ColorStateList.valueOf(sharedPref.getFirstColor()));
        report_btn.setOnClickListener(v -> {
            if (Constants.isLogged) {
                if (!TextUtils.isEmpty(reportText.getText())) {
                    String radioType = Constants.playTypeRadio ? "radio" : "song";
                    sendReport(radioType, reportText.getText().toString());
                } else {
                    methods.showToast(getString(R.string.write_report_details));
                }
            } else {
                // A user who is not logged in goes to LoginActivity with extra "from" = "app".
                Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
                loginIntent.putExtra("from", "app");
                startActivity(loginIntent);
            }
        });
    }

    /**
     * A non-cancelable update prompt. Update opens Constants.appUpdateURL, or this package's store
     * page when that is empty, and finishes the activity. The negative button either closes the
     * dialog or exits, depending on Constants.appUpdateCancel.
     */
    public void showUpdateAlert(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alert.setTitle(getString(R.string.update));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.update), (dialog, which) -> {
            String urlString = Constants.appUpdateURL;
            if (urlString.equals("")) {
                urlString = "http://play.google.com/store/apps/details?id=" + BaseActivity.this.getPackageName();
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(urlString));
            startActivity(browserIntent);
            finish();
        });

        if (Constants.appUpdateCancel) {
            alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> { });
        } else {
            alert.setNegativeButton(getString(R.string.exit), (dialog, which) -> finish());
        }
        alert.show();
    }

    /**
     * Records the type and position in Constants, then picks the service action. If the service is
     * already playing an item with the same id, it sends TOGGLE_PLAYPAUSE. Otherwise it
     * initialises the service with the new item, creating the instance if needed, and sends PLAY.
     * An empty list returns before any state changes.
     */
    public void clickPlay(int pos, Boolean playType) {

        if (Constants.arrayList_radio.size() == 0) {
            return;
        }
        Constants.playTypeRadio = playType;
        Constants.pos = pos;
        ItemRadio item = Constants.arrayList_radio.get(Constants.pos);
        Intent intent = new Intent(this, PlayService.class);

        if (PlayService.getInstance() != null) {
            if (PlayService.getInstance().getPlayingRadioStation() != null) {
                if (!item.getRadioId().equals(PlayService.getInstance().getPlayingRadioStation().getRadioId())) {
                    PlayService.getInstance().initialize(this, item);
                    intent.setAction("PLAY");
                } else {
                    intent.setAction("TOGGLE_PLAYPAUSE");
                }
            } else {
                PlayService.getInstance().initialize(this, item);
                intent.setAction("PLAY");
            }
        } else {
            PlayService.createInstance().initialize(this, item);
            intent.setAction("PLAY");
        }

        startService(intent);
    }

    /**
     * Issues one back-stack pop per entry, then replaces the content frame with the new fragment.
     * The title string is used as the fragment tag, which onBackPressed reads back as the toolbar
     * title. commitAllowingStateLoss avoids the exception a plain commit throws after state has
     * been saved.
     */
    public void loadFrag(Fragment fragment, String name, FragmentManager fm) {

        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.content_frame_activity, fragment, name);
        ft.commitAllowingStateLoss();
        getSupportActionBar().setTitle(name);
    }

    /**
     * Handles a push that arrives while this activity already exists, the same way onCreate does.
     * pushRID is reset to "0" when the load ends.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (!Constants.pushRID.equals("0")) {
            progressDialog.show();
            if (Constants.pushType.equalsIgnoreCase("radio")) {
                playRadioPush();
            } else {
                playOnDemandPush();
            }
        }
        super.onNewIntent(intent);
    }
}
