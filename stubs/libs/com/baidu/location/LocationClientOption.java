/* Stand-in for the Baidu location SDK (com.baidu.location): how to locate. */
package com.baidu.location;

/** Whether results carry the address. */
public class LocationClientOption {
    private boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
