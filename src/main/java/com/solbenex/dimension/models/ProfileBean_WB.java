package com.solbenex.dimension.models;

/**
 * Held by the video profile page; nothing is stored in it yet.
 */
public class ProfileBean_WB {
}
