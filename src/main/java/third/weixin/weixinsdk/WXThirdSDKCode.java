package third.weixin.weixinsdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alvilor.community.application.PYJApplication;
import com.alvilor.community.utils.Utils;

public class WXThirdSDKCode {
    /**
     * The WeChat app id from the manifest's meta-data.
     */
    public static String wxAppid = Utils.getApplicationMetaData("com.calmedor.wechat.appid");

    /**
     * The text of the primary clip, or "" when the clipboard holds none.
     */
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) PYJApplication.gPYJApplication
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
