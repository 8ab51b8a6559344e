// Stand-in for Minecraft 1.19.4 (the client: its level, player, options, screen; no window or rendering): only what Carrots Lib calls.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
	@Nullable public static Minecraft instance;
	@Nullable public ClientLevel f_91073_;
	@Nullable public LocalPlayer f_91074_;
	@Nullable public Entity cameraEntity;
	public final Options f_91066_ = new Options();
	@Nullable public Screen screen;
	@Nullable public IntegratedServer singleplayerServer;
	public final ItemRenderer itemRenderer = new ItemRenderer();

	/** The real constructor takes the game configuration and opens the window; this one only becomes the instance. */
	public Minecraft() { instance = this; }
	public static Minecraft m_91087_() { return instance; }
	public boolean m_91090_() { return singleplayerServer != null; }
	@Nullable public IntegratedServer m_91092_() { return singleplayerServer; }
	@Nullable public Entity m_91288_() { return cameraEntity != null ? cameraEntity : f_91074_; }
	public ItemRenderer m_91291_() { return itemRenderer; }
	public void m_91152_(@Nullable Screen screen) {
		if (this.screen != null && screen != this.screen) this.screen.m_7861_();
		this.screen = screen;
		if (screen != null) screen.m_6575_(this, 427, 240);
	}
}
