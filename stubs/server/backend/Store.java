// Stand-in for the app's backend: the in-memory state of the API and chat servers (users, sessions, matches,
// plans, beans, tasks, shop, live rooms, notices ...) and the rules computed from it. "{host}" in stored urls is
// replaced by the address the client used when a reply is written.
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

public final class Store {
    /** A record: an ordered map that Gson writes as a JSON object. */
    public static final class Rec extends LinkedHashMap<String, Object> {
        public Rec(Object... kv) { set(kv); }
        public Rec set(Object... kv) { for (int i = 0; i + 1 < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
        public String s(String k) { Object v = get(k); return v == null ? "" : String.valueOf(v); }
        public int i(String k) { Object v = get(k); return v instanceof Number ? ((Number) v).intValue() : v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString()); }
        public long l(String k) { Object v = get(k); return v instanceof Number ? ((Number) v).longValue() : 0; }
        public double d(String k) { Object v = get(k); return v instanceof Number ? ((Number) v).doubleValue() : 0; }
    }

    /** A reply other than success: the envelope gets this status and message. */
    public static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    static final long DAY = 86400000L;
    public final long start = System.currentTimeMillis();
    public final Map<Integer, Rec> users = new LinkedHashMap<>(), teams = new LinkedHashMap<>(), events = new LinkedHashMap<>(),
            matches = new LinkedHashMap<>(), plans = new LinkedHashMap<>(), rooms = new LinkedHashMap<>(), videos = new LinkedHashMap<>(),
            gifts = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), notices = new LinkedHashMap<>(), ais = new LinkedHashMap<>();
    public final List<Rec> banners = new ArrayList<>(), tasks = new ArrayList<>(), ledger = new ArrayList<>(), pays = new ArrayList<>(),
            giftLog = new ArrayList<>(), orders = new ArrayList<>(), comments = new ArrayList<>(), bets = new ArrayList<>(),
            feedback = new ArrayList<>(), questions = new ArrayList<>();
    public final Map<String, String> config = new LinkedHashMap<>(), codes = new HashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>(), progress = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Set<String> follows = new HashSet<>(), subs = new HashSet<>(), reads = new HashSet<>(), signs = new HashSet<>(),
            zans = new HashSet<>();
    int seq = 1000;

    int id() { return ++seq; }
    long now() { return System.currentTimeMillis(); }
    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static String day(long t) { return fmt(t).substring(0, 10); }
    static String num(double v) { String s = String.format(Locale.ROOT, "%.2f", v + 0.0); return s.replaceAll("\\.?0+$", ""); }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
    static int lastPage(int n, int size) { return Math.max(1, (n + size - 1) / size); }

    // ---- users, sessions, beans, tasks
    Rec addUser(String phone, String name, String role) {
        int id = id();
        Rec u = new Rec("id", id, "phone", phone, "password", "", "name", name, "picture", "{host}/img/avatar" + id % 8 + ".png",
                "desc", "", "label", "", "role", role, "bean", 0, "invite_code", "WQ" + id, "message_status", 0, "created", now());
        users.put(id, u);
        return u;
    }
    Rec userByPhone(String phone) { for (Rec u : users.values()) if (u.s("phone").equals(phone)) return u; return null; }
    Rec user(String id) { try { return users.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { return null; } }
    Rec byToken(String token) { Integer id = token == null ? null : sessions.get(token); return id == null ? null : users.get(id); }
    String login(Rec u) { String t = UUID.randomUUID().toString().replace("-", ""); sessions.put(t, u.i("id")); return t; }

    String issueCode(String phone) {
        String c = String.format("%06d", new Random().nextInt(1000000));
        codes.put(phone, c);
        System.out.println("[backend] SMS code for " + phone + ": " + c);
        return c;
    }
    void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
        codes.remove(phone);
    }

    int fans(int uid) { int n = 0; for (String f : follows) if (f.endsWith(">" + uid)) n++; return n; }
    int focus(int uid) { int n = 0; for (String f : follows) if (f.startsWith(uid + ">")) n++; return n; }
    boolean follows(Rec me, int uid) { return me != null && follows.contains(me.i("id") + ">" + uid); }

    void credit(Rec u, int amount, String source, String desc) {
        u.put("bean", u.i("bean") + amount);
        ledger.add(new Rec("uid", u.i("id"), "time", now(), "source", source, "desc", desc, "amount", amount));
    }
    /** Takes beans from u, or answers 203 when the balance is short. */
    void pay(Rec u, int amount, String source, String desc) {
        if (u.i("bean") < amount) throw new Fail(203, "球豆不足");
        credit(u, -amount, source, desc);
    }
    int todayBeans(int uid) {
        int n = 0; String today = day(now());
        for (Rec l : ledger) if (l.i("uid") == uid && l.i("amount") > 0 && day(l.l("time")).equals(today)) n += l.i("amount");
        return n;
    }
    String taskKey(Rec u, Rec t) { return u.i("id") + "|" + t.i("id") + "|" + (t.i("daily") == 1 ? day(now()) : ""); }
    /** Counts an action towards the user's tasks; a task reaching its times pays its beans once. */
    void progress(Rec u, String key) {
        for (Rec t : tasks) if (t.s("key").equals(key)) {
            int n = progress.merge(taskKey(u, t), 1, Integer::sum);
            if (n == t.i("times")) credit(u, t.i("beans"), "任务奖励", t.s("title"));
        }
    }
    void notify(int uid, int type, String title, String content) {
        int id = id();
        notices.put(id, new Rec("id", id, "type", type, "uid", uid, "title", title, "content", content, "time", now()));
    }

    Rec userOut(Rec u, boolean self) {
        int id = u.i("id");
        Rec r = new Rec("id", String.valueOf(id), "name", u.s("name"), "picture", u.s("picture"), "desc", u.s("desc"), "label", u.s("label"),
                "fans", fans(id), "focus", focus(id), "invite_code", u.s("invite_code"), "message_status", u.i("message_status"),
                "oauth_id", "", "access_token", "");
        if (self) r.set("bean", String.valueOf(u.i("bean")), "today_bean", String.valueOf(todayBeans(id)));
        return r;
    }

    // ---- matches
    boolean played(Rec m) { int s = m.i("status"); return s >= 2 && s <= 8 || s == 10 || s == 11; }
    boolean live(Rec m) { int s = m.i("status"); return s >= 2 && s <= 7; }
    Rec team(Rec m, boolean host) { return teams.get(m.i(host ? "host" : "guest")); }
    String eventName(Rec m) { return events.get(m.i("event")).s("name"); }

    Rec matchOut(Rec m, Rec me) {
        Rec h = team(m, true), g = team(m, false);
        String id = m.s("id"), vod = m.s("vod");
        return new Rec("id", id, "match_id", id, "sport_id", 1, "event_id", m.s("event"), "event_name", eventName(m),
                "match_time", fmt(m.l("time")), "created_at", fmt(start), "host_id", h.s("id"), "host_team", h.s("name"),
                "host_logo", h.s("logo"), "guest_id", g.s("id"), "guest_team", g.s("name"), "guest_logo", g.s("logo"),
                "score", played(m) ? m.i("hs") + "-" + m.i("gs") : "", "match_status", m.i("status"), "status", 1,
                "live_status", live(m) ? 2 : 0, "vod_url", vod,
                "matchPlayUrl_sd", new Rec("flv", "{host}/media/match" + id + ".flv", "m3u8", "{host}/media/match" + id + ".m3u8"),
                "is_subscrible", me != null && subs.contains(me.i("id") + ":1:" + id));
    }

    static final String[] COMPANIES = {"澳门", "Bet365", "威廉希尔", "立博"};
    /** Odds of a market from one company: eu {host, draw, guest}; asia {host, line, guest}; bs {over, line, under}. */
    String[] odds(Rec m, String type, int company, int phase) {
        double d = ((m.i("id") * 31 + company * 7 + phase * 3) % 9 - 4) / 100.0;
        switch (type) {
            case "eu": return new String[]{num(m.d("eu0") + d), num(m.d("eu1") - d / 2), num(m.d("eu2") - d)};
            case "asia": return new String[]{num(m.d("ah") + d), num(m.d("asia")), num(1.8 - m.d("ah") - d)};
            case "bs": return new String[]{num(m.d("ou") + d), num(m.d("bs")), num(1.8 - m.d("ou") - d)};
            default: return null;
        }
    }
    /** The result of a market once a match is over: 1 host / over, 2 guest / under, 3 draw / push. */
    static int outcome(Rec m, String type) {
        int hs = m.i("hs"), gs = m.i("gs");
        double v = type.equals("eu") ? hs - gs : type.equals("asia") ? hs - gs + m.d("asia") : hs + gs - m.d("bs");
        return v > 0 ? 1 : v < 0 ? 2 : 3;
    }

    // ---- plans
    int openResult(Rec p) { Rec m = matches.get(p.i("match")); return m.i("status") == 8 ? outcome(m, p.s("type")) : 0; }
    boolean paid(Rec p, Rec me) {
        if (p.i("price") == 0) return true;
        if (me == null) return false;
        if (p.i("uid") == me.i("id")) return true;
        for (Rec x : pays) if (x.i("plan") == p.i("id") && x.i("uid") == me.i("id") && x.i("type") == 9) return true;
        return false;
    }
    /** A user's record over settled plans (optionally of one market, with matches since a time), newest first. */
    Rec record(int uid, String type, long since) {
        List<Rec> done = new ArrayList<>();
        for (Rec p : plans.values()) {
            Rec m = matches.get(p.i("match"));
            if (p.i("uid") == uid && openResult(p) != 0 && (type == null || type.equals(p.s("type"))) && m.l("time") >= since) done.add(p);
        }
        done.sort((a, b) -> Long.compare(matches.get(b.i("match")).l("time"), matches.get(a.i("match")).l("time")));
        int win = 0, lose = 0, walk = 0, streak = 0; double gain = 0; boolean run = true; StringBuilder desc = new StringBuilder();
        for (Rec p : done) {
            int r = openResult(p), pick = p.i("pick");
            boolean push = r == 3 && !p.s("type").equals("eu"), hit = !push && r == pick;
            if (push) walk++; else if (hit) win++; else lose++;
            if (run && hit) streak++; else if (!push) run = false;
            String[] o = odds(matches.get(p.i("match")), p.s("type"), 0, 1);
            double odd = Double.parseDouble(o[pick == 1 ? 0 : pick == 2 ? 2 : 1]);
            gain += push ? 0 : hit ? (p.s("type").equals("eu") ? odd - 1 : odd) : -1;
            if (!push && win + lose <= 10) desc.append(desc.length() > 0 ? "," : "").append(hit ? 1 : 0);
        }
        return new Rec("win", win, "lose", lose, "walk", walk, "streak", streak, "desc", desc.toString(),
                "rate", win + lose == 0 ? 0.0 : (double) win / (win + lose), "gain", done.isEmpty() ? 0.0 : gain / done.size());
    }
    static String lv(Rec rec) { return "{host}/img/lv" + Math.min(6, 1 + rec.i("win") / 3) + ".png"; }

    Rec planOut(Rec p, Rec me) {
        Rec m = matches.get(p.i("match")), u = users.get(p.i("uid")), rec = record(u.i("id"), null, 0), mo = matchOut(m, null);
        int id = p.i("id"), unlocks = 0, tips = 0, tipped = 0, ncomments = 0, nzan = 0;
        for (Rec x : pays) if (x.i("plan") == id) { if (x.i("type") == 9) unlocks++; else { tips++; tipped += x.i("amount"); } }
        for (Rec c : comments) if (c.s("kind").equals("plan") && c.i("target") == id) ncomments++;
        for (String z : zans) if (z.endsWith("|1|" + id)) nzan++;
        String[] o = odds(m, p.s("type"), 0, 1);
        boolean paid = paid(p, me);
        return new Rec("id", id, "user_id", u.s("id"), "user_nickname", u.s("name"), "user_picture", u.s("picture"),
                "user_label", u.s("label"), "user_lv", lv(rec), "rate", rec.d("rate"), "rate_desc", rec.s("desc"), "success", rec.i("streak"),
                "match_id", m.i("id"), "match_time", mo.s("match_time"), "event_name", mo.s("event_name"),
                "host_team", mo.s("host_team"), "guest_team", mo.s("guest_team"), "host_team_logo", mo.s("host_logo"),
                "guest_team_logo", mo.s("guest_logo"), "type", p.s("type"), "plan_result", p.i("pick"), "open_result", openResult(p),
                "plan_title", p.s("title"), "plan_analysis", paid ? p.s("analysis") : "", "desc", p.s("title"),
                "amount", p.i("price"), "view_amount", p.i("price"), "view_num", p.i("views"), "unlock_num", unlocks,
                "admire_num", tips, "reward_num", tipped, "comment_num", ncomments, "zan_num", nzan,
                "is_zan", me != null && zans.contains(me.i("id") + "|1|" + id) ? 1 : 0, "is_top", 0, "is_recommand", p.i("price") == 0 ? 0 : 1,
                "odds_id", m.i("id"), "odds_value", String.join(",", o), "win_odds", o[0], "draw_odds", o[1], "lose_odds", o[2],
                "created_at", fmt(p.l("time")), "is_plan_pay", paid);
    }

    // ---- live
    Rec liveOut(Rec room) {
        return new Rec("stream", room.s("uid"), "name", room.s("title"), "anchor", users.get(room.i("uid")).s("name"),
                "poster", room.s("poster"), "hot", room.i("hot"));
    }
}
