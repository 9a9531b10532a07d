/* Stand-in for the Baidu location SDK (com.baidu.location): a place near the location. */
package com.baidu.location;

/** A named place; the stand-in's results list none. */
public class Poi {
    private String name;
    private String tags;

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}
