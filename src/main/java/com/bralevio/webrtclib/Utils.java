package com.bralevio.webrtclib;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class Utils {

    private static final Pattern RTPMAP = Pattern.compile("^a=rtpmap:(\\d+) ([^/\\s]+)(/.*)?$");

    private Utils() {
    }

    /**
     * A client builder that accepts any server certificate and host name. Nothing uses it: the
     * signalling socket checks both.
     */
    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Moves the payload types of codec (matched by name, case-insensitive) to the front of the
     * first audio (isAudio) or video m-line, so that codec is the one negotiated. The SDP is
     * returned unchanged when it has no such m-line or no such codec.
     */
    public static String sdpPreferCodec(String sdp, String codec, boolean isAudio) {
        String[] lines = sdp.split("\r\n");
        String prefix = isAudio ? "m=audio " : "m=video ";
        int mLine = -1;
        List<String> preferred = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (mLine < 0 && lines[i].startsWith(prefix)) {
                mLine = i;
            }
            Matcher m = RTPMAP.matcher(lines[i]);
            if (m.matches() && m.group(2).equalsIgnoreCase(codec)) {
                preferred.add(m.group(1));
            }
        }
        if (mLine < 0 || preferred.isEmpty()) {
            return sdp;
        }
        // m=<media> <port> <proto> <fmt> ...
        List<String> fields = Arrays.asList(lines[mLine].split(" "));
        if (fields.size() <= 3) {
            return sdp;
        }
        List<String> formats = new ArrayList<>(fields.subList(3, fields.size()));
        List<String> ordered = new ArrayList<>(fields.subList(0, 3));
        for (String pt : preferred) {
            if (formats.remove(pt)) {
                ordered.add(pt);
            }
        }
        ordered.addAll(formats);
        lines[mLine] = String.join(" ", ordered);
        String joined = String.join("\r\n", lines);
        return sdp.endsWith("\r\n") ? joined + "\r\n" : joined;
    }
}
