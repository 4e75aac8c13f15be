// Stand-in for unserved com.daimajia.slider.library: shows one slide at a time, cycling on a timer.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import java.util.*;

public class SliderLayout extends FrameLayout {
    public enum Transformer { Default, Accordion, Background2Foreground, CubeIn, DepthPage, Fade, FlipHorizontal, FlipPage, Foreground2Background, RotateDown, RotateUp, Stack, Tablet, ZoomIn, ZoomOutSlide, ZoomOut }
    public enum PresetIndicators { Center_Bottom, Right_Bottom, Left_Bottom, Center_Top, Right_Top, Left_Top }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int position = -1;
    private long duration = 4000;
    private boolean detached;
    private final Runnable tick = () -> { show((position + 1) % slides.size()); schedule(); };

    public SliderLayout(Context c) { this(c, null); }
    public SliderLayout(Context c, AttributeSet a) { this(c, a, 0); }
    public SliderLayout(Context c, AttributeSet a, int s) { super(c, a, s); }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        views.add(slide.getView());
        if (position < 0) show(0);
        schedule();
    }

    /**
     * Empty in this stub, as are the next two setters: the transformer, indicator and description
     * animation are ignored and slides swap with no transition, whereas the library applies them.
     */
    public void setPresetTransformer(Transformer t) {}
    public void setPresetIndicator(PresetIndicators p) {}
    public void setCustomAnimation(DescriptionAnimation a) {}
    public void setDuration(long ms) { duration = ms; schedule(); }
    public int getCurrentPosition() { return position; }
    public BaseSliderView getCurrentSlider() { return position < 0 ? null : slides.get(position); }

    private void show(int i) {
        if (position >= 0) removeView(views.get(position));
        position = i;
        addView(views.get(i), -1, -1);
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (!detached && slides.size() > 1) handler.postDelayed(tick, duration);
    }

    @Override protected void onAttachedToWindow() { super.onAttachedToWindow(); detached = false; schedule(); }
    @Override protected void onDetachedFromWindow() { detached = true; handler.removeCallbacks(tick); super.onDetachedFromWindow(); }
}
