// Stand-in for the answer handler of the maker's prize server (see OrderService).
package prize;

public class PrizeResultCallback {
}
