package com.lanvitia.peopledesk.teamleader.notification;

import androidx.fragment.app.Fragment;

import com.lanvitia.peopledesk.models.tl_activitys.NotificationFilterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The team leader's notification section, hosted by TeamLeaderCommonActivity and
 * TeamLeaderActivity for TYPE "tl_notification". The section's own list, and the filter screen
 * its host's filter icon stands for, lie outside this commit: no layout, endpoint or filter
 * screen for them is named here. This class holds what the hosts call on it: the geo-structure
 * filter and notification type that come back from the filter screen (request code 117,
 * SELECTED_FILTER_LIST and NOTIFY_TYPE).
 */
public class TLNotificationFragment extends Fragment {

    /**
     * Request code under which the host hands back the filter screen's result.
     */
    public static final int INTENT_NOTIFICATION_FILTER = 117;

    private final List<NotificationFilterResponse.GeoStructure> selectedFilterList = new ArrayList<>();
    private String notifyType = "";

    public static TLNotificationFragment newInstance() {
        return new TLNotificationFragment();
    }

    /**
     * The host's filter icon. The filter screen lies outside this commit, so there is nothing to
     * open; the current filter stays as it is.
     */
    public void callFilterOptions() {
    }

    /**
     * Keeps the filter chosen on the filter screen.
     */
    public void setFilterData(List<NotificationFilterResponse.GeoStructure> filterList, String notifyType) {
        selectedFilterList.clear();
        if (filterList != null) {
            selectedFilterList.addAll(filterList);
        }
        this.notifyType = notifyType == null ? "" : notifyType;
    }

    public List<NotificationFilterResponse.GeoStructure> getSelectedFilterList() {
        return selectedFilterList;
    }

    public String getNotifyType() {
        return notifyType;
    }
}
