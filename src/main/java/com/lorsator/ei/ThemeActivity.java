/*
 * Loads the colour themes from the server through LoadThemes and shows each one as a row painted
 * with its own two-colour gradient. The adapter is built only after a successful answer and reads
 * straight from the answer's list. Tapping a row saves that row's two colours in SharedPref, sets
 * Constants.isThemeChanged and closes the screen, so the next screen to draw a toolbar picks up
 * the new gradient.
 */
package com.lorsator.ei;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.asyncTasks.LoadThemes;
import com.lorsator.interfaces.ThemeListener;
import com.lorsator.item.ItemTheme;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;
import com.lorsator.utils.SharedPref;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        Methods methods = new Methods(this);
        findViewById(R.id.toolbar_theme).setBackground(methods.getGradientDrawableToolbar(true));

        // The layout manager is set before any adapter exists, so the list stays empty until the
        // answer comes back.
        RecyclerView recyclerView = findViewById(R.id.recyclerView_theme);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new LoadThemes(new ThemeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemTheme> arrayList) {
                // Failure is handled as on the profile screen: the server's message when success
                // is "1", otherwise the generic server error.
                if (success.equals("1") && verifyStatus.equals("1")) {
                    recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                        @NonNull
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass
                            // is made. The root of row_theme must be a TextView, because
                            // onBindViewHolder casts itemView to one.
                            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_theme, parent, false)) {
                            };
                        }

                        @Override
                        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                            ItemTheme item = arrayList.get(position);
                            ((TextView) holder.itemView).setText(item.getName());
                            // The row uses a LEFT_RIGHT gradient from the first to the second
                            // colour. This is the same orientation
                            // getGradientDrawableToolbar(true) uses, so each row previews the
                            // toolbar it would produce.
                            holder.itemView.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{item.getFirstColor(), item.getSecondColor()}));
                            holder.itemView.setOnClickListener(v -> {
                                // The colours are written before finish(), so the screen that
                                // resumes already finds them in SharedPref.
                                new SharedPref(ThemeActivity.this).setColors(item.getFirstColor(), item.getSecondColor());
                                Constants.isThemeChanged = true;
                                finish();
                            });
                        }

                        @Override
                        public int getItemCount() {
                            // The count is the size of the answer's list, which the adapter keeps
                            // a reference to.
                            return arrayList.size();
                        }
                    });
                } else {
                    methods.showToast(success.equals("1") ? message : getString(R.string.error_server));
                }
            }
        }, methods.getAPIRequest(Constants.METHOD_THEMES, 0, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
    }
}
