// Stand-in for the app's backend: the /api/v1 endpoints of ApiService and the H5 pages, each reading or changing
// the Store. A handler returns the envelope's "result"; a Store.Fail gives another status (203, 400, 403, 404).
package backend;

import backend.Store.Fail;
import backend.Store.Rec;
import com.google.gson.Gson;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

final class Api {
    interface H { Object run(Req r) throws Exception; }

    static final class Req {
        String base;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        Rec user;
        String token;
        int status = 200;
        String msg = "success";
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        Rec me() { if (user == null) throw new Fail(403, "请先登录"); return user; }
        Object ok(String m, Object result) { msg = m; return result; }
    }

    static final String V = "/api/v1/";
    static final int SIZE = 10;
    final Store s;
    final Map<String, H> routes = new HashMap<>();
    BiConsumer<String, Rec> broadcast;

    Api(Store store) { s = store; routes(); }

    void get(String path, H h) { routes.put("GET " + V + path, h); }
    void post(String path, H h) { routes.put("POST " + V + path, h); }

    static <T> T found(T v, String what) { if (v == null) throw new Fail(404, what + "不存在"); return v; }
    static Fail bad(String msg) { return new Fail(400, msg); }
    Rec match(Req r, String key) { return found(s.matches.get(r.i(key, 0)), "比赛"); }
    Rec plan(Req r) { return found(s.plans.get(r.i("planId", 0)), "计划"); }
    static String pct(int n, int of) { return (of == 0 ? 0 : Math.round(n * 100f / of)) + "%"; }
    static String normDay(String d) {
        String[] a = d.trim().split("[-/ ]");
        try { return String.format("%04d-%02d-%02d", Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2])); } catch (RuntimeException e) { return d; }
    }
    <T> Rec paged(List<T> all, int page, String dataKey, String lastKey) {
        return new Rec("total", all.size(), dataKey, Store.page(all, page, SIZE), lastKey, Store.lastPage(all.size(), SIZE), "current_page", Math.max(page, 1));
    }
    String save(byte[] data, String name) { s.files.put(name, data); return "{host}/files/" + name; }

    Rec loginOut(Req r, Rec u) {
        Rec o = s.userOut(u, true);
        o.put("token", s.login(u));
        r.msg = "登录成功";
        return o;
    }
    Rec register(Req r, String phone) {
        Rec inviter = null;
        if (!r.s("invite_code").isEmpty()) {
            for (Rec u : s.users.values()) if (u.s("invite_code").equalsIgnoreCase(r.s("invite_code"))) inviter = u;
            if (inviter == null) throw bad("邀请码无效");
        }
        Rec u = s.addUser(phone, "球迷" + phone.substring(Math.max(0, phone.length() - 4)), "user");
        s.credit(u, 100, "注册奖励", "新用户注册");
        if (inviter != null) {
            u.put("inviter", inviter.i("id"));
            s.credit(inviter, 100, "邀请奖励", "邀请好友" + u.s("name") + "注册");
            s.credit(u, 50, "邀请奖励", "受邀注册");
            s.progress(inviter, "invite");
        }
        return u;
    }

    List<Rec> visibleNotices(Rec me, String type) {
        List<Rec> l = new ArrayList<>();
        for (Rec n : s.notices.values())
            if ((n.i("uid") == 0 || n.i("uid") == me.i("id")) && (type.isEmpty() || type.equals(n.s("type")))) l.add(n);
        l.sort((a, b) -> Long.compare(b.l("time"), a.l("time")));
        return l;
    }
    boolean read(Rec me, Rec n) { return s.reads.contains(me.i("id") + ":" + n.i("id")); }

    Rec people(Req r, Predicate<String> edge, String type) {
        List<Rec> l = new ArrayList<>();
        for (Rec u : s.users.values())
            if (edge.test(u.s("id")) && (type.isEmpty() || type.equals("expert") && u.s("role").equals("expert") || type.equals("Anchors") && u.s("role").equals("anchor")))
                l.add(new Rec("name", u.s("name"), "id", u.s("id"), "is_follow", s.follows(r.user, u.i("id")), "picture", u.s("picture")));
        return paged(l, r.i("page", 1), "data", "lastPage");
    }
    int userIdParam(Req r, String key) {
        String id = r.s(key);
        return id.isEmpty() || id.equals("-1") ? r.me().i("id") : found(s.user(id), "用户").i("id");
    }

    Rec matches(Req r, Predicate<Rec> f, boolean newestFirst) {
        List<String> ev = r.s("eventName").isEmpty() ? null : Arrays.asList(r.s("eventName").split(","));
        List<Rec> l = new ArrayList<>();
        for (Rec m : s.matches.values()) if (f.test(m) && (ev == null || ev.contains(m.s("event")) || ev.contains(s.eventName(m)))) l.add(m);
        l.sort((a, b) -> (newestFirst ? -1 : 1) * Long.compare(a.l("time"), b.l("time")));
        List<Rec> out = new ArrayList<>();
        for (Rec m : l) out.add(s.matchOut(m, r.user));
        return paged(out, r.i("page", 1), "data", "last_page");
    }
    boolean onDay(Rec m, String date) { return date.isEmpty() || Store.day(m.l("time")).equals(normDay(date)); }

    List<Rec> rooms(Predicate<Rec> f) {
        List<Rec> l = new ArrayList<>();
        for (Rec room : s.rooms.values()) if (f.test(room)) l.add(room);
        l.sort((a, b) -> b.i("hot") - a.i("hot"));
        List<Rec> out = new ArrayList<>();
        for (Rec room : l) out.add(s.liveOut(room));
        return out;
    }

    List<Rec> ranked(String type, Comparator<Rec> order) {
        List<Rec> l = new ArrayList<>();
        Set<Integer> authors = new TreeSet<>();
        for (Rec p : s.plans.values()) authors.add(p.i("uid"));
        for (int uid : authors) {
            Rec rec = s.record(uid, type, 0);
            if (rec.i("win") + rec.i("lose") + rec.i("walk") > 0) l.add(rec.set("uid", uid));
        }
        l.sort(order);
        return l;
    }

    void tip(Req r, Rec p, int amount) {
        Rec me = r.me(), author = s.users.get(p.i("uid"));
        if (amount <= 0) throw bad("请选择赞赏的球豆数");
        s.pay(me, amount, "赞赏计划", p.s("title"));
        s.credit(author, amount, "赞赏收益", me.s("name") + "赞赏了你的计划");
        s.pays.add(new Rec("plan", p.i("id"), "uid", me.i("id"), "type", 15, "amount", amount, "time", s.now()));
        s.notify(author.i("id"), 3, "计划被赞赏", me.s("name") + "赞赏了你的计划" + amount + "球豆");
        r.msg = "赞赏成功";
    }

    List<Rec> commentsOf(String kind, int target, int parent) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : s.comments) if (c.s("kind").equals(kind) && c.i("target") == target && c.i("parent") == parent) l.add(c);
        Collections.reverse(l);
        return l;
    }
    int subCount(Rec c) { int n = 0; for (Rec x : s.comments) if (x.i("parent") == c.i("id")) n++; return n; }
    Object comment(Req r, String kind, String targetKey) {
        Rec me = r.me();
        if (r.s("content").isEmpty()) throw bad("评论内容不能为空");
        int target = r.i(targetKey, 0), id = s.id();
        if (kind.equals("plan")) found(s.plans.get(target), "计划");
        s.comments.add(new Rec("id", id, "kind", kind, "target", target, "type", r.s("type"), "parent", r.i("parentId", 0), "uid", me.i("id"),
                "content", r.s("content"), "time", s.now()));
        return r.ok("评论成功", new Rec("id", id));
    }

    Rec analysis(Rec m) {
        int h = m.i("host"), g = m.i("guest");
        List<Rec> done = new ArrayList<>();
        for (Rec x : s.matches.values()) if (x.i("status") == 8 && x.l("time") < m.l("time")) done.add(x);
        done.sort((a, b) -> Long.compare(b.l("time"), a.l("time")));
        List<Rec> all = new ArrayList<>(), asTeam = new ArrayList<>(), asEvent = new ArrayList<>();
        int hw = 0, dr = 0, aw = 0;
        for (Rec x : done) {
            if (!(x.i("host") == h && x.i("guest") == g || x.i("host") == g && x.i("guest") == h)) continue;
            Rec item = zj(x, h);
            all.add(item);
            if (x.i("host") == h) asTeam.add(item);
            if (x.i("event") == m.i("event")) asEvent.add(item);
            int d = (x.i("host") == h ? 1 : -1) * (x.i("hs") - x.i("gs"));
            if (d > 0) hw++; else if (d < 0) aw++; else dr++;
        }
        Rec zhanji = new Rec(), season = new Rec(), future = new Rec();
        int[] wins = new int[2], unbeaten = new int[2], played = new int[2], covers = new int[2], overs = new int[2];
        String[] zk = {"all", "as_team", "as_event"};
        for (String k : zk) zhanji.put(k, new Rec("home_zj", new ArrayList<Rec>(), "away_zj", new ArrayList<Rec>()));
        for (int side = 0; side < 2; side++) {
            int t = side == 0 ? h : g, goals = 0, against = 0, cards = 0;
            String zside = side == 0 ? "home_zj" : "away_zj";
            for (Rec x : done) {
                boolean home = x.i("host") == t;
                if (!home && x.i("guest") != t) continue;
                Rec item = zj(x, t);
                if (played[side] < 10) {
                    played[side]++;
                    int d = (home ? 1 : -1) * (x.i("hs") - x.i("gs"));
                    if (d > 0) wins[side]++;
                    if (d >= 0) unbeaten[side]++;
                    if (item.s("status").equals("1")) covers[side]++;
                    if (Store.outcome(x, "bs") == 1) overs[side]++;
                    add(zhanji, "all", zside, item);
                    if (home == (side == 0)) add(zhanji, "as_team", zside, item);
                }
                if (x.i("event") == m.i("event")) {
                    add(zhanji, "as_event", zside, item);
                    goals += home ? x.i("hs") : x.i("gs");
                    against += home ? x.i("gs") : x.i("hs");
                    for (Object o : (List<?>) x.get("stats")) {
                        Rec st = (Rec) o;
                        if (st.i("type") == 3 || st.i("type") == 4) cards += st.i(home ? "home" : "away");
                    }
                }
            }
            season.put(side == 0 ? "home_team" : "away_team", new Rec("goals", goals, "goals_against", against, "cards", cards));
            List<Rec> next = new ArrayList<>();
            for (Rec x : s.matches.values())
                if (x.i("status") == 1 && x != m && (x.i("host") == t || x.i("guest") == t) && x.l("time") > m.l("time") - Store.DAY)
                    next.add(new Rec("date", Store.fmt(x.l("time")).substring(5, 16), "event_name", s.eventName(x),
                            "days", Math.max(0, (x.l("time") - s.now()) / Store.DAY) + "天", "play_team", s.team(x, true).s("name") + " vs " + s.team(x, false).s("name"), "t", x.l("time")));
            next.sort((a, b) -> Long.compare(a.l("t"), b.l("t")));
            for (Rec x : next) x.remove("t");
            future.put(side == 0 ? "home_team" : "away_team", next);
        }
        zhanji.set("home_team_name", s.team(m, true).s("name"), "away_team_name", s.team(m, false).s("name"),
                "win_rate", pct(wins[0], played[0]), "not_fail", pct(unbeaten[1], played[1]));
        double ih = 1 / m.d("eu0"), id = 1 / m.d("eu1"), ia = 1 / m.d("eu2"), sum = ih + id + ia;
        Rec vane = new Rec("home_win_rate", pct((int) Math.round(ih / sum * 1000), 1000), "draw_rate", pct((int) Math.round(id / sum * 1000), 1000),
                "away_win_rate", pct((int) Math.round(ia / sum * 1000), 1000), "plate_home_win_rate", pct(covers[0], played[0]),
                "plate_away_win_rate", pct(covers[1], played[1]), "big_ball_rate", pct(overs[0] + overs[1], played[0] + played[1]),
                "little_ball_rate", pct(played[0] + played[1] - overs[0] - overs[1], played[0] + played[1]));
        if (m.get("eu0") == null) vane.set("home_win_rate", "", "draw_rate", "", "away_win_rate", ""); // no European odds, no rates
        return new Rec("market_vane", vane, "history_jf", new Rec("all", all, "as_team", asTeam, "as_event", asEvent, "home_win", hw, "away_win", aw, "draw", dr),
                "zhanji", zhanji, "future_match", future, "season_stat", season);
    }
    @SuppressWarnings("unchecked")
    static void add(Rec zhanji, String k, String side, Rec item) { ((List<Rec>) ((Rec) zhanji.get(k)).get(side)).add(item); }
    /** A played match seen from team t: the handicap line from t's side and whether t covered it (1), lost it (2) or pushed (3). */
    Rec zj(Rec x, int t) {
        boolean home = x.i("host") == t;
        int r = Store.outcome(x, "asia");
        return new Rec("date", Store.day(x.l("time")), "score", x.i("hs") + "-" + x.i("gs"), "event_name", s.eventName(x),
                "plate", Store.num(home ? x.d("asia") : -x.d("asia")), "status", String.valueOf(r == 3 ? 3 : (r == 1) == home ? 1 : 2),
                "home_team", s.team(x, true).s("name"), "away_team", s.team(x, false).s("name"));
    }

    List<Rec> lineup(Rec t, String formation) {
        List<Rec> l = new ArrayList<>();
        String[] rows = ("1-" + formation).split("-");
        List<?> pl = (List<?>) t.get("players");
        int k = 0;
        for (int row = 0; row < rows.length; row++) for (int j = 0, n = Integer.parseInt(rows[row]); j < n; j++, k++)
            l.add(player(t, pl, k, (j + 1) * 100 / (n + 1), 8 + row * 84 / (rows.length - 1), row == 0 ? "G" : row == 1 ? "D" : row == rows.length - 1 ? "F" : "M", 1));
        for (; k < pl.size(); k++) l.add(player(t, pl, k, 0, 0, "S", 0));
        return l;
    }
    static Rec player(Rec t, List<?> pl, int k, int x, int y, String pos, int first) {
        int id = t.i("id") * 100 + k;
        return new Rec("id", String.valueOf(id), "name", pl.get(k), "x", x, "y", y, "rating", Store.num(6 + id * 13 % 25 / 10.0),
                "logo", "{host}/img/player" + id + ".png", "position", pos, "shirt_number", k + 1, "first", first);
    }

    void routes() {
        // ---- account
        post("system/phonevifer", r -> {
            if (r.s("phone").isEmpty()) throw bad("手机号不能为空");
            s.issueCode(r.s("phone"));
            return r.ok("发送成功", "success");
        });
        post("user/logoinvifer", r -> {
            s.checkCode(r.s("phone"), r.s("phonevifer"));
            Rec u = s.userByPhone(r.s("phone"));
            return loginOut(r, u != null ? u : register(r, r.s("phone")));
        });
        post("user/register", r -> {
            if (!r.s("oauth_id").isEmpty()) {
                s.checkCode(r.s("phone"), r.s("phonevifer"));
                Rec u = s.userByPhone(r.s("phone"));
                if (u == null) u = register(r, r.s("phone"));
                u.put("oauth:" + r.s("website"), r.s("oauth_id"));
                return loginOut(r, u);
            }
            if (s.userByPhone(r.s("phone")) != null) throw bad("手机号已注册");
            if (r.s("password").length() < 6) throw bad("密码至少6位");
            s.checkCode(r.s("phone"), r.s("phonevifer"));
            Rec u = register(r, r.s("phone"));
            u.put("password", r.s("password"));
            return loginOut(r, u);
        });
        post("user/login", r -> {
            Rec u = s.userByPhone(r.s("phone"));
            if (u == null || u.s("password").isEmpty() || !u.s("password").equals(r.s("password"))) throw bad("手机号或密码错误");
            return loginOut(r, u);
        });
        post("user/loginoauth", r -> {
            Map<?, ?> profile;
            try { profile = new Gson().fromJson(r.s("token"), Map.class); } catch (RuntimeException e) { profile = null; }
            Object id = profile == null ? null : profile.get(profile.get("openid") != null ? "openid" : "uid");
            if (id == null) throw bad("授权信息无效");
            for (Rec u : s.users.values()) if (u.s("oauth:" + r.s("website")).equals(String.valueOf(id))) return loginOut(r, u);
            Object token = profile.get(profile.get("accessToken") != null ? "accessToken" : "access_token");
            r.status = 302;
            return r.ok("请绑定手机号", new Rec("oauth_id", String.valueOf(id), "access_token", token == null ? "" : String.valueOf(token)));
        });
        post("user/signout", r -> {
            if (r.token != null) s.sessions.remove(r.token);
            return r.ok("已退出登录", "success");
        });
        get("user/info", r -> {
            Rec u = r.s("userId").isEmpty() ? r.me() : found(s.user(r.s("userId")), "用户");
            return s.userOut(u, u == r.user);
        });
        post("user/update", r -> {
            Rec me = r.me();
            if (!r.files.isEmpty()) me.put("picture", save(r.files.values().iterator().next(), "avatar" + me.i("id") + "-" + s.id() + ".jpg"));
            else {
                boolean changed = false;
                for (String k : new String[]{"name", "desc"}) if (!r.s(k).isEmpty()) { me.put(k, r.s(k)); changed = true; }
                if (!changed) throw bad("没有要修改的内容");
            }
            s.progress(me, "userinfo");
            return r.ok("修改成功", s.userOut(me, true));
        });
        post("user/resetpass", r -> {
            Rec me = r.me();
            if (r.s("password").length() < 6) throw bad("密码至少6位");
            s.checkCode(me.s("phone"), r.s("phonevifer"));
            me.put("password", r.s("password"));
            return r.ok("密码已重置", "success");
        });
        post("user/update/phone", r -> {
            Rec me = r.me(), other = s.userByPhone(r.s("phone"));
            if (r.s("phone").isEmpty()) throw bad("手机号不能为空");
            if (other != null && other != me) throw bad("该手机号已被使用");
            s.checkCode(r.s("phone"), r.s("phonevifer"));
            me.put("phone", r.s("phone"));
            return r.ok("手机号已更换", "success");
        });

        // ---- follows
        get("user/follow/check", r -> s.follows(r.user, r.i("followId", 0)));
        post("user/follow", r -> {
            Rec me = r.me(), to = found(s.user(r.s("followId")), "用户");
            if (to == me) throw bad("不能关注自己");
            String edge = me.i("id") + ">" + to.i("id");
            if (s.follows.remove(edge)) return r.ok("已取消关注", new Rec("action", "unfollow"));
            s.follows.add(edge);
            s.notify(to.i("id"), 3, "新增粉丝", me.s("name") + "关注了你");
            return r.ok("关注成功", new Rec("action", "follow"));
        });
        get("user/follow/list", r -> {
            int uid = userIdParam(r, "userId");
            return people(r, id -> s.follows.contains(uid + ">" + id), r.s("type"));
        });
        get("user/fans/list", r -> {
            int uid = userIdParam(r, "userId");
            return people(r, id -> s.follows.contains(id + ">" + uid), "");
        });
        get("user/win/rate", r -> {
            int uid = found(s.user(r.s("user_id")), "用户").i("id");
            String type = r.s("type").isEmpty() ? null : r.s("type");
            long now = s.now();
            return new Rec("weekrate", s.record(uid, type, now - 7 * Store.DAY).d("rate"), "monthrate", s.record(uid, type, now - 30 * Store.DAY).d("rate"),
                    "quarter", s.record(uid, type, now - 90 * Store.DAY).d("rate"));
        });

        // ---- system
        post("system/appconfig", r -> {
            String v = s.config.get(r.s("key"));
            return v == null ? new ArrayList<>() : Collections.singletonList(new Rec("value", v));
        });
        post("system/img", r -> {
            List<Rec> l = new ArrayList<>();
            for (Rec b : s.banners) if (b.s("type").equals(r.s("type"))) l.add(new Rec("img", b.s("img"), "url", b.s("url")));
            return l;
        });
        String[] noticeTypes = {"系统通知", "活动消息", "互动消息"};
        get("system/notice/sort", r -> {
            Rec me = r.me();
            List<Rec> l = new ArrayList<>();
            for (int t = 1; t <= noticeTypes.length; t++) {
                int unread = 0;
                for (Rec n : visibleNotices(me, String.valueOf(t))) if (!read(me, n)) unread++;
                l.add(new Rec("type", t, "desc", noticeTypes[t - 1], "icon", "{host}/img/notice" + t + ".png", "unread_count", unread));
            }
            return l;
        });
        get("system/notice/list", r -> {
            Rec me = r.me();
            List<Rec> l = new ArrayList<>();
            for (Rec n : visibleNotices(me, r.s("type")))
                l.add(new Rec("id", n.s("id"), "title", n.s("title"), "created_at", Store.fmt(n.l("time")), "is_read", read(me, n)));
            return paged(l, r.i("page", 1), "data", "last_page");
        });
        get("system/notice/detail", r -> {
            Rec me = r.me(), n = s.notices.get(r.i("id", 0));
            if (n == null || n.i("uid") != 0 && n.i("uid") != me.i("id")) throw new Fail(404, "消息不存在");
            s.reads.add(me.i("id") + ":" + n.i("id"));
            return new Rec("id", n.s("id"), "type", n.i("type"), "title", n.s("title"), "content", n.s("content"), "created_at", Store.fmt(n.l("time")));
        });
        get("user/suggest", r -> s.questions);
        post("user/suggest", r -> {
            Rec me = r.me();
            Rec f = new Rec("uid", me.i("id"), "time", s.now());
            f.putAll(r.p);
            for (Map.Entry<String, byte[]> e : r.files.entrySet()) f.put(e.getKey(), save(e.getValue(), "feedback" + s.id() + ".jpg"));
            if (f.size() <= 2) throw bad("请填写反馈内容");
            s.feedback.add(f);
            return r.ok("提交成功", "success");
        });
        get("appinfo/android/update", r -> new Rec("version_code", Integer.parseInt(s.config.getOrDefault("version_code", "1")),
                "version_name", s.config.getOrDefault("version_name", "1.0.0"), "download_url", "{host}/h5/download",
                "update_desc", "修复已知问题", "is_force", 0));
        get("community/bean/info", r -> new Rec("title", "球豆说明",
                "content", "<p>球豆可通过签到、完成任务、邀请好友获得，可用于解锁计划、赞赏专家、赠送礼物和兑换商品。</p>"));

        // ---- matches
        get("match/match/detail", r -> {
            Rec m = match(r, "matchId");
            if (r.user != null) s.progress(r.user, "match");
            return s.matchOut(m, r.user);
        });
        get("match/match/all/odds", r -> {
            Rec m = match(r, "matchId");
            if (s.odds(m, r.s("type"), 0, 0) == null) throw bad("指数类型错误");
            if (m.containsKey("odds_" + r.s("type"))) return m.get("odds_" + r.s("type")); // rows set on a match (none yet, or as a bookmaker sent them)
            List<Rec> l = new ArrayList<>();
            for (int c = 0; c < Store.COMPANIES.length; c++)
                l.add(new Rec("company", Store.COMPANIES[c], "first_odds_value", String.join(",", s.odds(m, r.s("type"), c, 0)),
                        "second_odds_value", String.join(",", s.odds(m, r.s("type"), c, 1))));
            return l;
        });
        get("match/match/getMatchOdds", r -> {
            Rec m = match(r, "matchId");
            return new Rec("eu", Arrays.asList(s.odds(m, "eu", 0, 1)), "bs", Arrays.asList(s.odds(m, "bs", 0, 1)), "asia", Arrays.asList(s.odds(m, "asia", 0, 1)));
        });
        get("match/match/analysi", r -> analysis(match(r, "matchId")));
        get("match/match/stats", r -> {
            Rec m = match(r, "matchId");
            return new Rec("stats", m.containsKey("stats") ? m.get("stats") : new ArrayList<>(), "incidents", m.containsKey("incidents") ? m.get("incidents") : new ArrayList<>());
        });
        get("match/match/lineup/detail", r -> {
            Rec m = match(r, "matchId");
            return new Rec("home_formation", "4-4-2", "away_formation", "4-3-3", "home_lineup", lineup(s.team(m, true), "4-4-2"),
                    "away_lineup", lineup(s.team(m, false), "4-3-3"));
        });
        get("match/match/subscribe/details", r -> new Rec("is_subscrible", r.user != null && s.subs.contains(r.user.i("id") + ":" + r.s("type") + ":" + r.s("matchId"))));
        get("match/subscribe/match", r -> {
            Rec me = r.me(), m = match(r, "matchId");
            if (!r.s("type").equals("1") && !r.s("type").equals("2")) throw bad("订阅类型错误");
            s.subs.add(me.i("id") + ":" + r.s("type") + ":" + m.i("id"));
            return r.ok("订阅成功", "success");
        });
        get("match/unsubscribe/match", r -> {
            Rec me = r.me();
            s.subs.remove(me.i("id") + ":" + r.s("type") + ":" + r.s("matchId"));
            return r.ok("已取消订阅", "success");
        });
        get("match/subscribe/match/list", r -> {
            String prefix = r.me().i("id") + ":" + r.s("type") + ":";
            List<Rec> l = new ArrayList<>();
            for (Rec m : s.matches.values()) if (s.subs.contains(prefix + m.i("id"))) l.add(s.matchOut(m, r.user));
            return l;
        });
        get("match/match/list", r -> {
            int type = r.i("type", 0);
            String today = Store.day(s.now());
            return matches(r, m -> type == 0 && Store.day(m.l("time")).compareTo(today) >= 0 || type == 1 && s.live(m)
                    || type == 2 && m.i("status") == 1 || type == 3 && m.i("status") == 8, type == 3);
        });
        get("match/score/instant/list", r -> {
            String today = Store.day(s.now());
            return matches(r, m -> s.live(m) || Store.day(m.l("time")).equals(today), false);
        });
        get("match/score/future/match", r -> matches(r, m -> m.i("status") == 1 && (r.s("date").isEmpty() ? m.l("time") > s.now() : onDay(m, r.s("date"))), false));
        get("match/score/match/result", r -> matches(r, m -> m.i("status") == 8 && onDay(m, r.s("date")), true));
        get("match/plan/matchList", r -> matches(r, m -> m.i("status") == 1, false));
        get("match/event/list", r -> {
            List<Rec> l = new ArrayList<>();
            for (Rec e : s.events.values()) l.add(new Rec("event_id", e.s("id"), "event_logo", e.s("logo"), "short_name_zh", e.s("name")));
            return l;
        });
        get("match/match/rate", r -> {
            Rec m = match(r, "matchId");
            int[] n = new int[4];
            for (Rec b : s.bets) if (b.i("match") == m.i("id")) n[b.i("result")]++;
            return new Rec("total", n[1] + n[2] + n[3], "win", n[1], "lose", n[2], "draw", n[3]);
        });
        post("match/match/order", r -> {
            Rec me = r.me(), m = match(r, "matchId");
            int result = r.i("result", 0), amount = r.i("amount", 0);
            if (m.i("status") != 1) throw bad("比赛已开始，不能竞猜");
            if (result < 1 || result > 3 || amount <= 0) throw bad("竞猜参数错误");
            s.pay(me, amount, "竞猜", s.team(m, true).s("name") + "vs" + s.team(m, false).s("name"));
            s.bets.add(new Rec("match", m.i("id"), "uid", me.i("id"), "result", result, "amount", amount, "time", s.now()));
            return r.ok("竞猜成功", "success");
        });

        // ---- plans
        get("match/plan/list", r -> {
            List<Rec> l = new ArrayList<>();
            List<Rec> all = new ArrayList<>(s.plans.values());
            all.sort((a, b) -> Long.compare(b.l("time"), a.l("time")));
            for (Rec p : all)
                if ((r.s("type").isEmpty() || r.s("type").equals(p.s("type"))) && (r.s("matchId").isEmpty() || r.s("matchId").equals(p.s("match")))
                        && (r.s("userId").isEmpty() || r.s("userId").equals(p.s("uid")))) l.add(s.planOut(p, r.user));
            int page = r.i("page", 1);
            Rec out = paged(l, page, "data", "last_page");
            return out.set("path", r.base + V + "match/plan/list", "to", Math.min(l.size(), page * SIZE));
        });
        get("match/plan/expertRank", r -> {
            String t = r.s("type");
            Comparator<Rec> order = t.equals("1") ? (a, b) -> Double.compare(b.d("gain"), a.d("gain"))
                    : t.equals("3") ? (a, b) -> b.i("streak") - a.i("streak") : (a, b) -> Double.compare(b.d("rate"), a.d("rate"));
            List<Rec> l = new ArrayList<>();
            for (Rec rec : ranked(null, order)) {
                Rec u = s.users.get(rec.i("uid"));
                l.add(new Rec("user_id", u.s("id"), "user_picture", u.s("picture"), "user_name", u.s("name"), "user_label", u.s("label"),
                        "rate", Store.num(rec.d("rate")), "user_lv", Store.lv(rec), "history_success", rec.s("streak"), "gain", Store.num(rec.d("gain"))));
            }
            return new Rec("data", l);
        });
        for (String kind : new String[]{"redrank", "raterank"}) get("community/ball/plan/" + kind, r -> {
            String type = r.s("type").matches("eu|asia|bs") ? r.s("type") : null;
            List<Rec> l = new ArrayList<>();
            for (Rec rec : ranked(type, kind.equals("redrank") ? (a, b) -> b.i("streak") - a.i("streak") : (a, b) -> Double.compare(b.d("rate"), a.d("rate")))) {
                Rec u = s.users.get(rec.i("uid"));
                l.add(new Rec("user_id", u.s("id"), "user_picture", u.s("picture"), "user_nickname", u.s("name"), "history_success", rec.s("streak"),
                        "rate", rec.d("rate"), "red", rec.i("win"), "black", rec.i("lose"), "walk", rec.i("walk")));
            }
            return new Rec("per_page", l.size(), "total", l.size(), "data", l, "current_page", 1);
        });
        get("match/plan/info", r -> {
            Rec p = plan(r);
            p.put("views", p.i("views") + 1);
            return s.planOut(p, r.user);
        });
        post("deal/bean/pay", r -> {
            Rec me = r.me(), p = plan(r), author = s.users.get(p.i("uid"));
            if (r.s("type").equals("15")) { tip(r, p, r.i("amount", 0)); return "success"; }
            if (!r.s("type").equals("9")) throw bad("支付类型错误");
            if (s.paid(p, me)) return r.ok("已解锁", "success");
            s.pay(me, p.i("price"), "解锁计划", p.s("title"));
            s.credit(author, p.i("price"), "计划收益", me.s("name") + "解锁了你的计划");
            s.pays.add(new Rec("plan", p.i("id"), "uid", me.i("id"), "type", 9, "amount", p.i("price"), "time", s.now()));
            s.notify(author.i("id"), 3, "计划被解锁", me.s("name") + "解锁了你的计划：" + p.s("title"));
            return r.ok("解锁成功", "success");
        });
        post("community/ball/plan/reward", r -> {
            tip(r, plan(r), r.i("beans", 0));
            return "success";
        });
        post("deal/plan/list", r -> {
            Rec p = plan(r);
            List<Rec> l = new ArrayList<>();
            for (int k = s.pays.size() - 1; k >= 0; k--) {
                Rec x = s.pays.get(k), u = s.users.get(x.i("uid"));
                if (x.i("plan") == p.i("id") && x.s("type").equals(r.s("type")))
                    l.add(new Rec("user_picture", u.s("picture"), "user_nickname", u.s("name"), "bean_amount", x.s("amount")));
            }
            return new Rec("list", Store.page(l, r.i("page", 1), SIZE), "last_page", Store.lastPage(l.size(), SIZE));
        });
        post("match/publish", r -> {
            Rec me = r.me(), m = match(r, "matchId");
            String type = r.s("type");
            int pick = r.i("result", 0), price = r.i("amount", 0);
            if (m.i("status") != 1) throw bad("比赛已开始，不能发布计划");
            if (!type.matches("eu|asia|bs") || pick < 1 || pick > (type.equals("eu") ? 3 : 2) || price < 0) throw bad("计划参数错误");
            if (r.s("title").isEmpty() || r.s("analysis").isEmpty()) throw bad("请填写标题和分析");
            int id = s.id();
            s.plans.put(id, new Rec("id", id, "uid", me.i("id"), "match", m.i("id"), "type", type, "pick", pick, "title", r.s("title"),
                    "analysis", r.s("analysis"), "price", price, "views", 0, "time", s.now()));
            s.progress(me, "publish");
            return r.ok("发表成功", new Rec("id", id));
        });
        get("community/ball/plan/getcomment", r -> {
            plan(r);
            List<Rec> l = new ArrayList<>();
            for (Rec c : commentsOf("plan", r.i("planId", 0), r.i("parentId", 0))) {
                Rec u = s.users.get(c.i("uid"));
                l.add(new Rec("id", c.i("id"), "plan_id", c.i("target"), "parent_id", c.i("parent"), "user_id", u.i("id"), "user_nickname", u.s("name"),
                        "user_picture", u.s("picture"), "content", c.s("content"), "created_at", Store.fmt(c.l("time")), "subcomment_count", subCount(c),
                        "zan_count", zanCount("2", c.i("id"))));
            }
            return paged(l, r.i("page", 1), "data", "last_page");
        });
        post("community/ball/plan/comment", r -> comment(r, "plan", "planId"));
        get("medium/getcomm", r -> {
            List<Rec> l = new ArrayList<>();
            for (Rec c : commentsOf("medium", r.i("mediumId", 0), r.i("parentId", 0))) {
                if (!r.s("type").isEmpty() && !r.s("type").equals(c.s("type"))) continue;
                Rec u = s.users.get(c.i("uid"));
                l.add(new Rec("id", c.i("id"), "medium_id", c.i("target"), "medium_type", parse(c.s("type")), "user_id", u.s("id"), "user_nickname", u.s("name"),
                        "user_picture", u.s("picture"), "medium_content", c.s("content"), "created_at", Store.fmt(c.l("time")), "sub_comment", subCount(c),
                        "comment_zan", zanCount("2", c.i("id"))));
            }
            return paged(l, r.i("page", 1), "data", "last_page");
        });
        post("medium/setcomm", r -> comment(r, "medium", "mediumId"));
        get("user/zan", r -> {
            String key = r.me().i("id") + "|" + r.s("type") + "|" + r.s("contentId");
            if (s.zans.remove(key)) return r.ok("已取消点赞", new Rec("action", "unzan"));
            s.zans.add(key);
            return r.ok("点赞成功", new Rec("action", "zan"));
        });

        // ---- AI
        post("ai/predictions", r -> {
            if (!r.s("id").isEmpty()) {
                Rec a = s.ais.get(r.i("id", 0));
                if (a != null && r.user != null) s.progress(r.user, "ai");
                return a == null ? null : Collections.singletonList(a);
            }
            String day = r.s("day").isEmpty() ? null : normDay(r.s("day")), today = Store.day(s.now());
            List<Rec> l = new ArrayList<>();
            for (Rec a : s.ais.values()) {
                String d = a.s("race_time").substring(0, 10);
                if (day != null ? d.equals(day) : d.compareTo(today) >= 0) l.add(a);
            }
            l.sort(Comparator.comparing(a -> a.s("race_time")));
            return day != null ? l : Store.page(l, 1, SIZE);
        });

        // ---- live
        get("live/index", r -> Store.page(rooms(x -> true), 1, 4));
        get("live/list", r -> new Rec("data", Store.page(rooms(x -> true), r.i("page", 1), SIZE)));
        get("live/match_id", r -> rooms(x -> x.s("match").equals(r.s("match_id"))));
        get("live/liveDetails", r -> {
            Rec room = found(s.rooms.get(r.i("userId", 0)), "直播间");
            return Collections.singletonList(new Rec("id", room.s("room_id"), "stream", room.s("uid"), "anchor", s.users.get(room.i("uid")).s("name"),
                    "match_id", room.s("match"), "uri", new Rec("m3u8", room.s("play"))));
        });
        get("live/AnchorsDetails", r -> {
            Rec room = found(s.rooms.get(r.i("user_id", 0)), "直播间");
            return new Rec("room_notice", room.s("notice"), "room_id", room.i("room_id"), "fans", s.fans(room.i("uid")));
        });
        get("live/video/index", r -> {
            List<Rec> l = new ArrayList<>();
            for (Rec v : s.videos.values()) l.add(new Rec("id", v.s("id"), "poster", v.s("poster"), "name", v.s("name")));
            return l;
        });
        get("live/video/details", r -> {
            Rec v = found(s.videos.get(r.i("videoId", 0)), "视频");
            return new Rec("id", v.s("id"), "name", v.s("name"), "poster", v.s("poster"), "vod_url", v.s("vod"), "type", v.s("type"), "anchor_id", v.s("anchor"));
        });
        get("live/gifts", r -> new ArrayList<>(s.gifts.values()));
        post("live/send/gift", r -> {
            Rec me = r.me(), gift = found(s.gifts.get(r.i("gift_id", 0)), "礼物"), to = found(s.user(r.s("to_user_id")), "主播");
            int price = gift.i("bean");
            s.pay(me, price, "赠送礼物", "送给" + to.s("name") + "：" + gift.s("title"));
            s.credit(to, price, "礼物收益", me.s("name") + "送出" + gift.s("title"));
            s.giftLog.add(new Rec("from", me.i("id"), "to", to.i("id"), "gift", gift.i("id"), "beans", price, "time", s.now()));
            Rec room = s.rooms.get(to.i("id"));
            if (room != null) room.put("hot", room.i("hot") + price * 10);
            s.progress(me, "gift");
            broadcast.accept("/live/" + to.i("id"), new Rec("code", 200, "message", new Rec("type", "9", "text", "送出了" + gift.s("title"),
                    "user", new Rec("nickname", me.s("name"), "id", me.s("id"), "avatar", me.s("picture")),
                    "gift", new Rec("toUserName", to.s("name"), "giftImg", gift.s("pictrue"), "id", gift.i("id"), "toUserId", to.i("id")))));
            return r.ok("赠送成功", "success");
        });
        get("live/rewardList", r -> {
            int to = r.i("user_id", 0);
            long since = 0;
            if (r.s("type").equals("week")) {
                Calendar c = Calendar.getInstance();
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
                since = c.getTimeInMillis();
            }
            Map<Integer, Integer> sum = new HashMap<>();
            for (Rec g : s.giftLog) if (g.i("to") == to && g.l("time") >= since) sum.merge(g.i("from"), g.i("beans"), Integer::sum);
            List<Map.Entry<Integer, Integer>> l = new ArrayList<>(sum.entrySet());
            l.sort((a, b) -> b.getValue() - a.getValue());
            List<Rec> out = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : l)
                out.add(new Rec("bean_from", String.valueOf(e.getKey()), "fans_name", s.users.get(e.getKey()).s("name"), "bean_amount", String.valueOf(e.getValue())));
            return new Rec("data", out, "last_page", 1);
        });
        get("live/CertificationStatus", r -> {
            Rec v = (Rec) r.me().get("verify");
            return v == null ? null : new Rec("status", v.i("status"));
        });
        post("live/anchors", r -> {
            Rec me = r.me();
            if (r.s("actual_name").isEmpty() || r.s("id_card").isEmpty()) throw bad("请填写姓名和身份证号");
            Rec v = new Rec("actual_name", r.s("actual_name"), "id_card", r.s("id_card"), "status", 0, "time", s.now());
            for (String k : new String[]{"id_card_front", "id_card_back", "picture"}) {
                byte[] f = r.files.get(k);
                if (f == null) throw bad("请上传照片");
                v.put(k, save(f, "anchor" + me.i("id") + "-" + k + ".jpg"));
            }
            me.put("verify", v);
            return r.ok("提交成功，请等待审核", "success");
        });

        // ---- sign-in, tasks, beans, shop
        int[] bonus = {5, 5, 10, 10, 15, 15, 30};
        get("user/signhistory", r -> {
            Rec me = r.me();
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            List<Rec> l = new ArrayList<>();
            for (int k = 0; k < 7; k++, c.add(Calendar.DATE, 1)) {
                String d = Store.day(c.getTimeInMillis());
                l.add(new Rec("sign_bonus", "+" + bonus[k], "sign_date", d, "is_sign", s.signs.contains(me.i("id") + "|" + d)));
            }
            return l;
        });
        get("user/signstatus", r -> s.signs.contains(r.me().i("id") + "|" + Store.day(s.now())));
        get("user/signin", r -> {
            Rec me = r.me();
            if (!s.signs.add(me.i("id") + "|" + Store.day(s.now()))) throw bad("今日已签到");
            Calendar c = Calendar.getInstance();
            int n = bonus[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7];
            s.credit(me, n, "签到奖励", "每日签到");
            return r.ok("签到成功", new Rec("sign_bonus", n, "bean", me.i("bean")));
        });
        get("user/task/list", r -> {
            Rec me = r.me();
            List<Rec> l = new ArrayList<>();
            for (Rec t : s.tasks) {
                int done = s.progress.getOrDefault(s.taskKey(me, t), 0);
                l.add(new Rec("id", t.i("id"), "icon", t.s("icon"), "title", t.s("title"), "desc", t.s("desc"), "label", t.s("label"),
                        "type", t.i("daily") == 1 ? 1 : 2, "url", t.s("url"), "times", t.i("times"), "completed", Math.min(done, t.i("times")),
                        "is_finished", done >= t.i("times"), "beans", t.i("beans"), "status", 1, "created_at", Store.fmt(s.start), "updated_at", Store.fmt(s.start)));
            }
            return l;
        });
        get("match/sharePlan", r -> {
            s.progress(r.me(), "share" + r.s("type"));
            return "success";
        });
        get("user/beans/list", r -> {
            int uid = r.me().i("id");
            List<Rec> l = new ArrayList<>();
            for (int k = s.ledger.size() - 1; k >= 0; k--) {
                Rec x = s.ledger.get(k);
                if (x.i("uid") == uid) l.add(new Rec("created_at", Store.fmt(x.l("time")), "bean_source", x.s("source"), "bean_source_desc", x.s("desc"),
                        "bean_amount", (x.i("amount") > 0 ? "+" : "") + x.i("amount")));
            }
            return new Rec("total", l.size(), "data", Store.page(l, r.i("page", 1), SIZE));
        });
        get("deal/store/list", r -> {
            List<Rec> l = new ArrayList<>();
            for (Rec g : s.goods.values()) l.add(new Rec("id", g.s("id"), "icon", g.s("icon"), "title", g.s("title"), "amount", g.i("amount"), "number", g.i("number")));
            String key = r.s("sort").isEmpty() ? "amount" : r.s("sort");
            l.sort((a, b) -> (r.s("type").equals("desc") ? -1 : 1) * Integer.compare(a.i(key), b.i(key)));
            return l;
        });
        get("deal/store/details", r -> {
            Rec g = found(s.goods.get(r.i("id", 0)), "商品");
            return new Rec("title", g.s("title"), "picture", g.s("picture"), "desc", g.s("desc"), "amount", g.i("amount"), "number", g.i("number"));
        });
        post("deal/store/shopping", r -> {
            Rec me = r.me(), g = found(s.goods.get(r.i("id", 0)), "商品");
            if (g.i("number") <= 0) throw bad("库存不足");
            s.pay(me, g.i("amount"), "兑换商品", g.s("title"));
            g.put("number", g.i("number") - 1);
            s.orders.add(new Rec("uid", me.i("id"), "good", g.i("id"), "bean", g.i("amount"), "status", 0, "time", s.now(), "address", me.get("address")));
            s.progress(me, "shop");
            return r.ok("兑换成功", true);
        });
        get("deal/store/record", r -> {
            int uid = r.me().i("id");
            List<Rec> l = new ArrayList<>();
            for (int k = s.orders.size() - 1; k >= 0; k--) {
                Rec o = s.orders.get(k), g = s.goods.get(o.i("good"));
                if (o.i("uid") == uid) l.add(new Rec("icon", g.s("icon"), "store_title", g.s("title"), "created_at", Store.fmt(o.l("time")), "bean", o.i("bean"), "status", o.i("status")));
            }
            return l;
        });
        get("deal/getAddress", r -> r.me().get("address"));
        post("deal/editAddress", r -> {
            Rec me = r.me(), old = (Rec) me.get("address");
            if (r.s("user_name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) throw bad("请填写收货人、电话和地址");
            me.put("address", new Rec("id", old == null ? s.id() : old.i("id"), "user_id", me.i("id"), "user_name", r.s("user_name"), "phone", r.s("phone"),
                    "address", r.s("address"), "remark", r.s("remark"), "created_at", Store.fmt(s.now())));
            return r.ok("保存成功", "success");
        });
    }

    int zanCount(String type, int id) { int n = 0; for (String z : s.zans) if (z.endsWith("|" + type + "|" + id)) n++; return n; }

    // ---- H5 pages named by the app (agreement, privacy, data page, team pages, expert description, invite, download)
    String h5(String page, Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        switch (page) {
            case "agreement": b.append("<h2>用户协议</h2><p>使用本应用即表示你同意遵守社区规范，不发布违法或侵权内容。球豆仅限站内使用，不可兑现。</p>"); break;
            case "privacy": b.append("<h2>隐私政策</h2><p>我们仅收集提供服务所需的手机号、昵称和头像，不会向第三方出售你的个人信息。</p>"); break;
            case "expert": b.append("<h2>专家说明</h2><p>盈利率为已结算计划的平均收益，命中率为红单占比（走盘不计），连红为最近连续命中的场数。</p>"); break;
            case "download": b.append("<h2>下载应用</h2><p>扫码或点击下载最新版本。</p>"); break;
            case "invite": b.append("<h2>邀请有礼</h2><p>注册时填写邀请码 <b>").append(esc(q.getOrDefault("code", ""))).append("</b>，双方均得球豆奖励。</p>"); break;
            case "data":
                b.append("<h2>足球数据</h2>");
                for (Rec e : s.events.values()) {
                    Map<Integer, int[]> table = new HashMap<>();
                    for (Rec m : s.matches.values()) if (m.i("status") == 8 && m.i("event") == e.i("id")) {
                        int[] h = table.computeIfAbsent(m.i("host"), k -> new int[3]), g = table.computeIfAbsent(m.i("guest"), k -> new int[3]);
                        int d = m.i("hs") - m.i("gs");
                        h[0]++; g[0]++; h[1] += m.i("hs") - m.i("gs"); g[1] -= d; h[2] += d > 0 ? 3 : d == 0 ? 1 : 0; g[2] += d < 0 ? 3 : d == 0 ? 1 : 0;
                    }
                    List<Map.Entry<Integer, int[]>> l = new ArrayList<>(table.entrySet());
                    l.sort((x, y) -> y.getValue()[2] != x.getValue()[2] ? y.getValue()[2] - x.getValue()[2] : y.getValue()[1] - x.getValue()[1]);
                    b.append("<h3>").append(e.s("name")).append("</h3><table><tr><th>球队</th><th>场次</th><th>净胜球</th><th>积分</th></tr>");
                    for (Map.Entry<Integer, int[]> x : l)
                        b.append("<tr><td><a href=\"team?id=").append(x.getKey()).append("\">").append(s.teams.get(x.getKey()).s("name")).append("</a></td><td>")
                                .append(x.getValue()[0]).append("</td><td>").append(x.getValue()[1]).append("</td><td>").append(x.getValue()[2]).append("</td></tr>");
                    b.append("</table>");
                }
                break;
            case "team":
                Rec t = s.teams.get(parse(q.get("id")));
                if (t == null) return null;
                b.append("<h2>").append(t.s("name")).append("</h2><ul>");
                List<Rec> ms = new ArrayList<>();
                for (Rec m : s.matches.values()) if (m.i("host") == t.i("id") || m.i("guest") == t.i("id")) ms.add(m);
                ms.sort((x, y) -> Long.compare(y.l("time"), x.l("time")));
                for (Rec m : ms)
                    b.append("<li>").append(Store.fmt(m.l("time")), 0, 16).append(" ").append(s.eventName(m)).append(" ").append(s.team(m, true).s("name"))
                            .append(" ").append(s.played(m) ? m.i("hs") + "-" + m.i("gs") : "vs").append(" ").append(s.team(m, false).s("name")).append("</li>");
                b.append("</ul>");
                break;
            default: return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + b.substring(4, b.indexOf("</h2>")) + "</title></head><body>" + b + "</body></html>";
    }
    static int parse(String v) { try { return Integer.parseInt(v); } catch (RuntimeException e) { return -1; } }
    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
