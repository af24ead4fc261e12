package com.norretia.juhesdk.middle.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    private void pay() {
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem60");
        payInfo.setProductName("60 gems");
        payInfo.setAmount("6.5");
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
        assertEquals("pay failed " + JUHE_RESULT.NETWORK_ERROR.code + " " + refusal, waitFor("pay"));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missedOrderIsReportedAtNextLogin() {
        init();
        login();
        VivoUnionSDK.setPays(true);
        pay();
        activity.finish();
        waitUntil(() -> !VivoUnionSDK.orders.isEmpty());
        settle();
        assertEquals("false", VivoUnionSDK.orders.get(0).get("reported"));

        results.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new HuanXiImp();
        init();
        login();
        waitUntil(() -> "true".equals(VivoUnionSDK.orders.get(0).get("reported")));
        settle();
        assertFalse(results.toString(), results.toString().contains("pay"));
    }
}
