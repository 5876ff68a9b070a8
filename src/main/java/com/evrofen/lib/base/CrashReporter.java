/*
 * Records uncaught exceptions and offers to email them. On a crash the stack trace is written to a
 * private app file, and the crash is passed on to the handler that was the default before. Later,
 * showBugReportDialog finds that file and, on confirmation, sendBugReport turns it into an email
 * draft and deletes it.
 */
package com.evrofen.lib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Read once at class initialisation, so it holds the default handler in place at that moment,
     * not any set later.
     */
    private final static Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Static, so each new instance replaces the context used for writing; one instance must exist
     * before any crash is handled.
     */
    private static Context appContext = null;

    public CrashReporter(Context context) {
        appContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        PrintWriter writer = null;

        try {
            // MODE_PRIVATE overwrites any earlier report, so only the latest crash is kept.
            writer = new PrintWriter(appContext.openFileOutput("BugReport", Context.MODE_PRIVATE));
            e.printStackTrace(writer);

        } catch (FileNotFoundException e2) {
            e2.printStackTrace();

        } finally {
            if (writer != null) {
                writer.close();
            }

        }

        defaultHandler.uncaughtException(thread, e);
    }

    public static void showBugReportDialog(Activity activity) {
        // Resolves the same private file that uncaughtException writes, so both places must use
        // the same name.
        final File file = activity.getFileStreamPath("BugReport");

        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR");
            builder.setMessage("予期しないエラーが発生しました。開発元にエラーを送信してください。");
            builder.setPositiveButton("Post", new BugReportClickListener(activity, file));
            // Cancel has no listener, so the file stays and the dialog appears again on the next
            // call.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
    }

    static void sendBugReport(Activity activity, File file) {
        StringBuilder message = new StringBuilder();
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(file));

            String str;

            // Read failures are only printed, so the email body may be partial or empty.
            while ((str = br.readLine()) != null) {
                message.append(str + "\n");
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e1) {
            }
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:bugreport@crash-reports.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "【BugReport】" + activity.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, message.toString());

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        // Deleted after the send intent starts, or when no app takes it, so the dialog does not
        // appear again for the same crash.
        file.delete();
    }
}
// vim:set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab:
