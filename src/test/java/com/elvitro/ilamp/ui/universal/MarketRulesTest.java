package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedProgressActivity;
import com.elvitro.ilamp.ui.universal.activity.DemandDetailActivity;
import com.elvitro.ilamp.ui.universal.activity.SelectSkillActivity;
import com.google.gson.Gson;
import com.im4j.kakacache.rxjava.KakaCache;

import backend.MarketRoutes;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the universal-window jobs rest on, as the app's screens show them. */
@RunWith(RobolectricTestRunner.class)
public class MarketRulesTest {
    private MarketRoutes.Market market;
    private Store store;

    @Before
    public void freshApp() {
        Universal.fresh();
        store = TestBackend.get().store;
        market = store.market;
    }

    /** Offers: the detail screen shows the server's refusal of an offer on one's own demand. */
    @Test
    public void offerRules() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        MarketRoutes.Demand mine = market.publish(me.phone, 1, 101, "修理一下电动车的电瓶", 0);
        Universal.home(me);
        market.review(store, me.phone, true);

        // The detail screen shows a refusal's own message.
        Demand own = new Gson().fromJson("{\"app_id\":\"" + mine.appId + "\",\"type\":1,\"service\":\"101\",\"content\":\""
                + mine.content + "\",\"stauts\":\"0\",\"deposit\":0,\"userPhone\":\"" + me.phone + "\"}", Demand.class);
        DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class, DemandDetailActivity.newIntent(own)).setup().get();
        Screens.find(detail, "+ 1").performClick();
        detail.findViewById(R.id.tv_send).performClick();
        Universal.toast("不能给自己的需求报价");
    }

    /** Real-name status: the server's code, the text SelectSkill shows for it, and the screen its row opens. */
    @Test
    public void certifiedStatusMapping() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        Universal.home(me);
        status(me, null, "立即认证", CertifiedActivity.class);
        status(me, MarketRoutes.WAITING, "审核中", CertifiedProgressActivity.class);
        status(me, MarketRoutes.PASSED, "审核通过", CertifiedProgressActivity.class);
        status(me, MarketRoutes.FAILED, "审核不通过", CertifiedActivity.class);
    }

    private void status(Store.User user, String code, String shown, Class<? extends Activity> opens) {
        if (code != null) {
            MarketRoutes.Certification record = new MarketRoutes.Certification();
            record.phone = user.phone;
            record.status = code;
            market.certifications.put(user.phone, record);
        }
        // The app keeps the status ten minutes: each case starts with its cache run out.
        KakaCache.init(RuntimeEnvironment.getApplication());
        SelectSkillActivity skill = Robolectric.buildActivity(SelectSkillActivity.class).setup().get();
        TestBackend.until(() -> shown.equals(Screens.text(skill, R.id.tv_realname_status)));
        skill.findViewById(R.id.layout_realname).performClick();
        Screens.started(skill, opens);
    }
}
