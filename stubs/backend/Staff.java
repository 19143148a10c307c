/*
 * Part of the backend replacement (see Backend.java): employees, device users and notices (公告).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class Staff {
    static void register(Backend b) {
        b.on("users/gonggao/selectGgByDevsn", true, r -> {
            JSONObject latest = null;
            for (JSONObject g : b.store.where("notices", "devsn", r.str("devsn"))) {
                latest = g;
            }
            return latest;
        });
    }
}
