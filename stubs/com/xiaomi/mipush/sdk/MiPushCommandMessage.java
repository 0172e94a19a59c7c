/* Stand-in for a MiPush command result. */
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Holds no result code, unlike the MiPush SDK's class, which has getResultCode.
 */
public class MiPushCommandMessage {
    private final String mCommand;
    private final List<String> mArguments;
    private final String mReason;

    public MiPushCommandMessage(String command, List<String> arguments, String reason) {
        mCommand = command;
        mArguments = arguments;
        mReason = reason;
    }

    public String getCommand() {
        return mCommand;
    }

    public List<String> getCommandArguments() {
        return mArguments;
    }

    public String getReason() {
        return mReason;
    }
}
