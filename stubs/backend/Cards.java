/*
 * Part of the backend replacement (see Backend.java): cards, recharge and consumption records, refunds.
 * A user's card is kept on the user row: cardno, cardis (1 = activated), cardyue (card balance).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class Cards {
    static void register(Backend b) {
        b.on("users/card/bangdingcard", true, r -> {
            String cardno = r.need("cardno", "卡号不能为空");
            JSONObject user = r.userBy("userid");
            JSONObject other = b.store.find("users", "cardno", cardno);
            if (other != null && other != user) {
                throw new Backend.Fail("该卡号已被绑定");
            }
            user.put("cardno", cardno);
            user.put("cardis", 0);
            return new Backend.Answer("绑定成功", Accounts.view(user));
        });
        // Activation: the card is activated by scanning a device's QR code (…/device?devsn=<devsn>).
        b.on("users/card/cardjihuo", true, r -> {
            JSONObject user = r.userBy("userid");
            if (user.getString("cardno") == null || !user.getString("cardno").equals(r.str("cardno"))) {
                throw new Backend.Fail("请先绑定卡号");
            }
            Money.device(b.store, r.str("url"));
            user.put("cardis", 1);
            return new Backend.Answer("激活成功", Accounts.view(user));
        });
        b.on("users/card/cardyue", true, r -> {
            JSONObject user = r.userBy("userid");
            if (user.getIntValue("cardis") != 1 || !user.getString("cardno").equals(r.str("cardno"))) {
                throw new Backend.Fail("卡未激活");
            }
            return Money.balance(user, "cardyue").toPlainString();
        });

        b.on("users/selectOrderRechargebyUserid", true, r -> b.store.where("orders", "userid", r.str("userId")));
        b.on("users/recharge/selectOrderRechargeByDevsn", true, r -> b.store.where("orders", "devsn", r.str("devsn")));
        b.on("users/userbill/getXfByuserid", true, r -> b.store.where("bills", "userId", r.str("userId")));
        b.on("users/userbill/selectByDevsn", true, r -> b.store.where("bills", "devicesn", r.str("devsn")));
        b.on("users/taskuser/getAllByUserid", true, r -> b.store.where("taskrecords", "userId", r.str("userid")));

        // Refund of one bill: its drops go back to the user once (to the card when it was paid by card).
        b.on("users/wtorderservice/addorderservice", true, r -> {
            JSONObject user = r.userBy("userId");
            JSONObject bill = null;
            for (JSONObject row : b.store.where("bills", "orderId", r.need("orderno", "订单号不能为空"))) {
                bill = row.getIntValue("userId") == user.getIntValue("id") ? row : bill;
            }
            if (bill == null) {
                throw new Backend.Fail("订单不存在");
            }
            if (bill.getIntValue("refunded") == 1) {
                throw new Backend.Fail("该订单的水滴已退回过");
            }
            String field = bill.getIntValue("dscate") == 1 ? "cardyue" : "money";
            user.put(field, Money.balance(user, field).add(new BigDecimal(bill.getString("money"))).toPlainString());
            bill.put("refunded", 1);
            return new Backend.Answer("水滴已退回", null);
        });
    }
}
