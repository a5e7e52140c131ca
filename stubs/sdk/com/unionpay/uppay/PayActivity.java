// Stand-in for the UnionPay payment SDK's pay screen (com.unionpay.uppay.PayActivity). No payment is
// made: it finishes at once with the extra pay_result = "cancel". Only a test's own call to
// setNextResultForTest can make one answer say otherwise.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String nextResult = "cancel";

    /** For tests only: the next pay screen answers result (e.g. "success"); later ones "cancel" again. */
    public static void setNextResultForTest(String result) {
        nextResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", nextResult));
        nextResult = "cancel";
        finish();
    }
}
