// Stand-in for the Zoom SDK's us.zoom.sdk.b_2 (us.zoom.meetingsdk:zoomsdk, not served): a user that meetings can be scheduled for or hosted by: email a, first name b, last name c, PMI e.
package us.zoom.sdk;

public class b_2 {
    private final String email;
    private final String firstName;
    private final String lastName;
    private final Long pmi;

    public b_2(String email, String firstName, String lastName, Long pmi) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.pmi = pmi;
    }

    public String a() { return email; }

    public String b() { return firstName; }

    public String c() { return lastName; }

    public Long e() { return pmi; }
}
