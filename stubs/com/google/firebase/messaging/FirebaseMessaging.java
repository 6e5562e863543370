/*
 * Stand-in for Firebase Cloud Messaging (not served here; the push service is not rebuilt): topics and a
 * token kept on the device for the life of the process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * A random token, not one issued by Firebase.
     */
    private final String token = UUID.randomUUID().toString();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>(null);
    }

    public Task<String> getToken() {
        return new Task<>(token);
    }
}
