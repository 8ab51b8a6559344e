/*
 * Lists plugin categories as plain enum constants, starting with NONE.
 */
package org.oblevik.mcmods.lib;

public enum LibPluginCategory {

    NONE,

    BAUBLES,

    NUTRITION,

    SURVIVAL,

    ENVIRONMENT,

    FARMING,

}
