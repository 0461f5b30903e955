/*
 * Alarm report whose entries carry only the base alarm fields.
 */
package com.pelnonor.core.net.stat.alarm;

public class BasicAlarmReport extends AlarmReport<AlarmItem> {
}
