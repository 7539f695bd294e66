/*
 * Part of the stand-in for the app's backend server (see Backend): the IM cloud's relay. The RongCloud stand-in's
 * HttpTransport connects with the IM token handed out at login, sends each message here, and long-polls for the
 * messages addressed to its user: private ones, those of the groups the user is in, and the server's own notices.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ImRoutes {
    private ImRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("im/connect", call -> {
            String phone = store.imTokens.get(String.valueOf(call.get("token")));
            return phone == null ? Backend.fail(Backend.LOGIN_NEEDED, "token incorrect") : Backend.ok(phone);
        });

        backend.route("im/send", call -> {
            String sender = store.imTokens.get(String.valueOf(call.get("token")));
            if (sender == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "token incorrect");
            }
            String type = call.get("type");
            String targetId = call.get("targetId");
            if ("GROUP".equals(type)) {
                Set<String> members = store.groupMembers.get(targetId);
                if (members == null || !members.contains(sender)) {
                    return Backend.fail(Backend.FAILED, "不在该小世界中");
                }
                for (String member : members) {
                    if (!member.equals(sender)) {
                        store.push(member, type, targetId, sender, call.get("objectName"), call.get("content"));
                    }
                }
            } else {
                // A private or customer-service message goes to the target's account, seen from there as the sender's.
                store.push(targetId, type, sender, sender, call.get("objectName"), call.get("content"));
            }
            return Backend.ok("发送成功");
        });

        backend.route("im/poll", call -> {
            String phone = store.imTokens.get(String.valueOf(call.get("token")));
            if (phone == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "token incorrect");
            }
            long wait = call.get("wait") == null ? 0 : Long.parseLong(call.get("wait"));
            return Backend.ok(store.take(phone, wait));
        });

        backend.route("im/upload", call -> {
            if (store.imTokens.get(String.valueOf(call.get("token"))) == null || !call.files.containsKey("file")) {
                return Backend.fail(Backend.LOGIN_NEEDED, "token incorrect");
            }
            String key = "im-" + UUID.randomUUID() + (call.get("suffix") == null ? "" : call.get("suffix"));
            store.files.put(key, call.files.get("file"));
            return Backend.ok(backend.fileUrl(key));
        });
    }

    /** A message as the transport reads it. */
    static Map<String, Object> message(String type, String targetId, String sender, String objectName, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", type);
        message.put("targetId", targetId);
        message.put("senderUserId", sender);
        message.put("objectName", objectName);
        message.put("content", content);
        message.put("sentTime", System.currentTimeMillis());
        return message;
    }

    static List<Map<String, Object>> drain(List<Map<String, Object>> inbox) {
        List<Map<String, Object>> messages = new ArrayList<>(inbox);
        inbox.clear();
        return messages;
    }
}
