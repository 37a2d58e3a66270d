package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which no registry serves. QQ and WeChat
 * sign-in are outside services that are not rebuilt here: every sign-in is reported as failed,
 * never as a signed-in user.
 */
public class UMShareAPI {

    private static final int ACTION_AUTH = 0;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_AUTH, new IllegalStateException(platform + " sign-in is not available"));
    }

    /** No sign-in screen is ever opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
