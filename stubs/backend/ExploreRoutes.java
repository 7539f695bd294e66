/*
 * Part of the stand-in for the app's backend server (see Backend): the explore map of users. Each user's last
 * reported position (x = latitude, y = longitude, as ExploreResultBean reads them) and two settings changed through
 * shijie/update: coordinatePic (others may see the portrait and open the profile) and coordinateAppear (the
 * position is hidden). Both are off until set. A hidden position is listed without coordinates and with
 * coordinateContact "false".
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ExploreRoutes {
    /** A user's explore state. */
    public static final class Spot {
        public Double latitude;
        public Double longitude;
        public boolean showPic;
        public boolean hidden;
    }

    /** phone -> explore state, in the order first seen; guarded by itself. */
    public static final class Explore {
        final Map<String, Spot> spots = new LinkedHashMap<>();

        public synchronized Spot of(String phone) {
            return spots.computeIfAbsent(phone, k -> new Spot());
        }

        synchronized List<Map.Entry<String, Spot>> located() {
            List<Map.Entry<String, Spot>> list = new ArrayList<>();
            for (Map.Entry<String, Spot> entry : spots.entrySet()) {
                if (entry.getValue().latitude != null) {
                    list.add(entry);
                }
            }
            return list;
        }
    }

    private ExploreRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // Every user who has reported a position, the caller included.
        backend.route("explore/list", call -> {
            if (call.session() == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Spot> entry : store.explore.located()) {
                Spot spot = entry.getValue();
                Store.User user = store.users.get(entry.getKey());
                // The client draws a shown portrait from url; a user without one is listed as not showing it.
                boolean showPic = spot.showPic && user != null && user.headPic != null;
                Map<String, Object> dto = new LinkedHashMap<>();
                dto.put("coordinatePic", String.valueOf(showPic));
                dto.put("coordinateContact", String.valueOf(!spot.hidden));
                dto.put("url", showPic ? backend.fileUrl(user.headPic) : null);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("x", spot.hidden ? null : String.valueOf(spot.latitude));
                item.put("y", spot.hidden ? null : String.valueOf(spot.longitude));
                item.put("user_phone", entry.getKey());
                item.put("coordinateDto", dto);
                list.add(item);
            }
            return Backend.ok(list);
        });

        backend.route("explore/location", call -> {
            Store.User user = call.session();
            if (user == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
            }
            double latitude;
            double longitude;
            try {
                latitude = Double.parseDouble(call.get("x"));
                longitude = Double.parseDouble(call.get("y"));
            } catch (RuntimeException e) {
                return Backend.fail(Backend.FAILED, "坐标错误");
            }
            Spot spot = store.explore.of(user.phone);
            synchronized (store.explore) {
                spot.latitude = latitude;
                spot.longitude = longitude;
            }
            return Backend.ok("上报成功");
        });
    }

    /** The explore settings of shijie/update (coordinatePic, coordinateAppear), where present. */
    static void update(Store store, Store.User user, Backend.Call call) {
        Spot spot = store.explore.of(user.phone);
        synchronized (store.explore) {
            if (call.get("coordinatePic") != null) {
                spot.showPic = Boolean.parseBoolean(call.get("coordinatePic"));
            }
            if (call.get("coordinateAppear") != null) {
                spot.hidden = Boolean.parseBoolean(call.get("coordinateAppear"));
            }
        }
    }
}
