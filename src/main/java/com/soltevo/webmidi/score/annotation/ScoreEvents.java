/*
 * Container annotation placed on a type to list its ScoreEvent pairs. Runtime retention keeps it
 * readable by reflection.
 */
package com.soltevo.webmidi.score.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScoreEvents {
    ScoreEvent[] value();
}
