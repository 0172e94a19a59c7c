/*
 * Stand-in for an Aliyun OSS object: the local replacement signs the upload with the token
 * generator, writes the bytes to its file and reports progress as it goes.
 */
package com.alibaba.sdk.android.oss.storage;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSData {
    private static final String TAG = "OSSData";
    private final OSSBucket mBucket;
    private final String mObjectKey;
    private final File mFile;
    private final TokenGenerator mTokenGenerator;
    private final long mTimeOffsetSec;
    private InputStream mInput;
    private int mLength;
    private String mContentType;

    public OSSData(OSSBucket bucket, String objectKey, File file, TokenGenerator tokenGenerator, long timeOffsetSec) {
        mBucket = bucket;
        mObjectKey = objectKey;
        mFile = file;
        mTokenGenerator = tokenGenerator;
        mTimeOffsetSec = timeOffsetSec;
    }

    public void setInputstream(InputStream input, int length, String contentType) {
        mInput = input;
        mLength = length;
        mContentType = contentType;
    }

    public void upload() throws OSSException {
        store(null);
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    store(callback);
                    callback.onSuccess(mObjectKey);
                } catch (OSSException e) {
                    callback.onFailure(mObjectKey, e);
                }
            }
        }).start();
    }

    private void store(SaveCallback progress) throws OSSException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date(System.currentTimeMillis() + mTimeOffsetSec * 1000));
        String resource = "/" + mBucket.getBucketName() + "/" + mObjectKey;
        // Here the Authorization value only goes to the log and no request leaves the device,
        // whereas the real SDK sends the signed PUT to the OSS host.
        if (mTokenGenerator != null) {
            Log.i(TAG, "PUT " + resource + " Authorization: "
                    + mTokenGenerator.generateToken("PUT", "", mContentType, date, "", resource));
        }
        mFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(mFile)) {
            byte[] buffer = new byte[8192];
            int done = 0;
            int read;
            while ((read = mInput.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (progress != null) {
                    progress.onProgress(mObjectKey, done, mLength);
                }
            }
        } catch (IOException e) {
            throw new OSSException(mObjectKey, e);
        }
    }
}
