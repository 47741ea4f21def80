// Stand-in for the report engine's com.fr.cache.AttachmentSource: keeps attachments in memory under their id.
package com.fr.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AttachmentSource {
    private static Map<String, Attachment> attachments = new ConcurrentHashMap<String, Attachment>();

    public static void putAttachment(String id, Attachment attachment) {
        attachments.put(id, attachment);
    }

    public static Attachment getAttachment(String id) {
        return attachments.get(id);
    }
}
