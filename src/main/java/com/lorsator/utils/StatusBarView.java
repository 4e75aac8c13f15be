package com.lorsator.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// A view as tall as the status bar, drawn behind it in the toolbar's colours.
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), id > 0 ? getResources().getDimensionPixelSize(id) : 0);
    }
}
