/*
 * Plain holder pairing a key with a validity flag and a timestamp.
 */
package unnamed;

public class CacheEntry {
    public boolean valid;
    public long timestamp;
    public String key;

}
