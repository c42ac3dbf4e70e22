// Stand-in for the virtual-background engine's SDK entry (Banuba, not served), under the name the PAL bundle imports: init takes the app context; no effects engine.
package sdk;

import android.content.Context;

public final class CloudJoinNowEventUseCase {
    private static Context context;

    private CloudJoinNowEventUseCase() {
    }

    public static void init(Context appContext, String clientToken) {
        context = appContext.getApplicationContext();
    }
}
