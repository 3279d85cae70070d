// Stand-in for the support library's alert dialog, under the shrunk names that the app's build
// calls (c, and its builder c.a). It hands on to the framework's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Title. */
        public a a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message: the viewer is missing and can be had from the store. */
        public a a() {
            builder.setMessage("The PDF viewer is not installed. Get it from the store?");
            return this;
        }

        /** Not cancelable. */
        public a b() {
            builder.setCancelable(false);
            return this;
        }

        /** Positive button. */
        public a a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** Negative button. */
        public a b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /**
         * Gives a framework AlertDialog, whereas the support builder creates its own AlertDialog.
         */
        public AlertDialog c() {
            return builder.create();
        }
    }
}
