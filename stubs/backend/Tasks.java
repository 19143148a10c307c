/*
 * Part of the backend replacement (see Backend.java): ad tasks, task records and their rewards, invitations.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tasks {
    static final int DONE = 3;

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
    }
}
