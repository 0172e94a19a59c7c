/*
 * Tests the APK update service from the download request to the install prompt. Starting the
 * service reads the static apkUrl and queues one DownloadManager request. Completion broadcasts
 * are then sent for a failed download, for an id that does not exist and for a successful
 * download. Only the last one may open the package installer on the downloaded file and stop the
 * service.
 */
package com.calmedor.mj.mi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateAPKServiceTest {
    @Test
    public void downloadsApkUrlAndInstallsItWhenComplete() throws Exception {
        // The URL is static and read when the service starts, so it has to be set before
        // startCommand.
        MJActivity.apkUrl = "http://127.0.0.1:9/new.apk";
        UpdateAPKService service = Robolectric.buildService(UpdateAPKService.class).create().startCommand(0, 1).get();
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse(MJActivity.apkUrl), request.getUri());
        File apk = new File(request.getDestination().getPath());
        assertEquals("newMJGame.apk", apk.getName());
        // The shadow downloads nothing, so an empty file is created where the service expects the
        // APK.
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        // a failed download, and one that is gone, install nothing
        request.setStatus(DownloadManager.STATUS_FAILED);
        // Id 0 is the request just queued and now marked failed, while 9 matches no request;
        // neither may start an install.
        for (long id : new long[] {0L, 9L}) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // After the status is switched to successful, the same id 0 leads to the install intent.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
