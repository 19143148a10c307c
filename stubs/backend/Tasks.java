/*
 * Part of the backend replacement (see Backend.java): ad tasks, task records and their rewards, invitations.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class Tasks {
    static final int DONE = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.on("users/task/getAllTaskByuserid", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject task : b.store.all("tasks")) {
                JSONObject t = (JSONObject) task.clone();
                t.put("iscom", 0);
                for (JSONObject rec : b.store.where("taskrecords", "userId", r.str("userid"))) {
                    if (rec.getIntValue("taskId") == task.getIntValue("id") && rec.getIntValue("state") == DONE
                            && rec.getString("createAt").startsWith(Backend.today())) {
                        t.put("iscom", 1);
                    }
                }
                out.add(t);
            }
            return out;
        });
        b.on("users/task/queryTaskById", true, r -> task(b, r.str("id")));
        b.on("users/taskuser/getAllCount", true, r -> {
            int all = 0, fail = 0, month = 0, monthFail = 0, todayFail = 0;
            String today = Backend.today();
            for (JSONObject rec : b.store.where("taskrecords", "userId", r.str("userid"))) {
                boolean failed = rec.getIntValue("state") != DONE;
                boolean inMonth = rec.getString("createAt").startsWith(today.substring(0, 7));
                all++;
                fail += failed ? 1 : 0;
                month += inMonth ? 1 : 0;
                monthFail += inMonth && failed ? 1 : 0;
                todayFail += failed && rec.getString("createAt").startsWith(today) ? 1 : 0;
            }
            JSONObject c = new JSONObject();
            c.put("countall", all);
            c.put("countsec", all - fail);
            c.put("countfail", fail);
            c.put("countmouth", month);
            c.put("countmouthfail", monthFail);
            c.put("countCurMouthFail", todayFail);
            return c;
        });
        // A task done (state 3) earns the task's drops. Other states (-1 not loaded, 1 bar clicked, 4 closed
        // early) are recorded (the counters count them) with nothing earned and answered as not done: the app
        // congratulates on code 20000 whatever the state.
        b.on("users/taskuser/addTaskUser", true, r -> {
            JSONObject task = task(b, r.str("taskId"));
            JSONObject user = r.userBy("userId");
            int state = r.integer("state");
            BigDecimal earned = state == DONE ? new BigDecimal(task.getString("money")) : BigDecimal.ZERO;
            user.put("money", Money.balance(user, "money").add(earned).toPlainString());
            JSONObject rec = new JSONObject();
            rec.put("createAt", Backend.now());
            rec.put("taskId", task.getIntValue("id"));
            rec.put("userId", user.getIntValue("id"));
            rec.put("title", task.getString("title"));
            rec.put("state", state);
            rec.put("starttime", r.json.get("starttime"));
            rec.put("endtime", r.json.get("endtime"));
            rec.put("duration", r.str("duration"));
            rec.put("jine", earned.toPlainString());
            rec.put("yue", user.getString("money"));
            b.store.add("taskrecords", rec);
            if (state != DONE) {
                throw new Backend.Fail("任务未完成，没有奖励");
            }
            return new Backend.Answer("奖励已发放", rec);
        });

        b.on("users/getyaoqingma", true, r -> {
            JSONObject user = r.userBy("userid");
            if (user.getString("invitationCode") == null || user.getString("invitationCode").isEmpty()) {
                user.put("invitationCode", unique(b, "invitationCode", "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"));
            }
            return new Backend.Answer("获取成功", Accounts.view(user));
        });
        b.on("users/getuseryaoqing", true, r -> inviter(b, r.need("invitationCode", "请输入邀请码")));
        b.on("users/addtuijianren", true, r -> {
            JSONObject user = r.userBy("userid");
            JSONObject inviter = inviter(b, r.need("yaoqingma", "请输入邀请码"));
            if (inviter.getIntValue("id") == user.getIntValue("id")) {
                throw new Backend.Fail("不能填写自己的邀请码");
            }
            if (user.getIntValue("zhituiId") != 0) {
                throw new Backend.Fail("已有邀请人");
            }
            user.put("zhituiId", inviter.getIntValue("id"));
            user.put("tuijiantime", Backend.now());
            return new Backend.Answer("添加成功", Accounts.view(user));
        });
        b.on("users/getusertuijian", true, r -> open(r.userBy("userid")));
        b.on("users/getuseryaoqinglist", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : b.store.where("users", "zhituiId", r.userBy("userid").getIntValue("id"))) {
                out.add(open(u));
            }
            return out;
        });
        b.on("users/getyunka", true, r -> {
            JSONObject user = r.userBy("userid");
            if (user.getString("yunka") == null || user.getString("yunka").isEmpty()) {
                user.put("yunka", unique(b, "yunka", "0123456789"));
            }
            return new Backend.Answer("获取成功", Accounts.view(user));
        });
    }

    static JSONObject task(Backend b, String id) {
        JSONObject task = b.store.find("tasks", "id", id);
        if (task == null) {
            throw new Backend.Fail("任务不存在");
        }
        return task;
    }

    static JSONObject inviter(Backend b, String code) {
        JSONObject inviter = b.store.find("users", "invitationCode", code);
        if (inviter == null) {
            throw new Backend.Fail("邀请码不存在");
        }
        return open(inviter);
    }

    /** Another user as one may see them: no password, no token; the invitee list reads the avatar as text. */
    static JSONObject open(JSONObject user) {
        JSONObject v = Accounts.view(user);
        v.remove("token");
        v.putIfAbsent("avatar", "");
        return v;
    }

    /** An 8-character value of the given characters that no user holds in that field yet. */
    static String unique(Backend b, String field, String chars) {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
            }
            if (b.store.find("users", field, sb.toString()) == null) {
                return sb.toString();
            }
        }
    }
}
