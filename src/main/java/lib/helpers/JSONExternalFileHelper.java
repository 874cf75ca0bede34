/*
 * Saves an object as JSON with Gson into a ring of five files in a folder under the public
 * Podcasts directory, and reads back the newest one that parses. Each export overwrites one file
 * and moves to the next file after six writes, so a damaged file still leaves older copies to
 * read. Both directions share notWritable: once storage is missing or a file or folder cannot be
 * created, exports return false and imports return null.
 */
package lib.helpers;

import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/** Хранение объекта в формате JSON на внешнем хранилище Android-а: <br>
 * запись по кругу в 5 файлов, по 6 записей в каждый файл перед переходом к следующему; <br>
 * чтение из последнего изменённого файла, который удаётся прочитать.
 */
public class JSONExternalFileHelper<T> {

    private Gson gson = new Gson();
    private final Class<T> clazz;

    // Количество файлов и число записей в один файл перед переходом к следующему
    private final int COUNT_FILE = 5;
    private final int COUNT_RECORDS = 6;
    private boolean notWritable;
    private File [] fullPath;
    private int currentIndex;
    private int currentNumberRecords;

    public JSONExternalFileHelper(Class<T> clazz, String path, String fileName) {

        this.clazz = clazz;
        // path must not be empty, since charAt(0) would throw; a missing leading slash is added so
        // the path joins the directory name.
        if( path.charAt(0) != '/' )
            path = "/"+path;

        notWritable = !isExternalStorageWritable();

        fullPath = new File[COUNT_FILE];

        // Starting past the last file and the last record makes the first export fall through both
        // checks in nextFileForExport and write to file 0.
        currentIndex = COUNT_FILE;
        currentNumberRecords = COUNT_RECORDS;

        // When storage is not writable, fullPath stays filled with nulls, so every other method
        // checks notWritable before using it.
        if( !notWritable ) {
            for (int i = 0; i < COUNT_FILE; i++) {
                fullPath[i] = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS) +
                        path, i + "_" + fileName);
            }

            if (!fullPath[0].getParentFile().exists()) {
                notWritable = !fullPath[0].getParentFile().mkdirs();
            }
        }

    }

    public JSONExternalFileHelper(Class<T> clazz, String fileName){
        this(clazz, "/sys_data", fileName);
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public boolean exportToJSON(T t) {
        if(notWritable)
            return false;
        String jsonString = gson.toJson(t);

        FileOutputStream fileOutputStream = null;
        File file = nextFileForExport();
        try {
            if(!file.exists()) {
                // A failed create sets notWritable, which also turns off all later exports and
                // imports for this object.
                if((notWritable = !file.createNewFile())) {
                    return false;
                }
            }
            // FileOutputStream truncates the file, so each write replaces its whole content with
            // the one latest object.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(jsonString.getBytes());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if( fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Counts writes per file: with COUNT_RECORDS 6 and COUNT_FILE 5, writes 1 to 6 go to file 0,
     * writes 7 to 12 go to file 1, and write 31 wraps back to file 0.
     */
    private File nextFileForExport(){
        if( (currentNumberRecords+1) < COUNT_RECORDS ){
            currentNumberRecords++;
            return fullPath[currentIndex];
        }
        currentNumberRecords = 0;

        if( (currentIndex+1) < COUNT_FILE ){
            currentIndex++;
            return fullPath[currentIndex];
        }

        currentIndex = 0;
        return fullPath[currentIndex];
    }

    // Методы для импорта
    public T importFromJSON() {
        if(notWritable)
            return null;
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        // If no file qualifies, file 0 is chosen and still read when it exists, so a damaged file
        // 0 may give null here.
        File file = lastFileForImport();
        if(file.exists()) {
            try {
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream);
                return gson.fromJson(inputStreamReader, clazz);
            } catch (Exception ex) {
                ex.printStackTrace();
            }finally {
                if( inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if( fileInputStream != null){
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps the file that is over 10 bytes, newer than the best so far and parses to a non-null
     * object; canBeOpened runs last, so only files that pass the cheaper checks are parsed.
     */
    private File lastFileForImport(){
       long time = 0;
       int indexFiles = 0;
        for( int i=0; i < COUNT_FILE; i++){
            // Дополнительная проверка все ли в порядке
           if( fullPath[i].length() > 10 && fullPath[i].lastModified() > time && canBeOpened(fullPath[i]) ){
               time = fullPath[i].lastModified();
               indexFiles = i;
           }
        }
        return fullPath[indexFiles];
    }

    private boolean canBeOpened(File file){

        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;

        try {
            if(file.exists()) {

                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream);
                return gson.fromJson(inputStreamReader, clazz) != null;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if( inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if( fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
