/*
 * Interface whose methods carry POST and BODY annotations; MainTest calls it through a proxy.
 */
package com.syvavo.bjbus;

interface PointAs {
    @POST(url = "http://www.baidu.com")
    public String aaa(@BODY MainTest aa);

    @POST(url = "http://www.taobao.com")
    public String abc();
}
