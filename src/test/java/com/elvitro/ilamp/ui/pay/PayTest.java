package com.elvitro.ilamp.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.enums.PaySource;
import com.elvitro.ilamp.ui.pay.activity.PayActivity;
import com.elvitro.ilamp.ui.universal.Universal;
import com.google.gson.Gson;

import backend.MarketRoutes;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alipay.sdk", shadows = PayTest.ShadowPayTask.class)
public class PayTest {
    private static final String[] URLS = {"ilamp.api.url", "ilamp.upload.url", "ilamp.update.url"};
    private final String[] otherUrls = new String[URLS.length];

    @Before
    public void freshApp() {
        ShadowPayTask.paid = false;
        // The shadow gives this class its own sandbox, with its own backend replacement: the app here is pointed
        // at it, and the other sandboxes' settings are put back after each test.
        for (int i = 0; i < URLS.length; i++) {
            otherUrls[i] = System.getProperty(URLS[i]);
        }
        for (int i = 0; i < URLS.length; i++) {
            System.setProperty(URLS[i], TestBackend.get().url());
        }
        Universal.fresh();
    }

    @After
    public void otherSandboxes() {
        for (int i = 0; i < URLS.length; i++) {
            if (otherUrls[i] == null) {
                System.clearProperty(URLS[i]);
            } else {
                System.setProperty(URLS[i], otherUrls[i]);
            }
        }
    }

    /** Paying a deposit creates the order on the server; Alipay's stand-in leaves it unpaid; once paid the screen closes. */
    @Test
    public void payADeposit() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        MarketRoutes.Demand demand = market.publish(me.phone, 1, 101, "厨房水龙头漏水，请上门修理", 12.5);
        Universal.home(me);
        PayActivity pay = payScreen(demand, 1250);
        assertEquals("12.50", Screens.text(pay, R.id.btn_ok));
        assertEquals(demand.appId, Screens.text(pay, R.id.tv_sn));
        assertEquals("维修", Screens.text(pay, R.id.btn_type));
        assertEquals("技能服务", Screens.text(pay, R.id.btn_tag));
        assertEquals(me.loginUserName, Screens.text(pay, R.id.tv_username));

        // Alipay answers unpaid: the order stays pending and the screen says so (the click is watched once the
        // main looper has run).
        int toasts = ShadowToast.shownToastCount();
        TestBackend.until(() -> true);
        pay.findViewById(R.id.btn_ok).performClick();
        TestBackend.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(1, market.orders.size());
        MarketRoutes.Order order = market.orders.get(0);
        assertEquals(me.phone, order.payer);
        assertEquals(demand.appId, order.target);
        assertEquals(1250, order.amount);
        assertEquals("1", order.payType);
        assertEquals("1", order.source);
        assertFalse(order.paid);
        assertTrue(ShadowPayTask.lastOrder.contains("out_trade_no%22%3A%22" + order.appId));
        assertFalse(pay.isFinishing());

        // Paid: the screen reports it and closes.
        ShadowPayTask.paid = true;
        pay.findViewById(R.id.btn_ok).performClick();
        TestBackend.until(pay::isFinishing);
        assertEquals(2, market.orders.size());
    }

    /** The first tap's order request times out while the server is busy; a later tap creates the order and pays it. */
    @Test
    public void payAgainAfterTheServerWasBusy() {
        Store.User me = TestBackend.user("小红", Universal.PASSWORD);
        MarketRoutes.Market market = Universal.market();
        MarketRoutes.Demand demand = market.publish(me.phone, 1, 101, "客厅的灯不亮了，请上门看看", 30);
        Universal.home(me);
        PayActivity pay = payScreen(demand, 3000);
        TestBackend.until(() -> true);

        // The server is busy for longer than the app waits (ten seconds): that tap fails with a message.
        int toasts = ShadowToast.shownToastCount();
        synchronized (market) {
            pay.findViewById(R.id.btn_ok).performClick();
            TestBackend.until(() -> ShadowToast.shownToastCount() > toasts);
        }

        // It answers again: the next tap creates the order, Alipay pays it and the screen closes.
        ShadowPayTask.paid = true;
        pay.findViewById(R.id.btn_ok).performClick();
        TestBackend.until(pay::isFinishing);
        assertTrue(market.orders.stream().anyMatch(o -> demand.appId.equals(o.target)
                && ShadowPayTask.lastOrder.contains("out_trade_no%22%3A%22" + o.appId)));
    }

    /** The pay screen for a repair demand's deposit of the given fen, as publishing the demand opens it. */
    private static PayActivity payScreen(MarketRoutes.Demand demand, long fen) {
        UniversalType type = new Gson().fromJson("{\"id\":101,\"name\":\"维修\",\"type\":1}", UniversalType.class);
        return Robolectric.buildActivity(PayActivity.class,
                PayActivity.createIntent(demand.appId, PaySource.Deposit, fen, "技能服务", type)).setup().get();
    }

    /** Alipay's stand-in as a test sees it: it answers as the stand-in does, or, once told, as a paid order. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        static boolean paid;
        static String lastOrder;
        @RealObject
        PayTask real;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            lastOrder = orderInfo;
            if (!paid) {
                return reflector(Direct.class, real).payV2(orderInfo, showPayLoading);
            }
            String outTradeNo = orderInfo.replaceAll(".*out_trade_no%22%3A%22([0-9a-f]+)%22.*", "$1");
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\""
                    + outTradeNo + "\",\"trade_no\":\"2017010121001004\",\"total_amount\":\"12.50\","
                    + "\"timestamp\":\"2017-01-01 12:00:00\"}}");
            return result;
        }

        @ForType(PayTask.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            Map<String, String> payV2(String orderInfo, boolean showPayLoading);
        }
    }
}
