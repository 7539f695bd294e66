/*
 * Part of the stand-in for the app's backend server (see Backend): the helper side of the universal window, on the
 * marketplace of MarketRoutes. Helpers report where they are (doraemon_location); those with service settings and a
 * position are listed by group (doraemon_list), their portrait only where they opened their data; and a user's own
 * demands are listed whole (doraemonSeek_list_me). Calls without a session are refused (11002).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HelpRoutes {
    /** Group names as the client may send them (TypeGroup), with their codes. */
    private static final String GROUP_NAMES = "ALL=0,SKILL=1,SHOP=2,NEWS=3";

    /** A user's last reported position: y the latitude, x the longitude. */
    public static final class Place {
        public double latitude;
        public double longitude;
        public String province;
        public String city;
        public String district;
        public long updateDate;
    }

    /** phone -> last reported position; guarded by itself. */
    public static final class Places {
        public final Map<String, Place> places = new LinkedHashMap<>();

        public synchronized Place of(String phone) {
            return places.get(phone);
        }

        public synchronized Place put(String phone, double latitude, double longitude) {
            Place place = places.computeIfAbsent(phone, p -> new Place());
            place.latitude = latitude;
            place.longitude = longitude;
            place.updateDate = System.currentTimeMillis();
            return place;
        }
    }

    private HelpRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        MarketRoutes.Market market = store.market;

        // The caller's position (y latitude, x longitude) and its region.
        backend.route("doraemon/doraemon_location", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            double latitude;
            double longitude;
            try {
                latitude = Double.parseDouble(call.get("y"));
                longitude = Double.parseDouble(call.get("x"));
            } catch (RuntimeException e) {
                return Backend.fail(Backend.FAILED, "坐标错误");
            }
            synchronized (store.helpPlaces) {
                Place place = store.helpPlaces.put(me.phone, latitude, longitude);
                place.province = call.get("province");
                place.city = call.get("city");
                place.district = call.get("district");
            }
            return Backend.ok("上报成功");
        });

        // Other users offering services in the group (0 or none: every group) who have reported where they are.
        backend.route("doraemon/doraemon_list", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            int type = code(call.get("type"));
            List<Object> helpers = new ArrayList<>();
            synchronized (market) {
                for (MarketRoutes.Profile profile : market.profiles.values()) {
                    Place place = store.helpPlaces.of(profile.phone);
                    if (profile.phone.equals(me.phone) || place == null || (type != 0 && profile.type != type)) {
                        continue;
                    }
                    Store.User user = store.users.get(profile.phone);
                    boolean open = profile.openData && user != null && user.headPic != null;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("userPhone", profile.phone);
                    item.put("type", profile.type);
                    item.put("latitude", place.latitude);
                    item.put("longitude", place.longitude);
                    item.put("headPic", open ? backend.fileUrl(user.headPic) : null);
                    helpers.add(item);
                }
            }
            return Backend.ok(helpers);
        });

        // Every demand a user published (the caller's when no phone is given), newest first; another user's
        // private demands are left out.
        backend.route("doraemon/doraemonSeek_list_me", call -> {
            Store.User me = call.session();
            if (me == null) {
                return loginNeeded();
            }
            String owner = call.get("userPhone") == null ? me.phone : call.get("userPhone");
            List<Object> list = new ArrayList<>();
            synchronized (market) {
                for (int i = market.demands.size() - 1; i >= 0; i--) {
                    MarketRoutes.Demand demand = market.demands.get(i);
                    if (demand.owner.equals(owner) && (owner.equals(me.phone) || !demand.privacy)) {
                        list.add(MarketRoutes.json(backend, market, demand));
                    }
                }
            }
            return Backend.ok(list);
        });
    }

    private static Backend.Result loginNeeded() {
        return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
    }

    /** A group: its code, or its constant's name; none or unknown is 0 (all). */
    private static int code(String value) {
        if (value == null) {
            return 0;
        }
        for (String pair : GROUP_NAMES.split(",")) {
            if (pair.startsWith(value + "=")) {
                return Integer.parseInt(pair.substring(value.length() + 1));
            }
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
