/*
 * Appends timestamped lines to a text file in the app's internal files directory. The constructor
 * opens the file once in append mode and keeps the writer open; if that fails, errorFile is set
 * and every later writeLog call does nothing.
 */
package lib.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

@SuppressWarnings("unused")
public class WriteLogHelper {
    private FileWriter fileWriter;
    private boolean errorFile;

    public WriteLogHelper(Context context) {
        this(context, "kdm_log.txt");
    }

    public WriteLogHelper(Context context, String nameFile) {
        errorFile = false;
        try {
            File file = new File(context.getFilesDir(), nameFile);
            if (!file.exists()) {
                boolean ok = file.createNewFile();
                // The new file is made readable by all users, not only its owner.
                if (ok) file.setReadable(true, false);
            }
            fileWriter = new FileWriter(file, true);

        } catch (IOException e) {
            e.printStackTrace();
            errorFile = true;
        }
    }

    public void writeLog(String msg) {
        if (errorFile) return;
        try {
            Calendar rightNow = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the + 1; each line reads dd.MM.yyyy HH:mm:ss,
            // then two spaces, then the message.
            String mDate = String.format("%02d", rightNow.get(Calendar.DAY_OF_MONTH)) + "." +
                    String.format("%02d", rightNow.get(Calendar.MONTH) + 1) + "." +
                    String.format("%04d", rightNow.get(Calendar.YEAR));
            String mTime = String.format("%02d", rightNow.get(Calendar.HOUR_OF_DAY)) + ":" +
                    String.format("%02d", rightNow.get(Calendar.MINUTE)) + ":" +
                    String.format("%02d", rightNow.get(Calendar.SECOND));

            fileWriter.write(mDate + " " + mTime + "  " + msg + "\n");
            // Flushing after each line writes it to the file at once, because the writer stays
            // open between calls.
            fileWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeLog(Throwable e) {
        e.printStackTrace();
        // Only the top stack frame is logged, and an exception with an empty stack trace throws
        // ArrayIndexOutOfBoundsException here.
        StackTraceElement se = e.getStackTrace()[0];
        writeLog("Error: " + e.getMessage() + " at " +
                se.getClassName() + "." + se.getMethodName() +
                "(CodeLine=" + se.getLineNumber() + ")");
    }
}
