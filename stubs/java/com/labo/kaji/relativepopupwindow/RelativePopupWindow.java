// Stand-in for unserved com.labo.kaji.relativepopupwindow: a PopupWindow shown relative to an anchor.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {
    public static class VerticalPosition { public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4; }
    public static class HorizontalPosition { public static final int CENTER = 0, LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4; }

    public RelativePopupWindow(Context context) { super(context); }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View c = getContentView();
        int u = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        c.measure(u, u);
        int w = getWidth() > 0 ? getWidth() : c.getMeasuredWidth(), h = getHeight() > 0 ? getHeight() : c.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        int[] ys = {-(ah + h) / 2, -ah - h, 0, -ah, -h}, xs = {(aw - w) / 2, -w, aw, 0, aw - w};
        showAsDropDown(anchor, xs[horizPos], ys[vertPos]);
    }
}
