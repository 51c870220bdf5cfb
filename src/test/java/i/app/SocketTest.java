/*
 * Tests 套接字, built either as a listening server with the port constructor or as a client with the
 * host and port constructor, and its per-connection 套接字$socketServer, through a Recorder listener
 * that queues accepted connections and received messages. The server's 开始 runs the accept loop on
 * a thread of its own and ends after 关闭, while the client's 开始 returns to the test. A message is a
 * 32-byte ProtocolUtil.pack header carrying type, length and an optional file name, then its data;
 * bytes without a header arrive as one type-0 message. The last test drives readMessages directly
 * to check messages split across reads.
 */
package i.app;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;


import i.zenrovia.file.FileUtils;
import i.zenrovia.file.ProtocolUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketTest {
    /** Queues each accepted connection, and each message as "type|name|data". */
    static class Recorder implements 套接字$OnMessagesListener {
        /**
         * A blocking queue, because callbacks arrive on the sockets' threads while the test thread
         * waits on poll.
         */
        final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

        public void Accept(套接字 socket, 套接字$socketServer server) {
            events.add(server);
        }

        public void Message(套接字$socketServer server, int type, String name, byte[] data) {
            // String concatenation prints a missing name as null, so the plain message "plain"
            // becomes 0|null|plain.
            events.add(type + "|" + name + "|" + new String(data, java.nio.charset.StandardCharsets.UTF_8));
        }

        /**
         * Waits up to 5 seconds for the next event and fails with "no callback" rather than
         * hanging.
         */
        Object next() throws InterruptedException {
            Object e = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no callback", e);
            return e;
        }
    }

    /** Runs the server's accept loop on a thread of its own. */
    static Thread accept(final 套接字 server) {
        Thread accepting = new Thread(new Runnable() {
            public void run() {
                server.开始();
            }
        });
        accepting.start();
        return accepting;
    }

    @Test
    public void serverAndClientExchangePlainTextAndFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder onServer = new Recorder();
        Recorder onClient = new Recorder();
        // Port 0 lets the system choose a free port, which 本机端口 then reports.
        套接字 server = new 套接字(context, 0, 0, 0, true, onServer);
        // a port in use is refused at once, not left to crash later
        assertThrows(UncheckedIOException.class, () -> new 套接字(context, server.本机端口(), 0, 0, true, onServer));
        Thread accepting = accept(server);
        套接字 client = new 套接字(context, "127.0.0.1", server.本机端口(), 0, onClient);
        client.开始();

        // The server's first event is the accepted connection.
        套接字$socketServer peer = (套接字$socketServer) onServer.next();
        assertEquals(1, server.连接总数());
        assertEquals("127.0.0.1", peer.ip());

        assertEquals(1, client.输出("plain"));
        assertEquals("0|null|plain", onServer.next());
        // With type 1 and the name 文本, the message arrives as 1|文本|文本.
        assertEquals(1, client.输出(1, "文本"));
        assertEquals("1|文本|文本", onServer.next());
        File file = new File(context.getFilesDir(), "note.txt");
        FileUtils.writeText(file.getPath(), "file body", "utf-8");
        assertTrue(client.连接(0).输出(2, file.getPath()));
        // For type 2 the argument is a path: only the file's name travels in the header, and its
        // contents are the data.
        assertEquals("2|note.txt|file body", onServer.next());
        // a missing file is refused before anything is sent
        assertFalse(client.连接(0).输出(2, file.getPath() + ".none"));

        // The accepted connection writes back to the client, which records 0|null|pong.
        assertTrue(peer.输出("pong"));
        assertEquals("0|null|pong", onClient.next());

        server.关闭();
        accepting.join(5000);
        assertFalse(accepting.isAlive());
        assertTrue(server.是否关闭());
        assertTrue(peer.是否关闭());
        // Closing the server ends the accept loop, closes every accepted connection and empties
        // the count.
        assertEquals(0, server.连接总数());
        client.关闭();
        assertTrue(client.是否关闭());
    }

    @Test
    public void clearingClosesEveryConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder onServer = new Recorder();
        套接字 server = new 套接字(context, 0, 0, 0, true, onServer);
        Thread accepting = accept(server);
        for (int i = 0; i < 2; i++) {
            new 套接字(context, "127.0.0.1", server.本机端口(), 0, new Recorder()).开始();
        }
        套接字$socketServer first = (套接字$socketServer) onServer.next(), second = (套接字$socketServer) onServer.next();
        // 连接清空 closes both accepted connections and leaves the count at 0.
        server.连接清空();
        assertTrue(first.是否关闭() && second.是否关闭());
        assertEquals(0, server.连接总数());
        server.关闭();
        accepting.join(5000);
    }

    @Test
    public void connectionWhoseReadingEndsIsClosedAndDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder onServer = new Recorder();
        // the server's connections time out after 300 ms without data
        套接字 server = new 套接字(context, 0, 0, 300, true, onServer);
        Thread accepting = accept(server);
        套接字 client = new 套接字(context, "127.0.0.1", server.本机端口(), 0, new Recorder());
        client.开始();
        套接字$socketServer mine = client.连接(0);
        套接字$socketServer peer = (套接字$socketServer) onServer.next();
        assertEquals(1, client.输出("quick"));
        assertEquals("0|null|quick", onServer.next());

        // the server drops the idle connection; the client, with no timeout, sees its stream end
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 seconds until both ends report closed.
        while (!(peer.是否关闭() && client.是否关闭()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(peer.是否关闭());
        assertEquals(0, server.连接总数());
        assertTrue(client.是否关闭());
        assertEquals(0, client.连接总数());
        // the dropped connection connects again
        assertTrue(mine.重启());
        assertEquals(1, client.连接总数());
        server.关闭();
        accepting.join(5000);
    }

    @Test
    public void headerAndMessagesSplitAcrossReads() throws Exception {
        File file = new File("a文件名很长的一个.bin");
        byte[] header = ProtocolUtil.pack(new byte[300], 2, file);
        // 300 zero bytes give a 32-byte header with type 2 at byte 6 and data length 300.
        assertEquals(32, header.length);
        assertTrue(ProtocolUtil.isHeader(header));
        assertEquals(2, header[6]);
        assertEquals(300, ProtocolUtil.dataLength(header));
        // the name is cut to 21 bytes on a character boundary
        assertEquals("a文件名很长的", ProtocolUtil.fileName(header));
        // These 32 text bytes match the header's size but are not taken as a header.
        assertFalse(ProtocolUtil.isHeader("plain data that is long enough..".getBytes()));

        Recorder recorder = new Recorder();
        // The client is never started and has no context; it serves only as the owner whose
        // listener receives the messages.
        套接字 owner = new 套接字(null, "127.0.0.1", 1, 0, recorder);
        // never connected, so its reader ends at once; it stays "open" for the reads below
        套接字$socketServer server = new 套接字$socketServer(owner, new Socket() {
            @Override
            public boolean isClosed() {
                return false;
            }
        });

        // first read: header of "hello" and two of its bytes; the stream holds the rest and a
        // whole file message behind it
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        first.write(ProtocolUtil.pack("hello".getBytes(), 1, null));
        first.write("he".getBytes());
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        rest.write("llo".getBytes());
        rest.write(ProtocolUtil.pack("xy".getBytes(), 2, new File("f.bin")));
        rest.write("xy".getBytes());
        byte[] buffer = new byte[64];
        System.arraycopy(first.toByteArray(), 0, buffer, 0, first.size());
        // The buffer already holds 34 bytes, the 32-byte header and "he"; the stream supplies
        // "llo", then a second header and "xy", and both messages come out whole.
        套接字$socketServer.readMessages(server, new ByteArrayInputStream(rest.toByteArray()), first.size(), buffer);
        assertEquals("1|hello|hello", recorder.next());
        assertEquals("2|f.bin|xy", recorder.next());

        // data without a header is one plain message of everything available
        套接字$socketServer.readMessages(server, new ByteArrayInputStream("def".getBytes()), 3, new byte[]{'a', 'b', 'c'});
        // Three preloaded bytes plus three from the stream form one plain message, abcdef.
        assertEquals("0|null|abcdef", recorder.next());

        // the stream ends inside a message: reading stops instead of reading the end forever
        System.arraycopy(first.toByteArray(), 0, buffer, 0, first.size());
        // The stream returns -1 once and fails the test if read again, so reading must stop at the
        // first end.
        套接字$socketServer.readMessages(server, new ByteArrayInputStream(new byte[0]) {
            boolean ended;

            @Override
            public int read(byte[] b) {
                assertFalse("read again after the end", ended);
                ended = true;
                return -1;
            }
        }, first.size(), buffer);
        // The unfinished hello message is never delivered.
        assertTrue(recorder.events.isEmpty());
    }
}
