package com.bun.miitmdid.c.j.b;

/**
 * The type of b's fields e, f and g.
 */
class c {
}
