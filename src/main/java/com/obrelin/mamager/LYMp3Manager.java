package com.obrelin.mamager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.obrelin.util.L;

import java.io.File;

/**
 * Records one voice message at a time from the microphone into the app's cache folder (AAC in
 * an MPEG-4 file). startRecorder begins; stopRecorder ends it and reports the file and its length
 * in milliseconds. While recording, the amplitude is reported every 100 ms.
 */
public class LYMp3Manager {

    public static final LYMp3Manager instance = new LYMp3Manager();

    private static final long AMPLITUDE_INTERVAL = 100;

    public interface MediaRecorderListener {

        void onRecording(int amplitude);

        void onRecorderFinish(String filePath, long duration);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private MediaRecorderListener listener;
    private String filePath;
    private long startTime;

    private final Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                listener.onRecording(recorder.getMaxAmplitude());
                handler.postDelayed(this, AMPLITUDE_INTERVAL);
            }
        }
    };

    private LYMp3Manager() {
    }

    public synchronized void startRecorder(Context context, MediaRecorderListener recorderListener) {
        if (recorder != null) {
            return;
        }
        filePath = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        listener = recorderListener;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            handler.post(amplitudeTask);
        } catch (Exception e) {
            L.e("LYMp3Manager", "startRecorder异常" + e);
            recorder.release();
            recorder = null;
            listener.onRecorderFinish(filePath, 0);
        }
    }

    /**
     * Ends the recording begun by startRecorder and hands the file to its listener.
     */
    public synchronized void stopRecorder() {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then empty.
            L.e("LYMp3Manager", "stopRecorder异常" + e);
        }
        recorder.release();
        recorder = null;
        handler.removeCallbacks(amplitudeTask);
        listener.onRecorderFinish(filePath, duration);
    }
}
