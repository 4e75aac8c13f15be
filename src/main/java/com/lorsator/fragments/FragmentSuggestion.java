/*
 * The suggestion form. Submitting ignores blank text, then posts the text through LoadReport along
 * with the user's email and id from Constants.itemUser. On a fully successful answer it clears the
 * box.
 */
package com.lorsator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lorsator.asyncTasks.LoadReport;
import com.lorsator.ei.R;
import com.lorsator.interfaces.SuccessListener;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

public class FragmentSuggestion extends Fragment {
    /**
     * Static, so it refers to the submit button of the most recently created view.
     */
    public static Button button_submit;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_suggestion, container, false);
        Methods methods = new Methods(getActivity());
        EditText editText = rootView.findViewById(R.id.editText_suggestion);
        button_submit = rootView.findViewById(R.id.button_submit);
        button_submit.setOnClickListener(v -> {
            // The text is trimmed first, so text made only of spaces counts as empty and is never
            // sent.
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                methods.showToast(getString(R.string.write_suggestion));
                return;
            }
            new LoadReport(new SuccessListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message) {
                    // A toast always follows the answer: the server's message when success is "1",
                    // otherwise the generic server error.
                    methods.showToast(success.equals("1") ? message : getString(R.string.error_server));
                    // The box is cleared only when both flags are "1", so text that failed to send
                    // stays there for another try.
                    if (success.equals("1") && verifyStatus.equals("1")) {
                        editText.setText("");
                    }
                }
            }, methods.getAPIRequest(Constants.METHOD_SUGGESTION, 0, "", "", "", "", "", "", Constants.itemUser.getEmail(), "", "", "", Constants.itemUser.getId(), text, null)).execute();
        });
        return rootView;
    }
}
