/*
 * Checks that a license file matches the developer, client and version passed in, and can generate
 * such a file. The constructor reads the file from the vendor folder under the system root
 * directory, XORs every byte with both key bytes, and parses the result as JSON into loadKeyInfo.
 * verifyLicense then compares loadKeyInfo with appInfo. makeKeyFile applies the same XOR to
 * appInfo's JSON; XOR is its own inverse, so that output decodes back in the constructor.
 */
package lib.helpers;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LicensedKey {
    private final byte xorKeyOne = -55;
    private final byte xorKeyTwo = -84;
    /**
     * Stays false if the file is absent, is unreadable, fails to parse or parses to null;
     * verifyLicense returns false in all those cases.
     */
    private boolean existsKey = false;
    private String fileLicense;

    private LicensedKey.StructKey appInfo;
    private LicensedKey.StructKey loadKeyInfo;

    private class StructKey {
        String developer;
        String client;
        String version;
        StructKey(String developer, String client, String version){
            this.developer = developer;
            this.client = client;
            this.version = version;
        }
        /**
         * All three fields must match exactly. The fields of this instance must be non-null,
         * because equals is called on them.
         */
        boolean myEquals(StructKey structKey){
            return developer.equals(structKey.developer) && client.equals(structKey.client) && version.equals(structKey.version);
        }
    }

    public LicensedKey(String developer, String client, String version, String fileLicense ) {
        appInfo = new StructKey(developer, client, version);
        this.fileLicense = fileLicense;
        String keyPath = "//vendor//" + fileLicense;
        Gson gson = new Gson();
        File keyFile = new File (Environment.getRootDirectory(), keyPath);
        FileInputStream fileInputStream = null;
        if (keyFile.exists() && keyFile.canRead()){
            try {
                fileInputStream = new FileInputStream(keyFile);
                // The buffer is sized to the whole file and filled by a single read call, so the
                // file is decoded as one JSON text.
                byte[] buffer = new byte[(int) keyFile.length()];
                fileInputStream.read(buffer);
                // Both keys are applied to every byte, and applying the same pair in makeKeyFile
                // reverses it.
                for (int j = 0; j < buffer.length; j++) buffer[j] = (byte) (buffer[j]^xorKeyOne^xorKeyTwo);
                loadKeyInfo = gson.fromJson(new String(buffer), LicensedKey.StructKey.class);
                existsKey = loadKeyInfo != null;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                existsKey = false;
            } finally {
                if(fileInputStream != null){
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
    /**
     * Defaults the license file name to vendor.ifo.
     */
    public LicensedKey(String developer, String client, String version){
        this(developer, client, version, "vendor.ifo");
    }

    public boolean verifyLicense(){
        if (!existsKey) return false;
        return appInfo.myEquals(loadKeyInfo);
    }

    public void makeKeyFile(Context context){
        Gson gson = new Gson();
        // Writes into the app's private files directory, which is not the vendor path the
        // constructor reads.
        File keyFile = new File (context.getFilesDir(), fileLicense);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(keyFile);
            byte[] buffer = gson.toJson(appInfo).getBytes();
            for (int j = 0; j < buffer.length; j++) buffer[j] = (byte) (buffer[j]^xorKeyTwo^xorKeyOne);
            fileOutputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
