// Stand-in for the ad SDK's ad request (no network): what AppOpenManager builds and hands to a load.
package f2;

public class e_2 {
    /** The request's builder; c() builds it. */
    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}
