/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: Google's push servers aren't here; a push
 * message (sender, data payload, optional notification part) as handed to
 * FirebaseMessagingService.onMessageReceived. Made with RemoteMessage.Builder by whoever plays the
 * push server (the launcher or a test).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.notification = notification;
    }

    /** The sender of the message. */
    public String getFrom() {
        return from;
    }

    /** The data payload (empty, never null, when there is none). */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message: what the system tray would show. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final String from;
        private final Map<String, String> data = new LinkedHashMap<>();
        private Notification notification;

        public Builder(String from) {
            this.from = from;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder setNotification(String title, String body) {
            this.notification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(from, data, notification);
        }
    }
}
