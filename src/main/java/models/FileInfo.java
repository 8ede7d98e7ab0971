/*
 * Filled field by field; nothing here ties path, type and size together or checks them.
 */
package models;

/**
 * Name, size, MIME type and path of a picked file, as read from its uri.
 */
public class FileInfo {
    public String name;
    /**
     * Size in bytes; -1 when unknown.
     */
    public long size;
    public String mimeType;
    public String path;
}
