/* Stand-in for the app's member API (/api/member/*): SMS codes (logged, not sent), accounts, tokens, passwords and profiles. */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvirel.free.utils.MD5Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps accounts, SMS codes and uploaded avatars in memory and turns each /api/member action into
 * a reply object with error, msg and data fields, where error 0 means success. Seeded users keep
 * their given userid, and nextUserId moves past the highest seeded id, so accounts created later
 * get fresh ids starting no lower than 10001. mobile_code must come before register,
 * forget_password, mobile_password and bind_mobile: it stores a six-digit code under a random
 * codeid for ten minutes, tied to the mobile and a style from "1" to "4", and useCode removes the
 * code on its first match, so each code works once. Passwords are stored as the MD5 of the value
 * sent, while login and password compare the sent value case-insensitively against that stored
 * hex, so those callers send the hash. Nothing here locks; StubServer calls it while holding its
 * own lock.
 */
final class Members {
    private static final long CODE_SECONDS = 600;

    private final List<JSONObject> users = new ArrayList<>();
    /** codeid -> {mobile, style, code, expires} */
    private final Map<String, JSONObject> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    Members(JSONArray seed) {
        for (JSONObject s : seed.toJavaList(JSONObject.class)) {
            JSONObject u = newUser(s.getString("mobile"), s.getString("password"));
            u.put("userid", s.getString("userid"));
            u.put("avatar", Catalog.BASE + "/img/avatar" + s.getString("userid") + ".png");
            u.put("nickname", s.getString("nickname"));
            u.put("gender", s.getString("gender"));
            nextUserId = Math.max(nextUserId, Integer.parseInt(s.getString("userid")) + 1);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject reply(int error, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("error", error);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private JSONObject newUser(String mobile, String password) {
        JSONObject u = new JSONObject(true);
        String id = String.valueOf(nextUserId++);
        u.put("userid", id);
        u.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.put("mobile", mobile);
        u.put("avatar", Catalog.BASE + "/img/avatar" + id + ".png");
        u.put("gender", "0");
        u.put("password", MD5Util.getMD5String(password));
        u.put("token", "");
        u.put("token_time", "");
        users.add(u);
        return u;
    }

    JSONObject byMobile(String mobile) {
        for (JSONObject u : users) {
            if (u.getString("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject byId(String userid) {
        for (JSONObject u : users) {
            if (u.getString("userid").equals(userid)) {
                return u;
            }
        }
        return null;
    }

    /** The profile as the app stores it (all fields but the password). */
    private static JSONObject profile(JSONObject u) {
        JSONObject p = new JSONObject(true);
        for (String k : new String[]{"userid", "nickname", "mobile", "avatar", "gender", "token", "token_time"}) {
            p.put(k, u.getString(k));
        }
        return p;
    }

    private static void newToken(JSONObject u) {
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("token_time", String.valueOf(now()));
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    byte[] avatar(String path) {
        return avatars.get(path);
    }

    /** Null when the code does not fit; a fitting code is used up. */
    private String useCode(Map<String, String> f, String style) {
        JSONObject c = codes.get(f.get("codeid"));
        if (c == null || !c.getString("mobile").equals(f.get("mobile")) || !c.getString("style").equals(style)
                || !c.getString("code").equals(f.get("code")) || c.getLongValue("expires") < now()) {
            return "验证码错误";
        }
        codes.remove(f.get("codeid"));
        return null;
    }

    /** The reply for /api/member/&lt;action&gt;, or null for an unknown action. */
    JSONObject handle(String action, Map<String, String> f, Map<String, byte[]> files) {
        String mobile = f.get("mobile");
        JSONObject u = f.containsKey("userid") ? byId(f.get("userid")) : null;
        String bad;
        switch (action) {
            case "mobile_code":
                return mobileCode(mobile, f.get("style"));
            case "register":
                if (byMobile(mobile) != null) {
                    return reply(1, "该手机号已注册", null);
                }
                if ((bad = useCode(f, "1")) != null) {
                    return reply(1, bad, null);
                }
                u = newUser(mobile, f.get("password"));
                newToken(u);
                return reply(0, "注册成功", profile(u));
            case "login":
                u = byMobile(mobile);
                if (u == null || !u.getString("password").equalsIgnoreCase(f.get("password"))) {
                    return reply(1, "手机号或密码错误", null);
                }
                newToken(u);
                return reply(0, "登录成功", profile(u));
            case "check":
                if (u == null || empty(f.get("token")) || !f.get("token").equals(u.getString("token"))) {
                    return reply(1, "账号在其他设备登录", null);
                }
                return reply(0, "ok", profile(u));
            case "logout":
                if (u == null || empty(f.get("token")) || !f.get("token").equals(u.getString("token"))) {
                    return reply(1, "未登录", null);
                }
                u.put("token", "");
                return reply(0, "退出成功", null);
            case "password":
                if (u == null || !u.getString("password").equalsIgnoreCase(f.get("oldpassword"))) {
                    return reply(1, "原密码错误", null);
                }
                return setPassword(u, f.get("password"));
            case "mobile_password":
                if (u == null || !u.getString("mobile").equals(mobile)) {
                    return reply(1, "手机号与账号不符", null);
                }
                if ((bad = useCode(f, "3")) != null) {
                    return reply(1, bad, null);
                }
                return setPassword(u, f.get("password"));
            case "forget_password":
                u = byMobile(mobile);
                if (u == null) {
                    return reply(1, "该手机号未注册", null);
                }
                if ((bad = useCode(f, "2")) != null) {
                    return reply(1, bad, null);
                }
                return setPassword(u, f.get("password"));
            case "bind_mobile":
                if (u == null) {
                    return reply(1, "用户不存在", null);
                }
                if (byMobile(mobile) != null && byMobile(mobile) != u) {
                    return reply(1, "该手机号已被绑定", null);
                }
                if ((bad = useCode(f, "4")) != null) {
                    return reply(1, bad, null);
                }
                u.put("mobile", mobile);
                return reply(0, "绑定成功", null);
            case "update":
                if (u == null) {
                    return reply(1, "用户不存在", null);
                }
                if (f.get("nickname") != null) {
                    u.put("nickname", f.get("nickname"));
                }
                if (f.get("gender") != null) {
                    u.put("gender", f.get("gender"));
                }
                if (files.get("avatar") != null) {
                    String path = "/avatar/" + u.getString("userid") + "_" + (avatars.size() + 1) + ".jpg";
                    avatars.put(path, files.get("avatar"));
                    u.put("avatar", Catalog.BASE + path);
                }
                return reply(0, "修改成功", profile(u));
            default:
                return null;
        }
    }

    private JSONObject setPassword(JSONObject u, String password) {
        u.put("password", MD5Util.getMD5String(password));
        return reply(0, "密码修改成功", null);
    }

    private JSONObject mobileCode(String mobile, String style) {
        boolean registered = byMobile(mobile) != null;
        if ("1".equals(style) && registered) {
            return reply(1, "该手机号已注册", null);
        } else if (("2".equals(style) || "3".equals(style)) && !registered) {
            return reply(1, "该手机号未注册", null);
        } else if ("4".equals(style) && registered) {
            return reply(1, "该手机号已被绑定", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String codeid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JSONObject c = new JSONObject();
        c.put("mobile", mobile);
        c.put("style", style);
        c.put("code", code);
        c.put("expires", now() + CODE_SECONDS);
        codes.put(codeid, c);
        lastCodes.put(mobile, code);
        StubServer.log("SMS to " + mobile + " (style " + style + "): code " + code + ", codeid " + codeid);
        JSONObject d = new JSONObject();
        d.put("codeid", codeid);
        return reply(0, "验证码已发送", d);
    }
}
