/*
 * Holds two static helpers. isApkInDebug tests one bit of the running app's flags, and installAPk
 * starts an ACTION_VIEW activity for an apk file, choosing the kind of URI by platform version.
 */
package com.zendera.orchard.login.ui.personal.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Debug check and the install screen for a downloaded apk (shared through UpdateApkFileProvider).
 */
public class ApkUtils {

    public static boolean isApkInDebug(Context context) {
        // Reflects the app's built debuggable flag, not whether a debugger is attached.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void installAPk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A non-activity context, such as a service, cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the one the provider is declared with: the package name
            // plus .updateFileProvider.
            uri = UpdateApkFileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", file);
            // Grants the receiving installer temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
