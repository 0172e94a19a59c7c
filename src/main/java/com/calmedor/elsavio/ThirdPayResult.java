/*
 * Receives a payment outcome code with an order id, logs the code and matches it against the
 * success, failure and cancel constants 0, 1 and 2.
 */
package com.calmedor.elsavio;

import android.util.Log;

public class ThirdPayResult {
     static final int XM_PAY_RESULT_SUCCESS = 0;
     static final int XM_PAY_RESULT_FAILED = 1;
     static final int XM_PAY_RESULT_CANCEL = 2;

     public static void payResult(int payResult, String orderid){
    	Log.i("", "payResult = " + payResult);
 		switch (payResult) {
 		case XM_PAY_RESULT_SUCCESS:
 			break;
 		case XM_PAY_RESULT_FAILED:
 			
 			break;
 		case XM_PAY_RESULT_CANCEL:
 			
 			break;

 		default:
 			break;
 		}
 	}
}
