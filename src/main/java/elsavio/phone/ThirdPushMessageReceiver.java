/*
 * Receives Mi Push SDK callbacks. Incoming pass-through messages are logged under the "bbx" tag.
 * For command results it logs the command, picks out up to two arguments and chooses a text: empty
 * for each recognised command name, or the reason from the SDK for any other. That text is stored
 * as the obj of a Message from the pool. DemoHandler reads such a String obj, and getSimpleDate
 * formats the current time.
 */
package elsavio.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ThirdPushMessageReceiver extends PushMessageReceiver {
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Log.i("bbx", "message.toString() = " + message.toString());
		Message.obtain();
		message.isNotified();
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// The first and second arguments come out as null when the list is null or shorter than
		// the index needs.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		String log;
		Log.i("bbx", "command.toString() = " + command);
		// The literal is on the left of equals, so a null command reaches the final else branch
		// instead of throwing.
		if ("register".equals(command)) {
			log = "";
		} else if ("set-alias".equals(command)) {
			log = "";
		} else if ("unset-alias".equals(command)) {
			log = "";
		} else if ("set-account".equals(command)) {
			log = "";
		} else if ("unset-account".equals(command)) {
			log = "";
		} else if ("subscribe-topic".equals(command)) {
			log = "";
		} else if ("unsubscibe-topic".equals(command)) {
			log = "";
		} else if ("accept-time".equals(command)) {
			log = "";
		} else {
			// unknown command: pass on the reason reported by the SDK
			log = message.getReason();
		}

		Message msg = Message.obtain();
		msg.obj = log;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDate() {
		// hh is a 12-hour field and the pattern has no AM/PM marker, so 13:05:09 on 3 March prints
		// as "03-03 01:05:09".
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	/**
	 * Holds the Context given to its constructor.
	 */
	public static class DemoHandler extends Handler {

		private Context context;

		public DemoHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			// The cast needs msg.obj to be a String or null; any other type throws
			// ClassCastException.
			TextUtils.isEmpty((String) msg.obj);
		}
	}
}
