package com.easy.woodworking.projects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Store helper for the PDF classes' dialogs: tells which store the device comes with and opens
 * an app's page in it.
 */
public class az {
    /** True on an Amazon device. */
    public static boolean a() {
        // The match ignores case, so "AMAZON" also counts.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True on a Samsung device. */
    public static boolean b() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Samsung store's link for a package. */
    public static String a(String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }

    /** Opens the store link, or the store's web page when no app takes the link. */
    public static void a(Context context, String storeUri, String webUrl) {
        // The store link is tried first. If no app takes the web URL either, that second
        // ActivityNotFoundException reaches the caller.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
