/*
 * Copies one bundled PDF asset into the app's private files directory and hands it to an external
 * viewer. runIntent reads the asset name from a string resource, ensures a per-project folder
 * exists, copies the asset, makes a content Uri and asks the package manager whether any activity
 * views PDFs. If one does, openUsingGenericViewer launches it; otherwise, or when that launch
 * fails, openUsingAdobe targets one fixed package and shows a dialog when that package is absent.
 * Each step runs only after the previous one has succeeded.
 */
package com.easy.woodworking.projects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

public class Pdf58278 {
    //region Public methods
    public void runIntent(Context context){
        String sFileName = context.getApplicationContext().getResources().getString(R.string.Pdf58278_pdf);
        // An empty resource value ends runIntent silently, as does a false result from either
        // setup step below; the user sees nothing in those cases.
        if(!"".equals(sFileName)){
            if(createActivityFolder(context)){
                File assetFile = new File(context.getFilesDir(), sFileName);
                if(createProviderFile(context, sFileName, assetFile)){
                    // Expose the copied file to other apps through the FileProvider
                    Uri uri = FileProvider.a(context, "com.easy.woodworking.projects", assetFile);

                    // True only means some default-category activity declares application/pdf; the
                    // launch can still fail, and openUsingGenericViewer handles that by falling
                    // back.
                    if (isPDFReaderInstalled(context, uri)){
                        openUsingGenericViewer(context,uri);
                    }
                    else
                        // If no PDF viewer is found, try to open with Adobe
                        openUsingAdobe(context, uri);
                }
            }
        }
    }
    //endregion

    //region Helper methods
    private boolean createActivityFolder(Context context){
        // Create folder specific to this project
        File activityFolder = new File( context.getFilesDir() + File.separator + "Pdf58278");
        boolean bFolderCreated = false;
        // An existing folder counts as success; otherwise mkdirs also creates missing parents, and
        // a false result stops runIntent before any copy is made.
        if(activityFolder.exists())
            return true;

        bFolderCreated = activityFolder.mkdirs();
        return bFolderCreated;
    }

    private boolean createProviderFile(Context context, String sFileName, File assetFile) {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            if (assetFile.exists()) //Make sure the file doesn't already exist before creating it
                assetFile.delete();

            // If opening the asset throws, myOutput is still null in the finally block, which
            // close skips; a failed close is only printed, so the output still gets closed.
            myInput = context.getAssets().open(sFileName);
            myOutput = new FileOutputStream(assetFile);
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as
            // 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException while opening, reading or writing yields false, so runIntent opens
            // nothing; the finally block still closes whatever was opened, and a partly written
            // copy stays on disk.
            return false;
        }
        finally {
            close(myInput);
            close(myOutput);
        }
        return true;
    }

    private void close(Closeable closeable) {
        if(closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Intent getBasePDFIntent(Uri uri){
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent .setDataAndType(uri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfIntent;
    }

    /**
     * Differs from getBasePDFIntent only by the flag; setFlags replaces all flags, so any extra
     * flag has to be added after it.
     */
    private Intent getDataAndTypePDFIntent(Uri uri){
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent .setDataAndType(uri, "application/pdf");
        // The read grant lets the receiving app open the content Uri. getBasePDFIntent carries no
        // such flag and is used for the query.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfIntent;
    }

    boolean isPDFReaderInstalled(Context context, Uri uri) {
        boolean bReaderFound = false;
        if (context != null) {
            // pdf content type
            Intent pdfIntent = getBasePDFIntent(uri);
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities carrying the default category, the ones an
            // implicit startActivity can reach.
            List<ResolveInfo> infos = pm.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isResolved = (infos != null && !infos.isEmpty());
            if (isResolved)
                bReaderFound = true;
        }
        return bReaderFound;
    }

    void openUsingAdobe(final Context context, Uri uri){
        if(context != null || uri != null) {
            Intent pdfIntent = getDataAndTypePDFIntent(uri);
            // With a package set, resolution is limited to that one package, so startActivity
            // throws ActivityNotFoundException when it is not installed and the dialog is built
            // instead.
            pdfIntent.setPackage("com.adobe.reader");
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // The positive button runs one of three branches chosen by the az checks in order,
                // the last being the default; the negative button only cancels.
                try{
                    c.a builder = new c.a(context);
                    builder.a("Adobe Reader")
                            .a()
                            .b().a(new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int id) {

                            if (az .a()) { //Amazon
                                az .a(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                            }
                            else if (az .b()){ //Samsung
                                String sSamsungStoreUri = az .a("com.adobe.reader");

                                az .a(context, sSamsungStoreUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                            }
                            else{ //Google
                                az .a(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                            }
                        }
                    })
                            .b(new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.c().show();
                }
                catch(ActivityNotFoundException andEx){
                    // Reached only if ActivityNotFoundException is thrown while the dialog is
                    // built or shown; the click handlers run later, on a button press, outside
                    // this try.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Launches without naming a package, so the system picks the viewer; if no activity accepts
     * the intent, it falls back to openUsingAdobe.
     */
    void openUsingGenericViewer(Context context, Uri uri) {

        if(context != null || uri != null) {
            Intent pdfIntent = getDataAndTypePDFIntent(uri);
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // viewer not installed try with adobe
                openUsingAdobe(context, uri);
            }
        }
    }

    //endregion
}
