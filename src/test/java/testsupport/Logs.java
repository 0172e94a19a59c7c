package testsupport;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the program logged under one tag: the stand-ins log each call that reaches them. */
public final class Logs {
    private Logs() {
    }

    public static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** True when a message under tag contains part. */
    public static boolean has(String tag, String part) {
        for (String message : of(tag)) {
            if (message.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
