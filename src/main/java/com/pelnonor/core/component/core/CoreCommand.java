package com.pelnonor.core.component.core;

/**
 * Lifecycle command carried to every component under the CORE type. msgId stays 0, which is how
 * BaseComponent tells it from business messages. type: 0 destroy, 1 query ready, 2 wait for
 * ready, 3 reset, 4 reset ready.
 */
public class CoreCommand extends ComponentMessage {

    public int type;

    public static CoreCommand build(int type) {
        CoreCommand command = new CoreCommand();
        command.type = type;
        return command;
    }
}
