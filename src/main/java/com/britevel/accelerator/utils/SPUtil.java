/*
 * Typed get and put helpers over one private SharedPreferences file. setObject and getObject work
 * as a pair and both use Base64 NO_WRAP, so changing the flag on one side breaks reading on the
 * other. Every write uses apply(), which updates memory at once and writes to disk later.
 */
package com.britevel.accelerator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * All settings live in one SharedPreferences file. Objects are stored serialized, as Base64.
 */
public class SPUtil {

    private static final String FILE_NAME = "accelerator";

    private static SharedPreferences sp(Context context) {
        // The application context keeps every call on the same file without holding an activity.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    /**
     * A null object removes the key.
     */
    public static void setObject(Context context, String key, Serializable object) {
        if (object == null) {
            sp(context).edit().remove(key).apply();
            return;
        }
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
            // Flushed before toByteArray so that no buffered bytes are left out.
            out.flush();
            sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            // For example, a field that isn't Serializable makes writeObject throw, and that
            // surfaces here as an unchecked exception.
            throw new IllegalStateException("cannot store " + key, e);
        }
    }

    /**
     * The stored object, or null when nothing is stored or it can no longer be read.
     */
    public static Object getObject(Context context, String key) {
        String value = sp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A stored class that changed shape or no longer exists ends up here as null rather
            // than as an exception.
            return null;
        }
    }
}
