/* Stand-in for the TalkingData module: no analytics service here, each event is logged. */
package third.talkingdata;

import android.util.Log;

public class TalkDataSdk {
    private static final String TAG = "TalkDataSdk";

    public static void talkDataEventCount(String eventId, String label, String value) {
        Log.i(TAG, "event " + eventId + " " + label + " " + value);
    }

    public static void TalkDataRequestCharge(String orderId, int iapId, int currencyAmount, String currencyType,
                                             int virtualCurrencyAmount, String paymentType) {
        Log.i(TAG, "chargeRequest " + orderId + " " + currencyAmount + " " + currencyType + " "
                + virtualCurrencyAmount + " " + paymentType);
    }

    public static void TalkDataChargeSuccess(String orderId) {
        Log.i(TAG, "chargeSuccess " + orderId);
    }
}
