package com.lanvitia.peopledesk.dashboard;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvitia.peopledesk.R;

/**
 * The chatbot screen, opened from the dashboard's bot button, its "chatbot" quick link and the
 * profile menu. The chat itself is not part of this commit, so this screen shows no view. The
 * bot chat rows (BotListAdapter, ChatBotAdapter, DropDownAdapter, BotQuickLinksAdapter) call back
 * into it: fileDownload for a document button and sendUserId for a chosen reply.
 */
public class BotActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A reply chosen in the chat (a drop-down choice, a quick reply, or "" when the bot asks for
     * the employee id) for the message at position. Sending it belongs to the bot conversation,
     * which is not part of this commit.
     */
    public void sendUserId(String message, int position) {
    }

    /**
     * Downloads a document the bot offered into the app's folder under Downloads, with a
     * notification while it runs and when it is done.
     */
    public void fileDownload(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String fileName = URLUtil.guessFileName(url, null, null);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "/" + getString(R.string.app_name) + "/" + fileName);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
        }
    }
}
