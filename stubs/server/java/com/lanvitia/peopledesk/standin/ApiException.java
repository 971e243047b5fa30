/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): an error reply.
 */
package com.lanvitia.peopledesk.standin;

/**
 * An error reply of the stand-in server: a non-2xx HTTP status with the body
 * {"error": message, "error_type": type}, as the app's shared response handler reads it
 * (LanvitiaRestDataHelper: 400, 401 and 409 bodies are read; "token_expired" means the session is
 * over; a 408 makes the app refresh its token and send the request again).
 */
public class ApiException extends Exception {

    public static final String TOKEN_EXPIRED = "token_expired";

    private final int status;
    private final String errorType;

    public ApiException(int status, String errorType, String message) {
        super(message);
        this.status = status;
        this.errorType = errorType;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorType() {
        return errorType;
    }

    /** A refused request: the message is shown to the user by the app. */
    public static ApiException invalid(String message) {
        return new ApiException(400, "validation_error", message);
    }

    public static ApiException notFound(String message) {
        return new ApiException(404, "not_found", message);
    }
}
