/*
 * Part of the stand-in for the app's backend server (see Backend): the wallet, C1 gold/index. Each user has a plain
 * wallet record (Store.wallets), empty until money moves; the caller is known by the session token only.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CashboxRoutes {
    /** A user's wallet: balance, income and spending in yuan, the last use (epoch ms, 0 = never used) and its flags. */
    public static final class Wallet {
        public double balance;
        public double income;
        public double spending;
        public long lastUse;
        public boolean alipayBound;
        public boolean passwordSet;
        public boolean prints;
    }

    private CashboxRoutes() {
    }

    /** The user's wallet, made empty on first use. */
    public static Wallet wallet(Store store, String phone) {
        return store.wallets.computeIfAbsent(phone, k -> new Wallet());
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("gold/index", call -> {
            Store.User user = call.session();
            if (user == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
            }
            Wallet wallet = wallet(store, user.phone);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("money", wallet.balance);
            info.put("min", wallet.income);
            info.put("max", wallet.spending);
            info.put("minTime", wallet.lastUse);
            info.put("is_alipay", wallet.alipayBound);
            info.put("is_password", wallet.passwordSet);
            info.put("is_prints", wallet.prints);
            return Backend.ok(info);
        });
    }
}
