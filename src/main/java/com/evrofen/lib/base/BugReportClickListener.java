/*
 * Dialog button handler that keeps the activity and crash-report file it was built with and, on
 * any button press, hands both to CrashReporter.sendBugReport.
 */
package com.evrofen.lib.base;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

class BugReportClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final File file;

    BugReportClickListener(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CrashReporter.sendBugReport(activity, file);
    }
}
// vim:set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab:
