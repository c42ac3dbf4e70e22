/*
 * Sends the unread count to a badge content provider through an asynchronous query handler, so
 * inserts and deletes run off the calling thread. saveBadge fills one row with the current user's
 * identifiers, read from the shared profile information, plus the count. clearBadges deletes at
 * the same URI. formatCount is a standalone helper that turns a count into label text.
 */
package app.badge;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.uikit.utils.Logger2;

public class BadgeHandler {
  private static final String TAG = "GlipBadgeHandler";
  private final BadgeQueryHandler queryHandler;
  private static final String badgeUri = "content://badgeprovider.example/badges";

  public BadgeHandler(Context context) {
    queryHandler = new BadgeQueryHandler(context.getContentResolver());
  }

  @NonNull
  public static String formatCount(long badge) {
    if (badge > 99) {
      return "99+";
    } else if (badge > 0) {
      return Long.toString(badge);
    } else {
      return "";
    }
  }

  public void clearBadges() {
    Uri uri = Uri.parse(badgeUri);
    // A null selection with no arguments asks the provider to delete every row at the URI.
    queryHandler.startDelete(0, null, uri, null, null);
  }

  public void saveBadge(int badge) {
    String string = "Badge: " + badge;
    Logger2.log(TAG, "(GlipBadgeHandler.java:43) saveBadge " + string);
    Uri uri = Uri.parse(badgeUri);

    ContentValues values = new ContentValues();
    values.put("userId", CommonProfileInformation.getUserId());
    values.put("email", CommonProfileInformation.getUserEmail());
    values.put("mailboxId", CommonProfileInformation.getRcExtensionId());
    values.put("count", badge);
    
    // The result is not observed, because the handler subclass overrides no completion callback.
    queryHandler.startInsert(0, null, uri, values);
  }

  /**
   * Adds no behaviour of its own; it only gives the abstract AsyncQueryHandler a concrete type to
   * instantiate.
   */
  private static class BadgeQueryHandler extends AsyncQueryHandler {

    /**
     * Create a new instance of the queryhandler.
     *
     * @param contentResolver to use for queries
     */
    BadgeQueryHandler(ContentResolver contentResolver) {
      super(contentResolver);
    }
  }
}
