// Stand-in for the TagLogger name of the app's tagged logger family (com.applog.core.TagLogger,
// com.logging.tagged.TagLogger), not served. Same API as Logger: callers write TagLogger.tag(...).
package com.logging.core;

public class TagLogger extends Logger {

    private TagLogger() {
        super(null);
    }
}
