package org.oblevik.mcmods.lib.api;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Material;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Optimized representation of a color with alpha. This is <b>not</b> the <code>java.awt.Color</code> class.
 */
public class Color implements Comparable<Color> {

    public static final Pattern PATTERN_LEADING_JUNK = Pattern.compile("(#|0x)", Pattern.CASE_INSENSITIVE);

    public static final Pattern PATTERN_HEX_CODE = Pattern.compile("(#|0x)?[0-9a-f]{1,8}", Pattern.CASE_INSENSITIVE);

    public static final String RANDOM_VALUE = "*random*"; 

    public static final int WATER_BOTTLE_RGB = 0x385DC6;

    public static final int UNCRAFTABLE_POTION_RGB = 0xF800F8;

    public static final int DEFAULT_SCREEN_TITLE_RGB = 0x404040;  //MC's default 

    /*
     * --------------internal named color hack--------
     */

    private static final char _UNK = '\0';

    private static final char _UNI = 0x25cf;

    private static final char _MOJ = 0x25c6;

    private static final char _CSS = 0x25a0;

    private static final Color uni(int rgb) { return new Color(_UNI,rgb); }

    private static final Color moj(int rgb) { return new Color(_MOJ,rgb); }

    private static final Color css(int rgb) { return new Color(_CSS,rgb); }

    /*
     * --------------common universal colors--------
     */

    public static final int WHITE_RGB = 0xffffff;

    public static final Color WHITE = uni(WHITE_RGB);

    public static final int BLACK_RGB = 0x000000;

    public static final Color BLACK = uni(BLACK_RGB);  

    /**
     * UNSET has the same value as WHITE but is a separate instance. It can be told apart only by
     * identity, since equals treats the two as one.
     */
    public static final Color UNSET = uni(WHITE_RGB);

    /**
     * This is an identity test, not equals. A white color built any other way, or read back from
     * NBT, is never unset.
     */
    public static final boolean isUnset(Color c) { return (c==null || c==UNSET);  } 

    
    /*
     * --------------common library colors--------
     */

    public static final Color TERRACOTTA = uni(0x9F5949); 

    public static final Color SHERD_FRAGMENT = uni(0x764935);

    public static final Color LEATHER = uni(0xA06540); 

    public static final String DYES_TAG_PREFIX = RID.commonstring("dyes/"); 

    /**
     * Definition of the official <em>(pseudo)Vanilla</em> dye colors.
     */
    public record MinecraftDye(int rgb, @Nonnull DyeColor dyecolor, @Nonnull Color color, @Nonnull TagKey<Item> tag) {

        public MinecraftDye(int rgb, @Nonnull DyeColor dyecolor, @Nonnull Color color, @Nullable TagKey<Item> tag) {
            this.rgb = rgb;
            this.dyecolor = Objects.requireNonNull(dyecolor);
            this.color = Objects.requireNonNull(color);
            this.tag = (tag==null ? RID._ik(DYES_TAG_PREFIX+dyecolor.m_41065_()) : tag);
            // Only uni, moj and css set a marker above _UNK, so only the predefined colors of this
            // class can be wrapped. A Color from a public constructor fails this check.
            Validate.isTrue(color.named > _UNK,"External allocation of minecraft dye color reference");
        }
    }

    /**
     * Internal list of Minecraft <em>dyes</em>, ordered by dye id. The white and black dyes use the
     * universal {@link #WHITE} and {@link #BLACK} colors.
     */
    private static final MinecraftDye[] MC_DYES = Arrays.stream(DyeColor.values())
        .sorted(Comparator.comparingInt(DyeColor::m_41060_))
        .map(d -> {
            Color c;  
            if (d==DyeColor.WHITE) {
                c = WHITE;
            } else if (d==DyeColor.BLACK) {
                c = BLACK;
            } else {
                c = moj(d.m_41071_());
            }
            return new MinecraftDye(c.color(),d,c,null);
        })
        .toArray(MinecraftDye[]::new);

    /**
     * Retrieves the Minecraft dye whose color matches the given color value.
     * @param rgb The RGB color value
     * @return The matching named color or null.
     * @see #MC_DYES
     */
    @Nullable
    public static final MinecraftDye minecraftDye(int rgb) {
        // The rgb field holds the full packed value with alpha 0xFF (it is c.color()). A bare
        // 0xRRGGBB never matches here; pass Color.color() instead.
        for(MinecraftDye d : MC_DYES) if (d.rgb==rgb) return d;
        return null;
    }

    /**
     * Retrieves the Minecraft dye corresponding to an external (pseudo)Vanilla Minecraft <em>DyeColor</em>.
     * @param dyecolor The Minecraft dye
     * @return The matching color or null.
     * @see #MC_DYES
     */
    @Nullable
    public static final MinecraftDye minecraftDye(DyeColor dyecolor) {
        for(MinecraftDye d : MC_DYES) if (d.dyecolor==dyecolor) return d;
        return null;
    }

    /**
     * Retrieves the Minecraft dye corresponding to an external (pseudo)Vanilla <em>dye color name</em>.
     * @param name The name of the Minecraft dye color
     * @return The matching color or null.
     * @see #MC_DYES
     */
    @Nullable
    public static final MinecraftDye minecraftDye(@Nonnull String name) {
        // The match is exact and case-sensitive; the name is not lowercased.
        for(MinecraftDye d : MC_DYES) if (Objects.equals(d.dyecolor.m_7912_(),name)) return d;
        return null;
    }

    /**
     * Retrieves the Minecraft dye corresponding to the <em>dyes/</em> tag held in the given item stack (if any).
     * @param stack The item to check for a <code>dye tag</code>
     * @param valueIfNotFound The default results value in case not found.
     * @return The matching color or <code>valueIfNotFound</code>.
     * @see #MC_DYES
     */
    @Nullable
    public static final MinecraftDye minecraftDye(ItemStack stack, @Nullable MinecraftDye valueIfNotFound) {

        // Tags are checked in dye-id order, so a stack carrying several dye tags reports the
        // first.
        if (!ItemStacks.isEmpty(stack))
            for(MinecraftDye d : MC_DYES) if (stack.m_204117_(d.tag)) return d;
        
        return valueIfNotFound;  
    }

    /**
     * Minecraft dye color names mapped to their colors.
     */
    private static final Supplier<BiMap<String,Color>> DYE_MAP = Suppliers.memoize(() -> {
        // The build fails if two dyes share one ARGB value, since the map also indexes by color.
        ImmutableBiMap.Builder<String,Color> b = ImmutableBiMap.builder();
        for(MinecraftDye mc : MC_DYES) {
            b.put(mc.dyecolor.m_41065_(),mc.color);
        }
        return b.build();
    });

    /*
     * --------------common custom colors--------
     */

    public static final Style MENU_GRAY_STYLE = Style.f_131099_.m_131140_(ChatFormatting.GRAY);

    /**
     * Definition of a Minecraft <em>chat</em> color.
     * @see ChatFormatting
     */
    public record MinecraftChat(int rgb, @Nonnull ChatFormatting chat, @Nonnull Color color) {

        public MinecraftChat(int rgb, @Nonnull ChatFormatting chat, @Nonnull Color color) {
            this.rgb = rgb;
            this.chat = Objects.requireNonNull(chat);
            this.color = Objects.requireNonNull(color);
            // The same rule applies as for dyes: only predefined colors are accepted.
            Validate.isTrue(color.named > _UNK,"External allocation of minecraft chat color reference");
        }
    }

    /**
     * Static fields initialise in textual order. WHITE and BLACK are declared above MC_DYES and
     * this block, otherwise they would still be null here and requireNonNull in the record
     * constructors would throw.
     */
    private static final MinecraftChat[] MC_CHAT;

    private static MinecraftChat _MENU_GRAY;

    static {

        ArrayList<MinecraftChat> l = new ArrayList<>(16);  //fixed (pseudo)Vanilla size

        for(ChatFormatting cf: ChatFormatting.values()) {
            if (cf.m_126664_()) {  //is color
                Color c;
                if (cf==ChatFormatting.WHITE) {
                    c = WHITE;
                } else if (cf==ChatFormatting.BLACK) {
                    c = BLACK;
                } else {
                    c = moj(cf.m_126665_());
                }
                l.add(new MinecraftChat(c.color(),cf,c));
                if (cf==ChatFormatting.GRAY) {
                    // The gray entry is kept for MENU_GRAY_CHAT(). If no GRAY color is found it
                    // stays null, and that method throws.
                    _MENU_GRAY = l.get(l.size()-1);
                }
            }
        }
        MC_CHAT = l.toArray(MinecraftChat[]::new);
    }

    /**
     * Retrieves the <em>gray</em> Minecraft chat color used for menus.
     * @return The <em>gray</em> chat color. Note that this is <b>not</b> the Minecraft default screen
     * title color (<code>#404040</code>).
     * @see #MENU_GRAY_STYLE
     */
    @Nonnull
    public static final MinecraftChat MENU_GRAY_CHAT() { return Objects.requireNonNull(_MENU_GRAY,"gray chat color"); }

    /**
     * Retrieves the Mojang color corresponding to the matching <em>chat</em> color in the Minecraft chat palette.
     * @param rgb The RGB color value.
     * @return The matching named color or null.
     * @see #MC_CHAT
     */
    @Nullable
    public static final MinecraftChat minecraftChat(int rgb) {
        // As with dyes, the key includes the 0xFF alpha byte.
        for(MinecraftChat cf : MC_CHAT) if (cf.rgb==rgb) return cf;
        return null;
    }

    /**
     * Retrieves the Mojang color corresponding to the matching <em>chat</em> color in the Minecraft chat palette.
     * @param chatfmt The Minecraft chat color
     * @return The matching color or null if <code>chatfmt == null</code> or not found.
     * @see #MC_CHAT
     */
    @Nullable
    public static final MinecraftChat minecraftChat(ChatFormatting chatfmt) {
        if (chatfmt==null) return null;
        for(MinecraftChat cf : MC_CHAT) if (cf.chat==chatfmt) return cf;
        return null;
    }

    /**
     * Retrieves the Mojang color (<em>or uses default</em>) corresponding to the matching chat palette color in Minecraft.
     * @param chatfmt The Minecraft chat palette color (color format code)
     * @return The chat color corresponding to the matching color format code or the <em>menu gray</em> chat.
     */
    @Nonnull
    public static final MinecraftChat minecraftChatOrDefault(ChatFormatting chatfmt) {
        // A null or non-color formatting falls back to menu gray.
        MinecraftChat mc = minecraftChat(chatfmt);
        return (mc!=null ? mc : MENU_GRAY_CHAT());
    }

    /**
     * Retrieves the Mojang color corresponding to the named chat palette color (color format code) in Minecraft.
     * @param name The Minecraft Chat palette color name
     * @return The chat color corresponding to the matching color format code; null if not a valid color format name.
     * @see #MC_CHAT
     */
    @Nullable
    public static final MinecraftChat minecraftChat(@Nonnull String name) {
        final ChatFormatting cf = ChatFormatting.m_126657_(name);
        // Formatting codes that are not colors give null, even when the name is known.
        return (cf!=null && cf.m_126664_() ? minecraftChat(cf) : null);
    }

    private static final Supplier<BiMap<String,Color>> CHAT_MAP = Suppliers.memoize(() -> {
        // Chat colors must likewise all differ by value, or build() throws.
        ImmutableBiMap.Builder<String,Color> b = ImmutableBiMap.builder();
        for(MinecraftChat mc: MC_CHAT) b.put(mc.chat.m_126666_(),mc.color);
        return b.build();
    });

    public static final Color REDRED_RGB =      uni(0xff0000);

    public static final Color GREENGREEN_RGB =  uni(0x00ff00);

    public static final Color BLUEBLUE_RGB =    uni(0x0000ff);

    public static final Color REDBROWN_RGB =    uni(0x895c32);

    public static final Color BROWN_RGB =       uni(0xc46d37);

    public static final Color BROWNYELLOW_RGB = uni(0xd4c200);

    public static final Color YELLOWYELLOW_RGB =uni(0xfff600);

    public static final Color YELLOWGREEN_RGB = uni(0xd4ff00);

    public static final Color GREENYELLOW_RGB = uni(0x7ce100);

    public static final Color GREEN_RGB =       uni(0x2cd100);

    public static final Color CANVAS =          uni(0xede6d9);

    public static final Color LINEN =           uni(0xfcf7f2);

    public static final Color SATCHEL =         uni(0xc89d81);

    public static final Color SPOREBLOSSOM_RGB =uni(0xf469bd);

    public static final Color GREEN_GLINT_RGB = uni(0x00cf31);

    /**
     * Entries passed in through QualityGrade must not repeat a name or a color already here, such
     * as white or black, or build() throws.
     */
    private static final Supplier<BiMap<String,Color>> LIB_MAP = Suppliers.memoize(() -> {
        ImmutableBiMap.Builder<String,Color> b = ImmutableBiMap.builder();
        b.put("leather",LEATHER);
        b.put("white",WHITE);
        b.put("black",BLACK);
        b.put("canvas",CANVAS);
        b.put("linen",LINEN);
        QualityGrade.memoizeColor((s,c) -> b.put(s,c));
        return b.build();
    });

    /*
     * --------------css colors--------
     */

    private static final List<Color> CSS_COLORS = new ArrayList<>(200);

    /**
     * ImmutableBiMap refuses two equal values, and colors compare by ARGB, so every entry here
     * must have a distinct color. Setting aqua to 0x00FFFF, cyan's value, would make the first
     * CSS_MAP.get() throw.
     */
    private static final Supplier<BiMap<String,Color>> CSS_MAP = Suppliers.memoize(() -> {
        ImmutableBiMap<String,Color> m = ImmutableBiMap.<String,Color>builder()
                .put("aliceblue",css(0xF0F8FF))
                .put("antiquewhite",css(0xFAEBD7))
                .put("aqua",css(0x7DF9FF))
                .put("aquamarine",css(0x7FFFD4))
                .put("azure",css(0xF0FFFF))
                .put("beige",css(0xF5F5DC))
                .put("bisque",css(0xFFE4C4))
                .put("black",BLACK)
                .put("blanchedalmond",css(0xFFEBCD))
                .put("blue",css(0x0000FF))
                .put("blueviolet",css(0x8A2BE2))
                .put("brown",css(0xA52A2A))
                .put("burlywood",css(0xDEB887))
                .put("cadetblue",css(0x5F9EA0))
                .put("chartreuse",css(0x7FFF00))
                .put("chocolate",css(0xD2691E))
                .put("coral",css(0xFF7F50))
                .put("cornflowerblue",css(0x6495ED))
                .put("cornsilk",css(0xFFF8DC))
                .put("crimson",css(0xDC143C))
                .put("cyan",css(0x00FFFF))
                .put("darkblue",css(0x00008B))
                .put("darkcyan",css(0x008B8B))
                .put("darkgoldenrod",css(0xB8860B))
                .put("darkgray",css(0xA9A9A9))
                .put("darkgreen",css(0x006400))
                .put("darkkhaki",css(0xBDB76B))
                .put("darkmagenta",css(0x8B008B))
                .put("darkolivegreen",css(0x556B2F))
                .put("darkorange",css(0xFF8C00))
                .put("darkorchid",css(0x9932CC))
                .put("darkred",css(0x8B0000))
                .put("darksalmon",css(0xE9967A))
                .put("darkseagreen",css(0x8FBC8F))
                .put("darkslateblue",css(0x483D8B))
                .put("darkslategray",css(0x2F4F4F))
                .put("darkturquoise",css(0x00CED1))
                .put("darkviolet",css(0x9400D3))
                .put("deeppink",css(0xFF1493))
                .put("deepskyblue",css(0x00BFFF))
                .put("dimgray",css(0x696969))
                .put("dodgerblue",css(0x1E90FF))
                .put("firebrick",css(0xB22222))
                .put("floralwhite",css(0xFFFAF0))
                .put("forestgreen",css(0x228B22))
                .put("fuchsia",css(0xFF1DCE))
                .put("gainsboro",css(0xDCDCDC)) 
                .put("ghostwhite",css(0xF8F8FF))
                .put("gold",css(0xFFD700))
                .put("goldenrod",css(0xDAA520))
                .put("gray",css(0x808080))
                .put("green",css(0x008000))
                .put("greenyellow",css(0xADFF2F))
                .put("honeydew",css(0xF0FFF0))
                .put("hotpink",css(0xFF69B4))
                .put("indianred",css(0xCD5C5C))
                .put("indigo",css(0x4B0082))
                .put("ivory",css(0xFFFFF0))
                .put("khaki",css(0xF0E68C))
                .put("lavender",css(0xE6E6FA))
                .put("lavenderblush",css(0xFFF0F5))
                .put("lawngreen",css(0x7CFC00))
                .put("lemonchiffon",css(0xFFFACD))
                .put("lightblue",css(0xADD8E6))
                .put("lightcoral",css(0xF08080))
                .put("lightcyan",css(0xE0FFFF))
                .put("lightgoldenrodyellow",css(0xFAFAD2))
                .put("lightgray",css(0xD3D3D3))
                .put("lightgreen",css(0x90EE90))
                .put("lightpink",css(0xFFB6C1))
                .put("lightsalmon",css(0xFFA07A))
                .put("lightseagreen",css(0x20B2AA))
                .put("lightskyblue",css(0x87CEFA))
                .put("lightslategray",css(0x778899))
                .put("lightsteelblue",css(0xB0C4DE))
                .put("lightyellow",css(0xFFFFE0))
                .put("lime",css(0x00FF00))
                .put("limegreen",css(0x32CD32))
                .put("linen",css(0xFAF0E6))
                .put("magenta",css(0xFF00FF))
                .put("maroon",css(0x800000))
                .put("mediumaquamarine",css(0x66CDAA))
                .put("mediumblue",css(0x0000CD))
                .put("mediumorchid",css(0xBA55D3))
                .put("mediumpurple",css(0x9370DB))
                .put("mediumseagreen",css(0x3CB371))
                .put("mediumslateblue",css(0x7B68EE))
                .put("mediumspringgreen",css(0x00FA9A))
                .put("mediumturquoise",css(0x48D1CC))
                .put("mediumvioletred",css(0xC71585))
                .put("midnightblue",css(0x191970))
                .put("mintcream",css(0xF5FFFA))
                .put("mistyrose",css(0xFFE4E1))
                .put("moccasin",css(0xFFE4B5))
                .put("navajowhite",css(0xFFDEAD))
                .put("navy",css(0x000080))
                .put("oldlace",css(0xFDF5E6))
                .put("olive",css(0x808000))
                .put("olivedrab",css(0x6B8E23))
                .put("orange",css(0xFFA500))
                .put("orangered",css(0xFF4500))
                .put("orchid",css(0xDA70D6))
                .put("palegoldenrod",css(0xEEE8AA))
                .put("palegreen",css(0x98FB98))
                .put("paleturquoise",css(0xAFEEEE))
                .put("palevioletred",css(0xDB7093))
                .put("papayawhip",css(0xFFEFD5))
                .put("peachpuff",css(0xFFDAB9))
                .put("peru",css(0xCD853F))
                .put("pink",css(0xFFC0CB))
                .put("plum",css(0xDDA0DD))
                .put("powderblue",css(0xB0E0E6))
                .put("purple",css(0x800080))
                .put("rebeccapurple",css(0x663399))
                .put("red",css(0xFF0000))
                .put("rosybrown",css(0xBC8F8F))
                .put("royalblue",css(0x4169E1))
                .put("saddlebrown",css(0x8B4513))
                .put("salmon",css(0xFA8072))
                .put("sandybrown",css(0xF4A460))
                .put("seagreen",css(0x2E8B57))
                .put("seashell",css(0xFFF5EE))
                .put("sienna",css(0xA0522D))
                .put("silver",css(0xC0C0C0))
                .put("skyblue",css(0x87CEEB))
                .put("slateblue",css(0x6A5ACD))
                .put("slategray",css(0x708090))
                .put("snow",css(0xFFFAFA))
                .put("springgreen",css(0x00FF7F))
                .put("steelblue",css(0x4682B4))
                .put("tan",css(0xD2B48C))
                .put("teal",css(0x008080))
                .put("thistle",css(0xD8BFD8))
                .put("tomato",css(0xFF6347))
                .put("turquoise",css(0x40E0D0))
                .put("violet",css(0xEE82EE))
                .put("wheat",css(0xF5DEB3))
                .put("white",WHITE)
                .put("whitesmoke",css(0xF5F5F5))
                .put("yellow",css(0xFFFF00))
                .put("yellowgreen",css(0x9ACD32))
                .build();

                // CSS_COLORS is filled only here, inside the memoized supplier, which runs this
                // body at most once. The list stays empty until CSS_MAP.get() has been called.
                for(Color c : m.values()) CSS_COLORS.add(c);
                // The list is shuffled once per run, so its positions carry no meaning and differ
                // between runs.
                Collections.shuffle(CSS_COLORS);
                return m;
    });

    /*
     * --------------class data--------
     */

    public final int color;

    public final int red;

    public final int green;

    public final int blue;

    public final int alpha;

    private final char named;  //predefined color marker; _UNK for all others

    /**
     * A color is encoded as four floats in 0..1: red, green, blue, alpha. Decoding goes through
     * the float constructor, so values truncate (0.5 gives 127) and a zero alpha comes back
     * opaque. Decoded colors are never named.
     */
    public static final Codec<Color> CODEC = Codec.FLOAT.listOf()
            .comapFlatMap(L -> Util.m_143795_(L, 4)
            .map(l1 -> new Color(l1.get(0), l1.get(1), l1.get(2), l1.get(3))),
            C -> List.of(C.redF(), C.greenF(), C.blueF(), C.alphaF()));

    /*
     * --------------class implementation--------
     */

    private Color(char x, int argb) {
        red = ((argb >> 16) & 0xff);
        green = ((argb >> 8) & 0xff);
        blue = ((argb) & 0xff);
        int a = ((argb >> 24) & 0xff);
        // A zero alpha byte is read as fully opaque, so no Color is ever fully transparent. For
        // example, 0x00385DC6 becomes 0xFF385DC6, while 0x80385DC6 is kept as given.
        alpha = (a>0 ? a : 255);
        color = ((alpha << 24) | (argb & 0x00FFFFFF));      
        named = x;
    }

    public Color(int argb) { this(_UNK,argb); }

    private Color(char x, int r, int g, int b, int a) {
        // A negative or zero alpha becomes 255. The channels are neither masked nor clamped, so
        // each must already be 0..255 or it spills into the neighbouring byte of color.
        alpha = (a>0 ? a : 255);
        red = r;
        green = g;
        blue = b;
        color = ((alpha << 24) | (red << 16) | (green << 8) | (blue));
        named = x;
    }
    
    public Color(int r, int g, int b, int a) { this(_UNK,r,g,b,a); }

    public Color(int r, int g, int b) { this(r,g,b,255); }
    
    public Color(float r, float g, float b) { this(r,g,b,1.0f); }

    /**
     * Each channel is scaled by 255 and truncated, not rounded: 0.5f gives 127 and 1.0f gives 255.
     * An alpha of 0f ends up opaque through the zero-alpha rule.
     */
    public Color(float r, float g, float b, float a) {
        this((int)(r*255), (int)(g*255), (int)(b*255), (int)(a*255));
    }
    
    public static final Color of(int r, int g, int b) { return new Color(r,g,b); }
    
    public static final Color of_f(float r, float g, float b) { return new Color(r,g,b); }

    public static final Color of(int argb) { return new Color(argb); }

    /**
     * Normalizes the given fluid color; a missing (zero) alpha is replaced by a fully opaque alpha.
     * @param argb The original fluid color (with alpha)
     * @return The normalized color value (with alpha).
     * @see #fluidColor(Material)
     */
    public static final int fluidColor(int argb) { return new Color(argb).color(); }

    /**
     * Calculates the normalized color value of the given material's map color.
     * @param material The fluid material
     * @return The normalized color value (with alpha).
     * @see #fluidColor(int)
     */
    public static final int fluidColor(Material material) {
        return fluidColor(material.m_76339_().f_76396_);
    }

    @Override
    public boolean equals(Object o) {
        if (o==null) return false;
        if (o==this) return true;
        // Equality uses only the packed ARGB value, never the named marker. So CSS blue equals
        // BLUEBLUE_RGB, and UNSET equals WHITE.
        return o instanceof Color c ? (c.color==this.color) : false;
    }

    @Override
    public int hashCode() { return color; }  

    /**
     * This is a signed comparison of the packed value. Any alpha of 0x80 or more makes color
     * negative, so 0xFF000000 sorts before 0x7F000000.
     */
    @Override
    public int compareTo(Color o) {
        if (o==null) throw new NullPointerException("color");
        return Integer.compare(this.color,o.color);
    }

    /**
     * WHITE and BLACK carry the universal marker, so they are matched by identity. UNSET and other
     * equal-valued instances do not count.
     */
    public final boolean isMinecraftColor() { return (named==_MOJ || this==WHITE || this==BLACK); }

    public final int color() { return color; }

    public final int rgb() { return (color & 0xFFFFFF); }

    public final int red() { return red; }

    public final float redF() { return (red/255f); }

    public final int green() { return green; }

    public final float greenF() { return (green/255f); }

    public final int blue() { return blue; }

    public final float blueF() { return (blue/255f); }

    public final int alpha() { return alpha; }

    public final float alphaF() { return (alpha/255f); }

    /**
     * Alpha is dropped; only rgb() goes into the style.
     */
    @Nonnull
    public final Style style() { return Style.f_131099_.m_178520_(this.rgb()); }

    @Nullable
    public static final Color get(@Nullable String s) {

        // Null, empty and blank input give null.
        s = StringUtils.trimToEmpty(s);
        if (s.isEmpty()) return null;
        Color c = null;
        // One-character input is not treated as hex. Only "0" (black) and "1" (white) are
        // accepted; anything else gives null.
        if (s.length()>1) {
            if (RANDOM_VALUE.equals(s)) {
                // This call must come before the index pick, otherwise CSS_COLORS may still be
                // empty.
                CSS_MAP.get();  //ensures CSS_COLORS is populated
                return CSS_COLORS.get(LibInfo.nextInt(CSS_COLORS.size()));
            } 
            int i = 0;  
            // The first '#' or '0x' (any case) becomes '#', so "0xFF0000" and "#FF0000" parse
            // alike.
            s = PATTERN_LEADING_JUNK.matcher(s).replaceFirst("#");
            // A colon at position 0 does not count as a namespace. The namespace is matched
            // case-sensitively and the name after it is lowercased. An unknown namespace gives
            // null without trying hex.
            if ((i=s.indexOf(':'))>0) {
                String namespace = s.substring(0, i);
                s = s.substring(i+1).toLowerCase(Locale.ROOT);
                if ("minecraft".equals(namespace) || "dye".equals(namespace)) {
                    c = DYE_MAP.get().get(s);
                } else if ("chat".equals(namespace)) {
                    c = CHAT_MAP.get().get(s);
                } else if ("css".equals(namespace)) {
                    c = CSS_MAP.get().get(s);
                } else if (LibInfo.MOD_ID().equals(namespace)) {
                    c = LIB_MAP.get().get(s);
                }
            } else {
                // Bare names resolve against the CSS table only, so "red" gives CSS red, not the
                // dye or chat red. A name that misses there is still tried as a hex code, e.g.
                // "ff0000".
                if (s.charAt(0)!='#') //#00ffff possible
                    c = CSS_MAP.get().get(s.toLowerCase(Locale.ROOT));
                if (c==null) c = parseNum(s);
            }
        } else if ("0".equals(s)) {
            c = BLACK;
        } else if ("1".equals(s)) {
            c = WHITE;
        }
        return c;
    }

    @Nullable
    public static final Color get(@Nullable String s, @Nullable Color valueIfNone) {
        final Color c = get(s);
        return (c!=null ? c : valueIfNone);
    }

    /**
     * Retrieves the ARGB color described by the string (SIMPLE only). This parser handles hex codes and
     * Minecraft dye and chat color names. If <code>s == null</code> or doesn't translate to a valid color
     * then null is returned.
     * <p>
     * @param s The raw, unprocessed string
     * @return The color representation of the given string, <em>including minecraft chat colors and dye colors</em>.
     * @see #validate(String)
     * @see #get(String, Color)
     */
    @Nullable
    public static final Color getsimple(@Nullable String s) {

        s = StringUtils.trimToNull(s);
        if (s==null) return null;
        s = PATTERN_LEADING_JUNK.matcher(s).replaceFirst("#");
        // Unlike get(), this path knows no namespaces, CSS names or random value. Dye names match
        // exactly and are tried before chat names; any miss is tried as hex.
        if (s.charAt(0)!='#') {
            MinecraftDye d = minecraftDye(s);
            if (d!=null) return d.color();
            MinecraftChat cf = minecraftChat(s);
            if (cf!=null) return cf.color();
        } //#00ffff possible
        return parseNum(s);
    }

    /**
     * Retrieves a random CSS color. Equivalent to <code>get(RANDOM_VALUE)</code>.
     * @return A random CSS color
     * @see #get(String)
     */
    @Nonnull
    public static final Color getrandom() { return get(RANDOM_VALUE); }

    @Nullable
    private static final Color parseNum(String s0) {
        Color c = null;
        if (!s0.isEmpty()) {
            final int n = s0.length();
            if (n==8 && s0.charAt(0)=='#') return null;  //'#' with seven digits is not a color
            String s = s0;
            // The length counts the '#': "#80FF0000" is 9 characters, becomes "#FF0000", and keeps
            // 0x80 as alpha below.
            if (n==9 && s.charAt(0)=='#') s = "#"+s.substring(3);  //#aarrggbb to #rrggbb
            // Eight characters without '#' are read as aarrggbb, so "80FF0000" becomes "#FF0000".
            if (n==8) s = "#"+s.substring(2);  //aarrggbb to #rrggbb
            // Six bare digits get the '#' prefix; other lengths pass through unchanged.
            if (n==6) s = "#"+s;  //rrggbb
            TextColor cc = TextColor.m_131268_(s);
            // A null result means the text was not accepted, and null is returned.
            if (cc!=null) {
                int a = 255;
                if (n==9)      a = Integer.parseInt(s0.substring(1,3),16);  //alpha of #aarrggbb
                else if (n==8) a = Integer.parseInt(s0.substring(0,2),16);  //alpha of aarrggbb
                // An alpha of 00 in the text still yields an opaque color, because the constructor
                // maps zero alpha to 255. For example, "#00FF0000" gives 0xFFFF0000.
                c = (a==255 ? new Color(cc.m_131265_()) : new Color(Color.argb(a,cc.m_131265_())));
            }
        }
        return c; 
    }

    /**
     * Alpha is not written, so readRGB gives an opaque color. The reader must take the floats in
     * write order: red, green, blue, then alpha for the ARGB pair.
     */
    public static final void writeRGB(FriendlyByteBuf b, Color c) {
        b.writeFloat(c.redF());
        b.writeFloat(c.greenF());
        b.writeFloat(c.blueF());
    }

    /**
     * Java evaluates arguments left to right, so the three reads follow the write order.
     */
    public static final Color readRGB(FriendlyByteBuf b) {
        return new Color(b.readFloat(),b.readFloat(),b.readFloat());
    }

    public static final void writeARGB(FriendlyByteBuf b, Color c) {
        writeRGB(b,c);
        b.writeFloat(c.alphaF());
    }

    public static final Color readARGB(FriendlyByteBuf b) {
        return new Color(b.readFloat(),b.readFloat(),b.readFloat(),b.readFloat());
    }

    /**
     * Validates that the given string describes a valid (not-null) color using this expanded color parser.
     * @param s The raw string
     * @return True unless it doesn't describe a valid color
     * @see #get(String)
     */
    public static boolean validate(@Nullable String s) {
        s = StringUtils.trimToNull(s);
        // A string matching the hex pattern (one to eight hex digits with an optional '#' or '0x')
        // passes without being parsed. So true here does not promise that get() returns a color.
        return (s==null ? false : PATTERN_HEX_CODE.matcher(s).matches() || get(s)!=null);
    }

    /**
     * Formats a color such that it can be fed back into the expanded Color#get() parser.
     * 
     * @param color The <code>0xAARRGGBB</code> color to format.
     * @see #get(String)
     * @return The correct string in the form <code>#RRGGBB</code> or <code>#AARRGGBB</code>
     * @see #toString()
     */
    public static String format(int color) {
        // The comparison is signed, so a color with alpha 0x80 or more takes the "#%06X" branch,
        // yet %X prints a negative int as eight unsigned digits. Any Color therefore prints as
        // #AARRGGBB: 0xFF112233 gives "#FF112233", which get() reads back with alpha 255. Only raw
        // ints of 0x00FFFFFF or less print six digits.
        return String.format(color > 0x00ffffff ? "#%08X" : "#%06X",color);
    }

    @Override
    public String toString() { return format(color()); }

    /**
     * Builds a resource location for the predefined dye <em>tag</em> that matches this color.
     * @return The resource location of the matching <em>dyes/</em> tag, or null if an exact match can't be found.
     * @see #CSS_MAP
     * @see #MC_DYES
     * @see #MC_CHAT
     */
    @Nullable
    public final String tagLocation() {
        // Colors built at run time never get a tag, even when their value equals a named one. The
        // library map is not consulted, so library-only colors give null.
        if (named!=_UNK) {
            MinecraftDye d = minecraftDye(this.color());
            if (d!=null) return DYES_TAG_PREFIX+d.dyecolor().m_41065_();
            MinecraftChat cf = minecraftChat(this.color());
            if (cf!=null) return DYES_TAG_PREFIX+cf.chat().m_126666_();
            String s = CSS_MAP.get().inverse().get(this);
            if (s!=null) return DYES_TAG_PREFIX+s;
        }
        return null;
    }

    /**
     * Serializes this color to NBT. Predefined named colors are saved by name; all others are saved as a hex color code.
     * @see #deserializeNBT(Tag)
     */
    @Nonnull
    public final StringTag serializeNBT() {
        // Only predefined colors are saved by name; an equal color built with new Color(...) is
        // saved as hex. Lookup order is dye, chat, CSS, then the library map. So WHITE, BLACK and
        // UNSET are saved under their dye names, and UNSET reads back as the white dye color,
        // never as UNSET.
        if (named!=_UNK) {
            MinecraftDye d = minecraftDye(this.color());
            if (d!=null) return StringTag.m_129297_("minecraft:"+d.dyecolor().m_41065_());
            MinecraftChat cf = minecraftChat(this.color());
            if (cf!=null) return StringTag.m_129297_("chat:"+cf.chat().m_126666_());
            String s = CSS_MAP.get().inverse().get(this);
            if (s!=null) return StringTag.m_129297_("css:"+s);
            s = LIB_MAP.get().inverse().get(this);
            if (s!=null) return StringTag.m_129297_(LibInfo.rstring(s));
        }
        return StringTag.m_129297_(format(color()));
    }

    /**
     * @see #serializeNBT()
     */
    @Nullable
    public static final Color deserializeNBT(@Nonnull final Tag nbt) {
        // Int tags are taken as raw ARGB, so a zero alpha byte becomes opaque. Any other tag type
        // gives null.
        return (nbt instanceof StringTag it ? get(it.m_7916_()) : (nbt instanceof IntTag it1 ? of(it1.m_7047_()) : null));
    }

    /**
     * The value a is not masked; only its low eight bits survive the shift, so 256 gives alpha 0.
     * For example, argb(0x80,0x123456) is 0x80123456, a negative int.
     */
    public static final int argb(int a, int rgb) { return ((a<<24) | (rgb & 0xFFFFFF)); }

    /**
     * Calculates a blended color between this color and another color.  Equivalent to <code>blend(this,other)</code>.
     * @param other The other color
     * @return The blended color, an evengly weighted mix of this color and the other color.
     * @see #blend(Color, Color)
     */
    public Color blendWith(Color other) {
        return blend(this,other);
    }
    
    /**
     * Calculates a blended color between two colors.  Equivalent to <code>blend(color1, color2, 0.5f)</code>.
     * @param color1 The first color
     * @param color2 The second color
     * @return The blended color, an evengly weighted mix of the two colors.
     */
    public static Color blend(Color color1, Color color2) {
        return blend(color1, color2, 0.5f);
    }

    /**
     * Calculates a blended color between two colors.
     * @param color1 The first color
     * @param color2 The second color
     * @param ratio How much the second color is weighted. The value is clamped to the range 0f - 1f.
     * @return The blended color.
     * @see Color#blend(Color, Color)
     */
    public static Color blend(Color color1, Color color2, float ratio) {

        int i1 = color1.color;
        int i2 = color2.color;

        int color = blend(i1,i2,ratio);

        return new Color(color);
    }

    /**
     * Calculates a blended color between two colors.  Equivalent to <code>blend(color1, color2, 0.5f)</code>.
     * @param color1 The first color
     * @param color2 The second color
     * @return The blended color, an evengly weighted mix of the two colors.
     */
    public static int blend(int color1, int color2) {
        return blend(color1, color2, 0.5f);
    }

    /**
     * Calculates a blended color between two colors.
     * @param color1 The first color
     * @param color2 The second color
     * @param ratio How much the second color is weighted. The value is clamped to the range 0f - 1f.
     * @return The blended color.
     * @see Color#blend(int, int)
     */
    public static int blend(int color1, int color2, float ratio) {

        // The ratio is clamped first so both weights stay in 0..1 and every channel stays within
        // 0..255.
        ratio = Mth.m_14036_(ratio,0.0f,1.0f);
        float iRatio = 1.0f - ratio;

        // The mask after the shift undoes sign extension when alpha is 0x80 or more.
        int a1 = (color1 >> 24) & 0xff;
        int r1 = ((color1 & 0xff0000) >> 16);
        int g1 = ((color1 & 0xff00) >> 8);
        int b1 = (color1 & 0xff);

        int a2 = (color2 >> 24) & 0xff;
        int r2 = ((color2 & 0xff0000) >> 16);
        int g2 = ((color2 & 0xff00) >> 8);
        int b2 = (color2 & 0xff);

        // Channels are truncated, not rounded: blending 0xFFFF0000 and 0xFF0000FF at 0.5 gives
        // 0xFF7F007F, since 127.5 becomes 127. Alpha is blended too, and the Color overload turns
        // a zero result into opaque.
        int a = (int)((a1 * iRatio) + (a2 * ratio));
        int r = (int)((r1 * iRatio) + (r2 * ratio));
        int g = (int)((g1 * iRatio) + (g2 * ratio));
        int b = (int)((b1 * iRatio) + (b2 * ratio));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Calculate the 'distance' between two colors using a very fast approximation of how humans perceive color.
     * @param color1 The first color
     * @param color2 The second color
     * @return The 'distance' between color1 and color2
     */
    public static double fastPerceptualColorDistanceSquared(int[] color1, int[] color2) {
        final int red1 = color1[0];
        final int red2 = color2[0];
        final int redMean = ((red1 + red2) >> 1);
        
        final int r = (red1 - red2);
        final int g = (color1[1] - color2[1]);
        final int b = (color1[2] - color2[2]);
        // This is a red-weighted distance on arrays holding r, g, b at indexes 0 to 2; alpha is
        // ignored. Each term is shifted as an int before widening, so fractions drop. Red against
        // black gives (639*65025)>>8 = 162308. The largest term, 767*65025, fits in an int.
        return (((512 + redMean) * r * r) >> 8) + (4 * g * g) + (((767 - redMean) * b * b) >> 8);
    }
    
    /**
     * Calculate the 'distance' between two colors using a slower, more accurate approximation of how humans perceive color.
     * @param color1 The first color
     * @param color2 The second color
     * @return The 'distance' between color1 and color2
     */
    public static double slowPerceptualColorDistanceSquared(int color1, int color2) {
        // Only the low 24 bits are read, so alpha never affects this distance.
        final int red1 = ((color1 >> 16) & 255);
        final int green1 = ((color1 >> 8) & 255);
        final int blue1 = (color1 & 255);
        
        final int red2 = ((color2 >> 16) & 255);
        final int green2 = ((color2 >> 8) & 255);
        final int blue2 = (color2 & 255);
        
        final int redMean = ((red1 + red2) >> 1);
        
        final int r = (red1 - red2);
        final int g = (green1 - green2);
        final int b = (blue1 - blue2);
        double colorDistanceSquared = (((512 + redMean) * r * r) >> 8) + (4 * g * g) + (((767 - redMean) * b * b) >> 8);
        
        final double grey1 = (red1 + green1 + blue1) / 3.0;
        final double grey2 = (red2 + green2 + blue2) / 3.0;
        final double greyDistance1 = (Math.abs(grey1 - red1) + Math.abs(grey1 - green1) + Math.abs(grey1 - blue1));
        final double greyDistance2 = (Math.abs(grey2 - red2) + Math.abs(grey2 - green2) + Math.abs(grey2 - blue2));
        double greyDistance = greyDistance1 - greyDistance2;
        // The extra term grows with the difference in how far each color sits from its own grey
        // average. Pure red scores 340 against 0 for black, adding 340*340/10 = 11560, so red
        // against black is 173868 here.
        colorDistanceSquared += ((greyDistance * greyDistance) / 10);
        
        return colorDistanceSquared;
    }

    /**
     * Retrieves the color of a potion, calculated the same way as Minecraft does, with each effect weighted by its amplifier.
     * @param effects The list of effects on the potion
     * @param all True to use all effects, false to use only the visible ones
     * @param colorIfEmpty The color returned if no effect is used
     * @return The potion effects color
     * @see #getPotionColorMinecraftMethod(Collection)
     */
    public static int getPotionColorMinecraftMethod(Collection<MobEffectInstance> effects, boolean all, int colorIfEmpty) {
      
        if (effects.isEmpty()) {
            return colorIfEmpty;
        }

        float r=0f, g=0f, b=0f;
        int n=0;

        for(MobEffectInstance ei : effects) {
            if (all || ei.m_19572_()) { //use all or only the visible ones
                int ei_color = ei.m_19544_().m_19484_();
                // The weight is m_19564_() plus one, so a value of 0 still counts once.
                int modifier = ei.m_19564_() + 1;
                r += ((float)modifier * (float) (ei_color >> 16 & 255)) / 255.0F;
                g += ((float)modifier * (float) (ei_color >> 8 & 255)) / 255.0F;
                b += ((float)modifier * (float) (ei_color >> 0 & 255)) / 255.0F;
                n += modifier;
            }
        }

        // This is also reached when effects exist but none pass the visibility check with all set
        // to false.
        if (n==0) return colorIfEmpty;
        
        // This takes the weighted average of channel fractions, scaled back to 0..255. Weights 1
        // and 3 with red 255 and 0 give 1/4*255 = 63.75, truncated to 63.
        r = r / n * 255f;
        g = g / n * 255f;
        b = b / n * 255f;
        
        // There is no alpha byte; the top eight bits are always zero.
        return ((int) r << 16 | (int) g << 8 | (int) b);
    }

    /**
     * Equivalent to <code>getPotionColorMinecraftMethod(Collection, true, WATER_BOTTLE_RGB)</code>.
     * @param effects The list of effects on the potion
     * @return The potion effects color
     * @see #getPotionColorMinecraftMethod(Collection, boolean, int)
     */
    public static int getPotionColorMinecraftMethod(Collection<MobEffectInstance> effects) {
        return getPotionColorMinecraftMethod(effects,true,WATER_BOTTLE_RGB);
    }

    //class Color
}
