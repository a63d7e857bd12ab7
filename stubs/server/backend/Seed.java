// Stand-in for the app's backend: the data set it starts with, read from stubs/server/seed.json (competitions, teams,
// people, gifts, banners, app config, tasks, shop goods, notices, questions); made here around the day the server
// starts: matches of every status with odds, stats and incidents, AI predictions, plans, live rooms, replays.
package backend;

import backend.Store.Rec;
import com.google.gson.Gson;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

final class Seed {
    /** The contents of seed.json; a table's first row names its columns. */
    static final class Data {
        String surnames, given;
        String[] events, questions;
        String[][] teams, gifts, banners;
        int[] prices;
        List<List<Object>> fans, experts, anchors, tasks, goods, notices;
        Map<String, String> config;
    }
    static final int[][] ROUNDS = {{0, 1, 2, 3}, {0, 2, 1, 3}, {0, 3, 1, 2}};
    /** Minutes of today's matches from the start-up time held between 03:00 and 18:59, one per match_status 0..13. */
    static final int[] TODAY = {-60, 90, -30, -55, -80, -110, -125, -140, -180, 180, -70, -100, 240, 300};

    static Data load() {
        InputStream in = Seed.class.getResourceAsStream("/seed.json");
        try (Reader r = new InputStreamReader(in != null ? in : new FileInputStream("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Data.class);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Row k (from 1) of a table of seed.json, added to r, numbers as ints. */
    static Rec row(List<List<Object>> t, int k, Rec r) {
        for (int i = 0; i < t.get(0).size(); i++) { Object v = t.get(k).get(i); r.put((String) t.get(0).get(i), v instanceof Double ? (Object) ((Double) v).intValue() : v); }
        return r;
    }
    static Rec user(Store s, List<List<Object>> t, int k, String role) { return row(t, k, s.addUser((String) t.get(k).get(0), (String) t.get(k).get(1), role)); }

    static void fill(Store s) {
        Data d = load();
        Random rnd = new Random(7);
        for (int e = 0; e < d.events.length; e++)
            s.events.put(e + 1, new Rec("id", e + 1, "name", d.events[e], "logo", "{host}/img/event" + (e + 1) + ".png"));
        List<Integer> tids = new ArrayList<>();
        for (int e = 0; e < d.teams.length; e++) for (int t = 0; t < 4; t++) {
            int id = s.id();
            List<String> players = new ArrayList<>();
            for (int k = 0; k < 14; k++) players.add("" + d.surnames.charAt((id + k * 3) % d.surnames.length()) + d.given.charAt((id * 7 + k) % d.given.length()));
            s.teams.put(id, new Rec("id", id, "name", d.teams[e][t], "logo", "{host}/img/team" + id + ".png", "event", e + 1,
                    "power", 60 + (e == 2 ? 0 : 10) + rnd.nextInt(20), "players", players));
            tids.add(id);
        }
        long today = s.start;
        // league rounds: ten played in the last month, three to come
        for (int e = 0; e < 3; e++) for (int k = 0; k < 13; k++) {
            int[] r = ROUNDS[k % 3];
            int day = k < 10 ? -30 + 3 * k : 2 * (k - 10) + 1;
            for (int j = 0; j < 4; j += 2) {
                int h = tids.get(e * 4 + r[j]), g = tids.get(e * 4 + r[j + 1]);
                if (k / 3 % 2 == 1) { int x = h; h = g; g = x; }
                match(s, rnd, e + 1, h, g, today + day * Store.DAY + (e - 1) * 3600000L, k < 10 ? 8 : 1);
            }
        }
        int[] ucl = {-20, -10, 2, 4};
        for (int k = 0; k < ucl.length; k++) for (int j = 0; j < 2; j++)
            match(s, rnd, 4, tids.get(j * 2 + k % 2), tids.get(4 + (j * 2 + k + 1) % 4), today + ucl[k] * Store.DAY + 7200000L, ucl[k] < 0 ? 8 : 1);
        List<Rec> todays = new ArrayList<>();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(today);
        at.set(Calendar.HOUR_OF_DAY, Math.max(3, Math.min(18, at.get(Calendar.HOUR_OF_DAY))));
        for (int st = 0; st < TODAY.length; st++)
            todays.add(match(s, rnd, st % 3 + 1, tids.get(st % 3 * 4 + st / 3 % 4), tids.get(st % 3 * 4 + (st / 3 + 1 + st / 12) % 4), at.getTimeInMillis() + TODAY[st] * 60000L, st));

        // AI predictions for the matches of the last round, today and the coming days
        for (Rec m : s.matches.values()) {
            long dt = m.l("time") - today;
            if (dt < -4 * Store.DAY || m.i("status") == 12) continue;
            Rec h = s.team(m, true), g = s.team(m, false);
            int a = (int) Math.round(100 / m.d("eu0") / (1 / m.d("eu0") + 1 / m.d("eu2"))), id = s.id();
            double odds = 1 / m.d("eu0") + 1 / m.d("eu1") + 1 / m.d("eu2");
            s.ais.put(id, new Rec("id", String.valueOf(id), "race_id", m.s("id"), "race_name", s.eventName(m), "race_time", Store.fmt(m.l("time")),
                    "type", "足球", "status", m.i("status"), "team_a", h.s("name"), "team_b", g.s("name"),
                    "a_Probability", String.valueOf(a), "b_Probability", String.valueOf(100 - a),
                    "a_result", a > 55 ? "胜" : a < 45 ? "负" : "平", "b_result", a > 55 ? "负" : a < 45 ? "胜" : "平",
                    "intelligence", h.s("name") + "主场战力" + h.i("power") + "，" + g.s("name") + "客场战力" + g.i("power") + "，模型倾向" + (a >= 50 ? h.s("name") : g.s("name")) + "。",
                    "a_Information", "伤停：" + ((List<?>) h.get("players")).get(3), "b_Information", "伤停：" + ((List<?>) g.get("players")).get(5),
                    "a_strength_num", h.i("power"), "b_strength_num", g.i("power"),
                    "a_strength_analysis", h.s("name") + "攻防均衡，近期进攻效率" + (h.i("power") > 75 ? "较高" : "一般"),
                    "b_strength_analysis", g.s("name") + "防守稳固，客场" + (g.i("power") > 75 ? "表现强势" : "略显乏力"),
                    "a_team_status_num", 50 + rnd.nextInt(45), "b_team_status_num", 50 + rnd.nextInt(45),
                    "a_team_status_analysis", "主力阵容齐整，状态回升", "b_team_status_analysis", "连续作战，体能存疑",
                    "a_exponent", Math.round(100 / m.d("eu0") / odds), "b_exponent", Math.round(100 / m.d("eu2") / odds),
                    "a_exponent_analysis", "欧指主胜" + Store.num(m.d("eu0")), "b_exponent_analysis", "欧指客胜" + Store.num(m.d("eu2")),
                    "europe_master", (int) (m.d("eu0") * 100), "europe_draw", (int) (m.d("eu1") * 100), "europe_guest", (int) (m.d("eu2") * 100),
                    "asia_master", (int) (m.d("ah") * 100), "asia_draw", (int) (m.d("asia") * 100), "asia_guest", (int) ((1.8 - m.d("ah")) * 100),
                    "big_ball", (int) (m.d("ou") * 100), "small_ball", (int) ((1.8 - m.d("ou")) * 100)));
        }

        // people: two fans, eight experts, six streamers
        Rec fan1 = user(s, d.fans, 1, "user"), fan2 = user(s, d.fans, 2, "user");
        String[] types = {"eu", "asia", "bs"};
        List<Rec> finished = new ArrayList<>(), open = new ArrayList<>();
        for (Rec m : s.matches.values())
            if (m.i("status") == 8 && m.l("time") > today - 16 * Store.DAY) finished.add(m); else if (m.i("status") == 1) open.add(m);
        for (int k = 0; k < d.experts.size() - 1; k++) {
            Rec u = user(s, d.experts, k + 1, "expert");
            for (int j = 0; j < 8; j++) {
                Rec m = j < 6 ? finished.get((k * 5 + j * 3) % finished.size()) : open.get((k * 3 + j) % open.size());
                String type = types[(k + j) % 3];
                int pick = (k + j) % 5 == 0 && type.equals("eu") ? 3 : 1 + rnd.nextInt(2), id = s.id();
                if (rnd.nextInt(10) < 4 + k % 4 && m.i("status") == 8) pick = Store.outcome(m, type) == 3 && !type.equals("eu") ? pick : Store.outcome(m, type);
                String side = pick == 3 ? "平局" : type.equals("bs") ? (pick == 1 ? "大球" : "小球") : (pick == 1 ? s.team(m, true) : s.team(m, false)).s("name");
                s.plans.put(id, new Rec("id", id, "uid", u.i("id"), "match", m.i("id"), "type", type, "pick", pick,
                        "title", s.team(m, true).s("name") + "vs" + s.team(m, false).s("name") + "：看好" + side,
                        "analysis", "综合近期状态与盘口变化，" + side + "更有把握。两队交锋与伤停情况均支持这一判断。",
                        "price", d.prices[(k + j) % d.prices.length], "views", 20 + rnd.nextInt(500), "time", Math.min(m.l("time") - Store.DAY, today - (j + 1) * 3600000L)));
            }
        }
        List<Rec> lives = new ArrayList<>();
        for (Rec m : todays) if (s.live(m)) lives.add(m);
        for (int k = 0; k < d.anchors.size() - 1; k++) {
            // the last room shows the first room's match, so that one match has two streams
            Rec u = user(s, d.anchors, k + 1, "anchor"), m = lives.get(k % (lives.size() - 1));
            s.rooms.put(u.i("id"), new Rec("uid", u.i("id"), "room_id", 8001 + k, "title", s.team(m, true).s("name") + "vs" + s.team(m, false).s("name") + " 直播解说",
                    "poster", "{host}/img/poster" + (k + 1) + ".png", "hot", 1000 + rnd.nextInt(90000), "match", m.i("id"),
                    "notice", "欢迎来到" + u.s("name") + "的直播间，文明聊天，理性看球。", "play", "{host}/media/live" + u.i("id") + ".m3u8"));
            int vid = s.id();
            s.videos.put(vid, new Rec("id", vid, "name", u.s("name") + "精彩回放", "poster", "{host}/img/video" + vid + ".png",
                    "vod", "{host}/media/vod" + vid + ".m3u8", "type", k % 2 == 0 ? "live" : "match", "anchor", k % 2 == 0 ? u.s("id") : ""));
        }
        List<Integer> expertIds = new ArrayList<>(), anchorIds = new ArrayList<>(s.rooms.keySet());
        for (Rec u : s.users.values()) if (u.s("role").equals("expert")) expertIds.add(u.i("id"));
        for (int k = 0; k < 3; k++) s.follows.add(fan1.i("id") + ">" + expertIds.get(k));
        for (int k = 0; k < 2; k++) s.follows.add(fan1.i("id") + ">" + anchorIds.get(k));
        for (int k = 0; k < expertIds.size(); k++) s.follows.add(expertIds.get(k) + ">" + expertIds.get((k + 1) % expertIds.size()));
        s.follows.add(fan2.i("id") + ">" + expertIds.get(0));

        for (String[] g : d.gifts) {
            int id = s.id();
            s.gifts.put(id, new Rec("id", String.valueOf(id), "pictrue", "{host}/img/gift" + id + ".png", "title", g[0], "bean", g[1]));
        }
        List<Rec> gl = new ArrayList<>(s.gifts.values());
        for (int k = 0; k < 12; k++) {
            Rec from = k % 3 == 0 ? fan2 : k % 3 == 1 ? fan1 : s.users.get(expertIds.get(k % 8)), g = gl.get(k % 6);
            s.giftLog.add(new Rec("from", from.i("id"), "to", anchorIds.get(k % 3), "gift", g.i("id"), "beans", g.i("bean"),
                    "time", today - (k % 4) * 5 * Store.DAY));
        }
        List<Rec> paidPlans = new ArrayList<>();
        for (Rec p : s.plans.values()) if (p.i("price") > 0 && s.openResult(p) != 0) paidPlans.add(p);
        for (int k = 0; k < 4; k++) {
            Rec p = paidPlans.get(k * 3);
            s.pays.add(new Rec("plan", p.i("id"), "uid", fan2.i("id"), "type", 9, "amount", p.i("price"), "time", today - Store.DAY));
            s.pays.add(new Rec("plan", p.i("id"), "uid", fan1.i("id"), "type", 15, "amount", 10 * (k + 1), "time", today - Store.DAY));
        }

        Rec livePlan = paidPlans.get(0);
        int liveMatch = lives.get(0).i("id"), anchor = anchorIds.get(0), openMatch = open.get(0).i("id");
        for (int k = 0; k < d.banners.length; k++)
            s.banners.add(new Rec("type", d.banners[k][0], "img", "{host}/img/banner" + (k + 1) + ".png", "url", d.banners[k][1].replace("{live}", "" + liveMatch)
                    .replace("{plan}", livePlan.s("id")).replace("{anchor}", "" + anchor).replace("{fan}", fan1.s("id")).replace("{open}", "" + openMatch)));
        s.config.putAll(d.config);

        for (int k = 1; k < d.tasks.size(); k++) {
            Rec t = row(d.tasks, k, new Rec("id", k));
            s.tasks.add(t.set("icon", "{host}/img/task" + k + ".png", "label", t.i("daily") == 1 ? "每日任务" : "新手任务"));
        }
        for (int k = 1; k < d.goods.size(); k++) {
            int id = s.id();
            Rec g = row(d.goods, k, new Rec("id", String.valueOf(id)));
            s.goods.put(id, g.set("icon", "{host}/img/good" + id + ".png", "picture", "{host}/img/good" + id + "b.png",
                    "desc", "<p>" + g.s("title") + "，正品保障，兑换后7个工作日内发货。</p><img src=\"{host}/img/good" + id + "d.png\">"));
        }
        for (int k = 1; k < d.notices.size(); k++) {
            int id = s.id();
            s.notices.put(id, row(d.notices, k, new Rec("id", id)).set("time", today - (k - 1) * Store.DAY));
        }
        for (String q : d.questions) s.questions.add(new Rec("title", q));
    }

    static Rec match(Store s, Random rnd, int event, int host, int guest, long time, int status) {
        Rec h = s.teams.get(host), g = s.teams.get(guest);
        int id = s.id(), diff = h.i("power") - g.i("power") + 5;
        double ph = Math.max(0.15, Math.min(0.75, 0.45 + diff / 100.0)), pd = 0.27;
        Rec m = new Rec("id", id, "event", event, "host", host, "guest", guest, "time", time, "status", status,
                "eu0", r2(0.92 / ph), "eu1", r2(0.92 / pd), "eu2", r2(0.92 / Math.max(0.1, 1 - ph - pd)),
                "asia", -Math.max(-1.5, Math.min(1.5, Math.round(diff / 10.0) / 2.0)), "ah", r2(0.82 + rnd.nextInt(16) / 100.0),
                "bs", h.i("power") + g.i("power") > 160 ? 3.0 : 2.5, "ou", r2(0.82 + rnd.nextInt(16) / 100.0), "vod", "");
        s.matches.put(id, m);
        if (!s.played(m)) return m;
        int minute = status == 2 ? 40 : status == 3 ? 45 : status == 4 ? 75 : status >= 5 && status <= 7 ? 110 : 90;
        int hs = rnd.nextInt(3) + (diff > 10 ? 1 : 0), gs = rnd.nextInt(3) - (diff > 15 ? 1 : 0);
        if (minute < 90) { hs = Math.min(hs, 1); gs = Math.min(Math.max(gs, 0), 1); }
        if (status == 5 || status == 6 || status == 7) gs = hs;
        m.set("hs", hs, "gs", Math.max(gs, 0));
        if (status == 8 && id % 3 == 0) m.put("vod", "{host}/media/vod-match" + id + ".m3u8");
        int poss = 35 + rnd.nextInt(31), hy = rnd.nextInt(4), gy = rnd.nextInt(4);
        int[][] st = {{2, rnd.nextInt(9), rnd.nextInt(9)}, {3, hy, gy}, {4, rnd.nextInt(8) == 0 ? 1 : 0, 0}, {21, 2 + rnd.nextInt(7), 1 + rnd.nextInt(6)},
                {22, rnd.nextInt(8), rnd.nextInt(8)}, {23, 40 + rnd.nextInt(60), 40 + rnd.nextInt(60)}, {24, 20 + rnd.nextInt(40), 15 + rnd.nextInt(40)}, {25, poss, 100 - poss}};
        List<Rec> stats = new ArrayList<>(), inc = new ArrayList<>();
        for (int[] x : st) stats.add(new Rec("type", x[0], "home", x[1], "away", x[2]));
        for (int side = 1; side <= 2; side++) {
            Rec t = side == 1 ? h : g;
            List<?> pl = (List<?>) t.get("players");
            int goals = side == 1 ? m.i("hs") : m.i("gs"), yellow = side == 1 ? hy : gy;
            for (int k = 0; k < goals + yellow; k++) {
                int p = 1 + rnd.nextInt(10);
                inc.add(new Rec("type", k < goals ? 1 : 3, "position", side, "time", 1 + rnd.nextInt(minute), "player_id", t.i("id") * 100 + p,
                        "player_name", pl.get(p), "in_player_name", "", "out_player_name", ""));
            }
            if (minute > 60) inc.add(new Rec("type", 9, "position", side, "time", 60 + rnd.nextInt(minute - 60), "player_id", t.i("id") * 100 + 11,
                    "player_name", pl.get(11), "in_player_name", pl.get(11), "out_player_name", pl.get(9)));
        }
        inc.sort((a, b) -> a.i("time") - b.i("time"));
        m.set("stats", stats, "incidents", inc);
        return m;
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }
}
