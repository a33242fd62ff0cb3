// Stand-in for androidx.viewpager2's ViewPager2 (Google's Maven is not reached here): a bare ViewGroup,
// enough for the wrapper in Trace$$ExternalSyntheticApiModelOutline0.
package androidx.viewpager2.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Lays out nothing, unlike the real ViewPager2, which lays out its pages.
 */
public final class ViewPager2 extends ViewGroup {

    public ViewPager2(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
