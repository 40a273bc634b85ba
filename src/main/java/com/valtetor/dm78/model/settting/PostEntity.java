package com.valtetor.dm78.model.settting;

/**
 * Settings for replies in one board (PostInfoEntity.post). No screen reads its flags.
 */
public class PostEntity {
}
