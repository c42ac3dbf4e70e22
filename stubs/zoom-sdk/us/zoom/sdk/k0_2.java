// Stand-in for the Zoom SDK's us.zoom.sdk.k0_2 (us.zoom.meetingsdk:zoomsdk, not served): pairs a Zoom Room with the meeting whose number is given; the stand-in has no rooms, so pairing codes are unknown.
package us.zoom.sdk;

public class k0_2 {
    public enum a_2 { PairingRoomSystem_Event_Paired, PairingRoomSystem_Event_Unpaired }

    public enum b_2 {
        PairingRoomSystem_Success, PairingRoomSystem_Meeting_Not_Exist, PairingRoomSystem_Paringcode_Not_Exist,
        PairingRoomSystem_No_Privilege, PairingRoomSystem_Unknown
    }

    private l0_2 listener;

    public void b(l0_2 listener) {
        this.listener = listener;
    }

    /** Sends a pairing request; false when it could not be sent. */
    public boolean a(long meetingNumber, String pairingCode) {
        if (meetingNumber <= 0 || pairingCode == null || pairingCode.isEmpty()) return false;
        if (listener != null) listener.S(b_2.PairingRoomSystem_Paringcode_Not_Exist, 0);
        return true;
    }
}
