/*
 * Gson builds this tree from one match-analysis reply, whose Result gathers five optional
 * sections, each a nested class here. Zhanji and HistoryJf both reuse ZjItem rows, and Zhanji
 * groups them per side through AsTeam. SeasonStat holds ScoreTeam totals for each side, and
 * FutureMatch lists TeamItem fixtures. Nothing is computed, so callers read fields and must handle
 * null sections and lists.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class MatchDataAnalystBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Every section is nullable, so a reply may omit any of them and readers must null-check
     * before drilling in.
     */
    class Result(
        @SerializedName("market_vane")
        val marketVane: MarketVane?,
        @SerializedName("season_stat")
        val seasonStat: SeasonStat?,
        @SerializedName("future_match")
        val futureMatch: FutureMatch?,
        @SerializedName("zhanji")
        val zhanji: Zhanji?,
        @SerializedName("history_jf")
        val historyJf: HistoryJf?
    )

    /**
     * Each side's fixture list may be null independently of the other.
     */
    class FutureMatch(
        @SerializedName("away_team")
        val awayTeam: List<TeamItem>?,
        @SerializedName("home_team")
        val homeTeam: List<TeamItem>?
    )

    /**
     * Rates are kept as the strings sent and default to empty, so any numeric use needs parsing.
     */
    class MarketVane(
        @SerializedName("plate_home_win_rate")
        val plateHomeWinRate: String = "",
        @SerializedName("little_ball_rate")
        val littleBallRate: String = "",
        @SerializedName("draw_rate")
        val drawRate: String = "",
        @SerializedName("big_ball_rate")
        val bigBallRate: String = "",
        @SerializedName("home_win_rate")
        val homeWinRate: String = "",
        @SerializedName("plate_away_win_rate")
        val plateAwayWinRate: String = "",
        @SerializedName("away_win_rate")
        val awayWinRate: String = ""
    )

    /**
     * A past-match row shared by HistoryJf and AsTeam lists; score, date and other values stay as
     * raw strings.
     */
    class ZjItem(
        @SerializedName("date")
        val date: String = "",
        @SerializedName("score")
        val score: String = "",
        @SerializedName("event_name")
        val eventName: String = "",
        @SerializedName("plate")
        val plate: String = "",
        @SerializedName("status")
        val status: String = "",
        @SerializedName("home_team")
        val homeTeam: String = "",
        @SerializedName("away_team")
        val awayTeam: String = ""
    )

    class SeasonStat(
        @SerializedName("home_team")
        val homeTeam: ScoreTeam?,
        @SerializedName("away_team")
        val awayTeam: ScoreTeam?
    )

    /**
     * Unlike Zhanji, this section holds its ZjItem lists directly as nullable lists, beside
     * integer home_win, away_win and draw counts.
     */
    class HistoryJf(
        @SerializedName("all")
        val all: List<ZjItem>?,
        @SerializedName("as_team")
        val asTeam: List<ZjItem>?,
        @SerializedName("home_win")
        val homeWin: Int = 0,
        @SerializedName("away_win")
        val awayWin: Int = 0,
        @SerializedName("draw")
        val draw: Int = 0,
        @SerializedName("as_event")
        val asEvent: List<ZjItem>?
    )

    /**
     * The three groupings are declared non-null AsTeam values, each splitting ZjItem rows into
     * home and away lists.
     */
    class Zhanji(
        @SerializedName("all")
        val all: AsTeam,
        @SerializedName("as_team")
        val asTeam: AsTeam,
        @SerializedName("as_event")
        val asEvent: AsTeam,
        @SerializedName("home_team_name")
        val homeTeamName: String = "",
        @SerializedName("away_team_name")
        val awayTeamName: String = "",
        @SerializedName("not_fail")
        val notFail: String = "",
        @SerializedName("win_rate")
        val winRate: String = ""
    )

    /**
     * Per-side season totals are integers that fall back to zero when a key is not sent.
     */
    class ScoreTeam(
        @SerializedName("cards")
        val cards: Int = 0,
        @SerializedName("goals_against")
        val goalsAgainst: Int = 0,
        @SerializedName("goals")
        val goals: Int = 0
    )

    class AsTeam(
        @SerializedName("home_zj")
        val homeZj: List<ZjItem>?,
        @SerializedName("away_zj")
        val awayZj: List<ZjItem>?
    )

    /**
     * An upcoming-fixture row for FutureMatch, in which days arrives as a string rather than a
     * number.
     */
    class TeamItem(
        @SerializedName("date")
        val date: String = "",
        @SerializedName("event_name")
        val eventName: String = "",
        @SerializedName("days")
        val days: String = "",
        @SerializedName("play_team")
        val playTeam: String = ""
    )
}
