// Stand-in for androidx.coordinatorlayout's CoordinatorLayout (not served): SmartRefreshLayout's DesignUtil only checks
// whether the refresh content is one when the layout is attached; the app's layouts use none.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
