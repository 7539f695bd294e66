/*
 * Part of the stand-in for the app's backend server (see Backend): the universal window's marketplace, D1-D7, M1-M4
 * and P1: the category tree (seeded), each user's service settings, demands with their did cursor, offers (one per
 * user and demand), the real-name record with its status, and payment orders. None of these calls carries a phone:
 * the caller is the session token's user (else 11002).
 */
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MarketRoutes {
    /** An offer or payment the rules refuse; the client shows msg. */
    public static final int REFUSED = 11003;
    public static final int PAGE_SIZE = 10;
    public static final int MIN_CONTENT = 10;
    /** Service types one user may offer. */
    public static final int MAX_SERVICES = 3;

    /** Real-name status codes (CertifiedStatus): none, waiting, passed, failed. */
    public static final String NONE = "1";
    public static final String WAITING = "3";
    public static final String PASSED = "4";
    public static final String FAILED = "5";

    /** Demand status codes (stauts): open, has offers, on display, an offer adopted. */
    public static final String OPEN = "0";
    public static final String MATCHING = "1";
    public static final String ADOPTED = "3";

    /** Enum constants' names as the client may send them, with their codes. */
    private static final String GROUP_NAMES = "ALL=0,SKILL=1,SHOP=2,NEWS=3";
    private static final String CONTENT_NAMES = "IMAGE=1,IMAGE_TEXT=1,VIDEO=2,VIDEO_TEXT=2,TEXT=3,AUDIO=4,AUDIO_TEXT=4";
    private static final String PAY_MODES = "ALIPAY=1,CASHBOX=2";
    private static final String PAY_SOURCES = "Deposit=1,Offer=2,Redpacket=2";
    private static final byte[] SIGN_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(SIGN_KEY);
    }

    /** A group of the category tree (type 1 skills, 2 goods, 3 news) and its service types. */
    public static final class Group {
        public final int type;
        public final String name;
        public final List<Category> types = new ArrayList<>();

        Group(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    public static final class Category {
        public final int id;
        public final String name;
        public final int type;

        Category(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    /** A user's service settings (D5): the group, up to three of its types, and the two switches. */
    public static final class Profile {
        public String phone;
        public String appId;
        public int type;
        public final List<Integer> services = new ArrayList<>();
        public boolean push;
        public boolean openData;
    }

    /** A published demand ("seek"). */
    public static final class Demand {
        public String appId;
        public int did;
        public String owner;
        public int type;
        public int service;
        public String range;
        public String content;
        public String contentType = "3";
        /** In yuan. */
        public double deposit;
        public String province;
        public String city;
        public double lat;
        public double lng;
        public boolean forward;
        public boolean privacy;
        public String stauts = OPEN;
        public final List<String> urls = new ArrayList<>();
        public long createDate;
    }

    /** One user's offer on a demand; took "1" once the demand's owner adopted it. */
    public static final class Offer {
        public String appId;
        public String demand;
        public String from;
        /** In yuan. */
        public double offer;
        public String took = "0";
        public long createDate;
    }

    /** The real-name record of a user, kept as submitted, with its review status. */
    public static final class Certification {
        public String phone;
        public String realName;
        public String realId;
        public String linkedPhone;
        public String province;
        public String city;
        public String address;
        public String photo;
        public String status = NONE;
        public long updateDate;
    }

    /** A payment order: what it pays (a demand's deposit or an offer), how, and whether it is paid. */
    public static final class Order {
        public String appId;
        public String payer;
        public String target;
        public String payType;
        public String source;
        /** In cents. */
        public long amount;
        public boolean paid;
        public long createDate;
    }

    /** The marketplace's state; guarded by this object. */
    public static final class Market {
        public final List<Group> groups = new ArrayList<>();
        public final Map<String, Profile> profiles = new LinkedHashMap<>();
        public final List<Demand> demands = new ArrayList<>();
        public final List<Offer> offers = new ArrayList<>();
        public final Map<String, Certification> certifications = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        private int nextDid = 1;

        Market() {
            seed(group(1, "技能服务"), 101, "维修", "家政", "跑腿", "设计", "家教", "摄影");
            seed(group(2, "商品交易"), 201, "数码", "服饰", "美食", "图书", "家居", "二手");
            seed(group(3, "资讯信息"), 301, "租房", "招聘", "活动", "求助", "打听", "拼车");
        }

        private Group group(int type, String name) {
            Group group = new Group(type, name);
            groups.add(group);
            return group;
        }

        private static void seed(Group group, int firstId, String... names) {
            for (int i = 0; i < names.length; i++) {
                group.types.add(new Category(firstId + i, names[i], group.type));
            }
        }

        public synchronized Group group(int type) {
            for (Group group : groups) {
                if (group.type == type) {
                    return group;
                }
            }
            return null;
        }

        /** The service type of this id, in any group, or null. */
        public synchronized Category category(int id) {
            for (Group group : groups) {
                for (Category category : group.types) {
                    if (category.id == id) {
                        return category;
                    }
                }
            }
            return null;
        }

        public synchronized Demand demand(String appId) {
            for (Demand demand : demands) {
                if (demand.appId.equals(appId)) {
                    return demand;
                }
            }
            return null;
        }

        public synchronized Offer offer(String demand, String from) {
            for (Offer offer : offers) {
                if (offer.demand.equals(demand) && offer.from.equals(from)) {
                    return offer;
                }
            }
            return null;
        }

        /** A user's real-name status code ("1" while nothing was submitted). */
        public synchronized String status(String phone) {
            Certification certification = certifications.get(phone);
            return certification == null ? NONE : certification.status;
        }

        /** Publishes a demand (D4): the server gives it its own id and the next did. */
        public synchronized Demand publish(String owner, int type, int service, String content, double deposit) {
            Demand demand = new Demand();
            demand.appId = UUID.randomUUID().toString();
            demand.did = nextDid++;
            demand.owner = owner;
            demand.type = type;
            demand.service = service;
            demand.content = content;
            demand.deposit = deposit;
            demand.createDate = System.currentTimeMillis();
            demands.add(demand);
            return demand;
        }

        /** Records an offer (D3, once its rules passed): the demand then has offers to match. */
        public synchronized Offer quote(Demand demand, String from, double amount) {
            Offer offer = new Offer();
            offer.appId = UUID.randomUUID().toString();
            offer.demand = demand.appId;
            offer.from = from;
            offer.offer = amount;
            offer.createDate = System.currentTimeMillis();
            offers.add(offer);
            if (OPEN.equals(demand.stauts)) {
                demand.stauts = MATCHING;
            }
            return offer;
        }

        /** The review of a submitted record (an operator's job): passed or failed; a pass certifies the user. */
        public synchronized void review(Store store, String phone, boolean passed) {
            Certification certification = certifications.computeIfAbsent(phone, p -> {
                Certification made = new Certification();
                made.phone = p;
                return made;
            });
            certification.status = passed ? PASSED : FAILED;
            certification.updateDate = System.currentTimeMillis();
            Store.User user = store.users.get(phone);
            if (user != null) {
                user.threeClass = passed ? "true" : "false";
            }
        }

        /** The demand's owner adopts one offer: the offerer then serves it. */
        public synchronized void adopt(Offer offer) {
            offer.took = "1";
            demand(offer.demand).stauts = ADOPTED;
        }
    }

    private MarketRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Market market = store.market;

        // D1 the category tree.
        backend.route("doraemon/type_list", call -> {
            if (call.session() == null) {
                return loginNeeded();
            }
            synchronized (market) {
                List<Object> groups = new ArrayList<>();
                for (Group group : market.groups) {
                    List<Object> types = new ArrayList<>();
                    for (Category category : group.types) {
                        Map<String, Object> type = new LinkedHashMap<>();
                        type.put("id", category.id);
                        type.put("name", category.name);
                        type.put("type", category.type);
                        types.add(type);
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("type", group.type);
                    item.put("name", group.name);
                    item.put("types", types);
                    groups.add(item);
                }
                return Backend.ok(groups);
            }
        });

        // D2 open demands of a group (type 0 or none: all groups), newest first, by the did cursor.
        backend.route("doraemon/doraemonSeek_list", call -> {
            if (call.session() == null) {
                return loginNeeded();
            }
            int type = code(call.get("type"), GROUP_NAMES, 0);
            synchronized (market) {
                List<Demand> open = new ArrayList<>();
                for (Demand demand : market.demands) {
                    if ((type == 0 || demand.type == type) && !ADOPTED.equals(demand.stauts)) {
                        open.add(demand);
                    }
                }
                return Backend.ok(page(backend, open, call));
            }
        });

        // D3 an offer on someone else's demand, one per user and demand.
        backend.route("doraemon/doraemonSeekOffer_save", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            synchronized (market) {
                Demand demand = call.get("app_id_seek") == null ? null : market.demand(call.get("app_id_seek"));
                if (demand == null) {
                    return Backend.fail(REFUSED, "需求不存在");
                }
                if (demand.owner.equals(me.phone)) {
                    return Backend.fail(REFUSED, "不能给自己的需求报价");
                }
                if (ADOPTED.equals(demand.stauts)) {
                    return Backend.fail(REFUSED, "该需求已有人服务");
                }
                if (!PASSED.equals(market.status(me.phone))) {
                    return Backend.fail(REFUSED, "请先通过实名认证");
                }
                if (market.offer(demand.appId, me.phone) != null) {
                    return Backend.fail(Backend.FAILED, "已报价");
                }
                double amount = decimal(call.get("offer"));
                if (!(amount > 0)) {
                    return Backend.fail(REFUSED, "报价必须大于0");
                }
                return Backend.ok(market.quote(demand, me.phone, amount).appId);
            }
        });

        // D4 publishes a demand; its service type must be of its group.
        backend.route("doraemon/doraemonSeek_save", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            int type = code(call.get("type"), GROUP_NAMES, 0);
            String content = call.get("content");
            synchronized (market) {
                Category service = market.category(number(call.get("service"), 0));
                if (service == null || service.type != type) {
                    return Backend.fail(Backend.FAILED, "服务类型不存在");
                }
                if (content == null || content.trim().length() < MIN_CONTENT) {
                    return Backend.fail(Backend.FAILED, "描述不能少于" + MIN_CONTENT + "个字");
                }
                double deposit = decimal(call.get("deposit"));
                if (deposit < 0) {
                    return Backend.fail(Backend.FAILED, "定金不能为负");
                }
                Demand demand = market.publish(me.phone, type, service.id, content, deposit);
                demand.range = call.get("range");
                demand.contentType = String.valueOf(code(call.get("contentType"), CONTENT_NAMES, 3));
                demand.province = call.get("province");
                demand.city = call.get("city");
                demand.lat = decimal(call.get("y"));
                demand.lng = decimal(call.get("x"));
                demand.forward = Boolean.parseBoolean(call.get("forward"));
                demand.privacy = Boolean.parseBoolean(call.get("privacy"));
                demand.urls.addAll(call.all("urls"));
                return Backend.ok(demand.appId);
            }
        });

        // D5 the caller's service settings: one group and one to three of its types.
        backend.route("doraemon/doraemon_save", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            int type = code(call.get("type"), GROUP_NAMES, 0);
            synchronized (market) {
                if (market.group(type) == null) {
                    return Backend.fail(Backend.FAILED, "服务分组不存在");
                }
                List<Integer> services = new ArrayList<>();
                for (String key : new String[]{"typeNameOne", "typeNameTwo", "typeNameTree"}) {
                    if (call.get(key) == null) {
                        continue;
                    }
                    Category category = market.category(number(call.get(key), 0));
                    if (category == null || category.type != type) {
                        return Backend.fail(Backend.FAILED, "服务类型不存在");
                    }
                    if (!services.contains(category.id)) {
                        services.add(category.id);
                    }
                }
                if (services.isEmpty() || services.size() > MAX_SERVICES) {
                    return Backend.fail(Backend.FAILED, "请选择1到" + MAX_SERVICES + "个服务类型");
                }
                Profile profile = market.profiles.computeIfAbsent(me.phone, p -> new Profile());
                profile.phone = me.phone;
                profile.appId = call.get("app_id");
                profile.type = type;
                profile.services.clear();
                profile.services.addAll(services);
                profile.push = Boolean.parseBoolean(call.get("push"));
                profile.openData = Boolean.parseBoolean(call.get("openData"));
                return Backend.ok("保存成功");
            }
        });

        // D6 the real-name form (multipart, with the ID photo): kept as submitted, then waiting for review.
        backend.route("doraemon/doraemon_update", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            String[] required = {"realName", "realID", "linkedPhone", "province", "city", "address"};
            for (String key : required) {
                if (call.get(key) == null || call.get(key).trim().isEmpty()) {
                    return Backend.fail(Backend.FAILED, "请填写完整的认证资料");
                }
            }
            byte[] photo = call.files.get("file");
            if (photo == null || photo.length == 0) {
                return Backend.fail(Backend.FAILED, "请上传身份证照片");
            }
            synchronized (market) {
                if (PASSED.equals(market.status(me.phone))) {
                    return Backend.fail(REFUSED, "已通过实名认证");
                }
                Certification certification = new Certification();
                certification.phone = me.phone;
                certification.realName = call.get("realName");
                certification.realId = call.get("realID");
                certification.linkedPhone = call.get("linkedPhone");
                certification.province = call.get("province");
                certification.city = call.get("city");
                certification.address = call.get("address");
                certification.photo = "realname-" + me.phone + "-" + UUID.randomUUID();
                store.files.put(certification.photo, photo);
                certification.status = WAITING;
                certification.updateDate = System.currentTimeMillis();
                market.certifications.put(me.phone, certification);
                return Backend.ok(certification.status);
            }
        });

        // D7 the caller's real-name status.
        backend.route("doraemon/doraemon_me", call -> {
            Store.User me = call.session();
            return me == null ? loginNeeded() : Backend.ok(market.status(me.phone));
        });

        // M1 open demands of others that fit the caller's service settings (all of them without settings).
        backend.route("doraemon/doraemonSeekOffer_service_list", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            synchronized (market) {
                Profile profile = market.profiles.get(me.phone);
                List<Demand> fit = new ArrayList<>();
                for (Demand demand : market.demands) {
                    if (!demand.owner.equals(me.phone) && !ADOPTED.equals(demand.stauts)
                            && (profile == null || profile.services.contains(demand.service))) {
                        fit.add(demand);
                    }
                }
                return Backend.ok(page(backend, fit, call));
            }
        });

        // M2 the caller's own demands.
        backend.route("doraemon/doraemonSeekOffer_list", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            synchronized (market) {
                List<Demand> mine = new ArrayList<>();
                for (Demand demand : market.demands) {
                    if (demand.owner.equals(me.phone)) {
                        mine.add(demand);
                    }
                }
                return Backend.ok(page(backend, mine, call));
            }
        });

        // M3 demands the caller serves: those whose owner adopted the caller's offer.
        backend.route("doraemon/doraemonSeekOffer_service_list_me", call -> offered(backend, call, true));

        // M4 demands the caller has offered on.
        backend.route("doraemon/doraemonSeekOffer_list_me", call -> offered(backend, call, false));

        // P1 an order paying a demand's deposit (its owner) or an offer (the demand's owner): Alipay gets the
        // order string to pay; the cashbox is debited at once.
        backend.route("pay/pay_save", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            int payType = code(call.get("pay_type"), PAY_MODES, 0);
            int source = code(call.get("type"), PAY_SOURCES, 0);
            if (payType != 1 && payType != 2) {
                return Backend.fail(Backend.FAILED, "支付方式错误");
            }
            String target = call.get("app_id_pay");
            synchronized (market) {
                long amount;
                String subject;
                if (source == 1) {
                    Demand demand = target == null ? null : market.demand(target);
                    if (demand == null || !demand.owner.equals(me.phone)) {
                        return Backend.fail(REFUSED, "需求不存在");
                    }
                    amount = Math.round(demand.deposit * 100);
                    subject = "需求定金";
                } else if (source == 2) {
                    Offer offer = null;
                    for (Offer each : market.offers) {
                        if (each.appId.equals(target)) {
                            offer = each;
                        }
                    }
                    if (offer == null || !market.demand(offer.demand).owner.equals(me.phone)) {
                        return Backend.fail(REFUSED, "报价不存在");
                    }
                    amount = Math.round(offer.offer * 100);
                    subject = "服务报价";
                } else {
                    return Backend.fail(Backend.FAILED, "支付类型错误");
                }
                if (amount <= 0) {
                    return Backend.fail(REFUSED, "无需支付");
                }
                for (Order order : market.orders) {
                    if (order.paid && order.target.equals(target)) {
                        return Backend.fail(REFUSED, "已支付");
                    }
                }
                Order order = new Order();
                order.appId = UUID.randomUUID().toString().replace("-", "");
                order.payer = me.phone;
                order.target = target;
                order.payType = String.valueOf(payType);
                order.source = String.valueOf(source);
                order.amount = amount;
                order.createDate = System.currentTimeMillis();
                if (payType == 2) {
                    CashboxRoutes.Wallet wallet = CashboxRoutes.wallet(store, me.phone);
                    if (Math.round(wallet.balance * 100) < amount) {
                        return Backend.fail(REFUSED, "余额不足");
                    }
                    wallet.balance = (Math.round(wallet.balance * 100) - amount) / 100.0;
                    wallet.spending = (Math.round(wallet.spending * 100) + amount) / 100.0;
                    wallet.lastUse = order.createDate;
                    order.paid = true;
                    market.orders.add(order);
                    return Backend.ok(order.appId);
                }
                market.orders.add(order);
                return Backend.ok(alipayOrder(order, subject));
            }
        });
    }

    private static Backend.Result offered(Backend backend, Backend.Call call, boolean adoptedOnly) {
        Store.User me = call.session();
        if (me == null) {
            return loginNeeded();
        }
        Market market = backend.store.market;
        synchronized (market) {
            List<Demand> demands = new ArrayList<>();
            for (Offer offer : market.offers) {
                if (offer.from.equals(me.phone) && (!adoptedOnly || "1".equals(offer.took))) {
                    demands.add(market.demand(offer.demand));
                }
            }
            demands.sort((a, b) -> Integer.compare(a.did, b.did));
            return Backend.ok(page(backend, demands, call));
        }
    }

    /** One page of demands (given in did order): did below the cursor (none: from the newest), newest first. */
    private static List<Object> page(Backend backend, List<Demand> demands, Backend.Call call) {
        int cursor = number(call.get("did"), 0);
        int size = number(call.get("page"), PAGE_SIZE);
        if (size <= 0) {
            size = PAGE_SIZE;
        }
        Market market = backend.store.market;
        List<Object> page = new ArrayList<>();
        for (int i = demands.size() - 1; i >= 0 && page.size() < size; i--) {
            Demand demand = demands.get(i);
            if (cursor <= 0 || demand.did < cursor) {
                page.add(json(backend, market, demand));
            }
        }
        return page;
    }

    /** A demand as the client's Demand and ToHelp read it. */
    static Map<String, Object> json(Backend backend, Market market, Demand demand) {
        Category category = market.category(demand.service);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", demand.appId);
        map.put("did", demand.did);
        map.put("userPhone", demand.owner);
        map.put("phone", demand.owner);
        map.put("type", demand.type);
        map.put("service", String.valueOf(demand.service));
        map.put("typeName", category == null ? null : category.name);
        map.put("name", category == null ? null : category.name);
        map.put("content", demand.content);
        map.put("contentType", demand.contentType);
        map.put("stauts", demand.stauts);
        map.put("deposit", demand.deposit);
        map.put("province", demand.province);
        map.put("city", demand.city);
        map.put("y", demand.lat);
        map.put("x", demand.lng);
        map.put("forward", String.valueOf(demand.forward));
        map.put("privacy", String.valueOf(demand.privacy));
        List<Object> urls = new ArrayList<>();
        for (String key : demand.urls) {
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("url", backend.fileUrl(key));
            url.put("image", backend.fileUrl(key));
            url.put("app_id_seek", demand.appId);
            urls.add(url);
        }
        map.put("seekUrl", urls);
        map.put("createDate", demand.createDate);
        map.put("createTime", demand.createDate);
        return map;
    }

    /** The order string Alipay's SDK is handed (app pay): the order in biz_content, signed by this server. */
    static String alipayOrder(Order order, String subject) {
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", order.appId);
        biz.put("total_amount", String.format("%d.%02d", order.amount / 100, order.amount % 100));
        biz.put("subject", subject);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=ilamp&biz_content=" + encode(new com.google.gson.Gson().toJson(biz))
                + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + encode(
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(order.createDate)))
                + "&version=1.0";
        // The string carries Alipay's app-pay field names but is signed with HMAC-SHA256 under
        // SIGN_KEY, which is drawn at random when the class loads, and it names no sign_type.
        // Alipay's own app-pay strings are signed with the merchant's RSA private key (RSA2,
        // SHA256withRSA) and checked against the merchant's registered public key. A signature
        // made here can therefore be checked only with this process's key, and after a restart
        // even that key is gone.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            return unsigned + "&sign=" + encode(Base64.getEncoder().encodeToString(
                    mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Backend.Result loginNeeded() {
        return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
    }

    /** An enum field: its code ("1"), or its constant's name, looked up in names ("NAME=code,..."). */
    private static int code(String value, String names, int otherwise) {
        if (value == null) {
            return otherwise;
        }
        for (String pair : names.split(",")) {
            if (pair.startsWith(value + "=")) {
                return Integer.parseInt(pair.substring(value.length() + 1));
            }
        }
        return number(value, otherwise);
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double decimal(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
