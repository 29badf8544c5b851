package com.solvemex.erepair;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.volley.ErepairVolley;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * What the tests share: the API server stand-in, started once on this machine with the app's
 * base-address setting pointing at it, and a fresh app. Robolectric makes a new application for
 * each test but keeps the app's static singletons: reset drops the last test's requests and points
 * the singletons at the new application, as a fresh process would have them.
 */
public final class TestApp {
    private TestApp() {
    }

    public static void reset() {
        if (System.getProperty("erepair.base_url") == null) {
            try {
                System.setProperty("erepair.base_url", ApiServer.start(0).baseUrl());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ErepairVolley.getInstance(RuntimeEnvironment.getApplication()).cancelAllRequest();
        ErepairePreference.sInstance = null;
        ErepairePreference.init(RuntimeEnvironment.getApplication());
        GlobalContext.getInstance().setLoginUser(DefaultKeyValueStore.getInstance().getObject("login_user", UserInfo.class));
        GlobalContext.getInstance().setServerConfigInfo(null);
    }

    /** Runs the main looper until the condition holds: replies arrive on Volley's threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One of the server's admin paths, as the operator's back office calls it. */
    public static JsonObject admin(String pathAndQuery) {
        String base = System.getProperty("erepair.base_url").replace("app/v1/", "admin/");
        try (InputStream in = new URL(base + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The verification code in the last text message that the server sent to this number. */
    public static String smsCode(String mobile) {
        return admin("sms?mobile=" + mobile).getAsJsonObject("data").get("text").getAsString().replaceAll("\\D*(\\d{6}).*", "$1");
    }
}
