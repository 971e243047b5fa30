package com.lanvitia.peopledesk.interfaces;

import com.lanvitia.peopledesk.dashboard.BotResponse;

/**
 * Result of the unencrypted bot call (LanvitiaRestDataHelper.postWithOutEncryption): the parsed
 * reply as it came, or a status code and message.
 */
public interface LanvitiaDataCallbackForHackathon {

    void onSuccess(BotResponse data);

    void onFailure(String error, String message);
}
