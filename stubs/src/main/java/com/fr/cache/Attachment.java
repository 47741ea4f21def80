// Stand-in for the report engine's com.fr.cache.Attachment: uploaded bytes with their id, type and file name.
package com.fr.cache;

public class Attachment {
    private String id;
    private String type;
    private String filename;
    private byte[] bytes;

    public Attachment(String id, String type, String filename, byte[] bytes) {
        this.id = id;
        this.type = type;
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
