package com.lanvitia.peopledesk.interfaces;

/**
 * Result of a request made through LanvitiaRestDataHelper: onSuccess gets the decrypted reply
 * JSON (implementations may throw while parsing it), onFailure gets the status code or error type
 * ("409" for an expired session, "no_internet", ...) and a message.
 */
public interface LanvitiaDataCallback {

    void onSuccess(String data) throws Exception;

    void onFailure(String error, String message);
}
