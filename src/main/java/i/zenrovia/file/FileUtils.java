/*
 * Static helpers that read, write, copy, move, delete, list, measure and zip files, using one
 * prefixed path syntax that resolvePath maps to a real location. Nearly every public method first
 * passes its path through resolvePath; those that accept "@" paths then branch to AssetManager
 * calls, and the rest use java.io.File. Failures are mostly caught and printed, then reported
 * through the return value: null, false, 0 or -1 depending on the method. storageRoot is shared
 * mutable state read by resolvePath on each call, so changing it redirects relative and, below API
 * 30, "%" paths.
 */
package i.zenrovia.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public final class FileUtils {
    /**
     * Filled once at class load from the external storage directory. It stays public and
     * non-final, so callers may reassign it; later resolvePath calls pick up the new value.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().toString();

    /**
     * When prefix is null the ZipUtils overload without it is used. Returns 0 if ZipUtils throws
     * IOException.
     */
    public static int unzip(Context context, String zfile, String prefix, String path, boolean force) {
        int r = 0;
        try {
            if (prefix == null) {
                // Both archive and target paths go through resolvePath, but prefix is passed to
                // ZipUtils unchanged.
                r = ZipUtils.unzip(FileUtils.resolvePath(context, zfile), FileUtils.resolvePath(context, path), force);
            } else {
                r = ZipUtils.unzip(FileUtils.resolvePath(context, zfile), prefix, FileUtils.resolvePath(context, path), force);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return r;
    }

    /**
     * Returns how many entries were removed, or 0 when the path is missing or a non-recursive
     * delete is refused. With isrec set, the count comes from deleteRecursive. Without it, a
     * directory of 3 plain files gives 3 + 1 = 4, counting the directory itself; a plain file
     * gives 1 only when File.delete reports success.
     */
    public static int deleteFile(Context context, String path, boolean isrec) {
        int r = 0;
        File f = new File(FileUtils.resolvePath(context, path));
        if (f.exists()) {
            if (f.isDirectory()) {
                if (isrec) {
                    r = deleteRecursive(f);
                } else {
                    File[] files = f.listFiles();
                    if (files != null && files.length != 0) {
                        // Without recursion only a directory holding no subdirectories is removed
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isDirectory()) {
                                // Returning here leaves every entry untouched, because the
                                // subdirectory check runs over the whole listing before any delete
                                // starts.
                                return r;
                            }
                        }

                        int count = 0;
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isFile()) {
                                try {
                                    files[i].delete();
                                    count++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Removes the directory only after its files, since File.delete does not
                        // remove a non-empty directory.
                        f.delete();
                        r = count + 1;
                    } else {
                        // A null listing (unreadable directory) and an empty one both come here,
                        // and both count as one removal.
                        f.delete();
                        r++;
                    }
                }
            } else {
                try {
                    if (f.delete()) {
                        r++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return r;
    }

    // "@" marks an asset, "%" the app's external files dir (API 30+), "$" the app dir,
    // other relative paths are taken from the external storage root
    public static String resolvePath(Context context, String path) {
        // Only the marker is stripped; the rest stays a path inside the APK assets, so callers
        // must pass it to AssetManager, never to File. Example: "@img/a.png" becomes "img/a.png".
        if (path.startsWith("@")) {
            path = path.substring(1);
        } else if (path.startsWith("%")) {
            path = path.substring(1);
            // A "%" path that is already absolute, with "/" or "\", is returned without its marker
            // and gets no base directory. Example: "%log.txt" on API 30+ becomes "<external files
            // dir>/log.txt", and "%/x" becomes "/x".
            if (!path.startsWith("/") && !path.startsWith("\\")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    path = String.format("%s/%s", context.getExternalFilesDir(""), path);
                } else {
                    path = String.format("%s/%s", storageRoot, path);
                }
            }
        } else if (path.startsWith("$")) {
            // Example: "$data/cfg" becomes "<app dir>/data/cfg", using AppDirs.getAppDir for the
            // base.
            path = String.format("%s/%s", AppDirs.getAppDir(context), path.substring(1));
        } else if (!path.startsWith("/")) {
            path = String.format("%s/%s", storageRoot, path);
        }

        return path;
    }

    public static String readText(Context context, String path, String charset) {
        // The "@" test is made on the raw path, because resolvePath strips that marker and the
        // asset path could no longer be told apart.
        return path.startsWith("@") ? readAssetText(context, FileUtils.resolvePath(context, path), charset) : readText(FileUtils.resolvePath(context, path), charset);
    }

    /**
     * Decodes the whole file with the named charset in 512-char chunks. It returns null when the
     * file is missing, the charset is unknown or reading fails; an empty file gives "".
     */
    public static String readText(String path, String charset) {
        String r = null;
        File f = new File(path);
        if (f.exists()) {
            StringBuffer sb = new StringBuffer();
            FileInputStream fs = null;
            InputStreamReader isr = null;
            try {
                fs = new FileInputStream(f);
                isr = new InputStreamReader(fs, charset);
                char[] buf = new char[512];
                int len = 0;
                while ((len = isr.read(buf)) > 0) {
                    sb.append(buf, 0, len);
                }

                r = new String(sb);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the byte stream before the reader is harmless here, since each close is
                // wrapped on its own and a failure is only printed.
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return r;
    }

    /**
     * Walks rootDir depth-first and adds each regular file whose lowercased name matches one of
     * exts; directories themselves are never added. A null exts accepts every file, and a rootDir
     * that is a file is tested on its own.
     */
    private static void collectFiles(ArrayList<File> retList, File rootDir, String[] exts) {
        if (rootDir.exists()) {
            if (rootDir.isDirectory()) {
                File[] files = rootDir.listFiles();
                // listFiles returns null for unreadable directories; treating that as zero
                // children keeps the walk going instead of failing.
                int length = files == null ? 0 : files.length;

                for(int i = 0; i < length; ++i) {
                    collectFiles(retList, files[i], exts);
                }
            } else {
                if (exts != null) {
                    boolean matched = false;
                    String name = rootDir.getName().toLowerCase();
                    int patternCount = exts.length;

                    for(int i = 0; i < patternCount; ++i) {
                        String ext = exts[i];
                        // Three pattern forms: "*.jpg" is a suffix test, "img*" a prefix test,
                        // anything else a substring test. Example: "Photo.JPG" lowercases to
                        // "photo.jpg" and matches "*.jpg". A lone "*" leaves an empty suffix,
                        // which matches every name.
                        if (ext.startsWith("*")) {
                            if (name.endsWith(ext.substring(1))) {
                                matched = true;
                                break;
                            }
                        } else if (ext.endsWith("*")) {
                            if (name.startsWith(ext.substring(0, ext.length() - 1))) {
                                matched = true;
                                break;
                            }
                        } else if (name.contains(ext)) {
                            matched = true;
                            break;
                        }
                    }

                    // Patterns are expected in lower case already, as listFiles2 makes them; an
                    // upper-case pattern passed here directly would never match the lowercased
                    // name.
                    if (!matched) {
                        return;
                    }
                }

                retList.add(rootDir);
            }
        }

    }

    public static boolean writeText(Context context, String path, String text, String charset) {
        // Asset paths always give false, since assets cannot be written through a file stream.
        return path.startsWith("@") ? false : writeText(FileUtils.resolvePath(context, path), text, charset);
    }

    /**
     * Copies an asset, a single file or a whole directory tree. For a directory the result is true
     * only when at least one file was copied, so an empty source directory reports false.
     */
    public static boolean copyFile(Context context, String from, String to, boolean force) {
        if (from.startsWith("@")) {
            return copyAsset(context, FileUtils.resolvePath(context, from), FileUtils.resolvePath(context, to), force);
        } else {
            File file = new File(FileUtils.resolvePath(context, from));
            if (file.exists()) {
                if (file.isFile()) {
                    return copyFile(FileUtils.resolvePath(context, FileUtils.resolvePath(context, from)), FileUtils.resolvePath(context, to), force);
                }

                if (file.isDirectory() && copyDir(FileUtils.resolvePath(context, FileUtils.resolvePath(context, from)), FileUtils.resolvePath(context, to), force) > 0) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Creates missing parent folders, then writes text in the named charset. FileOutputStream
     * truncates an existing file, so the old content is replaced. True is set only after flush
     * succeeds; an unknown charset or an open failure gives false.
     */
    public static boolean writeText(String path, String text, String charset) {
        boolean r = false;
        File f = new File(path);
        // The makeDirs result is ignored because mkdirs also returns false when the folders
        // already exist.
        makeDirs(path, false);
        OutputStreamWriter o = null;
        try {
            o = new OutputStreamWriter(new FileOutputStream(f), charset);
            o.write(text);
            o.flush();
            r = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return r;
    }

    /**
     * Byte copy of source to "to" in 512-byte chunks. An existing target makes it return false
     * unless force is set, in which case the target is deleted first. A missing source gives
     * false.
     */
    public static boolean copyFile(String source, String to, boolean force) {
        boolean r = false;
        // Parent folders of the target are created before the source is checked, so they remain
        // even when the source is missing or the copy is refused.
        makeDirs(to, false);
        File d = new File(to);
        File f = new File(source);
        if (f.exists()) {
            if (d.exists()) {
                if (!force) {
                    return false;
                }

                d.delete();
            }

            InputStream in = null;
            FileOutputStream out = null;

            try {
                in = new FileInputStream(f);
                // The target is created explicitly before the stream opens; FileOutputStream would
                // also create it.
                d.createNewFile();
                out = new FileOutputStream(d);
                byte[] buf = new byte[512];
                int len = 0;

                // Stops on a read of 0 or -1; a FileInputStream only returns 0 for a zero-length
                // request, so this reads to end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                r = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return r;
    }

    /**
     * With isDir false the parent of path is created, which is how the writers prepare a file's
     * folder. The result is mkdirs' own, which is false both on failure and when the folder
     * already exists.
     */
    public static boolean makeDirs(String path, boolean isDir) {
        File file = isDir ? new File(path) : new File((new File(path)).getParent());
        return file.mkdirs();
    }

    /**
     * Replaces the file at path with the full contents of buffer, creating parent folders first.
     * True requires both the write and the close to succeed, because a failed close sets the
     * result back to false.
     */
    public static boolean writeBytes(String path, byte[] buffer) {
        boolean r = false;
        makeDirs(path, false);
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return false;
        }

        try {
            out.write(buffer, 0, buffer.length);
            r = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            r = false;
        }

        return r;
    }

    /**
     * Reads the whole file into memory, using the file length as the buffer's starting capacity so
     * that a typical file needs no regrowth. Returns null on an IOException, including a file that
     * cannot be opened.
     */
    public static byte[] readBytes(File file) {
        byte[] buffer = null;

        ByteArrayOutputStream out = new ByteArrayOutputStream((int) file
                .length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int bufSize = 1024;

            byte[] buf = new byte[bufSize];

            int len = 0;
            // Only -1 ends the loop; a read of 0 bytes simply writes nothing and continues.
            while (-1 != (len = in.read(buf, 0, bufSize))) {
                out.write(buf, 0, len);
            }

            buffer = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;
    }

    /**
     * Drains in to the end and returns its bytes, or null on error. available() is used only as a
     * capacity hint, since the buffer grows as needed. Closing the wrapping BufferedInputStream
     * also closes in, so the caller's stream is closed afterwards.
     */
    public static byte[] readStream(InputStream in) {
        byte[] buffer = null;

        int size = 0;
        try {
            size = in.available();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        BufferedInputStream binput = null;
        try {
            binput = new BufferedInputStream(in);
            int bufSize = 1024;

            byte[] buf = new byte[bufSize];
            int len = 0;
            while (-1 != (len = binput.read(buf, 0, bufSize))) {
                out.write(buf, 0, len);
            }

            buffer = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                binput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;
    }

    /**
     * The patterns are lowercased in place, so the caller's array is changed after the call.
     * Results come back in collectFiles' depth-first order.
     */
    public static File[] listFiles2(File rootDir, String[] exts) {
        if (exts != null) {
            for (int i = 0; i < exts.length; i++) {
                exts[i] = exts[i].toLowerCase();
            }
        }

        ArrayList<File> fl = new ArrayList<File>();
        collectFiles(fl, rootDir, exts);
        return fl.toArray(new File[fl.size()]);
    }

    /**
     * Writes a zip at dest and returns the sum of ZipUtils.addEntry results. A single file is
     * added by itself; for a directory each direct child is passed to addEntry with its parent
     * folder as the base. Any exception while building, including a source whose listing is null,
     * closes the stream and returns 0.
     */
    public static int zipFiles(Context context, String srcPath, String dest) {
        int count = 0;

        ZipOutputStream zos = null;
        try {
            srcPath = FileUtils.resolvePath(context, srcPath);
            dest = FileUtils.resolvePath(context, dest);
            zos = new ZipOutputStream(new FileOutputStream(dest));

            File f = new File(srcPath);
            if (f.isFile()) {
                count += ZipUtils.addEntry(f.getParent()
                        + File.separator, f.getName(), zos);
            } else {
                for (File file : f.listFiles()) {
                    count += ZipUtils.addEntry(file.getParent()
                            + File.separator, file.getName(), zos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return 0;
        }

        try {
            // finish writes the zip's central directory; if it or close fails the count is
            // discarded and 0 is returned.
            zos.finish();
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return count;
    }

    /**
     * Deletes depth-first and returns a count of files plus empty directories. A non-empty
     * directory is not counted itself. Example: a folder holding a.txt and an empty subfolder
     * gives 1 + 1 = 2, then the folder itself is removed. A path that is neither a file nor a
     * directory gives 0.
     */
    private static int deleteRecursive(File dir) {
        if (dir.isFile()) {
            dir.delete();
            return 1;
        } else if (dir.isDirectory()) {
            int r = 0;
            File[] f = dir.listFiles();
            if (f != null && f.length != 0) {
                for (int i = 0; i < f.length; ++i) {
                    r += deleteRecursive(f[i]);
                }

                // Children are removed first, because File.delete cannot remove a directory that
                // still has entries.
                dir.delete();
                return r;
            } else {
                dir.delete();
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Copies the tree under from into to and returns the number of files copied. Example: a.txt
     * plus sub/b.txt gives 2 when both copies succeed. Subfolders are only created as side effects
     * of copying a file into them, so empty ones are not reproduced.
     */
    private static int copyDir(String from, String to, boolean force) {
        int r = 0;
        File s = new File(from);
        File d = new File(to);
        // Comparing absolute paths stops a directory from being copied onto itself, which returns
        // 0.
        if (!s.getAbsolutePath().equals(d.getAbsolutePath())) {
            File[] childs = s.listFiles();
            if (childs != null) {
                for (int i = 0; i < childs.length; ++i) {
                    if (childs[i].isFile()) {
                        if (copyFile(childs[i].getAbsolutePath(), String.format("%s/%s", d.getAbsolutePath(), childs[i].getName()), force)) {
                            ++r;
                        }
                    } else if (childs[i].isDirectory()) {
                        r += copyDir(String.format("%s/%s", from, childs[i].getName()), String.format("%s/%s", to, childs[i].getName()), force);
                    }
                }
            }
        }

        return r;
    }

    /**
     * Asset paths are probed by opening and immediately closing the stream; a failed open means
     * the asset does not exist. Other paths use File.exists on the resolved path.
     */
    public static boolean exists2(Context context, String path) {
        boolean r = true;
        if (path.startsWith("@")) {
            try {
                context.getAssets().open(FileUtils.resolvePath(context, path)).close();
            } catch (IOException e) {
                e.printStackTrace();
                r = false;
            }
        } else {
            r = new File(FileUtils.resolvePath(context, path)).exists();
        }

        return r;
    }

    /**
     * Moves from to to, returning true on success. A rename is tried first; when it fails, as it
     * does across file systems, the file is copied and the source deleted. An asset source is only
     * copied, since assets cannot be removed.
     */
    public static boolean moveFile(Context context, String from, String to, boolean overwrite) {
        File toFile = new File(FileUtils.resolvePath(context, to));
        // With overwrite set, the destination is removed once the source is known to exist, so a
        // move that then fails still leaves the old destination deleted.
        if (toFile.exists()) {
            if (!overwrite) {
                return false;
            }

            // For asset sources exists2 opens the asset, which is why the raw path with "@" is
            // passed here and not the resolved one.
            if (exists2(context, from)) {
                toFile.delete();
            }
        }

        if (from.startsWith("@")) {
            return copyAsset(context, FileUtils.resolvePath(context, from), toFile.getAbsolutePath(), overwrite);
        } else {
            File fromFile = new File(FileUtils.resolvePath(context, from));
            if (fromFile.exists()) {

                try {
                    if (fromFile.renameTo(toFile)) {
                        return true;
                    }

                    // The copy reuses overwrite, and the source is deleted only after the copy
                    // reports success.
                    if (copyFile(fromFile.getAbsolutePath(), toFile.getAbsolutePath(), overwrite)) {
                        fromFile.delete();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }

    /**
     * Lists the absolute paths of the directory's direct children: folders only when folder is
     * true, plain files only otherwise. Returns null when the path cannot be listed, and an empty
     * array when nothing matches.
     */
    public static String[] listPaths(Context context, String path, boolean folder) {
        String[] paths = null;

        File f = new File(FileUtils.resolvePath(context, path));
        File[] list = f.listFiles();
        if (list != null) {
            List<String> l = new ArrayList<String>();
            if (folder) {
                for (int i = 0; i < list.length; ++i) {
                    if (list[i].isDirectory()) {
                        l.add(list[i].getAbsolutePath());
                    }
                }
            } else {
                for (int i = 0; i < list.length; ++i) {
                    if (list[i].isFile()) {
                        l.add(list[i].getAbsolutePath());
                    }
                }
            }

            paths = l.toArray(new String[l.size()]);
        }

        return paths;
    }

    /**
     * Returns 1 for a file, 2 for a directory and -1 when the path is missing or cannot be
     * inspected.
     */
    public static int getType(Context context, String path) {
        int type = -1;

        if (path.startsWith("@")) {
            String p = FileUtils.resolvePath(context, path);
            try {
                // AssetManager.list gives an empty array both for a single asset and for a missing
                // path, so open is tried to tell them apart; a failed open leaves type at -1.
                if (context.getAssets().list(p).length == 0) {
                    context.getAssets().open(p).close();
                    type = 1;
                } else {
                    type = 2;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File f = new File(FileUtils.resolvePath(context, path));
            if (!f.exists()) {
                type = -1;
            } else if (f.isDirectory()) {
                type = 2;
            } else {
                type = 1;
            }
        }

        return type;
    }

    /**
     * Sum of file lengths under f, found recursively; directories add nothing themselves. Example:
     * a folder with files of 10 and 20 bytes gives 30. A missing path or an unreadable folder adds
     * 0.
     */
    private static long computeSize(File f) {
        if (!f.exists()) {
            return 0;
        } else if (f.isDirectory()) {
            long r = 0;
            File[] children = f.listFiles();
            int length = children == null ? 0 : children.length;

            for (int i = 0; i < length; ++i) {
                r += computeSize(children[i]);
            }

            return r;
        } else {
            return f.length();
        }
    }

    /**
     * Reads an asset as text, mirroring readText but taking an already resolved asset path.
     * Returns null when the asset cannot be opened or decoded.
     */
    private static String readAssetText(Context context, String path, String charset) {
        String r = null;
        StringBuffer sb = new StringBuffer();

        InputStream is = null;
        InputStreamReader isr = null;
        try {
            is = context.getAssets().open(path);
            isr = new InputStreamReader(is, charset);
            char[] buf = new char[512];
            int len = 0;
            while ((len = isr.read(buf)) > 0) {
                sb.append(buf, 0, len);
            }

            r = new String(sb);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return r;
    }

    /**
     * from is an already resolved asset path, without "@". An existing target is kept when
     * overwrite is false, returning false. With overwrite, it is deleted only when the asset
     * exists.
     */
    private static boolean copyAsset(Context context, String from, String to, boolean overwrite) {
        boolean r = false;
        File d = new File(to);
        if (d.exists()) {
            if (!overwrite) {
                return r;
            }

            // The "@" is put back because exists2 decides on that marker whether to look in the
            // assets.
            if (exists2(context, "@" + from)) {
                d.delete();
            }
        }

        // Parents are made before the asset is opened, so a missing asset still leaves the parent
        // folders behind.
        makeDirs(to, false);

        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = context.getAssets().open(from);
            d.createNewFile();
            out = new FileOutputStream(d);
            byte[] buf = new byte[512];
            int len = 0;

            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            r = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return r;
    }

    /**
     * Returns -1 for a missing path. For assets the size comes from the stream's available()
     * count; for files and folders it is computeSize's recursive byte total.
     */
    public static long getSize(Context context, String path) {
        long size = -1;

        if (path.startsWith("@")) {
            try {
                InputStream is = context.getAssets().open(FileUtils.resolvePath(context, path));
                size = is.available();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File f = new File(FileUtils.resolvePath(context, path));
            if (f.exists()) {
                size = computeSize(f);
            }
        }

        return size;
    }

    public static String[] listChildren(Context context, String path) {
        String[] r = null;

        if (path.startsWith("@")) {
            try {
                String[] names = context.getAssets().list(FileUtils.resolvePath(context, path));
                List<String> l = new ArrayList<String>();
                for (int i = 0; i < names.length; ++i) {
                    l.add(String.format("%s/%s", path, names[i]));
                }

                r = l.toArray(new String[l.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            File[] list = (new File(FileUtils.resolvePath(context, path))).listFiles();
            if (list != null) {
                List<String> l = new ArrayList<String>();
                for (int i = 0; i < list.length; ++i) {
                    l.add(list[i].getAbsolutePath());
                }

                r = l.toArray(new String[l.size()]);
            }
        }

        return r;
    }

    /**
     * Exposes resolvePath as a public helper.
     */
    public static String getPath(Context context, String path) {
        return FileUtils.resolvePath(context, path);
    }

    public static byte[] readBytes(Context context, String path) {
        // Assets are read through readAssetBytes, which returns null when the asset is missing.
        if (path.startsWith("@")) {
            return readAssetBytes(context, FileUtils.resolvePath(context, path));
        }

        File f = new File(FileUtils.resolvePath(context, path));
        // A missing file yields null without attempting a read.
        return !f.exists() ? null : readBytes(f);
    }

    /**
     * Passes the resolved file to MimeUtil.openFile when it exists; a missing path does nothing.
     */
    public static void removeFile(Context context, String path) {

        File f = new File(FileUtils.resolvePath(context, path));
        if (f.exists()) {
            MimeUtil.openFile(context, f);
        }
    }

    /**
     * path must already be resolved, without "@". readStream closes the asset stream once it has
     * been drained.
     */
    private static byte[] readAssetBytes(Context context, String path) {
        byte[] r = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
        } catch (Exception e) {
            // a missing asset yields null
        }

        if (is != null) {
            r = readStream(is);
        }

        return r;
    }
}
