/*
 * Test helpers that share one lazily started API server. await pumps the main looper while a
 * condition is false, codeSentTo reads the server's outbox, and login chains both. Result records
 * whichever callback an API call ends in and raises a done flag for await to watch.
 */
package com.britevel.accelerator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.utils.SPUtil;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server replacement once, in-process on a free port, and points the app at it.
 */
public final class TestEnv {

    private static ApiServer sServer;

    public static synchronized ApiServer server() {
        if (sServer == null) {
            try {
                sServer = new ApiServer(Paths.get("stubs/data"));
                // The URL that start returns is published as the accelerator.baseUrl system
                // property.
                System.setProperty("accelerator.baseUrl", sServer.start(0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs every task due on the main looper, then sleeps 5 ms so background threads can
            // post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The last code the server sent to this address or number. */
    public static String codeSentTo(String to) {
        // Scans newest first, so a repeated request returns the latest code.
        for (int i = server().outbox.size() - 1; i >= 0; i--) {
            String message = server().outbox.get(i);
            if (message.contains(to)) {
                // The message must end with the code, because the last six characters are taken:
                // "... 123456" gives 123456.
                return message.substring(message.length() - 6);
            }
        }
        throw new AssertionError("no code sent to " + to);
    }

    /** Logs in by mail through NetWorkUtils and stores the login as LoginActivity does. */
    public static LoginEntity login(String mail) {
        JsonObject body = new JsonObject();
        body.addProperty("mail", mail);
        Result<String> sent = new Result<>();
        NetWorkUtils.getEmailCode(body, sent);
        // Waits for the send to finish before reading the outbox, or the code might not be there
        // yet.
        await(() -> sent.done);
        body.addProperty("verifyCode", codeSentTo(mail));
        Result<LoginEntity> login = new Result<>();
        NetWorkUtils.emailLogin(body, login);
        await(() -> login.done);
        // Stored under "login" with setObject; if the login failed, data is null and the key is
        // removed instead.
        SPUtil.setObject(RuntimeEnvironment.getApplication(), "login", login.data);
        return login.data;
    }

    /** Records what an API call answered. */
    public static class Result<T> extends BaseObserver<T> {
        public T data;
        public BaseResponse<T> failed;
        public String error;
        /**
         * Set by all three callbacks, so done means finished, not succeeded; data, failed and
         * error tell which case occurred.
         */
        public boolean done;

        public Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T response) {
            data = response;
            done = true;
        }

        @Override
        public void onFail(BaseResponse<T> response) {
            failed = response;
            done = true;
        }

        @Override
        public void onError(String msg) {
            error = msg;
            done = true;
        }
    }
}
