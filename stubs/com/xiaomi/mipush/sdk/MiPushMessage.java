/* Stand-in for a MiPush message. */
package com.xiaomi.mipush.sdk;

/**
 * The content cannot be read back, unlike the MiPush SDK's getContent.
 */
public class MiPushMessage {
    private final String mContent;
    private final boolean mNotified;

    public MiPushMessage(String content, boolean notified) {
        mContent = content;
        mNotified = notified;
    }

    public boolean isNotified() {
        return mNotified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + mContent + ", notified=" + mNotified + "}";
    }
}
