package com.bramelio.plugin.b.c;

/**
 * Device info; no members.
 */
public class a {
}
