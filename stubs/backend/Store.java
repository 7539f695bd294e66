/* Part of the stand-in for the app's backend server (see Backend): the state it keeps, in memory. */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    /** An account, keyed by its phone. */
    public static final class User {
        public long id;
        public String phone;
        public String loginUserName;
        public String userName;
        public String pwdHash;
        public int sex;
        public String email;
        public String signature;
        public String province;
        public String city;
        public String district;
        public String headPic;
        public String sjPic;
        public String imToken;
        public long createDate;
        public String threeClass = "false";
    }

    /** An SMS code, kept with its phone, type and expiry. */
    public static final class Sms {
        final String code;
        final String type;
        final long expiry;

        Sms(String code, String type, long expiry) {
            this.code = code;
            this.type = type;
            this.expiry = expiry;
        }
    }

    /** A directed friendship edge owner -> friend: the owner's remark, label (sgin "0"-"5") and flags for the friend. */
    public static final class Friendship {
        public String appId;
        public String owner;
        public String friend;
        public String remarks;
        public String sgin;
        public String ship;
        public String channel;
        public String status = "false";
        public String ignores = "false";
        public String isDisturb = "false";
        public String isEspecially = "false";
        public String isSecrecy = "false";
        public long createDate;
        public long updateDate;
    }

    /** A friend request from -> to, status "0" pending / "1" accepted. */
    public static final class FriendRequest {
        public String appId;
        public String from;
        public String to;
        public String content;
        public String sgin;
        public String ship;
        public String channel;
        public String status = "0";
        public long createDate;
    }

    /** A report of an account (shijie/addReport). */
    public static final class Report {
        public String from;
        public String to;
        public String module;
        public String text;
        public String type;
        public String reason;
        public long createDate;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Session token -> phone. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** IM token -> phone. */
    public final Map<String, String> imTokens = new ConcurrentHashMap<>();
    public final Map<String, Sms> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, Integer> smsToday = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The universal window's marketplace (MarketRoutes). */
    public final MarketRoutes.Market market = new MarketRoutes.Market();
    public final Set<String> uploadTokens = new HashSet<>();
    /** Address books (AddressRoutes). */
    public final AddressRoutes.Books addresses = new AddressRoutes.Books();
    /** Positions and settings of the explore map (ExploreRoutes). */
    public final ExploreRoutes.Explore explore = new ExploreRoutes.Explore();
    /** Positions the helpers report (HelpRoutes). */
    public final HelpRoutes.Places helpPlaces = new HelpRoutes.Places();
    /** Wallets (CashboxRoutes): phone -> wallet. */
    public final Map<String, CashboxRoutes.Wallet> wallets = new ConcurrentHashMap<>();
    long nextId = 1;

    /** Group id -> member phones, for the IM relay. */
    public final Map<String, Set<String>> groupMembers = new ConcurrentHashMap<>();
    /** Groups (GroupRoutes): group id -> group; guarded by this map. */
    public final Map<String, GroupRoutes.Group> groups = new ConcurrentHashMap<>();
    /** Phone -> IM messages waiting for its client. */
    private final Map<String, List<Map<String, Object>>> inboxes = new HashMap<>();

    /** Friendship edges (FriendRoutes): owner phone -> friend phone -> edge; both directions are kept. */
    public final Map<String, Map<String, Friendship>> friendships = new ConcurrentHashMap<>();
    /** Friend requests (FriendRoutes), oldest first; guarded by this store. */
    public final List<FriendRequest> friendRequests = new ArrayList<>();
    /** Reports of accounts (FriendRoutes), oldest first; guarded by this store. */
    public final List<Report> reports = new ArrayList<>();
    /** The social circle (ShareRoutes): posts with their likes and comments, and favourites. */
    public final ShareRoutes.Shares shares = new ShareRoutes.Shares();

    /** The edge owner -> friend, or null. */
    public Friendship friendship(String owner, String friend) {
        Map<String, Friendship> edges = owner == null ? null : friendships.get(owner);
        return edges == null || friend == null ? null : edges.get(friend);
    }

    public boolean areFriends(String a, String b) {
        return friendship(a, b) != null;
    }

    /** The phones of a user's friends. */
    public Set<String> friendsOf(String phone) {
        Map<String, Friendship> edges = phone == null ? null : friendships.get(phone);
        return edges == null ? new HashSet<>() : new HashSet<>(edges.keySet());
    }

    /** Makes a and b friends: the edge a -> b with a's label for b, and b -> a with b's label for a. */
    public synchronized void befriend(String a, String b, String sginOfB, String sginOfA) {
        link(a, b, sginOfB, null, null);
        link(b, a, sginOfA, null, null);
    }

    /** Adds (or replaces) the edge owner -> friend. */
    synchronized Friendship link(String owner, String friend, String sgin, String ship, String channel) {
        Friendship edge = new Friendship();
        edge.appId = java.util.UUID.randomUUID().toString();
        edge.owner = owner;
        edge.friend = friend;
        edge.sgin = sgin;
        edge.ship = ship;
        edge.channel = channel;
        edge.createDate = System.currentTimeMillis();
        edge.updateDate = edge.createDate;
        friendships.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).put(friend, edge);
        return edge;
    }

    /** The version the update check offers; build 0 offers none. */
    public int updateBuild;
    public String updateVersion = "1.0";
    public String updateChangelog = "";
    public String updateFile;

    public synchronized User addUser(String phone, String loginUserName, String userName, String pwdHash) {
        User user = new User();
        user.id = nextId++;
        user.phone = phone;
        user.loginUserName = loginUserName;
        user.userName = userName;
        user.pwdHash = pwdHash;
        user.createDate = System.currentTimeMillis();
        user.imToken = "im-" + java.util.UUID.randomUUID();
        imTokens.put(user.imToken, phone);
        users.put(phone, user);
        return user;
    }

    public User findByLoginName(String loginUserName) {
        for (User user : users.values()) {
            if (loginUserName != null && loginUserName.equals(user.loginUserName)) {
                return user;
            }
        }
        return null;
    }

    /** Queues an IM message for a user's client; objectName and content are the RongCloud message's class and JSON. */
    public void push(String toPhone, String type, String targetId, String sender, String objectName, String content) {
        synchronized (inboxes) {
            inboxes.computeIfAbsent(toPhone, k -> new ArrayList<>())
                    .add(ImRoutes.message(type, targetId, sender, objectName, content));
            inboxes.notifyAll();
        }
    }

    /** The server's own notice to a user, as a text message of the SYSTEM conversation. */
    public void notice(String toPhone, String json) {
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("content", json);
        push(toPhone, "SYSTEM", "system", "system", "io.rong.message.TextMessage", new com.google.gson.Gson().toJson(text));
    }

    /** The messages waiting for a user, waiting up to waitMillis for the first one. */
    public List<Map<String, Object>> take(String phone, long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        synchronized (inboxes) {
            List<Map<String, Object>> inbox = inboxes.computeIfAbsent(phone, k -> new ArrayList<>());
            while (inbox.isEmpty() && System.currentTimeMillis() < end) {
                try {
                    inboxes.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return ImRoutes.drain(inbox);
        }
    }

    /** The last code sent to a phone, for a person or a test reading the console. */
    public String lastSmsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** Lets the phone's last code run out now, as it does CODE_LIFETIME after sending (for tests). */
    public void expireSms(String phone) {
        smsCodes.computeIfPresent(phone, (p, sms) -> new Sms(sms.code, sms.type, System.currentTimeMillis()));
    }

    /** The profile as the client's ResultsUserBean reads it. */
    public Map<String, Object> profile(Backend backend, User user) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", String.valueOf(user.id));
        map.put("remarks", null);
        map.put("createDate", user.createDate);
        map.put("updateDate", user.createDate);
        map.put("delFlag", "0");
        map.put("loginUserName", user.loginUserName);
        map.put("userName", user.userName);
        map.put("userPhone", user.phone);
        // A user without pictures has them empty, never null: the client parses them as Uris.
        map.put("headPic", user.headPic == null ? "" : backend.fileUrl(user.headPic));
        map.put("headPicLve", user.headPic == null ? "" : backend.fileUrl(user.headPic));
        map.put("sjPic", user.sjPic == null ? "" : backend.fileUrl(user.sjPic));
        map.put("userSex", user.sex);
        map.put("userEmail", user.email);
        map.put("status", user.signature);
        map.put("userStatus", 0);
        map.put("province", user.province);
        map.put("city", user.city);
        map.put("district", user.district);
        map.put("threeClass", user.threeClass);
        return map;
    }
}
