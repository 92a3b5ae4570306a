package piaoserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static piaoserver.PiaoServer.count;
import static piaoserver.PiaoServer.err;
import static piaoserver.PiaoServer.obj;
import static piaoserver.PiaoServer.ok;
import static piaoserver.PiaoServer.okPoints;

/**
 * Users: profiles, editing, following and fans, the "my votes" lists (participate/*, collect),
 * KOL applications, push switches, feedback, and the message box.
 */
class UserRoutes {

    static final int PAGE = 20;

    static void register(final PiaoServer server) {
        final Store s = server.store;
        final Views v = s.views;

        // Sends the other user's id under "uid"; the token is the caller's.
        server.route("App_getUserInfo.do", req -> {
            s.viewer(req);
            Store.User u = s.user(req.str("uid"));
            return u == null ? err(20022, "用户不存在") : ok(v.otherUser(u));
        });

        server.route("App_getUserDetails.do", req -> {
            Store.User viewer = s.viewer(req);
            Store.User u = s.user(req.str("otherUid", req.str("uid")));
            if (u == null) return err(20022, "用户不存在");
            return ok(v.userDetail(u, viewer, joined(s, u).size(), collected(s, u).size()));
        });

        server.route("App_isConcern.do", req -> {
            Store.User from = s.user(req.str("fromuser"));
            Store.User to = s.user(req.str("touser"));
            return ok(v.follows(from, to));
        });

        server.route("user/followUser.do", req -> {
            Store.User u = s.requireUser(req);
            Store.User to = s.user(req.str("toUid"));
            if (to == null) return err(20022, "用户不存在");
            if (to == u) return err(20023, "不能关注自己");
            int delta = 0;
            if (u.following.add(to.uid)) {
                delta = s.awardCapped(u, 1, "follow", 10);
                s.message(to.uid, 3, "user_beconcern", "新粉丝", u.nickname + " 关注了你", u.uid, null, 0);
            }
            return okPoints(count(0), delta, u.point);
        });

        server.route("user/unfollowUser.do", req -> {
            Store.User u = s.requireUser(req);
            int delta = u.following.remove(req.str("toUid")) ? s.award(u, -1, "follow") : 0;
            return okPoints(count(0), delta, u.point);
        });

        server.route("App_editUser.do", req -> {
            Store.User u = s.requireUser(req);
            int delta = 0;
            if (req.str("headpicurl") != null && !req.str("headpicurl").isEmpty()) {
                u.headpicurl = req.str("headpicurl");
                delta = s.awardCapped(u, 2, "upload", 1);
            }
            if (req.str("note2") != null && !req.str("note2").isEmpty()) u.note2 = req.str("note2");
            return okPoints(count(0), delta, u.point);
        });

        // Only the values sent are changed (Retrofit leaves out null query values).
        server.route("user/updateUser.do", req -> {
            Store.User u = s.requireUser(req);
            // The birthday can be changed once after registration (the app locks its picker then).
            long birthday = Store.parseTime(req.str("birthday"));
            if (birthday > 0 && birthday != u.birthday && u.updateBirthdayCount > 0) return err(20002, "生日只能修改一次");
            String nickname = req.str("nickname");
            if (nickname != null && !nickname.isEmpty() && !nickname.equals(u.nickname)) {
                if (s.byNickname(nickname) != null) return err(20003, "昵称已存在");
                u.nickname = nickname;
            }
            if (req.str("headpicurl") != null && !req.str("headpicurl").isEmpty()) u.headpicurl = req.str("headpicurl");
            if (req.str("sex") != null) u.sex = req.intv("sex", u.sex);
            if (req.str("experience") != null) u.experience = req.intv("experience", u.experience);
            if (req.str("credentialstype") != null) u.credentialstype = req.intv("credentialstype", u.credentialstype);
            if (req.str("credentials") != null) u.credentials = req.str("credentials");
            if (req.str("tradepass") != null) u.tradepass = req.str("tradepass");
            if (req.str("province") != null) u.province = req.str("province");
            if (req.str("city") != null) u.city = req.str("city");
            if (req.str("district") != null) u.district = req.str("district");
            if (req.str("note2") != null && !req.str("note2").isEmpty()) u.note2 = req.str("note2");
            if (birthday > 0 && birthday != u.birthday) {
                u.birthday = birthday;
                u.updateBirthdayCount++;
            }
            return ok(0);
        });

        server.route("App_commitMyFeedBack.do", req -> {
            Store.User u = s.requireUser(req);
            s.feedbacks.add(obj("uid", u.uid, "content", req.str("content", ""), "phone", req.str("phone", ""),
                    "images", req.str("goodsImg", ""), "time", Store.now()));
            return ok(s.feedbacks.size());
        });

        // type 1 comments, 3 private letters (options counted from 1), 2 vote over, 4 eggs (1 on, else off).
        server.route("App_pushGetStatus.do", req -> {
            Store.User u = s.requireUser(req);
            Integer st = u.push.get(req.intv("type", 1));
            return ok(count(st == null ? 1 : st));
        });

        server.route("App_pushOnOff.do", req -> {
            Store.User u = s.requireUser(req);
            u.push.put(req.intv("type", 1), req.intv("status", 1));
            return ok(count(0));
        });

        server.route("kol/getAuditing.do", req -> {
            Store.User u = s.requireUser(req);
            return ok(u.kol == null ? null : obj("kolQualification", u.kol));
        });

        // Applications are approved at once: the account becomes "v" + viptype and gets a notice.
        server.route("App_kolApple.do", req -> {
            Store.User u = s.requireUser(req);
            int vip = req.intv("viptype", 1);
            long t = Store.now();
            u.kol = obj("id", String.valueOf(s.nextId()), "userid", u.uid, "qualificationstatus", 1, "type", vip,
                    "truename", req.str("truename", ""), "credential", req.str("credential", ""), "content", "",
                    "viptype", vip, "applytime", t, "createtime", t, "updatetime", t, "isdelete", 0,
                    "picurl1", req.str("picurl1", ""), "picurl2", req.str("picurl2", ""),
                    "picurl3", req.str("picurl3", ""), "picurl4", req.str("picurl4", ""),
                    "picurl5", req.str("picurl5", ""));
            u.note3 = "v" + vip;
            s.message(u.uid, 3, "msg_kol_success", "认证成功", "恭喜你通过认证", null, null, 0);
            return ok(count(0));
        });

        server.route("starman/get_startman.do", req -> {
            Store.User u = s.requireUser(req);
            int sign = Store.sign(u.birthday);
            return sign == 0 ? err(20024, "用户未设置生日") : ok(v.starman(sign));
        });

        server.route("userdictionary/get_userdictionary.do", req ->
                ok(obj("dictionary", v.userDic(s.requireUser(req)))));

        // ---------------------------------------------------------- lists on a profile

        server.route("participate/*", req -> {
            Store.User me = s.requireUser(req);
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            Store.User u = name.startsWith("getOther") ? s.user(req.str("otherUid")) : me;
            if (u == null) return err(20022, "用户不存在");
            int page = req.intv("current", 1);
            List<Object> out = new ArrayList<Object>();
            if (name.endsWith("Participate.do")) {
                for (Store.Ballot b : Store.page(joined(s, u), page, PAGE)) {
                    Long t = b.voteTimes.get(u.uid);
                    out.add(v.userVote(b, u, t == null ? b.starttime : t));
                }
            } else if (name.endsWith("AuthorAboutActivity.do")) {
                List<Store.Ballot> mine = new ArrayList<Store.Ballot>();
                for (Store.Ballot b : s.feed(0, 0, 3, 4, 5)) {
                    if (u.uid.equals(b.uid)) mine.add(b);
                }
                for (Store.Ballot b : Store.page(mine, page, PAGE)) out.add(v.userVote(b, u, b.createtime));
            } else if (name.endsWith("Comments.do")) {
                List<Store.Comment> list = new ArrayList<Store.Comment>();
                for (Store.Comment c : s.comments.values()) {
                    if (u.uid.equals(c.uid)) list.add(c);
                }
                Collections.reverse(list);
                for (Store.Comment c : Store.page(list, page, PAGE)) out.add(v.userComment(c));
            } else if (name.endsWith("Follow.do")) {
                List<Store.User> list = new ArrayList<Store.User>();
                for (String uid : u.following) {
                    if (s.user(uid) != null) list.add(s.user(uid));
                }
                for (Store.User x : Store.page(list, page, PAGE)) out.add(v.relation(x, me));
            } else if (name.endsWith("Fans.do")) {
                List<Store.User> list = new ArrayList<Store.User>();
                for (Store.User x : s.users.values()) {
                    if (x.following.contains(u.uid)) list.add(x);
                }
                for (Store.User x : Store.page(list, page, PAGE)) out.add(v.relation(x, me));
            } else {
                return err(404, "no such list: " + name);
            }
            return ok(out);
        });

        server.route("collect/getMyCollect.do", req -> {
            Store.User me = s.requireUser(req);
            Store.User u = s.user(req.str("uid"));
            if (u == null) u = me;
            List<Object> out = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(collected(s, u), req.intv("current", 1), PAGE)) {
                out.add(v.userVote(b, u, b.starttime));
            }
            return ok(out);
        });

        // ---------------------------------------------------------- messages

        server.route("message/unreadCount.do", req -> ok(s.unread(s.requireUser(req).uid, 0)));

        server.route("message/readMessage.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Message m = messageOf(s, u, req.longv("id", -1));
            if (m == null) return err(20025, "消息不存在");
            m.read = true;
            return ok(s.unread(u.uid, 0));
        });

        server.route("message/batchRead.do", req -> {
            Store.User u = s.requireUser(req);
            // groups is the app's tab type: 1 comments, 0 ballots, 2 notices.
            int group = new int[]{2, 1, 3}[Math.max(0, Math.min(2, req.intv("groups", 0)))];
            for (Store.Message m : s.messages) {
                if (m.uid.equals(u.uid) && m.group == group) m.read = true;
            }
            return ok(s.unread(u.uid, 0));
        });

        server.route("message/batchReadMessage.do", req -> {
            Store.User u = s.requireUser(req);
            for (Store.Message m : s.messages) {
                if (m.uid.equals(u.uid)) m.read = true;
            }
            return ok(0);
        });

        server.route("message/delMessage.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Message m = messageOf(s, u, req.longv("id", -1));
            if (m == null) return err(20025, "消息不存在");
            s.messages.remove(m);
            return ok(0);
        });

        server.route("message/commentMessage.do", req -> messageList(s, req, 1));
        server.route("message/ballotMessage.do", req -> messageList(s, req, 2));
        server.route("message/noticeMessage.do", req -> messageList(s, req, 3));

        server.route("message/getMyMessage.do", req -> {
            Store.User u = s.requireUser(req);
            List<Object> out = new ArrayList<Object>();
            for (Store.Message m : Store.page(messagesOf(s, u, 0, req.longv("maxId", 0)),
                    req.intv("currentPage", 1), req.intv("pageSize", PAGE))) {
                out.add(s.views.message(m));
            }
            return ok(out);
        });
    }

    static Store.Message messageOf(Store s, Store.User u, long id) {
        for (Store.Message m : s.messages) {
            if (m.id == id && m.uid.equals(u.uid)) return m;
        }
        return null;
    }

    /** A user's messages of one group (0 all), newest first, not above maxId when set. */
    static List<Store.Message> messagesOf(Store s, Store.User u, int group, long maxId) {
        List<Store.Message> list = new ArrayList<Store.Message>();
        for (Store.Message m : s.messages) {
            if (m.uid.equals(u.uid) && (group == 0 || m.group == group) && (maxId <= 0 || m.id <= maxId)) list.add(m);
        }
        Collections.reverse(list);
        return list;
    }

    /** MessageListResponse: info {unreadCount, messages}. */
    static Object messageList(Store s, PiaoServer.Req req, int group) {
        Store.User u = s.requireUser(req);
        List<Object> out = new ArrayList<Object>();
        for (Store.Message m : Store.page(messagesOf(s, u, group, req.longv("maxId", 0)),
                req.intv("currentPage", req.intv("current", 1)), req.intv("pageSize", req.intv("pagesize", PAGE)))) {
            out.add(s.views.message(m));
        }
        return ok(obj("unreadCount", s.unread(u.uid, group), "messages", out));
    }

    /** Ballots the user voted in or answered, latest vote first. */
    static List<Store.Ballot> joined(Store s, final Store.User u) {
        List<Store.Ballot> list = new ArrayList<Store.Ballot>();
        for (Store.Ballot b : s.ballots.values()) {
            if (b.votes.containsKey(u.uid) || b.groupAnswers.containsKey(u.uid)) list.add(b);
        }
        Collections.sort(list, new Comparator<Store.Ballot>() {
            @Override
            public int compare(Store.Ballot a, Store.Ballot b) {
                return Long.compare(time(b), time(a));
            }

            long time(Store.Ballot b) {
                Long t = b.voteTimes.get(u.uid);
                long[] g = b.groupAnswers.get(u.uid);
                return t != null ? t : (g != null ? g[2] : 0);
            }
        });
        return list;
    }

    static List<Store.Ballot> collected(Store s, Store.User u) {
        List<Store.Ballot> list = new ArrayList<Store.Ballot>();
        for (Store.Ballot b : s.ballots.values()) {
            if (b.collectors.contains(u.uid)) list.add(b);
        }
        Collections.reverse(list);
        return list;
    }
}
