/*
 * A list screen that, by default, shows the featured radios. onCreateView inflates the list layout
 * and calls load(). load() either shows the spinner and calls loadData() or shows an offline
 * message with a retry button. loadData() posts getRequest() through LoadRadioList, and
 * showResult() turns the answer into an error message, a verify dialog, an empty notice or a
 * visible list. Subclasses change getRequest() to ask for other radios, or loadData() to load
 * other item types, and use openFragment() to push detail screens on top.
 */
package com.lorsator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.adapter.AdapterRadioList;
import com.lorsator.asyncTasks.LoadRadioList;
import com.lorsator.ei.BaseActivity;
import com.lorsator.ei.R;
import com.lorsator.interfaces.RadioListListener;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.RequestBody;

// A list screen: the featured radios here; the other list screens extend it and change what is loaded.
public class FragmentFeaturedRadio extends Fragment {

    /**
     * Static copy of the retry button of the screen that loaded most recently, set on every
     * loadData(). Subclasses that declare their own button_try hide this field.
     */
    public static Button button_try;
    Button buttonTry;
    RecyclerView recyclerView;
    CircularProgressBar progressBar;
    TextView textView_empty;
    Methods methods;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        methods = new Methods(getActivity());
        recyclerView = root.findViewById(R.id.recyclerView_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = root.findViewById(R.id.progressBar_list);
        textView_empty = root.findViewById(R.id.textView_empty);
        buttonTry = root.findViewById(R.id.button_try);
        // Retry runs the same path as the first load, including the connectivity check.
        buttonTry.setOnClickListener(v -> load());
        load();
        return root;
    }

    void load() {
        // The list is hidden at the start of every load, so old rows never show under the spinner
        // or a message. Only showResult() makes it visible again, and only when rows arrived.
        recyclerView.setVisibility(View.GONE);
        if (methods.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
            textView_empty.setVisibility(View.GONE);
            buttonTry.setVisibility(View.GONE);
            // loadData() needs the views assigned in onCreateView, so load() must not run before
            // them.
            loadData();
        } else {
            showMessage(getString(R.string.internet_not_connected), true);
        }
    }

    void loadData() {
        // Published before the request starts, so the static field always points at this screen's
        // button while its load is in flight.
        button_try = buttonTry;
        new LoadRadioList(new RadioListListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRadio> arrayList) {
                if (showResult(success, verifyStatus, message, arrayList)) {
                    recyclerView.setAdapter(new AdapterRadioList(getActivity(), arrayList));
                }
            }
        }, getRequest()).execute();
    }

    /**
     * Subclasses override only this method to reuse the whole load and display path with another
     * API method.
     */
    RequestBody getRequest() {
        return request(Constants.METHOD_FEATURED_RADIO, "", "", "", "");
    }

    RequestBody request(String method, String id, String searchText, String langId, String cityId) {
        // Fills the method, the item id, the search text and the language and city ids, plus the
        // user id from Constants.itemUser. The page is 0 and every other field is empty. For
        // example, the featured list sends only METHOD_FEATURED_RADIO and the user id.
        return methods.getAPIRequest(method, 0, "", id, searchText, langId, cityId, "", "", "", "", "", Constants.itemUser.getId(), "", null);
    }

    // Ends the loading state; true when there are rows to show (the caller sets the adapter).
    boolean showResult(String success, String verifyStatus, String message, ArrayList<?> arrayList) {
        // The answer can arrive after the fragment has been detached. getString would then throw
        // IllegalStateException, so it returns false and leaves the views alone.
        if (getActivity() == null) {
            return false;
        }
        progressBar.setVisibility(View.GONE);
        // The checks run in order. A server failure comes first (with retry), then a verify status
        // of "-1" (dialog only), then an empty list (a notice without retry). For example, success
        // "1" with verifyStatus "-1" shows the dialog over a blank screen: the list, the notice
        // and the retry button all stay hidden.
        if (!success.equals("1")) {
            showMessage(getString(R.string.error_server), true);
        } else if (verifyStatus.equals("-1")) {
            methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
        } else if (arrayList.isEmpty()) {
            showMessage(getString(R.string.no_data_found), false);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    void showMessage(String message, boolean retry) {
        textView_empty.setText(message);
        textView_empty.setVisibility(View.VISIBLE);
        // The retry button is shown only for failures that a new attempt could fix.
        buttonTry.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    // Adds f over this screen (over the tabs, for a tab's page), so Back comes back here.
    void openFragment(Fragment f, String name) {
        // On a tab page the parent is FragmentMain. Hiding it hides the whole tab set instead of
        // just this page, and the transaction goes to the manager that holds FragmentMain.
        Fragment host = getParentFragment() != null ? getParentFragment() : this;
        FragmentTransaction ft = host.getParentFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.hide(host);
        // The new screen is added to R.id.content_frame_activity and tagged with its title, while
        // the host stays alive but hidden.
        ft.add(R.id.content_frame_activity, f, name);
        // The back-stack entry is named after the screen. Back pops it, removes the new screen and
        // shows the host again.
        ft.addToBackStack(name);
        // This does not throw when called after the activity's state was saved, such as from a
        // late callback, but the change may then be lost.
        ft.commitAllowingStateLoss();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(name);
    }
}
