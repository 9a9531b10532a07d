/*
 * Plain PointAs implementation: each method prints a line and returns a fixed string, and aaa
 * first sleeps one second.
 */
package com.syvavo.bjbus;

class PointAsImpl implements PointAs{


    @Override
    public String abc() {
        System.out.println("我是方法");
        return "sss";
    }

    @Override
    public String aaa(MainTest aa) {
        System.out.println("我是方法");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "null";
    }
}
