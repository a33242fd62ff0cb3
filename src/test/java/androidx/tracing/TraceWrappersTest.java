/*
 * Robolectric tests that call overloads of Trace$$ExternalSyntheticApiModelOutline0.m with plain
 * arguments and assert on what each returns. The objects checked are a job content trigger, a
 * media route, a route discovery preference and a tracing config, and each must hold exactly the
 * values passed in. A second test passes a ViewPager2 with a styled TypedArray and then reads the
 * array itself.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android framework classes these tests build, such as JobInfo,
 * MediaRoute2Info and TracingConfig, on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceWrappersTest {

    @Test
    public void eachWrapperBuildsItsPlatformObject() {
        Uri uri = Uri.parse("content://media/external");
        JobInfo.TriggerContentUri trigger = Trace$$ExternalSyntheticApiModelOutline0.m(uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        assertEquals(uri, trigger.getUri());
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.getFlags());

        MediaRoute2Info route = Trace$$ExternalSyntheticApiModelOutline0.m("route-1", "Living room")
                .addFeature(MediaRoute2Info.FEATURE_LIVE_AUDIO).build();
        assertEquals("route-1", route.getId());
        assertEquals("Living room", route.getName());

        RouteDiscoveryPreference preference = Trace$$ExternalSyntheticApiModelOutline0
                .m(List.of(MediaRoute2Info.FEATURE_LIVE_AUDIO), true).build();
        assertEquals(List.of(MediaRoute2Info.FEATURE_LIVE_AUDIO), preference.getPreferredFeatures());
        assertTrue(preference.shouldPerformActiveScan());

        TracingConfig config = Trace$$ExternalSyntheticApiModelOutline0.m()
                .setTracingMode(TracingConfig.RECORD_CONTINUOUSLY).build();
        assertEquals(TracingConfig.RECORD_CONTINUOUSLY, config.getTracingMode());
    }

    @Test
    public void viewPagerWrapperLeavesTheTypedArrayToItsCaller() {
        Context context = RuntimeEnvironment.getApplication();
        // The attribute set holds one entry, orientation "vertical", read through a single-entry
        // styleable, so index 0 is orientation.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "vertical").build();
        int[] styleable = {android.R.attr.orientation};
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);

        Trace$$ExternalSyntheticApiModelOutline0.m(new ViewPager2(context), context, styleable, attrs, typedArray, 0, 0);
        // 1 is the value the platform's orientation enum gives "vertical". Reading the array after
        // the call at all shows the call did not recycle it, since a recycled TypedArray throws on
        // access.
        assertEquals(1, typedArray.getInt(0, -1));
        // The test obtained the array, so the test recycles it.
        typedArray.recycle();
    }
}
