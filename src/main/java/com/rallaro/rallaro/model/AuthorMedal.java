package com.rallaro.rallaro.model;

import java.io.Serializable;

/**
 * A medal in a post author's medal list (PostAuthor.medal); nothing reads its fields.
 */
public class AuthorMedal implements Serializable {
}
