// Stand-in for the firmware server (not rebuilt): a small HTTP server on loopback that serves the
// files of a folder by the file= query parameter, in any letter case (user and password are taken
// as sent). A missing file gets the body the app looks for; Content-Length is sent and Range is
// honoured unless honoursRange is cleared.
// It also makes the firmware files for a run: JoystickPWM.apk and Controller_UC_full.bin, a 16 KB
// bootloader part followed by an image whose size (0x184) and CRC-32 (0x188) are right.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

public class FirmwareServer implements AutoCloseable {
    public static final int IMAGE_SIZE = 2048;
    private final File root;
    private final ServerSocket server;
    public boolean honoursRange = true;

    public FirmwareServer(File root) throws IOException {
        this.root = root;
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "stand-in firmware server");
        accept.setDaemon(true);
        accept.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/firmwares";
    }

    /** One request: the query's file= names the file; the user and password are taken as sent. */
    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String request = in.readLine(), range = null, line;
        while ((line = in.readLine()) != null && !line.isEmpty())
            if (honoursRange && line.toLowerCase().startsWith("range: bytes=")) range = line.substring(13);
        if (request == null) return;
        String file = "";
        String target = request.split(" ")[1];
        for (String pair : target.substring(target.indexOf('?') + 1).split("&"))
            if (pair.startsWith("file=")) file = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8.name());
        File found = root;
        for (String name : file.split("/"))
            if (!name.isEmpty()) found = named(found, name);
        OutputStream out = socket.getOutputStream();
        if (!found.isFile() || !found.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            byte[] body = "Ошибка: Файл не найден".getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            return;
        }
        long length = found.length(), from = range == null ? 0 : Math.min(Long.parseLong(range.substring(0, range.indexOf('-'))), length);
        out.write(((range == null ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-"
                + (length - 1) + "/" + length + "\r\n") + "Content-Length: " + (length - from) + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        try (java.io.FileInputStream data = new java.io.FileInputStream(found)) {
            data.skip(from);
            data.transferTo(out);
        }
    }

    /** The file in dir with this name, whatever the case of its letters. */
    private static File named(File dir, String name) {
        String[] names = dir.list();
        if (names != null) for (String n : names) if (n.equalsIgnoreCase(name)) return new File(dir, n);
        return new File(dir, name);
    }

    /** Writes the firmware files into dir, and into dir/folder for the controller's image. */
    public static byte[] makeFiles(File dir, String folder) throws IOException {
        Random random = new Random(7);
        byte[] apk = new byte[3000];
        random.nextBytes(apk);
        byte[] full = new byte[16384 + IMAGE_SIZE];
        random.nextBytes(full);
        byte[] image = Arrays.copyOfRange(full, 16384, full.length);
        put(image, 0x184, IMAGE_SIZE);
        int crc = RgTransfer.crc(image, 0, 0x184);
        for (int i = 0x18C; i < image.length; i++) crc = RgTransfer.crcByte(crc, image[i]);
        put(image, 0x188, crc);
        System.arraycopy(image, 0, full, 16384, image.length);
        new File(dir, folder).mkdirs();
        Files.write(new File(dir, "JoystickPWM.apk").toPath(), apk);
        Files.write(new File(dir, "Controller_UC_full.bin").toPath(), full);
        Files.write(new File(new File(dir, folder), "Controller_UC_full.bin").toPath(), full);
        return image;
    }

    static void put(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >>> (8 * i));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
