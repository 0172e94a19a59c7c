/* Stand-in for the Xiaomi game center SDK's account of a login. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final long mUid;
    private final String mSessionId;
    private final String mNikename;

    public MiAccountInfo(long uid, String sessionId, String nikename) {
        mUid = uid;
        mSessionId = sessionId;
        mNikename = nikename;
    }

    public long getUid() {
        return mUid;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getNikename() {
        return mNikename;
    }
}
