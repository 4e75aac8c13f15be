// Stand-in for unserved com.warkiz.widget: listener for IndicatorSeekBar changes.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);
    void onStartTrackingTouch(IndicatorSeekBar seekBar);
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
