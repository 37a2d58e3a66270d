package com.rennotix.autochesstools.host;

import java.io.File;
import java.net.Socket;

/**
 * Runs Debian's MQTT broker (mosquitto) on port 1883, where the app's IM settings point, for the
 * length of a test.
 */
public class Broker implements AutoCloseable {

    private final Process process;

    public Broker() throws Exception {
        process = new ProcessBuilder("mosquitto", "-p", "1883")
                .redirectErrorStream(true).redirectOutput(new File("target/broker.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 1883)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the broker did not start: see target/broker.log");
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
