package lib.rgprotocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial device opened as a plain file, so that any tty or pty works. The line is set to raw mode
 * and the baud rate with stty.
 */
public class SerialPort {
    private final File device;
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    /** suPath is not used: the device file must already be readable and writable. */
    public SerialPort(String suPath, File device, int baudRate, int flags) throws IOException {
        this.device = device;
        if (!device.canRead() || !device.canWrite()) throw new IOException("No access to " + device);
        setSpeed(baudRate);
        inputStream = new FileInputStream(device);
        outputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setSpeed(int baudRate) {
        try {
            new ProcessBuilder("stty", "-F", device.getPath(), "raw", "-echo", String.valueOf(baudRate))
                    .redirectErrorStream(true).start().waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void Close() throws IOException {
        inputStream.close();
        outputStream.close();
    }
}
