/*
 * Field-less marker event; only its class tells it apart from other events.
 */
package com.rallaro.rallaro.chat.event;

public class CancelRecordEvent {
}
