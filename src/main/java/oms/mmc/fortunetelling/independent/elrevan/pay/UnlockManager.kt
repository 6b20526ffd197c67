/*
 * Decides whether a person or contact has unlocked paid content by looking at its list of orders.
 * Example entries are always treated as unlocked. The plain service checks match an order's
 * service string exactly. The year and month checks also parse each matching order's extendInfo as
 * JSON and compare a year or month value. One shared instance is reached through the companion
 * object.
 */
package oms.mmc.fortunetelling.independent.elrevan.pay

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import fortune.elrevan.pay.PersonInfo
import org.json.JSONObject

/**
 * @ Description 精细化解锁管理类
 */
class UnlockManager private constructor() {

    companion object {

        /**
         * Created on first access under a lock, so concurrent first calls still produce a single
         * UnlockManager.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UnlockManager() }

        @JvmStatic
        val instance: UnlockManager
            get() = instanceLazy

        /**
         * Returns the same object as instance.
         */
        @JvmStatic
        val sharedInstance: UnlockManager
            get() = instance
    }



    private fun containsService(orders: List<OrderWrapper>?, serviceName: String): Boolean {
        // A null order list becomes empty, so the result is false; matching is exact and
        // case-sensitive.
        val services: List<String> = orders?.map { it.service } ?: emptyList()
        return services.contains(serviceName)
    }

    private fun hasFortuneService(orders: List<OrderWrapper>?): Boolean {
        return containsService(orders, "fortune")
    }

    private fun hasMasterService(orders: List<OrderWrapper>?): Boolean {
        return containsService(orders, "master")
    }

    private fun hasMarriageService(orders: List<OrderWrapper>?): Boolean {
        return containsService(orders, "marriage")
    }

    private fun hasHealthService(orders: List<OrderWrapper>?): Boolean {
        return containsService(orders, "health")
    }

    private fun hasElrevanYearOrder(orders: List<OrderWrapper>?, year: Int): Boolean {
        return orders?.any {
            if(it.service == "elrevan_year") {
                try {
                    // The year is compared as its decimal string, so 2021 matches a "year" value
                    // of "2021". A missing key does not match.
                    JSONObject(it.extendInfo).optString("year") == "$year"
                } catch(ex: Exception) {
                    // Malformed extendInfo makes only this order fail; any() keeps checking the
                    // remaining orders.
                    false
                }
            } else false
        } ?: false
    }

    /**
     * @param month 查询月
     * @param year  查询年
     */
    private fun hasElrevanMonthOrder(orders: List<OrderWrapper>?, month: Int, year: Int): Boolean {
        // Builds year plus a two-digit month, e.g. year 2021 and month 3 give "202103", and month
        // 11 gives "202111".
        val monthStr = "$year" + if(month < 10) "0" + month else "$month"
        return orders?.any {
            if(it.service == "elrevan_month") {
                try {
                    val result = JSONObject(it.extendInfo).optString("month")
                    // A comma list such as "202101,202103" is split and matched per item with no
                    // trimming, so " 202103" would not match; a single value must equal monthStr
                    // exactly.
                    if(result.contains(",")) {
                        result.split(",").contains(monthStr)
                    } else result == monthStr
                } catch(ex: Exception) {
                    false
                }
            } else false
        } ?: false
    }

    private fun hasCauseService(orders: List<OrderWrapper>?): Boolean {
        return containsService(orders, "cause")
    }

    fun hasPersonService(person: PersonInfo, serviceName: String): Boolean {
        // Example entries short-circuit before their orders are looked at; the has* checks below
        // follow the same pattern.
        if(person.isExample) return true
        return containsService(person.orders, serviceName)
    }



    fun hasOrders(contactWrapper: ContactWrapper): Boolean {
        // Both a null list and an empty list give false.
        return contactWrapper.orders?.isNotEmpty() ?: false
    }

    fun hasFortune(person: PersonInfo): Boolean {
        if(person.isExample) return true
        return hasFortuneService(person.orders)
    }

    fun hasMaster(person: PersonInfo): Boolean {
        if(person.isExample) return true
        return hasMasterService(person.orders)
    }

    fun hasMarriage(person: PersonInfo): Boolean {
        if(person.isExample) return true
        return hasMarriageService(person.orders)
    }

    fun hasHealth(person: PersonInfo): Boolean {
        if(person.isExample) return true
        return hasHealthService(person.orders)
    }



    /**
     * 是否单独解锁流年运势
     */
    fun hasYearUnlock(contact: ContactWrapper, year: Int): Boolean {
        // Unlike the other checks, this one takes a ContactWrapper rather than a PersonInfo.
        if(contact.isExample) return true
        return hasElrevanYearOrder(contact.orders, year)
    }

    /**
     * 是否单独解锁流月运势
     */
    fun hasMonthUnlock(person: PersonInfo, month: Int, year: Int): Boolean {
        if(person.isExample) return true
        return hasElrevanMonthOrder(person.orders, month, year)
    }

    fun hasCause(person: PersonInfo): Boolean {
        if(person.isExample) return true
        return hasCauseService(person.orders)
    }
}
