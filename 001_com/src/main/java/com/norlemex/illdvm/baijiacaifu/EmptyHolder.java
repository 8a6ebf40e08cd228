/*
 * A final class with no members, so it holds no state or behavior.
 */
package com.norlemex.illdvm.baijiacaifu;

public final class EmptyHolder
{
}
