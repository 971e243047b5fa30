package com.lanvitia.peopledesk.teamleader.filters;

/**
 * Events of the filter sheet (FilterBottomDialog and its FilterListAdapter rows), handed on to
 * FilterUtils.
 */
public interface FilterClickListener {

    /** A filter category row was tapped. */
    void onFilterClickListener(int selectedPosition);

    /** The tag at selectedTagPosition of the row at listPosition was removed. */
    void onTagRemoveListener(int listPosition, int selectedTagPosition);

    /** The "more" link of a row was tapped. */
    void onMoreClickListener(int selectedPosition);

    /** Clear or Apply was tapped. */
    void onSubmitClickListener();
}
