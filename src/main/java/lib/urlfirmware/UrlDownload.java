/*
 * Builds a request URL from a site, credentials and a file name, then fetches it on one background
 * thread that downloadFile starts. A Thread can be started only once, so each instance downloads
 * once. In one mode the body is collected into a byte array and handed to OnEventUrlDownload. In
 * the other it is streamed to the external Download folder, with a free-space check, reconnects
 * with a Range header after read timeouts, and resume of partial map files. Progress and results
 * are posted to the UI thread through the Activity. The caller and the worker share the volatile
 * cancel and pause flags, and the no-free-space listener is read by the worker, so it is set
 * before downloadFile.
 */
package lib.urlfirmware;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class UrlDownload {
    private final URL url;
    /**
     * The worker clears this flag when it starts. If it is set later, the read loop stops and the
     * result callback receives null.
     */
    private volatile boolean cancelDownload;
    /**
     * Body text the server returns instead of a missing file. It is compared only against short
     * first reads.
     */
    private static final String FILE_NOT_FOUND = "Ошибка: Файл не найден";
    private final Thread threadUrlDownload;
    /**
     * Timeouts in milliseconds. They are applied only in file mode and in reConnect, while memory
     * mode keeps the connection defaults.
     */
    private final int CONNECT_TIMEOUT = 10000;
    private final int READ_TIMEOUT = 7500;
    private OnEventNoFreeSpace onEventNoFreeSpace;
    /**
     * Starts true, so every loop pass sleeps 5 ms. resetPauseThread clears it so the download runs
     * at full speed.
     */
    private volatile boolean pauseThread;

    /**
     * In-memory download with a server folder inserted before the file name.
     */
    public UrlDownload(String site, String user, String password, String file, Activity act,
            OnEventUrlDownload urlDownload, OnEventProgress progressDownload, String folderOnEnvironmentServer) throws MalformedURLException {
        this(site, user, password, file, null, folderOnEnvironmentServer, act, urlDownload, progressDownload, null, false);
    }
    /**
     * In-memory download with a version prefix in the file parameter.
     */
    public UrlDownload(String site, String user, String password, String file, String oldVer, Activity act,
            OnEventUrlDownload urlDownload, OnEventProgress progressDownload) throws MalformedURLException {
        this(site, user, password, file, oldVer, null, act, urlDownload, progressDownload, null, false);
    }
    /**
     * Download to a file, with no version prefix or folder.
     */
    public UrlDownload(String site, String user, String password, String file, Activity act,
            OnEventUrlDownloadInFile urlDownload, OnEventProgress progressDownload) throws MalformedURLException {
        this(site, user, password, file, null, null, act, null, progressDownload, urlDownload, false);
    }
    /**
     * Download to a file, with a version prefix in the file parameter.
     */
    public UrlDownload(String site, String user, String password, String file, String oldVer, Activity act,
            OnEventUrlDownloadInFile urlDownload, OnEventProgress progressDownload) throws MalformedURLException {
        this(site, user, password, file, oldVer, null, act, null, progressDownload, urlDownload, false);
    }
    /**
     * Map download without credentials. It uses the map URL form and resumes a leftover .part
     * file.
     */
    public UrlDownload(String site, String mapFile, Activity act,
            OnEventUrlDownloadInFile urlDownload, OnEventProgress progressDownload) throws MalformedURLException {
        this(site, null, null, mapFile, null, null, act, null, progressDownload, urlDownload, true);
    }

    private UrlDownload(String site, String user, String password, String file, String oldVer, String folderOnEnvironmentServer,
            Activity act, OnEventUrlDownload urlDownload, OnEventProgress progressDownload,
            OnEventUrlDownloadInFile urlDownloadInFile, boolean downloadMaps) throws MalformedURLException {
        String strUrl;
        site = site.trim();
        boolean oldServer = site.indexOf("telematic.rg") > 0;
        if(oldServer && site.charAt(site.length()-1) != '/')
            site += '/';
        else if(!oldServer && site.endsWith(".php"))
            site += '/';
        if(downloadMaps) {
            if(oldServer) {
                strUrl = site + "mapFileDownload.php?file=" + file.trim();
            } else {
                strUrl = site + "?file=" + file.trim();
            }
        }
        else {
            String vOldVer = "";
            if(oldVer != null)
                vOldVer = oldVer.trim()+ '/' ;
            // Values are concatenated as given. For example, user "u", password "p", folder "fw"
            // and file "a.bin" with no oldVer give "?user=u&password=p&file=fw/a.bin".
            strUrl = site + "?user=" + user.trim() + "&password=" + password.trim()
                    + "&file=" + vOldVer + (folderOnEnvironmentServer!=null? folderOnEnvironmentServer.trim() : "") + '/' + file.trim();
        }
        url = new URL(strUrl);
        pauseThread = true;
        // The file callback selects the mode. Without it the body is kept in memory.
        if(urlDownloadInFile == null) {
            threadUrlDownload = new Thread(() -> {
                cancelDownload = false;
                try {
                    HttpURLConnection connection = ((HttpURLConnection) url.openConnection());
                    connection.connect();
                    // getContentLength returns -1 when the size is unknown or too large for an
                    // int. Then inByte stays null, so the callback receives null.
                    int lengthOfFile = connection.getContentLength();
                    byte[] inByte = null;
                    if (lengthOfFile > 0) {
                        inByte = new byte[lengthOfFile];
                        byte[] buffer = new byte[1024];
                        InputStream in = new BufferedInputStream((connection.getInputStream()));
                        int total = 0;
                        int count;
                        int page = 0;
                        while ((count = in.read(buffer)) != -1 && !cancelDownload) {
                            // If the server sends more bytes than it declared, arraycopy throws.
                            // The catch below then reports null.
                            System.arraycopy(buffer, 0, inByte, total, count);
                            page++;
                            total += count;
                            int finalTotal = total;
                            int finalPage = page;
                            act.runOnUiThread(() ->
                            {
                                if (progressDownload != null)
                                    progressDownload.onProgress(finalTotal *100/lengthOfFile, finalPage);
                            });
                            if(pauseThread) Thread.sleep(5);
                        }
                        in.close();
                        // Only a body declared shorter than 100 bytes can be the not-found text.
                        // If it matches, cancelDownload is set so the callback receives null.
                        if (lengthOfFile < 100) {
                            String st = new String(inByte);
                            if (FILE_NOT_FOUND.equals(st))
                                cancelDownload = true;
                        }
                    }
                    connection.disconnect();
                    byte[] bs = inByte;
                    act.runOnUiThread(() -> {
                        if (urlDownload != null)
                            urlDownload.onUrlDownload(cancelDownload ? null : bs);
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    act.runOnUiThread(() -> {
                        if (urlDownload != null)
                            urlDownload.onUrlDownload(null);
                    });
                }
            });
        }
        else
        {
            threadUrlDownload = new Thread(() -> {
                OutputStream outFile = null;
                HttpURLConnection connection;
                cancelDownload = false;
                // Starting value for the estimated percentage once more than 1000 blocks have been
                // read of a file of unknown size.
                int lngPage = 70;
                int page = 0;
                boolean enoughSpace = true;
                String pathFile = null;
                try
                {
                    long downloaded = 0L;
                    connection = ( HttpURLConnection ) url.openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    connection.setUseCaches(false);
                    connection.connect();
                    // An unknown length (-1) is replaced by 100, which later marks "size unknown".
                    // A file that really is 100 bytes takes the same estimate path. The long
                    // variant is used from API 24.
                    long lengthOfFile = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                            connection.getContentLengthLong() : connection.getContentLength()) == -1? 100 :
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                            connection.getContentLengthLong() : connection.getContentLength());

                    InputStream in;
                    // When space is short, no file is opened and the listener gets the trimmed
                    // file name. The final result callback is then skipped if that listener
                    // exists.
                    if (lengthOfFile > 0 && !enoughFreeSpace(lengthOfFile)) {
                        enoughSpace = false;
                        if (onEventNoFreeSpace != null)
                            act.runOnUiThread(() -> onEventNoFreeSpace.onNoFreeSpace(file.trim()));
                    } else if (lengthOfFile > 0 ) {
                        // The file name may contain subfolders, which is why the parent
                        // directories are created.
                        pathFile = Environment.getExternalStorageDirectory().toString() + "/Download/" + file.trim();
                        File fileTarget = new File(pathFile);
                        fileTarget.getParentFile().mkdirs();
                        File filePart = new File(pathFile + ".part");
                        byte[] buffer = new byte[8192];
                        // Map files are written to a ".part" file and renamed only when complete.
                        // Other files overwrite the target directly.
                        if (downloadMaps)
                        {
                            //Докачиваем ранее начатый файл карты
                            if(filePart.exists()) {
                                // Resume: the existing .part length becomes the start offset.
                                // reConnect replaces the just-opened stream with a Range request,
                                // and the output is opened in append mode.
                                downloaded = filePart.length();
                                in = reConnect(connection, downloaded);
                                outFile = new FileOutputStream(filePart, true);
                            }
                            else {
                                in = connection.getInputStream();
                                outFile = new FileOutputStream(filePart);
                            }
                        }
                        else {
                            in = connection.getInputStream();
                            outFile = new FileOutputStream(fileTarget);
                        }

                        boolean firstRead = true;
                        while (!cancelDownload) {
                            int count;
                            try {
                                count = in.read(buffer);
                                if (count == -1)
                                    break;
                                // Only the first block is checked for the not-found text, so it is
                                // never written as file content.
                                if(firstRead) {
                                    firstRead = false;
                                    if(count < 100) {
                                        String st = new String(buffer, 0, count);
                                        if (FILE_NOT_FOUND.equals(st)) {
                                            cancelDownload = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            catch (SocketTimeoutException ex)
                            {
                                // On a read timeout the stream is reopened from the bytes written
                                // so far. count = 0 makes the loop retry without writing. If
                                // reConnect returns null, the next read throws and the outer catch
                                // reports null.
                                in.close();
                                in = reConnect(connection, downloaded);
                                count = 0;
                            }
                            if (count > 0) {
                                outFile.write(buffer, 0, count);
                                page++;
                                downloaded += count;
                            }
                            long finalDownloaded;
                            //Размер неизвестен: прогресс оцениваем по количеству прочитанных блоков
                            if(lengthOfFile == 100){
                                if(page < 50) finalDownloaded = 10L;
                                else if(page <200) finalDownloaded = 30L;
                                else if(page <400) finalDownloaded = 50L;
                                else if(page <1000) finalDownloaded = 70L;
                                else if(lngPage < 99) {
                                    if (page % 1000 == 0) lngPage++;
                                    finalDownloaded = lngPage;
                                }
                                else finalDownloaded = 99L;
                            }
                            else finalDownloaded = downloaded;

                            int finalPage = page;
                            // Progress is posted for each of the first 1000 blocks, then only
                            // every 500th, to limit UI-thread posts.
                            if(page < 1000 || page % 500 == 0)
                                if(progressDownload != null) {
                                    // lengthOfFile comes from the first request, which has no
                                    // Range header, so it is the full size. Bytes already in a
                                    // resumed .part count toward the percentage; for example, 4 MB
                                    // of 8 MB gives 50.
                                    long progress = finalDownloaded * 100 / lengthOfFile;
                                    act.runOnUiThread(() ->
                                       progressDownload.onProgress((int) progress, finalPage));
                                }
                            if(pauseThread) Thread.sleep(5);
                        }
                        outFile.flush();
                        in.close();

                        if (downloadMaps && !cancelDownload) {
                            // If the rename fails, the result becomes null even though the data
                            // was downloaded.
                            if (!filePart.renameTo(fileTarget))
                                cancelDownload = true;
                        }
                    }
                    connection.disconnect();
                    // 100% progress and the result are always delivered, except when space was
                    // short and a no-space listener handled it. pathFile stays null when the
                    // length was 0, which leads to a null result.
                    if(enoughSpace || onEventNoFreeSpace == null) {
                        int finalPage1 = page;
                        if (progressDownload != null)
                            act.runOnUiThread(() -> progressDownload.onProgress(100, finalPage1));
                        // When any block was read, the final progress and the result are posted
                        // 500 ms apart.
                        if (page > 0) Thread.sleep(500);
                        String s = pathFile;
                        // The result is null if the download was cancelled, the not-found text
                        // matched, or the rename failed.
                        act.runOnUiThread(() -> urlDownloadInFile.onUrlDownload(cancelDownload ? null : s));
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    act.runOnUiThread(() -> urlDownloadInFile.onUrlDownload(null));
                }
                finally {
                    // Closed here so the output file is released on success, cancel and exception
                    // alike.
                    if(outFile != null)
                    {
                        try {outFile.close();} catch (IOException e) {e.printStackTrace();}
                    }
                }
            });
        }
    }

    public void setOnEventNoFreeSpace(OnEventNoFreeSpace onEventNoFreeSpace) {
        this.onEventNoFreeSpace = onEventNoFreeSpace;
    }

    /**
     * Disconnects the given connection and opens a new one with a "Range: bytes=N-" header, so
     * reading resumes at byte N. It returns null if opening fails.
     */
    private InputStream reConnect(HttpURLConnection connection, long downloaded) {
        InputStream in = null;
        connection.disconnect();
        try {
            connection = ( HttpURLConnection ) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty( "Range", "bytes=" + downloaded + "-" );
            connection.connect();
            in = connection.getInputStream();
            // A server that ignores the range sends the whole file: the bytes already written are skipped.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                for (long skip = downloaded, n; skip > 0 && (n = in.skip(skip)) > 0; ) skip -= n;
            // Logs the offset the reconnect resumed from.
            Log.i("@@@ReConnect", "downloaded=" + downloaded);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }
    public void downloadFile() {
        // Thread.start throws IllegalThreadStateException on a second call, so this may be called
        // only once per instance.
        threadUrlDownload.start();
    }
    public void downloadCanceled() {
        // The loop checks this flag before each read, so reading stops after the current block.
        cancelDownload = true;
    }
    public void resetPauseThread() {
        // Removes the 5 ms sleep per block.
        pauseThread = false;
    }
    public boolean enoughFreeSpace(long sizeOfByteFile) {
        // Integer division truncates, so a 1.9 MB file counts as 1 MB. A 250 MB file requires more
        // than 350 MB free, because a 100 MB reserve is kept.
        long sizeOfMbFile = sizeOfByteFile / (1024 * 1024);
        return getAvailableSpaceInMB() > sizeOfMbFile + 100 ;
    }

    public long getAvailableSpaceInMB() {
        final long SIZE_KB = 1024L;
        long SIZE_MB = SIZE_KB * SIZE_KB;

        // Free bytes on external storage, converted to whole megabytes.
        return Environment.getExternalStorageDirectory().getFreeSpace() / SIZE_MB;
    }
}
