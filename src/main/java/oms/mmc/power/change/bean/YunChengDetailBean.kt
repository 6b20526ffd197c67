/*
 * Serializable holder for one fortune-detail answer, split into a today part and a week part, so
 * the whole result can travel in a Bundle or Intent extra as a Serializable.
 */
package oms.mmc.power.change.bean

import java.io.Serializable

/**
 * The fortune detail of one person: today's scores and tips, and the scores of the week's days
 * (daily, career, wealth, emotion), as the fortune-detail request answers it.
 */
data class YunChengDetailBean(
    var today: TodayBean,
    var week: WeekBean
) : Serializable {

    /**
     * Four scores plus nullable tip texts, any of which may be absent.
     */
    data class TodayBean(
        var score_today: Int,
        var score_career: Int,
        var score_wealth: Int,
        var score_emotion: Int,
        var commentary: String?,
        var color: String?,
        var num: String?,
        var cai_wei: String?,
        var tao_hua_wei: String?,
        var food: String?
    ) : Serializable

    /**
     * Four parallel lists, one per score kind, each indexed by day of the week.
     */
    data class WeekBean(
        var daily_scores: List<Int>,
        var career_scores: List<Int>,
        var wealth_scores: List<Int>,
        var emotion_scores: List<Int>
    ) : Serializable
}
