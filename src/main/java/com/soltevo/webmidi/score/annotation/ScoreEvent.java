/*
 * Pairs an EventType with a method name. Its empty target allows it only inside another
 * annotation, such as ScoreEvents.
 */
package com.soltevo.webmidi.score.annotation;

import com.soltevo.webmidi.score.core.callback.EventType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface ScoreEvent {

  EventType type();

  String method();
}
