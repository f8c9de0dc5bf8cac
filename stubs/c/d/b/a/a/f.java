// Stand-in for the mobile ads SDK (shrunk names), no UI and no network: an ad request.
package c.d.b.a.a;

public class f {
    public f(a_2 builder) {
    }

    /** The request's builder. */
    public static class a_2 {
    }
}
