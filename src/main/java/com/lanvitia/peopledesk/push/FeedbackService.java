/*
 * Shows a daily feedback question as an ongoing notification with up to five tappable image slots,
 * remembers which slot the user tapped, and posts that choice to a web endpoint. Intents carrying
 * one of the action constants drive it: start builds the notification and begins loading the
 * images through Picasso, update redraws the selection, submit sends the rating, and dismiss
 * removes the notification and stops the service. The question, message and feedback data are
 * saved to preferences on start, and every update reads them back, so redraws work from stored
 * state rather than from fields. Images are cached as PNG files in a temp directory and decoded
 * from there whenever the slots are redrawn.
 */
package com.lanvitia.peopledesk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.LocaleHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/*This service is used for start, update and dismiss the feedback foreground
 *notification by user selection of receiver callbacks and actions.
 *<p>*/
public class FeedbackService extends Service {
    /**
     * Static, so it outlives a single service instance in the process; updateFeedbackNotification
     * rebuilds it only while it is still null, and otherwise edits the view made by the last
     * getFeedbackContentView call.
     */
    public static RemoteViews contentView;
    public Notification notification;
    /**
     * Set in onStartCommand before sendFeedbackNotification, which uses it without a null check;
     * updateFeedbackNotification fills it itself when it is still null.
     */
    public NotificationManager mNotificationManager;
    /**
     * Working copies of the shown data; updateFeedbackNotification overwrites all of these from
     * preferences on each call.
     */
    public DashboardResult.Dashboard dashboard;
    public String pushTitle, msg, pageType;
    /*Could use any number, depending may be on your app*/
    public int feedbackNotifyId = 15000;
    /**
     * Created by sendFeedbackNotification and reused by later redraws;
     * updateAfterSubmitNotification needs it to be set already.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Holds the id of the chosen feedback item, not its list index; -1 means nothing is chosen, in
     * which case setFeedBack sends nothing. Each new send resets it.
     */
    private int feedbackSelectedPos = -1;
    /**
     * Gains one entry for each image requested by loadImages.
     */
    private final java.util.List<Target> loadingTargets = new java.util.ArrayList<>();

    /**
     * Actions handled by onStartCommand, except ACTION_EMPTY_FOREGROUND_SERVICE, which has no case
     * there and is only used as the submit broadcast action once a rating has been sent.
     */
    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_DISMISS_FOREGROUND_SERVICE = "ACTION_DISMISS_FOREGROUND_SERVICE";
    public static final String ACTION_SUBMIT_FOREGROUND_SERVICE = "ACTION_SUBMIT_FOREGROUND_SERVICE";
    public static final String ACTION_UPDATE_FOREGROUND_SERVICE = "ACTION_UPDATE_FOREGROUND_SERVICE";
    public static final String ACTION_EMPTY_FOREGROUND_SERVICE = "ACTION_EMPTY_FOREGROUND_SERVICE";

    /* This function is used for set feedback RemoteView */
    public static void setFeedbackView(Context mContext, DashboardResult.Dashboard dashboard, RemoteViews contentView, HashMap<Integer, Bitmap> bitmapHashMap) {
        // Fills fixed slots from the feedback list: index i maps to the views whose ids end in
        // i+1, which are made visible, given the gray unselected background and the bitmap stored
        // under key i. With a null map nothing changes, and that is the case when the notification
        // is first sent before any image has loaded. Only indices 0 to 4 have a slot, so later
        // entries are skipped.
        if (bitmapHashMap != null) {
            for (int i = 0; i < dashboard.getFeedbackMaster().size(); i++) {
                if (i == 0) {
                    contentView.setViewVisibility(R.id.fl_feedback_base1, View.VISIBLE);
                    contentView.setImageViewResource(R.id.iv_feedback_background1, R.drawable.ic_round_unselect_gray);
                    try {

                        contentView.setImageViewBitmap(R.id.iv_feedback_smiley1, bitmapHashMap.get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each slot tap broadcasts to FeedbackReceiver with its index in POS. Because
                    // the action ends in the index, the PendingIntents stay distinct though all
                    // use request code 0; with equal actions the system would match them as one
                    // PendingIntent and return the first one's extras.
                    Intent feedbackIntent1 = new Intent(mContext, FeedbackReceiver.class);
                    feedbackIntent1.putExtra("POS", i);
                    feedbackIntent1.setAction("my.intent.action.FEEDBACK" + i);
                    contentView.setOnClickPendingIntent(R.id.iv_feedback_smiley1, PendingIntent.getBroadcast(mContext, 0, feedbackIntent1, PendingIntent.FLAG_IMMUTABLE));
                } else if (i == 1) {
                    contentView.setViewVisibility(R.id.fl_feedback_base2, View.VISIBLE);
                    contentView.setImageViewResource(R.id.iv_feedback_background2, R.drawable.ic_round_unselect_gray);
                    try {

                        contentView.setImageViewBitmap(R.id.iv_feedback_smiley2, bitmapHashMap.get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent feedbackIntent2 = new Intent(mContext, FeedbackReceiver.class);
                    feedbackIntent2.putExtra("POS", i);
                    feedbackIntent2.setAction("my.intent.action.FEEDBACK" + i);
                    contentView.setOnClickPendingIntent(R.id.iv_feedback_smiley2, PendingIntent.getBroadcast(mContext, 0, feedbackIntent2, PendingIntent.FLAG_IMMUTABLE));
                } else if (i == 2) {
                    contentView.setViewVisibility(R.id.fl_feedback_base3, View.VISIBLE);
                    contentView.setImageViewResource(R.id.iv_feedback_background3, R.drawable.ic_round_unselect_gray);
                    try {

                        contentView.setImageViewBitmap(R.id.iv_feedback_smiley3, bitmapHashMap.get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent feedbackIntent3 = new Intent(mContext, FeedbackReceiver.class);
                    feedbackIntent3.putExtra("POS", i);
                    feedbackIntent3.setAction("my.intent.action.FEEDBACK" + i);
                    contentView.setOnClickPendingIntent(R.id.iv_feedback_smiley3, PendingIntent.getBroadcast(mContext, 0, feedbackIntent3, PendingIntent.FLAG_IMMUTABLE));
                } else if (i == 3) {
                    contentView.setViewVisibility(R.id.fl_feedback_base4, View.VISIBLE);
                    contentView.setImageViewResource(R.id.iv_feedback_background4, R.drawable.ic_round_unselect_gray);
                    try {
                        contentView.setImageViewBitmap(R.id.iv_feedback_smiley4, bitmapHashMap.get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent feedbackIntent4 = new Intent(mContext, FeedbackReceiver.class);
                    feedbackIntent4.putExtra("POS", i);
                    feedbackIntent4.setAction("my.intent.action.FEEDBACK" + i);
                    contentView.setOnClickPendingIntent(R.id.iv_feedback_smiley4, PendingIntent.getBroadcast(mContext, 0, feedbackIntent4, PendingIntent.FLAG_IMMUTABLE));
                } else if (i == 4) {
                    contentView.setViewVisibility(R.id.fl_feedback_base5, View.VISIBLE);
                    contentView.setImageViewResource(R.id.iv_feedback_background5, R.drawable.ic_round_unselect_gray);
                    try {
                        contentView.setImageViewBitmap(R.id.iv_feedback_smiley5, bitmapHashMap.get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent feedbackIntent5 = new Intent(mContext, FeedbackReceiver.class);
                    feedbackIntent5.putExtra("POS", i);
                    feedbackIntent5.setAction("my.intent.action.FEEDBACK" + i);
                    contentView.setOnClickPendingIntent(R.id.iv_feedback_smiley5, PendingIntent.getBroadcast(mContext, 0, feedbackIntent5, PendingIntent.FLAG_IMMUTABLE));
                }
            }
        }
    }

    /**
     * This function is used for perform actions based on action string call from receiver.
     * <p>
     * *This function calls the update notification builder based on position user selected
     * *position call from the receiver.
     * *If user clicked any feedback selection, position of that feedback item passed on here as a pos int.
     * *This int value called flag if no feedback selected or empty selection flag is -1.
     *
     * @call updateFeedbackNotification(Context context, int pos) based on receiver actions.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        NativeUtils.ErrorLog("service", "onStartCommand");

        // A null intent or action is ignored, and the service then simply keeps running in its
        // current state.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {

                    case ACTION_SUBMIT_FOREGROUND_SERVICE:

                        setFeedBack();
                        break;
                    case ACTION_START_FOREGROUND_SERVICE:

                        // Expects a map with title, body and feedback keys; a missing or null
                        // title or body becomes an empty string, and feedback carries the
                        // dashboard as JSON.
                        HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra("DATA");

                        String title, msg;
                        title = data.containsKey("title") && data.get("title") != null ? data.get("title") : "";
                        msg = data.containsKey("body") && data.get("body") != null ? data.get("body") : "";

                        DashboardResult.Dashboard dashboard = NativeUtils.jsonToPojoParser(data.get("feedback"), DashboardResult.Dashboard.class);

                        // The field must be set here because sendFeedbackNotification uses it
                        // directly; cancelling first clears any earlier feedback notification with
                        // the same id.
                        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(feedbackNotifyId);
                        // Sent with a null image map, so the slots are not filled yet. This call
                        // also saves the data to preferences, which the refresh at the end of
                        // loadImages reads back, so it has to run before loadImages.
                        sendFeedbackNotification(this,title, msg, dashboard.getType(), dashboard, null);
                        loadImages(this, dashboard);
                        break;
                    case ACTION_DISMISS_FOREGROUND_SERVICE:
                        // A local manager is used for the cancel; the field keeps whatever it
                        // held.
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(feedbackNotifyId);
                        // From API 26 the notification was made foreground by startForeground, so
                        // stopForeground(true) drops that state and removes it; below that the
                        // service was never foreground and stopSelf alone ends it.
                        if (Build.VERSION.SDK_INT >= 26) {
                            stopForeground(true);
                            stopSelf();
                        } else {
                            stopSelf();
                        }
                        break;
                    case ACTION_UPDATE_FOREGROUND_SERVICE:
                        // A missing POS becomes -1, which redraws the cached images with no slot
                        // highlighted.
                        int pos = intent.getIntExtra("POS", -1);
                        updateFeedbackNotification(this,pos);
                        break;
                }
            }
        }

        // The system is not asked to restart the service with a null intent if it kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeUtils.ErrorLog("service", "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with intents; binding is not supported.
        return null;
    }

    /**
     * This function loads the feedback images, caches each one in the temp directory
     * and refreshes the notification once all of them are loaded.
     */
    public void loadImages(Context mcontext, DashboardResult.Dashboard dashboard) {
        // Filled by the callbacks below and keyed by list index, so its size is the count of
        // images loaded so far.
        HashMap<Integer, Bitmap> bitmapHashMap = new HashMap<>();
        for (int i = 0; i < dashboard.getFeedbackMaster().size(); i++) {
            int finalI = i;
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    bitmapHashMap.put(finalI, bitmap);
                    // The cache file is named after the last path segment of the image URL, the
                    // same name updateFeedbackNotification looks for; two items whose URLs end in
                    // the same name share one file.
                    File file = new File(dashboard.getFeedbackMaster().get(finalI).getImageUrl());
                    if (bitmap != null) {
                        try {
                            // When no temp directory is returned the bitmap still counts as loaded
                            // but is not written, so redraws will find no file for it.
                            File targetFile = ImageUtils.getTempFileDirectory(mcontext);
                            if (targetFile != null) {

                                File file2
                                        = new File(targetFile.getPath(),
                                        file.getName());
                                FileOutputStream fout =
                                        new FileOutputStream(file2);

                                // PNG is lossless, so the quality value has no effect on the saved
                                // image.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                                fout.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Example: with four items the refresh runs when the fourth bitmap arrives, in
                    // any order. A failed download adds no entry, so the count stays short and
                    // this refresh does not run.
                    if (bitmapHashMap.size() == dashboard.getFeedbackMaster().size()) {

                        // -1 asks for a redraw without a selection; the redraw decodes the images
                        // from the files just written rather than using this map.
                        updateFeedbackNotification(mcontext, -1);
                    }

                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // Picasso holds a target only weakly, so the service holds its targets for as long as it runs.
            loadingTargets.add(target);
            // Loading runs in the background and Picasso delivers each result to its target on the
            // main thread.
            Picasso.get().load(dashboard.getFeedbackMaster().get(finalI).getImageUrl()).into(target);
            NativeUtils.ErrorLog("loadImages", "loadImages " + i);
        }

    }

    /**
     * Builds a fresh view into the static contentView from the dashboard field, so dashboard must
     * be set first. The submit button starts hidden and is made visible by
     * updateFeedbackNotification; skip sends the dismiss action to this service.
     */
    private void getFeedbackContentView(Context context, HashMap<Integer, Bitmap> bitmapHashMap) {
        contentView = new RemoteViews(context.getPackageName(), R.layout.row_feedback_notification);
        // The greeting uses the employee name stored in preferences.
        contentView.setTextViewText(R.id.tv_feedback_name, "Hey " + LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_name") + "!");
        // When the server sends the default English question, a built-in translation is chosen by
        // language code for hi, ta, kn, te and vi; en keeps the English text and any other
        // language gets an empty title. Any other title goes through LangUtils.checkLangKey.
        if (dashboard.getTitle_text().equalsIgnoreCase("How are you feeling Today?")) {
            String title = "How are you feeling Today?";
            if (LocaleHelper.getLanguage(context).equals("hi")) {
                title = "आज आप कैसा महसूस कर रहे हैं?";
            } else if (LocaleHelper.getLanguage(context).equals("ta")) {
                title = "நீங்கள் இன்று எப்படி உணர்கிறீர்கள்?";
            } else if (LocaleHelper.getLanguage(context).equals("kn")) {
                title = "ನೀವು ಹೇಗಿದ್ದೀರಾ ಇಂದು?";
            } else if (LocaleHelper.getLanguage(context).equals("te")) {
                title = "నేడు మీరు ఎలా కలిగే?";
            } else if (LocaleHelper.getLanguage(context).equals("vi")) {
                title = "Hôm nay bạn cảm thấy thế nào?";
            } else if (!LocaleHelper.getLanguage(context).equals("en")) {
                title = "";
            }
            contentView.setTextViewText(R.id.tv_feedback_title, title);
        } else {
            contentView.setTextViewText(R.id.tv_feedback_title, LangUtils.checkLangKey(context, dashboard.getTitle_text()));
        }
        contentView.setTextColor(R.id.tv_feedback_name, context.getResources().getColor(R.color.w_text_color_light));
        contentView.setTextColor(R.id.tv_feedback_title, context.getResources().getColor(R.color.w_text_color));
        contentView.setViewVisibility(com.qcollect.R.id.tv_submit, View.GONE);
        // Submit taps reach FeedbackReceiver as a FEEDBACKSUBMIT broadcast.
        Intent feedbackSubmitIntent = new Intent(context, FeedbackReceiver.class);
        feedbackSubmitIntent.setAction("my.intent.action.FEEDBACKSUBMIT");

        PendingIntent pIntentFeedback = PendingIntent.getBroadcast(context, 0, feedbackSubmitIntent, PendingIntent.FLAG_IMMUTABLE);
        Intent dismissIntent = new Intent(context, FeedbackService.class);
        dismissIntent.setAction(ACTION_DISMISS_FOREGROUND_SERVICE);
        PendingIntent dismissPendingIntent;
        // From API 26 the dismiss tap starts this service through getService, which a notification
        // tap permits, and the dismiss action then drops the foreground state.
        if (Build.VERSION.SDK_INT >= 26) {
            dismissPendingIntent = PendingIntent.getService(context, 0, dismissIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            dismissPendingIntent = PendingIntent.getService(context, 0, dismissIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        contentView.setOnClickPendingIntent(com.qcollect.R.id.tv_submit, pIntentFeedback);
        contentView.setOnClickPendingIntent(R.id.tv_skip, dismissPendingIntent);

        // The map passed in decides whether the slots get images now or stay as the layout has
        // them.
        setFeedbackView(context, dashboard, contentView, bitmapHashMap);
    }

    /**
     * Saves the question, message and dashboard JSON under the employee details preferences before
     * building, so later redraws can work from those copies. The channel id is the dashboard type,
     * and from API 26 the same id is also used to make the service foreground.
     */
    public void sendFeedbackNotification(Context context, String titleLast, String msgLast, String pageTypeLast, DashboardResult.Dashboard dashboardLast, HashMap<Integer, Bitmap> bitmapHashMap) {

        // A new question starts with nothing chosen.
        feedbackSelectedPos = -1;

        pushTitle = titleLast;
        msg = msgLast;
        pageType = pageTypeLast;
        dashboard = dashboardLast;

        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "feedback_title", pushTitle);

        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "feedback_message", msg);

        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "feedback_data", NativeUtils.pojoToJsonParser(dashboardLast));

        // An empty push title falls back to the app name.
        String contentTitle = pushTitle;
        if (contentTitle.equals("")) {
            contentTitle = context.getResources().getString(R.string.app_name);
        }

        getFeedbackContentView(context, bitmapHashMap);

        // With setOnlyAlertOnce the defaults sound or vibrate on the first post only, not on each
        // later redraw under the same id.
        mBuilder = new NotificationCompat.Builder(context, pageType).setContentTitle(contentTitle).setContentText(msg).setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= 21) {
            mBuilder.setSmallIcon(R.mipmap.notify_icon);
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        mBuilder.setAutoCancel(true);
        // Ongoing keeps the user from swiping it away; skip or a finished submit removes it.
        mBuilder.setOngoing(true).setOnlyAlertOnce(true);
        mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(contentView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves its importance as it was, so each
            // start can repeat this call.
            NotificationChannel mChannel = new NotificationChannel(pageType, pageType, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(pageType);
        }
        notification = mBuilder.build();
        // Notifying and then starting foreground with the same id keeps one notification, which
        // later redraws replace in place.
        mNotificationManager.notify(feedbackNotifyId, notification);
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(feedbackNotifyId, notification);
        }
    }

    /**
     * Redraws the notification with slot pos highlighted, or with the cached images reapplied and
     * nothing highlighted when pos is -1. Its data comes from preferences, so it can run in an
     * instance that never called sendFeedbackNotification.
     */
    public void updateFeedbackNotification(Context context, int pos) {
        dashboard = NativeUtils.jsonToPojoParser(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "feedback_data"), DashboardResult.Dashboard.class);
        pushTitle = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "feedback_title");
        msg = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "feedback_message");
        pageType = dashboard.getType();
        // Without a view, one is rebuilt from the images cached by loadImages; items whose file is
        // missing are left out of the map.
        if (contentView == null) {
            HashMap<Integer, Bitmap> bitmapHashMap = new HashMap<>();
            for (int i = 0; i < dashboard.getFeedbackMaster().size(); i++) {
                File file = new File(dashboard.getFeedbackMaster().get(i).getImageUrl());
                File targetFile = ImageUtils.getTempFileDirectory(context);
                if (targetFile != null) {

                    File file2
                            = new File(targetFile.getPath(),
                            file.getName());

                    if (file2.exists()) {

                        Bitmap bitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
                        bitmapHashMap.put(i, bitmap);
                    }
                }
            }
            getFeedbackContentView(context, bitmapHashMap);
        }
        // -1 comes from loadImages once every image is saved, and from an update intent without
        // POS; the cached images are applied to the existing view.
        if (pos == -1) {
            HashMap<Integer, Bitmap> bitmapHashMap = new HashMap<>();
            for (int i = 0; i < dashboard.getFeedbackMaster().size(); i++) {
                File file = new File(dashboard.getFeedbackMaster().get(i).getImageUrl());
                File targetFile = ImageUtils.getTempFileDirectory(context);
                if (targetFile != null) {

                    File file2
                            = new File(targetFile.getPath(),
                            file.getName());

                    if (file2.exists()) {

                        Bitmap bitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
                        bitmapHashMap.put(i, bitmap);
                    }
                }
            }
            setFeedbackView(context, dashboard, contentView, bitmapHashMap);
        }
        // All five backgrounds go back to gray first so only the new choice is blue, even when
        // another slot was chosen before.
        contentView.setImageViewResource(R.id.iv_feedback_background1, R.drawable.ic_round_unselect_gray);
        contentView.setImageViewResource(R.id.iv_feedback_background2, R.drawable.ic_round_unselect_gray);
        contentView.setImageViewResource(R.id.iv_feedback_background3, R.drawable.ic_round_unselect_gray);
        contentView.setImageViewResource(R.id.iv_feedback_background4, R.drawable.ic_round_unselect_gray);
        contentView.setImageViewResource(R.id.iv_feedback_background5, R.drawable.ic_round_unselect_gray);
        // Submit becomes visible on every redraw, including pos -1.
        contentView.setViewVisibility(com.qcollect.R.id.tv_submit, View.VISIBLE);
        if (pos >= 0) {
            // Example: pos 2 stores the id of the third list item and turns the third background
            // blue; setFeedBack later sends that id as rating_id.
            feedbackSelectedPos = dashboard.getFeedbackMaster().get(pos).getId();
            if (pos == 0)
                contentView.setImageViewResource(R.id.iv_feedback_background1, R.drawable.ic_round_unselect_blue);
            else if (pos == 1)
                contentView.setImageViewResource(R.id.iv_feedback_background2, R.drawable.ic_round_unselect_blue);
            else if (pos == 2)
                contentView.setImageViewResource(R.id.iv_feedback_background3, R.drawable.ic_round_unselect_blue);
            else if (pos == 3)
                contentView.setImageViewResource(R.id.iv_feedback_background4, R.drawable.ic_round_unselect_blue);
            else if (pos == 4)
                contentView.setImageViewResource(R.id.iv_feedback_background5, R.drawable.ic_round_unselect_blue);
        }

        // Both may be null in an instance that did not send the notification; the fallback builder
        // uses the stored title as it is, without the app-name fallback.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(context, pageType).setContentTitle(pushTitle).setContentText(msg).setDefaults(Notification.DEFAULT_ALL);
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setSmallIcon(R.mipmap.notify_icon);
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            mBuilder.setAutoCancel(true);

            mBuilder.setOngoing(true).setOnlyAlertOnce(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(pageType, pageType, NotificationManager.IMPORTANCE_HIGH);

                mNotificationManager.createNotificationChannel(mChannel);
                mBuilder.setChannelId(pageType);
            }
        }
        // The style is set again on each call so the builder carries the edited view into build.
        mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomBigContentView(contentView);
        notification = mBuilder.build();
        mNotificationManager.notify(feedbackNotifyId, notification);
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(feedbackNotifyId, notification);
        }
    }

    /**
     * Points submit at a broadcast with ACTION_EMPTY_FOREGROUND_SERVICE and reposts. It uses
     * contentView, mBuilder and mNotificationManager as they are, so a send or a redraw must have
     * run in this instance first; the different action keeps this PendingIntent apart from the
     * FEEDBACKSUBMIT one though both use request code 0.
     */
    public void updateAfterSubmitNotification(Context context) {
        Intent feedbackSubmitIntent = new Intent(context, FeedbackReceiver.class);
        feedbackSubmitIntent.setAction(ACTION_EMPTY_FOREGROUND_SERVICE);
        PendingIntent pIntentFeedback = PendingIntent.getBroadcast(context, 0, feedbackSubmitIntent, PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(com.qcollect.R.id.tv_submit, pIntentFeedback);
        mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(contentView);
        notification = mBuilder.build();
        mNotificationManager.notify(feedbackNotifyId, notification);
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(feedbackNotifyId, notification);
        }

    }

    /**
     * Builds the rating request and posts it; success and failure both remove the notification,
     * stop the service and open SplashActivity.
     */
    private void setFeedBack() {
        /*
         * Call the api only when the network is available
         * and a feedback has been selected*/
        if (NetworkConnectivity.checkNow(this) && feedbackSelectedPos >= 0) {

            try {
                JSONObject jsonObject = new JSONObject();
                // rating_id carries the item id stored by updateFeedbackNotification, and the
                // comment is always empty here.
                jsonObject.put("rating_id", feedbackSelectedPos);
                jsonObject.put("comment", "");
                jsonObject.put("NO_ALERT", "NO_ALERT");
                NativeUtils.ErrorLog("jsonObject FeedbackService ", jsonObject.toString());
                // The submit button is pointed at ACTION_EMPTY_FOREGROUND_SERVICE only when the
                // request is sent, so further taps no longer send FEEDBACKSUBMIT while it runs.
                updateAfterSubmitNotification(this);
                /*
                 * hit the web service to set the daily feedback selected by the user*/
                LanvitiaRestDataHelper lanvitiaDataHelper = new LanvitiaRestDataHelper(this);
                try {
                    // The helper reports through the callback, so this method returns before the
                    // result arrives.
                    lanvitiaDataHelper.postEnData(new String[]{"api/add_employee_daily_feedback"}, jsonObject, null, new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String result) {
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(feedbackNotifyId);

                            // The service is stopped from inside the callback, after the response
                            // has come back.
                            if (Build.VERSION.SDK_INT >= 26) {
                                stopForeground(true);
                                stopSelf();
                            } else {
                                stopSelf();
                            }
                            // NEW_TASK is needed to start an activity from a service context, and
                            // CLEAR_TASK makes the splash screen start a fresh task for the app.
                            Intent dialogIntent = new Intent(FeedbackService.this, SplashActivity.class);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FeedbackService.this.startActivity(dialogIntent);

                        }

                        /**
                         * This function is used to handle the result, when api throws failure
                         * */
                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(feedbackNotifyId);
                            // Failure ends the same way as success: the notification goes away and
                            // the splash screen opens, so the choice is not sent again.
                            if (Build.VERSION.SDK_INT >= 26) {
                                stopForeground(true);
                                stopSelf();
                            } else {
                                stopSelf();
                            }
                            Intent dialogIntent = new Intent(FeedbackService.this, SplashActivity.class);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FeedbackService.this.startActivity(dialogIntent);
                        }
                    });
                } catch (Exception exp) {
                    // If starting the request throws, the notification stays up with submit
                    // pointing at the empty action.
                    exp.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }


}
