package com.lanvitia.peopledesk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Taps on the daily mood feedback notification that FeedbackService posts. A smiley slot sends
 * "my.intent.action.FEEDBACK&lt;slot&gt;" with the slot index as POS, which becomes an update of the
 * notification with that selection; the submit button sends "my.intent.action.FEEDBACKSUBMIT",
 * which becomes the submit. While a submit runs the button sends
 * FeedbackService.ACTION_EMPTY_FOREGROUND_SERVICE, which is ignored.
 */
public class FeedbackReceiver extends BroadcastReceiver {

    private static final String ACTION_FEEDBACK_SLOT = "my.intent.action.FEEDBACK";
    private static final String ACTION_FEEDBACK_SUBMIT = "my.intent.action.FEEDBACKSUBMIT";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || action.equals(FeedbackService.ACTION_EMPTY_FOREGROUND_SERVICE)) {
            return;
        }
        Intent serviceIntent = new Intent(context, FeedbackService.class);
        if (action.equals(ACTION_FEEDBACK_SUBMIT)) {
            serviceIntent.setAction(FeedbackService.ACTION_SUBMIT_FOREGROUND_SERVICE);
        } else if (action.startsWith(ACTION_FEEDBACK_SLOT)) {
            serviceIntent.setAction(FeedbackService.ACTION_UPDATE_FOREGROUND_SERVICE);
            serviceIntent.putExtra("POS", intent.getIntExtra("POS", -1));
        } else {
            return;
        }
        // The service puts itself in the foreground for both actions.
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
