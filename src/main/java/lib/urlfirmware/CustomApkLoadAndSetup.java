/*
 * Downloads an APK file from the server through UrlDownload and then opens the system package
 * installer on it. Static run creates an instance, and its constructor starts the download right
 * away. Progress and completion arrive as callbacks on the UI thread and are shown as toasts. The
 * context must be an Activity, because it is cast to one for UrlDownload.
 */
package lib.urlfirmware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.MalformedURLException;

public class CustomApkLoadAndSetup {
    private Context context;
    private int oldProgress;

    private CustomApkLoadAndSetup(final Context context, String siteNet, String userNet, String passwordNet, String fileApkNet)
            {
        this.context = context;
        Toast.makeText(context,"Загрузка приложения " + fileApkNet, Toast.LENGTH_SHORT).show();
        UrlDownload urlDownload = null;
        try {
            // "CUSTOM_APK" is passed as oldVer, so it becomes the first segment of the server's
            // file parameter. The file-mode constructor is used, so the APK is saved to the
            // Download folder.
            urlDownload = new UrlDownload(siteNet, userNet, passwordNet, fileApkNet, "CUSTOM_APK", (Activity) context,
                    (OnEventUrlDownloadInFile) this::handlerEventUrlDownloadInFile, this::handlerEventProgress);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // It stays null only when the URL could not be built, so no download thread exists.
        if(urlDownload != null) {
            urlDownload.downloadFile();
        }
        else Toast.makeText(context,"Ошибка сети!", Toast.LENGTH_LONG).show();
    }

    public static void run(Context context, String siteNet, String userNet, String passwordNet, String fileApkNet)
        {
        new CustomApkLoadAndSetup(context, siteNet, userNet, passwordNet, fileApkNet);
    }

    private void handlerEventUrlDownloadInFile(String pathFile) {
        if(pathFile == null)
            Toast.makeText(context,"Ошибка загрузки приложения из сети!", Toast.LENGTH_LONG).show();
        else doInstallAndroid(pathFile);
    }

    private void handlerEventProgress(int progress, int page) {
        // A toast is shown only at multiples of 10 and only when the value changed. For example,
        // the sequence 10, 10, 11, 20 shows 10 and then 20. The first 0 is skipped because
        // oldProgress starts at 0.
        if(oldProgress != progress && progress % 10 == 0) {
            Toast.makeText(context, "Приложение загружается..." + progress + "%",
                    progress == 100? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            oldProgress = progress;
        }
    }

    private void doInstallAndroid(String fullNameFile)
    {
        Toast.makeText(context, "Приложение загружено", Toast.LENGTH_SHORT).show();
        //Отправляем интент для установки приложения
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file URI can't be shared, so FileProvider with the authority package name
        // + ".provider" supplies a content URI. The read-permission flag lets the installer open
        // it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(fullNameFile))
                : Uri.fromFile(new File(fullNameFile));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
