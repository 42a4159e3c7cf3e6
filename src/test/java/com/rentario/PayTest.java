/*
 * Covers WHSdk.pay, which first creates an order on the platform and then pays it through mi,
 * showing a loading dialog while it runs. mi's result codes become the game's answer, and a failed
 * order request only shows a toast.
 */
package com.rentario;

import com.rentario.api.WHPCallBack;
import com.rentario.api.WHSdk;
import com.rentario.ui.widget.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;

public class PayTest extends SdkTest {

    @Test
    public void payMakesAPlatformOrderAndPaysItWithMi() {
        initAndLogin();
        enterGameOk();
        mi.setNextPayCode(0);
        String[] answer = pay();
        // The loading dialog is already up when pay returns, before the looper has run.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> answer[0] != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Map<String, String> order = last("pay/orderInfo");
        assertEquals("G-1", order.get("co"));
        // The 6 passed to pay is sent as oa 600, while the mi purchase keeps the amount 6.
        assertEquals("600", order.get("oa"));
        assertEquals("58", order.get("pt"));
        assertTrue(answer[0].startsWith("success WH"));
        // The order id reported to the game is the same one handed to mi as cpOrderId.
        assertEquals("success " + mi.getBuyInfo().getCpOrderId(), answer[0]);
        assertEquals(6, mi.getBuyInfo().getAmount());
    }

    @Test
    public void miPayCodesMapToTheGamesAnswer() {
        initAndLogin();
        enterGameOk();
        // The progress switch is static and would carry over into later tests, which is why
        // finally restores it.
        WHSdk.showProgress(false);
        try {
            String[] unpaid = pay();
            assertNull(ShadowDialog.getLatestDialog());
            await(() -> unpaid[0] != null);
            // No pay code is set on mi for this call, and the answer is -18003.
            assertEquals("failed -18003 购买失败", unpaid[0]);
        } finally {
            WHSdk.showProgress(true);
        }
        mi.setNextPayCode(-18004);
        assertEquals("failed -18004 取消购买", awaitPay());
        mi.setNextPayCode(-18005);
        assertEquals("failed -18005 购买失败", awaitPay());
    }

    @Test
    public void orderFailureOnlyToasts() {
        init();
        String[] answer = pay();
        await(() -> ShadowToast.showedToast("获取订单号失败：[206]token invalid"));
        // Runs any pending work so that a late callback would show up before answer is checked.
        ShadowLooper.idleMainLooper();
        assertNull(answer[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private String awaitPay() {
        String[] answer = pay();
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** Pays 6 yuan for game order G-1; the answer is "success <order>" or "failed <code> <msg>". */
    private String[] pay() {
        String[] answer = new String[1];
        WHSdk.pay(activity, "G-1", 6, 100, "v1", 3, "guild", "Hero", "r42", "S7", "extra", new WHPCallBack() {
            @Override
            public void success(String sdkOrder) {
                answer[0] = "success " + sdkOrder;
            }

            @Override
            public void failed(int errorCode, String message) {
                answer[0] = "failed " + errorCode + " " + message;
            }
        });
        return answer;
    }
}
