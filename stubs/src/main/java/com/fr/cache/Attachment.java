// Stand-in for the report engine's com.fr.cache.Attachment: uploaded bytes with their file name (id and type are
// given by the callers but nothing reads them here).
package com.fr.cache;

public class Attachment {
    private String filename;
    private byte[] bytes;

    public Attachment(String id, String type, String filename, byte[] bytes) {
        this.filename = filename;
        this.bytes = bytes;
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
