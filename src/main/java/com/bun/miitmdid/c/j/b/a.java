package com.bun.miitmdid.c.j.b;

/**
 * The type of b's field d and of its native access$3700's result.
 */
class a {
}
