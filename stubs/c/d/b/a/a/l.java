// Stand-in for the mobile ads SDK (shrunk names), no UI and no network: an ad's content callback.
package c.d.b.a.a;

public class l {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a_2 adError) {
    }

    /** The ad was shown. */
    public void c() {
    }
}
