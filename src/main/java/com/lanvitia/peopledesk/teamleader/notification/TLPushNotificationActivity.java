package com.lanvitia.peopledesk.teamleader.notification;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The team leader push message screen, opened by the "mobile_notification" and "web_notification"
 * pushes (HepPushUtils) with PUSH_ID.
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class TLPushNotificationActivity extends AppCompatActivity {
}
