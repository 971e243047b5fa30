package com.lanvitia.peopledesk.teamleader.shiftroaster;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls loadMoreItems each time a downward scroll brings the last row of the list on screen. The
 * subclass decides whether another page is due.
 */
public abstract class ShiftListScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public ShiftListScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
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
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();
}
