/*
 * Checks the phone acting as a room's controller, with ShadowRoomController's static fields
 * playing the room side. Tests seed rooms in range, pair codes and meeting passwords there, then
 * read back what the phone sent: entered codes, meeting status and mute state. Before each test,
 * Bluetooth and location permissions are granted and the adapter and GPS provider are turned on.
 * After each test, the controller manager singleton is released and the shadow is reset, because
 * both are static and outlive the test. Each test drives Host from the Meetings tab's controller
 * menu item and checks the shadow and the top activity.
 */
package com.selvedex.video.roomcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.core.rcv.HostMeetingStatus;
import com.selvedex.rse.core.RoomInfo;
import com.selvedex.stubs.ShadowRoomController;
import com.selvedex.video.roomcontroller.controller.RoomControllerActivity;
import com.selvedex.video.roomcontroller.controller.paircode.RoomControllerPairCodeActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job F.63: the phone pairs with a room nearby as its controller, from the Meetings tab's controller menu item. */
@RunWith(RobolectricTestRunner.class)
public class RoomControllerJobsTest {
    /** Bluetooth and location are on, and the user granted the app their use. */
    @Before
    public void bluetoothAndLocationOn() {
        // Connect, scan and fine location are all granted, so no permission prompt interrupts the
        // menu flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        // The default adapter's shadow is switched on, so no prompt to enable Bluetooth appears.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is enabled, which is enough for location to count as on here.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The controlled room outlives a test with the app's process: give it up. */
    @After
    public void leaveTheRoom() {
        PhoneAsControllerManager.Companion.getInstance().release();
        // Clears the shadow's static collections. Without this, the first test's check that
        // enteredCodes is empty could see codes left by another test.
        ShadowRoomController.reset();
    }

    @Test
    public void aRoomNearbyIsPairedWithTheCodeItShows() throws Exception {
        ShadowRoomController.roomsInRange.add(new RoomInfo("room-1", "Board room", ""));
        ShadowRoomController.pairCodes.put("room-1", "K7Q2P9");
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu controller", "click Board room");
        // Picking the room alone sends no code; only the pair button does.
        assertEquals(List.of(), ShadowRoomController.enteredCodes);

        host.run("type pairCodeEdit k7q2p9", "click pairCodeButton");
        // The code was typed in lower case but recorded as K7Q2P9, so the entry is upper-cased
        // before it is sent and still matches the room's code.
        assertEquals(List.of("K7Q2P9"), ShadowRoomController.enteredCodes);
        assertEquals(RoomControllerActivity.class, host.top().getClass());
    }

    /** After pairing, the phone starts a meeting in the room and mutes the room's microphone. */
    @Test
    public void aPairedRoomStartsAMeetingAndItsMicrophoneIsMutedFromThePhone() throws Exception {
        ShadowRoomController.roomsInRange.add(new RoomInfo("room-3", "Focus room", ""));
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu controller", "click Focus room", "click Take control",
                "click meetNowTextView");
        // Meet now takes the room's status straight to IN_MEETING, with no password step.
        assertEquals(HostMeetingStatus.IN_MEETING, ShadowRoomController.status);
        assertTrue(host.texts().toString(), host.texts().contains("Mute mic"));

        // One click flips the shadow's audioMuted flag and changes the label from Mute mic to
        // Unmute mic.
        host.run("click audioActionButton");
        assertTrue(ShadowRoomController.audioMuted);
        assertTrue(host.texts().toString(), host.texts().contains("Unmute mic"));
    }

    /** Away from the controller screen, the phone tells the user when the paired room leaves its Bluetooth range. */
    @Test
    public void aPairedRoomOutOfRangeIsToldInTheDisconnectAlert() throws Exception {
        ShadowRoomController.roomsInRange.add(new RoomInfo("room-4", "Quiet room", ""));
        // Starting HomeActivity leaves the controller screen, so the disconnect comes as its own
        // alert activity.
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu controller", "click Quiet room", "start " + HomeActivity.class.getName());
        ShadowRoomController.outOfRange("room-4");
        // Idling runs the main-looper work that outOfRange queued, which is when the alert opens.
        host.run("idle");
        assertEquals(RoomControllerDisconnectAlertActivity.class, host.top().getClass());
        // The reason is read from the alert's dialog through the platform's standard message view
        // id.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cannot_connect_room_as_distance), message.getText().toString());
        // Losing range also ends control of the room.
        assertFalse(PhoneAsController.isControllingRoom());
    }

    @Test
    public void aWrongPairCodeIsClearedAndTheErrorShowsOnThePairingScreen() throws Exception {
        ShadowRoomController.roomsInRange.add(new RoomInfo("room-2", "Huddle room", ""));
        ShadowRoomController.pairCodes.put("room-2", "AB12CD");
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu controller", "click Huddle room",
                "type pairCodeEdit ZZ99ZZ", "click pairCodeButton");
        // A rejected code keeps the user on the pairing screen, with the error shown and the field
        // emptied for a new try.
        assertEquals(RoomControllerPairCodeActivity.class, host.top().getClass());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.errorTextView).getVisibility());
        assertEquals("", ((TextView) host.top().findViewById(R.id.pairCodeEdit)).getText().toString());
    }

    /** A meeting joined by its ID that the server holds with a password asks for it: a wrong one is refused, the right one enters. */
    @Test
    public void aMeetingWithAPasswordIsEnteredWithTheRightOne() throws Exception {
        ShadowRoomController.roomsInRange.add(new RoomInfo("room-5", "Board room", ""));
        // Passwords are keyed by meeting id, so only the id 246813579 asks for one.
        ShadowRoomController.meetingPasswords.put("246813579", "Pa55word");
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "menu controller", "click Board room", "click Take control",
                "click joinWithIdTextView", "type meetingIdEdit 246813579", "click meetingJoinButton", "type passwordEditText nope", "click joinButton");
        // After the wrong password, the status stays at VERIFY_PASSWORD and the error view is
        // shown.
        assertEquals(HostMeetingStatus.VERIFY_PASSWORD, ShadowRoomController.status);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.errorTextView).getVisibility());

        // A second try with the stored password moves the status on to IN_MEETING.
        host.run("type passwordEditText Pa55word", "click joinButton");
        assertEquals(HostMeetingStatus.IN_MEETING, ShadowRoomController.status);
    }
}
