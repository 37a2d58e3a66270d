package com.rennotix.autochesstools.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Runs the backend stand-in (stubs/server/server.py) on the ports the app's URLs point at, with
 * the sample data and the given entries changed, for the length of a test; with the IM server's
 * group part (im.py) on the broker when a test has started one (Broker) before it.
 */
public class StandIn implements AutoCloseable {

    private final Process process;
    private final File saved;
    private final File log = new File("target/stand-in.log");

    public StandIn(Object... entries) throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/sample-data.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < entries.length; i += 2) {
            data.put((String) entries[i], entries[i + 1] instanceof String ? entries[i + 1] : JSON.toJSON(entries[i + 1]));
        }
        File file = File.createTempFile("stand-in", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        saved = File.createTempFile("stand-in-saved", ".json");
        saved.deleteOnExit();
        process = new ProcessBuilder("/usr/bin/python3", "stubs/server/server.py", file.getPath(), "--save", saved.getPath(),
                "--mqtt", "127.0.0.1:1883")
                .redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in did not start: see target/stand-in.log");
    }

    /** The requests that reached the stand-in so far, a line each ("POST /path?query"). */
    public String log() throws Exception {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    /** How many requests that reached the stand-in have every one of these parts in their line. */
    public int requests(String... parts) throws Exception {
        int count = 0;
        for (String line : log().split("\n")) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    /** The data with what the app has written (posted, put, patched, deleted) kept in it. */
    public JSONObject saved() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
