package com.obrelin.inter;

import com.obrelin.global.ErrorCodeEnum;

/**
 * Progress and result of LYIMMessageManager.sendVoiceMessage.
 */
public interface LYIMVoiceMsgCallback {

    /**
     * Called while recording with the loudest amplitude since the last call.
     */
    void onRecording(int amplitude);

    /**
     * Called when recording ends, before the file is uploaded. duration is in milliseconds.
     */
    void onRecorderFinish(String filePath, long duration);

    /**
     * Called once the message holding the uploaded file's url is acknowledged.
     */
    void onSuccess(String url, long duration);

    void onFail(ErrorCodeEnum errorCode);
}
