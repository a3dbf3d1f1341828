/* Stand-in for the Meizu game SDK's payment callback. */
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle orderInfo, String errorMsg);
}
