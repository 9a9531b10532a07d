/*
 * Command-line test that prints the current time, then calls PointAsImpl through a JDK dynamic
 * proxy that times each call. The getData helper sends a POST request with OkHttpUtils and prints
 * the outcome from its callbacks.
 */
package com.syvavo.bjbus;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class MainTest {
    public static void main(String[] args) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String format = formatter.format(curDate).toString();
        System.out.println(format);


        PointAsImpl pointAs = new PointAsImpl();
        // 代理调用并打印耗时
        PointAs a = (PointAs)Proxy.newProxyInstance(PointAs.class.getClassLoader(),pointAs.getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                long start=System.currentTimeMillis();
                Object invoke = method.invoke(pointAs, args);
                // Prints the elapsed milliseconds. For aaa this is at least about 1000, because
                // the target sleeps for one second.
                System.out.println(System.currentTimeMillis()-start);
                return invoke;
            }
        });

        MainTest mainTest = new MainTest();
        // The call goes through the proxy, so the timing line prints before the returned string
        // "null".
        String aaa = a.aaa(mainTest);
        System.out.println(aaa);
    }








    public static String getData(String url,String data){

        // The data argument is sent as the content-Type header value. The method's return value
        // never depends on the response, which only the callbacks print.
        OkHttpUtils.post().url(url).addHeader("content-Type",data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("----");
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("===="+response);
            }
        });

        return "AAAAA";
    }

}
