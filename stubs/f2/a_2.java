// Stand-in for the ad SDK's ad error, which a failed show reports.
package f2;

public class a_2 {
}
