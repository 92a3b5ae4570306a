package piaoserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static piaoserver.PiaoServer.count;
import static piaoserver.PiaoServer.err;
import static piaoserver.PiaoServer.obj;
import static piaoserver.PiaoServer.ok;
import static piaoserver.PiaoServer.okPoints;

/**
 * Ballots: detail, voting, collecting, praising, publishing, sharing, eggs, knowledge cards, hot
 * and test ballots, question groups, comments and replies, the home feeds and the rankings.
 * recommend: 0 plain vote, 3 personality test, 4 hot (crawled) topic, 5 question group.
 */
class BallotRoutes {

    static void register(final PiaoServer server) {
        final Store s = server.store;
        final Views v = s.views;

        // ---------------------------------------------------------- detail and voting

        server.route("App_BallotDetails.do", req -> {
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            return ok(v.funnyDetail(b, s.viewer(req)));
        });

        server.route("ballot/spiderDetail.do", req -> {
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            return ok(obj("ballotDetails", v.detail(b, s.viewer(req))));
        });

        PiaoServer.Route allAnswers = req -> {
            Store.Ballot b = s.ballot(req.str("ballotid"));
            return b == null ? err(20010, "投票不存在") : ok(v.options(b));
        };
        server.route("App_getAllAnswerByBallot.do", allAnswers);
        server.route("App_getAllOption.do", allAnswers);

        server.route("ballot/joinBallot.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            if (s.ended(b)) return err(20012, "投票已结束");
            if (b.votes.containsKey(u.uid)) return err(20011, "你已经投过票了");
            Store.Option o = s.option(b, req.str("choiceid"));
            if (o == null) return err(20013, "选项不存在");
            b.votes.put(u.uid, o.id);
            b.voteTimes.put(u.uid, Store.now());
            int delta = s.awardCapped(u, 2, "vote", 10);
            s.message(b.uid, 2, "theme_ballot", "新投票", u.nickname + " 参与了你的投票", u.uid,
                    String.valueOf(b.id), b.recommend);
            return okPoints(0, delta, u.point);
        });

        server.route("App_collectBallot.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            if (b.collectors.remove(u.uid)) {
                return okPoints(null, s.award(u, -1, "collect"), u.point);
            }
            b.collectors.add(u.uid);
            s.message(b.uid, 2, "theme_collection", "新收藏", u.nickname + " 收藏了你的投票", u.uid,
                    String.valueOf(b.id), b.recommend);
            return okPoints(count(0), s.awardCapped(u, 1, "collect", 10), u.point);
        });

        server.route("ballot/App_ballotPraise.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.any("tid", "ballotid"));
            if (b == null) return err(20010, "投票不存在");
            if (b.praisers.remove(u.uid)) return okPoints(0, s.award(u, -1, "like"), u.point);
            b.praisers.add(u.uid);
            s.message(b.uid, 2, "ballot_agree", "新点赞", u.nickname + " 赞了你的投票", u.uid,
                    String.valueOf(b.id), b.recommend);
            return okPoints(0, s.awardCapped(u, 1, "like", 10), u.point);
        });

        server.route("App_addBallot.do", req -> {
            Store.User u = s.requireUser(req);
            String head = req.str("head");
            if (head == null || head.isEmpty()) return err(20014, "请填写投票标题");
            String[] answers = split(req.str("choicecontent"));
            if (answers.length < 2) return err(20014, "至少需要两个选项");
            String[] pics = split(req.any("goodsImg", "picurl"));
            long end = Store.parseTime(req.str("endtime"));
            Store.Ballot b = s.newBallot(u, head, req.str("depict"), req.str("data"), answers, pics,
                    Store.now(), end);
            b.tags = req.str("tags", "");
            b.classifyid = req.intv("classifyid", 1);
            b.type = req.intv("type", 0);
            int delta = s.awardCapped(u, 5, "publish", 3);
            Map<String, Object> m = okPoints(count(0), delta, u.point);
            m.put("ballotid", String.valueOf(b.id));
            return m;
        });

        server.route("App_closeBallot.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            if (!u.uid.equals(b.uid)) return err(20015, "只能结束自己的投票");
            b.endtime = Store.now();
            return ok(count(0));
        });

        PiaoServer.Route share = req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            b.sharenum++;
            return okPoints(b.sharenum, s.awardCapped(u, 3, "share", 5), u.point);
        };
        server.route("App_shareNumExpand.do", share);
        server.route("activityballot/activityBallotShareNumExpand.do", share);
        server.route("actchoices/shareExpand.do", req -> {
            Store.User u = s.requireUser(req);
            return okPoints(0, s.awardCapped(u, 3, "share", 5), u.point);
        });

        // ---------------------------------------------------------- eggs and knowledge cards

        server.route("App_addEgg.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            if (!u.uid.equals(b.uid)) return err(20015, "只能给自己的投票添加彩蛋");
            Store.Egg e = new Store.Egg();
            e.id = s.nextId();
            e.ballotId = b.id;
            e.uid = u.uid;
            e.type = req.intv("type", 0);
            e.content = req.str("content", "");
            e.note1 = req.intv("note1", 0);
            e.note2 = req.str("note2", "");
            if (e.type == 4) {
                // A red packet egg holds the order of a paid red packet, which pays for this egg alone.
                Store.Order o = s.orders.get(e.content);
                if (o == null || !u.uid.equals(o.uid) || !"paid".equals(o.status)) return err(20033, "红包还没有支付");
                o.status = "used";
                e.redPacketId = "rb" + e.id;
                b.redbag = 1;
            }
            s.eggs.put(e.id, e);
            return ok(count(0));
        });

        server.route("App_getOneEggByBallotid.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            for (Store.Egg e : s.eggs.values()) {
                if (e.ballotId != b.id) continue;
                Map<String, Object> egg = obj("id", String.valueOf(e.id), "ballotid", String.valueOf(b.id),
                        "content", e.content, "note1", String.valueOf(e.note1), "note2", e.note2,
                        "type", e.type, "redPacketId", e.redPacketId);
                return ok(obj("egg", egg, "istouch", e.touched.contains(u.uid)));
            }
            return err(20016, "这个投票没有彩蛋");
        });

        server.route("egg/App_addEggRecord.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Egg e = s.eggs.get(req.longv("eggid", -1));
            if (e == null) return err(20016, "彩蛋不存在");
            e.touched.add(u.uid);
            return ok(e.touched.size());
        });

        server.route("knowledge/app/detail.do", req -> {
            String kid = req.str("kid");
            for (Store.Ballot b : s.ballots.values()) {
                if (kid != null && kid.equals(b.kid)) {
                    return ok(obj("knowledge", obj("tid", String.valueOf(b.id), "id", (int) b.id, "kid", b.kid,
                            "createtime", b.createtime, "updatetime", b.createtime,
                            "title", b.knowledgeTitle, "content", b.knowledgeContent)));
                }
            }
            return err(20017, "知识卡不存在");
        });

        // ---------------------------------------------------------- question groups

        server.route("ballot/group/getBallotGroup.do", req -> {
            Store.User u = s.viewer(req);
            Store.Ballot b = s.ballot(req.any("tid", "ballotid"));
            if (b == null || b.recommend != 5) return err(20010, "测试不存在");
            Map<String, Object> info = obj("ballotDetail", v.detail(b, u), "reTestPoint", b.reTestPoint);
            long[] answer = u == null ? null : b.groupAnswers.get(u.uid);
            if (answer != null) {
                Store.Option out = outcome(b, (int) answer[1]);
                info.put("userScore", (int) answer[1]);
                info.put("userAnswer", obj("score", (int) answer[1], "id", String.valueOf(answer[0]),
                        "choiceid", out.id));
                info.put("userChoices", obj("id", out.id, "title", out.title, "picurl", out.picurl,
                        "result", out.result, "choicecontent", out.title, "score", (int) answer[1],
                        "minScore", out.minScore, "maxScore", out.maxScore, "createtime", answer[2],
                        "updatetime", answer[2], "type", 0, "ptid", String.valueOf(b.id), "majortag", out.majortag));
            }
            return ok(info);
        });

        server.route("ballot/group/getBallotChilds.do", req -> {
            Store.Ballot b = s.ballot(req.any("tid", "ballotid"));
            if (b == null || b.recommend != 5) return err(20010, "测试不存在");
            List<Object> list = new ArrayList<Object>();
            for (Store.Ballot q : b.children) {
                List<Object> choices = new ArrayList<Object>();
                for (Store.Option o : q.options) {
                    choices.add(obj("id", o.id, "choicecontent", o.choicecontent, "picurl", o.picurl));
                }
                list.add(obj("tid", String.valueOf(q.id), "title", q.head, "choicess", choices));
            }
            return ok(obj("ballotChilds", Store.page(list, req.intv("current", 1), req.intv("pagesize", 50))));
        });

        server.route("ballot/group/joinBallotGroup.do", req -> answerGroup(s, req, false));
        server.route("ballot/group/reJoinBallotGroup.do", req -> answerGroup(s, req, true));

        // ---------------------------------------------------------- comments

        server.route("comment/commentList.do", req -> {
            Store.User u = s.viewer(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            int page = req.intv("currentPage", 1);
            List<Store.Comment> all = s.commentsOf(b);
            Collections.reverse(all);
            List<Object> normal = new ArrayList<Object>();
            for (Store.Comment c : Store.page(all, page, req.intv("pageSize", 20))) normal.add(v.comment(c, u, Integer.MAX_VALUE));
            Map<String, Object> m = ok(null);
            if (page <= 1) {
                List<Store.Comment> hot = new ArrayList<Store.Comment>();
                for (Store.Comment c : all) {
                    if (!c.likes.isEmpty()) hot.add(c);
                }
                Collections.sort(hot, new Comparator<Store.Comment>() {
                    @Override
                    public int compare(Store.Comment a, Store.Comment c) {
                        return c.likes.size() - a.likes.size();
                    }
                });
                List<Object> hotJson = new ArrayList<Object>();
                for (Store.Comment c : hot.subList(0, Math.min(3, hot.size()))) hotJson.add(v.comment(c, u, Integer.MAX_VALUE));
                m.put("info", hotJson);
            }
            m.put("result", normal);
            return m;
        });

        server.route("comment/joinTalk.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Ballot b = s.ballot(req.str("ballotid"));
            if (b == null) return err(20010, "投票不存在");
            String content = req.str("content");
            if (content == null || content.isEmpty()) return err(20018, "评论内容不能为空");
            Store.Comment c = s.addComment(b, u, content);
            s.message(b.uid, 1, "msg_comment_receive", "新评论", content, u.uid, String.valueOf(b.id), b.recommend);
            return okPoints(obj("commentid", String.valueOf(c.id)), s.awardCapped(u, 2, "comment", 10), u.point);
        });

        server.route("comment/addTalkReply.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Comment c = s.comments.get(req.longv("id", -1));
            if (c == null) return err(20019, "评论不存在");
            String content = req.str("replycontent");
            if (content == null || content.isEmpty()) return err(20018, "回复内容不能为空");
            Store.Reply r = s.addReply(c, u, content);
            Store.Ballot b = s.ballots.get(c.ballotId);
            s.message(c.uid, 1, "msg_reply_receive", "新回复", content, u.uid, String.valueOf(c.ballotId),
                    b == null ? 0 : b.recommend);
            return okPoints(obj("replyId", r.id, "commentid", String.valueOf(c.id)),
                    s.awardCapped(u, 2, "comment", 10), u.point);
        });

        server.route("comment/delComment.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Comment c = s.comments.get(req.longv("commentid", -1));
            if (c == null) return err(20019, "评论不存在");
            Store.Ballot b = s.ballots.get(c.ballotId);
            if (!u.uid.equals(c.uid) && (b == null || !u.uid.equals(b.uid))) return err(20015, "不能删除别人的评论");
            s.comments.remove(c.id);
            int delta = u.uid.equals(c.uid) ? s.award(u, -2, "comment") : 0;
            return okPoints(0, delta, u.point);
        });

        server.route("comment/delReply.do", req -> {
            Store.User u = s.requireUser(req);
            long id = req.longv("replyid", -1);
            for (Store.Comment c : s.comments.values()) {
                for (Store.Reply r : c.replies) {
                    if (r.id != id) continue;
                    if (!u.uid.equals(r.uid) && !u.uid.equals(c.uid)) return err(20015, "不能删除别人的回复");
                    c.replies.remove(r);
                    return okPoints(0, 0, u.point);
                }
            }
            return err(20019, "回复不存在");
        });

        server.route("comment/getReplyByCommentid.do", req -> {
            Store.User u = s.viewer(req);
            Store.Comment c = s.comments.get(req.longv("commentid", -1));
            if (c == null) return err(20019, "评论不存在");
            List<Store.Reply> all = new ArrayList<Store.Reply>(c.replies);
            Collections.reverse(all);
            List<Object> page = new ArrayList<Object>();
            for (Store.Reply r : Store.page(all, req.intv("currentPage", 1), req.intv("pageSize", 20))) {
                page.add(v.reply(r));
            }
            Map<String, Object> m = ok(v.comment(c, u, 0));
            m.put("result", page);
            return m;
        });

        // type 0 marks a comment good, 1 bad; the same mark again removes it.
        server.route("App_addGoodTalk.do", req -> {
            Store.User u = s.requireUser(req);
            Store.Comment c = s.comments.get(req.longv("id", -1));
            if (c == null) return okPoints(count(0), 0, u.point);
            boolean good = req.intv("type", 0) == 0;
            int delta = 0;
            if (good) {
                c.dislikes.remove(u.uid);
                if (c.likes.remove(u.uid)) {
                    delta = s.award(u, -1, "like");
                } else {
                    c.likes.add(u.uid);
                    delta = s.awardCapped(u, 1, "like", 10);
                    s.message(c.uid, 1, "comment_agree", "评论被赞", c.content, u.uid, String.valueOf(c.ballotId), 0);
                }
            } else {
                c.likes.remove(u.uid);
                if (!c.dislikes.remove(u.uid)) c.dislikes.add(u.uid);
            }
            return okPoints(count(0), delta, u.point);
        });

        // ---------------------------------------------------------- feeds

        server.route("ballot/getTopic.do", req -> {
            Store.User u = s.viewer(req);
            int page = req.intv("currentPage", 1);
            int size = Integer.parseInt(req.str("pageSize", req.str("count", req.str("pagesize", "10"))));
            List<Store.Ballot> items = Store.page(s.feed(req.longv("maxStarttime", 0), 0), page, size);
            List<Object> small = new ArrayList<Object>(), big = new ArrayList<Object>(), tests = new ArrayList<Object>();
            int pos = 0;
            for (int i = 0; i < items.size(); i++) {
                if (page == 1 && i == 2) {
                    for (Store.Ballot t : Store.page(s.feed(0, 3, 5), 1, 1)) tests.add(v.homeItem(t, u, pos++));
                }
                // The app pages on with the newest start time of the small list (maxStarttime), so the
                // page's newest ballot stays small and the second one is the big card.
                (i == 1 ? big : small).add(v.homeItem(items.get(i), u, pos++));
            }
            Map<String, Object> info = obj("smallList", small, "bigList", big, "interestBallots", tests);
            if (page == 1 && !items.isEmpty()) {
                List<Object> cards = recommendUsers(s, u, 6);
                if (cards.size() > 2) info.put("recommendUsers", obj("position", pos, "data", cards));
            }
            return ok(info);
        });

        server.route("ballot/discover.do", req -> {
            Store.User u = s.viewer(req);
            List<Object> list = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(s.feed(req.longv("maxStarttime", 0), 0), req.intv("currentPage", 1),
                    req.intv("pageSize", 20))) {
                list.add(v.oldVote(b, u));
            }
            return ok(list);
        });

        server.route("ballot/spiderBallot.do", req -> {
            Store.User u = s.viewer(req);
            List<Object> list = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(s.feed(req.longv("maxStarttime", 0), 4), req.intv("currentPage", 1),
                    req.intv("pageSize", 20))) {
                list.add(v.third(b, u));
            }
            return ok(list);
        });

        server.route("adwords/focusList.do", req -> {
            List<Object> list = new ArrayList<Object>();
            int i = 0;
            for (Store.Ballot b : Store.page(s.feed(0, 0, 4), 1, 3)) {
                list.add(obj("id", ++i, "type", b.recommend == 4 ? 1 : 0, "data", String.valueOf(b.id),
                        "httpUrl", "", "picUrl", b.data, "title", b.head));
            }
            list.add(obj("id", ++i, "type", 2, "data", "", "httpUrl", server.rootUrl() + "activity/activity_Info.html?tid=1",
                    "picUrl", s.img("banner_activity"), "title", "星光活动进行中"));
            return ok(list);
        });

        server.route("adwords/advertList.do", req -> ok(obj("advertList", list(
                obj("id", 1, "code", "001", "image", s.img("advert_invite"), "title", "邀请好友",
                        "url", server.rootUrl() + "invite/index.html")))));

        server.route("lottery/getLotteryNotice.do", req -> {
            List<Object> lotterys = new ArrayList<Object>();
            StringBuilder text = new StringBuilder();
            for (Store.Exchange e : s.exchanges) {
                Store.User u = s.user(e.uid);
                if (u == null) continue;
                lotterys.add(obj("nickname", u.nickname, "goodsName", e.goodsName, "createtime", e.createtime));
                text.append("恭喜 ").append(u.nickname).append(" 兑换了 ").append(e.goodsName).append("  ");
            }
            return ok(obj("lotterys", lotterys, "str", text.toString().trim(), "showTime", 5));
        });

        // As for vt/recommendUsers.do, "pagesize" carries the app's page number (from 1); ten a page.
        server.route("vt/recommendBallots.do", req -> {
            Store.User u = s.viewer(req);
            List<Object> list = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(s.feed(0, 0), req.intv("pagesize", 1), 10)) list.add(v.voteCard(b, u));
            return ok(list);
        });

        server.route("vt/activityList.do", req -> {
            List<Object> list = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(s.feed(0, 3, 5), req.intv("pagesize", 1), 10)) {
                list.add(obj("type", b.recommend, "image", b.data, "target", String.valueOf(b.id),
                        "joinNums", v.answerNums(b), "title", b.head));
            }
            return ok(list);
        });

        // The app sends its page number (from 1) under "pagesize"; ten users a page.
        server.route("vt/recommendUsers.do", req -> ok(Store.page(recommendUsers(s, s.viewer(req), Integer.MAX_VALUE),
                req.intv("pagesize", 1), 10)));

        // Ranked as the app opens them (VoteCardBean.getBallotType): hot ballots and question groups.
        server.route("vt/ballotRanking.do", req -> {
            Store.User u = s.viewer(req);
            List<Store.Ballot> list = s.feed(0, 4, 5);
            Collections.sort(list, new Comparator<Store.Ballot>() {
                @Override
                public int compare(Store.Ballot a, Store.Ballot b) {
                    return v.answerNums(b) - v.answerNums(a);
                }
            });
            List<Object> out = new ArrayList<Object>();
            for (Store.Ballot b : Store.page(list, 1, 20)) out.add(v.voteCard(b, u));
            return ok(out);
        });

        server.route("vt/userRanking.do", req -> {
            Store.User u = s.viewer(req);
            List<Store.User> list = new ArrayList<Store.User>(s.users.values());
            Collections.sort(list, new Comparator<Store.User>() {
                @Override
                public int compare(Store.User a, Store.User b) {
                    return v.fans(b) - v.fans(a);
                }
            });
            List<Object> out = new ArrayList<Object>();
            for (Store.User x : Store.page(list, 1, 20)) out.add(v.userCard(x, u));
            return ok(out);
        });
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<Object>();
        Collections.addAll(l, items);
        return l;
    }

    /** Users the viewer does not follow yet, most followed first. */
    static List<Object> recommendUsers(Store s, Store.User viewer, int max) {
        List<Store.User> list = new ArrayList<Store.User>();
        for (Store.User x : s.users.values()) {
            if (viewer == null || (!x.uid.equals(viewer.uid) && !viewer.following.contains(x.uid))) list.add(x);
        }
        final Views v = s.views;
        Collections.sort(list, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return v.fans(b) - v.fans(a);
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Store.User x : Store.page(list, 1, max)) out.add(v.userCard(x, viewer));
        return out;
    }

    static String[] split(String joined) {
        if (joined == null || joined.isEmpty()) return new String[0];
        return joined.split("---1piao", -1);
    }

    static Store.Option outcome(Store.Ballot group, int score) {
        Store.Option best = group.outcomes.get(0);
        for (Store.Option o : group.outcomes) {
            if (score >= o.minScore && score <= o.maxScore) return o;
            if (score > o.maxScore) best = o;
        }
        return best;
    }

    /**
     * Scores the answers of a question group. ballotChoiceJson is a list of {tid, choiceId}; any key
     * naming the choice is accepted. A retake costs the group's reTestPoint.
     */
    static Object answerGroup(Store s, PiaoServer.Req req, boolean retake) {
        Store.User u = s.requireUser(req);
        Store.Ballot b = s.ballot(req.any("tid", "ballotid"));
        if (b == null || b.recommend != 5) return err(20010, "测试不存在");
        if (!retake && b.groupAnswers.containsKey(u.uid)) return err(20011, "你已经做过这个测试了");
        if (retake && u.point < b.reTestPoint) return err(20020, "星光不足");
        int score = 0;
        String json = req.str("ballotChoiceJson", "[]");
        try {
            JsonElement root = new JsonParser().parse(json);
            if (root.isJsonArray()) {
                for (JsonElement e : root.getAsJsonArray()) {
                    if (!e.isJsonObject()) continue;
                    String choice = null;
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (f.getKey().toLowerCase().contains("choice")) choice = f.getValue().getAsString();
                    }
                    for (Store.Ballot q : b.children) {
                        Store.Option o = s.option(q, choice);
                        if (o != null) score += o.score;
                    }
                }
            }
        } catch (RuntimeException e) {
            return err(20021, "答案格式不正确");
        }
        int delta = retake ? s.award(u, -b.reTestPoint, "retest") : s.awardCapped(u, 2, "vote", 10);
        b.groupAnswers.put(u.uid, new long[]{s.nextId(), score, Store.now()});
        return okPoints(null, delta, u.point);
    }
}
