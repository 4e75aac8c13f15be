// Stand-in for unserved com.warkiz.widget: a seek bar from min to max that reports its progress.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    public IndicatorSeekBar(Context c) { super(c); }

    public static Builder with(Context c) { return new Builder(c); }

    public void setOnSeekChangeListener(final OnSeekChangeListener l) {
        final IndicatorSeekBar me = this;
        setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean u) {
                SeekParams sp = new SeekParams();
                sp.seekBar = me; sp.progress = p; sp.fromUser = u;
                l.onSeeking(sp);
            }
            public void onStartTrackingTouch(SeekBar s) { l.onStartTrackingTouch(me); }
            public void onStopTrackingTouch(SeekBar s) { l.onStopTrackingTouch(me); }
        });
    }

    public static class Builder {
        private final IndicatorSeekBar b;
        private float min, max = 100, progress;

        Builder(Context c) { b = new IndicatorSeekBar(c); }
        public Builder min(float v) { min = v; return this; }
        public Builder max(float v) { max = v; return this; }
        public Builder progress(float v) { progress = v; return this; }
        public Builder thumbColor(int v) { b.setThumbTintList(ColorStateList.valueOf(v)); return this; }
        /**
         * Ignored in this stub, which draws no indicator, whereas the library's builder sets the
         * indicator's colour.
         */
        public Builder indicatorColor(int v) { return this; }
        public Builder trackProgressColor(int v) { b.setProgressTintList(ColorStateList.valueOf(v)); return this; }

        public IndicatorSeekBar build() {
            b.setMax(Math.round(max));
            b.setMin(Math.round(min));
            b.setProgress(Math.round(progress));
            return b;
        }
    }
}
