package com.lanvitia.peopledesk.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.chatsurvey.ChatSurveyActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat survey run to completion, one answer a turn (radio, checkbox,
 * drop-down through the search overlay, number, e-mail, text by voice); the rules on the way.
 * Opened with the extra ProjectUtils.redirect("chat") puts (SURVEY_ID).
 */
public class ChatSurveyTest extends TasksDsTestBase {

    /**
     * row() scrolls the options list to the position and lays it out, so the option's view exists
     * before it is clicked; callers settle afterwards when the tap should bring the next question.
     */
    private static void tapOption(Activity chat, int position) {
        row((RecyclerView) view(chat, "rv_bottom"), position).performClick();
    }

    /**
     * Types into the message field and taps send, then settles so the bot's reply rows are in the
     * transcript before the caller reads them.
     */
    private void send(Activity chat, String text) throws Exception {
        View field = view(chat, "et_bot_message");
        field.requestFocus(); // the user taps the field (Robolectric keeps the activity's focus in its shadow), then types
        shadowOf(chat).setCurrentFocus(field);
        type(chat, "et_bot_message", text);
        click(chat, "iv_sent_button");
        settle();
    }

    /** The last row of the transcript, as shown. */
    private static String lastBotText(Activity chat) {
        RecyclerView list = (RecyclerView) view(chat, "rv_bot_messages");
        // The last adapter position is itemCount - 1; row() scrolls there, so a transcript longer
        // than the screen still yields a laid-out row.
        View last = row(list, list.getAdapter().getItemCount() - 1);
        return ((TextView) find(last, "tv_bot_message")).getText().toString();
    }

    @Test
    public void chatSurveyRunsToCompletion() throws Exception {
        signInOnly("NW1001", "Welcome@123");
        ChatSurveyActivity chat = open(intent(ChatSurveyActivity.class, "SURVEY_ID", 320));
        // open() has already settled, so the first question is in the transcript.
        assertEquals("How are you settling in?", lastBotText(chat));

        // A single tap answers a one-choice question; settle lets the next question arrive.
        tapOption(chat, 0);
        settle();
        assertEquals("What helped you most?", lastBotText(chat));
        // The submit button stays hidden until at least one box is ticked.
        assertEquals(View.GONE, view(chat, "btn_submit").getVisibility());
        // The taps toggle: option 0 on, option 2 on, option 0 off (the button shows with 2 alone),
        // option 0 on again, so options 0 and 2 are sent as "73":["711","713"].
        tapOption(chat, 0);
        tapOption(chat, 2);
        tapOption(chat, 0);
        assertEquals(View.VISIBLE, view(chat, "btn_submit").getVisibility());
        tapOption(chat, 0);
        click(chat, "btn_submit");
        settle();

        assertEquals("Which shift suits you best?", lastBotText(chat));
        tapOption(chat, 0);
        // Tapping the drop-down opens the search overlay; typing "ning" narrows its list to two
        // rows, and picking row 1 is stored as "74":"723".
        assertEquals(View.VISIBLE, view(chat, "vw_overlay").getVisibility());
        type(chat, "et_search", "ning");
        RecyclerView found = (RecyclerView) view(chat, "rv_value_list");
        assertEquals(2, found.getAdapter().getItemCount());
        row(found, 1).performClick();
        settle();

        assertEquals("How many trainings have you attended?", lastBotText(chat));
        // A message of blanks must not reach the server: its handled count stays the same after
        // the send.
        long handled = server.handled();
        send(chat, "   ");
        assertEquals(handled, server.handled());
        send(chat, "3");

        send(chat, "hr@northwind");
        RecyclerView transcript = (RecyclerView) view(chat, "rv_bot_messages");
        int rows = transcript.getAdapter().getItemCount();
        // The rejection is the second-to-last row, because the same question is asked again below
        // it.
        assertEquals("\"hr@northwind\" is not a valid e-mail address.",
                ((TextView) find(row(transcript, rows - 2), "tv_bot_message")).getText().toString());
        assertEquals("Which e-mail should HR write to?", lastBotText(chat));
        send(chat, "hr@northwind.example");

        assertEquals("Anything else you'd like to tell us?", lastBotText(chat));
        click(chat, "iv_voice_message");
        // The voice button starts the speech recognizer; the result fed back fills the message
        // field, which is then sent like typed text.
        Intent speech = shadowOf(chat).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(chat).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("The team is very kind"))));
        assertEquals("The team is very kind", ((TextView) view(chat, "et_bot_message")).getText().toString());
        click(chat, "iv_sent_button");
        settle();
        settle(); // the closing label is echoed back after 400 ms, and the chat ends

        // <<name>> becomes the stored employee name (stored by the dashboard load, not opened here).
        assertTrue(lastBotText(chat), lastBotText(chat).matches("Thank you, [^<]*! Your answers are recorded\\."));
        // Answers are keyed by question id; choice answers hold option ids, and the checkbox
        // answer is an array.
        assertEquals("{\"72\":\"701\",\"73\":[\"711\",\"713\"],\"74\":\"723\",\"75\":\"3\",\"76\":\"hr@northwind.example\","
                        + "\"77\":\"The team is very kind\"}",
                store().surveySubmissions("NW1001", 320).get(0).get("answers").toString());
    }
}
