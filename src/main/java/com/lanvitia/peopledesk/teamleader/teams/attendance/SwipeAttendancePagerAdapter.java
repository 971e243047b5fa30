package com.lanvitia.peopledesk.teamleader.teams.attendance;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamResponse;

import java.util.List;

/**
 * One SwipeAttendanceFragment page per team member, in list order. Members appended to the list
 * later get pages after notifyDataSetChanged.
 */
public class SwipeAttendancePagerAdapter extends FragmentStateAdapter {

    private final FragmentActivity activity;
    private final List<TLMyTeamResponse.TeamList> teamLists;

    public SwipeAttendancePagerAdapter(@NonNull FragmentActivity activity, List<TLMyTeamResponse.TeamList> teamLists) {
        super(activity);
        this.activity = activity;
        this.teamLists = teamLists;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return SwipeAttendanceFragment.newInstance(teamLists.get(position));
    }

    @Override
    public int getItemCount() {
        return teamLists.size();
    }

    /**
     * The page fragment currently held for position, or null when that page has not been created
     * (or has been released). FragmentStateAdapter adds each page under the tag "f" + its item id.
     */
    public SwipeAttendanceFragment getFragmentByPosition(int position) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + getItemId(position));
        if (fragment instanceof SwipeAttendanceFragment) {
            return (SwipeAttendanceFragment) fragment;
        }
        return null;
    }
}
