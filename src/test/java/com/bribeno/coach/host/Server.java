package com.bribeno.coach.host;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the server stand-in of stubs/server once for the whole test run, unless one answers
 * already, and stops it when the JVM ends.
 */
public class Server {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started || answers()) {
            started = true;
            return;
        }
        File root = new File(System.getProperty("coach.root", ".."));
        Process server = new ProcessBuilder("bash", "stubs/server/run.sh", System.getProperty("javax.net.ssl.trustStore"))
                .directory(root).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("stub.log", "target/stub-server.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(); i++) {
            if (!server.isAlive()) {
                throw new IllegalStateException("the server stand-in ended with " + server.exitValue());
            }
            Thread.sleep(100);
        }
        started = true;
    }

    private static boolean answers() {
        try (Socket plain = new Socket(); Socket tls = new Socket()) {
            plain.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            tls.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
