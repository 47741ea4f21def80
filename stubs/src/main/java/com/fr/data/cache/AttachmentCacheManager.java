// Stand-in for the report engine's com.fr.data.cache.AttachmentCacheManager: looks up attachments kept by AttachmentSource.
package com.fr.data.cache;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;

public class AttachmentCacheManager {

    public static Attachment getAttachment(String id) {
        return AttachmentSource.getAttachment(id);
    }
}
