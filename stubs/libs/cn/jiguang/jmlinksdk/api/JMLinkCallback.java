/* Stand-in for the JMLink SDK (cn.jiguang.jmlinksdk): a handler of routed links. */
package cn.jiguang.jmlinksdk.api;

/** Receives each link the app is opened with. */
public interface JMLinkCallback {
    void execute(JMLinkReply reply);
}
