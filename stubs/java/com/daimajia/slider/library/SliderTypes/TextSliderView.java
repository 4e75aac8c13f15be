// Stand-in for unserved com.daimajia.slider.library: an image slide captioned with name, frequency, language.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.*;

public class TextSliderView extends BaseSliderView {
    private String frequency = "", language = "", name = "";

    public TextSliderView(Context c) { super(c); }

    public TextSliderView frequency(String s) { frequency = s; return this; }
    public TextSliderView language(String s) { language = s; return this; }
    public TextSliderView name(String s) { name = s; return this; }

    /**
     * Builds the slide in code, unlike the library's TextSliderView, which inflates its own layout
     * with a single description caption.
     */
    @Override public View getView() {
        FrameLayout f = new FrameLayout(context);
        ImageView iv = new ImageView(context);
        f.addView(iv, -1, -1);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x99000000);
        String[] texts = {name, frequency, language};
        for (int i = 0; i < 3; i++) {
            TextView t = new TextView(context);
            t.setText(texts[i]);
            t.setTextColor(-1);
            t.setPadding(12, 8, 12, 8);
            bar.addView(t, new LinearLayout.LayoutParams(i == 0 ? 0 : -2, -2, i == 0 ? 1 : 0));
        }
        f.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        bindEventAndShow(f, iv);
        return f;
    }
}
