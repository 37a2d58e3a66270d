package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push SDK, which no registry serves. There is no push service here:
 * registering does nothing and no message ever arrives.
 */
public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register() {
    }

    public void onAppStart() {
    }

    /**
     * Answers at once that no alias was set: there is no push service to set it on.
     */
    public void setAlias(String alias, String type, AliasCallback callback) {
        callback.onMessage(false, "push service not available");
    }

    public void deleteAlias(String alias, String type, AliasCallback callback) {
        callback.onMessage(false, "push service not available");
    }

    public interface AliasCallback {
        void onMessage(boolean isSuccess, String message);
    }
}
