/*
 * Exposes a ContentInfo's clip data, flags and source, as well as the ContentInfo itself.
 */
package app.compat;

import android.content.ClipData;
import android.view.ContentInfo;

/** Read access to a ContentInfo. */
public interface ContentInfoAccessor {
    ClipData getClipData();

    int getContentFlags();

    int getSource();

    ContentInfo getContentInfo();
}
