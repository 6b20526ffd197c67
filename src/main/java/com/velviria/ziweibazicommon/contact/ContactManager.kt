/*
 * Keeps contacts and their orders in local DAO storage and remembers the current contact id under
 * one key in the default MMKV store. Server RecordModel objects become ContactWrapper rows through
 * toContactWrapper, which also rewrites that contact's stored orders. resolveExisting goes the
 * other way and copies a local match back onto a RecordModel. A single lazily created instance is
 * shared, and it fetches its DAOs once when it is constructed.
 */
package com.velviria.ziweibazicommon.contact

import android.text.TextUtils
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.velviria.lorneto.lib_base.FslpBaseApplication
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import com.tencent.mmkv.MMKV
import converter.GenderConverter
import dao.ContactDao
import dao.OrderDao

class ContactManager private constructor() {

    /**
     * The DAOs are nullable and used only through ?., so while one is null its reads give null or
     * an empty list and its writes do nothing.
     */
    private var contactDb: ContactDao? = null
    private var orderDb: OrderDao? = null

    init {
        FslpBaseApplication.application.also {
            contactDb = ContactDao.getInstance(it)
            orderDb = OrderDao.getInstance(it)
        }
    }

    companion object {
        @JvmStatic
        val instance: ContactManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ContactManager()
        }

        @JvmStatic
        fun get(): ContactManager {
            return instance
        }
    }

    /**
     * This string is both the MMKV key for the current id and the contactId of the example
     * contact.
     */
    private val defaultPersonIdKey = "default_person_id"

    /**
     * 保存当前的联系人Id
     */
    fun saveCurrentId(id: String?) {
        MMKV.defaultMMKV().encode(defaultPersonIdKey, id)
    }

    fun clearCurrentId() {
        // This stores the key string itself rather than removing the entry, so getCurrentId then
        // returns "default_person_id", which isDefaultContact treats as the example contact.
        saveCurrentId(defaultPersonIdKey)
    }

    /**
     * 判断当前recordId是否为默认用户。
     *
     * @param recordId 记录Id
     * @return boolean true是试玩默认版
     */
    fun isDefaultContact(recordId: String): Boolean {
        return if (defaultPersonIdKey == recordId)
            true
        else false
    }

    /**
     * 同步数据之前调用，当前为空实现。
     */
    fun prepareSync() {
    }

    /**
     * 是否包含指定 记录id
     *
     * @param recordId 记录Id
     * @return boolean
     */
    fun containsContact(recordId: String): Boolean {
        // This reads every stored contact and compares ids in memory, so the cost grows with the
        // number of contacts.
        val dataList = getAllContacts()
        val removeList = ArrayList<String>()
        for (wrapper in dataList) {
            removeList.add(wrapper.contactId)
        }
        return removeList.contains(recordId)
    }

    /**
     * 判断是否已经存在
     *
     * @param recordModel RecordModel
     * @return boolean true 已经存在
     */
    fun resolveExisting(recordModel: RecordModel): Boolean {
        // A record without an id is matched by name, birthday, calendar type and gender; a record
        // with an id is only looked up by that id in local storage.
        if (recordModel.id.isNullOrEmpty()) {
            getAllContacts().forEach {
                if (it.name == recordModel.name
                    && it.birthday == recordModel.birthday
                    && it.calendarType == recordModel.calendarType
                    && GenderConverter.toName(it.gender) == recordModel.gender
                ) {
                    // The first match wins, and its id and orders are written into the passed
                    // record, so the caller's object changes too.
                    recordModel.apply {
                        id = it.getContactId()
                        copyOrdersToServices(it, this)
                    }
                    return true
                }
            }
            return false
        } else {
            return containsContact(recordModel.id)
        }
    }

    /**
     * 获取当前设置的联系人，无当前id时返回null
     *
     * @param exact true 时使用精确查询
     * @return ContactWrapper
     */
    fun getContact(exact: Boolean): ContactWrapper? {
        var currentId = this.getCurrentId()
        // getCurrentId defaults to an empty string, so when no id has ever been saved this returns
        // null without querying the DAO.
        if (TextUtils.isEmpty(currentId)) {
            return null
        }
        return if (exact) {
            contactDb?.queryExact(currentId)
        } else {
            contactDb?.query(currentId)
        }
    }

    /**
     * 创建试玩模式下使用的示例联系人
     */
    fun createExampleContact(): ContactWrapper {
        // The example contact is built in memory and never saved, and because its id equals the
        // key, isDefaultContact returns true for it.
        val person = ContactWrapper()
        person.contactId = defaultPersonIdKey
        person.calendarType = "lunar"
        person.isExample = true
        person.name = "李四"
        person.birthday = "19890725000000"
        person.appId = "YOUR_APP_ID"
        return person
    }

    /**
     * 获取当前设置的ID，无则为空字符串
     */
    fun getCurrentId(): String? {
        return MMKV.defaultMMKV().decodeString(defaultPersonIdKey, "")
    }

    /**
     * 查找指定id的contact
     */
    fun findContact(contactId: String?): ContactWrapper? {
        return contactDb?.queryExact(contactId)
    }

    /**
     * 获取全部
     */
    fun getAllContacts(): List<ContactWrapper> {
        return contactDb?.queryAll() ?: ArrayList()
    }

    fun deleteRecord(recordId: String) {
        contactDb?.delete(recordId)
    }

    fun saveRecords(data: ResultModel<RecordModel>) {
        if (data.list != null && data.list.isNotEmpty()) {
            for (data1 in data.list) {
                val wrapper = toContactWrapper(data1)
                contactDb?.save(wrapper)
            }
        }
    }

    fun saveRecord(recordModel: RecordModel) {
        val wrapper = toContactWrapper(recordModel)
        contactDb?.save(wrapper)
    }

    fun close() {
        contactDb?.close()
    }

    /**
     * Building the wrapper also deletes and rewrites this contact's orders in storage, even before
     * save is called.
     */
    private fun toContactWrapper(data: RecordModel): ContactWrapper {
        val wrapper = ContactWrapper()
        wrapper.contactId = data.id
        wrapper.calendarType = data.calendarType
        wrapper.defaultHour = data.isDefaultHour.toString()
        wrapper.gender = GenderConverter.toCode(data.gender)
        wrapper.isExample = false
        wrapper.name = data.name
        wrapper.birthday = data.birthday
        wrapper.timeZone = data.timezone.toInt()
        wrapper.appId = "YOUR_APP_ID"
        // Old orders are removed first, so the stored orders end up matching the record's services
        // exactly. A record with no services leaves no stored orders and leaves wrapper.orders
        // unset.
        orderDb?.deleteByContactId(data.id)

        val services = data.services
        if (services != null && services.list.isNotEmpty()) {
            val listData: MutableList<OrderWrapper> = ArrayList<OrderWrapper>()
            for (serviceModel in data.services.list) {
                val order = OrderWrapper()
                order.contactId = wrapper.contactId
                order.orderId = serviceModel.orderId
                order.appId = wrapper.appId
                order.service = serviceModel.name
                // params is kept only as its toString() text, and copyOrdersToServices does not
                // read it back.
                order.extendInfo = serviceModel.params.toString()
                listData.add(order)
            }
            orderDb?.saveAll(listData)
            wrapper.orders = listData
        }
        return wrapper
    }


    /**
     * 将contactWrapper的orders数据转换到recordModel的services上
     */
    private fun copyOrdersToServices(
        contactWrapper: ContactWrapper,
        recordModel: RecordModel
    ) {
        // When the contact has no orders, the record's existing services are left unchanged.
        if (contactWrapper.orders != null && contactWrapper.orders.isNotEmpty()) {
            val orderList = contactWrapper.orders
            val serviceModels = ArrayList<ServiceModel>()
            for (orderWrapper in orderList) {
                val serviceModel = ServiceModel()
                serviceModel.orderId = orderWrapper.orderId
                // The order's stored service name goes back into the service name.
                serviceModel.name = orderWrapper.service
                serviceModels.add(serviceModel)
            }
            val resultModel = ResultModel<ServiceModel>()
            resultModel.setList(serviceModels)
            recordModel.services = resultModel
        }
    }
}
