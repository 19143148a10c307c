/*
 * Part of the backend replacement (see Backend.java): users, login, tokens and the account endpoints.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class Accounts {
    static void register(Backend b) {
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

    /** The user as the app sees it (UserBean), without the password. */
    static JSONObject view(JSONObject user) {
        JSONObject v = (JSONObject) user.clone();
        v.remove("password");
        return v;
    }
}
