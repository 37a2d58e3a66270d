package com.rennotix.autochesstools.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's microphone for the host: Robolectric's MediaRecorder, whose recording, when it
 * stops, leaves in the output file a few bytes of sound of its own (a quiet tone), as a
 * microphone would.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        byte[] sound = new byte[800];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (20 * Math.sin(i * Math.PI / 8));
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(sound);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
