/*
 * Appends text to a log file in app-private storage and reads it back newest line first, keeping
 * two delayed backup logs. save appends the string to the main file immediately and restarts two
 * timers. Those timers append the value held in lineString to the cop_ and cop_cop_ files 2 and 5
 * seconds later. load tries the main file, then each backup, through loadFile, which reverses the
 * line order. A save inside the timer window cancels the pending backup appends, so only the
 * latest string reaches the backups.
 */
package lib.helpers;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogFileHelper {
    private Context context;
    private String fileName;
    private String fileNameCop;
    private String fileNameCopCop;
    /**
     * Last string passed to save; the backup timers append it when they fire.
     */
    private String lineString = "";

    private final int Pause_1 = 2000;
    private final int Pause_2 = 5000;

    public LogFileHelper(Context context){
        this.context = context;
        this.fileName = "log_app.txt";
        this.fileNameCop = "cop_" + fileName;
        this.fileNameCopCop = "cop_cop_" + fileName;
    }
    public LogFileHelper(Context context, String fileName){
        this.context = context;
        this.fileName = fileName;
        this.fileNameCop = "cop_" + fileName;
        this.fileNameCopCop = "cop_cop_" + fileName;
    }

    private CountDownTimer saveTimer_1 = new CountDownTimer(Pause_1, Pause_1) {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {saveFile(lineString, fileNameCop);}
    };
    private CountDownTimer saveTimer_2 = new CountDownTimer(Pause_2, Pause_2) {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {saveFile(lineString, fileNameCopCop);}
    };

    /**
     * The string is written as given, with no newline added, so callers should end each entry with
     * one or readLine will merge entries. The result covers only the main-file write.
     */
    protected boolean save(String dataItems) {
        saveTimer_1.cancel();
        saveTimer_2.cancel();
        lineString = dataItems;
        boolean ok = saveFile(dataItems, fileName);
        saveTimer_1.start();
        saveTimer_2.start();
        return ok;
    }
    private boolean saveFile(String lineString, String fileName){
        boolean ok = true;
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_APPEND keeps the existing content, so the main file and both backups only grow.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
            fileOutputStream.write(lineString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            if(fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ok;
    }

    protected String load() {
        String tmp;
        tmp = loadFile(fileName);
        if (tmp != null) return tmp;
        tmp = loadFile(fileNameCop);
        if (tmp != null) {
            Toast.makeText(context, "Загрузка "+fileNameCop, Toast.LENGTH_LONG).show();
            return tmp;
        }
        // The toast is shown before the last backup is tried, even if that backup also fails and
        // null is returned.
        Toast.makeText(context, "Загрузка "+fileNameCopCop, Toast.LENGTH_LONG).show();
        return loadFile(fileNameCopCop);
    }
    private String loadFile(String fileName){
        FileInputStream fileInputStream = null;
        InputStreamReader streamReader = null;
        String text = "";
        try {
            fileInputStream = context.openFileInput(fileName);
            streamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // The first line goes in as is and every later line is inserted at the front with a
            // newline after it. A file holding a, b, c on separate lines therefore comes back as
            // c, b, a, and an empty file gives an empty string.
            line = bufferedReader.readLine();
            if (line != null) sb.append(line);
            while ((line = bufferedReader.readLine()) != null) {
                sb.insert(0, "\n");
                sb.insert(0, line);
            }
            text = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            text = null;
        } finally {
            if(streamReader != null){
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }
}
