package com.bribeno.coach.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Starts the server stand-in of stubs/server once for the whole test run, unless one answers
 * already, and stops it when the JVM ends.
 */
public class Server {
    private static boolean started;

    static {
        // the host's setting for the fixed address the mini-program screen fetches its QR code from:
        // the stand-in answers for it, as a proxy of this machine
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "203.0.113.4".equals(uri.getHost()) ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 80))) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                direct.connectFailed(uri, address, e);
            }
        });
    }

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

    /**
     * What the stand-in issued last, as its /stub/ paths tell: /stub/sms?phone=... or /stub/captcha.
     */
    public static String issued(String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** The colour in the middle of the picture served at url, as the app's image loader decodes it. */
    public static int middle(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
    }

    /**
     * Signs in at the student API as the login screen does and returns the session token, which
     * the app keeps as STU_TOKEN.
     */
    public static String signIn(String phone, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://students.vendor-four.example/api/auth/outer/coach/common/login.pass").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("account", phone);
        body.addProperty("password", password);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("result").get("ctl-token").getAsString();
        }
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
