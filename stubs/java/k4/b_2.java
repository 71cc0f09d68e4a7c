// Stand-in for Google Play services' sign-in failure: b.c is the status code (12501: cancelled).
package k4;

public class b_2 extends Exception {

    public final Status b;

    public b_2(int statusCode)
    {
        super("sign-in failed, status " + statusCode);
        b = new Status(statusCode);
    }

    public static class Status {

        public final int c;

        Status(int c)
        {
            this.c = c;
        }
    }
}
