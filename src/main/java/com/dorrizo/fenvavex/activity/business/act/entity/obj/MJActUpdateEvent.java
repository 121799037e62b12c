/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.obj;

public class MJActUpdateEvent {
}
