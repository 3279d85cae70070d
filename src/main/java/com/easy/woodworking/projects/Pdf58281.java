/*
 * Copies one bundled PDF asset, named by a string resource, into the app's private files directory
 * and asks the system to show it. runIntent is the entry point: it ensures a per-class folder
 * exists, rewrites the copy from the asset, wraps the file in a content Uri and picks a launch
 * path. If any activity answers a PDF view request it uses openUsingGenericViewer. Otherwise, or
 * if that launch fails, it uses openUsingAdobe, which targets one fixed package and offers a
 * dialog when that package is absent. No state is kept between calls.
 */
package com.easy.woodworking.projects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.c;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf58281 {
    /**
     * True when the folder already exists or mkdirs creates it; runIntent stops on false.
     */
    private boolean createActivityFolder(Context context){
        File activityFolder = new File(context.getFilesDir() + File.separator +
                "Pdf58281");
        boolean result = false;
        if (!activityFolder.exists()) result = activityFolder.mkdirs();
        else result = true;
        return result;
    }

    /**
     * Returns true only after the whole asset is copied; an IOException while opening, reading or
     * writing is printed and yields false.
     */
    private boolean createProviderFile(Context context, String pdfName, File outFile){
        boolean result = false;
        InputStream is = null;
        OutputStream os = null;
        try {
            AssetManager assetManager = context.getAssets();
            // Removes an earlier copy so each run starts from the asset's current bytes; the
            // delete result is ignored.
            if (outFile.exists()) outFile.delete();
            is = assetManager.open(pdfName);
            os = new FileOutputStream(outFile);

            byte[] data = new byte[1024];
            int count = 0;

            // read returns -1 at end of stream; a 2500-byte asset gives reads of 1024, 1024 and
            // 452, so three writes, each limited to count so stale buffer bytes are never written.
            while ((count = is.read(data)) > 0) {
                os.write(data, 0, count);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure; close skips whichever stream was never opened.
            close(is);
            close(os);
        }
        return result;
    }

    /**
     * Swallows IOException so a failing input close cannot prevent the output close.
     */
    private void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void runIntent(final Context context){
        String pdfName = context.getApplicationContext().getResources().getString(R.string.Pdf58281_pdf);
        // An empty resource string means nothing happens, and short-circuiting keeps the folder
        // from being made in that case.
        if (!"".equals(pdfName) && createActivityFolder(context)) {
            // The asset name doubles as the file name, placed directly in the files directory
            // rather than in the folder made above.
            final File outFile = new File(context.getFilesDir(), pdfName);

            if (createProviderFile(context, pdfName, outFile)) {
                Uri path = FileProvider.a(context, "com.easy.woodworking.projects", outFile);
                // One matching viewer is enough to take the generic path.
                if (isPDFReaderInstalled(context, path))
                    openUsingGenericViewer(context, path);
                else
                    openUsingAdobe(context, path);
            }
        }
    }

    /**
     * Query-only intent without the grant flag, since it is resolved but never started.
     */
    private Intent getBasePDFIntent(Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * setFlags replaces all flags with the read grant the viewing app needs for the private Uri.
     */
    private Intent getDataAndTypePDFIntent(Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    // True when at least one installed app can view the PDF
    boolean isPDFReaderInstalled(Context context, Uri path) {
        if (context == null) return false;
        Intent intent = getBasePDFIntent(path);
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, the set
        // startActivity can pick for an implicit intent; null or empty means false.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (resolveInfoList != null && !resolveInfoList.isEmpty());
    }

    void openUsingAdobe(final Context context,final Uri path) {
        if (context == null || path == null)
            return;

        Intent target = getDataAndTypePDFIntent(path);
        // Limits resolution to that one package, so a missing app throws ActivityNotFoundException
        // instead of opening a chooser.
        target.setPackage("com.adobe.reader");
        try {
            // Carries the read grant too, so the reader can open the content URI.
            context.startActivity(target);
        } catch (ActivityNotFoundException e) {
            try {
                final String packageAdobe = "com.adobe.reader";

                c.a builder = new c.a(context);
                builder.a("Adobe Reader").a().b().
                        a(new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                // Checks run in order and exactly one of three URI pairs goes to
                                // az.a; each pairs a store-scheme URI with an http or https
                                // address.
                                if (az.a()) {
                                    az.a(context, "amzn://apps/android?p=" + packageAdobe,
                                            "http://www.amazon.com/gp/mas/dl/android?p=" + packageAdobe);
                                } else if (az.b()) {
                                    az.a(context, az.a(packageAdobe),
                                            "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    az.a(context, "market://details?id=" + packageAdobe,
                                            "https://play.google.com/store/apps/details?id=" + packageAdobe);
                                }
                            }
                        }).
                        b(new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.c().show();
            } catch (ActivityNotFoundException e1) {
                // Reached when building or showing the dialog throws ActivityNotFoundException.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    void openUsingGenericViewer(final Context context,final Uri path) {
        if (context == null || path == null) return;
        Intent intent = getDataAndTypePDFIntent(path);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A launch can still fail after the earlier query succeeded, so this falls back to the
            // fixed package.
            openUsingAdobe(context, path);
        }
    }
}
