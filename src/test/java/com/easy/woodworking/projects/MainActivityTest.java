/*
 * Robolectric tests that drive the launcher only by tapping list rows, then check what it started
 * or showed. Each test gets a fresh activity from launch(). install() puts fake apps into the
 * shadow package manager so that intent resolution can find a PDF viewer, a store or a browser.
 * tap() clicks a row and takes the next started intent. The cases cover a present viewer, a
 * missing viewer with starts unchecked, the Adobe Reader dialog whose OK leads to a store or web
 * page, and Cancel.
 */
package com.easy.woodworking.projects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The launcher's jobs, each through a tap on its list as a user makes it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Project numbers in list order; entry i must match case i of MainActivity's switch. Each
     * number n names both the asset Pdf<n>.pdf and the directory Pdf<n>.
     */
    private static final String[] PROJECTS = {"58276", "58278", "58279", "58280", "58281", "58282", "58283", "58284"};

    private MainActivity activity;
    private ShadowPackageManager packages;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        packages = shadowOf(activity.getPackageManager());
    }

    /**
     * Registers an activity in package com.example.<name> with a VIEW filter; a null type leaves
     * the filter scheme-only, as for the store and browser. CATEGORY_DEFAULT is needed because
     * implicit intents passed to startActivity only match filters that carry it.
     */
    private void install(String name, String type, String... schemes) {
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (type != null) filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        for (String scheme : schemes) filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(component, filter);
    }

    private Intent tap(int row) {
        shadowOf(activity.getListView()).performItemClick(row);
        // Null when the tap started nothing, as when the start threw and a dialog appeared
        // instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void eachRowOpensItsProjectsPdfInTheViewer() throws IOException {
        install("viewer", "application/pdf");
        for (int row = 0; row < PROJECTS.length; row++) {
            String name = "Pdf" + PROJECTS[row] + ".pdf";
            // A stale file under the asset's name is written first, so the byte comparison below
            // shows that the served content comes from the asset and not from what was left in the
            // files directory.
            try (FileOutputStream stale = new FileOutputStream(new File(activity.getFilesDir(), name))) {
                stale.write("stale".getBytes());
            }

            Intent intent = tap(row);

            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/pdf", intent.getType());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertEquals("content", intent.getData().getScheme());
            assertEquals("com.easy.woodworking.projects", intent.getData().getAuthority());
            assertArrayEquals(name, read(activity.getAssets().open(name)),
                    read(activity.getContentResolver().openInputStream(intent.getData())));
            assertTrue(new File(activity.getFilesDir(), "Pdf" + PROJECTS[row]).isDirectory());
        }
    }

    @Test
    public void withNoViewerTheIntentGoesToAdobeReader() {
        // No viewer is installed and starts are not checked, so Robolectric records the intent
        // even though nothing would resolve it. Each row's intent is still aimed at the Adobe
        // Reader package.
        for (int row = 0; row < PROJECTS.length; row++) {
            Intent intent = tap(row);

            assertEquals("com.adobe.reader", intent.getPackage());
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/pdf", intent.getType());
            assertTrue(PROJECTS[row], (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    /** Nothing installed: the tap shows the Adobe Reader dialog; returns the page that its OK opens. */
    private Uri storeLinkOpenedFromDialog() {
        // With activity checking on, starting an intent that nothing resolves throws, as on a
        // device, and that failure is what brings up the dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(tap(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Adobe Reader", shadowOf(dialog).getTitle());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void okOpensTheDevicesStore() {
        // One fake store claims all three schemes, so whichever link the manufacturer selects
        // resolves and is the one recorded. The first call uses the default manufacturer and
        // expects the market link.
        install("store", null, "market", "amzn", "samsungapps");
        assertEquals("market://details?id=com.adobe.reader", storeLinkOpenedFromDialog().toString());
        ShadowBuild.setManufacturer("Amazon");
        assertEquals("amzn://apps/android?p=com.adobe.reader", storeLinkOpenedFromDialog().toString());
        ShadowBuild.setManufacturer("samsung");
        assertEquals("samsungapps://ProductDetail/com.adobe.reader", storeLinkOpenedFromDialog().toString());
    }

    @Test
    public void okOpensTheStoresWebPageWhenNoStoreAppTakesTheLink() {
        // Only an https handler exists, so the store link fails to resolve and the web URL is
        // opened instead.
        install("browser", null, "https");
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader",
                storeLinkOpenedFromDialog().toString());
    }

    @Test
    public void cancelClosesTheDialogAndStartsNothing() {
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
