package org.oblevik.mcmods.lib.api;

/**
 * A marker interface that indicates one of our tools.
 */
public interface IModTool {
}
