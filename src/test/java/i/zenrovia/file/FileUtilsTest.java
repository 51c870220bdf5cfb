/*
 * Robolectric tests of FileUtils, a static helper that takes prefixed path strings and a Context.
 * One test runs a whole lifecycle in the app data folder: write and read text, copy, move, size,
 * list, zip and unzip, delete, and a removeFile call that starts a view activity. Each step relies
 * on files left by the steps before it, so the order of assertions matters. The second test reads
 * bundled assets through the "@" prefix, and the third pins how each prefix resolves to a real
 * path.
 */
package i.zenrovia.file;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filesWrittenCopiedMovedZippedListedDeletedAndOpened() {
        // Each of the three CJK characters takes 3 bytes in UTF-8, so a.txt holds 9 bytes, which
        // the size check further down relies on.
        assertTrue(FileUtils.writeText(context, "$work/a.txt", "一二三", "utf-8"));
        assertEquals("一二三", FileUtils.readText(context, "$work/a.txt", "utf-8"));
        assertFalse("assets are read-only", FileUtils.writeText(context, "@a.txt", "x", "utf-8"));
        // Copying creates the missing sub folder. With overwrite false, a second copy to the same
        // target must fail.
        assertTrue(FileUtils.copyFile(context, "$work/a.txt", "$work/sub/b.txt", false));
        assertFalse("target exists", FileUtils.copyFile(context, "$work/a.txt", "$work/sub/b.txt", false));
        assertTrue(FileUtils.moveFile(context, "$work/sub/b.txt", "$work/sub/c.txt", false));
        assertFalse(FileUtils.exists2(context, "$work/sub/b.txt"));
        // a missing source keeps the target it would have replaced
        assertFalse(FileUtils.moveFile(context, "$work/none", "$work/a.txt", true));
        // A missing asset source fails the same way and leaves a.txt in place.
        assertFalse(FileUtils.copyFile(context, "@none", "$work/a.txt", true));
        assertTrue(FileUtils.exists2(context, "$work/a.txt"));
        // getType codes are 1 for a file, 2 for a folder and -1 for nothing there.
        assertEquals(1, FileUtils.getType(context, "$work/a.txt"));
        assertEquals(2, FileUtils.getType(context, "$work/sub"));
        assertEquals(-1, FileUtils.getType(context, "$work/none"));
        // Sums both files under $work: a.txt (9 bytes) plus sub/c.txt, its moved copy (9 bytes),
        // gives 18.
        assertEquals(18, FileUtils.getSize(context, "$work"));
        String dir = FileUtils.resolvePath(context, "$work");
        // listPaths returns resolved absolute paths: folders only when the flag is true, files
        // only when false. listChildren returns both kinds.
        assertArrayEquals(new String[]{dir + "/sub"}, FileUtils.listPaths(context, "$work", true));
        assertArrayEquals(new String[]{dir + "/a.txt"}, FileUtils.listPaths(context, "$work", false));
        assertEquals(2, FileUtils.listChildren(context, "$work").length);

        // The zip lands beside $work, not inside it. The expected 2 matches the two files a.txt
        // and sub/c.txt.
        assertEquals(2, FileUtils.zipFiles(context, "$work", "$w.zip"));
        // A null filter extracts every entry into $out and keeps the sub/ folder layout.
        assertEquals(2, FileUtils.unzip(context, "$w.zip", null, "$out", false));
        assertEquals("一二三", FileUtils.readText(context, "$out/sub/c.txt", "utf-8"));
        assertEquals("existing files kept", 0, FileUtils.unzip(context, "$w.zip", null, "$out", false));
        // With overwrite true and the prefix sub/, only sub/c.txt is extracted again, giving 1.
        assertEquals(1, FileUtils.unzip(context, "$w.zip", "sub/", "$out", true));

        // A non-recursive delete of a folder that still has content deletes nothing. The recursive
        // form expects 2 and removes $work itself.
        assertEquals("holds a folder", 0, FileUtils.deleteFile(context, "$work", false));
        assertEquals(2, FileUtils.deleteFile(context, "$work", true));
        assertFalse(FileUtils.exists2(context, "$work"));

        // The expected effect is an ACTION_VIEW activity for the file URI, with the file left in
        // place. The $out path is rebuilt from the resolved $work path.
        FileUtils.removeFile(context, "$out/a.txt");
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(dir.replace("work", "out"), "a.txt")), intent.getData());
        assertTrue(FileUtils.exists2(context, "$out/a.txt"));
    }

    @Test
    public void assetsReadThroughAt() {
        // Needs an editor/editor.html among the test assets, which "@" paths read.
        String html = FileUtils.readText(context, "@editor/editor.html", "utf-8");
        assertTrue(html.contains("<"));
        // Bytes and text must agree: the UTF-8 encoding of the decoded text equals the raw asset
        // bytes.
        assertArrayEquals(html.getBytes(StandardCharsets.UTF_8), FileUtils.readBytes(context, "@editor/editor.html"));
        assertTrue(FileUtils.exists2(context, "@editor/editor.html"));
        assertFalse(FileUtils.exists2(context, "@editor/none.html"));
        assertEquals(1, FileUtils.getType(context, "@editor/editor.html"));
        assertEquals(2, FileUtils.getType(context, "@editor"));
        assertEquals(-1, FileUtils.getType(context, "@editor/none.html"));
        // Asset children come back with the "@" prefix kept, so they can be passed straight to the
        // other calls.
        assertTrue(Arrays.asList(FileUtils.listChildren(context, "@editor")).contains("@editor/editor.html"));
        // Copying from an asset into a new $copy folder creates that folder.
        assertTrue(FileUtils.copyFile(context, "@editor/editor.html", "$copy/editor.html", false));
        assertEquals(html, FileUtils.readText(context, "$copy/editor.html", "utf-8"));
    }

    @Test
    public void pathForms() {
        // An "@" path drops the prefix and stays relative, as asset names are.
        assertEquals("editor/x", FileUtils.resolvePath(context, "@editor/x"));
        // "%" maps onto the external files folder, unless it is followed by "/", which keeps the
        // rest as an absolute path.
        assertEquals(context.getExternalFilesDir("") + "/d/a.txt", FileUtils.resolvePath(context, "%d/a.txt"));
        assertEquals("/sdcard/x", FileUtils.resolvePath(context, "%/sdcard/x"));
        // "$" maps onto the app data folder, the parent of getFilesDir().
        assertEquals(context.getFilesDir().getParent() + "/cfg", FileUtils.resolvePath(context, "$cfg"));
        // A path with no prefix and no leading slash goes under FileUtils.storageRoot. A leading
        // slash is kept as it is.
        assertEquals(FileUtils.storageRoot + "/notes.txt", FileUtils.resolvePath(context, "notes.txt"));
        assertEquals("/abs/x", FileUtils.resolvePath(context, "/abs/x"));
    }
}
