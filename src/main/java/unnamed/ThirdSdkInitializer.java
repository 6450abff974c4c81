package unnamed;

import android.app.Activity;
import android.content.Context;

public class ThirdSdkInitializer {
    // SKELETON
    public static void init(Context context) {}
    public static void init(Context context, Activity activity) {}
}
