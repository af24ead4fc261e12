/*
 * Payment tests on SdkTestBase: login, a juhe order, then the channel payment recorded in
 * VivoUnionSDK.orders, whose outcome depends on setPays. They cover paid and unpaid orders, pay
 * before login, order failures, and a paid order left unreported that is reported at the next
 * login.
 */
package com.norretia.juhesdk.middle.channel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;

import com.dj.tools.utils.DJ_Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    /**
     * The default amount is "6.5", which the channel order records as "650".
     */
    private void pay() {
        pay("6.5");
    }

    private void pay(String amount) {
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem60");
        payInfo.setProductName("60 gems");
        payInfo.setAmount(amount);
        sdk.pay(activity, payInfo, flash("pay"));
    }

    @Test
    public void paidOrderIsCheckedAndReported() {
        init();
        login();
        VivoUnionSDK.setPays(true);
        pay();
        assertEquals("pay ok pay success", waitFor("pay"));
        Map<String, String> order = VivoUnionSDK.orders.get(0);
        assertEquals("650", order.get("orderAmount"));
        // The signature must equal the one the server stored for this order number, and reported
        // "true" shows the order was confirmed.
        assertEquals(server.orderSignatures.get(order.get("cpOrderNumber")), order.get("vivoSignature"));
        assertEquals("true", order.get("reported"));
    }

    @Test
    public void unpaidOrderFailsWithoutReport() {
        init();
        login();
        pay();
        assertTrue(waitFor("pay").startsWith("pay failed"));
        assertTrue(VivoUnionSDK.orders.isEmpty());
    }

    @Test
    public void payBeforeLoginIsRefusedByJuheServer() {
        init();
        pay();
        String refusal = "unknown token, please log in";
        // The juhe server's refusal text reaches the callback with NETWORK_ERROR's code and is
        // also shown as a toast.
        assertEquals("pay failed " + JUHE_RESULT.NETWORK_ERROR.code + " " + refusal, waitFor("pay"));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payAfterCancellingServerLoginDialog() {
        init();
        // Posted before login, the cancel runs on the first looper idle inside login's wait and
        // closes the dialog shown by then; pay must still succeed.
        new Handler(getMainLooper()).post(() -> ShadowDialog.getLatestDialog().cancel());
        login();
        VivoUnionSDK.setPays(true);
        pay();
        assertEquals("pay ok pay success", waitFor("pay"));
    }

    @Test
    public void orderFailuresReachThePayCallback() {
        init();
        login();
        pay("");
        assertEquals("pay failed " + JUHE_RESULT.JSON_EXCEPTION.code + " " + JUHE_RESULT.JSON_EXCEPTION.msg, waitFor("pay"));

        // Cleared so waitFor cannot return the earlier pay line. This test starts no server on
        // port 18767, so the DJ pay step fails with code 1, and no login line may follow.
        results.clear();
        DJ_Constants.URL_PAY = "http://127.0.0.1:18767/dj/pay";
        pay();
        assertEquals("pay failed 1 pay failed", waitFor("pay"));
        assertFalse(results.toString(), results.toString().contains("login"));
    }

    @Test
    public void missedOrderIsReportedAtNextLogin() {
        init();
        login();
        VivoUnionSDK.setPays(true);
        pay();
        // Finishing the activity before the result leaves the order recorded but with reported
        // "false".
        activity.finish();
        waitUntil(() -> !VivoUnionSDK.orders.isEmpty());
        settle();
        assertEquals("false", VivoUnionSDK.orders.get(0).get("reported"));

        results.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new activity and HuanXiImp act as the next launch. The missed order is reported during
        // this login, with no pay callback.
        sdk = new HuanXiImp();
        init();
        login();
        waitUntil(() -> "true".equals(VivoUnionSDK.orders.get(0).get("reported")));
        settle();
        assertFalse(results.toString(), results.toString().contains("pay"));
    }
}
