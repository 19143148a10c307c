/*
 * Part of the backend replacement (see Backend.java): top-up orders, payments, prices and dispensing water.
 * Balances: the user's "money" is water drops (水滴), "cardyue" the card's money (元); ten drops a yuan, as the
 * app's result screen counts them. Payment is not rebuilt: an order is recorded unpaid and the answer holds what
 * the WeChat / Alipay SDK call needs; only a test marks an order paid (orderstats 1), and czwin then credits it.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Money {
    static final BigDecimal DROPS_PER_YUAN = BigDecimal.TEN;
    static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    static final String WX_PARTNER_ID = "WX_PARTNER_ID_PLACEHOLDER";
    static final String WX_API_KEY = "WX_API_KEY_PLACEHOLDER";
    static final String ALIPAY_APP_ID = "ALIPAY_APP_ID_PLACEHOLDER";
    private static KeyPair alipayKeys;

    static void register(Backend b) {
        Store s = b.store;
        b.on("users/selectproduct", true, r -> {
            List<JSONObject> all = s.all("products");
            int num = r.str("num") == null ? all.size() : Math.min(r.integer("num"), all.size());
            return new ArrayList<>(all.subList(0, num));
        });
        b.on("users/getpaydata", true, r -> {
            JSONObject user = r.userBy("userid");
            BigDecimal money = amount(r.str("money"), "请选择充值金额");
            JSONObject order = new JSONObject();
            order.put("ordertype", r.integer("ordertype"));
            if (r.integer("ordertype") == 1) {
                if (user.getIntValue("cardis") != 1) {
                    throw new Backend.Fail("卡片未激活");
                }
                order.put("cardno", user.getString("cardno"));
            }
            order.put("productid", r.integer("productid"));
            order.put("title", r.str("title") == null ? money.toPlainString() + "元充值" : r.str("title"));
            return payAnswer(s, user, order, money, r.integer("paytype"));
        });
        b.on("users/getMemPaydata", true, r -> {
            JSONObject user = r.userBy("userid");
            JSONObject level = s.find("members", "id", r.need("levelid", "请选择会员等级"));
            if (level == null || level.getIntValue("state") != 0) {
                throw new Backend.Fail("会员等级不存在");
            }
            JSONObject order = new JSONObject();
            order.put("ordertype", 0);
            order.put("levelid", level.getIntValue("id"));
            order.put("devsn", level.getString("deviceSn"));
            order.put("title", level.getString("levelName"));
            return payAnswer(s, user, order, amount(level.getString("levelAmount"), "会员价格不正确"),
                    r.integer("paytype"));
        });
        b.on("users/czwin", true, r -> {
            JSONObject user = r.userBy("userid");
            List<JSONObject> orders = s.where("orders", "userid", user.getIntValue("id"));
            if (orders.isEmpty()) {
                throw new Backend.Fail("没有充值订单");
            }
            JSONObject order = orders.get(orders.size() - 1);
            if (order.getIntValue("orderstats") != 1) {
                throw new Backend.Fail("订单未支付");
            }
            if (order.get("yue") == null) {
                credit(s, user, order);
            }
            return order;
        });
        b.on("users/selectPriceStorebyDevid", false, r -> s.where("prices", "devsn", device(s, r.str("url")).getString("devsn")));
        b.on("users/getDeviceInfoByurl", false, r -> {
            JSONObject device = device(s, r.str("url"));
            JSONObject user = r.userBy("userid");
            user.put("devsn", device.getString("devsn"));
            user.put("devcommunity", device.getString("community"));
            return device;
        });
        b.on("users/device/selectDeviceByUrl", true, r -> {
            JSONObject device = device(s, r.str("resultUrl"));
            List<JSONObject> levels = new ArrayList<>();
            for (JSONObject level : s.where("members", "deviceSn", device.getString("devsn"))) {
                if (level.getIntValue("state") == 0) {
                    levels.add(level);
                }
            }
            JSONObject data = new JSONObject();
            data.put("device", device);
            data.put("memlever", levels);
            return data;
        });
        b.on("users/dashuinew", true, r -> dispense(s, r.userBy("userid"), device(s, r.str("url")), r));
        b.on("users/yijiandashui", false, r -> {
            JSONObject device = s.find("devices", "devsn", r.need("devicesn", "请先设置一键打水设备"));
            if (device == null) {
                throw new Backend.Fail("设备不存在");
            }
            return dispense(s, r.userBy("userid"), device, r);
        });
    }

    /** The device a scanned QR url names: its devsn parameter (http://api.example:10010/device?devsn=…). */
    static JSONObject device(Store s, String url) {
        int at = url == null ? -1 : url.indexOf("devsn=");
        String devsn = at < 0 ? url : url.substring(at + 6).split("&")[0];
        JSONObject device = devsn == null ? null : s.find("devices", "devsn", devsn);
        if (device == null) {
            throw new Backend.Fail("设备不存在");
        }
        return device;
    }

    static BigDecimal amount(String text, String missing) {
        if (text == null) {
            throw new Backend.Fail(missing);
        }
        try {
            BigDecimal v = new BigDecimal(text);
            if (v.signum() > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Backend.Fail("金额不正确");
    }

    static BigDecimal balance(JSONObject user, String field) {
        String v = user.getString(field);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /** Records an unpaid order and answers what the chosen SDK needs: 0 WeChat PayReq fields, 1 Alipay order string. */
    private static JSONObject payAnswer(Store s, JSONObject user, JSONObject order, BigDecimal money, int paytype) {
        String orderno = "CZ" + Backend.now().replaceAll("\\D", "") + (s.all("orders").size() + 1);
        order.put("orderno", orderno);
        order.put("userid", user.getIntValue("id"));
        order.put("money", money.toPlainString());
        order.put("paytype", paytype);
        order.put("orderstats", 0);
        order.put("createtime", Backend.now());
        s.add("orders", order);
        JSONObject pay = new JSONObject();
        pay.put("orderno", orderno);
        if (paytype == 0) {
            Map<String, String> req = new TreeMap<>();
            req.put("appid", WX_APP_ID);
            req.put("partnerid", WX_PARTNER_ID);
            // WeChat Pay issues the prepayid from its own unified-order call. Here it is built
            // locally from the order number, so the app's WeChat SDK receives an id that WeChat
            // never issued.
            req.put("prepayid", "wx" + orderno);
            req.put("package", "Sign=WXPay");
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", md5(join(req, false) + "&key=" + WX_API_KEY));
            pay.putAll(req);
        } else {
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", orderno);
            biz.put("total_amount", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            biz.put("subject", order.getString("title"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> req = new TreeMap<>();
            req.put("app_id", ALIPAY_APP_ID);
            req.put("biz_content", biz.toJSONString());
            req.put("charset", "utf-8");
            req.put("format", "JSON");
            req.put("method", "alipay.trade.app.pay");
            req.put("sign_type", "RSA2");
            req.put("timestamp", Backend.now());
            req.put("version", "1.0");
            String sign = rsa2(join(req, false));
            req.put("sign", sign);
            pay.put("data", join(req, true));
        }
        return pay;
    }

    /** A paid order's money reaches the balance once: a card order the card, a member level its drops, else ten drops a yuan. */
    private static void credit(Store s, JSONObject user, JSONObject order) {
        BigDecimal money = new BigDecimal(order.getString("money"));
        if (order.getIntValue("ordertype") == 1) {
            user.put("cardyue", balance(user, "cardyue").add(money).toPlainString());
            order.put("yue", user.getString("cardyue"));
            return;
        }
        JSONObject level = order.get("levelid") == null ? null : s.find("members", "id", order.get("levelid"));
        BigDecimal drops = level == null ? money.multiply(DROPS_PER_YUAN) : new BigDecimal(level.getString("levelNum"));
        user.put("money", balance(user, "money").add(drops).toPlainString());
        order.put("yue", user.getString("money"));
    }

    /** Debits the water: dscate 0 drops, 1 card money, 2 drops first and the rest from the card; records the bill. */
    private static Backend.Answer dispense(Store s, JSONObject user, JSONObject device, Backend.Req r) {
        BigDecimal money = amount(r.str("money"), "请选择打水金额");
        int dscate = r.integer("dscate");
        BigDecimal drops = balance(user, "money");
        BigDecimal card = balance(user, "cardyue");
        BigDecimal fromDrops = dscate == 1 ? BigDecimal.ZERO : dscate == 0 ? money : drops.min(money);
        BigDecimal fromCard = dscate == 1 ? money : money.subtract(fromDrops).divide(DROPS_PER_YUAN);
        if (fromDrops.compareTo(drops) > 0) {
            throw new Backend.Fail("水滴余额不足");
        }
        if (fromCard.signum() > 0 && user.getIntValue("cardis") != 1) {
            throw new Backend.Fail("卡片未激活");
        }
        if (fromCard.compareTo(card) > 0) {
            throw new Backend.Fail(dscate == 1 ? "卡片余额不足" : "余额不足");
        }
        user.put("money", drops.subtract(fromDrops).toPlainString());
        if (fromCard.signum() > 0) {
            user.put("cardyue", card.subtract(fromCard).toPlainString());
        }
        JSONObject bill = new JSONObject();
        bill.put("orderId", "XF" + Backend.now().replaceAll("\\D", "") + (s.all("bills").size() + 1));
        bill.put("userId", user.getIntValue("id"));
        bill.put("devicesn", device.getString("devsn"));
        bill.put("money", money.toPlainString());
        bill.put("dscate", dscate);
        bill.put("yue", dscate == 1 ? user.getString("cardyue") : user.getString("money"));
        bill.put("createAt", Backend.now());
        s.add("bills", bill);
        return new Backend.Answer("打水成功", bill);
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** SHA256withRSA as Alipay's RSA2, with a key of this server (no merchant key is had here). */
    private static synchronized String rsa2(String text) {
        try {
            // The RSA key pair is generated on the first signature and kept only in memory, so
            // every restart signs with a new key. Alipay checks RSA2 signs against the public key
            // the merchant registered with it.
            if (alipayKeys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                alipayKeys = g.generateKeyPair();
            }
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(alipayKeys.getPrivate());
            sig.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
