// Stand-in for unserved com.daimajia.slider.library: a slide with image url, click listener, bundle.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class BaseSliderView {
    public interface OnSliderClickListener { void onSliderClick(BaseSliderView slider); }
    public enum ScaleType { CenterCrop, CenterInside, Fit, FitCenterCrop }

    protected final Context context;
    private String url;
    private ScaleType scale = ScaleType.Fit;
    private OnSliderClickListener listener;
    private Bundle bundle;

    public BaseSliderView(Context c) { context = c; }

    public BaseSliderView image(String u) { url = u; return this; }
    public BaseSliderView setScaleType(ScaleType t) { scale = t; return this; }
    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) { listener = l; return this; }
    public BaseSliderView bundle(Bundle b) { bundle = b; return this; }
    public Bundle getBundle() { return bundle; }
    public Context getContext() { return context; }

    public abstract View getView();

    protected void bindEventAndShow(View v, ImageView iv) {
        v.setOnClickListener(x -> { if (listener != null) listener.onSliderClick(this); });
        boolean fit = scale == ScaleType.Fit, in = scale == ScaleType.CenterInside;
        iv.setScaleType(fit ? ImageView.ScaleType.FIT_XY : in ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
        // With a null or empty url the image stays blank, and a missing Picasso instance is
        // swallowed below, whereas the library's slide also shows a loading bar and empty or error
        // placeholders.
        if (url == null || url.isEmpty()) return;
        try {
            RequestCreator r = Picasso.get().load(url).fit();
            (fit ? r : in ? r.centerInside() : r.centerCrop()).into(iv);
        } catch (IllegalStateException noPicassoContext) {
        }
    }
}
