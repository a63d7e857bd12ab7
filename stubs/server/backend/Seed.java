// Stand-in for the app's backend: the data set it starts with, made in code around the day the server starts
// (competitions, teams, matches of every status with odds, stats and incidents, AI predictions, experts and their
// plans, streamers and live rooms, replays, banners, app config, gifts, tasks, shop goods, notices, questions).
package backend;

import backend.Store.Rec;
import java.util.*;

final class Seed {
    static final String[] EVENTS = {"英超", "西甲", "中超", "欧冠"};
    static final String[][] TEAMS = {{"曼城", "阿森纳", "利物浦", "切尔西"}, {"皇家马德里", "巴塞罗那", "马德里竞技", "塞维利亚"},
            {"上海海港", "山东泰山", "北京国安", "成都蓉城"}};
    static final String SUR = "王李张刘陈杨黄赵吴周徐孙马朱", GIVEN = "伟强磊军洋勇杰涛明超亮鹏飞宇";
    static final int[][] ROUNDS = {{0, 1, 2, 3}, {0, 2, 1, 3}, {0, 3, 1, 2}};
    /** Minutes from start-up of today's matches, one per match_status 0..13. */
    static final int[] TODAY = {-60, 90, -30, -55, -80, -110, -125, -140, -180, 180, -70, -100, 240, 300};

    static void fill(Store s) {
        Random rnd = new Random(7);
        for (int e = 0; e < EVENTS.length; e++)
            s.events.put(e + 1, new Rec("id", e + 1, "name", EVENTS[e], "logo", "{host}/img/event" + (e + 1) + ".png"));
        List<Integer> tids = new ArrayList<>();
        for (int e = 0; e < TEAMS.length; e++) for (int t = 0; t < 4; t++) {
            int id = s.id();
            List<String> players = new ArrayList<>();
            for (int k = 0; k < 14; k++) players.add("" + SUR.charAt((id + k * 3) % SUR.length()) + GIVEN.charAt((id * 7 + k) % GIVEN.length()));
            s.teams.put(id, new Rec("id", id, "name", TEAMS[e][t], "logo", "{host}/img/team" + id + ".png", "event", e + 1,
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
        for (int st = 0; st < TODAY.length; st++)
            todays.add(match(s, rnd, st % 3 + 1, tids.get(st % 3 * 4 + st / 3 % 4), tids.get(st % 3 * 4 + (st / 3 + 1 + st / 12) % 4), today + TODAY[st] * 60000L, st));

        // AI predictions for the matches of the last round, today and the coming days
        for (Rec m : s.matches.values()) {
            long dt = m.l("time") - today;
            if (dt < -4 * Store.DAY || m.i("status") == 12) continue;
            Rec h = s.team(m, true), g = s.team(m, false);
            int a = (int) Math.round(100 / m.d("eu0") / (1 / m.d("eu0") + 1 / m.d("eu2"))), id = s.id();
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
                    "a_exponent", (int) (m.d("eu0") * 100), "b_exponent", (int) (m.d("eu2") * 100),
                    "a_exponent_analysis", "欧指主胜" + Store.num(m.d("eu0")), "b_exponent_analysis", "欧指客胜" + Store.num(m.d("eu2")),
                    "europe_master", (int) (m.d("eu0") * 100), "europe_draw", (int) (m.d("eu1") * 100), "europe_guest", (int) (m.d("eu2") * 100),
                    "asia_master", (int) (m.d("ah") * 100), "asia_draw", (int) (m.d("asia") * 100), "asia_guest", (int) ((1.8 - m.d("ah")) * 100),
                    "big_ball", (int) (m.d("ou") * 100), "small_ball", (int) ((1.8 - m.d("ou")) * 100)));
        }

        // people: two fans, eight experts, six streamers
        Rec fan1 = s.addUser("13800000001", "球迷小王", "user"), fan2 = s.addUser("13800000002", "球迷小李", "user");
        fan1.set("password", "123456", "bean", 500);
        fan2.set("password", "123456", "bean", 60);
        String[] experts = {"老张看球", "球探阿杰", "数据帝", "红单王", "欧洲足球通", "亚盘先生", "小李飞刀", "中超观察"};
        String[] types = {"eu", "asia", "bs"};
        int[] prices = {0, 18, 28, 38, 58};
        List<Rec> finished = new ArrayList<>(), open = new ArrayList<>();
        for (Rec m : s.matches.values())
            if (m.i("status") == 8 && m.l("time") > today - 16 * Store.DAY) finished.add(m); else if (m.i("status") == 1) open.add(m);
        for (int k = 0; k < experts.length; k++) {
            Rec u = s.addUser("139000000" + (10 + k), experts[k], "expert");
            u.set("label", k % 2 == 0 ? "资深分析师" : "数据专家", "desc", "专注" + EVENTS[k % 4] + "赛事分析" + (5 + k) + "年", "password", "123456", "bean", 300);
            for (int j = 0; j < 8; j++) {
                Rec m = j < 6 ? finished.get((k * 5 + j * 3) % finished.size()) : open.get((k * 3 + j) % open.size());
                String type = types[(k + j) % 3];
                int pick = (k + j) % 5 == 0 && type.equals("eu") ? 3 : 1 + rnd.nextInt(2), id = s.id();
                if (rnd.nextInt(10) < 4 + k % 4 && m.i("status") == 8) pick = Store.outcome(m, type) == 3 && !type.equals("eu") ? pick : Store.outcome(m, type);
                String side = pick == 3 ? "平局" : type.equals("bs") ? (pick == 1 ? "大球" : "小球") : (pick == 1 ? s.team(m, true) : s.team(m, false)).s("name");
                s.plans.put(id, new Rec("id", id, "uid", u.i("id"), "match", m.i("id"), "type", type, "pick", pick,
                        "title", s.team(m, true).s("name") + "vs" + s.team(m, false).s("name") + "：看好" + side,
                        "analysis", "综合近期状态与盘口变化，" + side + "更有把握。两队交锋与伤停情况均支持这一判断。",
                        "price", prices[(k + j) % prices.length], "views", 20 + rnd.nextInt(500), "time", Math.min(m.l("time") - Store.DAY, today - (j + 1) * 3600000L)));
            }
        }
        String[] anchors = {"主播小雅", "解说阿强", "球球酱", "老K说球", "甜心解说", "阿飞直播"};
        List<Rec> lives = new ArrayList<>();
        for (Rec m : todays) if (s.live(m)) lives.add(m);
        for (int k = 0; k < anchors.length; k++) {
            Rec u = s.addUser("137000000" + (10 + k), anchors[k], "anchor"), m = lives.get(k % lives.size());
            u.set("label", "认证主播", "desc", "每天陪你看球", "password", "123456");
            s.rooms.put(u.i("id"), new Rec("uid", u.i("id"), "room_id", 8001 + k, "title", s.team(m, true).s("name") + "vs" + s.team(m, false).s("name") + " 直播解说",
                    "poster", "{host}/img/poster" + (k + 1) + ".png", "hot", 1000 + rnd.nextInt(90000), "match", m.i("id"),
                    "notice", "欢迎来到" + anchors[k] + "的直播间，文明聊天，理性看球。", "play", "{host}/media/live" + u.i("id") + ".m3u8"));
            int vid = s.id();
            s.videos.put(vid, new Rec("id", vid, "name", anchors[k] + "精彩回放", "poster", "{host}/img/video" + vid + ".png",
                    "vod", "{host}/media/vod" + vid + ".m3u8", "type", k % 2 == 0 ? "live" : "match", "anchor", k % 2 == 0 ? u.s("id") : ""));
        }
        List<Integer> expertIds = new ArrayList<>(), anchorIds = new ArrayList<>(s.rooms.keySet());
        for (Rec u : s.users.values()) if (u.s("role").equals("expert")) expertIds.add(u.i("id"));
        for (int k = 0; k < 3; k++) s.follows.add(fan1.i("id") + ">" + expertIds.get(k));
        for (int k = 0; k < 2; k++) s.follows.add(fan1.i("id") + ">" + anchorIds.get(k));
        for (int k = 0; k < expertIds.size(); k++) s.follows.add(expertIds.get(k) + ">" + expertIds.get((k + 1) % expertIds.size()));
        s.follows.add(fan2.i("id") + ">" + expertIds.get(0));

        String[][] gifts = {{"鲜花", "1"}, {"点赞", "5"}, {"足球", "10"}, {"哨子", "20"}, {"球衣", "50"}, {"奖杯", "99"}, {"跑车", "188"},
                {"火箭", "520"}, {"城堡", "999"}, {"金球", "1314"}};
        for (String[] g : gifts) {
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
        String[][] banners = {{"1", "wangeqiu://match?id=" + liveMatch}, {"1", "wangeqiu://plan?id=" + livePlan.i("id")}, {"1", "{host}/h5/expert"},
                {"1", "mqq://im/chat?chat_type=wpa&uin=800000001&version=1"}, {"2", "wangeqiu://live?id=" + anchor}, {"2", "{host}/h5/invite?code=WQ" + fan1.i("id")},
                {"2", "wangeqiu://match?id=" + liveMatch}, {"3", "wangeqiu://plan?id=" + livePlan.i("id")}, {"3", "wangeqiu://match?id=" + openMatch},
                {"3", "{host}/h5/expert"}};
        for (int k = 0; k < banners.length; k++)
            s.banners.add(new Rec("type", banners[k][0], "img", "{host}/img/banner" + (k + 1) + ".png", "url", banners[k][1]));
        s.config.put("share", "{host}/h5/invite?code=");
        s.config.put("chatwait", "5");
        s.config.put("invitebonus", "每成功邀请1位好友注册，你得100球豆，好友得50球豆");

        Object[][] tasks = {{"share1", "分享直播", "分享直播或回放给好友", "wangeqiu://live", 2, 10, 1}, {"share7", "分享计划", "分享一条专家计划", "wangeqiu://plan", 1, 10, 1},
                {"match", "浏览赛事", "查看3场比赛详情", "wangeqiu://match", 3, 5, 1}, {"ai", "查看AI预测", "查看一场AI预测详情", "wangeqiu://ai", 1, 5, 1},
                {"gift", "赠送礼物", "给主播送出一个礼物", "wangeqiu://live", 1, 10, 1}, {"publish", "发布计划", "发布一条计划", "wangeqiu://plan", 1, 20, 1},
                {"invite", "邀请好友", "邀请一位好友注册", "wangeqiu://invite", 1, 50, 1}, {"userinfo", "完善资料", "修改头像或昵称", "wangeqiu://userinfo", 1, 20, 0},
                {"shop", "兑换商品", "在球豆商城兑换一次", "wangeqiu://shop", 1, 10, 0}};
        for (int k = 0; k < tasks.length; k++) {
            Object[] t = tasks[k];
            s.tasks.add(new Rec("id", k + 1, "key", t[0], "title", t[1], "desc", t[2], "url", t[3], "times", t[4], "beans", t[5], "daily", t[6],
                    "icon", "{host}/img/task" + (k + 1) + ".png", "label", (int) t[6] == 1 ? "每日任务" : "新手任务"));
        }
        Object[][] goods = {{"球队围巾", 800, 20}, {"定制球衣", 3000, 5}, {"比赛用球", 1500, 10}, {"球星签名海报", 500, 50}, {"50元话费", 5000, 0}, {"视频会员月卡", 1200, 30}};
        for (Object[] g : goods) {
            int id = s.id();
            s.goods.put(id, new Rec("id", String.valueOf(id), "title", g[0], "amount", g[1], "number", g[2], "icon", "{host}/img/good" + id + ".png",
                    "picture", "{host}/img/good" + id + "b.png", "desc", "<p>" + g[0] + "，正品保障，兑换后7个工作日内发货。</p><img src=\"{host}/img/good" + id + "d.png\">"));
        }
        Object[][] notices = {{1, "系统升级通知", "今晚2点至4点系统维护，期间直播可能中断。"}, {1, "球豆规则调整", "签到奖励已上调，连续签到最高可得30球豆。"},
                {2, "欧冠竞猜活动", "本周欧冠赛事发布计划即可参与抽奖。"}, {2, "邀请有礼", "邀请好友注册，双方均得球豆奖励。"}};
        for (int k = 0; k < notices.length; k++) {
            int id = s.id();
            s.notices.put(id, new Rec("id", id, "type", notices[k][0], "uid", 0, "title", notices[k][1], "content", notices[k][2], "time", today - k * Store.DAY));
        }
        for (String q : new String[]{"无法登录或收不到验证码", "直播卡顿或无法播放", "球豆未到账", "计划内容有误", "其他问题"}) s.questions.add(new Rec("title", q));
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
