/*
 * Alarm report of network alarms, with the event name and description for it.
 */
package com.pelnonor.core.net.stat.alarm;

/**
 * 网络不佳的上报
 */
public class NetworkBadReport extends AlarmReport<NetworkAlarm>{

    public static final String EVENT_NAME = "networkbad";

    public static final String EVENT_DESC = "网络变差";
}
