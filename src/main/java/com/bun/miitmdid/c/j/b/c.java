package com.bun.miitmdid.c.j.b;

/**
 * The type of b_2's fields e, f and g.
 */
class c {
}
