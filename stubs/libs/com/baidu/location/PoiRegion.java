/* Stand-in for the Baidu location SDK (com.baidu.location): the area the location lies in. */
package com.baidu.location;

/** A named area and where the location is in it; the stand-in's results carry none. */
public class PoiRegion {
    private String derectionDesc;
    private String name;
    private String tags;

    public String getDerectionDesc() {
        return derectionDesc;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}
