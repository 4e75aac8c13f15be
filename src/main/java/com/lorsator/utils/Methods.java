/*
 * Shared helpers. getAPIRequest() builds the encoded form body the server expects, and
 * getJSONRoot() posts it and returns the answer's root. getStatus() and getItemRadio() read that
 * root into status objects and items. Instance methods need a Context for toasts, dialogs,
 * connectivity, SharedPref theme colours and dark mode. The static HTTP client is shared by every
 * caller. The rest converts times and percentages, or resets the login and opens the login screen.
 */
package com.lorsator.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsator.ei.LoginActivity;
import com.lorsator.ei.R;
import com.lorsator.interfaces.InterAdListener;
import com.lorsator.item.ItemRadio;
import com.lorsator.item.ItemUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Methods {

    /**
     * A single client for the whole process, so connections are reused. Connects time out after 10
     * seconds and reads after 20.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    private final Context context;
    private InterAdListener interAdListener;

    public Methods(Context context) {
        this.context = context;
    }

    public Methods(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    public RequestBody getAPIRequest(String method, int page, String deviceID, String itemID, String searchText, String langID,
                                     String cityID, String type, String email, String password, String name, String phone,
                                     String userID, String message, File file) {
        // Starts from the fields of a new API object as a JSON tree. addProperty replaces any
        // field of the same name, so the values below take precedence.
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", method);
        // The page number is sent as a string, for example 0 becomes "0".
        jsObj.addProperty("page", String.valueOf(page));
        jsObj.addProperty("device_id", deviceID);
        jsObj.addProperty("id", itemID);
        jsObj.addProperty("search_text", searchText);
        jsObj.addProperty("lang_id", langID);
        jsObj.addProperty("city_id", cityID);
        jsObj.addProperty("type", type);
        jsObj.addProperty("email", email);
        jsObj.addProperty("password", password);
        jsObj.addProperty("name", name);
        jsObj.addProperty("phone", phone);
        jsObj.addProperty("user_id", userID);
        jsObj.addProperty("message", message);
        // The whole JSON text is passed through API.toBase64 and sent as the single form field
        // "data".
        return new FormBody.Builder().add("data", API.toBase64(jsObj.toString())).build();
    }

    // Posts a request to the API server and returns the answer's root, an array or (for the home) an object.
    public static Object getJSONRoot(RequestBody requestBody) throws Exception {
        // Every call goes to the same Constants.SERVER_URL. The method name inside the body
        // decides what the server does.
        Request request = new Request.Builder().url(Constants.SERVER_URL).post(requestBody).build();
        // execute() blocks until the answer arrives, so callers must run this off the main thread,
        // where Android refuses network calls.
        try (Response response = client.newCall(request).execute()) {
            // Throws when the body is not a JSON object or lacks Constants.TAG_ROOT. The caller
            // sees this as an exception, not as a status.
            return new JSONObject(response.body().string()).get(Constants.TAG_ROOT);
        }
    }

    // The status object of an answer ("success" "-1" is a refused verify status), or null for a plain list.
    public static JSONObject getStatus(JSONArray array) throws Exception {
        // An empty array, or a first element without the success key, gives null. For example,
        // [{"success":"1",...}] returns that first object.
        return array.length() > 0 && array.getJSONObject(0).has(Constants.TAG_SUCCESS) ? array.getJSONObject(0) : null;
    }

    public static ItemRadio getItemRadio(JSONObject obj) {
        // optBoolean gives false when the favourite key is missing.
        boolean fav = obj.optBoolean(Constants.RADIO_FAV);
        // The presence of the on-demand title key alone selects the on-demand mapping. optString
        // turns any missing field into "".
        if (obj.has(Constants.TAG_ONDEMAND_TITLE)) {
            return new ItemRadio(obj.optString(Constants.RADIO_ID), obj.optString(Constants.TAG_ONDEMAND_TITLE), obj.optString(Constants.TAG_ONDEMAND_URL),
                    obj.optString(Constants.TAG_ONDEMAND_DURATION), obj.optString(Constants.TAG_ONDEMAND_IMAGE), "", "",
                    obj.optString(Constants.TAG_ONDEMAND_DESCRIPTION), "ondemand", fav);
        }
        // For live radios, RADIO_IMAGE fills the url slot and RADIO_IMAGE_BIG the image slot, in
        // the constructor's order.
        return new ItemRadio(obj.optString(Constants.RADIO_ID), obj.optString(Constants.RADIO_NAME), obj.optString(Constants.RADIO_IMAGE),
                obj.optString(Constants.RADIO_FREQ), obj.optString(Constants.RADIO_IMAGE_BIG), obj.optString(Constants.RADIO_LANG),
                obj.optString(Constants.CITY_NAME), obj.optString(Constants.RADIO_DESC), "radio", fav);
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void getVerifyDialog(String title, String message) {
        // The dialog cannot be cancelled with Back or an outside tap. The OK button, with no
        // listener, only dismisses it.
        new AlertDialog.Builder(context, R.style.AlertDialogTheme).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), null).show();
    }

    public void forceRTLIfSupported(Window window) {
        // Forces right-to-left only when the isRTL resource is true. Otherwise the window keeps
        // its default direction.
        if (context.getResources().getBoolean(R.bool.isRTL)) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public void setStatusColor(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The argument is unboxed, so null throws NullPointerException. true gives LEFT_RIGHT for
     * toolbars and false gives TOP_BOTTOM, both from the two saved theme colours.
     */
    public GradientDrawable getGradientDrawableToolbar(Boolean isToolbar) {
        SharedPref sharedPref = new SharedPref(context);
        GradientDrawable drawable = new GradientDrawable(isToolbar ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{sharedPref.getFirstColor(), sharedPref.getSecondColor()});
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    public GradientDrawable getRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels, so the visible rounding varies with screen density.
        drawable.setCornerRadius(30);
        return drawable;
    }

    public boolean isDarkMode() {
        switch (new SharedPref(context).getDarkMode()) {
            case Constants.DARK_MODE_ON:
                return true;
            case Constants.DARK_MODE_OFF:
                return false;
            default:
                // For the system setting, the night bit of the current configuration decides. Any
                // saved value other than on or off lands here.
                return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    // The server sends one image size; every screen type shows it as it is.
    public String getImageThumbSize(String imageUrl, String type) {
        // An empty URL becomes null and any other value is returned unchanged, whatever the type.
        return imageUrl.isEmpty() ? null : imageUrl;
    }

    public String milliSecondsToTimer(long milliseconds) {
        // For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, which becomes "1:02:05".
        // Under one hour, 65000 ms becomes "01:05".
        long hours = milliseconds / 3600000, minutes = milliseconds % 3600000 / 60000, seconds = milliseconds % 60000 / 1000;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // "hh:mm" to milliseconds
    public long convertToMili(String time) {
        // For example, "01:30" gives 3600000 + 1800000 = 5400000. Input without a colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] parts = time.split(":");
        return TimeUnit.HOURS.toMillis(Long.parseLong(parts[0])) + TimeUnit.MINUTES.toMillis(Long.parseLong(parts[1]));
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A total of zero or less gives 0, which avoids division by zero. Multiplying before
        // dividing keeps integer precision, so 30000 of 120000 gives 25.
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    public static long getSeekFromPercentage(int percentage, long totalDuration) {
        // The inverse of getProgressPercentage. For example, 25 percent of 120000 gives 30000.
        return totalDuration * percentage / 100;
    }

    // Logged in: logs out. Either way the login screen opens.
    public void clickLogin() {
        if (Constants.isLogged) {
            // Clears the saved login first, then resets the shared user to blank fields with the
            // normal login type, so no screen keeps the old id.
            new SharedPref(context).setLogout();
            Constants.isLogged = false;
            Constants.itemUser = new ItemUser("", "", "", "", "", Constants.LOGIN_TYPE_NORMAL);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // The "from" extra tells LoginActivity it was opened from inside the app.
        intent.putExtra("from", "app");
        context.startActivity(intent);
    }

    // Stand-in for the ad network's banner, which is not rebuilt here: a plain labelled strip.
    public void showBannerAd(LinearLayout linearLayout) {
        // Nothing happens when Constants.isBannerAd is false, and the layout keeps its current
        // children.
        if (Constants.isBannerAd) {
            TextView banner = new TextView(context);
            banner.setText("Ad (stand-in): " + Constants.bannerAdID);
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setPadding(16, 16, 16, 16);
            // The old children are cleared first, so repeated calls show one strip instead of
            // stacking them.
            linearLayout.removeAllViews();
            linearLayout.addView(banner);
        }
    }
}
