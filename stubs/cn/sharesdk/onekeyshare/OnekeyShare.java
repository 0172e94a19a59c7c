/*
 * Stand-in for ShareSDK's one-key share: show hands the text, url and image to Android's own
 * share (an ACTION_SEND chooser).
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OnekeyShare {
    private String mText;
    private String mImagePath;
    private String mUrl;

    /**
     * Empty here. In ShareSDK this call makes authorization skip single sign-on through a
     * platform's own app and use the platform's web page instead.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, mUrl == null ? mText : mText + " " + mUrl);
        if (mImagePath != null && mImagePath.length() > 0) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mImagePath)));
            send.setType("image/png");
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
