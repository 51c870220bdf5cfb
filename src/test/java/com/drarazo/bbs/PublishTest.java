/*
 * Drives the publish screen opened from the home tab and the edit screen opened from a thread's
 * menu against the test forum server, then reads back what the server stored through its api
 * pages. Each test logs in a fresh user, fills title, body, board and the attachment dialog, and
 * taps the title bar's right button to publish. The attachment dialog only exists after a file
 * path is confirmed in the input popup and its name view appears, so every test waits for that
 * view before touching the dialog's fields. Files come from a per-test temporary folder.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.EditActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.activity.PublishActivity;
import com.drarazo.bbs.widget.RichEditor;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** Publishing from the home tab, and editing from the thread menu. */
public class PublishTest extends ForumTest {
    /**
     * Each test gets an empty folder that is removed after it, so attachment and image files from
     * different tests never meet.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Types a line into the open input popup and confirms it. */
    private static void confirm(Activity screen, String line) {
        ((EditText) screen.findViewById(R.id.xpopup_input)).setText(line);
        click(screen.findViewById(R.id.xpopup_confirm));
    }

    /**
     * Writes the bytes to a new file in the temporary folder and returns it;
     * TemporaryFolder.newFile throws if the name already exists, so each name is created once per
     * test and its path is reused instead.
     */
    private File file(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /**
     * Covers the whole publish path in order: the missing-board refusal, adding, deleting and
     * saving an attachment, an image once file access is granted, a video link, and the stored
     * thread, then a second publish after the screen is destroyed.
     */
    @Test
    public void publishWithBoardAttachmentImageAndVideo() throws Exception {
        MainActivity main = loginNewUser();
        // The fourth column card on the home tab is the entry that starts PublishActivity.
        click(home(main).findViewById(R.id.column_onclick4));
        final PublishActivity pub = next(main);
        final RichEditor editor = pub.findViewById(R.id.rich_Editor);
        String title = newName();
        ((EditText) pub.findViewById(R.id.edit_name)).setText(title);
        editor.setHtml("<p>正文</p>");

        // No board picked yet: the stand-in's refusal, the screen stays.
        click(pub.findViewById(R.id.titlebar_right));
        // waitUntil polls until the board refusal toast appears, since the check does not finish
        // inside the click.
        waitUntil(() -> "请选择板块".equals(toast()));
        assertFalse(pub.isFinishing());
        pickBoard(pub, "安卓开发");
        assertEquals("安卓开发", text(pub.findViewById(R.id.activitypublishTextView1)));

        // Attachment by path: upload, then its dialog; 删除 drops it, so the next tap asks again.
        String path = file("a.zip", "zip".getBytes("UTF-8")).getPath();
        click(pub.findViewById(R.id.activitypublishImageView2));
        confirm(pub, path);
        // The file dialog appears only after the upload answers, so its name view is awaited
        // before being read.
        waitUntil(() -> pub.findViewById(R.id.dialogfileTextView1) != null);
        assertEquals("a.zip", text(pub.findViewById(R.id.dialogfileTextView1)));
        click(pub.findViewById(R.id.shanchu));
        click(pub.findViewById(R.id.activitypublishImageView2));
        confirm(pub, path);
        waitUntil(() -> pub.findViewById(R.id.dialogfileTextView1) != null);
        ((EditText) pub.findViewById(R.id.dialogfileEditText1)).setText("10");
        ((EditText) pub.findViewById(R.id.dialogfileEditText2)).setText("说明");
        // The switch toasts its new state as text; from unchecked, one tap gives "true", which
        // later shows up as hide "1" in the article JSON.
        click(pub.findViewById(R.id.dialogfileSwitchCompat1));
        assertEquals("true", toast());
        click(pub.findViewById(R.id.baocun));
        assertEquals("保存成功", toast());
        // Reopening the dialog shows the saved price 10 and the checked switch, so 保存 keeps the
        // dialog's values for the attachment.
        click(pub.findViewById(R.id.activitypublishImageView2));
        assertEquals("10", text(pub.findViewById(R.id.dialogfileEditText1)));
        assertTrue(((CompoundButton) pub.findViewById(R.id.dialogfileSwitchCompat1)).isChecked());
        click(pub.findViewById(R.id.baocun));

        // Image: all-files access refused in its settings screen gives 获取失败; once granted, the
        // photo picker's result is uploaded and inserted into the editor.
        Intent settings = askFilesAccess(pub, pub.findViewById(R.id.activitypublishImageView1));
        // A cancelled result from the settings screen is the refusal path; idle runs the main
        // looper so the result handler can toast 获取失败.
        shadowOf(pub).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("获取失败", toast());
        filesAccess(pub, true);
        click(pub.findViewById(R.id.activitypublishImageView1));
        File png = file("p.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        pickPhoto(pub, png.getPath());
        // The inserted tag points under the server's upload/ path, showing the picked image was
        // uploaded rather than inserted by its local path.
        waitUntil(() -> editor.getHtml().contains("<img src=\"" + server.base() + "upload/"));

        click(pub.findViewById(R.id.activitypublishImageView3));
        confirm(pub, "http://127.0.0.1/v.mp4");
        // No wait here: the video tag is in the editor as soon as the link is confirmed.
        assertTrue(editor.getHtml().contains("<video src=\"http://127.0.0.1/v.mp4\""));

        click(pub.findViewById(R.id.titlebar_right));
        // A successful publish finishes the screen, and the toast is checked only after that.
        waitUntil(pub::isFinishing);
        assertEquals("发布成功", toast());

        DetailsActivity details = openThread(launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)), title);
        assertEquals("a.zip", text(details.findViewById(R.id.details_filename)));
        // The file info ends with the price typed into the dialog, 10 in 售价：10金币.
        assertTrue(text(details.findViewById(R.id.details_fileinfo)).endsWith("售价：10金币"));
        String body = ((RichEditor) details.findViewById(R.id.details_summary)).getHtml();
        assertTrue(body.contains("<img src=\"" + server.base() + "upload/") && body.contains("<video src=\"http://127.0.0.1/v.mp4\""));
        String article = post("api/article.html?tid=" + details.getIntent().getStringExtra("tid"));
        // hide "1" comes from the switch tapped once and mess from the description field.
        assertTrue(article.contains("\"hide\":\"1\"") && article.contains("\"mess\":\"说明\""));

        // Destroying the screen clears the attachment: the next one starts shown, and is stored so
        // with its switch left alone.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pub);
        MainActivity main2 = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        click(home(main2).findViewById(R.id.column_onclick4));
        final PublishActivity pub2 = next(main2);
        pickBoard(pub2, "安卓开发");
        ((EditText) pub2.findViewById(R.id.edit_name)).setText(title + "2");
        click(pub2.findViewById(R.id.activitypublishImageView2));
        confirm(pub2, path);
        waitUntil(() -> pub2.findViewById(R.id.dialogfileTextView1) != null);
        assertFalse(((CompoundButton) pub2.findViewById(R.id.dialogfileSwitchCompat1)).isChecked());
        click(pub2.findViewById(R.id.baocun));
        click(pub2.findViewById(R.id.titlebar_right));
        waitUntil(pub2::isFinishing);
        // The type=new list puts the newest thread at index 0, so this tid belongs to the second
        // publish.
        String tid = new JSONObject(post("api/index.html?pageid=1&type=new")).getJSONArray("thread_list").getJSONObject(0).getString("tid");
        // hide "0" shows that an untouched switch is stored unchecked.
        assertTrue(post("api/article.html?tid=" + tid).contains("\"hide\":\"0\""));
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pub2);
    }

    /**
     * With the server unreachable the board list never arrives, so tapping the board card opens no
     * list popup on either the publish or the edit screen.
     */
    @Test
    public void boardCardBeforeTheListArrivesOpensNothing() throws Exception {
        MainActivity main = loginNewUser();
        offline(true);
        click(home(main).findViewById(R.id.column_onclick4));
        PublishActivity pub = next(main);
        click(pub.findViewById(R.id.publish_CardView));
        assertNull(pub.findViewById(R.id.xpopup_list));
        // EditActivity is launched directly with the title and content extras that the thread menu
        // passes.
        EditActivity edit = launch(EditActivity.class, new Intent(main, EditActivity.class).putExtra("title", "t").putExtra("content", "c"));
        click(edit.findViewById(R.id.publish_CardView));
        assertNull(edit.findViewById(R.id.xpopup_list));
    }

    @Test
    public void editOpensPrefilledAndPublishesAsNewThread() throws Exception {
        String title = newName();
        // The thread is published with known HTML so the edit screen's prefill can be compared
        // exactly.
        DetailsActivity details = openThread(publish(loginNewUser(), title, "<p>旧</p>"), title);
        menu(details, "修改帖子");
        final EditActivity edit = next(details);
        RichEditor editor = edit.findViewById(R.id.rich_Editor);
        assertEquals(title, text(edit.findViewById(R.id.edit_name)));
        // The editor receives the content extra as raw HTML, unchanged.
        assertEquals("<p>旧</p>", editor.getHtml());

        ((EditText) edit.findViewById(R.id.edit_name)).setText(title + "改");
        editor.setHtml("<p>新</p>");
        pickBoard(edit, "灌水闲聊");
        assertEquals("灌水闲聊", text(edit.findViewById(R.id.activitypublishTextView1)));
        click(edit.findViewById(R.id.activitypublishImageView2));
        confirm(edit, file("b.txt", "b".getBytes("UTF-8")).getPath());
        waitUntil(() -> edit.findViewById(R.id.dialogfileTextView1) != null);
        ((EditText) edit.findViewById(R.id.dialogfileEditText2)).setText("附件说明");
        click(edit.findViewById(R.id.baocun));
        click(edit.findViewById(R.id.titlebar_right));
        waitUntil(edit::isFinishing);
        assertEquals("发布成功", toast());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(edit);
        // The code posts api/thread_add.html without a tid: the edit is a new thread beside the old one.
        String list = post("api/index.html?pageid=1&type=new");
        // Both titles are present, so the edited thread sits beside the original instead of
        // replacing it.
        assertTrue(list.contains("\"title\":\"" + title + "改\"") && list.contains("\"title\":\"" + title + "\""));
        // Index 0 of the newest list is the edited thread, whose article must carry the new
        // attachment description.
        String tid = new JSONObject(list).getJSONArray("thread_list").getJSONObject(0).getString("tid");
        assertTrue(post("api/article.html?tid=" + tid).contains("\"mess\":\"附件说明\""));
    }
}
