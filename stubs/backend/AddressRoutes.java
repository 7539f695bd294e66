/*
 * Part of the stand-in for the app's backend server (see Backend): each user's address book (consignees), as
 * ConsigneeApi calls it. The caller is known by the session token only; a user sees and deletes only their own
 * addresses. Saving one as the default clears the default flag of the others.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AddressRoutes {
    /** One address of a user's book. */
    public static final class Address {
        public String appId;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String district;
        public String address;
        public boolean isDefault;
    }

    /** The address books: phone -> addresses in the order saved; guarded by itself. */
    public static final class Books {
        final Map<String, List<Address>> byUser = new LinkedHashMap<>();

        /** The user's addresses (a copy), oldest first. */
        public synchronized List<Address> of(String phone) {
            List<Address> book = byUser.get(phone);
            return book == null ? new ArrayList<>() : new ArrayList<>(book);
        }

        public synchronized Address add(String phone, Address address) {
            List<Address> book = byUser.computeIfAbsent(phone, k -> new ArrayList<>());
            if (address.isDefault) {
                for (Address other : book) {
                    other.isDefault = false;
                }
            }
            book.add(address);
            return address;
        }

        synchronized boolean remove(String phone, String appId) {
            List<Address> book = byUser.get(phone);
            return book != null && book.removeIf(a -> a.appId.equals(appId));
        }
    }

    private AddressRoutes() {
    }

    static void register(Backend backend) {
        Books books = backend.store.addresses;

        backend.route("address/list", call -> {
            Store.User user = call.session();
            if (user == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (Address address : books.of(user.phone)) {
                list.add(json(address));
            }
            return Backend.ok(list);
        });

        backend.route("address/save", call -> {
            Store.User user = call.session();
            if (user == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
            }
            if (isEmpty(call.get("name")) || isEmpty(call.get("phone")) || isEmpty(call.get("address"))) {
                return Backend.fail(Backend.FAILED, "地址信息不完整");
            }
            Address address = new Address();
            address.appId = UUID.randomUUID().toString();
            address.name = call.get("name");
            address.phone = call.get("phone");
            address.province = call.get("province");
            address.city = call.get("city");
            address.district = call.get("district");
            address.address = call.get("address");
            address.isDefault = Boolean.parseBoolean(call.get("isDefault"));
            books.add(user.phone, address);
            return Backend.ok(address.appId);
        });

        backend.route("address/delete", call -> {
            Store.User user = call.session();
            if (user == null) {
                return Backend.fail(Backend.LOGIN_NEEDED, "请先登录");
            }
            return books.remove(user.phone, String.valueOf(call.get("app_id")))
                    ? Backend.ok("删除成功") : Backend.fail(Backend.FAILED, "地址不存在");
        });
    }

    private static Map<String, Object> json(Address address) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", address.appId);
        map.put("name", address.name);
        map.put("phone", address.phone);
        map.put("province", address.province);
        map.put("city", address.city);
        map.put("district", address.district);
        map.put("address", address.address);
        map.put("isDefault", address.isDefault);
        return map;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
