/*
 * Persists one object of type T as JSON in app-private storage and restores it, keeping two
 * delayed backup copies. exportToJSON serializes the object into the shared jsonString field and
 * writes the main file at once. It then restarts two timers that write that same string to the
 * cop_ and cop_cop_ files 2 and 5 seconds later. importFromJSON tries the main file, then each
 * backup in turn, through loadFile, which turns any read or parse failure into null. Every export
 * cancels the pending timers, so the backups are refreshed only once saves pause and can meanwhile
 * hold an older snapshot than the main file.
 */
package lib.helpers;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class JSONFileHelper<T> {
    private final Context context;
    private final Class<T> clazz;
    private final String fileName;
    private final String fileNameCop;
    private final String fileNameCopCop;
    private final Gson gson = new Gson();
    /**
     * Latest serialized snapshot. The backup timers read it when they fire, not when they were
     * started, so they write whatever the most recent export produced.
     */
    private String jsonString = "";

    private final int Pause_1 = 2000;
    private final int Pause_2 = 5000;

    /**
     * Defaults the main file to setting_tmp.json, so two helpers built with this constructor share
     * the same three files.
     */
    public JSONFileHelper(Context context, Class<T> clazz){
        this.context = context;
        this.clazz = clazz;
        this.fileName = "setting_tmp.json";
        this.fileNameCop = "cop_" + fileName;
        this.fileNameCopCop = "cop_cop_" + fileName;
    }
    public JSONFileHelper(Context context, Class<T> clazz, String fileName){
        this.context = context;
        this.clazz = clazz;
        this.fileName = fileName;
        this.fileNameCop = "cop_" + fileName;
        this.fileNameCopCop = "cop_cop_" + fileName;
    }

    /**
     * The interval equals the countdown length, so only onFinish does work: one write of the
     * current snapshot to the first backup, 2 seconds after start.
     */
    private final CountDownTimer saveTimer_1 = new CountDownTimer(Pause_1, Pause_1) {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {saveFile(jsonString, fileNameCop);}
    };
    private final CountDownTimer saveTimer_2 = new CountDownTimer(Pause_2, Pause_2) {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {saveFile(jsonString, fileNameCopCop);}
    };

    protected boolean exportToJSON(T dataItems) {
        // Cancelling first makes both countdowns restart from zero. For example, exports at 0 s
        // and 1.5 s write the first backup only at 3.5 s.
        saveTimer_1.cancel();
        saveTimer_2.cancel();
        jsonString = gson.toJson(dataItems);
        // The returned flag covers only the main-file write; a failed backup write is only
        // printed.
        boolean ok = saveFile(jsonString, fileName);
        saveTimer_1.start();
        saveTimer_2.start();
        return ok;
    }
    private boolean saveFile(String jsonString, String fileName){
        boolean ok = true;
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE without append truncates the file, so each write replaces the previous
            // content entirely.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(jsonString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            if(fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ok;
    }

    protected T importFromJSON() {
        T tmp;
        tmp = loadFile(fileName);
        if (tmp != null) return tmp;
        tmp = loadFile(fileNameCop);
        if (tmp != null) {
            // Reaching this point means the main file was missing or unreadable; the toast names
            // the backup that was used.
            Toast.makeText(context, "Загрузка "+fileNameCop, Toast.LENGTH_LONG).show();
            return tmp;
        }
        tmp = loadFile(fileNameCopCop);
        if (tmp != null) {
            Toast.makeText(context, "Загрузка "+fileNameCopCop, Toast.LENGTH_LONG).show();
            return tmp;
        }
        // All three files failed, so callers must handle a null result.
        Toast.makeText(context, fileName+" Загружен NULL", Toast.LENGTH_LONG).show();
        return null;
    }
    private T loadFile(String fileName){
        FileInputStream fileInputStream = null;
        InputStreamReader streamReader = null;
        T dataItems = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            streamReader = new InputStreamReader(fileInputStream);
            // Gson yields null for an empty file and throws on malformed JSON. Both cases end as
            // null here, which makes importFromJSON fall through to the next file.
            dataItems = gson.fromJson(streamReader, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(streamReader != null){
                try {
                    streamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dataItems;
    }

    /**
     * Deep copy by a round trip through JSON, so only what Gson serializes for the class survives
     * the copy.
     */
    protected T cloneObject(T dataItems) {return gson.fromJson(gson.toJson(dataItems), clazz);}

}
