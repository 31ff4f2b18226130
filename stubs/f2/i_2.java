// Stand-in for the ad SDK's full-screen content callback: b() dismissed, c(error) failed to show,
// e() shown.
package f2;

public abstract class i_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
