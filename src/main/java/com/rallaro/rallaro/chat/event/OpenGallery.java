/*
 * Field-less marker event whose type alone is the whole message it carries.
 */
package com.rallaro.rallaro.chat.event;

public class OpenGallery {
}
