/*
 * Part of the stand-in for the app's backend server (see Backend): friends (requests, both directed friendship
 * edges with their remarks, labels and flags) and reports of accounts. A new request, an acceptance and a deletion
 * are told to the other user's client through the IM relay, as HomeActivity parses them.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FriendRoutes {
    private FriendRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // F1 all friends of userPhone; F2 with friendPhone: just the edge to that friend.
        backend.route("friends/getFriends", call -> {
            synchronized (store) {
                String me = call.get("userPhone");
                String friendPhone = call.get("friendPhone");
                List<Object> friends = new ArrayList<>();
                List<Object> users = new ArrayList<>();
                if (friendPhone == null) {
                    for (Store.Friendship edge : edges(store, me)) {
                        friends.add(edge(backend, edge));
                    }
                    addProfile(backend, users, me);
                } else {
                    Store.Friendship edge = store.friendship(me, friendPhone);
                    if (edge != null) {
                        friends.add(edge(backend, edge));
                    }
                    addProfile(backend, users, friendPhone);
                }
                return Backend.ok(main(friends, users));
            }
        });

        // F3 the requests addressed to phone, newest first, by pages.
        backend.route("friends/get_refuse", call -> {
            synchronized (store) {
                String phone = call.get("phone");
                int page = Math.max(1, number(call.get("page"), 1));
                int size = Math.max(1, number(call.get("pageSize"), 20));
                List<Object> requests = new ArrayList<>();
                int skip = (page - 1) * size;
                for (int i = store.friendRequests.size() - 1; i >= 0 && requests.size() < size; i--) {
                    Store.FriendRequest request = store.friendRequests.get(i);
                    if (request.to.equals(phone) && skip-- <= 0) {
                        requests.add(request(backend, request));
                    }
                }
                return Backend.ok(requests);
            }
        });

        // F4 a request from userPhone to friendPhone; a pending one between them is refreshed.
        backend.route("friends/askToAddFriends", call -> {
            synchronized (store) {
                String from = call.get("userPhone");
                String to = call.get("friendPhone");
                Store.User requester = store.users.get(String.valueOf(from));
                Store.User target = store.users.get(String.valueOf(to));
                if (requester == null || target == null) {
                    return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
                }
                if (from.equals(to)) {
                    return Backend.fail(Backend.FAILED, "不能添加自己为好友");
                }
                if (store.areFriends(from, to)) {
                    return Backend.fail(Backend.FAILED, "你们已经是好友了");
                }
                if (!isLabel(call.get("sgin"))) {
                    return Backend.fail(Backend.FAILED, "关系分类错误");
                }
                Store.FriendRequest request = pending(store, from, to);
                if (request == null) {
                    request = new Store.FriendRequest();
                    request.appId = java.util.UUID.randomUUID().toString();
                    request.from = from;
                    request.to = to;
                } else {
                    store.friendRequests.remove(request);
                }
                request.content = call.get("content");
                request.sgin = call.get("sgin");
                request.ship = call.get("ship");
                request.channel = call.get("channel");
                request.createDate = System.currentTimeMillis();
                store.friendRequests.add(request);
                notifyRequest(backend, request, requester);
                return Backend.ok("请求已发送");
            }
        });

        // F5 userPhone accepts friendPhone's request: both edges, the request marked accepted, the requester told.
        backend.route("friends/addFriends", call -> {
            synchronized (store) {
                String me = call.get("userPhone");
                String requester = call.get("friendPhone");
                if (!store.users.containsKey(String.valueOf(me)) || !store.users.containsKey(String.valueOf(requester))) {
                    return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
                }
                if (store.areFriends(me, requester)) {
                    return Backend.fail(Backend.FAILED, "你们已经是好友了");
                }
                Store.FriendRequest request = pending(store, requester, me);
                if (request == null) {
                    return Backend.fail(Backend.FAILED, "没有该好友请求");
                }
                String sginFrom = call.get("sginFrom") == null ? request.sgin : call.get("sginFrom");
                String shipFrom = call.get("shipFrom") == null ? request.ship : call.get("shipFrom");
                if (!isLabel(call.get("sgin")) || !isLabel(sginFrom)) {
                    return Backend.fail(Backend.FAILED, "关系分类错误");
                }
                String channel = call.get("channel") == null ? request.channel : call.get("channel");
                store.link(me, requester, call.get("sgin"), call.get("ship"), channel).remarks = call.get("remarks");
                store.link(requester, me, sginFrom, shipFrom, channel);
                for (Store.FriendRequest each : store.friendRequests) {
                    if ("0".equals(each.status) && (each.from.equals(requester) && each.to.equals(me)
                            || each.from.equals(me) && each.to.equals(requester))) {
                        each.status = "1";
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("friendPhone", me);
                notice(backend, requester, 2, data);
                return Backend.ok("添加成功");
            }
        });

        // F6 updates the fields given of the edge userPhone -> friendPhone.
        backend.route("friends/updatememo", call -> {
            synchronized (store) {
                Store.Friendship edge = store.friendship(call.get("userPhone"), call.get("friendPhone"));
                if (edge == null) {
                    return Backend.fail(Backend.FAILED, "不是好友");
                }
                if (!isLabel(call.get("sgin"))) {
                    return Backend.fail(Backend.FAILED, "关系分类错误");
                }
                edge.remarks = or(call.get("remarks"), edge.remarks);
                edge.status = or(call.get("status"), edge.status);
                edge.ignores = or(call.get("ignores"), edge.ignores);
                edge.sgin = or(call.get("sgin"), edge.sgin);
                edge.ship = or(call.get("ship"), edge.ship);
                edge.isDisturb = or(call.get("isDisturb"), edge.isDisturb);
                edge.isEspecially = or(call.get("isEspecially"), edge.isEspecially);
                edge.isSecrecy = or(call.get("isSecrecy"), edge.isSecrecy);
                edge.updateDate = System.currentTimeMillis();
                return Backend.ok("修改成功");
            }
        });

        // F7 a user's profile and relationship network.
        backend.route("friends/findFriends", call -> {
            synchronized (store) {
                String phone = call.get("userPhone");
                List<Object> friends = new ArrayList<>();
                List<Object> users = new ArrayList<>();
                if (addProfile(backend, users, phone)) {
                    for (Store.Friendship edge : edges(store, phone)) {
                        friends.add(edge(backend, edge));
                    }
                }
                return Backend.ok(main(friends, users));
            }
        });

        // F8 the friends userPhone and friendPhone share, with userPhone's label for each.
        backend.route("friends/getFriendscommon", call -> {
            synchronized (store) {
                String me = call.get("userPhone");
                String other = call.get("friendPhone");
                List<Object> common = new ArrayList<>();
                for (Store.Friendship edge : edges(store, me)) {
                    Store.User user = store.users.get(edge.friend);
                    if (user != null && !edge.friend.equals(other) && store.areFriends(other, edge.friend)) {
                        Map<String, Object> profile = store.profile(backend, user);
                        profile.put("remarks", edge.remarks);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("user", profile);
                        item.put("sgin", edge.sgin);
                        common.add(item);
                    }
                }
                return Backend.ok(common);
            }
        });

        // F9 users by phone, account or name, with myPone's edges to them.
        backend.route("friends/findFriendsOne", call -> {
            synchronized (store) {
                String me = call.get("myPone");
                String keyword = call.get("userPhone");
                List<Object> friends = new ArrayList<>();
                List<Object> users = new ArrayList<>();
                if (keyword != null && !keyword.isEmpty()) {
                    List<Store.User> found = new ArrayList<>(store.users.values());
                    found.sort(Comparator.comparing(user -> user.phone));
                    for (Store.User user : found) {
                        if (keyword.equals(user.phone) || keyword.equals(user.loginUserName) || keyword.equals(user.userName)) {
                            users.add(store.profile(backend, user));
                            Store.Friendship edge = store.friendship(me, user.phone);
                            if (edge != null) {
                                friends.add(edge(backend, edge));
                            }
                        }
                    }
                }
                return Backend.ok(main(friends, users));
            }
        });

        // F10 removes both edges and tells the other user's client.
        backend.route("friends/delFriends", call -> {
            synchronized (store) {
                String me = call.get("userPhone");
                String friend = call.get("friendPhone");
                if (!store.areFriends(me, friend)) {
                    return Backend.fail(Backend.FAILED, "不是好友");
                }
                store.friendships.get(me).remove(friend);
                Map<String, Store.Friendship> back = store.friendships.get(friend);
                if (back != null) {
                    back.remove(me);
                }
                notice(backend, friend, 4, me);
                return Backend.ok("删除成功");
            }
        });

        // R1 a report of an account; the reporter is reportfrom, else the caller's session.
        backend.route("shijie/addReport", call -> {
            synchronized (store) {
                String reason = call.get("reportid");
                if (reason == null || reason.isEmpty()) {
                    return Backend.fail(Backend.FAILED, "请选择举报原因");
                }
                Store.Report report = new Store.Report();
                report.from = call.get("reportfrom");
                if (report.from == null && call.session() != null) {
                    report.from = call.session().phone;
                }
                report.to = call.get("reportto");
                report.module = call.get("reportmokuai");
                report.text = call.get("reporttxt");
                report.type = call.get("reporttype");
                report.reason = reason;
                report.createDate = System.currentTimeMillis();
                store.reports.add(report);
                return Backend.ok("举报成功");
            }
        });
    }

    /** The edges of a user, oldest first. */
    private static List<Store.Friendship> edges(Store store, String phone) {
        Map<String, Store.Friendship> edges = phone == null ? null : store.friendships.get(phone);
        List<Store.Friendship> list = edges == null ? new ArrayList<>() : new ArrayList<>(edges.values());
        list.sort(Comparator.comparingLong((Store.Friendship edge) -> edge.createDate).thenComparing(edge -> edge.friend));
        return list;
    }

    private static Store.FriendRequest pending(Store store, String from, String to) {
        for (Store.FriendRequest request : store.friendRequests) {
            if (request.from.equals(from) && request.to.equals(to) && "0".equals(request.status)) {
                return request;
            }
        }
        return null;
    }

    /** Labels are "0"-"5"; a missing one is allowed. */
    private static boolean isLabel(String sgin) {
        return sgin == null || sgin.matches("[0-5]");
    }

    private static String or(String value, String old) {
        return value == null ? old : value;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean addProfile(Backend backend, List<Object> users, String phone) {
        Store.User user = phone == null ? null : backend.store.users.get(phone);
        if (user != null) {
            users.add(backend.store.profile(backend, user));
        }
        return user != null;
    }

    /** ResultsFriendMainBean. */
    private static Map<String, Object> main(List<Object> friends, List<Object> users) {
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("friend", friends);
        main.put("number", friends.size());
        main.put("user", users);
        return main;
    }

    /** ResultsFriendListBean: the edge, with the friend's profile carrying the owner's remark. */
    private static Map<String, Object> edge(Backend backend, Store.Friendship edge) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", edge.appId);
        map.put("remarks", edge.remarks);
        map.put("createDate", edge.createDate);
        map.put("updateDate", edge.updateDate);
        map.put("delFlag", "0");
        map.put("status", edge.status);
        map.put("ignores", edge.ignores);
        map.put("sgin", edge.sgin);
        map.put("ship", edge.ship);
        map.put("isDisturb", edge.isDisturb);
        map.put("isEspecially", edge.isEspecially);
        map.put("isSecrecy", edge.isSecrecy);
        map.put("channel", edge.channel);
        Store.User friend = backend.store.users.get(edge.friend);
        Map<String, Object> profile = friend == null ? null : backend.store.profile(backend, friend);
        if (profile != null) {
            profile.put("remarks", edge.remarks);
        }
        map.put("fPhone", profile);
        return map;
    }

    /** RequestAddFriendBean. */
    private static Map<String, Object> request(Backend backend, Store.FriendRequest request) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", request.appId);
        map.put("phoneFrom", request.from);
        map.put("phoneTo", request.to);
        Store.User from = backend.store.users.get(request.from);
        map.put("phone_from", from == null ? null : backend.store.profile(backend, from));
        map.put("content", request.content);
        map.put("status", request.status);
        map.put("sgin", request.sgin);
        map.put("ship", request.ship);
        map.put("channel", request.channel);
        map.put("createDate", request.createDate);
        return map;
    }

    /** The contact notification HomeActivity.handleFriendRequest reads: type 1, the requester's picture and profile. */
    private static void notifyRequest(Backend backend, Store.FriendRequest request, Store.User requester) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", 1);
        message.put("url", backend.fileUrl(requester.headPic));
        message.put("friend", backend.store.profile(backend, requester));
        message.put("content", request.content);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("operation", "Request");
        content.put("sourceUserId", request.from);
        content.put("targetUserId", request.to);
        content.put("message", backend.gson.toJson(message));
        content.put("extra", null);
        backend.store.push(request.to, "SYSTEM", request.from, request.from,
                "io.rong.message.ContactNotificationMessage", backend.gson.toJson(content));
    }

    /** A server notice {"type":t,"data":d} (HomeActivity.handleSystemMessage). */
    private static void notice(Backend backend, String toPhone, int type, Object data) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("type", type);
        notice.put("data", data);
        backend.store.notice(toPhone, backend.gson.toJson(notice));
    }
}
