/* Part of the stand-in for the app's backend server (see Backend): accounts, SMS codes, sessions, uploads' tokens. */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers the account routes on a Backend: each handler reads the call's parameters, reads or
 * changes the shared Store and returns a Backend result. An SMS code is six random digits kept per
 * phone with an expiry and printed to standard output. codeMatches checks a code without consuming
 * it, and only a successful registration removes it. Login looks the user up by phone, then by
 * login name, and compares the password case-insensitively. On success it maps a fresh session
 * token to the phone. Upload tokens go only to calls that have a session, and each is accepted
 * while it is both remembered and within its deadline.
 */
final class UserRoutes {
    static final long CODE_LIFETIME = 10 * 60 * 1000L;
    static final int SMS_PER_DAY = 10;
    private static final SecureRandom random = new SecureRandom();
    static final long UPLOAD_TOKEN_LIFETIME = 60 * 60L;
    private static final byte[] UPLOAD_SECRET = new byte[20];

    static {
        random.nextBytes(UPLOAD_SECRET);
    }

    private UserRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("findUserOne", call -> store.users.containsKey(String.valueOf(call.get("userPhone")))
                ? Backend.ok(true) : new Backend.Result(Backend.UNKNOWN_USER, "用户不存在", false));

        backend.route("sendSms", call -> {
            String phone = call.get("userPhone");
            if (phone == null || phone.isEmpty()) {
                return Backend.fail(Backend.FAILED, "手机号为空");
            }
            int sent = store.smsToday.merge(phone, 1, Integer::sum);
            if (sent > SMS_PER_DAY) {
                return Backend.ok("108");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, new Store.Sms(code, call.get("type"), System.currentTimeMillis() + CODE_LIFETIME));
            System.out.println("SMS to " + phone + " (type " + call.get("type") + "): " + code);
            return Backend.ok("100");
        });

        backend.route("findcaode", call -> codeMatches(store, call.get("userPhone"), call.get("code"))
                ? Backend.ok("验证成功") : Backend.fail(Backend.WRONG_CODE, "验证码错误"));

        backend.route("adds", call -> {
            String phone = call.get("userPhone");
            if (store.users.containsKey(String.valueOf(phone))) {
                return Backend.fail(Backend.FAILED, "用户已存在");
            }
            if (!codeMatches(store, phone, call.get("code"))) {
                return Backend.fail(Backend.WRONG_CODE, "验证码错误");
            }
            if (store.findByLoginName(call.get("loginUserName")) != null) {
                return Backend.fail(Backend.FAILED, "该账号已被使用");
            }
            store.smsCodes.remove(phone);
            store.addUser(phone, call.get("loginUserName"), call.get("userName"), call.get("userPassword"));
            return Backend.ok("注册成功");
        });

        backend.route("login", call -> {
            Store.User user = store.users.get(String.valueOf(call.get("userPhone")));
            if (user == null) {
                user = store.findByLoginName(call.get("loginUserName"));
            }
            if (user == null) {
                return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
            }
            if (user.pwdHash == null || !user.pwdHash.equalsIgnoreCase(call.get("userPassword"))) {
                return Backend.fail(Backend.FAILED, "账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            store.sessions.put(token, user.phone);
            return Backend.ok(userInfo(backend, user)).header("token", token);
        });

        backend.route("updatePic", call -> {
            Store.User user = store.users.get(String.valueOf(call.get("userPhone")));
            if (user == null) {
                return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
            }
            user.headPic = call.get("url");
            return Backend.ok(backend.fileUrl(user.headPic));
        });

        backend.route("shijie/update", call -> {
            Store.User user = store.users.get(String.valueOf(call.get("userPhone")));
            if (user == null) {
                return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
            }
            if (call.get("userPassword") != null) {
                if (!codeMatches(store, user.phone, call.get("code"))) {
                    return Backend.fail(Backend.WRONG_CODE, "验证码错误");
                }
                user.pwdHash = call.get("userPassword");
            }
            if (call.get("loginUserName") != null) {
                Store.User holder = store.findByLoginName(call.get("loginUserName"));
                if (holder != null && holder != user) {
                    return Backend.fail(Backend.FAILED, "该账号已被使用");
                }
                user.loginUserName = call.get("loginUserName");
            }
            if (call.get("userSex") != null) {
                user.sex = Integer.parseInt(call.get("userSex"));
            }
            if (call.get("province") != null || call.get("city") != null || call.get("district") != null) {
                user.province = call.get("province");
                user.city = call.get("city");
                user.district = call.get("district");
            }
            if (call.get("status") != null) {
                user.signature = call.get("status");
            }
            if (call.get("userName") != null) {
                user.userName = call.get("userName");
            }
            if (call.get("userEmail") != null) {
                user.email = call.get("userEmail");
            }
            ExploreRoutes.update(store, user, call);
            return Backend.ok("修改成功");
        });

        backend.route("shijie/shejiaoPic", call -> {
            Store.User user = store.users.get(String.valueOf(call.get("userPhone")));
            if (user == null) {
                return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
            }
            user.sjPic = call.get("url");
            return Backend.ok(backend.fileUrl(user.sjPic));
        });

        backend.route("getQiNiu", call -> {
            if (call.session() == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
            }
            String token = uploadToken();
            synchronized (store.uploadTokens) {
                store.uploadTokens.add(token);
            }
            return Backend.ok(token);
        });
    }

    /**
     * An upload token in Qiniu's form, as its SDK checks it before uploading: accessKey:sign:policy, the policy
     * (URL-safe Base64 JSON) naming the bucket (scope) and the deadline in seconds, signed with HMAC-SHA1.
     */
    static String uploadToken() {
        String policy = "{\"scope\":\"ilamp\",\"deadline\":" + (System.currentTimeMillis() / 1000 + UPLOAD_TOKEN_LIFETIME) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        try {
            // Qiniu checks such a signature against the account's own secret key. Here the key is
            // random bytes drawn when the class loads, so only uploadTokenValid in this same
            // process accepts the token.
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
            String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
            return "ilamp:" + sign + ":" + encoded;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An upload token is good while this server issued it and its deadline has not passed. */
    static boolean uploadTokenValid(Store store, String token) {
        synchronized (store.uploadTokens) {
            if (token == null || !store.uploadTokens.contains(token)) {
                return false;
            }
        }
        String policy = new String(Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)), StandardCharsets.UTF_8);
        java.util.regex.Matcher deadline = java.util.regex.Pattern.compile("\"deadline\":(\\d+)").matcher(policy);
        return deadline.find() && Long.parseLong(deadline.group(1)) > System.currentTimeMillis() / 1000;
    }

    /** A code matches while it is the phone's latest and has not expired; checking it does not use it up. */
    static boolean codeMatches(Store store, String phone, String code) {
        Store.Sms sms = phone == null ? null : store.smsCodes.get(phone);
        return sms != null && sms.code.equals(code) && System.currentTimeMillis() < sms.expiry;
    }

    /** The signed-in user as the client's UserInfo reads it. */
    static Map<String, Object> userInfo(Backend backend, Store.User user) {
        Map<String, Object> map = new LinkedHashMap<>(backend.store.profile(backend, user));
        map.put("id", user.id);
        map.put("username", user.loginUserName);
        map.put("nickname", user.userName);
        map.put("userToken", user.imToken);
        map.put("startDate", user.createDate);
        map.put("endDate", 0L);
        ExploreRoutes.Spot spot = backend.store.explore.of(user.phone);
        map.put("coordinatePic", String.valueOf(spot.showPic));
        map.put("coordinateAppear", String.valueOf(spot.hidden));
        return map;
    }
}
