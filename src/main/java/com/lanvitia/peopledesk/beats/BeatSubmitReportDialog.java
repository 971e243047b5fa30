package com.lanvitia.peopledesk.beats;

import android.content.Context;

import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.RemarkDialogCallBackClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * "Submit Report" choice of the beat tab: the outlet report (the listener gets "SUBMIT_OUTLET")
 * or the end of the day ("SUBMIT_EOD"). The listener closes the dialog and opens the screen.
 */
public class BeatSubmitReportDialog extends ListDialog {

    private static final String[] TYPES = {"SUBMIT_OUTLET", "SUBMIT_EOD"};

    public BeatSubmitReportDialog(Context context, RemarkDialogCallBackClickListener listener) {
        super(context, "Submit Report", options(), (dialog, position) -> {
            if (listener != null && position >= 0 && position < TYPES.length) {
                listener.onSelect(dialog, TYPES[position]);
            }
        });
    }

    private static List<ListDialogResponse> options() {
        List<ListDialogResponse> options = new ArrayList<>();
        options.add(new ListDialogResponse(1, "Submit Outlet Report"));
        options.add(new ListDialogResponse(2, "End My Day"));
        return options;
    }
}
