/*
 * Part of the backend replacement (see Backend.java): devices, owner accounts, member levels, suppliers, locks.
 * devices: DeviceBean fields; userid = the user who added it (whose devis turns 1), ownerId = its owner account; zong,
 * todayincom and devlimited are summed from its bills. owners: an owner account is a login user of its own (userid; its
 * mobile and password are the account's username and password, its role the authorisation: 0 stopped) made by
 * creatorid, with DeviceOwnerBean's other fields + suplierId. members: WtMemberLevelBean fields + ownerId, state (0
 * valid, 1 失效). devusers: supplier claims (DevuserBean fields + num, createtime; state 0 pending). locks {devsn,
 * locksn, ownerid}, broadcasts {devsn, boyinsn, ownerid}.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Devices {
    static void register(Backend b) {
        Store s = b.store;

        // Devices
        b.on("users/mydevlist", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : s.where("devices", "userid", r.str("userid"))) {
                out.add(device(s, d));
            }
            return out;
        });
        b.on("users/device/selectbyuseriddev", true, r -> device(s, mine(r, s.find("devices", "devsn", r.str("devsn")))));
        b.on("users/deviceAdd", true, r -> {
            String devsn = r.need("devsn", "设备编号不能为空");
            boolean add = r.integer("type") == 0;
            JSONObject d = add ? new JSONObject() : mine(r, s.find("devices", "id", r.str("devid")));
            JSONObject same = s.find("devices", "devsn", devsn);
            if (same != null && same != d) {
                throw new Backend.Fail("设备编号已存在");
            }
            JSONObject owner = s.find("owners", "id", r.str("ownerid"));
            if (owner == null) {
                throw new Backend.Fail("设备账号不存在");
            }
            d.put("devsn", devsn);
            d.put("community", r.need("community", "社区位置不能为空"));
            d.put("devlimit", new BigDecimal(r.need("devlimit", "限额不能为空")).toPlainString());
            d.put("devType", r.integer("devtype"));
            d.put("ownerId", owner.getIntValue("id"));
            d.put("ownername", owner(s, owner).getString("username"));
            d.put("supplier", owner.getString("suplierName"));
            if (!add) {
                return new Backend.Answer("修改成功", device(s, d));
            }
            d.put("userid", r.integer("userid"));
            r.userBy("userid").put("devis", 1);
            d.put("isauth", 0);
            d.put("createtime", Backend.now());
            return new Backend.Answer("添加成功", device(s, s.add("devices", d)));
        });
        b.on("users/device/delDeviceByOwner", true, r -> {
            s.remove("devices", mine(r, s.find("devices", "devsn", r.str("devsn"))));
            return new Backend.Answer("删除成功", null);
        });
        // The app sends the value it shows; the authorisation is toggled here.
        b.on("users/device/updateByAuth", true, r -> {
            JSONObject d = found(s.find("devices", "devsn", r.str("devsn")), "设备不存在");
            d.put("isauth", d.getIntValue("isauth") == 1 ? 0 : 1);
            return new Backend.Answer("更新成功", device(s, d));
        });
        b.on("users/lockai/addLockaiOwner", true, r -> bind(s, r, "locks", "locksn", r.need("locksn", "锁编号不能为空")));
        b.on("users/lockai/addBoyinOwner", true,
                r -> bind(s, r, "broadcasts", "boyinsn", r.need("etboyinsn", "播音盒编号不能为空")));

        // Owner accounts
        b.on("users/pushAddDeviceOwner", true, r -> {
            String zhanghao = r.need("zhanghao", "账号不能为空");
            String mima = r.need("mima", "密码不能为空");
            JSONObject o = r.str("oid") == null ? new JSONObject() : found(s.find("owners", "id", r.str("oid")), "账号不存在");
            JSONObject user = s.find("users", "id", o.get("userid"));
            JSONObject same = s.find("users", "mobile", zhanghao);
            if (same != null && same != user) {
                throw new Backend.Fail("该账号已存在");
            }
            if (user == null) {
                user = new JSONObject();
                user.put("nickName", r.str("realname"));
                user.put("role", 1);
                o.put("userid", s.add("users", user).getIntValue("id"));
                o.put("creatorid", r.integer("userid"));
                s.add("owners", o);
            }
            user.put("mobile", zhanghao);
            user.put("password", mima);
            o.put("suplierName", r.str("suplier"));
            o.put("suplierId", r.str("changjiaid"));
            o.put("realname", r.str("realname"));
            o.put("mobile", r.str("mobile"));
            o.put("mobilewu", r.str("mobile"));
            return new Backend.Answer(r.str("oid") == null ? "授权成功" : "修改成功", owner(s, o));
        });
        b.on("users/deviceowner/selectByUserid", true, r -> owners(s, s.where("owners", "creatorid", r.str("userid"))));
        b.on("users/deviceowner/selectByOwnerid", true,
                r -> owner(s, found(s.find("owners", "id", r.str("ownerid")), "账号不存在")));
        b.on("users/getOwnerList", true, r -> owners(s, s.all("owners")));
        b.on("users/updateOwnerappid", true, r -> {
            found(s.find("owners", "id", r.str("id")), "账号不存在").put("appid", r.need("appid", "appid不能为空"));
            return new Backend.Answer("修改成功", null);
        });
        // The app sends the role it shows; the authorisation is toggled here: 0 (stopped) and 1.
        b.on("users/updateRole", true, r -> {
            JSONObject user = r.userBy("userid");
            user.put("role", user.getIntValue("role") == 0 ? 1 : 0);
            return new Backend.Answer("更新成功", null);
        });

        // Member levels of a device
        b.on("users/member/getMemberlistByDev", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject level : s.where("members", "deviceSn", r.str("devsn"))) {
                if (level.getIntValue("state") == 0) {
                    out.add(level);
                }
            }
            return out;
        });
        b.on("users/member/addWtMember", true, r -> {
            JSONObject level = new JSONObject();
            level.put("ownerId", r.integer("ownerId"));
            level.put("deviceSn", found(s.find("devices", "devsn", r.str("deviceSn")), "设备不存在").getString("devsn"));
            level.put("levelName", r.need("levelName", "会员名称不能为空"));
            level.put("multipleNum", r.need("multipleNum", "会员倍数不能为空"));
            level.put("levelNum", r.integer("levelNum"));
            level.put("levelAmount", new BigDecimal(r.str("levelAmount") == null ? "0" : r.str("levelAmount")).toPlainString());
            level.put("state", 0);
            return new Backend.Answer("添加成功", s.add("members", level));
        });
        b.on("users/member/updateState", true, r -> {
            found(s.find("members", "id", r.str("memid")), "会员等级不存在").put("state", 1);
            return new Backend.Answer("设置成功", null);
        });

        // Suppliers and claims
        b.on("users/suplier/splist", true, r -> s.all("suppliers"));
        b.on("users/selectsuplier", true, r -> {
            List<JSONObject> all = s.all("suppliers");
            int size = r.integer("pagesize");
            int from = Math.min(all.size(), (Math.max(r.integer("pageno"), 1) - 1) * size);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        });
        b.on("users/updatedevuser", true, r -> {
            JSONObject user = r.userBy("userid");
            JSONObject claim = new JSONObject();
            claim.put("userid", user.getIntValue("id"));
            claim.put("nickName", user.getString("nickName"));
            claim.put("devname", found(s.find("suppliers", "name", r.str("devname")), "请选择供应商").getString("name"));
            claim.put("mobile", r.need("phone", "请补充手机号"));
            claim.put("num", r.need("num", "请输入申领数量"));
            claim.put("state", 0);
            claim.put("createtime", Backend.now());
            return new Backend.Answer("申领成功", s.add("devusers", claim));
        });
    }

    /** The device as the app sees it: its income and the amount used of its limit are summed from its bills, in drops. */
    static JSONObject device(Store s, JSONObject d) {
        JSONObject v = (JSONObject) d.clone();
        BigDecimal all = BigDecimal.ZERO;
        BigDecimal today = BigDecimal.ZERO;
        for (JSONObject bill : s.where("bills", "devicesn", d.getString("devsn"))) {
            BigDecimal money = new BigDecimal(bill.getString("money"))
                    .multiply(bill.getIntValue("dscate") == 1 ? Money.DROPS_PER_YUAN : BigDecimal.ONE);
            all = all.add(money);
            today = String.valueOf(bill.getString("createAt")).startsWith(Backend.today()) ? today.add(money) : today;
        }
        v.put("zong", all.toPlainString());
        v.put("todayincom", today.toPlainString());
        v.put("devlimited", all.toPlainString());
        return v;
    }

    /** The device, if the user in the request added it. */
    private static JSONObject mine(Backend.Req r, JSONObject d) {
        if (d == null || !d.getString("userid").equals(r.str("userid"))) {
            throw new Backend.Fail("设备不存在");
        }
        return d;
    }

    /** The owner account as the app sees it (DeviceOwnerBean): username, password and role are its user's. */
    static JSONObject owner(Store s, JSONObject o) {
        JSONObject v = (JSONObject) o.clone();
        JSONObject user = s.find("users", "id", o.get("userid"));
        v.put("username", user.getString("mobile"));
        v.put("password", user.getString("password"));
        v.put("role", user.getIntValue("role"));
        return v;
    }

    private static List<JSONObject> owners(Store s, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            out.add(owner(s, o));
        }
        return out;
    }

    /** Binds a lock or a broadcast box (serial in field) to a device; a serial is bound once. */
    private static Object bind(Store s, Backend.Req r, String table, String field, String serial) {
        String devsn = found(s.find("devices", "devsn", r.str("devsn")), "设备不存在").getString("devsn");
        if (s.find(table, field, serial) != null) {
            throw new Backend.Fail("该编号已绑定");
        }
        JSONObject row = new JSONObject();
        row.put("devsn", devsn);
        row.put(field, serial);
        row.put("ownerid", r.integer("ownerid"));
        row.put("createtime", Backend.now());
        return new Backend.Answer("绑定成功", s.add(table, row));
    }

    private static JSONObject found(JSONObject row, String message) {
        if (row == null) {
            throw new Backend.Fail(message);
        }
        return row;
    }
}
