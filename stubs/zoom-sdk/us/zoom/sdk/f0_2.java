// Stand-in for the Zoom SDK's us.zoom.sdk.f0_2 (us.zoom.meetingsdk:zoomsdk, not served): told of events in the meeting in progress.
package us.zoom.sdk;

import java.util.List;

public interface f0_2 {
    enum a_2 { SUCCESS, FAILED }

    interface b_2 {
        void a(boolean allow);
    }

    void A(boolean value);
    void B(int reason);
    void C(int error);
    void D(boolean isVisible);
    void E(long userId);
    void F(long userId, a_2 result);
    void G(long userId);
    void H(long userId, String captionMessage);
    void I(long userId);
    void J(long userId);
    void K(long userId, b_2 callback);
    void L();
    void R0(long result);
    void a(long userId);
    void b(long userId);
    void c(z_2 audioStatus);
    void d(String cookie);
    void e(f_2 reason, String meetingNumber);
    void f(boolean videoOn, boolean hasAnySharing, boolean isLocalRecordingOn);
    void g();
    void h();
    void i();
    void j(long userId);
    void k(long userId);
    void l(a0_2 reason);
    void m(long userId, boolean value);
    void n(long userId);
    void o(long userId);
    void p(int value, int value2);
    void q(long userId);
    void r(long userId);
    void s(a0_2 reason);
    void t(boolean value, boolean value2, a0_2 reason);
    void u(byte[] content);
    void v(List<Long> userIds);
    void w(List<Long> userIds);
    void x(long userId);
    void y(u_2.a_2 value);
    void z(int value);
}
