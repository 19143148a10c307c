/*
 * Part of the backend replacement (see Backend.java): cards, recharge and consumption records, refunds.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class Cards {
    static void register(Backend b) {
        b.on("users/card/cardyue", true, r -> {
            JSONObject user = r.userBy("userid");
            if (user.getIntValue("cardis") != 1 || !user.getString("cardno").equals(r.str("cardno"))) {
                throw new Backend.Fail("卡未激活");
            }
            return user.getString("cardyue");
        });
    }
}
