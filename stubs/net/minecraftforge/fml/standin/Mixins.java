// Stand-in for Mixin 0.8 (weaving the mods' @Inject handlers in at a method's HEAD, RETURN or an INVOKE in it): not part of Carrots Lib.
package net.minecraftforge.fml.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The host weaves the mixins its mods' configs (MOD_ID.mixins.json) list; here the stand-in's own
 * methods call {@link #inject} where a mixin aims, and the mod's handlers run there. A point is
 * named as its @At reads: "HEAD", "RETURN", or "INVOKE target shift" (e.g.
 * "INVOKE Lnet/minecraft/world/item/ItemStack;shrink(I)V AFTER").
 */
public final class Mixins {
	private static List<Method> handlers;

	private Mixins() { }

	/** Runs the handlers aimed at target.method at the given point with the call's arguments; a cancelled callback carries the value to return. */
	public static <R> CallbackInfoReturnable<R> inject(Class<?> target, String method, String at, @Nullable R value, Object... args) {
		return injectWithLocals(target, method, at, value, args, new Object[0]);
	}

	/** As {@link #inject}, with the target's local variables at that point, which a handler may take after its callback (LocalCapture). */
	public static <R> CallbackInfoReturnable<R> injectWithLocals(Class<?> target, String method, String at, @Nullable R value, Object[] args, Object[] locals) {
		final CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, true, value);
		for (Method m : handlers()) {
			final Inject inject = m.getAnnotation(Inject.class);
			if (!targets(m.getDeclaringClass()).contains(target.getName())
					|| !Arrays.asList(inject.method()).contains(method)
					|| Arrays.stream(inject.at()).map(Mixins::point).noneMatch(at::equals)) continue;
			final Object[] full = new Object[args.length + 1 + locals.length];
			System.arraycopy(args, 0, full, 0, args.length);
			full[args.length] = cir;
			System.arraycopy(locals, 0, full, args.length + 1, locals.length);
			try {
				// a handler that is not static runs on the woven instance; here, on an instance of its mixin class
				m.invoke(Modifier.isStatic(m.getModifiers()) ? null : m.getDeclaringClass().getDeclaredConstructor().newInstance(), Arrays.copyOf(full, m.getParameterCount()));
			} catch (InvocationTargetException e) {
				throw (e.getCause() instanceof RuntimeException r) ? r : new IllegalStateException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			if (cir.isCancelled()) break;
		}
		return cir;
	}

	private static String point(At at) { return at.target().isEmpty() ? at.value() : at.value() + " " + at.target() + " " + at.shift(); }

	private static final Map<Class<?>, List<String>> TARGETS = new ConcurrentHashMap<>();

	/** The classes a mixin's @Mixin names (the annotation stays in the class file only, so it is read from there). */
	private static List<String> targets(Class<?> mixin) {
		return TARGETS.computeIfAbsent(mixin, c -> {
			final List<String> out = new ArrayList<>();
			try (InputStream in = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class")) {
				new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
					@Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
						return !desc.equals(Type.getDescriptor(Mixin.class)) ? null : new AnnotationVisitor(Opcodes.ASM9) {
							@Override public AnnotationVisitor visitArray(String name) {
								return !name.equals("value") ? null : new AnnotationVisitor(Opcodes.ASM9) {
									@Override public void visit(String n, Object v) { out.add(((Type) v).getClassName()); }
								};
							}
						};
					}
				}, ClassReader.SKIP_CODE);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return out;
		});
	}

	private static synchronized List<Method> handlers() {
		if (handlers != null) return handlers;
		final List<Method> found = new ArrayList<>();
		try {
			for (URL url : Collections.list(Mixins.class.getClassLoader().getResources(Launcher.MOD_ID + ".mixins.json"))) {
				final JsonObject config;
				try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { config = JsonParser.parseReader(in).getAsJsonObject(); }
				final String pkg = config.get("package").getAsString();
				for (JsonElement name : config.getAsJsonArray("mixins")) {
					for (Method m : Class.forName(pkg + "." + name.getAsString()).getDeclaredMethods()) {
						if (m.isAnnotationPresent(Inject.class)) {
							m.setAccessible(true);
							found.add(m);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Mixin configs unreadable", e);
		}
		return handlers = found;
	}
}
