package i.zenrovia.file;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class SerializeUtil {
    /**
     * A byte[] is sent as it is, a File as its content, anything else as its text in charset.
     * Returns fallback when the file can't be read or the charset is unknown.
     */
    public static byte[] toBytes(Object data, String charset, byte[] fallback) {
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        if (data instanceof File) {
            byte[] bytes = FileUtils.readBytes((File) data);
            return bytes != null ? bytes : fallback;
        }
        try {
            return String.valueOf(data).getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fallback;
    }
}
