/*
 * Registers the HTML pages the app opens in its WebViews. Each page is built by page(), which
 * wraps a body with script helpers that call the app's myObj bridge and post form requests back to
 * the API. The class also serves gradient PNGs, each seeded by its name and cached in memory per
 * name. Uploaded objects are kept in the store's objects map under the request path, with every
 * object-store call locked on the store.
 */
package piaoserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The web side of the server: the pages the app opens in its WebViews (plain HTML that calls the
 * app's JavaScript bridge "myObj" the way the app's bridge classes expect), generated placeholder
 * PNGs under img/, and an OSS-style object store for uploads outside /Piao_Interface/
 * (PUT /bucket/key stores, GET returns it).
 */
class WebPages {

    private static final Map<String, byte[]> PNG_CACHE = new HashMap<String, byte[]>();

    static void register(final PiaoServer server) {
        final Store s = server.store;

        server.route("img/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            return png(name.endsWith(".png") ? name.substring(0, name.length() - 4) : name);
        });

        // Red packet top-up page (RedPacketActivity posts uid and token; bridge: payFromRedBag, PersonHBSucc, ALiPay*).
        // Only a paid red packet order is reported to the app (PersonHBSucc).
        server.route("redBag/toRedBag.do", req -> {
            Store.User u = s.viewer(req);
            StringBuilder paid = new StringBuilder();
            for (Store.Order o : s.orders.values()) {
                if (u != null && u.uid.equals(o.uid) && "redbag".equals(o.kind) && "paid".equals(o.status)) {
                    paid.append(button("使用已支付的红包 " + o.money + " 元",
                            "call('PersonHBSucc', '" + o.id + "', '" + o.money + "')"));
                }
            }
            return page(s, req, "发红包", "<p>给投票添加一个红包彩蛋。</p>"
                    + "<p>金额 <input id='money' value='1.00' size='6'> 元，个数 <input id='num' value='5' size='3'></p>"
                    + button("微信支付", "call('payFromRedBag', parseFloat(val('money')), val('num'))") + paid);
        });

        // Red packet opened from an egg (EggDialogPresenter/EggViewPresenter post uid, redBagID, token).
        server.route("redBag/getRedBag.do", req -> page(s, req, "领取红包",
                "<p>红包 " + esc(req.str("redBagID", "")) + "</p><p>红包已领取，金额将在支付开通后到账。</p>"));

        server.route("paycode/toSet.do", req -> page(s, req, "支付密码", "<p>请设置 6 位支付密码。</p>"
                + "<input id='pwd' type='password' maxlength='6'>"));

        server.route("financeDetail.do", req -> page(s, req, "资金明细", "<p>暂无资金记录。</p>"));

        // Share page of a ballot, and the share links of util/ShareUtil.
        PiaoServer.Route ballotPage = req -> {
            Store.Ballot b = s.ballot(req.any("ballotid", "tid"));
            if (b == null) return page(s, req, "投票", "<p>投票不存在。</p>");
            StringBuilder body = new StringBuilder("<h2>" + esc(b.head) + "</h2><p>" + esc(b.depict) + "</p><ul>");
            for (Store.Option o : b.options) {
                body.append("<li>").append(esc(o.choicecontent)).append(" — ").append(s.count(b, o)).append(" 票</li>");
            }
            body.append("</ul>");
            if (b.webContent != null) body.append(b.webContent);
            return page(s, req, b.head, body.toString());
        };
        server.route("Hfive_ballotDetails.do", ballotPage);
        server.route("Hfive_ballotDetail.do", ballotPage);
        server.route("detail/index.html", ballotPage);
        server.route("topic/index.html", ballotPage);
        server.route("interest/index.html", ballotPage);

        // Campaign page (ActiveH5Activity bridge: giveLaudDetail, toEntryReply, toUserDetail, toComment,
        // toCollect, giveShareMsg, pay). The app calls getLaudInfo() (praise tapped) and getEntry(json)
        // (a comment {content, replyId, type} to post); the page answers with giveLaudDetail.
        server.route("activity/activity_Info.html", req -> {
            Store.User author = s.users.isEmpty() ? null : s.users.values().iterator().next();
            String authorUid = author == null ? "" : author.uid;
            String authorName = author == null ? "" : esc(author.nickname);
            return page(s, req, req.str("sharetitle", "星光活动"),
                    "<p>活动 " + esc(req.str("tid", "")) + " 进行中，快来参与吧！</p>"
                            + "<p>发起人 " + authorName + " " + button("查看主页", "call('toUserDetail', '" + authorUid + "')")
                            + button("回复", "call('toEntryReply', JSON.stringify({userName: '" + authorName
                            + "', userId: '" + authorUid + "'}))") + "</p>"
                            + button("发表评论", "call('toComment')")
                            + button("收藏", "call('toCollect')")
                            + button("支持一下（1元）", "call('pay', '活动支持', '" + esc(req.str("tid", "1")) + "', '1', '1')")
                            + button("分享", "getShareInfo()")
                            + "<ul id='entries'></ul>"
                            + "<script>var laud = {praiseCount: 0, praised: 0, commentEnabled: 1};\n"
                            + "function sendLaud(){ call('giveLaudDetail', JSON.stringify(laud)); }\n"
                            + "function getLaudInfo(){ laud.praised = laud.praised ? 0 : 1;"
                            + " laud.praiseCount += laud.praised ? 1 : -1; sendLaud(); }\n"
                            + "function getEntry(j){ var c = JSON.parse(j), li = document.createElement('li');"
                            + " li.textContent = (c.type == 1 ? '回复 ' + c.replyId + '：' : '') + c.content;"
                            + " document.getElementById('entries').appendChild(li); }\n"
                            + "window.addEventListener('load', sendLaud);</script>");
        });

        // Celebrity page of RedVUserDetailActivity.
        server.route("feature/feature.html", req -> {
            Store.User u = s.user(req.str("identity"));
            return page(s, req, "个人专题", u == null ? "<p>用户不存在。</p>"
                    : "<h2>" + esc(u.nickname) + "</h2><img src='" + u.headpicurl + "' width='80'>"
                    + button("查看主页", "call('handleViewUserDetail', '" + u.uid + "')"));
        });

        // Character archive (ArchiveH5Activity bridge: handleViewTest, handleViewTaskCenter, handleViewBanner, setUserDetail;
        // handleViewPage 7 opens the play-star main screen, 8 all tags, as H5MessageHandler numbers them).
        server.route("starfile/index.html", req -> {
            StringBuilder tests = new StringBuilder();
            for (Store.Ballot b : s.feed(0, 3, 5)) {
                tests.append(button(esc(b.head), "call('handleViewTest', JSON.stringify({tid:'" + b.id
                        + "', recommend:" + b.recommend + "}))"));
            }
            // Unlocking a card spends star points on the server (character/unlocKcard.do); the page then
            // hands the new total to the app with setUserDetail.
            return page(s, req, "星探档案", "<p>做测试，完善你的星探档案。</p>" + tests
                    + button("解锁成功卡（20 星光）", "unlock(1)")
                    + button("解锁计划卡", "unlock(2)")
                    + button("解锁情感卡（60 星光）", "unlock(3)")
                    + button("任务中心", "call('handleViewTaskCenter')")
                    + button("抽奖", "call('handleViewBanner', '2')")
                    + button("星探主页", "call('handleViewPage', 7)")
                    + button("全部标签", "call('handleViewPage', 8)")
                    + "<script>function unlock(type){ api('character/unlocKcard.do', {type: type}, function(r){"
                    + " if (r.err_code != 0) { log(r.msg); return; }"
                    + " call('setUserDetail', JSON.stringify({point: r.result.pointInfo.userPoint})); }); }</script>");
        });

        // Catch-star strategy (SimpleH5Activity / CatchStarStrategyH5Activity).
        server.route("strategy/index.html", req -> page(s, req, "摘星攻略",
                "<ol><li>每天补充三次氧气。</li><li>星星成熟后才能摘取。</li><li>去好友星球摘星要给主人留一点。</li></ol>"));

        server.route("dev/index.html", req -> page(s, req, "开发页", "<p>bridge test</p>"
                + button("打开星城", "call('handleViewPage', 1)")));

        // Pages behind config.WebUrls.
        server.route("starcity/index.html", req -> {
            StringBuilder list = new StringBuilder();
            for (Store.Goods g : s.goods) {
                list.append("<div><img src='").append(g.img).append("' width='60'> ").append(esc(g.name))
                        .append(" ").append(g.point).append(" 星光 ")
                        .append(button("兑换", "call('handleExchange', " + g.type + ", " + g.point + ", '" + g.img + "')"))
                        .append("</div>");
            }
            return page(s, req, "星城", list + button("兑换记录", "call('handleViewRecord')")
                    + button("任务中心", "call('handleViewTaskCenter')")
                    + button("邀请好友", "call('handleViewBanner', '1')"));
        });

        server.route("lottery/index.html", req -> page(s, req, "抽奖",
                "<p>每天可抽奖一次。</p>" + button("抽奖", "draw()") + button("去签到", "call('setSigninState')")
                        + button("兑换记录", "call('handleViewPage', 3)")
                        + "<script>function draw(){ api('lottery/draw.do', {}, function(r){"
                        + " if (r.err_code != 0 || r.info.status != 1) { log(r.err_code != 0 ? r.msg : '今天已经抽奖'); return; }"
                        + " log('抽中 ' + r.info.name); call('handleTransact', JSON.stringify(r.info)); }); }</script>"));

        server.route("giftbox/index.html", req -> {
            Store.Goods g = s.goods.get(0);
            String box = "{\"cost\":9.9,\"gifts\":[{\"type\":" + g.type + ",\"exchangeId\":" + g.id + ",\"img\":\""
                    + g.img + "\",\"name\":\"" + g.name + "\",\"number\":1,\"typeName\":\"实物\"}]}";
            // GiftBoxH5Activity calls showOrder() when it was opened on the order tab.
            return page(s, req, "礼盒", "<p>" + esc(g.name) + " 礼盒，9.9 元包邮。</p>"
                    + button("购买", "call('post', '" + box.replace("\"", "&quot;") + "')")
                    + button("打开礼盒", "call('toBox')")
                    + "<div id='order' style='display:none'><p>我的礼盒订单</p>"
                    + button("兑换记录", "call('handleViewPage', 3)") + "</div>"
                    + "<script>function showOrder(){ document.getElementById('order').style.display = 'block'; }</script>");
        });

        server.route("starman/index.html", req -> page(s, req, "星探介绍",
                "<p>星探 " + esc(req.str("type", "")) + "：每个星座都有自己的星探，陪你探索自己。</p>"));

        // CharH5Activity: toSetBirthday opens the app's picker, which answers getBirthday('{year, month,
        // day}'); the page saves the birthday (user/updateUser.do), then tells the app with
        // toSaveBirthday, which stores it in the session and closes the page.
        PiaoServer.Route character = req -> page(s, req, "我的性格",
                "<p id='bday'>生日未设置</p>" + button("选择生日", "call('toSetBirthday')")
                        + button("保存生日", "saveBirthday()")
                        + button("分享", "getShareInfo()") + button("关闭", "call('closeStar')")
                        + "<script>var birthday = null;\n"
                        + "function saveBirthday(){ if (!birthday) { call('toSetBirthday'); return; }\n"
                        + "  api('user/updateUser.do', {birthday: birthday.year + '-' + birthday.month + '-' + birthday.day},"
                        + " function(r){ if (r.err_code == 0) call('toSaveBirthday'); else log(r.msg); }); }</script>");
        server.route("character/toMyCharacter.do", character);
        server.route("character/index.html", character);

        server.route("exercise/topic.html", req -> ballotPage.handle(req));
        server.route("exercise/record.html", req -> page(s, req, "练习记录", "<p>测试 "
                + esc(req.str("tid", "")) + " 的作答记录。</p>"));

        server.route("invite/index.html", req -> page(s, req, "邀请好友", "<p>邀请好友一起来投票，双方各得 20 束星光。</p>"
                + button("分享", "getShareInfo()")));
    }

    // ------------------------------------------------------------------ HTML

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
                .replace("\"", "&quot;");
    }

    static String button(String label, String onclick) {
        return "<button onclick=\"" + onclick.replace("\"", "&quot;") + "\">" + label + "</button> ";
    }

    /** A page: the body plus the helpers that talk to the app's bridge and the functions the app calls. */
    static PiaoServer.Raw page(Store s, PiaoServer.Req req, String title, String body) {
        String share = PiaoServer.GSON.toJson(PiaoServer.obj("tid", req.str("tid", ""), "choiceid", req.str("choiceid", ""),
                "title", title, "desc", title, "link", s.server.rootUrl() + req.path, "imgUrl", s.img("share"),
                "shareType", 1));
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px}button{margin:4px 0;padding:8px 12px}"
                + "#log{color:#888;font-size:12px;white-space:pre-wrap}</style></head><body>"
                + "<h1>" + esc(title) + "</h1>" + body + "<div id='log'></div>"
                + "<script>\n"
                + "var user = {};\n"
                + "var root = " + PiaoServer.GSON.toJson(s.server.rootUrl()) + ";\n"
                + "var shareInfo = " + share + ";\n"
                + "function log(t){var d=document.getElementById('log'); d.textContent += t + '\\n';}\n"
                + "function val(id){return document.getElementById(id).value;}\n"
                + "function call(name){\n"
                + "  var b = window.myObj, a = Array.prototype.slice.call(arguments, 1);\n"
                + "  if (!b || !b[name]) { log('bridge has no ' + name); return null; }\n"
                + "  try {\n"
                + "    var r;\n"
                + "    switch (a.length) {\n"
                + "      case 0: r = b[name](); break;\n"
                + "      case 1: r = b[name](a[0]); break;\n"
                + "      case 2: r = b[name](a[0], a[1]); break;\n"
                + "      case 3: r = b[name](a[0], a[1], a[2]); break;\n"
                + "      default: r = b[name](a[0], a[1], a[2], a[3]);\n"
                + "    }\n"
                + "    log(name + ' ok'); return r;\n"
                + "  } catch (e) { log(name + ' failed: ' + e); return null; }\n"
                + "}\n"
                + "function getUserInfo(){\n"
                + "  var b = window.myObj, r = null;\n"
                + "  if (b && b.getUserDetail) { try { r = b.getUserDetail(JSON.stringify({nonce: String(Date.now()), NAV_SCROLL_STARCITY: 100})); }"
                + " catch (e) { try { r = b.getUserDetail(); } catch (e2) {} } }\n"
                + "  try { user = r ? JSON.parse(r) : {}; } catch (e) { user = {}; }\n"
                + "  log('user ' + (user.uid || '-'));\n"
                + "}\n"
                + "function getShareInfo(){ var j = JSON.stringify(shareInfo);\n"
                + "  if (window.myObj && window.myObj.giveShareMsg) call('giveShareMsg', j);\n"
                + "  else if (window.myObj && window.myObj.giveShareInfo) call('giveShareInfo', j);\n"
                + "  else call('setShareInfo', j); }\n"
                + "if (!window.getLaudInfo) window.getLaudInfo = function(){ log('laud info requested'); };\n"
                + "if (!window.getEntry) window.getEntry = function(j){ log('entry ' + j); };\n"
                + "function getBirthday(t){ var b = JSON.parse(t); if (typeof birthday != 'undefined') birthday = b;\n"
                + "  var p = document.getElementById('bday'); if (p) p.textContent = '生日 ' + b.year + '-' + b.month + '-' + b.day; }\n"
                + "function api(path, params, cb){ var x = new XMLHttpRequest(), q = 'uid=' + encodeURIComponent(user.uid || '')\n"
                + "  + '&token=' + encodeURIComponent(user.token || '');\n"
                + "  for (var k in params) q += '&' + k + '=' + encodeURIComponent(params[k]);\n"
                + "  x.open('POST', root + path, true); x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  x.onload = function(){ try { cb(JSON.parse(x.responseText)); } catch (e) { log(path + ' failed'); } };\n"
                + "  x.send(q); }\n"
                + "function handleVote(j){ log('vote ' + j); }\n"
                + "function payCallback(c){ log(c == 0 ? '支付成功' : '支付未完成'); }\n"
                + "function cashCallBack(j){ log('cash ' + j); }\n"
                + "function rechargeCallBack(j){ log('recharge ' + j); }\n"
                + "getUserInfo();\n"
                + "if (window.myObj && window.myObj.setLoadingState) call('setLoadingState');\n"
                + "</script></body></html>";
        return PiaoServer.Raw.html(html);
    }

    // ------------------------------------------------------------------ images

    /** A PNG filled with a colour picked from the name; banners and backgrounds are wide. */
    static PiaoServer.Raw png(String name) {
        byte[] data;
        synchronized (PNG_CACHE) {
            data = PNG_CACHE.get(name);
            if (data == null) {
                boolean wide = name.startsWith("banner") || name.startsWith("ballot") || name.startsWith("hot")
                        || name.startsWith("funny") || name.startsWith("group") || name.startsWith("start");
                int w = wide ? 720 : 240, h = wide ? 400 : 240;
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                float hue = (name.hashCode() & 0xffff) / 65535f;
                g.setPaint(new java.awt.GradientPaint(0, 0, Color.getHSBColor(hue, 0.45f, 0.95f), w, h,
                        Color.getHSBColor(hue, 0.65f, 0.75f)));
                g.fillRect(0, 0, w, h);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(img, "png", out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                data = out.toByteArray();
                PNG_CACHE.put(name, data);
            }
        }
        PiaoServer.Raw raw = new PiaoServer.Raw(200, "image/png", data);
        raw.headers.put("Cache-Control", "max-age=86400");
        return raw;
    }

    // ------------------------------------------------------------------ object store (OSS stand-in)

    /**
     * Requests outside /Piao_Interface/: PUT (or a POST form with key and file) stores an object at
     * the path, GET/HEAD read it back, DELETE removes it. Answers carry ETag and CRC64 headers as
     * OSS does.
     */
    static Object objectStore(PiaoServer server, PiaoServer.Req req) {
        Store s = server.store;
        String key = req.path;
        String m = req.method;
        synchronized (s) {
            // Any PUT, or any POST that carries a file, is stored without looking at an
            // Authorization header or a POST policy signature, unlike OSS, which checks the
            // signature of signed requests before storing.
            if ("PUT".equals(m) || ("POST".equals(m) && !req.files.isEmpty())) {
                byte[] data = req.body;
                if ("POST".equals(m)) {
                    data = req.files.values().iterator().next();
                    String k = req.str("key");
                    if (k != null) {
                        String filename = req.params.get(req.files.keySet().iterator().next() + ".filename");
                        key = (key.endsWith("/") ? key : key + "/") + k.replace("${filename}", filename == null ? "" : filename);
                    }
                }
                s.objects.put(key, data);
                System.out.println("[piaoserver] stored object " + key + " (" + data.length + " bytes)");
                PiaoServer.Raw raw = new PiaoServer.Raw(200, "text/plain", new byte[0]);
                objectHeaders(raw, data);
                return raw;
            }
            if ("DELETE".equals(m)) {
                s.objects.remove(key);
                return new PiaoServer.Raw(204, "text/plain", new byte[0]);
            }
            byte[] data = s.objects.get(key);
            if (data != null) {
                PiaoServer.Raw raw = new PiaoServer.Raw(200, guessType(key), data);
                objectHeaders(raw, data);
                return raw;
            }
            if ("/".equals(key)) {
                return new PiaoServer.Raw(200, "text/plain; charset=utf-8",
                        ("piaoserver: API under " + PiaoServer.ROOT + ", " + s.objects.size() + " stored objects\n")
                                .getBytes(StandardCharsets.UTF_8));
            }
            return new PiaoServer.Raw(404, "application/xml",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code></Error>"
                            .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void objectHeaders(PiaoServer.Raw raw, byte[] data) {
        raw.headers.put("ETag", "\"" + md5(data) + "\"");
        raw.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
        raw.headers.put("x-oss-request-id", Long.toHexString(System.nanoTime()));
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".mp3") || k.endsWith(".amr") || k.endsWith(".aac")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final XOR all ones). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= (b & 0xff);
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
