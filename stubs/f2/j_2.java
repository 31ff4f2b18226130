// Stand-in for the ad SDK's load error, an ad error that a failed load reports.
package f2;

public class j_2 extends a_2 {
}
