package androidx.activity.result;

import android.content.ClipDescription;
import android.net.Uri;

/** Content from an input method below API 25: its URI, description and link. */
public final class LegacyContentUriInfo {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public LegacyContentUriInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
