// Stand-in for the mobile ads SDK (shrunk names), no UI and no network: an error of an ad load.
package c.d.b.a.a;

public class m extends a_2 {
    public m(String message) {
        super(message);
    }
}
