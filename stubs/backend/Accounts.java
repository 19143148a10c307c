/*
 * Part of the backend replacement (see Backend.java): users, login, tokens and the account endpoints.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class Accounts {
    static void register(Backend b) {
        b.on("users/selectuser", false, r -> {
            JSONObject user = b.store.find("users", "mobile", r.need("phone", "请输入手机号"));
            if (user == null || !String.valueOf(r.str("password")).equals(user.getString("password"))) {
                throw new Backend.Fail("账号或密码错误");
            }
            return new Backend.Answer("登录成功", login(user));
        });
        b.on("users/getUser", true, r -> view(r.userBy("id")));
        b.on("users/getmoney", false, r -> r.userBy("userid").getString("money"));
        b.on("users/getLatestVersion", true, r -> {
            JSONObject latest = null;
            for (JSONObject v : b.store.where("versions", "name", r.str("name"))) {
                if (v.getString("platform").equals(r.str("platform"))
                        && (latest == null || v.getIntValue("vercode") > latest.getIntValue("vercode"))) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new Backend.Fail("没有版本信息");
            }
            return latest;
        });
        b.on("users/updateMobile", true, r -> {
            String mobile = r.need("mobile", "手机号不能为空");
            JSONObject user = r.userBy("userid");
            JSONObject other = b.store.find("users", "mobile", mobile);
            if (other != null && other != user) {
                throw new Backend.Fail("该手机号已被使用");
            }
            user.put("mobile", mobile);
            return new Backend.Answer("修改成功", view(user));
        });
    }

    /** Gives the user a new token and answers the whole user. */
    static JSONObject login(JSONObject user) {
        user.put("token", UUID.randomUUID().toString());
        return view(user);
    }

    /** The user as the app sees it (UserBean), without the password. */
    static JSONObject view(JSONObject user) {
        JSONObject v = (JSONObject) user.clone();
        v.remove("password");
        return v;
    }
}
