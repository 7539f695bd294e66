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

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Session token -> phone. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** IM token -> phone. */
    public final Map<String, String> imTokens = new ConcurrentHashMap<>();
    public final Map<String, Sms> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, Integer> smsToday = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Set<String> uploadTokens = new HashSet<>();
    long nextId = 1;

    /** Group id -> member phones, for the IM relay. */
    public final Map<String, Set<String>> groupMembers = new ConcurrentHashMap<>();
    /** Phone -> IM messages waiting for its client. */
    private final Map<String, List<Map<String, Object>>> inboxes = new HashMap<>();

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
        map.put("headPic", backend.fileUrl(user.headPic));
        map.put("headPicLve", backend.fileUrl(user.headPic));
        map.put("sjPic", backend.fileUrl(user.sjPic));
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
