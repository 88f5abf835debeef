/*
 * Decides when to keep loading and when playback may start by comparing buffered durations with
 * four microsecond thresholds (defaults 15, 30, 2.5 and 5 seconds). f() sets the target f from the
 * renderers and passes it to a.f(). g() then uses that target and the flag g to decide whether
 * loading continues. c(), d() and i() clear both through j().
 */
package com.google.android.gms.internal.ads;

public final class oo0 implements xi4 {
    private final m05 a = new m05(true, 65536);

    private long b = 15000000L;
    private long c = 30000000L;
    private long d = 2500000L;
    private long e = 5000000L;

    private int f;
    private boolean g;

    @Override
    public final long a() {
       return 0;
    }

    @Override
    public final boolean b(w31 timeline, aw4 mediaPeriodId, long playbackPositionUs, float playbackSpeed, boolean rebuffering,
                            long bufferedDurationUs) {
        // Rebuffering uses e (default 5 s) instead of d (2.5 s); a threshold of zero or less makes
        // playback ready at once.
        long minBufferDurationUs = rebuffering ? e : d;
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
    }

    @Override
    public final void c() {
        j(false);
    }

    @Override
    public final void d() {
        j(true);
    }

    @Override
    public final boolean e() {
       return false;
    }

    @Override
    public final void f(w31 timeline, aw4 mediaPeriodId, bk4[] renderers, ay4 trackSelectionArray,
                        xz4[] rendererDisabledFlags) {
        f = 0;
        int i = 0;
        while (true) {
           int length = renderers.length;
            // Only indexes 0 and 1 are checked; a renderer whose c() returns 1 adds 13107200, any
            // other adds 131072000.
            if (i < 2) {
                if (rendererDisabledFlags[i] != null) {
                    f += renderers[i].c() == 1 ? 13107200 : 131072000;
                }
                i++;
            } else {
                a.f(f);
                return;
            }
        }
    }

    @Override
    public final boolean g(long bufferedDurationUs, long playbackPositionUs, float playbackSpeed) {
        // 0: above the upper threshold, 2: below the lower threshold, 1: in between.
        int bufferTimeState = bufferedDurationUs > this.c ? 0 : bufferedDurationUs < b ? 2 : 1;
        int allocated = a.a();
        // Between thresholds, loading continues only if g was already set and a.a() is below f;
        // with 20 s buffered and g false it stops.
        boolean isBuffering2 = bufferTimeState == 2 || (bufferTimeState == 1 && this.g && allocated < f);
        this.g = isBuffering2;

        return isBuffering2;
    }

    @Override
    public final m05 h() {
        return a;
    }

    @Override
    public final void i() {
        j(true);
    }

    final void j(boolean resetAllocator) {
        f = 0;
        g = false;
        if (resetAllocator) {
            a.e();
        }
    }

    public final synchronized void k(int bufferForPlaybackMs) {
        // Converts milliseconds to microseconds, so 2000 ms gives 2000000.
        d = (long) bufferForPlaybackMs * 1000;
    }

    public final synchronized void l(int bufferForPlaybackAfterRebufferMs) {
        e = (long) bufferForPlaybackAfterRebufferMs * 1000;
    }

    public final synchronized void m(int maxBufferMs) {
        c = (long) maxBufferMs * 1000;
    }

    public final synchronized void n(int minBufferMs) {
        b = (long) minBufferMs * 1000;
    }

    oo0() {}
}
