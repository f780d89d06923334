/* Part of the backend stand-in (see StubServer): the paths of the home and nearby tabs, cities, categories, shop search. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class HomeRoutes {
    static void register(StubServer s) {
        // The home page of a city: every city with its areas, the banners, the ad tiles, the top-level
        // categories, the city's shops and the city's 猜猜玩 winners.
        s.api("index/homeV2", req -> {
            String city = req.p("city_id", "");
            JsonArray cities = new JsonArray();
            for (JsonObject c : req.db.table("cities")) {
                cities.add(Db.pick(c, "id", "name", "area"));
            }
            JsonArray cates = new JsonArray();
            for (JsonObject c : req.db.table("cates")) {
                cates.add(Db.pick(c, "id", "name", "img"));
            }
            JsonArray shops = new JsonArray();
            for (JsonObject shop : req.db.table("shops")) {
                if (city.isEmpty() || Db.s(shop, "city_id").equals(city)) {
                    shops.add(Db.pick(shop, "id", "title", "img", "address", "tele"));
                }
            }
            JsonArray winners = new JsonArray();
            for (JsonObject w : req.db.table("home_ccw_record")) {
                if (city.isEmpty() || Db.s(w, "city_id").equals(city)) {
                    winners.add(Db.pick(w, "nickname", "price"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("city", cities);
            data.add("top", Db.array(req.db.table("home_top")));
            data.add("ad", Db.array(req.db.table("home_ad")));
            data.add("cate", cates);
            data.add("shop", shops);
            data.add("ccw_record", winners);
            return data;
        });

        // The shop list: filtered by city_id, cate_id (a top-level category matches the shops under it),
        // keyword (in the title or address), action (huodong: shops with an activity; zhekou: shops with a
        // discount, the best first); each row carries its distance in km from lng/lat; orderby=distance
        // sorts by it; p (from 1) gives a page of 10, without p the whole list.
        s.api("shop/index", req -> {
            String city = req.p("city_id", "");
            String cate = req.p("cate_id", "");
            String keyword = req.p("keyword", "").trim();
            String action = req.p("action", "");
            boolean topCate = !cate.isEmpty() && req.db.find("cates", "id", cate) != null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : req.db.table("shops")) {
                if (!city.isEmpty() && !Db.s(shop, "city_id").equals(city)
                        || !cate.isEmpty() && !Db.s(shop, topCate ? "cate_pid" : "cate_id").equals(cate)
                        || !keyword.isEmpty() && !Db.s(shop, "title").contains(keyword) && !Db.s(shop, "address").contains(keyword)
                        || action.equals("huodong") && Db.s(shop, "remark").isEmpty()
                        || action.equals("zhekou") && !(Db.d(shop, "discount") > 0 && Db.d(shop, "discount") < 10)
                        || !action.isEmpty() && !action.equals("huodong") && !action.equals("zhekou")) {
                    continue;
                }
                JsonObject row = Db.pick(shop, "id", "img", "title", "address", "tele", "discount");
                // The app shows the activity line only for rows that have the key.
                if (!Db.s(shop, "remark").isEmpty()) {
                    row.addProperty("remark", Db.s(shop, "remark"));
                }
                row.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(req.p("lat"), req.p("lng"), shop)));
                rows.add(row);
            }
            if (action.equals("zhekou")) {
                rows.sort(Comparator.comparingDouble(r -> Db.d(r, "discount")));
            }
            if ("distance".equals(req.p("orderby"))) {
                rows.sort(Comparator.comparingDouble(r -> Db.d(r, "distance")));
            }
            if (!req.p("p", "").isEmpty()) {
                rows = Db.page(rows, Integer.parseInt(req.p("p")), 10);
            }
            return Db.array(rows);
        });

        // The categories, each with its sub-categories.
        s.api("shop/cate", req -> {
            JsonArray cates = new JsonArray();
            for (JsonObject c : req.db.table("cates")) {
                cates.add(Db.pick(c, "id", "name", "img", "cate_2"));
            }
            return cates;
        });
    }

    /** The great-circle distance in km from lat/lng to the shop, 0 when either is not given. */
    static double km(String lat, String lng, JsonObject shop) {
        if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
            return 0;
        }
        double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(Db.d(shop, "lat"));
        double dLa = la2 - la1, dLo = Math.toRadians(Db.d(shop, "lng") - Double.parseDouble(lng));
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
