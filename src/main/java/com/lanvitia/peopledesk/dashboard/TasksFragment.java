package com.lanvitia.peopledesk.dashboard;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * The dashboard's tasks tab as DashboardActivity opens it (newInstance, then the responses of the
 * host's requests handed on while this tab is shown). The tab's own screen is not part of this
 * commit, so this fragment shows no view and sends no request of its own.
 */
public class TasksFragment extends Fragment {

    public TasksFragment() {
    }

    public static TasksFragment newInstance(String param1, String param2) {
        return new TasksFragment();
    }

    /**
     * The host forwards every response it does not handle itself while this tab is shown. This
     * tab starts no request, so there is nothing to read here.
     */
    public void onSuccessResponse(String url, String response) {
    }

    public void onFailureResponse(String url, String response) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
