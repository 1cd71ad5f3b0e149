/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.telbetia.architecture;

public interface BaseModel {
}
