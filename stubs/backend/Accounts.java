/*
 * Part of the backend replacement (see Backend.java): users, login, tokens and the account endpoints.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Registers the account routes on the given Backend, where each handler reads the merged request
 * parameters and reads or changes rows of the store's users table. User rows are answered through
 * view, which copies the row and drops the password. The password, SMS-code, WeChat and auto-login
 * routes end in login, which puts a new random token on the stored row; token-checked routes then
 * find the user by that token. sendVerification keeps one six-digit code per phone in the store,
 * and each check that accepts a code removes it. A code or WeChat sign-in with an unknown mobile
 * or openId creates the user through newUser.
 */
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
        b.on("users/sendVerification", false, r -> {
            String phone = r.need("phone", "请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            b.store.smsCodes.put(phone, code);
            System.out.println("SMS verification code for " + phone + ": " + code);
            JSONObject sent = new JSONObject();
            sent.put("phone", phone);
            return new Backend.Answer("验证码已发送", sent);
        });
        b.on("users/verificationUser", false, r -> {
            String phone = r.need("phone", "请输入手机号");
            String code = r.need("Verification", "请输入验证码");
            if (!code.equals(b.store.smsCodes.get(phone))) {
                throw new Backend.Fail("验证码错误");
            }
            b.store.smsCodes.remove(phone);
            JSONObject user = b.store.find("users", "mobile", phone);
            if (user == null) {
                user = newUser(b, "mobile", phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            }
            return new Backend.Answer("登录成功", login(user));
        });
        b.on("users/weChatLogin", false, r -> {
            // The WeChat sign-in service is not rebuilt: the code stands for the WeChat account (its openId).
            String openId = r.need("code", "微信授权失败");
            JSONObject user = b.store.find("users", "openId", openId);
            if (user == null) {
                user = newUser(b, "openId", openId, "微信用户");
            }
            return new Backend.Answer("登录成功", login(user));
        });
        b.on("users/phoneAutoLogin", false, r -> {
            JSONObject user = r.str("phone") != null ? b.store.find("users", "mobile", r.str("phone"))
                    : r.str("openid") != null ? b.store.find("users", "openId", r.str("openid")) : null;
            if (user == null) {
                throw new Backend.Fail("请重新登录");
            }
            return new Backend.Answer("登录成功", login(user));
        });
        b.on("users/updatePassword", true, r -> {
            String password = r.need("newPassword", "密码不能为空");
            JSONObject user = r.userBy("userId");
            if (!r.need("Verification", "请输入验证码").equals(b.store.smsCodes.get(user.getString("mobile")))) {
                throw new Backend.Fail("验证码错误");
            }
            b.store.smsCodes.remove(user.getString("mobile"));
            user.put("password", password);
            return new Backend.Answer("密码修改成功", null);
        });
        b.on("users/zhuxiaozh", true, r -> {
            JSONObject user = r.userBy("userid");
            if (!r.need("phone", "请输入手机号").equals(user.getString("mobile"))) {
                throw new Backend.Fail("手机号与账号不符");
            }
            if (!r.need("Verification", "请输入验证码").equals(b.store.smsCodes.get(user.getString("mobile")))) {
                throw new Backend.Fail("验证码错误");
            }
            b.store.smsCodes.remove(user.getString("mobile"));
            b.store.remove("users", user);
            b.store.where("owners", "userid", user.get("id")).forEach(o -> b.store.remove("owners", o));
            b.store.where("employees", "employeeid", user.get("id")).forEach(e -> b.store.remove("employees", e));
            return new Backend.Answer("注销成功", null);
        });
        b.on("users/updateshezhi", true, r -> {
            JSONObject user = r.userBy("id");
            for (String field : new String[]{"nickName", "sex", "age", "unitcode", "unitname", "community"}) {
                if (r.json.containsKey(field)) {
                    user.put(field, r.json.get(field));
                }
            }
            return new Backend.Answer("修改成功", view(user));
        });
        b.on("users/findUnitInformListByUnitcode", true, r -> {
            List<JSONObject> units = new ArrayList<>();
            for (JSONObject u : b.store.where("units", "parent", r.need("unitcode", "缺少地区编码"))) {
                JSONObject unit = new JSONObject();
                unit.put("unitcode", u.getString("unitcode"));
                unit.put("name", u.getString("name"));
                units.add(unit);
            }
            return units;
        });
    }

    private static final Random RANDOM = new Random();

    /** A user made on first sign-in, found later by the given field (mobile or openId). */
    static JSONObject newUser(Backend b, String field, String value, String nickName) {
        JSONObject user = new JSONObject();
        user.put(field, value);
        user.put("nickName", nickName);
        user.put("avatar", "");
        user.put("yunka", "");
        user.put("money", "0");
        user.put("cardyue", "0");
        user.put("level", 0);
        user.put("levelName", "游客");
        user.put("multiple", "1");
        user.put("role", 0);
        user.put("sex", 1);
        user.put("age", 0);
        user.put("zhituiId", 0);
        return b.store.add("users", user);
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
