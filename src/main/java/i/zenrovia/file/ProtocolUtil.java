package i.zenrovia.file;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The 32-byte header sent before each typed message of 套接字: bytes 0-5 the mark, byte 6 the type,
 * bytes 7-10 the data length (big-endian), bytes 11-31 the file name in UTF-8, cut to 21 bytes on
 * a character boundary and padded with zeros.
 */
public final class ProtocolUtil {
    private static final byte[] MARK = {'Z', 'R', 'S', 'O', 'C', 'K'};

    public static byte[] pack(byte[] data, int type, File file) {
        byte[] header = new byte[32];
        System.arraycopy(MARK, 0, header, 0, MARK.length);
        header[6] = (byte) type;
        ByteBuffer.wrap(header, 7, 4).putInt(data.length);
        if (file != null) {
            byte[] name = file.getName().getBytes(StandardCharsets.UTF_8);
            int n = Math.min(name.length, 21);
            // Back up over the continuation bytes of a character the cut would split.
            while (n < name.length && n > 0 && (name[n] & 0xC0) == 0x80) {
                n--;
            }
            System.arraycopy(name, 0, header, 11, n);
        }
        return header;
    }

    public static boolean isHeader(byte[] buffer) {
        if (buffer.length < 32) {
            return false;
        }
        for (int i = 0; i < MARK.length; i++) {
            if (buffer[i] != MARK[i]) {
                return false;
            }
        }
        return true;
    }

    public static int dataLength(byte[] header) {
        return ByteBuffer.wrap(header, 7, 4).getInt();
    }

    public static String fileName(byte[] header) {
        int end = 11;
        while (end < 32 && header[end] != 0) {
            end++;
        }
        return new String(header, 11, end - 11, StandardCharsets.UTF_8);
    }
}
