package i.zenrovia.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    public static int unzip(String zfile, String path, boolean force) throws IOException {
        return unzip(zfile, null, path, force);
    }

    /**
     * Extracts the entries whose names start with prefix (all when prefix is null) under path, keeping their
     * relative paths. Without force an existing file is skipped. Returns the files written.
     */
    public static int unzip(String zfile, String prefix, String path, boolean force) throws IOException {
        int count = 0;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zfile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory() || (prefix != null && !entry.getName().startsWith(prefix))) {
                    continue;
                }
                File f = new File(path, entry.getName());
                if (f.exists() && !force) {
                    continue;
                }
                f.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(f);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
                count++;
            }
        } finally {
            in.close();
        }
        return count;
    }

    /**
     * Adds the file base+name as the entry name; a folder adds everything inside it. Returns the
     * files added.
     */
    public static int addEntry(String base, String name, ZipOutputStream zos) throws IOException {
        File f = new File(base + name);
        if (f.isDirectory()) {
            int count = 0;
            for (String child : f.list()) {
                count += addEntry(base, name + "/" + child, zos);
            }
            return count;
        }
        zos.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(f);
        try {
            copy(in, zos);
        } finally {
            in.close();
        }
        zos.closeEntry();
        return 1;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }
}
