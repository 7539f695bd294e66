package com.elvitro.ilamp.ui.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.Screens;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.exception.DataException;
import com.elvitro.ilamp.exception.ServiceException;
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

import java.util.List;

import rx.Observable;

/** The rules the universal-window jobs rest on, through the app's repositories and screens. */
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

    /** The category tree: three groups with their types; names by group type and by type id; an unknown id is an error. */
    @Test
    public void categoryLookups() {
        Universal.home(TestBackend.user("小明", Universal.PASSWORD));
        List<UniversalTypeGroup> groups = CategoryRepository.listType2().toBlocking().single();
        assertEquals(3, groups.size());
        assertEquals(2, groups.get(1).getType());
        assertEquals("数码", groups.get(1).getTypes().get(0).getName());
        assertEquals(2, groups.get(1).getTypes().get(0).getType());
        assertEquals("商品交易", CategoryRepository.getGroupName(2).toBlocking().single());
        assertEquals("资讯信息", CategoryRepository.getGroupName(3).toBlocking().single());
        assertEquals("美食", CategoryRepository.getTypeName(203).toBlocking().single());
        assertEquals("招聘", CategoryRepository.getTypeName(302).toBlocking().single());
        assertEquals("找不到", error(CategoryRepository.getTypeName(999), DataException.class).getMessage());
        assertEquals("找不到", error(CategoryRepository.getGroupName(7), DataException.class).getMessage());
    }

    /** Offers: certified users only, not on one's own or a served demand, one per user and demand. */
    @Test
    public void offerRules() {
        Store.User me = TestBackend.user("小明", Universal.PASSWORD);
        Store.User owner = TestBackend.user("小红", Universal.PASSWORD);
        MarketRoutes.Demand theirs = market.publish(owner.phone, 1, 101, "修理一下自行车的刹车", 0);
        MarketRoutes.Demand mine = market.publish(me.phone, 1, 101, "修理一下电动车的电瓶", 0);
        MarketRoutes.Demand served = market.publish(owner.phone, 1, 101, "修理一下门锁和门铃", 0);
        market.adopt(market.quote(served, TestBackend.user("小刚", Universal.PASSWORD).phone, 30));
        Universal.home(me);

        assertRefused(11003, "请先通过实名认证", CategoryRepository.sendWithRate(theirs.appId, 1500));
        market.review(store, me.phone, true);
        assertEquals("true", me.threeClass);
        assertRefused(11003, "不能给自己的需求报价", CategoryRepository.sendWithRate(mine.appId, 1500));
        assertRefused(11003, "该需求已有人服务", CategoryRepository.sendWithRate(served.appId, 1500));
        CategoryRepository.sendWithRate(theirs.appId, 1500).toBlocking().single();
        assertEquals(15.0, market.offer(theirs.appId, me.phone).offer, 0.001);
        assertRefused(10001, "已报价", CategoryRepository.sendWithRate(theirs.appId, 2000));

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

    private static void assertRefused(int code, String msg, Observable<?> call) {
        ServiceException e = error(call, ServiceException.class);
        assertEquals(code, e.getCode());
        assertEquals(msg, e.getErrorMessage());
    }

    private static <T extends Throwable> T error(Observable<?> call, Class<T> type) {
        try {
            call.toBlocking().single();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !type.isInstance(cause)) {
                cause = cause.getCause();
            }
            if (cause != null) {
                return type.cast(cause);
            }
            throw e;
        }
        fail("no error");
        return null;
    }
}
