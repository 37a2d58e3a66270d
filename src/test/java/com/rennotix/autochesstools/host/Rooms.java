package com.rennotix.autochesstools.host;

import java.io.File;
import java.net.Socket;

/**
 * Runs the room server's stand-in (stubs/server/rooms.py) on its port, reading rooms and profiles
 * from the backend stand-in, for the length of a test.
 */
public class Rooms implements AutoCloseable {

    private final Process process;

    public Rooms() throws Exception {
        process = new ProcessBuilder("python3", "stubs/server/rooms.py", "--backend", "http://127.0.0.1:80")
                .redirectErrorStream(true).redirectOutput(new File("target/rooms.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 9093)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the rooms stand-in did not start: see target/rooms.log");
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
