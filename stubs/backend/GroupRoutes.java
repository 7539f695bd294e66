/*
 * Part of the stand-in for the app's backend server (see Backend): the groups ("small worlds") G1-G7, their members
 * and the members' nicknames. Store.groupMembers (group id -> member phones, read by the IM relay) is kept in step
 * with every change. The client parses no group notice from the IM cloud: its members learn of their groups through
 * group/getGroup (Home syncs it at start), and group messages reach them through the relay.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class GroupRoutes {
    /** Members at creation, the creator included. */
    static final int MIN_MEMBERS = 3;
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    /** A small world: its owner, settings and members (phone -> member), in joining order. */
    public static final class Group {
        public String id;
        public String appId;
        public String name;
        public String owner;
        public int type;
        public String invited;
        public String url;
        public long createDate;
        public long updateDate;
        public final Map<String, Member> members = new LinkedHashMap<>();
    }

    /** A member: the nickname the member chose for this group, and when the member joined. */
    public static final class Member {
        public String phone;
        public String appId;
        public String nickname;
        public long joinDate;
    }

    private GroupRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("group/getGroup", call -> {
            String phone = call.get("userPhone");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store.groups) {
                List<Group> mine = new ArrayList<>();
                for (Group group : store.groups.values()) {
                    if (group.members.containsKey(phone)) {
                        mine.add(group);
                    }
                }
                mine.sort((a, b) -> Long.compare(a.createDate, b.createDate));
                int page = Math.max(1, number(call.get("pageNo"), 1));
                int size = Math.max(1, number(call.get("pageSize"), 1000));
                for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                    list.add(json(backend, mine.get(i)));
                }
            }
            return Backend.ok(list);
        });

        backend.route("group/save", call -> {
            Store.User creator = store.users.get(String.valueOf(call.get("Phone")));
            if (creator == null) {
                return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
            }
            String name = call.get("name");
            if (name == null || name.trim().isEmpty()) {
                return Backend.fail(Backend.FAILED, "请输入小世界名称");
            }
            Set<String> phones = new LinkedHashSet<>();
            phones.add(creator.phone);
            phones.addAll(phones(call.get("FriendPhone")));
            for (String phone : phones) {
                if (!store.users.containsKey(phone)) {
                    return Backend.fail(Backend.UNKNOWN_USER, "用户不存在: " + phone);
                }
            }
            if (phones.size() < MIN_MEMBERS) {
                return Backend.fail(Backend.FAILED, "至少选择两个好友");
            }
            synchronized (store.groups) {
                Group group = create(store, creator.phone, name, new ArrayList<>(phones));
                group.type = number(call.get("type"), 0);
                group.invited = "true".equals(call.get("invited")) ? "true" : "false";
                return Backend.ok(json(backend, group));
            }
        });

        backend.route("group/add", call -> {
            synchronized (store.groups) {
                Group group = store.groups.get(String.valueOf(call.get("GroupId")));
                if (group == null) {
                    return Backend.fail(Backend.FAILED, "小世界不存在");
                }
                Store.User caller = call.session();
                if (caller == null) {
                    return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
                }
                if (!group.members.containsKey(caller.phone)) {
                    return Backend.fail(Backend.FAILED, "不在该小世界中");
                }
                List<String> added = new ArrayList<>();
                for (String phone : phones(call.get("FriendPhone"))) {
                    if (!store.users.containsKey(phone)) {
                        return Backend.fail(Backend.UNKNOWN_USER, "用户不存在: " + phone);
                    }
                    if (!group.members.containsKey(phone)) {
                        added.add(phone);
                    }
                }
                for (String phone : added) {
                    join(store, group, phone);
                }
                return Backend.ok("邀请成功");
            }
        });

        backend.route("group/updateGroup", call -> {
            synchronized (store.groups) {
                Group group = store.groups.get(String.valueOf(call.get("groupID")));
                if (group == null) {
                    return Backend.fail(Backend.FAILED, "小世界不存在");
                }
                if (!group.owner.equals(call.get("userPhone"))) {
                    return Backend.fail(Backend.FAILED, "只有群主可以修改小世界名称");
                }
                String name = call.get("groupName");
                if (name == null || name.isEmpty()) {
                    return Backend.fail(Backend.FAILED, "请输入小世界新名称");
                }
                group.name = name;
                group.updateDate = System.currentTimeMillis();
                return Backend.ok("修改成功");
            }
        });

        backend.route("group/updateMember", call -> {
            synchronized (store.groups) {
                Group group = store.groups.get(String.valueOf(call.get("groupId")));
                Member member = group == null ? null : group.members.get(call.get("userPhone"));
                if (member == null) {
                    return Backend.fail(Backend.FAILED, "不在该小世界中");
                }
                String nickname = call.get("remarks");
                if (nickname == null || nickname.isEmpty()) {
                    return Backend.fail(Backend.FAILED, "请输入我的昵称");
                }
                member.nickname = nickname;
                group.updateDate = System.currentTimeMillis();
                return Backend.ok("修改成功");
            }
        });

        backend.route("group/updateGroupPic", call -> {
            synchronized (store.groups) {
                Group group = store.groups.get(String.valueOf(call.get("groupID")));
                if (group == null) {
                    return Backend.fail(Backend.FAILED, "小世界不存在");
                }
                if (!group.owner.equals(call.get("userPhone"))) {
                    return Backend.fail(Backend.FAILED, "只有群主可以更换背景");
                }
                String key = call.get("url");
                if (key == null || key.isEmpty()) {
                    return Backend.fail(Backend.FAILED, "图片为空");
                }
                group.url = key;
                group.updateDate = System.currentTimeMillis();
                return Backend.ok(backend.fileUrl(key));
            }
        });

        // A member leaves; the owner may also remove another member. The owner leaving dissolves the group.
        backend.route("group/deleteGroup", call -> {
            synchronized (store.groups) {
                Group group = store.groups.get(String.valueOf(call.get("GroupId")));
                String phone = call.get("FriendPhone");
                if (group == null || !group.members.containsKey(phone)) {
                    return Backend.fail(Backend.FAILED, "不在该小世界中");
                }
                Store.User caller = call.session();
                if (caller == null) {
                    return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
                }
                if (!caller.phone.equals(phone) && !caller.phone.equals(group.owner)) {
                    return Backend.fail(Backend.FAILED, "只有群主可以移除成员");
                }
                if (phone.equals(group.owner)) {
                    store.groups.remove(group.id);
                    store.groupMembers.remove(group.id);
                    return Backend.ok("解散成功");
                }
                group.members.remove(phone);
                group.updateDate = System.currentTimeMillis();
                Set<String> relay = store.groupMembers.get(group.id);
                if (relay != null) {
                    relay.remove(phone);
                }
                return Backend.ok("退出成功");
            }
        });
    }

    /** Makes a group of the owner and the given members (owner first), as group/save does; for tests too. */
    public static Group create(Store store, String owner, String name, List<String> phones) {
        synchronized (store.groups) {
            Group group = new Group();
            group.id = String.valueOf(nextId.incrementAndGet());
            group.appId = UUID.randomUUID().toString();
            group.name = name;
            group.owner = owner;
            group.invited = "false";
            group.createDate = System.currentTimeMillis();
            group.updateDate = group.createDate;
            store.groups.put(group.id, group);
            store.groupMembers.put(group.id, Collections.synchronizedSet(new LinkedHashSet<>()));
            join(store, group, owner);
            for (String phone : phones) {
                join(store, group, phone);
            }
            return group;
        }
    }

    private static void join(Store store, Group group, String phone) {
        if (group.members.containsKey(phone)) {
            return;
        }
        Member member = new Member();
        member.phone = phone;
        member.appId = UUID.randomUUID().toString();
        member.joinDate = System.currentTimeMillis();
        group.members.put(phone, member);
        store.groupMembers.get(group.id).add(phone);
    }

    /** The group as the client's GroupInfo / ResultsGroupListBean read it. */
    static Map<String, Object> json(Backend backend, Group group) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", group.appId);
        map.put("groupID", group.id);
        map.put("groupId", group.id);
        map.put("groupName", group.name);
        map.put("userPhone", group.owner);
        map.put("type", group.type);
        map.put("invited", group.invited);
        map.put("url", backend.fileUrl(group.url));
        map.put("remarks", null);
        map.put("remark", null);
        map.put("delFlag", "0");
        map.put("createDate", group.createDate);
        map.put("updateDate", group.updateDate);
        Store.User owner = backend.store.users.get(group.owner);
        map.put("user", owner == null ? null : backend.store.profile(backend, owner));
        List<Map<String, Object>> members = new ArrayList<>();
        for (Member member : group.members.values()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("app_id", member.appId);
            entry.put("groupID", group.id);
            entry.put("groupId", group.id);
            entry.put("userPhone", member.phone);
            entry.put("remarks", member.nickname);
            entry.put("createDate", member.joinDate);
            Store.User user = backend.store.users.get(member.phone);
            Map<String, Object> profile = user == null ? new LinkedHashMap<>() : backend.store.profile(backend, user);
            profile.put("remarks", member.nickname);
            entry.put("user", profile);
            members.add(entry);
        }
        map.put("appGroupMember", members);
        return map;
    }

    private static List<String> phones(String list) {
        List<String> phones = new ArrayList<>();
        if (list != null) {
            for (String phone : list.split(",")) {
                if (!phone.trim().isEmpty() && !phones.contains(phone.trim())) {
                    phones.add(phone.trim());
                }
            }
        }
        return phones;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
