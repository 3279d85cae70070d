/*
 * Prints the launcher's rows. When the tap system property holds a row number, it taps that row
 * and reports the started intent's fields, the open dialog's title and message, or that nothing
 * happened. It runs under the Robolectric JUnit runner so that a real activity is available, but
 * it asserts nothing.
 */
package com.easy.woodworking.projects;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app on Robolectric: mvn -q test -Dtest=RunApp [-Dtap=N]. Prints the rows that the
 * launcher shows and, given a row N (from 0), taps it and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            System.out.println(i + ": " + rows.getItem(i));

        // An unset or empty property stops after the listing; a non-numeric value makes parseInt
        // throw NumberFormatException.
        String tap = System.getProperty("tap");
        if (tap == null || tap.isEmpty())
            return;
        shadowOf(list).performItemClick(Integer.parseInt(tap));
        Intent started = shadowOf(activity).getNextStartedActivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (started != null) {
            // Flags are printed in hex so that single bits, such as the read grant, can be
            // spotted.
            System.out.println("started: action=" + started.getAction() + " data=" + started.getData()
                    + " type=" + started.getType() + " package=" + started.getPackage()
                    + " flags=0x" + Integer.toHexString(started.getFlags()));
        } else if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        } else {
            System.out.println("nothing happened");
        }
    }
}
