// Stand-in for the mobile ads SDK (shrunk names), no UI and no network: an ad error.
package c.d.b.a.a;

public class a_2 {
    /** The error's message. */
    public final String b;

    public a_2(String message) {
        this.b = message;
    }
}
