package com.lanvitia.peopledesk.teamleader.approval.shiftroaster;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore each time a downward scroll brings the last row of the list on screen. The
 * subclass decides whether another page is due.
 */
public abstract class ApprovalDetailScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    /** The screen that owns the list. */
    protected final Activity activity;

    public ApprovalDetailScrollListener(LinearLayoutManager layoutManager, Activity activity) {
        this.layoutManager = layoutManager;
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
