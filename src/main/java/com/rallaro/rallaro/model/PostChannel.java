package com.rallaro.rallaro.model;

import java.io.Serializable;

/**
 * A post channel of the global configuration (GlobalConfig.channel_list); nothing reads its fields.
 */
public class PostChannel implements Serializable {
}
