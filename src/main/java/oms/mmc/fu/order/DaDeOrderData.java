/*
 * Immutable holder of one restored order: the constructor sets every field once and nothing
 * changes them afterwards. Only the order id is read back here; DaDeOrderStore uses it as the
 * storage key and has Gson write the whole object as JSON.
 */
package oms.mmc.fu.order;

/** One amulet order restored from the pay server's records, as kept on the device. */
public class DaDeOrderData {
    private final String orderId;
    private final String userId;
    private final String deviceId;
    private final String appId;
    private final String payCode;
    private final String content;
    private final int status;
    private final String source;
    private final int version;
    private final String fingerPrint;
    private final long createTime;
    private final long updateTime;

    /**
     * Arguments are matched by position, and several share a type (ten Strings and ints, two
     * longs), so two swapped arguments still compile.
     */
    public DaDeOrderData(String orderId, String userId, String deviceId, String appId, String payCode, String content,
                         int status, String source, int version, String fingerPrint, long createTime, long updateTime) {
        this.orderId = orderId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.appId = appId;
        this.payCode = payCode;
        this.content = content;
        this.status = status;
        this.source = source;
        this.version = version;
        this.fingerPrint = fingerPrint;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getOrderId() {
        return orderId;
    }
}
