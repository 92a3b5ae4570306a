package piaoserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static piaoserver.PiaoServer.count;
import static piaoserver.PiaoServer.err;
import static piaoserver.PiaoServer.obj;
import static piaoserver.PiaoServer.ok;

/**
 * Accounts: SMS codes, phone login and registration, third-party login and registration, phone
 * binding, nickname and mobile checks, version check, startup config and OSS credentials.
 * Codes the app reads: 20000 not registered yet, 20001 wrong code (login/bind) or too many SMS,
 * 20003 account or nickname exists, 20004 phone bound to another account.
 */
class AccountRoutes {

    static final int LATEST_VERSION = 100144;
    static final int LATEST_VERSION_CODE = 2;

    static void register(final PiaoServer server) {
        final Store s = server.store;

        // QQ's graph server (the app reads its address from the property piao.qq.graph): the ids of
        // the account that the access token stands for, as JSONP.
        server.route("oauth2.0/me", req -> {
            String token = req.str("access_token", "");
            Object me = token.isEmpty() ? obj("error", 100016, "error_description", "access token check failed")
                    : obj("client_id", "piao", "openid", "OID_" + token, "unionid", "UID_" + token);
            return new PiaoServer.Raw(200, "application/javascript",
                    ("callback( " + PiaoServer.GSON.toJson(me) + " );\n").getBytes(StandardCharsets.UTF_8));
        });

        server.route("App_validateMobile.do", req -> ok(count(s.byPhone(req.str("mobile")) == null ? 0 : 1)));

        server.route("App_sendSms.do", req -> {
            String mobile = req.str("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return err(20002, "手机号格式不正确");
            return s.issueSms(mobile) == null ? err(20001, "发送太频繁，请稍后再试") : ok(count(0));
        });

        server.route("App_validateSms.do", req ->
                ok(count(s.checkSms(req.str("mobile"), req.str("smsCode")) ? 0 : 1)));

        server.route("App_validateNickname.do", req -> ok(count(s.byNickname(req.str("nickname")) == null ? 0 : 1)));

        server.route("login/phoneLogin.do", req -> {
            String mobile = req.str("mobile");
            if (!s.checkSms(mobile, req.str("smsCode"))) return err(20001, "验证码错误");
            Store.User u = s.byPhone(mobile);
            if (u == null) return err(20000, "该手机号尚未注册");
            s.useSms(mobile);
            return login(s, u);
        });

        server.route("register/phoneRegister.do", req -> {
            String mobile = req.str("mobile");
            if (!s.checkSms(mobile, req.str("smsCode"))) return err(20002, "验证码错误");
            if (s.byPhone(mobile) != null) return err(20003, "该手机号已注册");
            String nickname = req.str("nickName", req.str("nickname"));
            if (nickname == null) return err(20005, "请填写昵称");
            if (s.byNickname(nickname) != null) return err(20003, "昵称已存在");
            Store.User u = s.newUser(nickname, req.intv("sex", 0));
            u.phone = mobile;
            u.birthday = Store.parseTime(req.str("birthday"));
            s.useSms(mobile);
            return login(s, u);
        });

        server.route("login/thirdLogin.do", req -> {
            String[] id = thirdIdentity(req.str("userInfo"), req.str("headpicurl"));
            Store.User u = byThird(s, id);
            if (u == null) return err(20000, "请先注册");
            return login(s, u);
        });

        server.route("register/thirdRegister.do", req -> {
            String[] id = thirdIdentity(req.str("userInfo"), req.str("headpicurl"));
            Store.User u = byThird(s, id);
            if (u == null) {
                String nickname = req.str("nickname");
                if (nickname == null) return err(20005, "请填写昵称");
                if (s.byNickname(nickname) != null) return err(20003, "昵称已存在");
                u = s.newUser(nickname, req.intv("sex", 0));
                if (req.str("headpicurl") != null) u.headpicurl = req.str("headpicurl");
                Store.Third t = new Store.Third();
                t.id = s.nextId();
                t.third = Integer.parseInt(id[0]);
                t.returnid = id[1];
                u.thirds.add(t);
            }
            return login(s, u);
        });

        server.route("login/signLogin.do", req -> login(s, s.requireUser(req)));

        server.route("register/bindPhone.do", req -> {
            Store.User u = s.requireUser(req);
            String phone = req.str("phone");
            if (!s.checkSms(phone, req.str("smsCode"))) return err(20001, "验证码错误");
            Store.User other = s.byPhone(phone);
            if (other != null && other != u) return err(20004, "该手机号已绑定其他账号");
            u.phone = phone;
            s.useSms(phone);
            return ok(0);
        });

        // versionVal is the app's version code; the newest release here is 1.1, version code 2.
        server.route("version/getVersion.do", req ->
                ok(obj("status", req.intv("versionVal", LATEST_VERSION_CODE) < LATEST_VERSION_CODE ? 1 : 0)));

        // Parsed by hand (util/cache/StartupConfigLoader): err_code is compared as the text "0",
        // info.version is the JSON text of an UpgradedVersionInfo (type 0: no upgrade). A release
        // newer than the app's version is announced when this machine publishes one: the system
        // property piao.release = "build=100150,type=1,title=..,content=line#line" (type 1 optional,
        // 2 forced).
        server.route("start/getInits.do", req -> {
            Map<String, Object> version = obj("id", 1, "versions", "1.1", "title", "当前已是最新版本",
                    "lastversion", "1.1", "content", "", "createtime", Store.now(), "updatetime", Store.now(),
                    "lastbuild", String.valueOf(LATEST_VERSION), "type", 0, "img", "");
            Map<String, String> release = release();
            int build = release == null ? 0 : Integer.parseInt(release.get("build"));
            if (build > req.intv("version", LATEST_VERSION)) {
                version = obj("id", build, "versions", "1.1", "title", release.get("title"),
                        "lastversion", String.valueOf(build), "content", release.get("content"),
                        "createtime", Store.now(), "updatetime", Store.now(), "lastbuild", String.valueOf(build),
                        "type", Integer.parseInt(release.get("type")), "img", "");
            }
            List<String> pages = new ArrayList<String>();
            pages.add(s.img("start_page"));
            return obj("err_code", "0", "msg", "成功", "info", obj("version", PiaoServer.GSON.toJson(version),
                    "startPages", pages, "showcharacter", 1));
        });

        // Bare OSSDataBean, no envelope: credentials for the stand-in object store below "/".
        server.route("ossAuthorize.do", req -> obj("accesskey", "LOCALKEY" + req.str("uid", ""),
                "accesskeysecret", s.token(), "expiration", iso(Store.now() + 3600_000L),
                "securitytoken", s.token()));
    }

    /** The release named by the system property piao.release, or null. */
    static Map<String, String> release() {
        String value = System.getProperty("piao.release");
        if (value == null || value.trim().isEmpty()) return null;
        Map<String, String> release = new java.util.HashMap<String, String>();
        for (String part : value.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) release.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return release.containsKey("build") && release.containsKey("type") ? release : null;
    }

    /** LoginResponse: info {user (with the session token), rongcloudToken, thirds}, result {rongcloudToken}. */
    static Map<String, Object> login(Store s, Store.User u) {
        String token = s.newSession(u);
        String im = "im-" + u.uid + "-" + token.substring(0, 8);
        List<Object> thirds = new ArrayList<Object>();
        for (Store.Third t : u.thirds) {
            thirds.add(obj("id", t.id, "uid", u.uid, "third", t.third, "returnid", t.returnid));
        }
        Map<String, Object> m = ok(obj("user", s.views.userInfo(u, token), "rongcloudToken", im, "thirds", thirds));
        m.put("result", obj("rongcloudToken", im));
        return m;
    }

    /** STS-style expiry, e.g. 2030-01-01T00:00:00Z. */
    static String iso(long millis) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    static Store.User byThird(Store s, String[] id) {
        for (Store.User u : s.users.values()) {
            for (Store.Third t : u.thirds) {
                if (String.valueOf(t.third).equals(id[0]) && t.returnid.equals(id[1])) return u;
            }
        }
        return null;
    }

    /**
     * {third, returnid} from the userInfo parameter: JSON {"returnid","third"} as sent, or Base64 of
     * it. Text that is neither is sealed with the backend's RSA key, which this stand-in lacks, and
     * differs at every call: the platform account is then known by the avatar URL the app sends
     * beside it (headpicurl, the platform's own picture of that account), with third -1.
     */
    static String[] thirdIdentity(String userInfo, String headpicurl) {
        if (userInfo == null) return new String[]{"-1", ""};
        String[] candidates = {userInfo, null};
        try {
            candidates[1] = new String(Base64.getDecoder().decode(userInfo.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not Base64
        }
        for (String c : candidates) {
            if (c == null) continue;
            try {
                JsonElement e = new JsonParser().parse(c);
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("returnid")) {
                        String third = o.has("third") ? o.get("third").getAsString() : "-1";
                        return new String[]{third.matches("-?\\d+") ? third : "-1", o.get("returnid").getAsString()};
                    }
                }
            } catch (RuntimeException ex) {
                // not JSON
            }
        }
        return new String[]{"-1", headpicurl == null || headpicurl.isEmpty() ? userInfo : "headpicurl:" + headpicurl};
    }
}
