// Stand-in for the UnionPay payment SDK's UPPayAssistEx. It opens the stand-in pay screen, which
// answers unpaid ("cancel") unless a test has called com.unionpay.uppay.PayActivity.setNextResultForTest.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code the pay screen is started with. */
    private static final int REQUEST_CODE = 10;

    /** Starts payActivity for a result; tn is the server's transaction number, mode "00" production. */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
