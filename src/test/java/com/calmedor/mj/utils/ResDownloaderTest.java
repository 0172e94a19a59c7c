/*
 * Tests ResDownloader's HTTP downloads against a local HttpServer. The tests cover resuming from a
 * partial ".tmp" file with a Range request, unzipping resource archives, reporting status, and the
 * APK update path through MJActivity. The server's only handler serves `body` from the requested
 * offset and stops at the half-way point until `release` is counted down, so a test can check
 * progress in the middle of a transfer. Tests wait for status 3 after a finished download and 4
 * after a failed one. tearDown releases any blocked handler before it ends the download and stops
 * the server.
 */
package com.calmedor.mj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calmedor.mj.mi.MJActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResDownloaderTest {
    /**
     * One count only: every request that starts before the half-way point blocks here until it is
     * counted down. Tests that need no pause count it down before they start a download.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private MJActivity activity;
    private String url;
    private byte[] body;
    /**
     * Any value other than 200 makes the handler send this status with no body and close.
     */
    private int status = 200;
    /**
     * When set, the handler serves from offset 0 with `status`, even if a Range header was sent.
     */
    private boolean ignoreRange;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MJActivity.class).setup().get();
        // Port 0 lets the system pick a free port. The real port is read back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // serves body from the asked Range; waits for release half-way
        server.createContext("/f", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Strips every non-digit, so only an open-ended range such as "bytes=10000-" gives the
            // right offset, here 10000.
            int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A length of -1 tells HttpServer there is no body. Otherwise the length is fixed: for
            // a 30000-byte body asked from 10000, it sends 206 with 20000 bytes.
            ex.sendResponseHeaders(from > 0 ? 206 : status, status != 200 ? -1 : body.length - from);
            if (status != 200) {
                ex.close();
                return;
            }
            int half = body.length / 2;
            // A request that starts at or past the half-way point never waits.
            if (from < half) {
                ex.getResponseBody().write(body, from, half - from);
                ex.getResponseBody().flush();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Continues from the half-way point, or from `from` if the request began beyond it.
            ex.getResponseBody().write(body, Math.max(from, half), body.length - Math.max(from, half));
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
        ResDownloader.setDownloadVersion(0);
    }

    @After
    public void tearDown() {
        // Counted down first so a handler thread blocked on the latch can finish before the
        // download is ended.
        release.countDown();
        ResDownloader.endDownload();
        server.stop(0);
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s). Each pass idles the main looper so
     * callbacks posted by the downloader run, then the final status is asserted.
     */
    private void await(int wanted) throws InterruptedException {
        for (int i = 0; i < 500 && ResDownloader.getDownloadStatus() != wanted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(wanted, ResDownloader.getDownloadStatus());
    }

    /**
     * Each entry holds its own name as content, so an extracted file can be checked against its
     * path.
     */
    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void resourceZipIsDownloadedUnzippedAndListed() throws Exception {
        body = zip("a.txt", "sub/b.txt", "cfg/c.txt");
        // Released up front so the whole archive is served without a pause.
        release.countDown();
        ResDownloader.setDownloadType(0);
        // startDownload refuses download type 0 and returns false. Type 2, set next, is accepted
        // and unzips.
        assertFalse(ResDownloader.startDownload(url));
        ResDownloader.setDownloadType(2);
        assertTrue(ResDownloader.startDownload(url));
        await(3);
        File root = new File(ResDownloader.getDownloadResRoot());
        assertEquals("sub/b.txt", new String(Files.readAllBytes(new File(root, "sub/b.txt").toPath())));
        assertTrue(new File(root, "filedesc.txt").exists());
        assertTrue(ResDownloader.checkSdcardResValid());
        // An extra file under cfg/ still passes both checks.
        new FileOutputStream(new File(root, "cfg/new.txt")).close();
        assertTrue(ResDownloader.checkResValid());
        // An extra file under sub/ makes both checks fail.
        new FileOutputStream(new File(root, "sub/new.txt")).close();
        assertFalse(ResDownloader.checkSdcardResValid());
        assertFalse(ResDownloader.checkResValid());

        // a zip cut short is an error, and its part is not listed as complete
        byte[] whole = zip("a.txt", "sub/b.txt", "cfg/c.txt");
        // Half of the archive's bytes: the latch is already released, so the cut body is sent
        // straight away and the download ends in status 4.
        body = Arrays.copyOf(whole, whole.length / 2);
        ResDownloader.startDownload(url);
        await(4);
        assertFalse(ResDownloader.checkSdcardResValid());
    }

    @Test
    public void updateApkDownloadsWithPercentThenStartsInstaller() throws Exception {
        // The last byte is set so that a short or zero-filled file would not match.
        body = new byte[40000];
        body[39999] = 7;
        activity.UpdateAPK(url);
        // The main looper is not idled here. The loop only waits until the handler has sent its
        // first 20000 bytes and blocked.
        for (int i = 0; i < 500 && ResDownloader.getLoadedBytes() < 20000; i++) {
            Thread.sleep(20);
        }
        // 20000 loaded of 40000 gives exactly 0.5.
        assertEquals(0.5f, activity.getDownPercent(), 0f);
        release.countDown();
        await(3);
        assertEquals(1f, activity.getDownPercent(), 0f);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        // Waits for every child process of the test JVM to exit, so the permission change has
        // taken effect before the permissions are read.
        ProcessHandle.current().children().forEach(chmod -> chmod.onExit().join());
        assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ));
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        ResDownloader.endDownload();
        // endDownload resets the status to 0 and the activity's percent to 0.
        assertEquals(0, ResDownloader.getDownloadStatus());
        assertEquals(0f, activity.getDownPercent(), 0f);
        ResDownloader.CleanDownloadAPK();
        assertFalse(apk.exists());
    }

    @Test
    public void aFailedAnswerIsAnErrorAndTheSameVersionResumes() throws Exception {
        ResDownloader.setDownloadType(1);
        // The 404 answer has no body, so this download ends in status 4.
        status = 404;
        ResDownloader.startDownload(url);
        await(4);
        status = 200;
        body = new byte[30000];
        // Distinct first and last bytes show whether the part and the rest were joined in order.
        body[0] = 1;
        body[29999] = 2;
        release.countDown();
        String name = ResDownloader.getDownloadResName();
        // A 10000-byte part under the download name plus ".tmp" makes the next start ask for the
        // range from 10000. The server answers 206 with the remaining 20000 bytes, with no pause
        // because the latch is released.
        try (FileOutputStream part = new FileOutputStream(name + ".tmp")) {
            part.write(body, 0, 10000);
        }
        ResDownloader.startDownload(url);
        await(3);
        // The total counts the existing part as well as the 20000 bytes sent.
        assertEquals(30000, ResDownloader.getTotalBytes());
        assertArrayEquals(body, Files.readAllBytes(new File(name).toPath()));

        // a server that ignores the range answers 200 with the whole file
        ignoreRange = true;
        try (FileOutputStream part = new FileOutputStream(name + ".tmp")) {
            part.write(body, 0, 10000);
        }
        // The server now answers 200 with all 30000 bytes. The file still matches, so the
        // downloader must restart instead of appending to the 10000-byte part.
        ResDownloader.startDownload(url);
        await(3);
        assertArrayEquals(body, Files.readAllBytes(new File(name).toPath()));
    }
}
