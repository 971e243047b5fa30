package com.lanvitia.peopledesk.views;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The scroller the home banner pager is given, so a page change (a swipe or an automatic slide)
 * always glides over the same fixed time with an easing out, instead of the pager's short
 * distance-based scroll.
 */
public class ViewPagerScroller extends Scroller {

    private static final int SCROLL_DURATION_MS = 800;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION_MS);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION_MS);
    }
}
