/*
 * Part of the backend replacement (see Backend.java): employees, device users and notices (公告).
 * employees: one row per employee on a device {ownerid (the boss's user id), employeeid (user id), devsn, emplimit,
 * createtime}. devusers: applications (DevuserBean fields), made by users/updatedevuser. notices: one row per device
 * a notice is posted to (GonggaoBean fields + devsn, userid = creator, ggcontent, checker, checktime).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Staff {
    static void register(Backend b) {
        Store s = b.store;

        // Employees
        b.on("users/employee/insertEmloyeeOwner", true, r -> {
            JSONObject emp = s.find("users", "mobile", r.need("empmobile", "员工手机号不能为空"));
            if (emp == null) {
                throw new Backend.Fail("该手机号还没有注册");
            }
            JSONObject link = employ(s, r.userBy("userid"), emp, r.need("devsn", "设备编号不能为空"));
            link.put("emplimit", r.integer("emplimit"));
            return new Backend.Answer("导入成功", link);
        });
        b.on("users/employee/addEmloyeeOwner", true, r -> {
            JSONObject emp = s.find("users", "mobile", r.need("employeename", "员工账号不能为空"));
            if (emp == null) {
                throw new Backend.Fail("员工账号不存在");
            }
            return new Backend.Answer("添加成功", employ(s, r.userBy("ownerid"), emp, r.need("devsn", "设备编号不能为空")));
        });
        b.on("users/employee/selectByOwnerid", true, r -> {
            Map<String, JSONObject> out = new LinkedHashMap<>();
            for (JSONObject link : s.where("employees", "ownerid", r.str("ownerid"))) {
                String id = link.getString("employeeid");
                JSONObject e = out.get(id);
                if (e == null) {
                    e = Accounts.view(s.find("users", "id", id));
                    e.remove("token");
                    e.put("emloyeeid", link.getIntValue("employeeid"));
                    e.put("devsn", link.getString("devsn"));
                    e.put("countgg", s.where("notices", "userid", id).size());
                    out.put(id, e);
                }
                e.put("countdev", e.getIntValue("countdev") + 1);
                e.put("countlock", e.getIntValue("countlock") + s.where("locks", "devsn", link.getString("devsn")).size());
            }
            return new ArrayList<>(out.values());
        });
        b.on("users/employee/getDevbyEmployeeid", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject link : s.where("employees", "employeeid", r.str("employeeid"))) {
                JSONObject device = s.find("devices", "devsn", link.getString("devsn"));
                JSONObject d = new JSONObject();
                d.put("id", link.get("id"));
                d.put("devsn", link.getString("devsn"));
                d.put("createtime", link.getString("createtime"));
                d.put("realname", ownerName(s, device));
                JSONObject owner = device == null ? null : s.find("owners", "id", device.get("ownerId"));
                JSONObject account = owner == null ? null : s.find("users", "id", owner.get("userid"));
                if (account != null) {
                    d.put("userid", account.get("id"));
                    d.put("role", account.get("role"));
                    d.put("username", account.get("mobile"));
                }
                JSONObject notice = latest(s.where("notices", "devsn", link.getString("devsn")), true);
                if (notice != null) {
                    boolean ended = notice.getIntValue("states") == 2;
                    d.put("title", notice.getString("title"));
                    d.put("starttime", notice.getString("createtime"));
                    d.put("stoptime", ended ? notice.getString("checktime") : "");
                    d.put("ggstates", ended ? 1 : 0);
                } else {
                    d.put("title", "无");
                    d.put("ggstates", 1);
                }
                out.add(d);
            }
            return out;
        });

        // Device-user applications
        b.on("users/getDeviceUser", true, r -> new ArrayList<>(s.all("devusers")));
        b.on("users/device/devuserupdate", true, r -> {
            JSONObject row = s.find("devusers", "id", r.str("id"));
            if (row == null || !String.valueOf(row.get("userid")).equals(r.str("userid"))) {
                throw new Backend.Fail("申请不存在");
            }
            int state = r.integer("state");
            if (state != 1 && state != 2) {
                throw new Backend.Fail("状态错误");
            }
            if (row.getIntValue("state") != 0) {
                throw new Backend.Fail("该申请已处理");
            }
            row.put("state", state);
            row.put("checker", r.str("checker"));
            row.put("checktime", Backend.now());
            return new Backend.Answer(state == 1 ? "已同意" : "已驳回", row);
        });

        // Notices: a supplier posts to the devices it picked (devownerid, devsn "A ;B ;"), an employee to its devices
        b.on("users/gonggao/addGonggao", true, r -> {
            String title = r.need("title", "公告标题不能为空");
            JSONObject creator;
            Set<String> devsns = new LinkedHashSet<>();
            if (r.str("devownerid") != null) {
                creator = r.userBy("devownerid");
                for (String sn : r.need("devsn", "请选择设备").split(";")) {
                    if (!sn.trim().isEmpty()) {
                        devsns.add(sn.trim());
                    }
                }
            } else {
                creator = r.userBy("userid");
                for (JSONObject link : s.where("employees", "employeeid", creator.get("id"))) {
                    devsns.add(link.getString("devsn"));
                }
            }
            if (devsns.isEmpty()) {
                throw new Backend.Fail("没有可发布公告的设备");
            }
            List<JSONObject> added = new ArrayList<>();
            for (String sn : devsns) {
                JSONObject device = s.find("devices", "devsn", sn);
                if (device == null) {
                    throw new Backend.Fail("设备不存在：" + sn);
                }
                JSONObject g = new JSONObject();
                g.put("title", title);
                g.put("ggcontent", r.str("ggcontent"));
                g.put("devsn", sn);
                g.put("userid", creator.getIntValue("id"));
                g.put("creatername", creator.getString("nickName"));
                g.put("realname", ownerName(s, device));
                g.put("createtime", Backend.now());
                g.put("states", 0);
                added.add(g);
            }
            added.forEach(g -> s.add("notices", g));
            return new Backend.Answer("添加成功", added);
        });
        b.on("users/gonggao/selectGonggaoByEmployeeeid", true, r -> s.where("notices", "userid", r.userBy("userid").get("id")));
        b.on("users/gonggao/selectGonggaoByOwnerid", true, r -> s.where("notices", "userid", r.userBy("userid").get("id")));
        b.on("users/gonggao/selectGonggaoByManager", true, r -> {
            JSONObject manager = r.userBy("userid");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : s.all("notices")) {
                if (mine(s, s.find("devices", "devsn", g.getString("devsn")), manager)) {
                    out.add(g);
                }
            }
            return out;
        });
        b.on("users/gonggao/gysupdateState", true, r -> {
            JSONObject g = s.find("notices", "id", r.str("id"));
            if (g == null || !String.valueOf(g.get("userid")).equals(r.str("userid"))) {
                throw new Backend.Fail("公告不存在");
            }
            int state = r.integer("state");
            if (state < 0 || state > 2) {
                throw new Backend.Fail("状态错误");
            }
            g.put("states", state);
            g.put("checker", r.str("ownerid"));
            g.put("checktime", Backend.now());
            return new Backend.Answer("更新成功", g);
        });
        // The home ticker: the latest notice on the user's device that is not forbidden (states 2)
        b.on("users/gonggao/selectGgByDevsn", true, r -> latest(s.where("notices", "devsn", r.str("devsn")), false));
    }

    /** Puts the employee on the boss's device: the device must be the boss's; a plain user becomes an employee. */
    private static JSONObject employ(Store s, JSONObject boss, JSONObject emp, String devsn) {
        JSONObject device = s.find("devices", "devsn", devsn);
        if (!mine(s, device, boss)) {
            throw new Backend.Fail("设备不存在");
        }
        for (JSONObject link : s.where("employees", "devsn", devsn)) {
            if (link.getIntValue("employeeid") == emp.getIntValue("id")) {
                throw new Backend.Fail("该员工已在此设备");
            }
        }
        if (emp.getIntValue("role") == 0) {
            emp.put("role", 4);
        }
        JSONObject link = new JSONObject();
        link.put("ownerid", boss.getIntValue("id"));
        link.put("employeeid", emp.getIntValue("id"));
        link.put("devsn", devsn);
        link.put("createtime", Backend.now());
        return s.add("employees", link);
    }

    /** The device is the user's: the user added it, or it is under the user's owner account. */
    private static boolean mine(Store s, JSONObject device, JSONObject user) {
        if (device == null) {
            return false;
        }
        JSONObject owner = s.find("owners", "id", device.get("ownerId"));
        return user.getString("id").equals(device.getString("userid"))
                || owner != null && user.getString("id").equals(owner.getString("userid"));
    }

    private static String ownerName(Store s, JSONObject device) {
        if (device == null) {
            return null;
        }
        if (device.getString("ownername") != null) {
            return device.getString("ownername");
        }
        JSONObject user = s.find("users", "id", device.get("userid"));
        return user == null ? null : user.getString("nickName");
    }

    private static JSONObject latest(List<JSONObject> notices, boolean forbiddenToo) {
        JSONObject latest = null;
        for (JSONObject g : notices) {
            if (forbiddenToo || g.getIntValue("states") != 2) {
                latest = g;
            }
        }
        return latest;
    }
}
