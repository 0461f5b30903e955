// Stand-in for CC component bus 2.x IComponent (com.billy.cc.core.component.l, shipped with an
// obfuscated name), not served. A component is found by getName(); onCall returns true when it
// will send its result later with CC.sendCCResult, false when it already sent it.
package com.billy.cc.core.component;

public interface l {
    String getName();

    boolean onCall(CC cc);
}
