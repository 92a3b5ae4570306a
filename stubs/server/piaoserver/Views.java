/*
 * Turns Store records into the maps that are serialized as the app's JSON beans. Each method reads
 * a user, ballot, comment or message, plus an optional viewer, and builds one bean. Smaller
 * builders such as starman, otherUser, option and ballotContent are reused inside the bigger ones.
 * Counts such as fans and eggCount scan the whole store on every call. Fields that depend on the
 * viewer give -1 or 0 when the viewer is null.
 */
package piaoserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static piaoserver.PiaoServer.obj;

/**
 * JSON shapes of the app's beans, built from the store's model. Keys are the beans' field names
 * (Gson reads fields by name); ids go out as numbers or numeric strings, which Gson reads into
 * String, int and long fields alike. Times are milliseconds, except the "yyyy/MM/dd HH:mm:ss"
 * strings of the ballot detail beans, which the app compares as text.
 */
class Views {

    static final String NO_END = "2099/12/31 23:59:59";

    private final Store s;

    Views(Store store) {
        this.s = store;
    }

    static int flag(boolean yes) {
        return yes ? 1 : -1;
    }

    int fans(Store.User u) {
        int n = 0;
        for (Store.User o : s.users.values()) {
            if (o.following.contains(u.uid)) n++;
        }
        return n;
    }

    boolean follows(Store.User viewer, Store.User u) {
        return viewer != null && u != null && viewer.following.contains(u.uid);
    }

    // ------------------------------------------------------------------ users

    /** UserInfoBean, plus the session token on login answers. */
    Map<String, Object> userInfo(Store.User u, String token) {
        Map<String, Object> m = obj("uid", u.uid, "token", token, "nickname", u.nickname,
                "headpicurl", u.headpicurl, "sex", u.sex, "phone", u.phone == null ? "" : u.phone,
                "point", u.point, "birthday", u.birthday, "province", u.province, "city", u.city,
                "district", u.district, "credentials", u.credentials, "credentialstype", u.credentialstype,
                "experience", u.experience, "tradepass", u.tradepass, "note1", u.note1, "note2", u.note2,
                "note3", u.note3, "viptype", u.note3, "registertime", u.registertime);
        int sign = Store.sign(u.birthday);
        if (sign > 0) m.put("startManBean", starman(sign));
        m.put("userDicBean", userDic(u));
        return m;
    }

    /** OtherUserInfoBean. */
    Map<String, Object> otherUser(Store.User u) {
        if (u == null) return null;
        Map<String, Object> m = obj("uid", u.uid, "point", u.point, "viptype", u.note3,
                "registertime", String.valueOf(u.registertime), "headpicurl", u.headpicurl,
                "lastlogintime", String.valueOf(u.lastlogintime), "note3", u.note3,
                "phone", u.phone == null ? "" : u.phone, "note1", u.note1, "accountstatus", "0",
                "note2", u.note2, "sex", u.sex, "frozentime", "", "nickname", u.nickname,
                "experience", u.experience);
        int sign = Store.sign(u.birthday);
        if (sign > 0) m.put("starman", starman(sign));
        return m;
    }

    /** StarManBean: the star-sign figure of a user. */
    Map<String, Object> starman(int sign) {
        String name = Store.SIGNS[sign - 1];
        return obj("id", sign, "name", name, "head", s.img("starman_head_" + sign),
                "hand", s.img("starman_hand_" + sign), "body", s.img("starman_body_" + sign),
                "whole", s.img("starman_whole_" + sign), "brighttag", "乐观,真诚", "darktag", "急躁,固执",
                "charactertype", sign, "headLittle", s.img("starman_little_" + sign),
                "starlightImg", s.img("starlight_" + sign), "isdelete", 0, "createtime", 0L, "updatetime", 0L,
                "leftBrighttag", "乐观", "leftDraktag", "急躁", "rightTxt", name + "的你闪闪发光");
    }

    /** UserDicBean: counters of the play-star features. */
    Map<String, Object> userDic(Store.User u) {
        return obj("uid", u.uid, "id", Long.parseLong(u.uid), "into_star_count", u.intoStarCount,
                "update_birthday_count", u.updateBirthdayCount,
                "character_succ", u.unlockedCards.contains(1) ? 1 : 0,
                "character_plan", u.unlockedCards.contains(2) ? 1 : 0,
                "character_gloom", u.unlockedCards.contains(3) ? 1 : 0,
                "createtime", u.registertime, "updatetime", Store.now());
    }

    /** UserCardBean. */
    Map<String, Object> userCard(Store.User u, Store.User viewer) {
        return obj("concernNum", fans(u), "note2", u.note2, "nickname", u.nickname, "uid", u.uid,
                "headpicurl", u.headpicurl, "note3", u.note3, "sex", u.sex,
                "isConcern", flag(follows(viewer, u)));
    }

    /** UserDetailBean: profile header with counts. */
    Map<String, Object> userDetail(Store.User u, Store.User viewer, int joined, int collected) {
        Map<String, Object> m = obj("myFansNum", fans(u), "myCollectionNum", collected,
                "myConcernNum", u.following.size(), "headpicurl", u.headpicurl,
                "isConcern", flag(follows(viewer, u)), "nickname", u.nickname, "point", u.point,
                "viptype", u.note3, "sex", u.sex, "note2", u.note2, "myJoinNum", joined);
        int sign = Store.sign(u.birthday);
        if (sign > 0) m.put("starman", starman(sign));
        return m;
    }

    /** URInfoBean: a row of a follow or fans list. */
    Map<String, Object> relation(Store.User u, Store.User viewer) {
        return obj("followUid", u.uid, "followImg", u.headpicurl, "nickname", u.nickname,
                "title", u.note1, "vipType", u.note3, "isFollow", flag(follows(viewer, u)), "sex", u.sex);
    }

    // ------------------------------------------------------------------ ballots

    long answerOf(Store.Ballot b, Store.User viewer) {
        if (viewer == null) return -1;
        Long v = b.votes.get(viewer.uid);
        if (v != null) return v;
        long[] g = b.groupAnswers.get(viewer.uid);
        return g != null ? g[0] : -1;
    }

    int answerNums(Store.Ballot b) {
        return b.recommend == 5 ? b.groupAnswers.size() : b.votes.size();
    }

    int eggCount(Store.Ballot b) {
        int n = 0;
        for (Store.Egg e : s.eggs.values()) {
            if (e.ballotId == b.id) n++;
        }
        return n;
    }

    /** BallotContentBean. */
    Map<String, Object> ballotContent(Store.Ballot b) {
        return obj("id", b.id, "tid", String.valueOf(b.id), "classifyid", b.classifyid,
                "collectnum", b.collectors.size(), "createtime", String.valueOf(b.createtime),
                "data", b.data, "depict", b.depict, "type", b.type, "fromuser", b.uid, "head", b.head,
                "sharenum", b.sharenum, "status", s.ended(b) ? 2 : b.status, "tags", b.tags,
                "picture", b.picture, "note1", "", "ishost", 0, "starttime", String.valueOf(b.starttime),
                "note2", "", "recommend", b.recommend, "bgcolorIndex", (int) (b.id % 3), "kid", b.kid,
                "nowtime", String.valueOf(Store.now()), "redbag", b.redbag, "egg", eggCount(b),
                "webName", b.webName, "webContent", b.webContent, "webLogo", b.webLogo,
                "webAuthor", b.webAuthor, "webUrl", b.webUrl, "toptime", 0L, "repeatTest", b.repeatTest,
                "showScore", b.showScore, "resultTips", b.resultTips);
    }

    /** OptionBean with its current vote count. */
    Map<String, Object> option(Store.Ballot b, Store.Option o) {
        return obj("id", o.id, "ballotid", String.valueOf(b.id), "choicecontent", o.choicecontent,
                "countNum", s.count(b, o), "picurl", o.picurl, "type", o.type, "title", o.title,
                "result", o.result, "majortag", o.majortag);
    }

    List<Object> options(Store.Ballot b) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Option o : b.options) list.add(option(b, o));
        return list;
    }

    boolean hasImages(Store.Ballot b) {
        for (Store.Option o : b.options) {
            if (o.picurl != null && !o.picurl.isEmpty()) return true;
        }
        return false;
    }

    /** BallotDetailBean. */
    Map<String, Object> detail(Store.Ballot b, Store.User viewer) {
        List<Object> txt = new ArrayList<Object>(), pic = new ArrayList<Object>();
        for (Store.Option o : b.options) {
            (o.picurl == null || o.picurl.isEmpty() ? txt : pic).add(option(b, o));
        }
        Store.User owner = s.user(b.uid);
        return obj("ballot", ballotContent(b), "answerNums", answerNums(b),
                "commentNums", s.commentsOf(b).size(), "calssifyname", b.calssifyname,
                "user", otherUser(owner), "isAnswer", answerOf(b, viewer),
                "isConcern", flag(follows(viewer, owner)), "createtime", Store.slash(b.createtime),
                "endtime", b.endtime > 0 ? Store.slash(b.endtime) : NO_END, "nowtime", Store.slash(Store.now()),
                "allAnswer", options(b), "lastTxt", txt, "lastImg", pic, "className", b.calssifyname,
                "thetime", String.valueOf(b.createtime), "optionType", hasImages(b) ? 0 : 3,
                "praiseNum", b.praisers.size(), "isPraise", flag(viewer != null && b.praisers.contains(viewer.uid)),
                "isCollect", flag(viewer != null && b.collectors.contains(viewer.uid)), "type", b.type);
    }

    /** FunnyDetailBean: a personality test. */
    Map<String, Object> funnyDetail(Store.Ballot b, Store.User viewer) {
        Map<String, Object> m = detail(b, viewer);
        long answer = answerOf(b, viewer);
        m.put("content", b.depict);
        m.put("picUrl", b.data);
        m.put("joinNum", answerNums(b));
        m.put("isResult", answer > 1);
        m.put("title", b.head);
        return m;
    }

    /** HomePageItemBean (HomePageVoteBean, HomePageBigVoteBean, HomePageTestBean). */
    Map<String, Object> homeItem(Store.Ballot b, Store.User viewer, int position) {
        Store.User owner = s.user(b.uid);
        return obj("picture", b.picture, "id", (int) b.id, "ballotid", String.valueOf(b.id),
                "classifyid", b.classifyid, "redbag", b.redbag, "calssifyname", b.calssifyname,
                "head", b.head, "recommend", b.recommend, "status", s.ended(b) ? 2 : b.status,
                "tags", b.tags, "fromuser", b.uid, "type", b.type, "data", b.data, "note1", "",
                "nickname", owner == null ? "" : owner.nickname, "headpicurl", owner == null ? "" : owner.headpicurl,
                "note3", owner == null ? "" : owner.note3, "sex", owner == null ? 0 : owner.sex,
                "commentNums", s.commentsOf(b).size(), "replyNums", s.replyCount(b),
                "answerNums", answerNums(b), "allAnswer", options(b), "starttime", b.starttime,
                "isAnswer", answerOf(b, viewer), "isComment", 0, "position", position,
                "createtime", b.createtime, "endtime", b.endtime);
    }

    /** HomePageOldVoteBean. */
    Map<String, Object> oldVote(Store.Ballot b, Store.User viewer) {
        Store.User owner = s.user(b.uid);
        Map<String, Object> vote = obj("id", (int) b.id, "classifyid", b.classifyid, "tid", String.valueOf(b.id),
                "head", b.head, "depict", b.depict, "tags", b.tags, "picture", b.picture,
                "collectnum", b.collectors.size(), "sharenum", b.sharenum, "fromuser", b.uid,
                "createtime", b.createtime, "endtime", b.endtime, "status", s.ended(b) ? 2 : b.status,
                "recommend", b.recommend, "focus", 0, "type", b.type, "hidestatus", 0, "data", b.data,
                "ishost", 0, "egg", eggCount(b), "isdelete", 0, "note1", "", "starttime", b.starttime);
        return obj("answerNums", answerNums(b), "commentNums", s.commentsOf(b).size(), "ballot", vote,
                "isComments", 0, "nowtime", Store.now(), "isAnswers", answerOf(b, viewer),
                "fromUserHead", owner == null ? "" : owner.headpicurl,
                "fromUserNickname", owner == null ? "" : owner.nickname,
                "fromUserSex", owner == null ? 0 : owner.sex, "fromUserVip", owner == null ? "" : owner.note3);
    }

    /** HomePageThirdBean: a hot (crawled) ballot. */
    Map<String, Object> third(Store.Ballot b, Store.User viewer) {
        return obj("id", (int) b.id, "tid", String.valueOf(b.id), "head", b.head, "depict", b.depict,
                "img", b.data, "webUrl", b.webUrl, "recommend", b.recommend, "webName", b.webName,
                "webLogo", b.webLogo, "webAuthor", b.webAuthor, "answerNums", answerNums(b),
                "isAnswer", answerOf(b, viewer), "istop", 0, "starttime", b.starttime);
    }

    /** VoteCardBean. */
    Map<String, Object> voteCard(Store.Ballot b, Store.User viewer) {
        Store.User owner = s.user(b.uid);
        long answer = answerOf(b, viewer);
        return obj("fromUserHead", owner == null ? "" : owner.headpicurl, "answerNums", answerNums(b),
                "ballot", ballotContent(b), "isComments", 0, "nowtime", Store.now(),
                "recommend", b.recommend, "commentNums", s.commentsOf(b).size(),
                "fromUserNickname", owner == null ? "" : owner.nickname, "isAnswers", answer > 1 ? 1 : 0,
                "fromUserVip", owner == null ? "" : owner.note3, "fromUserSex", owner == null ? 0 : owner.sex);
    }

    /** UserDetailVoteBean: a row of a user's created, joined or collected ballots. */
    Map<String, Object> userVote(Store.Ballot b, Store.User voter, long times) {
        Store.User owner = s.user(b.uid);
        long answer = answerOf(b, voter);
        Store.Option chosen = answer > 1 ? s.option(b, String.valueOf(answer)) : null;
        return obj("title", b.head, "type", b.type, "img", b.data, "times", times,
                "nickName", owner == null ? "" : owner.nickname,
                "choiceid", chosen == null ? null : String.valueOf(chosen.id),
                "choices", chosen == null ? null : chosen.choicecontent, "ballotid", String.valueOf(b.id),
                "answerNums", answerNums(b), "recommend", b.recommend, "commentNums", s.commentsOf(b).size(),
                "replyNums", s.replyCount(b), "isAnswer", answer, "bgcolorIndex", (int) (b.id % 6));
    }

    /** PlayStarNewTestInfoBean: a test in the play-star lists. */
    Map<String, Object> playTest(Store.Ballot b, Store.User viewer) {
        Map<String, Object> m = homeItem(b, viewer, 0);
        m.remove("position");
        m.put("isAnswer", answerOf(b, viewer) > 1 ? 1 : 0);
        m.put("calssifyname", b.calssifyname);
        return m;
    }

    // ------------------------------------------------------------------ comments

    /** CommentItemBean: the comment, its author, first replies and the viewer's mark. */
    Map<String, Object> comment(Store.Comment c, Store.User viewer, int replyLimit) {
        Map<String, Object> content = obj("id", c.id, "ballotid", String.valueOf(c.ballotId),
                "content", c.content, "fromuser", c.uid, "thetime", c.time,
                "perfect", c.likes.size(), "imperfect", c.dislikes.size());
        List<Object> replies = new ArrayList<Object>();
        for (int i = c.replies.size() - 1; i >= 0 && replies.size() < replyLimit; i--) {
            replies.add(reply(c.replies.get(i)));
        }
        int mark = 2;
        if (viewer != null && c.likes.contains(viewer.uid)) mark = 0;
        else if (viewer != null && c.dislikes.contains(viewer.uid)) mark = 1;
        return obj("user", otherUser(s.user(c.uid)), "comment", content, "reply", replies,
                "replyCountNums", c.replies.size(), "goodComment", mark);
    }

    /** RecommentItemBean. */
    Map<String, Object> reply(Store.Reply r) {
        Store.User u = s.user(r.uid);
        return obj("id", String.valueOf(r.id), "commentid", String.valueOf(r.commentId),
                "replytime", r.time, "headpicurl", u == null ? "" : u.headpicurl,
                "note3", u == null ? "" : u.note3, "replycontent", r.content, "fromuser", r.uid,
                "sex", u == null ? 0 : u.sex, "nickname", u == null ? "" : u.nickname);
    }

    /** UserCommentBean: a row of a user's comment list. */
    Map<String, Object> userComment(Store.Comment c) {
        Store.User u = s.user(c.uid);
        Store.Ballot b = s.ballots.get(c.ballotId);
        return obj("ballotid", String.valueOf(c.ballotId), "commentid", String.valueOf(c.id),
                "nickname", u == null ? "" : u.nickname, "times", c.time, "sex", u == null ? 0 : u.sex,
                "content", c.content, "fromuser", c.uid, "title", b == null ? "" : b.head,
                "viptype", u == null ? "" : u.note3, "img", b == null ? "" : b.data,
                "recommend", b == null ? 0 : b.recommend, "type", b == null ? 0 : b.type);
    }

    // ------------------------------------------------------------------ messages

    /** MsgInfoBean: its body is the JSON text the app parses as MsgParseBean. */
    Map<String, Object> message(Store.Message m) {
        Store.User from = s.user(m.fromUid);
        Store.Ballot b = s.ballot(m.ballotId);
        Map<String, Object> body = obj("uuid", String.valueOf(m.id), "uid", m.uid,
                "vipType", from == null ? "" : from.note3, "userHeadImg", from == null ? "" : from.headpicurl,
                "userSex", from == null ? 0 : from.sex, "userNickname", from == null ? "官方" : from.nickname,
                "event", m.event, "content", m.content, "ballotId", m.ballotId,
                "ballotHead", b == null ? "" : b.head, "fromUid", m.fromUid, "datetime", m.time,
                "failDetail", "", "recommend", m.recommend, "title", m.title);
        return obj("id", m.id, "userid", m.uid, "title", m.title, "body", PiaoServer.GSON.toJson(body),
                "createtime", m.time, "updatetime", m.time, "isread", m.read ? 1 : 0, "type", m.group);
    }
}
