package com.lanvitia.peopledesk.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless paging for a list: when the user scrolls down to within a few rows of the end of what
 * is loaded, capturePageNo gets the next page number (pages count from 1; the first page is the
 * caller's own first load). A new page is asked for only after the previous one has added rows;
 * when the list shrinks (a new search cleared it) counting starts again at page 1.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 3;
    private static final int FIRST_PAGE = 1;

    private final LinearLayoutManager layoutManager;
    private final Context context;
    private int currentPage = FIRST_PAGE;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public ScrollListener(LinearLayoutManager layoutManager, Context context) {
        this.layoutManager = layoutManager;
        this.context = context;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotalItemCount) {
            currentPage = FIRST_PAGE;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            capturePageNo(currentPage);
        }
    }

    /** The next page to load. */
    public abstract void capturePageNo(int pageNumber);
}
