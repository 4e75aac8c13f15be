/*
 * Builds the home screen: a list of the latest stations, most-viewed and featured lists, a slider
 * of on-demand categories, an about header with two tappable links, and an embedded WebView page.
 * Loading is chained: loadRadioList starts both the about request and the latest-list request, and
 * a successful latest list then calls loadHomeData, which fills the other lists and the slider and
 * reveals the content. The first load runs once per fragment instance, from either onCreateView or
 * setUserVisibleHint, whichever finds the fragment ready and visible; the dataLoaded flag guards
 * it. Links from the about fields and from the WebView are routed by substrings in the URL to
 * in-app players, a web-view activity, another app, or the system handler. State is shared with
 * the rest of the app through Constants (itemAbout, itemUser, arrayList_radio, search_text) and
 * the three static adapters.
 */
package com.lorsator.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.lorsator.adapter.AdapterRadioList;
import com.lorsator.asyncTasks.LoadAbout;
import com.lorsator.asyncTasks.LoadHome;
import com.lorsator.asyncTasks.LoadRadioList;
import com.lorsator.ei.ActivityRtmpPlayer;
import com.lorsator.ei.ActivityVideoPlayer;
import com.lorsator.ei.ActivityVideoPlayerAd;
import com.lorsator.ei.BaseActivity;
import com.lorsator.ei.R;
import com.lorsator.ei.WebViewROA_Ad;
import com.lorsator.interfaces.AboutListener;
import com.lorsator.interfaces.HomeListener;
import com.lorsator.interfaces.RadioListListener;
import com.lorsator.item.ItemOnDemandCat;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.Constants;
import com.lorsator.utils.DBHelper;
import com.lorsator.utils.Methods;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class FragmentHome extends Fragment implements BaseSliderView.OnSliderClickListener {

    /**
     * Embedded home page; navigation inside it is intercepted by myWebClient, and it is destroyed
     * together with the fragment's view.
     */
    WebView webView;
    /**
     * setVariables makes each of these layouts visible when its matching about value is non-blank;
     * nothing in this class hides them again.
     */
    LinearLayout pubLayout, websiteTitleLayout, webLayout;
    private CircularProgressBar progressBar;
    private NestedScrollView scrollView;
    private RecyclerView radioListRecycler, mostViewRecycler, featuredRecycler;
    private SliderLayout sliderLayout;
    private Methods methods;
    /**
     * Backing lists for the three RecyclerViews. A new adapter is created over the same list
     * object each time data arrives.
     */
    private ArrayList<ItemRadio> radioList, mostViewRadios, featuredRadios;
    /**
     * Static, so other classes can reach the current adapters without holding this fragment; each
     * load replaces them.
     */
    public static AdapterRadioList adapterRadioList, adapterRadioList_mostview, adapterRadioList_featured;
    /**
     * Filled by loadHomeData; the "pos" value stored in each slider's bundle is an index into this
     * list.
     */
    private ArrayList<ItemOnDemandCat> onDemandCats;
    /**
     * dataLoaded keeps the first load to a single run per instance; userVisible remembers a
     * visibility hint that arrived before the view existed.
     */
    private Boolean userVisible = false, dataLoaded = false;
    LoadAbout aboutLoader;
    DBHelper dbHelper;
    /**
     * Copies of the about values, taken from Constants.itemAbout by setVariables.
     */
    String appName, websiteTitle, developedBy, homeUrl, appLogo;
    TextView appNameView, websiteTitleView, developedByView;
    ImageView logoView;

    /**
     * Inflates the layout, wires the two about links, configures and loads the WebView, and sets
     * up three vertical lists. It then starts the first load only if the fragment was already
     * marked visible.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);
        dbHelper = new DBHelper(getActivity());
        methods = new Methods(getActivity());

        radioList = new ArrayList<>();
        mostViewRadios = new ArrayList<>();
        featuredRadios = new ArrayList<>();
        onDemandCats = new ArrayList<>();

        progressBar = root.findViewById(R.id.progressBar_home);
        scrollView = root.findViewById(R.id.scrollView_home);
        sliderLayout = root.findViewById(R.id.sliderLayout);

        logoView = root.findViewById(R.id.imageView_about_logo);
        appNameView = root.findViewById(R.id.textView_about_appname);
        websiteTitleView = root.findViewById(R.id.textView_tituurlwvh);
        developedByView = root.findViewById(R.id.textView_titu2);
        pubLayout = root.findViewById(R.id.ll_pub2);
        websiteTitleLayout = root.findViewById(R.id.ll_tituwebvhome);
        webLayout = root.findViewById(R.id.ll_webvhome);

        dbHelper.getAbout();
        // Both link listeners read Constants.itemAbout when tapped, not now, so they use whatever
        // the latest about load has stored.
        developedByView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contact = Constants.itemAbout.getContact();
                // Links with a wv_ad marker, embed pages and short video links open in
                // WebViewROA_Ad. This test runs before every http check, so such links never reach
                // the browser branch.
                if (contact.contains(".m3u8?wv_ad") || contact.contains("?wv_ad") || contact.contains("/?wv_ad") || contact.contains("embed.html") || contact.contains("https://youtu")) {
                    Intent intent = new Intent(getActivity(), WebViewROA_Ad.class);
                    intent.putExtra("link", contact);
                    startActivity(intent);
                } else if (contact.contains(".webm?vpad_") || contact.contains(".flv?vpad_") || contact.contains(".wmv?vpad_") || contact.contains(".mkv?vpad_") || contact.contains(".mkv?vpad_") || contact.contains(".mov?vpad_") || contact.contains(".avi?vpad_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link", contact);
                    startActivity(intent);
                } else if (contact.endsWith(".mpd?avp_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                    intent.putExtra("link", contact);
                    startActivity(intent);
                } else if (contact.endsWith(".mpd?avpad_") || contact.contains(".mpd?vpad_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link", contact);
                    startActivity(intent);
                } else if (contact.contains(".m3u8?vpad_") || contact.contains(".m3u?vpad_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link",contact);
                    startActivity(intent);
                } else if (contact.contains(".m3u8?avp_") || contact.contains(".m3u?avp_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                    intent.putExtra("link",contact);
                    startActivity(intent);
                } else if ((contact.contains(".mp4") || contact.contains(".mp3")) && !contact.contains("?avp_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link",contact);
                    startActivity(intent);
                } else if (contact.contains(".mp4?avp_") || contact.contains(".mp3?avp_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                    intent.putExtra("link",contact);
                    startActivity(intent);

                } else if (contact.contains("rtsp://") || contact.contains("rtsps://") || contact.contains("rtmps://") || contact.startsWith("rtmp://")) {

                    Intent intent = new Intent(getActivity(), ActivityRtmpPlayer.class);
                    intent.putExtra("link",contact);
                    startActivity(intent);

                } else if (contact.contains("com_app_todo1tv")) {
                    PackageManager manager = getActivity().getPackageManager();
                    Intent launchApp = manager.getLaunchIntentForPackage("com.app.todo1tv");
                    if (launchApp == null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.app.todo1tv"));
                        startActivity(intent);
                    } else {
                        startActivity(launchApp);
                    }
                } else if (contact.contains("market://") || contact.contains("play.google.com") || contact.contains("plus.google.com")) {
                    // Store and social links go to whichever app handles ACTION_VIEW, started from
                    // the tapped view's context.
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contact)));
                } else if (contact.startsWith("http://") || contact.startsWith("https://")) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contact)));
                }
            }
        });
        // Uses the same routing as the contact link with one difference: any link ending in .mpd
        // goes to the ad player, with no avp_ or avpad_ split.
        websiteTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String website = Constants.itemAbout.getWebsite();
                if (website.contains(".m3u8?wv_ad") || website.contains("?wv_ad") || website.contains("/?wv_ad") || website.contains("embed.html") || website.contains("https://youtu")) {
                    Intent intent = new Intent(getActivity(), WebViewROA_Ad.class);
                    intent.putExtra("link", website);
                    startActivity(intent);
                } else if (website.contains(".webm?vpad_") || website.contains(".flv?vpad_") || website.contains(".wmv?vpad_") || website.contains(".mkv?vpad_") || website.contains(".mkv?vpad_") || website.contains(".mov?vpad_") || website.contains(".avi?vpad_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link", website);
                    startActivity(intent);
                } else if (website.endsWith(".mpd")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link", website);
                    startActivity(intent);
                } else if (website.contains(".m3u8?vpad_") || website.contains(".m3u?vpad_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link",website);
                    startActivity(intent);
                } else if (website.contains(".m3u8?avp_") || website.contains(".m3u?avp_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                    intent.putExtra("link",website);
                    startActivity(intent);
                } else if ((website.contains(".mp4") || website.contains(".mp3")) && !website.contains("?avp_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                    intent.putExtra("link",website);
                    startActivity(intent);
                } else if (website.contains(".mp4?avp_") || website.contains(".mp3?avp_")) {
                    Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                    intent.putExtra("link",website);
                    startActivity(intent);

                } else if (website.contains("rtsp://") || website.contains("rtsps://") || website.contains("rtmps://") || website.startsWith("rtmp://")) {

                    Intent intent = new Intent(getActivity(), ActivityRtmpPlayer.class);
                    intent.putExtra("link",website);
                    startActivity(intent);

                } else if (website.contains("com_app_todo1tv")) {
                    PackageManager manager = getActivity().getPackageManager();
                    Intent launchApp = manager.getLaunchIntentForPackage("com.app.todo1tv");
                    if (launchApp == null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.app.todo1tv"));
                        startActivity(intent);
                    } else {
                        startActivity(launchApp);
                    }
                } else if (website.contains("market://") || website.contains("play.google.com") || website.contains("plus.google.com")) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
                } else if (website.startsWith("http://") || website.startsWith("https://")) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
                }
            }
        });
        webView = root.findViewById(R.id.webView);
        // JavaScript and DOM storage are needed by the embedded page. LOAD_NO_CACHE makes each
        // load fetch from the network instead of the HTTP cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Multiple windows and script-opened windows are enabled here. This class does not set a
        // WebChromeClient to handle them.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every navigation after the first passes through myWebClient.shouldOverrideUrlLoading,
        // which decides where the link opens.
        webView.setWebViewClient(new myWebClient());
        // The page address is fixed here; the about homeUrl only controls whether webLayout is
        // shown.
        webView.loadUrl("https://streaming.example/app/home_tv.php");
        webView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Back steps through WebView history first, once per press (on ACTION_DOWN).
                // Returning false when there is no history lets the activity handle Back normally.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack())
                {
                    webView.goBack();
                    return true;
                }

                return false;
            }
        });

        // Three vertical lists sit inside one NestedScrollView. The
        // setNestedScrollingEnabled(false) calls below make the outer view do all the scrolling,
        // so the lists move as one page.
        radioListRecycler = root.findViewById(R.id.recyclerView_radiolist);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        radioListRecycler.setLayoutManager(llm);
        // Tells RecyclerView that its own size does not change with adapter content, so updates
        // need not re-measure it.
        radioListRecycler.setHasFixedSize(true);
        mostViewRecycler = root.findViewById(R.id.recyclerView_mostview);
        LinearLayoutManager llm2 = new LinearLayoutManager(getActivity());
        mostViewRecycler.setLayoutManager(llm2);
        mostViewRecycler.setHasFixedSize(true);
        featuredRecycler = root.findViewById(R.id.recyclerView_featured);
        LinearLayoutManager llm3 = new LinearLayoutManager(getActivity());
        featuredRecycler.setLayoutManager(llm3);
        featuredRecycler.setHasFixedSize(true);

        radioListRecycler.setNestedScrollingEnabled(false);
        mostViewRecycler.setNestedScrollingEnabled(false);
        featuredRecycler.setNestedScrollingEnabled(false);

        // Covers the case where setUserVisibleHint(true) arrived before the views existed;
        // loadRadioList touches progressBar and scrollView, so it has to wait until they are
        // assigned.
        if (userVisible && !dataLoaded) {
            loadRadioList();
            dataLoaded = true;
        }

        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        return root;
    }

    /**
     * Only delegates; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView's native resources with the view that holds it.
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * Clears the menu first, so the search item does not stack on items the host already added.
     * The SearchView's submit is handled by queryListener.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.search);
        // The item collapses back to an icon when the search is closed.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * When online, starts the about request and the latest-list request one after another without
     * waiting. When offline, it falls back to dbHelper.getAbout and shows a toast. Callers set
     * dataLoaded either way, so this class does not repeat an offline first attempt.
     */
    private void loadRadioList() {
        if (methods.isConnectingToInternet()) {
            loadAboutData();
            new LoadRadioList(new RadioListListener() {
                @Override
                public void onStart() {
                    // The callback can arrive after the fragment has detached; in that case the
                    // views and getString are skipped.
                    if (getActivity() != null) {
                        radioList.clear();
                        progressBar.setVisibility(View.VISIBLE);
                        // The content stays hidden behind the progress bar until loadHomeData's
                        // onEnd swaps them back.
                        scrollView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, final String message, ArrayList<ItemRadio> arrayListRadio_new) {
                    if (getActivity() != null) {
                        // Only success "1" proceeds, and verifyStatus "-1" shows the unauthorized
                        // dialog instead. loadHomeData, which is the only place that hides the
                        // progress bar, is reached only on the accepted path.
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {

                                radioList.addAll(arrayListRadio_new);

                                if (radioList.size() > 0) {
                                    adapterRadioList = new AdapterRadioList(getActivity(), radioList);
                                    radioListRecycler.setAdapter(adapterRadioList);
                                    // The shared list is seeded only while empty. The first
                                    // successful load fills it and passes its first station to
                                    // BaseActivity.changeText; later loads leave it unchanged.
                                    if (Constants.arrayList_radio.size() == 0) {
                                        Constants.arrayList_radio.addAll(radioList);
                                        ((BaseActivity) getActivity()).changeText(Constants.arrayList_radio.get(0));
                                    }
                                }
                                // Home data is requested only after the latest list has been
                                // accepted, so the two requests never overlap.
                                loadHomeData();

                            } else {
                                methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        }
                    }
                }
            }, methods.getAPIRequest(Constants.METHOD_LATEST, 0, "", "", "", "", "", "", "", "", "", "", Constants.itemUser.getId(), "", null)).execute();
        } else {
            dbHelper.getAbout();
            methods.showToast(getString(R.string.internet_not_connected));
        }
    }

    /**
     * Uses the "pos" that setupSliders stored in the slider's bundle to pick the category. It adds
     * FragmentOnDemandDetails to the parent fragment's manager and hides the parent, then records
     * the change on the back stack under the category name so that Back returns here. A parent
     * fragment is required.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        FragmentManager fm = getParentFragment().getFragmentManager();
        Fragment f = new FragmentOnDemandDetails();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", onDemandCats.get(slider.getBundle().getInt("pos")));
        f.setArguments(bundle);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.hide(getParentFragment());
        ft.add(R.id.content_frame_activity, f, onDemandCats.get(slider.getBundle().getInt("pos")).getName());
        ft.addToBackStack(onDemandCats.get(slider.getBundle().getInt("pos")).getName());
        // Allows the commit even after the activity has saved its state; in that case the change
        // is not kept in the saved state.
        ft.commitAllowingStateLoss();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(onDemandCats.get(slider.getBundle().getInt("pos")).getName());
    }

    /**
     * Starts the first load when the fragment becomes visible while already attached. isAdded
     * guards the getActivity and getString calls made by loadRadioList.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        userVisible = visible;
        if (visible && isAdded() && !dataLoaded) {
            loadRadioList();
            dataLoaded = true;
        }
        super.setUserVisibleHint(visible);
    }

    /**
     * onStart empties the two lists; onEnd appends the new results and rebuilds the adapters.
     */
    private void loadHomeData() {
        new LoadHome(new HomeListener() {
            @Override
            public void onStart() {
                if (getActivity() != null) {
                    mostViewRadios.clear();
                    featuredRadios.clear();
                }
            }

            @Override
            public void onEnd(String success, ArrayList<ItemRadio> arrayListRadioFeatured, ArrayList<ItemRadio> arrayListRadioMostView, ArrayList<ItemOnDemandCat> arrayListCat) {
                if (getActivity() != null) {
                    if (success.equals("1")) {
                        featuredRadios.addAll(arrayListRadioFeatured);
                        mostViewRadios.addAll(arrayListRadioMostView);
                        onDemandCats.addAll(arrayListCat);
                        // The featured adapter and the slider are built only when the most-viewed
                        // list is non-empty, so an empty most-viewed result leaves all three
                        // sections empty.
                        if (arrayListRadioMostView.size() > 0) {
                            adapterRadioList_mostview = new AdapterRadioList(getActivity(), mostViewRadios);
                            mostViewRecycler.setAdapter(adapterRadioList_mostview);
                            adapterRadioList_featured = new AdapterRadioList(getActivity(), featuredRadios);
                            featuredRecycler.setAdapter(adapterRadioList_featured);
                            setupSliders();
                        }
                    } else {
                        methods.showToast(getString(R.string.error_server));
                    }
                    // Runs on both success and failure, as long as the fragment is attached, so
                    // the spinner always ends here.
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        }, methods.getAPIRequest(Constants.METHOD_HOME, 0, "", "", "", "", "", "", "", "", "", "", Constants.itemUser.getId(), "", null)).execute();
    }

    /**
     * Creates one TextSliderView per category, captioned with its item count in parentheses, its
     * name and its image, and stores its index as "pos". For example, the third category gets pos
     * 2, which onSliderClick uses to look it up.
     */
    private void setupSliders() {
        for (int i = 0; i < onDemandCats.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView.frequency("(" + onDemandCats.get(i).getTotalItems() + ")")
                    .language("")
                    .name(onDemandCats.get(i).getName())
                    .image(onDemandCats.get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            // A bundle has to be set before getBundle() can receive the position.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putInt("pos", i);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 5000 ms before the next transition.
        sliderLayout.setDuration(5000);
    }

    /**
     * On submit of non-blank text, stores the query with spaces turned into %20 in
     * Constants.search_text for FragmentSearch to read. For example, "rock fm" becomes
     * "rock%20fm". It then opens the search screen using the same hide-parent and back-stack
     * pattern as onSliderClick.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            if (!s.trim().equals("") && getActivity() != null) {
                FragmentSearch fragmentSearch = new FragmentSearch();
                Constants.search_text = s.replace(" ", "%20");
                FragmentManager fm = getParentFragment().getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.hide(getParentFragment());
                ft.add(R.id.content_frame_activity, fragmentSearch, getString(R.string.menu_search));
                ft.addToBackStack(getString(R.string.menu_search));
                ft.commitAllowingStateLoss();
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.menu_search));
            }
            // Returning true marks the submit as handled, even for a blank query that opened
            // nothing.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Returning false leaves typing to the SearchView's default behavior; nothing is
            // searched until submit.
            return false;
        }
    };

    // For About

    public void loadAboutData() {
        // Keeps the task in aboutLoader, then starts it. On success it fills the header through
        // setVariables.
        this.aboutLoader = new LoadAbout(new AboutListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message) {
                if (success.equals("1")) {
                    // verifyStatus "-1" means unauthorized access. The dialog is shown only while
                    // attached; any other non-"-1" status fills the header.
                    if (!verifyStatus.equals("-1")) {

                        setVariables();

                    } else if (getActivity() != null) {
                        methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                    }
                }
            }
        }, methods.getAPIRequest(Constants.METHOD_ABOUT, 0, "", "", "", "", "", "", "", "", "", "", "", "", null));
        aboutLoader.execute();
    }

    /**
     * Copies the about values and fills the header, showing each optional section only when its
     * value is non-blank after trimming.
     */
    public void setVariables() {
        appName = Constants.itemAbout.getAppName();
        websiteTitle = Constants.itemAbout.getTitu_urlwvhome();
        developedBy = Constants.itemAbout.getDevelopedby();
        homeUrl = Constants.itemAbout.getUrlhome();
        appLogo = Constants.itemAbout.getAppLogo();

        // A blank logo name hides the image. Otherwise the logo is loaded from URL_ABOUT_US_LOGO
        // followed by the file name; for example, "logo.png" gives URL_ABOUT_US_LOGO + "logo.png".
        if (appLogo.trim().isEmpty()) {
            logoView.setVisibility(View.GONE);
        } else {
            Picasso.get().load(Constants.URL_ABOUT_US_LOGO + appLogo).into(logoView);
        }

        appNameView.setText(appName);
        if (!websiteTitle.trim().isEmpty()) {
            websiteTitleLayout.setVisibility(View.VISIBLE);
            websiteTitleView.setText(websiteTitle);
        }
        developedByView.setText(developedBy);
        if (!developedBy.trim().isEmpty()) {
            pubLayout.setVisibility(View.VISIBLE);
            developedByView.setText(developedBy);
        }
        // The home URL only decides whether webLayout is shown; the WebView keeps its fixed
        // address.
        if (!homeUrl.trim().isEmpty()) {
            webLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Decides where each link clicked in the embedded page opens. shouldOverrideUrlLoading returns
     * true on every path, so the WebView never follows a link on its own. Plain http(s) links are
     * reloaded into the same view, and any other link that matches nothing is dropped.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This app's own marker launches the app by its package, or opens its store page when
            // no launch intent exists.
            if (url.contains("com_lorsator_ei")) {
                PackageManager manager = getActivity().getPackageManager();
                Intent launchApp = manager.getLaunchIntentForPackage("com.lorsator.ei");
                if (launchApp == null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lorsator.ei"));
                    startActivity(intent);
                } else {
                    startActivity(launchApp);
                }
                return true;
            } else if (url.contains("com_app_todo1tv")) {
                PackageManager manager = getActivity().getPackageManager();
                Intent launchApp = manager.getLaunchIntentForPackage("com.app.todo1tv");
                if (launchApp == null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.app.todo1tv"));
                    startActivity(intent);
                } else {
                    startActivity(launchApp);
                }
                return true;
            } else if (url.contains(".mp4") && !url.contains("?avp_")) {
                Uri videoUri = Uri.parse(url);
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.setDataAndType(videoUri, "video/mp4");
                intent.putExtra("link",url);
                startActivity(intent);
                return true;
            } else if (url.contains(".mp3") && !url.contains("?avp_")) {
                Uri videoUri = Uri.parse(url);
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.setDataAndType(videoUri, "video/mp3");
                intent.putExtra("link",url);
                startActivity(intent);
                return true;


            } else if (url.contains(".mp4?avp_") || url.contains(".mp3?avp_")) {
                Uri videoUri = Uri.parse(url);
                Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                intent.setDataAndType(videoUri, "video/mp4");
                intent.putExtra("link",url);
                startActivity(intent);
                return true;

            } else if (url.contains(".m3u8?vpad_")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link",url);
                startActivity(intent);
                return true;
            } else if (url.contains(".m3u8?avp_")) {
                Uri videoUri = Uri.parse(url);
                Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                intent.setDataAndType(videoUri, "video/m3u8");
                intent.putExtra("link",url);
                startActivity(intent);
                return true;
            } else if (url.contains(".m3u8")) {
                Uri videoUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(videoUri, "video/m3u8");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;

            } else if (url.contains(".webm?vpad_") || url.contains(".flv?vpad_") || url.contains(".wmv?vpad_") || url.contains(".mkv?vpad_") || url.contains(".mkv?vpad_") || url.contains(".mov?vpad_") || url.contains(".avi?vpad_")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link",url);
                startActivity(intent);
                return true;

            } else if (url.endsWith(".mpd")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link",url);
                startActivity(intent);
                return true;
            } else if (url.contains("rtsp://") || url.contains("rtsps://") || url.contains("rtmp") || url.contains("rtmps")) {

                Intent intent = new Intent(getActivity(), ActivityRtmpPlayer.class);
                intent.putExtra("link",url);
                startActivity(intent);
                return true;
            } else if (url.contains("market://") || url.contains("play.google.com") || url.contains("plus.google.com") || url.contains("mailto:") || url.contains("tel:") || url.contains("geo:") || url.contains("sms:")) {

                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {

                // http(s) links load in place; links with other schemes are ignored.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        /**
         * Replaces the page with about:blank when the WebView reports an error for a load, so the
         * built-in error page is not shown.
         */
        @Override
        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
            webview.loadUrl("about:blank");
        }

    }

}
