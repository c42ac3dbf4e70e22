/*
 * Inflates each listed view binding by reflection into a fresh FrameLayout and checks that its
 * root and every public view field are non-null. Two more tests pin the merge-layout case, where
 * the parent becomes the root, and the message bind() gives for missing views.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
  /**
   * Each class here must be a generated binding with a static inflate method; a new binding is
   * covered by adding it to this array.
   */
  private static final Class<?>[] BINDINGS = {
      AboutHeaderViewBinding.class, DrivingModeBinding.class, GreetingRecordFragmentBinding.class,
      HuddleStatusBinding.class, PreMeetingBinding.class, ProfileInfoBinding.class,
      RcvParticipantIndicatorBinding.class, SharingFragmentBinding.class,
      ActiveMeetingHandOffPairCodeFragmentBinding.class, AttachmentBinding.class,
      BralaNoBinding.class, CallQueueStateViewBinding.class, EmergencyLocationsFooterBinding.class,
      EnvDetailBinding.class, FilterOptionItemBinding.class, GreetingActionForRecordBinding.class,
      GuestExplanatoryCardBinding.class, HandOffRoomListLayoutBinding.class,
      HoldMeetingItemBinding.class, HomeBottomNavMoreFooterBinding.class, InMeetingBinding.class,
      InviteContactFloatBinding.class,
      LowPowerTipBinding.class, MeetingInfoBinding.class, MeetingInfoViewBinding.class,
      MeetingsRecentsVideoPlayerControllerControlsBinding.class, MoreMenuLayoutBinding.class,
      NavigationItemBinding.class, NqiDetailFragmentBinding.class,
      PmiInformationFragmentBinding.class, SearchFilterViewBinding.class,
      SignUpGuidePopupFragmentBinding.class, VideoPreviewControllerBinding.class,
      VoiceMailGreetingPreviewFragmentBinding.class, WaitingRoomFragmentBinding.class,
      WhatsNewItemBinding.class, WhatsNewKeyItemBinding.class,
  };

  private Context context() {
    Context context = RuntimeEnvironment.getApplication();
    // Any Material widget in these layouts throws on inflation unless the theme descends from
    // MaterialComponents, so the context gets that theme first.
    context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    return context;
  }

  private ViewBinding inflate(Class<?> type, ViewGroup parent) throws Exception {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    try {
      try {
        // A regular layout's binding has inflate(inflater, parent, attachToParent); passing false
        // sizes the views against parent without adding them to it.
        Method m = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        return (ViewBinding) m.invoke(null, inflater, parent, false);
      } catch (NoSuchMethodException mergeLayout) {
        // A merge layout's binding has only the two-argument form, which must attach to parent
        // because a merge has no root view of its own.
        Method m = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
        return (ViewBinding) m.invoke(null, inflater, parent);
      }
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so the failure names the binding and carries the real
      // inflation error as its cause.
      throw new AssertionError(type.getSimpleName() + ": " + e.getCause(), e.getCause());
    }
  }

  @Test
  public void eachLayoutHoldsEveryViewItsBindingNames() throws Exception {
    for (Class<?> type : BINDINGS) {
      ViewBinding binding = inflate(type, new FrameLayout(context()));
      assertNotNull(type.getSimpleName(), binding.getRoot());
      // getFields returns public fields only; static ones are skipped so that only the binding's
      // view references are checked.
      for (Field field : type.getFields()) {
        if (!Modifier.isStatic(field.getModifiers())) {
          assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
        }
      }
    }
  }

  @Test
  public void mergeLayoutBindsItsParent() throws Exception {
    FrameLayout parent = new FrameLayout(context());
    AboutHeaderViewBinding binding = AboutHeaderViewBinding.inflate(LayoutInflater.from(context()), parent);
    assertSame(parent, binding.getRoot());
    // The merged views are added straight to parent; this layout is expected to contribute two of
    // them.
    assertEquals(2, parent.getChildCount());
  }

  @Test
  public void bindReportsTheFirstMissingView() {
    View empty = new FrameLayout(context());
    try {
      HuddleStatusBinding.bind(empty);
      fail("bound a view without children");
    } catch (NullPointerException e) {
      // Generated bind() names the first missing id by its resource name, which reads as
      // package:id/name, hence the check for ":id/".
      assertTrue(e.getMessage(), e.getMessage().startsWith("Missing required view with ID: "));
      assertTrue(e.getMessage(), e.getMessage().contains(":id/"));
    }
  }
}
