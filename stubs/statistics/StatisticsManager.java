// Stand-in for the zone's statistics reporter (analytics host service): records nothing.
package statistics;

public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void recordPayOrder(String orderId) {
    }

    /** The user data sent with each report; null clears it. */
    public void setData(String data) {
    }

    public void setExtraData(String extraData) {
    }
}
