package com.zalbevia.view.lrcview;

import java.util.Comparator;

/**
 * Orders lyric lines by the time they start.
 */
final class LrcLineComparator implements Comparator<LrcLine> {
    @Override
    public int compare(LrcLine a, LrcLine b) {
        return Long.compare(a.time, b.time);
    }
}
