package org.oblevik.mcmods.lib.impl.block;

/**
 * Identifies the aspect(s) of an appearance update request.
 */
public enum AppearanceAspect
{
    /**
     * Undetermined.
     */
    ANY,
    /**
     * The luminance (light emission) has changed.
     */
    LIGHT_EMISSION,
    /**
     * The color tint has changed.
     */
    COLOR,
    /**
     * The vertical height/position has changed. 
     */
    POSITION,
    /**
     * The facing for verticals or vertical rotation for non-verticals has changed.
     */
    ROTATION,
    /**
     * The appearance of a specific face(s) has changed.
     */
    FACE_STYLE
}
