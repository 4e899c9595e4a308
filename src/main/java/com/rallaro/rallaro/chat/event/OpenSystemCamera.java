/*
 * Field-less marker event; nothing is carried beyond the class itself.
 */
package com.rallaro.rallaro.chat.event;

public class OpenSystemCamera {
}
