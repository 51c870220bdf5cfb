/*
 * Robolectric tests of the u6570u636e helper, built over an AppInfo that holds a Context and,
 * where a test needs one, an Activity. The database test walks one database file through open,
 * table and row creation, query, update, delete and removal, reusing the same handle across the
 * steps. The two list tests build a small view tree and hang an Object[] tag on a row. They then
 * check how 列表 climbs from a cell found by id to the nearest matching tag and reads position, row
 * data and adapter from it. The last test covers MD5, drawables, resource URIs and intent extras.
 */
package zenrovia.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


import i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668;
import i.zenrovia.app.v.lbs.UserAdapter;
import i.zenrovia.list.ListHolder;
import i.zenrovia.list.ListHost;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseTableLifecycle() {
        u6570u636e data = new u6570u636e(new AppInfo(context, null));
        u6570u636e$u6570u636eu5e93 db = data.数据库("lib.db");
        // 新建 is true when the file did not exist before this call; the second open further down
        // sees false.
        assertTrue(db.新建);
        assertTrue(db.创建数据表("user", "id integer primary key, name text, age integer"));
        assertFalse("table exists", db.创建数据表("user", "id integer"));
        // Columns and values may come as two arrays, as two Lists, or as a comma-separated column
        // String with an array. Inserting id 2 again breaks the primary key and gives false.
        assertTrue(db.创建数据("user", new Object[]{"id", "name", "age"}, new Object[]{1, "a", 20}));
        assertTrue(db.创建数据("user", Arrays.asList("id", "name"), Arrays.asList(2, "b")));
        assertFalse("duplicate key", db.创建数据("user", "id,name", new Object[]{2, "c"}));

        // Cells come back as strings whatever the column type, so age 20 reads as "20". The test
        // moves to the first row with 第一行 before reading cells.
        u6570u636e$u67e5u8be2u6570u636e q = db.查询数据("SELECT name, age FROM user ORDER BY id");
        assertEquals(2, q.查询行数());
        assertTrue(q.第一行());
        assertEquals("a", q.数据(0));
        assertEquals("20", q.数据(1));
        q.释放();
        // A query that fails returns null rather than throwing.
        assertNull("bad SQL", db.查询数据("SELECT * FROM nowhere"));

        HashMap<String, Object> values = new HashMap<>();
        // The apostrophe checks that a value with a quote is stored and read back unchanged.
        values.put("name", "it's");
        values.put("age", 30);
        assertTrue(db.更新数据("user", values, "id=2"));
        // The three-argument form takes a table, a column list and a where clause. With a null
        // where clause, as further on, every row is selected; one row is left after the delete.
        q = db.查询数据("user", "name, age", "id=2");
        assertTrue(q.第一行());
        assertEquals("it's", q.数据(0));
        assertEquals("30", q.数据(1));
        q.释放();
        assertTrue(db.删除数据("user", "id=1"));
        assertEquals(1, db.查询数据("user", "*", null).查询行数());

        // A second handle on the same file reports 新建 false. Releasing it leaves db usable for the
        // table calls that follow.
        u6570u636e$u6570u636eu5e93 again = data.数据库("lib.db");
        assertFalse(again.新建);
        assertTrue(again.释放数据库());
        assertTrue(db.存在数据表("user"));
        assertTrue(db.删除数据表("user"));
        assertFalse(db.存在数据表("user"));
        // db is released before its file is deleted, and the file is then gone from
        // getDatabasePath.
        assertTrue(db.释放数据库());
        assertTrue(db.删除数据库());
        assertFalse(context.getDatabasePath("lib.db").exists());
    }

    /**
     * Builds a row map keyed by column index. For example, row("a", "1") gives {0: "a", 1: "1"},
     * the shape the list readers index by number.
     */
    private static HashMap<Object, Object> row(Object... cells) {
        HashMap<Object, Object> map = new HashMap<>();
        for (int i = 0; i < cells.length; i++) {
            map.put(i, cells[i]);
        }
        return map;
    }

    @Test
    public void listRowDataFromTaggedRow() {
        // The tree is list > rowView > inner > cell. Only rowView gets a tag, so the lookup has to
        // climb past inner.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        FrameLayout rowView = new FrameLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView cell = new TextView(activity);
        cell.setId(android.R.id.text1);
        inner.addView(cell);
        rowView.addView(inner);
        list.addView(rowView);
        activity.setContentView(list);
        u6570u636e data = new u6570u636e(new AppInfo(activity, activity));

        u9002u914du5668 adapter = new u9002u914du5668();
        adapter.列表数据.addAll(Arrays.asList(row("a", "1"), row("b", "2")));
        // Tag layout: slot 0 holds the row view, slot 1 the adapter and slot 2 the position.
        rowView.setTag(new Object[]{rowView, adapter, 1});
        // The cell is found by its resource name here and by its int id further down; both reach
        // the same view.
        u6570u636e$u5217u8868 rows = data.列表("android:id/text1");
        assertEquals(1, rows.列表触发位置());
        // 列表触发数据(0) is column 0 of the row at the tagged position 1, so "b". 列表数据(0, 1) is row 0,
        // column 1, so "1".
        assertEquals("b", rows.列表触发数据(0));
        assertEquals(row("b", "2"), rows.列表触发数据());
        assertEquals("1", rows.列表数据(0, 1));
        assertEquals(row("a", "1"), rows.列表数据(0));
        // The list is the adapter's own instance, not a copy.
        assertSame(adapter.列表数据, rows.列表数据());
        assertSame(adapter, rows.列表适配器());
        // v7列表适配器 is null when slot 1 holds this adapter type.
        assertNull(rows.v7列表适配器());
        assertSame(rowView, rows.列表项目视图());

        // A UserAdapter, whose rows sit in list_S, is read through the same tag layout.
        UserAdapter users = new UserAdapter();
        users.list_S.add(row("u"));
        rowView.setTag(new Object[]{rowView, users, 0});
        assertEquals("u", data.列表(android.R.id.text1).列表触发数据(0));

        // a ListHolder row keeps the rows in the ListHost of slot 0, its map in slot 2, its
        // position in slot 3
        ListHost host = new ListHost();
        host.listData.addAll(Arrays.asList(row("x"), row("y")));
        rowView.setTag(new Object[]{host, new ListHolder(), host.listData.get(1), 1});
        rows = data.列表(android.R.id.text1);
        assertEquals(1, rows.列表触发位置());
        assertEquals("y", rows.列表触发数据(0));
        assertEquals("x", rows.列表数据(0, 0));
        // No adapter is reported for the ListHolder form.
        assertNull(rows.列表适配器());
    }

    @Test
    public void rowTagSearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout rowView = new FrameLayout(activity);
        TextView cell = new TextView(activity);
        cell.setId(android.R.id.text1);
        rowView.addView(cell);
        activity.setContentView(rowView);
        u6570u636e data = new u6570u636e(new AppInfo(activity, activity));
        // With no view of that id, 列表 itself returns null.
        assertNull("no such view", data.列表(android.R.id.text2));

        // no tag up to the root, or a tag of another kind: nothing found
        rowView.setTag(new Object[]{rowView, "other", 4});
        assertEquals(-1, data.列表(android.R.id.text1).列表触发位置());
        assertNull(data.列表(android.R.id.text1).列表项目视图());
        // the nearest matching tag wins, the view's own tag first
        rowView.setTag(new Object[]{rowView, "ivg", 4});
        assertEquals(4, data.列表(android.R.id.text1).列表触发位置());
        assertNull("ivg has no list", data.列表(android.R.id.text1).列表数据());
        // Once the cell carries its own tag, it is found before the tag on rowView, and slot 0
        // gives the cell as the item view.
        cell.setTag(new Object[]{cell, "ivg", 2});
        assertEquals(2, data.列表(android.R.id.text1).列表触发位置());
        assertSame(cell, data.列表(android.R.id.text1).列表项目视图());
    }

    @Test
    public void md5DrawablesUriExtrasAndConversion() {
        Intent intent = new Intent(context, Activity.class).putExtra("tid", "7").putExtra("3", "three");
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        u6570u636e data = new u6570u636e(new AppInfo(activity, activity));
        // The expected value is the lowercase hex MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", data.md5("abc"));
        assertNotNull(data.绘制(android.R.drawable.ic_delete));
        // A lookup by drawable name needs an icon_more resource in the app.
        assertNotNull(data.绘制("icon_more"));
        // The id follows the package name as given, so 5 gives …/5.
        assertEquals("android.resource://" + activity.getPackageName() + "/5", data.获取uri(5));
        assertEquals("7", data.获取跳转("tid"));
        // An int key reads the extra named by its decimal text, so 3 reads "3". With no argument,
        // the whole extras Bundle is returned.
        assertEquals("three", data.获取跳转(3));
        assertEquals("three", data.获取跳转().getString("3"));
        // Without an Activity there is no intent to read, so the lookup gives null.
        assertNull("no activity", new u6570u636e(new AppInfo(context, null)).获取跳转("tid"));
        assertNotNull(data.转换("x"));
    }
}
