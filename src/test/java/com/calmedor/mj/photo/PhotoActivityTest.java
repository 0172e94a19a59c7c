/*
 * Tests the photo screen that MJActivity opens for picking, cropping and uploading pictures.
 * MJActivity starts PhotoActivity, and started builds that activity from the intent. asked returns
 * the next real request PhotoActivity made, which the test then answers through receiveResult to
 * drive the pick or camera, crop and save steps. Results go to Unity as log lines addressed to a
 * named object. Uploads run in the background, so upload polls the log for the final answer.
 */
package com.calmedor.mj.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.calmedor.mj.mi.MJActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    private MJActivity mj;
    private File files;

    @Before
    public void setUp() {
        mj = Robolectric.buildActivity(MJActivity.class).setup().get();
        // All test files live under the activity's files directory, so paths can be built and read
        // back from it.
        files = mj.getFilesDir();
    }

    /** Android hands a file EXTRA_OUTPUT to the media scanner: this one leaves it a file uri. */
    public static class MediaScanner extends SearchRecentSuggestionsProvider {
        public MediaScanner() {
            // This provider base requires setupSuggestions in its constructor, and registering it
            // under "media" gives the camera flow a provider to call.
            setupSuggestions("media", DATABASE_MODE_QUERIES);
        }

        @Override
        public Bundle call(String authority, String method, String arg, Bundle extras) {
            return new Bundle();
        }
    }

    private PhotoActivity started() {
        // The intent MJActivity last started carries the arguments PhotoActivity needs, such as
        // the folder, the mode and the object name.
        return Robolectric.buildActivity(PhotoActivity.class, shadowOf(mj).getNextStartedActivity()).setup().get();
    }

    /** What PhotoActivity asked for (skips MJActivity's own starts of PhotoActivity). */
    private static IntentForResult asked(Activity photo) {
        IntentForResult next;
        do {
            // Plain starts are recorded with a negative request code and are skipped. If no real
            // request follows, next becomes null and the loop throws.
            next = shadowOf(photo).getNextStartedActivityForResult();
        } while (next.requestCode < 0);
        return next;
    }

    @Test
    public void selectPhotoAsksCameraOrAlbumAndSavesTheCrop() throws Exception {
        // Mode 0 asks the album with ACTION_PICK, and mode 1 asks the camera.
        mj.SelectPhoto(files + "/p", 0, "Head");
        PhotoActivity album = started();
        IntentForResult pick = asked(album);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(album.isFinishing());

        mj.SelectPhoto(files + "/p", 1, "Head");
        started();
        // Without mounted external storage, the camera mode only shows a toast.
        assertEquals("内存卡不存在", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        mj.SelectPhoto(files + "/p", 1, "Head");
        PhotoActivity camera = started();
        IntentForResult take = asked(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        shadowOf(camera).receiveResult(take.intent, Activity.RESULT_OK, null);
        // A successful capture leads straight to a crop request, and nothing goes to Unity until
        // the crop returns.
        IntentForResult crop = asked(camera);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertFalse(Logs.has("UnityPlayer", "Head."));
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        File saved = new File(files, "p/temphead.jpg");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // The saved file starts with the JPEG start-of-image marker FF D8, so the bitmap was
        // compressed as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(Logs.has("UnityPlayer", "Head.OnPhotoSelectedCompleted(" + saved + ")"));
        assertTrue(camera.isFinishing());

        // a folder that cannot be made (a file stands in its path) ends the screen, and no name is sent
        mj.SelectPhoto(saved + "/p", 0, "Blocked");
        PhotoActivity blocked = started();
        shadowOf(blocked).receiveResult(asked(blocked).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        shadowOf(blocked).receiveResult(asked(blocked).intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(blocked.isFinishing());
        assertFalse(Logs.has("UnityPlayer", "Blocked."));
    }

    private void upload(String dir, String name, String obj) throws Exception {
        // The source file holds the 4 bytes of "face", which is the byteCount and totalSize
        // expected in the progress message.
        try (FileOutputStream out = new FileOutputStream(new File(files, "me.jpg"))) {
            out.write("face".getBytes());
        }
        mj.UploadPhoto(files + "/me.jpg", dir, name, obj);
        assertTrue(started().isFinishing());
        // Up to 250 waits of 20 ms allow about five seconds. Progress messages do not match
        // "OnPhotoUpload", so the loop waits for the completion or the exception.
        for (int i = 0; i < 250 && !Logs.has("UnityPlayer", obj + ".OnPhotoUpload"); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void uploadStoresThroughOssAndAnswersTheNamedObject() throws Exception {
        upload("head", "u1.jpg", "Head");
        assertTrue(Logs.has("UnityPlayer", "Head.OnPhotoAsyncUploadProgress({\"objectKey\":\"head\\/u1.jpg\",\"byteCount\":4,\"totalSize\":4})"));
        assertTrue(Logs.has("UnityPlayer", "Head.OnPhotoUploadCompleted(http://sjmj.oss-cn-hangzhou.aliyuncs.com/head/u1.jpg)"));
        assertEquals("face", new String(Files.readAllBytes(new File(files, "oss/sjmj/head/u1.jpg").toPath())));

        // A file sitting where the "bad" folder should be makes storing the object fail, which
        // Unity sees as OnPhotoUploadException.
        new File(files, "oss/sjmj/bad").createNewFile();
        upload("bad", "u2.jpg", "Bad");
        assertTrue(Logs.has("UnityPlayer", "Bad.OnPhotoUploadException("));

        // A missing source file still finishes the screen and reports an exception instead of an
        // upload.
        mj.UploadPhoto(files + "/none.jpg", "head", "u3.jpg", "None");
        assertTrue(started().isFinishing());
        assertTrue(Logs.has("UnityPlayer", "None.OnPhotoUploadException("));
    }
}
