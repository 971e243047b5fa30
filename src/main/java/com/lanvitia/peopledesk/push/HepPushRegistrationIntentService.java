/*
 * Sends the stored FCM push token to the server's "api/create_push_token" endpoint as background
 * work. HepMessagingService.onNewToken queues it through enqueueWork. setPushToken reads the token
 * from preferences, adds a login flag, and posts it. Only a success callback sets the update flag
 * to "Y", so an empty flag means the token is not yet registered.
 */
package com.lanvitia.peopledesk.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;

import org.json.JSONObject;

public class HepPushRegistrationIntentService extends JobIntentService {

    private static final String TAG = "HepPushRegistrationIntentService";
    /**
     * JobIntentService needs the same job id for every enqueue of this class.
     */
    private static final int JOB_ID = 1786;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, HepPushRegistrationIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Catching here lets a failed registration end the job instead of crashing the process.
        try {
            setPushToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPushToken(){
        // With no connection nothing is sent and the update flag stays empty. This method does not
        // retry.
        if(NetworkConnectivity.checkNow(this)){
            try{
                JSONObject token_object = new JSONObject();
                token_object.put("push_token", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_token", ""));
                // login_flag is "1" when a user id is stored and "0" when it is empty.
                token_object.put("login_flag",LanvitiaPreferenceManager.getUserId().equals("")?"0":"1");
                token_object.put("NO_ALERT", "NO_ALERT");
                NativeUtils.ErrorLog("push_token", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_token", ""));
                LanvitiaRestDataHelper lanvitiaRestDataHelper = new LanvitiaRestDataHelper(this);
                try {
                    // A failure is only logged and leaves the update flag empty. Only onSuccess
                    // marks the token as sent.
                    lanvitiaRestDataHelper.postEnData(new String[]{"api/create_push_token"}, token_object, null, new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) {
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "Y");
                        }

                        @Override
                        public void onFailure(String status, String msg) {
                            NativeUtils.ErrorLog("HepPushRegistrationIntentService", "Push not Registered "+status);
                        }
                    });
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.ErrorLog("HepPushRegistrationIntentService", "No Internet Push not Registered");
        }
    }
}
