// Stand-in for the filter engine's off-screen GL context helper (a native GPU renderer, not
// available here). create() makes one, makeCurrent() makes it current, release() releases it;
// with no GL to set up, these only keep the callers' order.
package org.wysaid.common;

public class SharedContext {
    public boolean current;

    public static SharedContext create() {
        return new SharedContext();
    }

    public void makeCurrent() {
        current = true;
    }

    public void release() {
        current = false;
    }
}
