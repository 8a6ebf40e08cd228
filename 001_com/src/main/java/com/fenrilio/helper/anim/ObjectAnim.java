/*
 * Empty class with no fields or methods.
 */
package com.fenrilio.helper.anim;

public class ObjectAnim {
}
