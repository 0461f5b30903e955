// Stand-in for CC component bus 2.x async result callback (com.billy.cc.core.component), not served.
package com.billy.cc.core.component;

public interface IComponentCallback {
    void onResult(CC cc, CCResult result);
}
