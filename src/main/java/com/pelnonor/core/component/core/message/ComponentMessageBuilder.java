package com.pelnonor.core.component.core.message;

import com.pelnonor.core.component.core.ComponentMessage;

/**
 * Builds ERROR and WARNING payloads, the same as ComponentMessage.Builder.
 */
public class ComponentMessageBuilder {

    public static ComponentMessage build(int code, int detail) {
        return ComponentMessage.Builder.build(code, detail);
    }
}
