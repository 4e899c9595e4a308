package com.rallaro.check.model;

import java.io.Serializable;

/**
 * An entry of a group's "listinfo"; nothing in the app reads its fields.
 */
public class ListInfo implements Serializable {
}
