/*
 * Part of the stand-in for the app's backend server (see Backend): the social circle. Posts, likes and comments
 * carry the ids their clients made; posts get an increasing sid, the cursor of the feeds. Who sees a post follows
 * the author's relation to the viewer (friends from Store's friendships). A comment, a support or an oppose is
 * told to the post's owner through the IM relay, as HomeActivity parses the notice.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShareRoutes {
    /** Feed types of share/get. */
    static final int FEED_FRIENDS = 2;
    static final int FEED_SOCIAL = 3;
    static final int FEED_WORLD = 4;
    /** The server notice type HomeActivity reads as a social-circle notice. */
    static final int NOTICE_SOCIAL_CIRCLE = 3;

    private ShareRoutes() {
    }

    /** A post: status 1 images, 2 video, 3 text, 4 voice (content = the voice's key, remarks = its seconds). */
    public static final class Post {
        public String appId;
        public int sid;
        public String author;
        public String content;
        public String remarks;
        public int status;
        public int type;
        public int anonymous;
        public int forward;
        public int isForward;
        public String province;
        public String city;
        public String district;
        public List<String> urls = new ArrayList<>();
        public long createDate;
        public final List<Thing> things = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    /** A support ("1") or an oppose ("2") of a post. */
    public static final class Thing {
        public String appId;
        public String thing;
        public String from;
        public String to;
        public long createDate;
    }

    /** A comment (to == null) or a reply to a user; type "1" text, "2" voice (content = key, remarks = seconds). */
    public static final class Comment {
        public String appId;
        public String type;
        public String content;
        public String remarks;
        public String from;
        public String to;
        public long createDate;
    }

    /** A post kept as a user's favourite. */
    public static final class Collection {
        public String user;
        public String collectionId;
        public String phone;
        public int type;
    }

    /** The social circle's state; guarded by itself. */
    public static final class Shares {
        /** Posts by sid, oldest first. */
        public final List<Post> posts = new ArrayList<>();
        public final List<Collection> collections = new ArrayList<>();
        private int nextSid = 1;

        /** Stores a new post with the next sid. */
        public synchronized Post add(String appId, String author, String content, int status, String... urls) {
            Post post = new Post();
            post.appId = appId;
            post.sid = nextSid++;
            post.author = author;
            post.content = content;
            post.status = status;
            post.urls.addAll(Arrays.asList(urls));
            post.createDate = System.currentTimeMillis();
            posts.add(post);
            return post;
        }

        public synchronized Post find(String appId) {
            for (Post post : posts) {
                if (post.appId.equals(appId)) {
                    return post;
                }
            }
            return null;
        }
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Shares shares = store.shares;

        // H1 a new post.
        backend.route("share/save", call -> {
            synchronized (shares) {
                String appId = call.get("app_id");
                String author = call.get("userPhone");
                if (appId == null || appId.isEmpty() || shares.find(appId) != null) {
                    return Backend.fail(Backend.FAILED, "发表失败");
                }
                if (!store.users.containsKey(String.valueOf(author))) {
                    return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
                }
                int status = number(call.get("status"), 3);
                List<String> urls = call.all("urls");
                String content = call.get("content");
                if (status == 3 && (content == null || content.isEmpty()) || status != 3 && status != 4 && urls.isEmpty()
                        || status == 4 && (content == null || content.isEmpty())) {
                    return Backend.fail(Backend.FAILED, "发表内容不能为空");
                }
                Post post = shares.add(appId, author, content, status, urls.toArray(new String[0]));
                post.remarks = call.get("remarks");
                post.type = number(call.get("type"), 1);
                post.anonymous = number(call.get("anonymous"), 0);
                post.forward = number(call.get("forward"), 0);
                post.isForward = number(call.get("isForward"), 1);
                post.province = call.get("province");
                post.city = call.get("city");
                post.district = call.get("district");
                return Backend.ok("发表成功");
            }
        });

        // H2 a feed by type (2 friends, 3 friends and theirs, 4 everyone), newest first before the sid cursor;
        // with isOne, just the post app_id.
        backend.route("share/get", call -> {
            synchronized (shares) {
                String viewer = call.get("userPhone");
                List<Object> list = new ArrayList<>();
                if ("true".equals(call.get("isOne"))) {
                    Post post = shares.find(call.get("app_id"));
                    if (post != null) {
                        list.add(post(backend, post, viewer));
                    }
                    return Backend.ok(list);
                }
                int type = number(call.get("type"), FEED_SOCIAL);
                int size = Math.max(1, number(call.get("pageSize"), 20));
                int cursor = number(call.get("sid"), Integer.MAX_VALUE);
                Set<String> friends = store.friendsOf(viewer);
                for (int i = shares.posts.size() - 1; i >= 0 && list.size() < size; i--) {
                    Post post = shares.posts.get(i);
                    if (post.sid < cursor && sees(store, type, viewer, friends, post.author)) {
                        list.add(post(backend, post, viewer));
                    }
                }
                return Backend.ok(list);
            }
        });

        // H3 one user's posts, newest first before the sid cursor.
        backend.route("share/getOne", call -> {
            synchronized (shares) {
                String author = call.get("userPhone");
                Store.User me = call.session();
                int size = Math.max(1, number(call.get("pageSize"), 20));
                int cursor = number(call.get("sid"), Integer.MAX_VALUE);
                List<Object> list = new ArrayList<>();
                for (int i = shares.posts.size() - 1; i >= 0 && list.size() < size; i--) {
                    Post post = shares.posts.get(i);
                    if (post.sid < cursor && post.author.equals(author)) {
                        list.add(post(backend, post, me == null ? null : me.phone));
                    }
                }
                return Backend.ok(list);
            }
        });

        // H4 a support or an oppose; one of each per user and post.
        backend.route("share/save_zan", call -> {
            synchronized (shares) {
                Post post = shares.find(call.get("appShareID"));
                String from = call.get("phoneFrom");
                String thing = call.get("thing");
                if (post == null) {
                    return Backend.fail(Backend.FAILED, "该内容已删除");
                }
                if (!"1".equals(thing) && !"2".equals(thing) || !store.users.containsKey(String.valueOf(from))) {
                    return Backend.fail(Backend.FAILED, "操作失败");
                }
                for (Thing each : post.things) {
                    if (each.from.equals(from) && each.thing.equals(thing)) {
                        return Backend.fail(Backend.FAILED, "1".equals(thing) ? "已经支持过了" : "已经反对过了");
                    }
                }
                Thing like = new Thing();
                like.appId = call.get("app_id");
                like.thing = thing;
                like.from = from;
                like.to = post.author;
                like.createDate = System.currentTimeMillis();
                post.things.add(like);
                notice(backend, post, from, "1".equals(thing) ? 3 : 4, "", like.createDate);
                return Backend.ok("操作成功");
            }
        });

        // H5 takes back one's own support or oppose.
        backend.route("share/delt", call -> {
            synchronized (shares) {
                for (Post post : shares.posts) {
                    for (Thing like : post.things) {
                        if (String.valueOf(call.get("app_id")).equals(like.appId)) {
                            if (!like.from.equals(call.get("userPhone"))) {
                                return Backend.fail(Backend.FAILED, "只能取消自己的操作");
                            }
                            post.things.remove(like);
                            return Backend.ok("取消成功");
                        }
                    }
                }
                return Backend.fail(Backend.FAILED, "操作不存在");
            }
        });

        // H6 a comment on a post, or a reply to phoneTo; text or voice.
        backend.route("share/save_pinglun", call -> {
            synchronized (shares) {
                Post post = shares.find(call.get("appShareID"));
                String from = call.get("phoneFrom");
                String type = call.get("type");
                String content = call.get("content");
                if (post == null) {
                    return Backend.fail(Backend.FAILED, "该内容已删除");
                }
                if (!store.users.containsKey(String.valueOf(from))
                        || call.get("phoneTo") != null && !store.users.containsKey(call.get("phoneTo"))) {
                    return Backend.fail(Backend.UNKNOWN_USER, "用户不存在");
                }
                if (!"1".equals(type) && !"2".equals(type) || content == null || content.isEmpty()) {
                    return Backend.fail(Backend.FAILED, "评论内容不能为空");
                }
                Comment comment = new Comment();
                comment.appId = call.get("app_id");
                comment.type = type;
                comment.content = content;
                comment.remarks = call.get("remarks");
                comment.from = from;
                comment.to = call.get("phoneTo");
                comment.createDate = System.currentTimeMillis();
                post.comments.add(comment);
                notice(backend, post, from, number(type, 1), "1".equals(type) ? content : backend.fileUrl(content),
                        comment.createDate);
                return Backend.ok("评论成功");
            }
        });

        // H7 deletes one's own comment.
        backend.route("share/delc", call -> {
            synchronized (shares) {
                for (Post post : shares.posts) {
                    for (Comment comment : post.comments) {
                        if (String.valueOf(call.get("app_id")).equals(comment.appId)) {
                            if (!comment.from.equals(call.get("userPhone"))) {
                                return Backend.fail(Backend.FAILED, "只能删除自己的评论");
                            }
                            post.comments.remove(comment);
                            return Backend.ok("删除成功");
                        }
                    }
                }
                return Backend.fail(Backend.FAILED, "评论不存在");
            }
        });

        // H8 deletes one's own post with its likes, comments and the favourites of it.
        backend.route("share/del", call -> {
            synchronized (shares) {
                Post post = shares.find(call.get("app_id"));
                if (post == null) {
                    return Backend.fail(Backend.FAILED, "该内容已删除");
                }
                if (!post.author.equals(call.get("userPhone"))) {
                    return Backend.fail(Backend.FAILED, "只能删除自己的内容");
                }
                shares.posts.remove(post);
                shares.collections.removeIf(kept -> kept.collectionId.equals(post.appId));
                return Backend.ok("删除成功");
            }
        });

        // H9 keeps a post as the caller's favourite.
        backend.route("share/addCollection", call -> {
            synchronized (shares) {
                Store.User me = call.session();
                if (me == null) {
                    return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
                }
                if (shares.find(call.get("collectionID")) == null) {
                    return Backend.fail(Backend.FAILED, "该内容已删除");
                }
                for (Collection kept : shares.collections) {
                    if (kept.user.equals(me.phone) && kept.collectionId.equals(call.get("collectionID"))) {
                        return Backend.fail(Backend.FAILED, "已经收藏过了");
                    }
                }
                Collection kept = new Collection();
                kept.user = me.phone;
                kept.collectionId = call.get("collectionID");
                kept.phone = call.get("phone");
                kept.type = number(call.get("type"), 1);
                shares.collections.add(kept);
                return Backend.ok("收藏成功");
            }
        });
    }

    /** Whether a viewer's feed of the type shows the author's posts. */
    private static boolean sees(Store store, int type, String viewer, Set<String> friends, String author) {
        if (type == FEED_WORLD || author.equals(viewer) || friends.contains(author)) {
            return true;
        }
        if (type == FEED_SOCIAL) {
            for (String friend : friends) {
                if (store.areFriends(friend, author)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** SocialCirclePublishBean, as the viewer sees it (the author's name carries the viewer's remark). */
    private static Map<String, Object> post(Backend backend, Post post, String viewer) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", post.appId);
        map.put("sid", post.sid);
        map.put("userPhone", post.author);
        map.put("content", post.status == 4 ? backend.fileUrl(post.content) : post.content);
        map.put("remarks", post.remarks);
        map.put("status", post.status);
        map.put("type", post.type);
        map.put("anonymous", post.anonymous);
        map.put("forward", post.forward);
        map.put("isForward", post.isForward);
        map.put("province", post.province);
        map.put("city", post.city);
        map.put("district", post.district);
        map.put("createDate", post.createDate);
        Map<String, Object> user = person(backend, post.author);
        Store.Friendship edge = backend.store.friendship(viewer, post.author);
        user.put("remarks", edge == null ? null : edge.remarks);
        map.put("user", user);
        List<Object> urls = null;
        if (!post.urls.isEmpty()) {
            urls = new ArrayList<>();
            for (String url : post.urls) {
                urls.add(Collections.singletonMap("url", backend.fileUrl(url)));
            }
        }
        map.put("appShareUrl", urls);
        List<Object> things = new ArrayList<>();
        for (Thing like : post.things) {
            Map<String, Object> thing = new LinkedHashMap<>();
            thing.put("app_id", like.appId);
            thing.put("appShareID", post.appId);
            thing.put("thing", like.thing);
            thing.put("phoneFrom", like.from);
            thing.put("phoneTo", like.to);
            thing.put("phone_from_c", person(backend, like.from));
            thing.put("createDate", like.createDate);
            things.add(thing);
        }
        map.put("appShareThing", things);
        List<Object> comments = new ArrayList<>();
        for (Comment each : post.comments) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("app_id", each.appId);
            comment.put("appShareID", post.appId);
            comment.put("type", each.type);
            comment.put("content", "2".equals(each.type) ? backend.fileUrl(each.content) : each.content);
            comment.put("remarks", each.remarks);
            comment.put("phoneFrom", each.from);
            comment.put("phoneTo", each.to);
            comment.put("phone_from_c", person(backend, each.from));
            comment.put("phone_to_c", each.to == null ? null : person(backend, each.to));
            comment.put("createDate", each.createDate);
            comments.add(comment);
        }
        map.put("appShareComment", comments);
        return map;
    }

    /** The short profile posts, likes and comments carry. */
    private static Map<String, Object> person(Backend backend, String phone) {
        Store.User user = backend.store.users.get(phone);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userPhone", phone);
        map.put("userName", user == null ? null : user.userName);
        map.put("remarks", null);
        map.put("headPic", user == null || user.headPic == null ? "" : backend.fileUrl(user.headPic));
        map.put("headPicLve", user == null || user.headPic == null ? "" : backend.fileUrl(user.headPic));
        map.put("sjPic", user == null || user.sjPic == null ? "" : backend.fileUrl(user.sjPic));
        return map;
    }

    /**
     * Tells the post's owner of another user's comment (type 1 text, 2 voice) or support (3) / oppose (4): the
     * notice {"type":3,"data":{...}} HomeActivity stores for the social circle's notice list.
     */
    private static void notice(Backend backend, Post post, String from, int type, String content, long when) {
        Store.User sender = backend.store.users.get(from);
        if (sender == null || from.equals(post.author)) {
            return;
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userPhone", sender.phone);
        user.put("username", sender.loginUserName);
        user.put("nickname", sender.userName);
        user.put("headPic", sender.headPic == null ? "" : backend.fileUrl(sender.headPic));
        user.put("sjPic", sender.sjPic == null ? "" : backend.fileUrl(sender.sjPic));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("content", content);
        reply.put("picture", user.get("headPic"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reply", reply);
        data.put("sender", user);
        data.put("user", user);
        data.put("type", type);
        data.put("content", content);
        data.put("appId", post.appId);
        data.put("phoneNumber", post.author);
        data.put("createDate", String.valueOf(when));
        data.put("imageUrl", post.status == 1 || post.status == 4 && !post.urls.isEmpty() ? backend.fileUrl(post.urls.get(0)) : "");
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("type", NOTICE_SOCIAL_CIRCLE);
        notice.put("data", data);
        backend.store.notice(post.author, backend.gson.toJson(notice));
    }
}
