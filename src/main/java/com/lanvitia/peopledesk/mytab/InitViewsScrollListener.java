package com.lanvitia.peopledesk.mytab;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging of the branch list in SiteSelectionTypeDialog: when the list is scrolled down to its
 * last loaded row and the dialog still expects more rows (loadMoreFlag), the next page is asked
 * for. The flag is cleared first, so one scroll asks for one page; the dialog sets it again from
 * the reply.
 */
public class InitViewsScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final SiteSelectionTypeDialog dialog;

    public InitViewsScrollListener(LinearLayoutManager layoutManager, SiteSelectionTypeDialog dialog) {
        this.layoutManager = layoutManager;
        this.dialog = dialog;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
        if (dialog.getLoadMoreFlag() && visibleItemCount + pastVisibleItems >= totalItemCount) {
            dialog.setLoadMoreFlag(false);
            dialog.setPage(dialog.getPage() + 1);
            dialog.callDetails(true);
        }
    }
}
