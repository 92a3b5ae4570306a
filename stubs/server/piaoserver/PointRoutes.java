/*
 * Registers the star-point routes, which resolve the caller from the Store, read and change its
 * shared users, exchanges, orders, stars and steals, and answer through PiaoServer's envelope
 * helpers. Point changes go through Store.award, and okPoints reports each change with the user's
 * new total. Payment orders are only recorded, with fixed placeholder pay fields in payInfo. The
 * helpers at the end parse gift lists and shipping addresses, and build the records and JSON maps
 * that several routes share.
 */
package piaoserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static piaoserver.PiaoServer.count;
import static piaoserver.PiaoServer.err;
import static piaoserver.PiaoServer.obj;
import static piaoserver.PiaoServer.ok;
import static piaoserver.PiaoServer.okPoints;

/**
 * Star points: daily sign-in, tasks, gifts and exchanges (points go down), addresses, recharge and
 * pay orders (created unpaid: no payment provider answers here), red-bag orders, the catch-star
 * game with its rankings and visitor records, and the play-star (star sign) screens.
 */
class PointRoutes {

    static final int DAILY_EXCHANGES = 3;
    /** goodsGroup of lottery prizes and the status of a prize waiting for its address (ExchangeRecordViewHolder). */
    static final int LOTTERY_GROUP = 10003;
    static final int PRIZE_TO_CLAIM = 2;
    static final java.util.Random RANDOM = new java.util.Random();

    static void register(final PiaoServer server) {
        final Store s = server.store;
        final Views v = s.views;

        // ---------------------------------------------------------- sign-in

        server.route("signin/getMySigninInfo.do", req -> {
            Store.User u = s.requireUser(req);
            boolean today = Store.day(Store.now()).equals(u.lastSignDay);
            Map<String, Object> last = u.lastSignDay == null ? null : obj("id", Long.parseLong(u.uid), "uid", u.uid,
                    "keepSigninNum", u.keepSigninNum, "signinNum", u.signinNum, "createtime", u.signinCreate,
                    "updatetime", u.signinUpdate, "isdelete", 0);
            return ok(obj("hasSignin", today ? 1 : 0, "lotteryOnlineStatus", u.lotteryPending ? 1 : 0, "lastSignin", last));
        });

        // Five points, one more for each day of an unbroken run (up to seven); every 7th day draws a lottery.
        server.route("signin/signin.do", req -> {
            Store.User u = s.requireUser(req);
            long t = Store.now();
            String today = Store.day(t);
            if (today.equals(u.lastSignDay)) return err(20030, "今天已经签到过了");
            u.keepSigninNum = Store.day(t - Store.DAY).equals(u.lastSignDay) ? u.keepSigninNum + 1 : 1;
            u.signinNum++;
            u.lastSignDay = today;
            if (u.signinCreate == 0) u.signinCreate = t;
            u.signinUpdate = t;
            int delta = s.award(u, 4 + Math.min(u.keepSigninNum, 7), "signin");
            u.lotteryPending |= u.keepSigninNum % 7 == 0;
            return okPoints(obj("hasLottery", u.keepSigninNum % 7 == 0 ? 1 : 0), delta, u.point);
        });

        // ---------------------------------------------------------- tasks and gifts

        server.route("task/getTaskInfo.do", req -> {
            Store.User u = s.requireUser(req);
            String[][] daily = {{"signin", "每日签到", "5", "1"}, {"vote", "参与投票", "2", "5"},
                    {"comment", "发表评论", "2", "5"}, {"share", "分享投票", "3", "5"},
                    {"publish", "发起投票", "5", "3"}, {"like", "点赞", "1", "10"}};
            List<Object> tasks = new ArrayList<Object>();
            for (int i = 0; i < daily.length; i++) {
                int max = Integer.parseInt(daily[i][3]);
                tasks.add(obj("id", i + 1, "code", daily[i][0], "icon", s.img("task_" + daily[i][0]),
                        "remark", daily[i][1], "point", Integer.parseInt(daily[i][2]), "maxnum", max,
                        "currentnum", Math.min(max, s.countToday(u, daily[i][0]))));
            }
            boolean voted = !UserRoutes.joined(s, u).isEmpty();
            boolean published = false;
            for (Store.Ballot b : s.ballots.values()) published |= u.uid.equals(b.uid);
            Object[][] newbie = {{"设置生日", u.birthday > 0}, {"绑定手机", u.phone != null && !u.phone.isEmpty()},
                    {"第一次投票", voted}, {"发起第一个投票", published}};
            List<Object> novice = new ArrayList<Object>();
            for (int i = 0; i < newbie.length; i++) {
                boolean done = (Boolean) newbie[i][1];
                novice.add(obj("id", 100 + i, "icon", s.img("newbie_" + i), "title", newbie[i][0], "point", 10,
                        "completed", done, "status", done ? 1 : 0));
            }
            return ok(obj("taskInfo", tasks, "newbieTask", novice));
        });

        PiaoServer.Route goods = req -> {
            List<Object> list = new ArrayList<Object>();
            for (Store.Goods g : s.goods) list.add(goodsJson(s, g));
            return ok(obj("goods", list));
        };
        server.route("goods/getHotGoodsConfig.do", goods);
        server.route("goods/getAllGoodsConfig.do", goods);

        server.route("goods/getTodayExchangeInfo.do", req -> {
            Store.User u = s.requireUser(req);
            int n = exchangesToday(s, u);
            return ok(obj("canExchange", n >= DAILY_EXCHANGES ? 1 : 0,
                    "msg", n >= DAILY_EXCHANGES ? "达到每日兑换上限，请明天再来" : "", "exchangeNum", n));
        });

        // The gifts come as infoJson [{type, exchangeId}] or as one goods id. payType 3 (WeChat) or
        // 4 (Alipay) creates an unpaid order; otherwise the points are spent at once.
        server.route("goodsexchange/exchange.do", req -> {
            Store.User u = s.requireUser(req);
            // A gift with a lotteryNo claims that won prize: its address is recorded, no points are spent.
            String lotteryNo = lotteryNo(req);
            if (lotteryNo != null) {
                for (Store.Exchange e : s.exchanges) {
                    if (!lotteryNo.equals(e.lotteryNo) || !e.uid.equals(u.uid)) continue;
                    if (e.status != PRIZE_TO_CLAIM) return err(20027, "奖品已领取");
                    e.address = address(req);
                    e.status = 0;
                    return okPoints(obj("point", 0), 0, u.point);
                }
                return err(20028, "奖品不存在");
            }
            List<Store.Goods> chosen = chosenGoods(s, req);
            if (chosen.isEmpty()) return err(20026, "请选择礼品");
            Map<String, Object> address = address(req);
            int payType = req.intv("payType", 0);
            if (payType == 3 || payType == 4) {
                if (address != null) u.address = address;
                Store.Order o = order(s, u, payType == 3 ? "wechat" : "alipay", 9.9 * chosen.size(), "礼盒订单", req);
                for (Store.Goods g : chosen) record(s, u, g, 0, address, o.id);
                return ok(payInfo(s, o));
            }
            int cost = 0;
            for (Store.Goods g : chosen) cost += g.point;
            if (exchangesToday(s, u) >= DAILY_EXCHANGES) return err(20021, "达到每日兑换上限，请明天再来");
            if (u.point < cost) return err(20020, "星光不足");
            if (address != null) u.address = address;
            for (Store.Goods g : chosen) record(s, u, g, g.point, address, null);
            int delta = s.award(u, -cost, "exchange");
            return okPoints(obj("point", cost), delta, u.point);
        });

        // The lottery page's draw: once a day a random gift is won, kept as a record waiting for its
        // address (status 2); the answer is what the page hands the app's handleTransact.
        server.route("lottery/draw.do", req -> {
            Store.User u = s.requireUser(req);
            String today = Store.day(Store.now());
            for (Store.Exchange e : s.exchanges) {
                if (e.uid.equals(u.uid) && e.goodsGroup == LOTTERY_GROUP && today.equals(Store.day(e.createtime))) {
                    return ok(obj("status", 5));
                }
            }
            u.lotteryPending = false;
            int level = 1 + RANDOM.nextInt(s.goods.size());
            Store.Goods g = s.goods.get(level - 1);
            record(s, u, g, 0, null, null);
            Store.Exchange e = s.exchanges.get(s.exchanges.size() - 1);
            e.goodsGroup = LOTTERY_GROUP;
            e.status = PRIZE_TO_CLAIM;
            e.lotteryNo = "LT" + today + e.id;
            return ok(obj("status", 1, "type", 1, "point", level, "isPhoneRequired", "0", "img", g.img,
                    "lotteryNo", e.lotteryNo, "name", g.name));
        });

        server.route("address/getUserAddress.do", req -> ok(s.requireUser(req).address));

        server.route("point/listPointExchange.do", req -> {
            Store.User u = s.requireUser(req);
            List<Store.Exchange> mine = new ArrayList<Store.Exchange>();
            for (Store.Exchange e : s.exchanges) {
                if (e.uid.equals(u.uid)) mine.add(e);
            }
            Collections.reverse(mine);
            List<Object> out = new ArrayList<Object>();
            for (Store.Exchange e : Store.page(mine, req.intv("currentPage", 1), req.intv("pageSize", 20))) {
                out.add(obj("id", (int) e.id, "uid", e.uid, "goodsGroup", e.goodsGroup, "goodsImg", e.goodsImg,
                        "goodsName", e.goodsName, "goodsType", e.goodsType, "lotteryNo", e.lotteryNo,
                        "point", e.point, "status", e.status, "createtime", e.createtime, "type", e.type));
            }
            return ok(obj("pointExchanges", out));
        });

        // ---------------------------------------------------------- recharge and orders

        final double[][] prices = {{6, 60}, {30, 300}, {68, 700}, {128, 1350}, {328, 3500}};
        server.route("pay/listPayConfig.do", req -> {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < prices.length; i++) {
                list.add(obj("id", i + 1, "identity", String.valueOf(i + 1), "money", prices[i][0],
                        "gold", (int) prices[i][1], "groups", req.intv("groups", 1)));
            }
            return ok(obj("list", list));
        });

        PiaoServer.Route recharge = req -> {
            Store.User u = s.requireUser(req);
            int idx = req.intv("identity", 1) - 1;
            double money = idx >= 0 && idx < prices.length ? prices[idx][0] : req.doublev("money", 1);
            String kind = req.path.contains("wxpay") ? "wechat" : "alipay";
            return ok(payInfo(s, order(s, u, kind, money, "充值" + (int) money + "元", req)));
        };
        server.route("wxpay/createOrder.do", recharge);
        server.route("alipay/createOrder.do", recharge);

        // WxPayInfoBean for a red bag or a plain WeChat payment; only the uid is sent.
        server.route("weixin/createOrder.do", req -> {
            Store.User u = s.user(req.str("uid"));
            if (u == null) return err(20022, "用户不存在");
            boolean redBag = "true".equals(req.str("isRedBag"));
            Store.Order o = order(s, u, redBag ? "redbag" : "wechat", req.doublev("money", 0),
                    redBag ? "红包" + req.intv("redBagNum", 1) + "个" : "微信支付", req);
            Map<String, Object> info = payInfo(s, o);
            info.put("trade_type", "APP");
            return ok(info);
        });

        server.route("redBag/closeRedBags.do", req -> {
            Store.Order o = s.orders.get(req.str("order_no"));
            if (o == null) return err(20027, "订单不存在");
            o.status = "closed";
            return ok(count(0));
        });

        // ---------------------------------------------------------- the catch-star game

        server.route("point/getPointCenterData.do", req -> {
            Store.User me = s.requireUser(req);
            Store.User u = s.user(req.str("tuid"));
            if (u == null) u = me;
            int sign = Store.sign(u.birthday);
            if (sign == 0) return err(20024, "用户未设置生日");
            s.growStars(u);
            List<Object> stars = new ArrayList<Object>();
            for (Store.Star st : u.stars) stars.add(star(st));
            List<Object> visitors = new ArrayList<Object>();
            for (Store.Steal st : stealsOf(s, u.uid, true)) {
                Store.User t = s.user(st.thiefUid);
                if (t != null && visitors.size() < 3) { // VisitorsViewHelper binds at most three slots
                    visitors.add(obj("id", st.id, "uid", t.uid, "username", t.nickname, "head", t.headpicurl,
                            "sex", t.sex, "viptype", t.note3, "point", st.point, "nexttime", st.createtime + Store.DAY,
                            "tuid", u.uid, "lasttime", st.createtime));
                }
            }
            // CatchStarTipBean: percent in tenths of a percent, all tips adding up to 1000 (the app
            // builds its cumulative randomArray from them).
            List<Object> tips = new ArrayList<Object>();
            tips.add(obj("percent", 300, "content", "每天记得补充氧气"));
            tips.add(obj("percent", 700, "content", "去好友的星球摘星光吧"));
            return ok(obj("sikpType", 0, "userInfo", v.otherUser(u), "tips", tips, "starman", v.starman(sign),
                    "pointVisitors", visitors, "pointFactorys", stars,
                    "systime", Store.now(), "ballNum", balls(u)));
        });

        // The owner takes all the points of a ripe star; a visitor takes a share once, leaving the reserve.
        server.route("point/pickPoint.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Star st = s.star(req.str("identity"));
            if (st == null || st.leftPoint <= 0) return err(20028, "星星已经不见了");
            if (Store.now() <= st.starttime) return err(20029, "星星还没有成熟");
            int got;
            if (u.uid.equals(st.ownerUid)) {
                got = st.leftPoint;
                st.leftPoint = 0;
            } else {
                if (st.uids.contains(u.uid)) return err(20029, "你已经摘过这颗星星了");
                if (st.leftPoint <= st.remainPoint) return err(20029, "星光不多了，给小主留一点吧");
                got = Math.min(st.oncePoint, st.leftPoint - st.remainPoint);
                st.leftPoint -= got;
                st.uids = st.uids.isEmpty() ? u.uid : st.uids + "," + u.uid;
                Store.Steal steal = new Store.Steal();
                steal.id = s.nextId();
                steal.thiefUid = u.uid;
                steal.ownerUid = st.ownerUid;
                steal.point = got;
                steal.createtime = Store.now();
                s.steals.add(steal);
            }
            s.award(u, got, "star");
            return ok(obj("pointFactory", star(st), "point", got));
        });

        // Oxygen: three a day; each brings two new stars that ripen at once.
        server.route("point/pickBall.do", req -> {
            Store.User u = s.requireUser(req);
            if (balls(u) <= 0) return err(20031, "今天的氧气用完了");
            u.ballNum--;
            List<Object> fresh = new ArrayList<Object>();
            for (int i = 0; i < 2; i++) {
                Store.Star st = new Store.Star();
                st.id = s.nextId();
                st.identity = "star" + st.id;
                st.ownerUid = u.uid;
                st.leftPoint = 3 + s.random.nextInt(5);
                st.point = st.leftPoint;
                st.remainPoint = 1;
                st.oncePoint = 1;
                st.groups = 2;
                st.source = "冲击升级";
                st.sicon = s.img("star_ball");
                st.starttime = Store.now() - 1000;
                st.endtime = Store.now() + Store.DAY;
                u.stars.add(st);
                fresh.add(star(st));
            }
            return ok(obj("pointFactorys", fresh, "systime", Store.now()));
        });

        // type 1 all time, 2 this week, 3 today.
        server.route("point/pointRanking.do", req -> {
            Store.User me = s.requireUser(req);
            int type = req.intv("type", 1);
            final Map<String, Integer> score = new LinkedHashMap<String, Integer>();
            long since = type == 3 ? startOfDay() : startOfDay() - 6 * Store.DAY;
            for (Store.User u : s.users.values()) score.put(u.uid, type == 1 ? u.point : s.pointsSince(u, since));
            List<Store.User> list = new ArrayList<Store.User>(s.users.values());
            Collections.sort(list, new Comparator<Store.User>() {
                @Override
                public int compare(Store.User a, Store.User b) {
                    return score.get(b.uid) - score.get(a.uid);
                }
            });
            List<Object> rows = new ArrayList<Object>();
            Object self = null;
            for (int i = 0; i < list.size(); i++) {
                Store.User u = list.get(i);
                Map<String, Object> row = obj("uid", u.uid, "nickname", u.nickname, "headpicurl", u.headpicurl,
                        "sex", u.sex, "viptype", u.note3, "point", score.get(u.uid), "ranking", i + 1,
                        "nexttime", 0L);
                rows.add(row);
                if (u == me) self = row;
            }
            // The app pages with currentPage / pageSize (CommonParams.pageParams(PageCursor)).
            return ok(obj("nowtime", Store.now(), "selfRanking", self, "pointRanking",
                    Store.page(rows, req.intv("currentPage", req.intv("current", 1)), req.intv("pageSize", req.intv("pagesize", 20)))));
        });

        // Star records: who took stars from the user's planet (tuid: that user's planet).
        server.route("point/getNewDynamic.do", req -> {
            Store.User me = s.requireUser(req);
            String owner = req.str("tuid", me.uid);
            List<Object> rows = new ArrayList<Object>();
            for (Store.Steal st : stealsOf(s, owner, false)) {
                boolean mine = st.thiefUid.equals(owner);
                Store.User other = s.user(mine ? st.ownerUid : st.thiefUid);
                if (other == null) continue;
                rows.add(obj("id", st.id, "tuid", other.uid, "username", other.nickname, "head", other.headpicurl,
                        "sex", other.sex, "viptype", other.note3, "point", st.point, "createtime", st.createtime,
                        "nexttime", st.createtime + Store.DAY, "day", Store.day(st.createtime)));
            }
            return ok(obj("nowtime", Store.now(), "stealRecords",
                    Store.page(rows, req.intv("currentPage", req.intv("current", 1)), req.intv("pageSize", req.intv("pagesize", 20)))));
        });

        // ---------------------------------------------------------- play-star (star sign) screens

        server.route("character/getAllPersonaltag.do", req -> ok(tags(s, s.requireUser(req))));

        // PlayStarTagBean: tag; type 1 a personal tag (from the user's answers), 2 the star-sign tag;
        // index the tag's strength, 0 to 100 (its count against the most frequent tag).
        server.route("character/getMyCharacterPersonaltag.do", req -> {
            Store.User u = s.requireUser(req);
            int sign = Store.sign(u.birthday);
            List<Object> all = tags(s, u);
            int max = 1;
            for (Object o : all) {
                @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) o;
                max = Math.max(max, (Integer) t.get("tagNum"));
            }
            List<Object> out = new ArrayList<Object>();
            for (Object o : all) {
                @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) o;
                boolean signTag = sign > 0 && Store.SIGNS[sign - 1].equals(t.get("tag"));
                out.add(obj("tag", t.get("tag"), "type", signTag ? 2 : 1,
                        "index", (Integer) t.get("tagNum") * 100 / max));
            }
            return ok(out);
        });

        server.route("star/intoStar.do", req -> {
            Store.User u = s.requireUser(req);
            if (Store.sign(u.birthday) == 0) return err(20024, "用户未设置生日");
            u.intoStarCount++;
            return ok(null);
        });

        // As PlayStarModel.unlockCharacter applies it: type 1 the success card (succKcardNeedPoint, 20),
        // 2 the plan card (free once planKcardNeedsAnswerNum tests are answered), 3 the emotion card
        // (emotionKcardNeedPoint, 60).
        server.route("character/unlocKcard.do", req -> {
            Store.User u = s.requireUser(req);
            int type = req.intv("type", 2);
            if (u.unlockedCards.contains(type)) return okPoints(0, 0, u.point);
            if (type == 2 && UserRoutes.joined(s, u).size() < 3) return err(20032, "再完成几个测试才能解锁哦");
            int cost = type == 3 ? 60 : (type == 1 ? 20 : 0);
            if (u.point < cost) return err(20020, "星光不足");
            u.unlockedCards.add(type);
            return okPoints(0, s.award(u, -cost, "unlock"), u.point);
        });

        server.route("starman/getStartmanSay.do", req -> {
            Store.User u = s.requireUser(req);
            int sign = Store.sign(u.birthday);
            String name = sign == 0 ? "小星星" : Store.SIGNS[sign - 1];
            List<Object> says = new ArrayList<Object>();
            String[] lines = {"你好呀，我是你的" + name + "星探！", "今天也要元气满满哦～",
                    "多参加测试，我会更了解你。", "你已经有 " + u.point + " 束星光啦。"};
            // PlayStarDialogDetailBean: point is the line's weight in tenths of a percent; the
            // weights add up to 1000, as PlayStarDialogBean.getRomdonDialog requires.
            int[] weights = {250, 250, 250, 250};
            for (int i = 0; i < lines.length; i++) {
                says.add(obj("id", i + 1, "content", lines[i], "point", weights[i]));
            }
            return ok(obj("starmanSays", says));
        });

        server.route("star/getMyStarList.do", req -> {
            Store.User u = s.requireUser(req);
            List<Object> out = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(UserRoutes.joined(s, u), req.intv("currentPage", 1), 20)) {
                if (b.recommend != 3 && b.recommend != 5) continue;
                out.add(obj("id", (int) b.id, "ballotid", String.valueOf(b.id), "data", b.data, "head", b.head,
                        "recommend", b.recommend, "title", b.head));
            }
            return ok(obj("myStarList", out));
        });

        server.route("star/getNeweastStarList.do", req -> {
            Store.User u = s.requireUser(req);
            List<Object> out = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(s.feed(req.longv("maxStarttime", 0), 3, 5), req.intv("currentPage", 1),
                    req.intv("pageSize", 20))) {
                out.add(v.playTest(b, u));
            }
            return ok(obj("starList", out));
        });

        server.route("star/characterBallotList.do", req -> {
            Store.User u = s.requireUser(req);
            List<Object> out = new ArrayList<Object>();
            for (Store.Ballot b : s.feed(0, 3, 5)) out.add(v.playTest(b, u));
            return ok(out);
        });

        server.route("character/getCharacterExplain.do", req -> {
            Store.User u = s.requireUser(req);
            int sign = Store.sign(u.birthday);
            if (sign == 0) return err(20024, "用户未设置生日");
            String name = Store.SIGNS[sign - 1];
            int answered = UserRoutes.joined(s, u).size();
            Map<String, Object> explain = obj("id", sign, "charactertype", sign, "majorTitle", name,
                    "majorContent", name + "的你热爱生活，充满好奇心。", "minorContent", "有时会有点小固执。",
                    "blindContent", "你比自己以为的更在意别人的看法。", "energyTitle", "能量来源",
                    "energyContent", "和朋友在一起", "unenergyTitle", "能量消耗", "unenergyContent", "无意义的争吵",
                    "adjustTitle", "调节方式", "adjustContent", "出门走走", "nebulaTitle", "星云",
                    "nebulaContent", "温柔而坚定", "isdelete", 0, "createtime", 0L, "updatetime", 0L,
                    "succDescription", "目标明确时最容易成功", "succTips", "坚持就是胜利", "succScene", "团队合作");
            return ok(obj("userPoint", u.point, "userDictionary", v.userDic(u), "characterExplain", explain,
                    "emotionKcardNeedPoint", 60, "planKcardNeedsAnswerNum", 3, "hasAnswerNum", answered,
                    "succKcardNeedPoint", 20,
                    "characterEmotion", obj("title", "情感", "content", "你在感情里真诚而专一。", "lead", "关于爱",
                            "title2", "相处", "content2", "需要足够的安全感。"),
                    "characterPlan", obj("content", "给自己定一个小目标，每天进步一点点。")));
        });
    }

    static long startOfDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static int balls(Store.User u) {
        String today = Store.day(Store.now());
        if (!today.equals(u.ballDay)) {
            u.ballDay = today;
            u.ballNum = 3;
        }
        return u.ballNum;
    }

    /** CatchStarSingle. */
    static Map<String, Object> star(Store.Star st) {
        return obj("id", st.id, "uid", st.ownerUid, "groups", st.groups, "uids", st.uids, "point", st.point,
                "remainPoint", st.remainPoint, "targetid", st.ownerUid, "starttime", st.starttime,
                "endtime", st.endtime, "source", st.source, "sicon", st.sicon, "leftPoint", st.leftPoint,
                "oncePoint", st.oncePoint, "identity", st.identity, "fromType", st.fromType);
    }

    /** Steals on the user's planet (onlyVisitors) or also those the user made, newest first. */
    static List<Store.Steal> stealsOf(Store s, String uid, boolean onlyVisitors) {
        List<Store.Steal> list = new ArrayList<Store.Steal>();
        for (Store.Steal st : s.steals) {
            if (st.ownerUid.equals(uid) || (!onlyVisitors && st.thiefUid.equals(uid))) list.add(st);
        }
        Collections.reverse(list);
        return list;
    }

    /** Personality tags from the tests and votes the user took part in, most frequent first. */
    static List<Object> tags(Store s, Store.User u) {
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        int sign = Store.sign(u.birthday);
        if (sign > 0) counts.put(Store.SIGNS[sign - 1], 1);
        for (Store.Ballot b : UserRoutes.joined(s, u)) {
            Long chosen = b.votes.get(u.uid);
            Store.Option o = chosen == null ? null : s.option(b, String.valueOf(chosen));
            String tag = o == null ? null : (o.majortag != null ? o.majortag : o.choicecontent);
            long[] g = b.groupAnswers.get(u.uid);
            if (g != null) tag = BallotRoutes.outcome(b, (int) g[1]).majortag;
            if (tag != null && !tag.isEmpty()) {
                Integer n = counts.get(tag);
                counts.put(tag, n == null ? 1 : n + 1);
            }
        }
        List<String> keys = new ArrayList<String>(counts.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (String k : keys) out.add(obj("tag", k, "tagNum", counts.get(k)));
        return out;
    }

    /** GiftBean. */
    static Map<String, Object> goodsJson(Store s, Store.Goods g) {
        int exchanged = 0;
        for (Store.Exchange e : s.exchanges) {
            if (e.goodsName.equals(g.name)) exchanged++;
        }
        return obj("id", g.id, "exchangeId", g.id, "name", g.name, "img", g.img, "point", g.point,
                "type", g.type, "maxNum", g.maxNum, "changeNum", exchanged, "goodsGroup", g.group);
    }

    /** The lotteryNo of the first gift of infoJson that has one, null when none has. */
    static String lotteryNo(PiaoServer.Req req) {
        try {
            JsonElement root = new JsonParser().parse(req.str("infoJson", "[]"));
            if (!root.isJsonArray()) return null;
            for (JsonElement e : root.getAsJsonArray()) {
                if (e.isJsonObject() && e.getAsJsonObject().has("lotteryNo")) {
                    return e.getAsJsonObject().get("lotteryNo").getAsString();
                }
            }
        } catch (RuntimeException e) {
            // not a gift list
        }
        return null;
    }

    static int exchangesToday(Store s, Store.User u) {
        String today = Store.day(Store.now());
        int n = 0;
        for (Store.Exchange e : s.exchanges) {
            if (e.uid.equals(u.uid) && e.point > 0 && today.equals(Store.day(e.createtime))) n++;
        }
        return n;
    }

    static List<Store.Goods> chosenGoods(Store s, PiaoServer.Req req) {
        List<Store.Goods> out = new ArrayList<Store.Goods>();
        String json = req.str("infoJson");
        if (json != null) {
            try {
                JsonElement root = new JsonParser().parse(json);
                if (root.isJsonArray()) {
                    for (JsonElement e : root.getAsJsonArray()) {
                        if (!e.isJsonObject()) continue;
                        JsonObject o = e.getAsJsonObject();
                        Store.Goods g = null;
                        for (String k : new String[]{"exchangeId", "exchangeid", "id", "goodsId", "goodID"}) {
                            if (g == null && o.has(k)) g = goodsById(s, o.get(k).getAsString());
                        }
                        if (g == null && o.has("type")) g = goodsByType(s, o.get("type").getAsString());
                        if (g != null) out.add(g);
                    }
                }
            } catch (RuntimeException e) {
                // fall back to the single id below
            }
        }
        if (out.isEmpty()) {
            Store.Goods g = goodsById(s, req.any("goodID", "goodsId", "goodsid", "id", "exchangeId"));
            if (g == null) g = goodsByType(s, req.str("type"));
            if (g != null) out.add(g);
        }
        return out;
    }

    static Store.Goods goodsById(Store s, String id) {
        for (Store.Goods g : s.goods) {
            if (String.valueOf(g.id).equals(id)) return g;
        }
        return null;
    }

    static Store.Goods goodsByType(Store s, String type) {
        for (Store.Goods g : s.goods) {
            if (String.valueOf(g.type).equals(type)) return g;
        }
        return null;
    }

    /** The shipping address of an exchange form (AddressResponse.Bean), null when none was sent. */
    static Map<String, Object> address(PiaoServer.Req req) {
        if (req.str("username") == null && req.str("address") == null) return null;
        String p = req.str("province", ""), c = req.str("city", ""), d = req.str("district", "");
        return obj("userName", req.str("username", ""), "phone", req.str("phone", ""),
                "address", req.str("address", ""), "province", p, "city", c, "district", d,
                "districtStr", p + " " + c + " " + d);
    }

    static void record(Store s, Store.User u, Store.Goods g, int point, Map<String, Object> address, String orderId) {
        Store.Exchange e = new Store.Exchange();
        e.id = s.nextId();
        e.uid = u.uid;
        e.goodsGroup = g.group;
        e.goodsImg = g.img;
        e.goodsName = g.name;
        e.goodsType = g.type;
        e.point = point;
        e.status = orderId == null ? 1 : 0;
        e.type = orderId == null ? 1 : 2;
        e.createtime = Store.now();
        e.lotteryNo = "";
        e.address = address;
        e.orderId = orderId;
        s.exchanges.add(e);
    }

    static Store.Order order(Store s, Store.User u, String kind, double money, String subject, PiaoServer.Req req) {
        Store.Order o = new Store.Order();
        o.id = "PO" + Store.day(Store.now()) + s.nextId();
        o.uid = u.uid;
        o.kind = kind;
        o.money = money;
        o.subject = subject;
        o.createtime = Store.now();
        o.params = new LinkedHashMap<String, String>(req.params);
        o.params.remove("token");
        s.orders.put(o.id, o);
        System.out.println("[piaoserver] order " + o.id + " (" + kind + ", " + money + ") created, unpaid");
        return o;
    }

    /** Order InfoBean for both pay SDKs: WeChat fields and the Alipay orderInfo string. */
    static Map<String, Object> payInfo(Store s, Store.Order o) {
        String nonce = s.token().substring(0, 16);
        String ts = String.valueOf(Store.now() / 1000);
        String orderInfo = "app_id=LOCAL&method=alipay.trade.app.pay&out_trade_no=" + o.id
                + "&total_amount=" + String.format("%.2f", o.money) + "&subject=" + o.subject + "&sign=LOCAL";
        return obj("appid", "LOCAL_APP_ID", "partnerid", "LOCAL_PARTNER", "prepayid", "wx" + o.id,
                "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "sign", s.token().toUpperCase(),
                "out_trade_no", o.id, "orderInfo", orderInfo);
    }
}
