package org.oblevik.mcmods.lib.impl.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.impl.contraptions.LineStationContainerMenu;

/**
 * Presents a linestation menu with a dynamic neighbor inventory
 * view to the left.
 * <p>
 * If the client (player) is able to talk to multiple inventories,
 * then a tab set across the top of the neighbor view and the
 * selected neighbor inventory slots to the container's left hand (west)
 * side allow the player to control the selected one. Depending on the
 * total number of available inventory slots the additional view
 * will have its own scrollbar. If so the mousewheel and click-drag
 * of the scroll thumb can be used to change the top row the user
 * is looking at.
 *
 * @param <CC>	Server-side linestation-type container menu; must be
 * 				subclass of a LineStationContainerMenu
 *
 * @see LineStationContainerMenu
 */
public abstract class LineStationScreen<CC extends LineStationContainerMenu> extends ContraptionScreen<CC> {

    /**
     * linestation-specific layout config-ux - for neighbor inventory view.
     */
    public static final ResourceLocation NEIGHBOR_INVENTORY = LibInfo.r("textures/gui/adjacent_inventory.png");

	/**
	 * total rows of neighbor inventory slots we place on the screen.
	 */
    static final int _VISIBLE_ROW_COUNT = 9;
	/**
	 * Neighbor slots are laid out six per row, so the grid is 6*18 = 108 pixels wide.
	 */
	static final int _COLS = 6;
    static final int _SIDE_SCREEN_W = 133;
    /**
     * One less than the view width, so the side view's right edge overlaps the main background by
     * one pixel.
     */
    static final int _SIDE_SCREEN_ADJ_W = _SIDE_SCREEN_W - 1;
    static final int _SIDE_SCREEN_H = 184;
    static final int _SLOTS_SCREEN_W = _COLS*18;
	static final int _SIDE_INVENTORY_NAME_X_OFFSET = -124;
	static final int _SIDE_INVENTORY_NAME_Y_OFFSET = 6;
	static final int _SIDE_INVENTORY_MAX_TITLE_CHARS = 23;
    static final int _TAB_W = 22;
    /**
     * Tabs are spaced one pixel closer than their width, so neighboring tabs share an edge pixel.
     */
    static final int _TAB_ADJ_W = _TAB_W-1;
    static final int _TAB_TOP_H = 28;
    static final int _TAB_UNSELECTED_H = 22;
	static final int _TAB_LEFT_INSET_W = 3;
	static final int _SBAR_BORDER_W = 5;
    static final int _SBAR_HEIGHT = 162;
	static final int _SBAR_TOP_YPOS = 18;
    static final int _SBAR_THUMB_W = 12;
    static final int _SBAR_THUMB_H = 15;
    static final int _SBAR_WIDTH = 14;     //leftside3d+rightside3d+content
    static final int _SLOT_UOFF = 133;
    static final int _SLOT_VOFF = 0;
    static final int _SBAR_TRACK_UOFF = 133;
    static final int _SBAR_TRACK_VOFF = _SBAR_TOP_YPOS;
    static final int _SBAR_THUMB_UOFF = 161;
    static final int _SBAR_THUMB_VOFF = _SBAR_TOP_YPOS;

    /**
     * Slot grid x offsets from the GUI's left edge are -127 with the scrollbar and -119 without.
     * With the scrollbar the grid ends at -127+108 = -19, just left of the track drawn at -18.
     */
    private static final int _XPOS_WITH_SBAR = -(_SIDE_SCREEN_W-6);
    private static final int _XPOS_NO_SBAR = -(_SIDE_SCREEN_W-14);

    /**
     * Our slots start under the tabs and to the left of the
     * container's actual player inventory. If needed there is
     * a scrollbar to page through the neighbor's slot rows.
     */
    protected LineStationScreen(CC container, Inventory playerInventory, Component title, ResourceLocation main_bg, boolean showSides, int W, int H) {
        super(container,playerInventory, title, main_bg, W,H);
        super.f_96546_ = showSides;
		this._enableSideInventory = showSides;
		this._topRow = 0;
		return;
    }

    protected LineStationScreen(CC container, Inventory playerInventory, Component title, ResourceLocation main_bg) {
    	// Defaults to showing the side view in a 176 by 168 main GUI.
    	this(container,playerInventory, title, main_bg, true, 176, 168);
    }

	/**
	 * Are we currently viewing someone's neighbor inventory?
	 */
	public final boolean showingNeighbors() {
		// False when the side view is disabled or the menu reports no neighbors. Every neighbor
		// drawing and input path checks this first.
		return _enableSideInventory && !((LineStationContainerMenu)m_6262_()).availableNeighbors().isEmpty();
	}

    /**
     * Change our neighbor inventory view to show the one named.
	 *
     * @see LineStationContainerMenu#changeSelectedNeighborInventory(int)
     */
    final void selectNeighbor(int index) { ((LineStationContainerMenu)m_6262_()).changeSelectedNeighborInventory(index); setTopRow(_topRow,0); this._thumbY = 0; }
	final int _ROWS() { return ((LineStationContainerMenu)m_6262_()).getNeighborRowCount(); }

	/**
	 * Optional neighbor inventory view scrollbar is only visible if it can be
	 * used - it's shown only when more neighbor rows exist than fit the view.
	 *
	 * @return TRUE if there is a viewed inventory with enough slots that we need one
	 */
	final boolean hasScrollbar() { return showingNeighbors() && _ROWS()>_VISIBLE_ROW_COUNT; }

    @Override
    protected void m_7856_() {
        super.m_7856_();
		// always start a fresh session having NO drags in progress, and reset row scroller position
		this._isScrolling = false;
		this._topRow = 0;

		// Cleared first so a repeated init rebuilds the tab list instead of appending duplicates.
		this._tabs.clear();
		if (showingNeighbors()) {
			// create the per-neighbor view tabs-control
			List<LineStationContainerMenu.Neighbor> neighbors = ((LineStationContainerMenu)m_6262_()).availableNeighbors();
			for (int i=0; i<neighbors.size(); i++) {
				// Tab i sits at x = left-130+21*i, 22 pixels above the GUI top, and is 28 tall, so
				// its bottom 6 pixels overlap the side view. The press handler reads the index
				// back from the tab itself.
				TabButton tab = new TabButton(this.getGuiLeft()-130+i*_TAB_ADJ_W, getGuiTop()-_TAB_UNSELECTED_H, _TAB_W, _TAB_TOP_H, btn->selectNeighbor(((TabButton)btn).index()), i, neighbors.get(i).icon, neighbors.get(i).name);
				this.m_142416_(tab);
				this._tabs.add(tab);
			}
		}
		return;
	}

    @Override
	public void m_7379_() {
    	this._tabs.clear();
		super.m_7379_();
	}

	@Override
    protected void m_7027_(PoseStack pstack, int mouseX, int mouseY) {
		super.m_7027_(pstack, mouseX, mouseY);
		if (showingNeighbors()) {
			// Drawn in GUI-relative label coordinates, so an x of -124 places the title over the
			// side view.
			super.f_96547_.m_92883_(pstack, getNeighborTitle(), _SIDE_INVENTORY_NAME_X_OFFSET, _SIDE_INVENTORY_NAME_Y_OFFSET, 4210752);
		}
		return;
	}

    private final String getNeighborTitle() {
		LineStationContainerMenu.Neighbor neighbor = ((LineStationContainerMenu)m_6262_()).selectedNeighbor();
		// A missing selection shows "???". Otherwise the name is limited by
		// _SIDE_INVENTORY_MAX_TITLE_CHARS (23).
		return (neighbor!=null ? neighbor.name.m_130668_(_SIDE_INVENTORY_MAX_TITLE_CHARS) : "???");
	}

    protected boolean neighborIsChilled() {
		LineStationContainerMenu.Neighbor neighbor = ((LineStationContainerMenu)m_6262_()).selectedNeighbor();
		// A null chilled flag counts as not chilled.
		return (neighbor!=null && Boolean.TRUE.equals(neighbor.chilled));
	}

	/**
     * <p>This draws the GUI's non-player background and the neighbor view of our connected inventories.
     * In addition to the usual container screen behaviors, the backdrop that has our view
     * inventory also is drawn here.
     */
    public final void renderBgImpl0(PoseStack pstack, float partialTicks, int mouseX, int mouseY) {
		// Note mouseX/mouseY are absolute screen coords for the full 3d scene.
		RenderSystem.m_157429_(1.0f, 1.0f, 1.0f, 1.0f);

		// 1) Now the common and sometimes extended background
    	RenderSystem.m_157456_(0, currentBackground());
		m_93228_(pstack, getGuiLeft(), getGuiTop(), 0, 0, getXSize(), getYSize());

		// 2a) Finally the user turned on the neighbor view so draw it and populate with slot overlays
		//     Note current position of the scrollbar dictates slot positions
	    if (showingNeighbors()) {
			final int MAIN_TOP = getGuiTop();
			final int MAIN_LFT = getGuiLeft();
			// 2b) static part is unchanging view background
			RenderSystem.m_157456_(0, NEIGHBOR_INVENTORY);
			m_93228_(pstack, MAIN_LFT-_SIDE_SCREEN_ADJ_W, MAIN_TOP, 0, 0, _SIDE_SCREEN_W, _SIDE_SCREEN_H);

			// 2c) next draw available neighbor inventory slots overlays and scrollbar (if there are multiple combined rows)
			boolean showScrollbar = hasScrollbar();
			boolean chilled = neighborIsChilled();
			final int totalSlots = ((LineStationContainerMenu)m_6262_()).getNeighborInventorySlotCount();
			// At most 9 rows of 6, which is 54 slot overlays.
			int slotsToDraw = _COLS*_VISIBLE_ROW_COUNT;
			// With fewer slots than that, only the real ones are drawn, leaving a partial last
			// row.
			if (totalSlots < slotsToDraw) slotsToDraw = totalSlots;
			else if (showScrollbar && _topRow==_ROWS()-_VISIBLE_ROW_COUNT && totalSlots%_COLS!=0) {
				// When scrolled to the bottom with a partial last row, only that row's filled
				// slots get an overlay. For 62 slots this is 6*8 + 62%6 = 50. At every other
				// position all 54 are drawn.
				slotsToDraw = _COLS*(_VISIBLE_ROW_COUNT-1) + totalSlots%_COLS;
			}
			//  2c-i) first, draw the slots
			int x_pos = MAIN_LFT + (showScrollbar ? _XPOS_WITH_SBAR : _XPOS_NO_SBAR), y_pos = MAIN_TOP+17;
			// Chilled neighbors use the slot sprite 18 pixels to the right in the texture.
			int u_off = _SLOT_UOFF + (chilled ? 18 : 0), v_off = _SLOT_VOFF;
			for (int slotindex=0; slotindex<slotsToDraw; slotindex++) {
				// Row-major order: slot 7 is column 1, row 1.
				int c = slotindex%_COLS, r = slotindex/_COLS;
				m_93228_(pstack, x_pos+18*c, y_pos+18*r, u_off, v_off, 18, 18);
			}
			//  2c-ii) second, now the scrollbar is drawn on top of any overlapping slots
			if (showScrollbar) {
				// The chilled track sprite sits one track width (14) to the right.
				u_off = _SBAR_TRACK_UOFF + (chilled ? _SBAR_WIDTH : 0);
				// The track is drawn at x = left-18, y = top+17, and is 14 by 162.
				m_93228_(pstack, MAIN_LFT-_SBAR_BORDER_W-_SBAR_WIDTH+1, MAIN_TOP+_SBAR_TOP_YPOS-1, u_off, _SBAR_TRACK_VOFF, _SBAR_WIDTH, _SBAR_HEIGHT);
				x_pos = MAIN_LFT-_SBAR_BORDER_W-_SBAR_THUMB_W;
				y_pos = MAIN_TOP+_SBAR_TOP_YPOS;
				// A separate thumb sprite, 12 pixels over, is used while a drag is in progress.
				u_off = _SBAR_THUMB_UOFF + (_isScrolling ? _SBAR_THUMB_W : 0);
				// _thumbY is the thumb's pixel offset down the track, from 0 to 145.
				m_93228_(pstack, x_pos, y_pos+_thumbY, u_off, _SBAR_THUMB_VOFF, _SBAR_THUMB_W, _SBAR_THUMB_H);
			}
		}
		return;
	}

    @Override
    protected void m_7286_(PoseStack matrix, float partialTicks, int mouseX, int mouseY) {
		renderBgImpl0(matrix, partialTicks, mouseX, mouseY);
    }

    /**
     * <p>Extend normal tooltip-slot hit behavior to be "aware" of additional
     * side inventory tabs beyond the typical GUI.
     */
    @Override
    protected void m_7025_(PoseStack pstack, int mouseX, int mouseY) {
    	super.m_7025_(pstack, mouseX, mouseY);

    	// Only if no player item up on cursor...
    	final boolean empty_cursor = ((LineStationContainerMenu)m_6262_()).m_142621_().m_41619_();
		if (empty_cursor && showingNeighbors()) {
			TabButton tab = getNeighborTabUnderMoose(mouseX, mouseY);
			if (tab!=null) m_169388_(pstack, tab.title(), Optional.empty(), mouseX, mouseY);
		}
		return;
	}

	/**
	 * @return TRUE if the scrollbar is actually visible now and the mouse X/Y is over our track
	 * @see #hasScrollbar()
	 */
	protected final boolean isMouseOverTrack(double mouseX, double mouseY) {
		// The hit box lies strictly between left-17 and left-5 across, and from top+18 through
		// top+178 down.
		final boolean inXArea = (mouseX < this.getGuiLeft()-_SBAR_BORDER_W && mouseX > this.getGuiLeft()-_SBAR_BORDER_W-_SBAR_THUMB_W);
		final int scrollbarStart = getGuiTop()+_SBAR_TOP_YPOS;
		return (inXArea && scrollbarStart<=mouseY && mouseY<=(scrollbarStart+_SBAR_HEIGHT-2));
	}

	/**
	 * @return TRUE if the scroller thumb is currently visible and the mouse X/Y is over that location
	 * @see #hasScrollbar()
	 */
	protected final boolean isMouseOverThumb(double mouseX, double mouseY) {
		// The thumb hit box is inset one pixel inside the drawn thumb. Across, it lies strictly
		// between left-16 and left-6. Down, it runs from top+19+_thumbY over 15 pixels.
		final boolean inXArea = (mouseX < this.getGuiLeft()-_SBAR_BORDER_W-1 && mouseX > this.getGuiLeft()-_SBAR_BORDER_W-_SBAR_THUMB_W+1);
		final double scrollbarStart = getGuiTop()+_SBAR_TOP_YPOS+1+_thumbY;
		return (inXArea && scrollbarStart<=mouseY && mouseY<=(scrollbarStart+_SBAR_THUMB_H-1));
	}

	protected final void snapThumbToTopRowLocation() {
		// Thumb travel is 162-15-2 = 145 pixels.
		final double thumbRange = _SBAR_HEIGHT-_SBAR_THUMB_H-2;
		// Maps the row to a pixel offset. With 13 rows and top row 2, the result is 2/4*145 = 72.
		// Callers reach this only while hasScrollbar() is true, so the divisor is at least 1.
		_thumbY = (int)(_topRow/(double)(_ROWS()-_VISIBLE_ROW_COUNT) * thumbRange);
	}

	protected final void updateThumbPosition(double adjustedMouseY) {
		final double thumbRange = _SBAR_HEIGHT-_SBAR_THUMB_H-2;
		_thumbY = (int) Math.min(Math.max(adjustedMouseY, 0), thumbRange);
		// Rounds to the nearest row. With 13 rows, a thumb at 100 gives round(100/145*4) = 3.
		int row = (int)Math.round(_thumbY/thumbRange * (_ROWS()-_VISIBLE_ROW_COUNT));
		// The thumb is not snapped here, so during a drag it follows the mouse freely. Release
		// snaps it.
		setTopRow(_topRow,row);
	}

	/**
	 * Track the top visible row in the linestation's neighbor inventory slots.
	 * Any change in row here snaps the scroll thumb to the corresponding position
	 * also.
	 */
	protected final void setTopRowAndMoveThumb(int oldTopRow, int newTopRow) {
		setTopRow(oldTopRow,newTopRow);
		snapThumbToTopRowLocation();
	}

	/**
	 * Track the top visible row in the neighbor inventory slots AND update the menu.
	 */
	protected final void setTopRow(int oldTopRow, int newTopRow) {
		// Skips the menu update when the row has not changed.
		if (oldTopRow==newTopRow) return;		// no change
		this._topRow = newTopRow;
		((LineStationContainerMenu)m_6262_()).updateVisibleNeighborSlotPositions(_topRow);
		return;
	}

	/** @return first side tab widget that has mouse coords in its GUI screen bounds */
	@Nullable
	protected TabButton getNeighborTabUnderMoose(double mouseX, double mouseY) {
		for (TabButton next: _tabs) {
			// Returns the first hit in tab order, so the shared edge pixel between two tabs goes
			// to the lower index.
			if (next.m_5953_(mouseX, mouseY)) return next;
		}
		return null;
	}

	/**
	 * Never out-of-bounds if we are in neighbor inventory view and the mouse is
	 * over the neighbor view or its tabs.
	 */
	@Override
	protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
		// Clicks within the rectangle at (-132,-22) relative to the GUI, 133 wide and 184+22 = 206
		// tall, cover the side view plus tab strip and are not out of bounds.
		return (super.m_7467_(mouseX,mouseY, guiLeft, guiTop, mouseButton) && (!showingNeighbors() || !m_6774_(-_SIDE_SCREEN_ADJ_W,-_TAB_UNSELECTED_H,_SIDE_SCREEN_W,_SIDE_SCREEN_H+_TAB_UNSELECTED_H, mouseX, mouseY)));
	}

	/**
	 * Starts a thumb drag, or jumps the thumb to a clicked track location.
	 */
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button_num) {
		if (button_num==0 && hasScrollbar()) {
			if (isMouseOverThumb(mouseX, mouseY)) {
				// Remembers how far down the thumb it was grabbed, so dragging keeps that distance
				// instead of jumping the thumb's top to the cursor.
				this._scrollYOffset = ((int)mouseY) - this._thumbY;
				this._isScrolling = true;
			} else if (isMouseOverTrack(mouseX, mouseY)) {
				// Converts the click to a track-relative offset, picks the matching row, then
				// snaps the thumb onto it. The click still goes to super either way.
				this.updateThumbPosition(mouseY-_SBAR_TOP_YPOS-1-getGuiTop());
				this.snapThumbToTopRowLocation();
			}
		}
		return super.m_6375_(mouseX,mouseY, button_num);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button_num, double dragX, double dragY) {
		if (this._isScrolling) {
			updateThumbPosition(mouseY-this._scrollYOffset);
			// Drag events are consumed while scrolling, so super does not see them.
			return true;
		}
		return super.m_7979_(mouseX,mouseY, button_num, dragX, dragY);
	}

	/**
	 * Always resets the scrolling state on mouse release.
	 */
	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button_num) {
		if (this._isScrolling) {
			this._isScrolling = false;
			// Snaps the freely dragged thumb onto the chosen row.
			this.snapThumbToTopRowLocation();
			return true;
		}
		return super.m_6348_(mouseX,mouseY, button_num);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
		boolean scrolled = false;
		if (hasScrollbar()) {
			int startRow = _topRow;
			// A negative delta moves toward the last row. While Screen.m_96638_() holds, the step
			// is a 9-row page. Both directions clamp to 0..rows-9.
			if (scrollDelta<0.0) startRow = Math.min(_topRow+(Screen.m_96638_() ? _VISIBLE_ROW_COUNT : 1), _ROWS()-_VISIBLE_ROW_COUNT);
			else startRow = Math.max(_topRow-(Screen.m_96638_() ? _VISIBLE_ROW_COUNT : 1), 0);
			setTopRowAndMoveThumb(_topRow,startRow);
			scrolled = true;
		}
		// Wheel events never reach super. The result is true only when the scrollbar exists.
		return scrolled;
	}

	@Override
	public void m_6574_(Minecraft client, int width, int height) {
		// Saved before super runs and reapplied afterward with the thumb, because m_7856_ zeroes
		// _topRow whenever it runs.
		final int row = _topRow;
		super.m_6574_(client, width, height);
		if (hasScrollbar()) {
			setTopRowAndMoveThumb(_topRow,row);
		}
		return;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (hasScrollbar()) {
			// cursor down/page dn =down; cursor up/pup=up inventory neighbor rows
			if (keyCode==GLFW.GLFW_KEY_DOWN||keyCode==GLFW.GLFW_KEY_PAGE_DOWN) {
				// At the last start row the key does nothing but is still consumed.
				if (_topRow!=(_ROWS()-_VISIBLE_ROW_COUNT)) {
					// Page Down, or Screen.m_96638_(), jumps 9 rows, clamped to the last start
					// row.
					if (Screen.m_96638_() || keyCode==GLFW.GLFW_KEY_PAGE_DOWN) setTopRowAndMoveThumb(_topRow,Math.min(_topRow+_VISIBLE_ROW_COUNT, _ROWS()-_VISIBLE_ROW_COUNT));
					else setTopRowAndMoveThumb(_topRow,_topRow+1);
				}
				// Arrow and page keys never reach super while the scrollbar is shown.
				return true;
			} else if (keyCode==GLFW.GLFW_KEY_UP||keyCode==GLFW.GLFW_KEY_PAGE_UP) {
				if (_topRow!=0) {
					if (Screen.m_96638_() || keyCode==GLFW.GLFW_KEY_PAGE_UP) setTopRowAndMoveThumb(_topRow,Math.max(_topRow-_VISIBLE_ROW_COUNT, 0));
					else setTopRowAndMoveThumb(_topRow,_topRow-1);
				}
				return true;
			}
		}
		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	/**
	 * GUI list of non-null neighbors on a side-menu for the player to choose
	 * which connected inventory to browse.
	 */
	private final NonNullList<TabButton> _tabs = NonNullList.m_122779_();
    private final boolean _enableSideInventory;
    private int _topRow;		 //we scroll rows not pixels
	private int _thumbY;
	private int _scrollYOffset;
	private boolean _isScrolling;

    /** These tabs have no visible text but show flavorful icon. */
    public static final class TabButton extends Button {
        /**
         * linestation-specific additional sprites we're using for the optional
         * connected neighbors inventory sidebar tabs-button image.
         */
        static final ResourceLocation COMPACT_TABS = LibInfo.r("textures/gui/adjacent_inventory_tabs.png");

        public TabButton(int x, int y, int w, int h, Button.OnPress onpress, int index, ItemStack representation, Component name) {
            super(x, y, w, h, Component.m_237119_(), onpress, Button.f_252438_);
			this.myicon = representation;
			this.myindex = index;
            // List.of makes an immutable one-element list for the tooltip call. It throws on a
            // null name.
            this.myname = List.of(name);
        }

        public final int index() { return myindex; }

        public final ItemStack icon() { return myicon; }
        
        @Nonnull
        public final List<Component> title() { return myname; }

        @Override
        public void m_86412_(PoseStack pstack, int mouseX, int mouseY, float partialTicks) {
        	Minecraft mc = Minecraft.m_91087_();
			// Draws nothing unless the player's open menu is a LineStationContainerMenu, whose
			// selection picks the sprite.
			if (mc.f_91074_.f_36096_ instanceof LineStationContainerMenu mymenu) {
        		RenderSystem.m_157456_(0, COMPACT_TABS);
        		RenderSystem.m_69478_();
        		RenderSystem.m_69453_();
        		RenderSystem.m_69482_();
				// Selected tabs take their sprite from source v = f_93619_; others take it from v
				// = 0.
				if (mymenu.isSelectedNeighbor(myindex)) m_93133_(pstack,this.m_252754_(), this.m_252907_(), 0, f_93619_, f_93618_, f_93619_, f_93618_, 2*f_93619_);
				else m_93133_(pstack,this.m_252754_(), this.m_252907_(), 0, 0, f_93618_, f_93619_, f_93618_, 2*f_93619_);
				// Empty icons are skipped. Other icons sit 3 pixels in from the tab's corner.
				if (!myicon.m_41619_()) mc.m_91291_().m_274336_(pstack, myicon, this.m_252754_()+3, this.m_252907_()+3);
        	}
        }

        /** index # of neighbor this button is attached to */
        final int myindex;
        /** distinguishing 'view' icon for the neighbor attached to this button */
        final ItemStack myicon;
        /** display name of the neighbor attached to this button */
        final List<Component> myname;
    }

}
