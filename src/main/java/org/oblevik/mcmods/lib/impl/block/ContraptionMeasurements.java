/*
 * Holds the pixel offsets, slot sizes, counts and GUI sizes that menus and screens use to lay out
 * slot grids for several contraption layouts, plus some title colors and hopper collision boxes.
 * ContainerMenuBase reads the slot size, player and hotbar counts and x positions when it adds
 * player slots; the per-layout values are for callers to use as a matched set. Every layout keeps
 * the same vertical rhythm: contraption rows of 18 px from its YPOS, a 14 px gap to the player
 * grid, a 58 px step from player grid to hotbar, and 6 px below the 18 px hotbar to the GUI
 * height.
 */
package org.oblevik.mcmods.lib.impl.block;

import net.minecraft.world.phys.AABB;

import org.oblevik.mcmods.lib.api.Color;

/**
 * List of common draw and GUI layout config 'offsets', and general
 * named utility measurements.
 * <p>
 * Terminology:
 * -- <code>LITE</code> layouts have one row of contraption slots, <code>FULL</code> layouts three
 * 
 * @see ContainerMenuBase 
 */
public class ContraptionMeasurements {

    /**
     * ContainerMenuBase steps slot positions by these, so column c sits at x = xPlayer + c*18 and
     * row r at y = yPlayer + r*18.
     */
    public static final int SLOT_W = 18, SLOT_H = 18, BIGLY_SLOT_DIFF = 2;

    public static final int BIGLY_SLOT_W = SLOT_W+BIGLY_SLOT_DIFF, BIGLY_SLOT_H = SLOT_H+BIGLY_SLOT_DIFF; // +2 to both bigly slot dim

    public static final int HOPPER_NAME_GUI_XPOS = 8, HOPPER_NAME_GUI_YPOS = 6;

    public static final int HOPPER_GUI_W = 176;

    public static final int CRAFT_TABLE_NAME_GUI_XPOS = 8; 
    
    public static final int CRAFT_TABLE_NAME_GUI_YPOS = 6;

    public static final int INVENTORY_GUI_W = 176;

    public static final int INVENTORY_NAME_Y_OFFSET = 94;

    public static final int INVENTORY_NAME_XPOS = 8;

    /**
     * TITLE_GRAY_COLOR wraps this same integer, so callers needing a raw int or a Color get the
     * same value.
     */
    public static final int TITLE_GRAY_RGB = 4210752;

    public static final Color TITLE_GRAY_COLOR = new Color(TITLE_GRAY_RGB);

    public static final Color BAD_STATE_COLOR = new Color(7733968);

    public static final Color WHITE_TITLE_COLOR = new Color(0xf5f5f5); // whitesmoke

    public static final int    FULL_COLUMN_COUNT   =  9;
    public static final int  FULL_ROW_COUNT          =  3;
    public static final int FULL_SLOT_COUNT = FULL_COLUMN_COUNT*FULL_ROW_COUNT; 
    /**
     * Derived as hotbar 144 + 18 slot height + 6 border = 168; the other layouts follow the same
     * sum, e.g. LITE 108 + 24 = 132.
     */
    public static final int FULL_GUI_H                = 168;                  
    public static final int FULL_GUI_W                = 176;
    public static final int FULL_XPOS = 8;
    public static final int FULL_YPOS = 18;
    public static final int FULL_HOTBAR_YPOS          = 144;
    public static final int FULL_PLAYER_XPOS = 8;
    /**
     * 18 top + 3 rows * 18 = 72 ends the contraption grid, plus the 14 px gap gives 86; 86 + 58 =
     * 144 is the hotbar row.
     */
    public static final int FULL_PLAYER_YPOS          = 86;

    public static final int  LITE_COLUMN_COUNT =        9;
    public static final int LITE_ROW_COUNT = 1;
    public static final int LITE_GUI_H = 132;
    public static final int LITE_XPOS = 8;
    public static final int LITE_YPOS = 18;
    public static final int LITE_HOTBAR_YPOS = 108; 
    public static final int LITE_PLAYER_YPOS = 50;
    public static final int LITE_SLOT_COUNT = LITE_COLUMN_COUNT*LITE_ROW_COUNT;

    public static final int  ToT_COLUMN_COUNT       =  9;
    /**
     * Two rows give 18 slots; the player grid sits at 18 + 36 + 14 = 68.
     */
    public static final int ToT_ROW_COUNT = 2, ToT_SLOT_COUNT = ToT_ROW_COUNT * ToT_COLUMN_COUNT; 
    public static final int ToT_GUI_H = 150;
    public static final int ToT_XPOS = 8;
    public static final int ToT_YPOS = 18;
    public static final int  ToT_HOTBAR_YPOS          = 126;
    public static final int  ToT_PLAYER_YPOS          = 68;

    public static final int FULL2x_COLUMN_COUNT  =        9;
    public static final int  FULL2x_ROW_COUNT        = 6;
    public static final int FULL2x_GUI_H         =      222;
    public static final int FULL2x_XPOS          =        8;
    public static final int FULL2x_YPOS          =       18;
    public static final int FULL2x_HOTBAR_YPOS   =      198;
    public static final int FULL2x_PLAYER_YPOS   =      140;

    public static final int  CUBE_COLUMN_COUNT    =     3;
    public static final int  CUBE_ROW_COUNT       =     3;
    public static final int CUBE_GUI_W = 176, CUBE_GUI_H = 168;
    /**
     * Only 3 columns wide, so this grid starts further right than the x = 8 used by the 9-column
     * layouts.
     */
    public static final int CUBE_XPOS = 62;
    public static final int CUBE_YPOS = 18;
    public static final int CUBE_HOTBAR_YPOS = 144; 
    public static final int CUBE_PLAYER_YPOS = 86;

    public static final int  JMBO_COLUMN_COUNT     =   13;
    public static final int  JMBO_ROW_COUNT        =    7;
    public static final int JMBO_GUI_H = 240;
    public static final int JMBO_GUI_W = 248; 
    public static final int JMBO_XPOS = 8;
    public static final int JMBO_YPOS            =       18;
    public static final int JMBO_HOTBAR_YPOS = 216; 
    /**
     * 13 columns fill 8..242 of the 248 width; the 9-column player grid shifts by (13-9)/2 = 2
     * slots, so 8 + 2*18 = 44.
     */
    public static final int JMBO_HOTBAR_XPOS = 44;
    public static final int JMBO_PLAYER_YPOS     =      158;
    public static final int JMBO_PLAYER_XPOS = 44;
    public static final int JMBO_SLOT_COUNT = JMBO_COLUMN_COUNT*JMBO_ROW_COUNT;
    /**
     * This pair keeps the 58 px player-to-hotbar step (204 - 146), 12 px above the plain JMBO
     * pair.
     */
    public static final int JMBO_CRAFT_TABLE_HOTBAR_YPOS = 204; 
    public static final int JMBO_CRAFT_TABLE_PLAYER_YPOS = 146; 

    public static final int PAGED_COLUMN_COUNT = 9;
    public static final int PAGED_ROW_COUNT = 5; 
    public static final int PAGED_SLOT_COUNT = PAGED_COLUMN_COUNT*PAGED_ROW_COUNT;
    /**
     * No hotbar y is defined here; following the shared rhythm, 122 + 58 = 180 for the hotbar and
     * 180 + 24 = 204 for this height.
     */
    public static final int PAGED_GUI_H = 204;
    public static final int PAGED_GUI_W = 176;
    public static final int PAGED_PLAYER_XPOS = 8;
    public static final int PAGED_PLAYER_YPOS = 122;
    public static final int PAGED_XPOS = 8;
    public static final int PAGED_YPOS = 18;

    public static final int SUPER_COLUMN_COUNT = 13;
    public static final int SUPER_ROW_COUNT      =        9;
    public static final int SUPER_GUI_W = 248, SUPER_GUI_H = 276;
    public static final int SUPER_XPOS = 8;
    public static final int SUPER_YPOS           =       18;
    public static final int SUPER_HOTBAR_YPOS    =      252;
    public static final int SUPER_HOTBAR_XPOS = 44;
    /**
     * 18 + 9 rows * 18 = 180 ends the grid, plus 14 gives 194.
     */
    public static final int SUPER_PLAYER_YPOS    =      194;
    public static final int SUPER_PLAYER_XPOS = 44;
    public static final int SUPER_SLOT_COUNT = SUPER_COLUMN_COUNT*SUPER_ROW_COUNT;

    public static final int MAX_GUI_COLUMN_COUNT = 13;
    public static final int MAX_GUI_ROW_COUNT = 10;
    public static final int MAX_GUI_H = 294;
    public static final int MAX_GUI_W = 248;
    public static final int MAX_GUI_SLOT_XPOS = 8;
    public static final int MAX_GUI_SLOT_YPOS = 18;
    public static final int MAX_GUI_HOTBAR_YPOS = 270;
    public static final int MAX_GUI_HOTBAR_XPOS = 44;
    public static final int MAX_GUI_PLAYER_YPOS = 212;
    public static final int MAX_GUI_PLAYER_XPOS = 44;
    /**
     * Equals MAX_GUI_COLUMN_COUNT * MAX_GUI_ROW_COUNT = 13 * 10, written as a literal, so it must
     * be updated by hand if either count changes.
     */
    public static final int MAX_PAGE_SLOT_COUNT = 130;

    /**
     * Five hopper slots shift by (9-5)/2 = 2 slot widths from x = 8, giving 44.
     */
    public static final int HOPPER_XPOS = 44;
    public static final int HOPPER_SLOT_COUNT = 5;

    public static final int HOTBAR_COLUMN_COUNT = 9;
    public static final int HOTBAR_ROW_COUNT = 1;
    /**
     * ContainerMenuBase numbers the 27 main-grid slots after the 9 hotbar slots, so row r, column
     * c uses inventory index 9 + r*9 + c, i.e. 9..35, while the hotbar uses 0..8.
     */
    public static final int HOTBAR_SLOT_COUNT = HOTBAR_ROW_COUNT*HOTBAR_COLUMN_COUNT;
    public static final int HOTBAR_XPOS = 8;

    public static final int PLAYER_COLUMN_COUNT = 9;
    public static final int PLAYER_ROW_COUNT = 3;
    public static final int PLAYER_SLOT_COUNT = PLAYER_ROW_COUNT*PLAYER_COLUMN_COUNT;
    public static final int PLAYER_XPOS = 8;
    /**
     * 3 player rows * 18 = 54 plus a 4 px gap; every layout's hotbar y minus player y equals this.
     */
    public static final int PLAYER_YPOS_TO_HOTBAR_YPOS = 58;
    
    /**
     * Boxes are in block units 0..1; the base is the lower 0.625 of the block.
     */
    public static final AABB HOPPER_BASE_AABB = new AABB(0.0D,0.0D,0.0D,1.0D,0.625D,1.0D);
    
    /**
     * Each side box covers the full block except a 0.125-deep slab against one face; this one
     * spans z 0 to 0.125.
     */
    public static final AABB HOPPER_SOUTH_AABB = new AABB(0.0D,0.0D,0.0D,1.0D,1.0D,0.125D);
    
    public static final AABB HOPPER_NORTH_AABB = new AABB(0.0D,0.0D,0.875D,1.0D,1.0D,1.0D);
    
    public static final AABB HOPPER_WEST_AABB = new AABB(0.875D,0.0D,0.0D,1.0D,1.0D,1.0D);
    
    public static final AABB HOPPER_EAST_AABB = new AABB(0.0D,0.0D,0.0D,0.125D,1.0D,1.0D);

    /**
     * Protected so the class is not instantiated freely while still allowing subclasses to inherit
     * the constants.
     */
    protected ContraptionMeasurements() {}

}
