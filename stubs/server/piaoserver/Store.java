package piaoserver;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's in-memory data: users, sessions, SMS codes, ballots with options and votes,
 * comments, messages, points, gifts, orders and the star game. Every route runs while holding this
 * object's lock (see PiaoServer.call), so nothing here synchronizes on its own.
 */
class Store {

    static final long DAY = 24L * 3600 * 1000;

    final PiaoServer server;
    final Views views = new Views(this);
    final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> sessions = new HashMap<String, String>();
    final Map<String, Sms> sms = new HashMap<String, Sms>();
    final Map<Long, Ballot> ballots = new LinkedHashMap<Long, Ballot>();
    final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    final List<Message> messages = new ArrayList<Message>();
    final Map<Long, Egg> eggs = new LinkedHashMap<Long, Egg>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final List<Goods> goods = new ArrayList<Goods>();
    final List<Exchange> exchanges = new ArrayList<Exchange>();
    final List<Steal> steals = new ArrayList<Steal>();
    final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
    final Map<String, byte[]> objects = new LinkedHashMap<String, byte[]>();

    Store(PiaoServer server) {
        this.server = server;
    }

    // ------------------------------------------------------------------ model

    static class Third {
        long id;
        int third;
        String returnid;
    }

    static class PointLog {
        long time;
        int delta;
        String reason;
    }

    static class User {
        String uid, phone, nickname, headpicurl, province = "", city = "", district = "";
        String credentials = "", tradepass = "", note1 = "", note2 = "", note3 = "";
        int sex, credentialstype, experience, point;
        long birthday, registertime, lastlogintime;
        final List<Third> thirds = new ArrayList<Third>();
        final Set<String> following = new LinkedHashSet<String>();
        final Map<Integer, Integer> push = new HashMap<Integer, Integer>();
        final List<PointLog> pointLog = new ArrayList<PointLog>();
        Map<String, Object> kol;
        Map<String, Object> address;
        String lastSignDay;
        int keepSigninNum, signinNum;
        boolean lotteryPending;
        long signinCreate, signinUpdate;
        final List<Star> stars = new ArrayList<Star>();
        int ballNum = 3;
        String ballDay;
        int intoStarCount, updateBirthdayCount;
        final Set<Integer> unlockedCards = new LinkedHashSet<Integer>();
    }

    static class Option {
        long id;
        String choicecontent = "", picurl = "", title, result, majortag;
        int type = 3, score, minScore, maxScore;
    }

    static class Ballot {
        long id;
        String uid, head = "", depict = "", data = "", picture = "", tags = "", calssifyname = "";
        int classifyid = 1, type, recommend, status = 1, sharenum, redbag, showScore, repeatTest;
        long createtime, starttime, endtime;
        String kid, knowledgeTitle, knowledgeContent;
        String webName, webContent, webLogo, webAuthor, webUrl, resultTips;
        final List<Option> options = new ArrayList<Option>();
        final Map<String, Long> votes = new LinkedHashMap<String, Long>();
        final Map<String, Long> voteTimes = new HashMap<String, Long>();
        final Set<String> collectors = new LinkedHashSet<String>();
        final Set<String> praisers = new LinkedHashSet<String>();
        /** Question group (recommend 5): the questions, the outcomes and each user's result. */
        final List<Ballot> children = new ArrayList<Ballot>();
        final List<Option> outcomes = new ArrayList<Option>();
        final Map<String, long[]> groupAnswers = new HashMap<String, long[]>();
        int reTestPoint = 10;
    }

    static class Reply {
        long id, commentId, time;
        String uid, content;
    }

    static class Comment {
        long id, ballotId, time;
        String uid, content;
        final Set<String> likes = new LinkedHashSet<String>();
        final Set<String> dislikes = new LinkedHashSet<String>();
        final List<Reply> replies = new ArrayList<Reply>();
    }

    /** group: 1 comments, 2 ballots, 3 notices. */
    static class Message {
        long id, time;
        int group, recommend;
        boolean read;
        String uid, event, title, content, fromUid, ballotId;
    }

    static class Egg {
        long id, ballotId;
        int type, note1;
        String uid, content, note2, redPacketId;
        final Set<String> touched = new LinkedHashSet<String>();
    }

    static class Order {
        String id, uid, kind, status = "unpaid", subject;
        double money;
        long createtime;
        Map<String, String> params;
    }

    static class Goods {
        long id;
        String name, img;
        int point, type, maxNum, group;
    }

    static class Exchange {
        long id, createtime;
        String uid, goodsImg, goodsName, lotteryNo;
        int goodsGroup, goodsType, point, status, type;
        Map<String, Object> address;
        String orderId;
    }

    /** A star on a user's planet: the owner picks it once it is ripe, visitors take a share. */
    static class Star {
        long id, starttime, endtime;
        String identity, ownerUid, uids = "", source, sicon;
        int point, leftPoint, remainPoint, oncePoint, groups, fromType;
    }

    static class Steal {
        long id, createtime;
        String thiefUid, ownerUid;
        int point;
    }

    static class Sms {
        String code;
        long sentAt;
    }

    // ------------------------------------------------------------------ ids, time, sessions

    long nextId() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(millis));
    }

    static String slash(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(millis));
    }

    /** Accepts "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss]", "yyyy/MM/dd ..." or plain millis; 0 when unreadable. */
    static long parseTime(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        String t = s.trim().replace('/', '-');
        if (t.matches("\\d{9,}")) return Long.parseLong(t);
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(t).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newSession(User u) {
        String t = token();
        sessions.put(t, u.uid);
        u.lastlogintime = now();
        return t;
    }

    /** The user whose session the request's token names; err_code 50 otherwise. */
    User requireUser(PiaoServer.Req req) {
        String t = req.str("token");
        String uid = t == null ? null : sessions.get(t);
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw new PiaoServer.SessionExpired();
        return u;
    }

    /** Like requireUser, but a request without a token is a guest (null). */
    User viewer(PiaoServer.Req req) {
        String t = req.str("token");
        if (t == null || t.isEmpty()) return null;
        return requireUser(req);
    }

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    User byNickname(String nickname) {
        for (User u : users.values()) {
            if (nickname != null && nickname.equals(u.nickname)) return u;
        }
        return null;
    }

    User newUser(String nickname, int sex) {
        User u = new User();
        u.uid = String.valueOf(100000 + users.size() + 1);
        u.nickname = nickname;
        u.sex = sex;
        u.headpicurl = img("avatar_" + u.uid);
        u.registertime = now();
        u.point = 20;
        users.put(u.uid, u);
        message(u.uid, 3, "msg_theme_create", "欢迎", "欢迎来到投票星球，快去发起你的第一个投票吧！", null, null, 0);
        return u;
    }

    /** URL of a generated placeholder picture served by WebPages. */
    String img(String name) {
        return server.rootUrl() + "img/" + name + ".png";
    }

    // ------------------------------------------------------------------ SMS codes

    /** Issues a new 6-digit code; null when the last one for this phone is under 60 s old. */
    String issueSms(String phone) {
        Sms last = sms.get(phone);
        if (last != null && now() - last.sentAt < 60_000) return null;
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.sentAt = now();
        sms.put(phone, s);
        System.out.println("[piaoserver] SMS code for " + phone + ": " + s.code);
        return s.code;
    }

    /** A code stays valid for 10 minutes until a login, registration or binding uses it. */
    boolean checkSms(String phone, String code) {
        Sms s = phone == null ? null : sms.get(phone);
        return s != null && code != null && s.code.equals(code.trim()) && now() - s.sentAt < 10 * 60_000;
    }

    void useSms(String phone) {
        sms.remove(phone);
    }

    // ------------------------------------------------------------------ points

    int award(User u, int delta, String reason) {
        if (delta == 0) return 0;
        u.point = Math.max(0, u.point + delta);
        PointLog l = new PointLog();
        l.time = now();
        l.delta = delta;
        l.reason = reason;
        u.pointLog.add(l);
        return delta;
    }

    /** Times the user earned points for this reason today. */
    int countToday(User u, String reason) {
        String today = day(now());
        int n = 0;
        for (PointLog l : u.pointLog) {
            if (l.delta > 0 && reason.equals(l.reason) && today.equals(day(l.time))) n++;
        }
        return n;
    }

    /** Awards the points only while the task's daily limit is not reached. */
    int awardCapped(User u, int delta, String reason, int dailyMax) {
        return countToday(u, reason) < dailyMax ? award(u, delta, reason) : 0;
    }

    int pointsSince(User u, long since) {
        int sum = 0;
        for (PointLog l : u.pointLog) {
            if (l.time >= since && l.delta > 0) sum += l.delta;
        }
        return sum;
    }

    // ------------------------------------------------------------------ messages

    Message message(String toUid, int group, String event, String title, String content,
                    String fromUid, String ballotId, int recommend) {
        if (toUid == null || toUid.equals(fromUid)) return null;
        Message m = new Message();
        m.id = nextId();
        m.time = now();
        m.uid = toUid;
        m.group = group;
        m.event = event;
        m.title = title;
        m.content = content;
        m.fromUid = fromUid;
        m.ballotId = ballotId;
        m.recommend = recommend;
        messages.add(m);
        return m;
    }

    int unread(String uid, int group) {
        int n = 0;
        for (Message m : messages) {
            if (m.uid.equals(uid) && !m.read && (group == 0 || m.group == group)) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ ballots

    Ballot ballot(String id) {
        if (id == null) return null;
        try {
            return ballots.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Option option(Ballot b, String id) {
        for (Option o : b.options) {
            if (String.valueOf(o.id).equals(id)) return o;
        }
        return null;
    }

    int count(Ballot b, Option o) {
        int n = 0;
        for (Long v : b.votes.values()) {
            if (v == o.id) n++;
        }
        return n;
    }

    boolean ended(Ballot b) {
        return b.endtime > 0 && b.endtime <= now();
    }

    List<Comment> commentsOf(Ballot b) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.ballotId == b.id) list.add(c);
        }
        return list;
    }

    int replyCount(Ballot b) {
        int n = 0;
        for (Comment c : commentsOf(b)) n += c.replies.size();
        return n;
    }

    /** Ballots of the given kinds (recommend values), newest first, not after maxStarttime when set. */
    List<Ballot> feed(long maxStarttime, int... recommends) {
        List<Ballot> list = new ArrayList<Ballot>();
        for (Ballot b : ballots.values()) {
            if (maxStarttime > 0 && b.starttime > maxStarttime) continue;
            for (int r : recommends) {
                if (b.recommend == r) {
                    list.add(b);
                    break;
                }
            }
        }
        Collections.sort(list, new Comparator<Ballot>() {
            @Override
            public int compare(Ballot a, Ballot c) {
                return Long.compare(c.starttime, a.starttime);
            }
        });
        return list;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        int from = (page - 1) * size;
        if (from >= list.size()) return new ArrayList<T>();
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ------------------------------------------------------------------ star sign and star game

    static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /** 1 Aries .. 12 Pisces from the birthday; 0 when no birthday is set. */
    static int sign(long birthday) {
        if (birthday <= 0) return 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday);
        int m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22}; // day the sign starting in month m begins
        int[] signOfMonth = {11, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};    // sign that starts in month m
        return d >= starts[m - 1] ? signOfMonth[m - 1] : signOfMonth[(m + 10) % 12];
    }

    /** Keeps each planet stocked: up to six stars, ripening an hour apart. */
    void growStars(User u) {
        long t = now();
        List<Star> keep = new ArrayList<Star>();
        for (Star s : u.stars) {
            if (s.leftPoint > 0 && s.endtime > t) keep.add(s);
        }
        u.stars.clear();
        u.stars.addAll(keep);
        while (u.stars.size() < 6) {
            Star s = new Star();
            s.id = nextId();
            s.identity = "star" + s.id;
            s.ownerUid = u.uid;
            s.leftPoint = 6 + random.nextInt(10);
            s.point = s.leftPoint;
            s.remainPoint = 3;
            s.oncePoint = 2;
            s.groups = 1;
            // SingleStarLayout shows source as the star's label and loads sicon as its icon.
            s.source = "摘星";
            s.sicon = img("star_head");
            s.starttime = t - DAY + u.stars.size() * 3600_000L;
            s.endtime = t + 2 * DAY;
            u.stars.add(s);
        }
    }

    Star star(String identity) {
        for (User u : users.values()) {
            for (Star s : u.stars) {
                if (s.identity.equals(identity)) return s;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ seed data

    void seed() {
        long t = now();
        String[][] people = {
                {"星光小队长", "0", "v1"}, {"爱投票的喵", "1", ""}, {"北岸的风", "0", ""},
                {"糖心柚子", "1", "v2"}, {"一颗小行星", "0", ""}, {"不吃香菜", "1", ""}};
        List<User> us = new ArrayList<User>();
        for (int i = 0; i < people.length; i++) {
            User u = newUser(people[i][0], Integer.parseInt(people[i][1]));
            u.note3 = people[i][2];
            u.note2 = "我是" + people[i][0] + "，欢迎来投票";
            u.phone = "1380000000" + (i + 1);
            u.birthday = parseTime((1990 + i) + "-0" + (i + 1) + "-1" + i);
            u.province = "广东省";
            u.city = "深圳市";
            u.district = "南山区";
            u.point = 120 + 37 * i;
            award(u, 5 * (i + 1), "signin");
            us.add(u);
        }
        for (int i = 1; i < us.size(); i++) {
            us.get(i).following.add(us.get(0).uid);
            us.get(0).following.add(us.get(i).uid);
        }
        us.get(2).following.add(us.get(3).uid);

        String[][] polls = {
                {"周末最想做的事是什么？", "选一个最能代表你的周末", "宅家追剧---1piao出门爬山---1piao约朋友吃饭---1piao加班学习"},
                {"你更喜欢猫还是狗？", "", "猫---1piao狗---1piao都喜欢"},
                {"早餐吃什么最幸福？", "豆浆油条还是面包牛奶", "豆浆油条---1piao面包牛奶---1piao肠粉---1piao不吃早餐"},
                {"最想去旅行的城市", "", "成都---1piao厦门---1piao西安---1piao大理"},
                {"夏天必备的水果", "", "西瓜---1piao荔枝---1piao芒果"},
                {"你会为喜欢的歌手排队吗？", "", "会---1piao不会---1piao看情况"},
                {"哪种奶茶口味最好喝？", "", "原味---1piao芋泥---1piao杨枝甘露---1piao草莓"},
                {"晚上几点睡觉？", "", "10点前---1piao12点前---1piao凌晨以后"}};
        for (int i = 0; i < polls.length; i++) {
            Ballot b = newBallot(us.get(i % us.size()), polls[i][0], polls[i][1], img("ballot_" + i),
                    polls[i][2].split("---1piao"), null, t - (i + 1) * 3 * 3600_000L, t + (10 + i) * DAY);
            if (i == 2) {
                b.options.get(0).picurl = img("option_a");
                b.options.get(0).type = 0;
                b.options.get(1).picurl = img("option_b");
                b.options.get(1).type = 0;
            }
            for (int v = 0; v < us.size(); v++) {
                if ((v + i) % 3 != 0) {
                    Option o = b.options.get((v + i) % b.options.size());
                    b.votes.put(us.get(v).uid, o.id);
                    b.voteTimes.put(us.get(v).uid, t - v * 60_000L);
                }
            }
            if (i == 0) {
                b.kid = "k" + b.id;
                b.knowledgeTitle = "为什么周末总是过得特别快？";
                b.knowledgeContent = "<p>心理学里有个说法：新鲜的经历会让时间显得更长，重复的日子会让时间“变短”。</p>";
            }
            if (i < 3) {
                Comment c = addComment(b, us.get((i + 1) % us.size()), "我选第一个，毫不犹豫！");
                c.likes.add(us.get(0).uid);
                addReply(c, us.get((i + 2) % us.size()), "哈哈，同感");
                addComment(b, us.get((i + 3) % us.size()), "第二个也不错呀");
            }
        }
        Ballot funny = newBallot(us.get(3), "测一测你是哪种性格的星星", "凭直觉选一个颜色", img("funny_0"),
                new String[]{"红色", "蓝色", "黄色"}, null, t - 2 * 3600_000L, 0);
        funny.recommend = 3;
        String[][] outcome = {{"热情的火星", "你热情又直接，是朋友里的开心果。", "热情"},
                {"冷静的海王星", "你安静而深刻，总能看清问题的本质。", "冷静"},
                {"闪耀的太阳", "你自带光芒，走到哪里都很受欢迎。", "乐观"}};
        for (int i = 0; i < funny.options.size(); i++) {
            Option o = funny.options.get(i);
            o.title = outcome[i][0];
            o.result = outcome[i][1];
            o.majortag = outcome[i][2];
        }
        Ballot hot = newBallot(us.get(1), "网友热议：年轻人该不该存钱？", "来自热门话题", img("hot_0"),
                new String[]{"该存", "及时行乐", "一半一半"}, null, t - 5 * 3600_000L, t + 30 * DAY);
        hot.recommend = 4;
        hot.webName = "热点话题";
        hot.webLogo = img("web_logo");
        hot.webAuthor = "热点编辑部";
        hot.webUrl = server.rootUrl() + "detail/index.html?tid=" + hot.id + "&source=2";
        hot.webContent = "<p>关于年轻人存钱的讨论又上热门了，你怎么看？</p>";
        Ballot group = newBallot(us.get(0), "你的恋爱性格测试", "回答三道题，看看你是哪种恋人", img("group_0"),
                new String[0], null, t - 4 * 3600_000L, 0);
        group.recommend = 5;
        group.repeatTest = 1;
        group.showScore = 1;
        group.resultTips = "恋爱性格";
        String[][] questions = {{"约会迟到了你会？", "提前道歉", "找个理由", "假装没事"},
                {"对方忘了纪念日？", "直接说出来", "生闷气", "无所谓"},
                {"理想的约会是？", "看电影", "逛街", "在家做饭"}};
        for (String[] q : questions) {
            Ballot child = new Ballot();
            child.id = nextId();
            child.head = q[0];
            for (int k = 1; k < q.length; k++) {
                Option o = new Option();
                o.id = nextId();
                o.choicecontent = q[k];
                o.score = 4 - k;
                child.options.add(o);
            }
            group.children.add(child);
        }
        String[][] results = {{"3", "5", "谨慎型恋人", "你慢热但专一。", "专一"},
                {"6", "7", "温柔型恋人", "你体贴又细心。", "温柔"},
                {"8", "9", "热烈型恋人", "你爱得坦荡直接。", "热烈"}};
        for (String[] r : results) {
            Option o = new Option();
            o.id = nextId();
            o.title = r[2];
            o.result = r[3];
            o.majortag = r[4];
            o.picurl = img("result_" + o.id);
            o.minScore = Integer.parseInt(r[0]);
            o.maxScore = Integer.parseInt(r[1]);
            group.outcomes.add(o);
        }

        // The type names the goods: the app's exchange order sends only a gift's type.
        String[][] gifts = {{"星光抱枕", "300", "1"}, {"定制马克杯", "200", "2"}, {"视频会员月卡", "500", "3"},
                {"话费10元", "150", "4"}, {"星座徽章", "20", "5"}};
        for (int i = 0; i < gifts.length; i++) {
            Goods g = new Goods();
            g.id = 1 + i;
            g.name = gifts[i][0];
            g.point = Integer.parseInt(gifts[i][1]);
            g.type = Integer.parseInt(gifts[i][2]);
            g.group = 1;
            g.maxNum = 100;
            g.img = img("gift_" + g.id);
            goods.add(g);
        }
        message(us.get(0).uid, 1, "msg_comment_receive", "新评论", "我选第一个，毫不犹豫！",
                us.get(1).uid, String.valueOf(ballots.keySet().iterator().next()), 0);
    }

    Ballot newBallot(User owner, String head, String depict, String bg, String[] answers,
                     String[] pics, long start, long end) {
        Ballot b = new Ballot();
        b.id = nextId();
        b.uid = owner.uid;
        b.head = head;
        b.depict = depict == null ? "" : depict;
        b.data = bg == null ? "" : bg;
        b.picture = b.data;
        b.createtime = start;
        b.starttime = start;
        b.endtime = end;
        b.calssifyname = "生活";
        for (int i = 0; i < answers.length; i++) {
            Option o = new Option();
            o.id = nextId();
            o.choicecontent = answers[i];
            if (pics != null && i < pics.length && pics[i] != null && !pics[i].isEmpty() && !"123".equals(pics[i])) {
                o.picurl = pics[i];
                o.type = 0;
            }
            b.options.add(o);
        }
        ballots.put(b.id, b);
        return b;
    }

    Comment addComment(Ballot b, User u, String content) {
        Comment c = new Comment();
        c.id = nextId();
        c.ballotId = b.id;
        c.uid = u.uid;
        c.content = content;
        c.time = now();
        comments.put(c.id, c);
        return c;
    }

    Reply addReply(Comment c, User u, String content) {
        Reply r = new Reply();
        r.id = nextId();
        r.commentId = c.id;
        r.uid = u.uid;
        r.content = content;
        r.time = now();
        c.replies.add(r);
        return r;
    }
}
