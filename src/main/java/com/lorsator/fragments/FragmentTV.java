/*
 * Shows a promo web page in a WebView and turns link taps into app actions. onCreateView inflates
 * the layout and finds the WebView, and onViewCreated configures it, loads the start page and
 * wires up the refresh button and the back key. The resume and destroy hooks work on that same
 * WebView field. A nested client routes each clicked URL by substring: to another app or its store
 * page, to in-app players for media links, to system handlers for schemes such as mailto or tel,
 * or back into the WebView for other http(s) pages. Load errors swap in a bundled error page.
 */
package com.lorsator.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorsator.ei.ActivityRtmpPlayer;
import com.lorsator.ei.ActivityVideoPlayer;
import com.lorsator.ei.ActivityVideoPlayerAd;
import com.lorsator.ei.R;
import com.lorsator.ei.WebViewROA_Ad;

public class FragmentTV extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so methods that read it between those
     * points see the live view.
     */
    WebView tvWebView;

    /**
     * Steps back one page when there is history; with no history it does nothing.
     */
    public void onBackPressed() {
        if (tvWebView.canGoBack()) {
            tvWebView.goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tvpromo, container, false);

        tvWebView = rootView.findViewById(R.id.webViewtvf);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Releases the WebView's native resources with the view that holds it. The field is
        // cleared so the destroyed view is not reused.
        tvWebView.destroy();
        tvWebView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers resumes JavaScript timers for every WebView in the process, while onResume
        // resumes only this one.
        tvWebView.resumeTimers();
        tvWebView.onResume();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Installed before the first loadUrl, so an error loading the start page already reaches
        // onReceivedError.
        tvWebView.setWebViewClient(new PromoWebViewClient());

        WebSettings webSettings = tvWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        tvWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        tvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tvWebView.getSettings().setSupportMultipleWindows(true);
        tvWebView.getSettings().setAllowFileAccess(true);
        tvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        tvWebView.getSettings().setDomStorageEnabled(true);
        tvWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tvWebView.loadUrl("https://promos.example/tv/promos_tv.php");
        // Let the WebView accept cookies.
        CookieManager.getInstance().setAcceptCookie(true);

        // The refresh button reloads the fixed start page, not whatever page is shown at the
        // moment.
        TextView btnRefresh = view.findViewById(R.id.title_bar_refreshftv);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvWebView.loadUrl("https://promos.example/tv/promos_tv.php");
            }
        });

        tvWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN stops one press from going back twice through its
                // matching ACTION_UP.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                // Returning false when there is no history lets the back key pass on to the
                // activity.
                return false;
            }
        });
    }

    /**
     * Inner (non-static) class, so it can call the fragment's getActivity and startActivity.
     */
    private class PromoWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the failed page with the error page bundled in the app's assets.
            view.loadUrl("file:///android_asset/error.html");
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Checks run top to bottom and the first match wins. For these two marker strings the
            // named app opens if it is installed, and its store listing opens if not.
            if(url.contains("com_lorsator_ei")) {

                String packageName = "com.lorsator.ei";
                PackageManager manager = getActivity().getPackageManager();
                Intent i = manager.getLaunchIntentForPackage(packageName);
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry.
                if (i == null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent);
                } else {
                    startActivity(i);
                    }

                return true;
            }

            if(url.contains("com_app_todo1tv")) {

                String packageName = "com.app.todo1tv";
                PackageManager manager = getActivity().getPackageManager();
                Intent i = manager.getLaunchIntentForPackage(packageName);
                if (i == null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent);
                } else {
                    startActivity(i);
                }

                return true;
            }

            // Any URL holding ?wv_ad or embed.html goes to WebViewROA_Ad, with the URL passed as
            // the "link" extra.
            if ((url.contains(".m3u8?wv_ad")) || (url.contains("?wv_ad")) || (url.contains("/?wv_ad")) || url.contains("embed.html")) {
                Intent intent = new Intent(getActivity(), WebViewROA_Ad.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            // Any URL containing .mp4 or .mp3 stops here, unless it is tagged ?avp_ for the plain
            // player below.
            if (((url.contains(".mp4")) || (url.contains((".mp3")))) && !url.contains("?avp_")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            // Example: ".../clip.mp4?avp_1" skips the ad branch above and opens
            // ActivityVideoPlayer with the URL as data, typed video/mp4, plus the same "link"
            // extra.
            if ((url.contains(".mp4?avp_")) || (url.contains(".mp3?avp_"))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                intent.setDataAndType(uri, "video/mp4");
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            // Other container formats tagged ?vpad_ go to the ad player.
            if ((url.contains(".webm?vpad_")) || (url.contains(".flv?vpad_")) || (url.contains(".wmv?vpad_")) || (url.contains(".mkv?vpad_")) || (url.contains(".mkv?vpad_")) || (url.contains(".mov?vpad_")) || (url.contains(".avi?vpad_"))) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            // endsWith needs the URL to stop right after the marker. "a.mpd?avp_" matches, but
            // "a.mpd?avp_1" misses every later check and, if it is http(s), loads in the WebView
            // at the end.
            if (url.endsWith(".mpd?avp_")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }
            if (url.endsWith(".mpd?avpad_")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            if (url.contains(".mpd?vpad_")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            if ((url.contains(".m3u8?vpad_")) || (url.contains(".m3u?vpad_"))) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            // HLS URLs tagged ?avp_ open the plain player with type video/m3u8.
            if ((url.contains(".m3u8?avp_")) || (url.contains(".m3u?avp_"))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
                intent.setDataAndType(uri, "video/m3u8");
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            if (url.contains(".m3u8?vpad_")) {
                Intent intent = new Intent(getActivity(), ActivityVideoPlayerAd.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            if (url.contains("rtsp://") || url.contains("rtsps://") || url.contains("rtmps://") || url.startsWith("rtmp://")) {
                Intent intent = new Intent(getActivity(), ActivityRtmpPlayer.class);
                intent.putExtra("link", url);
                startActivity(intent);
                return true;
            }

            boolean ext = false;
            // These schemes and hosts are handed to the system via ACTION_VIEW. If nothing on the
            // device handles the URI, the tap does nothing.
            if (url.contains("market://") || url.contains("play.google.com") || url.contains("plus.google.com") || url.contains("mailto:") || url.contains("tel:") || url.contains("geo:") || url.contains("sms:")) {
                ext = true;
            }

            if (ext) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other http(s) URL loads in this same WebView, and every other scheme is
                // dropped.
                if (url.startsWith("http://") || url.startsWith("https://"))
                    view.loadUrl(url);
            }

            // Returns true even when nothing was opened, so the WebView never navigates by itself.
            return true;
        }
    }


}
