// Stand-in for the maker's prize server (marks a won free amulet as used); its answer never arrives here.
package prize;

public class OrderService {
    private static final OrderService INSTANCE = new OrderService();

    public static OrderService getInstance() {
        return INSTANCE;
    }

    public void updatePrize(String activityId, String prizeId, PrizeResultCallback callback) {
    }
}
