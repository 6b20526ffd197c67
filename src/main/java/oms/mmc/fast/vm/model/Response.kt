package oms.mmc.fast.vm.model

import java.io.Serializable

/**
 * @Description  App内基础数据类，包含了[throwable]异常信息、[data]数据
 */
class Response<T : Any>(
    var data: T?,
    var throwable: Throwable?
) : Serializable{

    /**
     * 业务代码
     */
    var core: Int = 0

    /**
     * 提示信息
     */
    var msg: String = ""

    /**
     * 成功标志
     */
    val isSuccessful
        get() = throwable == null

}
