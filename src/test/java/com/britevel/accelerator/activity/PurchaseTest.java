/*
 * Tests the VIP screen, the free membership row, Google Play purchases and the Alipay pay screen
 * against the test server. BillingClient.setPaid and PayTask.setPaid are static switches that
 * decide whether the billing and Alipay classes report a payment; each test that turns one on
 * turns it off again in finally, so later tests start unpaid. serverVip reads the VIP state
 * directly from the server, so every purchase is checked on the server and not only on screen.
 * Local effects are read from the stored login entity, the "accelerator" preferences and sticky
 * EventBus intents.
 */
package com.britevel.accelerator.activity;

import static com.britevel.accelerator.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingClient;
import com.britevel.accelerator.R;
import com.britevel.accelerator.TestEnv;
import com.britevel.accelerator.TestEnv.Result;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.utils.SPUtil;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int vipBadge(VipActivity vip) {
        // Index 2 of the relative compound drawables is the end drawable, the badge shown after
        // the user name.
        Drawable end = ((TextView) vip.findViewById(R.id.tv_user_name)).getCompoundDrawablesRelative()[2];
        return shadowOf(end).getCreatedFromResId();
    }

    private static VIPEntity serverVip() {
        Result<VIPEntity> vip = new Result<>();
        com.britevel.accelerator.http.NetWorkUtils.getVipInfo(new JsonObject(), vip);
        await(() -> vip.done);
        return vip.data;
    }

    @Test
    public void vipScreenListsTheCombosAndTheChoiceMovesThePrice() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals(vip.getString(R.string.not_logged_in), text(vip, R.id.tv_user_name));
        assertEquals(R.drawable.ic_vip_dark, vipBadge(vip));
        assertEquals(6, ((RecyclerView) vip.findViewById(R.id.rv_vip_equity)).getAdapter().getItemCount());
        RecyclerView combos = vip.findViewById(R.id.recyclerview);
        await(() -> combos.getAdapter().getItemCount() == 3);
        // The first combo is chosen by default: 9.99 saving 5.01, so a full price of 15.00.
        assertEquals("9.99", text(vip, R.id.tv_amount));
        assertEquals(vip.getString(R.string.saved, "5.01"), text(vip, R.id.tv_discount_price));

        combos.scrollToPosition(2);
        await(() -> combos.findViewHolderForAdapterPosition(2) != null);
        // The third combo may be off screen, so it is scrolled into view before the click; it
        // costs 100 and saves 80.
        combos.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("100", text(vip, R.id.tv_amount));
        assertEquals(vip.getString(R.string.saved, "80"), text(vip, R.id.tv_discount_price));

        // Logged out, the free receive button sends the user to login, and logged in, it claims
        // the membership on the server.
        vip.findViewById(R.id.tv_free_receive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        TestEnv.login("free@example.com");
        vip.findViewById(R.id.tv_free_receive).performClick();
        await(() -> text(vip, R.id.tv_user_vip_status).startsWith(vip.getString(R.string.expiration_time)));
        assertEquals(R.drawable.ic_vip_light, vipBadge(vip));
        assertEquals(1, serverVip().getVipStatus());
    }

    @Test
    public void freeMembershipRowCountsDownUntilReceived() {
        TestEnv.login("row@example.com");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The free row counts down from 23:59 once shown.
        await(() -> text(vip, R.id.tv_free_limit_time).startsWith("23:59:"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.lay_free_receive).getVisibility());
        // An hour of looper time moves the count to 22:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(text(vip, R.id.tv_free_limit_time).startsWith("22:59:"));
        // A LOGIN_SUCCESS event restarts the countdown from 23:59.
        EventBus.getDefault().post(new Intent("LOGIN_SUCCESS"));
        await(() -> !text(vip, R.id.tv_free_limit_time).startsWith("22:"));
        assertTrue(text(vip, R.id.tv_free_limit_time).startsWith("23:59:"));

        vip.findViewById(R.id.tv_free_receive).performClick();
        // Once received, the row is hidden, and a new screen keeps it hidden, so the server
        // remembers the claim.
        await(() -> vip.findViewById(R.id.lay_free_receive).getVisibility() == View.GONE);
        VipActivity reopened = Robolectric.buildActivity(VipActivity.class).setup().get();
        await(() -> reopened.findViewById(R.id.lay_free_receive).getVisibility() == View.GONE);
    }

    @Test
    public void buyingWithPlayUnpaidShowsThatPlayFailed() {
        TestEnv.login("unpaid@example.com");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        await(() -> ((RecyclerView) vip.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 3);
        // With billing unpaid, the purchase shows the Play failure toast and the server counts no
        // purchase.
        vip.findViewById(R.id.tv_buy).performClick();
        await(() -> vip.getString(R.string.google_play_call_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, serverVip().getBuyNums());
    }

    @Test
    public void paidGooglePurchaseExtendsTheMembershipOnTheServer() {
        BillingClient.setPaid(true);
        try {
            TestEnv.login("paid@example.com");
            VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
            await(() -> ((RecyclerView) vip.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 3);
            vip.findViewById(R.id.tv_buy).performClick();
            await(() -> EventBus.getDefault().getStickyEvent(Intent.class) != null);
            assertEquals("RECHARGE_SUCCESS", EventBus.getDefault().getStickyEvent(Intent.class).getAction());
            VIPEntity server = serverVip();
            assertEquals(1, server.getVipStatus());
            assertEquals(1, server.getBuyNums());
            LoginEntity stored = (LoginEntity) SPUtil.getObject(vip, "login");
            assertEquals(server.getVipEndTime(), stored.getVipEndTime());
            // The purchase count is also kept as a float, buyNum, in the app's preferences.
            assertEquals(1f, vip.getApplicationContext().getSharedPreferences("accelerator", 0).getFloat("buyNum", 0), 0);
            assertEquals(R.drawable.ic_vip_light, vipBadge(vip));
        } finally {
            BillingClient.setPaid(false);
        }
    }

    @Test
    public void payScreenWithAlipayUnpaidAndPaid() {
        TestEnv.login("alipay@example.com");
        // Combo 2 at 24 is the order that all three pay screens below use.
        Intent start = new Intent().putExtra("salePrice", "24").putExtra("combo_id", 2);
        PayActivity unpaid = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        assertEquals("24", text(unpaid, R.id.tv_amount));
        // The order timer starts at 15 minutes, so just after start it reads "15 : 00" or "14 :
        // 5x".
        assertTrue(text(unpaid, R.id.tv_time).matches("1[45] : [0-5]\\d"));
        unpaid.findViewById(R.id.ll_google).performClick();
        // Tapping the Google option ticks it; Alipay is chosen again before paying.
        assertEquals(R.drawable.ic_selected, shadowOf(((android.widget.ImageView) unpaid.findViewById(R.id.iv_google)).getDrawable()).getCreatedFromResId());
        unpaid.findViewById(R.id.ll_ali).performClick();
        // With Alipay unpaid, the screen closes with the payment_failed toast.
        unpaid.findViewById(R.id.tv_pay).performClick();
        await(unpaid::isFinishing);
        assertEquals(unpaid.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());

        PayTask.setPaid(true);
        try {
            PayActivity paid = Robolectric.buildActivity(PayActivity.class, start).setup().get();
            paid.findViewById(R.id.tv_pay).performClick();
            await(paid::isFinishing);
            assertEquals(paid.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
            // A paid order returns isPaySuccess, posts RECHARGE_SUCCESS and copies the server's
            // new end time into the stored login.
            assertTrue(shadowOf(paid).getResultIntent().getBooleanExtra("isPaySuccess", false));
            assertEquals("RECHARGE_SUCCESS", EventBus.getDefault().getStickyEvent(Intent.class).getAction());
            VIPEntity server = serverVip();
            assertEquals(1, server.getBuyNums());
            assertEquals(1, server.getVipStatus());
            assertEquals(server.getVipEndTime(), ((LoginEntity) SPUtil.getObject(paid, "login")).getVipEndTime());
        } finally {
            PayTask.setPaid(false);
        }

        PayActivity late = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        // After 15 minutes the order has expired, so paying only shows order_overdue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        late.findViewById(R.id.tv_pay).performClick();
        assertEquals(late.getString(R.string.order_overdue), ShadowToast.getTextOfLatestToast());
    }
}
