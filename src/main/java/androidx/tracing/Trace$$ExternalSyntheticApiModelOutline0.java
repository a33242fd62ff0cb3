/*
 * Static one-line helpers that each build an Android framework object or forward one call, so
 * callers reach these platform APIs only through these methods; they keep no state and need no
 * call order.
 */
package androidx.tracing;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaRoute2Info;
import android.media.RouteDiscoveryPreference;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * The flags go straight to the constructor; the result describes a content URI that a
     * scheduled job watches for changes.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static MediaRoute2Info.Builder m(String id, CharSequence name) {
        return new MediaRoute2Info.Builder(id, name);
    }

    /**
     * The list is passed on as a raw, unparameterized List.
     */
    public static RouteDiscoveryPreference.Builder m(List preferredFeatures, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(preferredFeatures, activeScan);
    }

    public static TracingConfig.Builder m() {
        return new TracingConfig.Builder();
    }

    public static void m_2() {
    }

    /**
     * Forwards all six arguments unchanged to the pager's own method and returns nothing.
     */
    public static void m(ViewPager2 pager, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        pager.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }
}
